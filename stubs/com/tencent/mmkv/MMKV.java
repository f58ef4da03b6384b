// Stand-in for com.tencent.mmkv.MMKV (served, but it runs on a native library that loads on
// Android only): a key-value store per id, kept as a serialized map in a file under
// <rootDir>/mmkv/ and rewritten on every change. Only the members the project calls.
package com.tencent.mmkv;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class MMKV {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    public interface LibLoader {
        void loadLibrary(String libName);
    }

    private static File rootDir;

    /** The loader is not called: the stand-in has no native library. */
    public static String initialize(String rootDir, LibLoader loader) {
        // MMKV itself uses the given directory as its root; this stub adds a mmkv folder under it.
        File dir = new File(rootDir, "mmkv");
        dir.mkdirs();
        MMKV.rootDir = dir;
        return dir.getAbsolutePath();
    }

    /**
     * The mode is ignored, and each call loads its own map, so instances with one id miss each
     * other's writes; in MMKV they share one store.
     */
    public static MMKV mmkvWithID(String mmapID, int mode) {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV(new File(rootDir, mmapID));
    }

    private final File file;
    private final HashMap<String, Object> map;

    @SuppressWarnings("unchecked")
    private MMKV(File file) {
        this.file = file;
        HashMap<String, Object> loaded = new HashMap<>();
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                loaded = (HashMap<String, Object>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Unreadable store " + file, e);
            }
        }
        map = loaded;
    }

    private synchronized boolean put(String key, Object value) {
        if (value == null) {
            map.remove(key);
        } else {
            map.put(key, value);
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(map);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean encode(String key, boolean value) {
        return put(key, value);
    }

    public boolean encode(String key, String value) {
        return put(key, value);
    }

    public boolean encode(String key, Set<String> value) {
        return put(key, value == null ? null : new HashSet<>(value));
    }

    public synchronized boolean contains(String key) {
        return map.containsKey(key);
    }

    public synchronized boolean decodeBool(String key) {
        Object value = map.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    public synchronized String decodeString(String key, String defaultValue) {
        Object value = map.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    @SuppressWarnings("unchecked")
    public synchronized Set<String> decodeStringSet(String key, Set<String> defaultValue) {
        Object value = map.get(key);
        return value instanceof Set ? new HashSet<>((Set<String>) value) : defaultValue;
    }
}
