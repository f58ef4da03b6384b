/*
 * Measures the screen frame rate and reports memory and storage figures as "available/total"
 * strings in gigabytes. Sampling is armed through postFrameRunnable, which records a start time
 * and posts frameCallback to the Choreographer; each frame then goes through onFrame to countFrame
 * under the class lock. When a one-second window closes, countFrame clears frameCallbackPosted,
 * doFrame stops re-posting itself and queues postFrameRunnable again, so windows keep following
 * one another for as long as listening stays true. All frame state is static and is guarded by the
 * DeviceMonitor.class monitor.
 */
package ai.cyrelio.analytics.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.view.Choreographer;

import ai.cyrelio.analytics.taskqueue.thread.TaskScheduler;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

public class DeviceMonitor {

    /**
     * Rate from the last completed window; it stays 0 until the first window ends and is at least
     * 1 afterwards.
     */
    public static volatile int fps;
    /**
     * Cached volume path, filled on the first getStorageUsage call that finds one.
     */
    public static String storagePath;
    /**
     * Starts true, so postFrameTask can begin sampling without a prior setListening call.
     */
    public static Boolean listening = true;

    public static volatile int frameCount = 0;
    /**
     * True while a window is in progress, so a second postFrameRunnable run cannot post a
     * duplicate callback or reset the start time.
     */
    public static volatile Boolean frameCallbackPosted = false;

    public static volatile long startTimeNanos = 0;

    public static final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            // The flag is read inside the lock, but the Choreographer call is made after the lock
            // is released.
            Boolean posted;
            synchronized (DeviceMonitor.class) {
                onFrame(frameTimeNanos);
                posted = frameCallbackPosted;
            }
            if (posted) {
                Choreographer.getInstance().postFrameCallback(this);
            } else {
                // The window has ended, so a new one is requested through the scheduler, which
                // checks listening again before re-arming.
                TaskScheduler.postDelayed(postFrameRunnable, 0L);
            }
        }
    };

    public static final Runnable postFrameRunnable = new Runnable() {
        @Override
        public void run() {
            // When listening is false, nothing is posted and the frame loop stays idle until
            // setListening(true).
            if (!getListening()) {
                return;
            }

            synchronized (DeviceMonitor.class) {
                if (!frameCallbackPosted) {
                    frameCallbackPosted = true;
                    startTimeNanos = System.nanoTime();
                    Choreographer.getInstance().postFrameCallback(frameCallback);
                }
            }
        }
    };

    public static void onFrame(long frameTimeNanos) {
        countFrame(frameTimeNanos);
    }

    /**
     * Before any window has finished, this gives a live estimate instead; for example, 30 frames
     * after 0.5 s gives (int)(30 / 0.5) = 60.
     */
    public static int getFps() {
        synchronized (DeviceMonitor.class) {
            if (fps == 0) {
                double durationInSeconds = (System.nanoTime() - startTimeNanos) / 1E09;
                return (int) (frameCount / durationInSeconds);
            }
            return fps;
        }
    }

    public static Boolean getListening() {
        return listening;
    }

    public static void postFrameTask(long delayMillis) {
        TaskScheduler.postDelayed(postFrameRunnable, delayMillis);
    }

    public static void setListening(Boolean newState) {
        // Only a change of state has any effect. Turning listening off lets the running window
        // finish, and postFrameRunnable then declines to re-arm.
        if (newState == listening) {
            return;
        }
        listening = newState;
        if (newState) {
            TaskScheduler.postDelayed(postFrameRunnable, 0L);
        }
    }

    // Once at least one second has passed, stores the measured frame rate and stops sampling
    public static synchronized void countFrame(long frameTimeNanos) {
        // Worked example: 61 frames at 1.016 s gives (int)(61 / 1.016) = 60. Math.max keeps fps
        // above 0, so getFps stops estimating after the first window.
        frameCount++;
        long durationInNanos = frameTimeNanos - startTimeNanos;
        if (durationInNanos >= 1000000000) {
            fps = Math.max(1, (int) (frameCount / (durationInNanos / 1000000000.0)));
            frameCount = 0;
            frameCallbackPosted = false;
        }
    }

    public static String getMemoryUsage(Context mContext) {
        try {
            ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            long totalMem = memoryInfo.totalMem;
            long availMem = memoryInfo.availMem;

            // Bytes are divided by 1024³, so 8,192,000,000 bytes gives 7.63, which rounds to 7.6;
            // the result reads like "3.4/7.6".
            double totalGB = roundToOneDecimal(totalMem / 1024.0 / 1024.0 / 1024.0);
            double availableGB = roundToOneDecimal(availMem / 1024.0 / 1024.0 / 1024.0);
            return availableGB + "/" + totalGB;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // "0" is the failure result, returned after any exception from the system service.
        return "0";
    }

    public static String getStoragePath(Context mContext, boolean isRemoveable) {
        StorageManager mStorageManager = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
        try {
            Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = mStorageManager.getClass().getMethod("getVolumeList");
            Method getPath;
            // Before Android R the path is read through getPath as a String, and from R onward
            // through getDirectory as a File, which is why the loop below branches the same way.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                getPath = storageVolumeClazz.getMethod("getPath");
            } else {
                getPath = storageVolumeClazz.getMethod("getDirectory");
            }
            Method isRemovable = storageVolumeClazz.getMethod("isRemovable");
            Object result = getVolumeList.invoke(mStorageManager);
            int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                String path;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    path = (String) getPath.invoke(storageVolumeElement);
                } else {
                    path = ((File) getPath.invoke(storageVolumeElement)).getAbsolutePath();
                }
                boolean removable = (boolean) isRemovable.invoke(storageVolumeElement);
                // Returns the first volume whose removable flag matches the request; no match, or
                // any exception thrown by reflection or by a null directory, gives null.
                if (isRemoveable == removable) {
                    return path;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getStorageUsage(Context context, boolean isRemoveable) {
        try {
            // Once cached, the path is reused on later calls whatever isRemoveable those calls
            // pass.
            if (TextUtils.isEmpty(storagePath)) {
                storagePath = getStoragePath(context, isRemoveable);
            }

            if (TextUtils.isEmpty(storagePath)) return "0";

            File file = new File(storagePath);
            if (!file.exists()) return "0";

            StatFs statFs = new StatFs(file.getPath());

            long totalBlocks = statFs.getBlockCountLong();
            long blockSize = statFs.getBlockSizeLong();

            long totalBytes = totalBlocks * blockSize;

            // Counts blocks available to the app rather than all free blocks, so the first figure
            // can be smaller than total minus used.
            long freeBlocks = statFs.getAvailableBlocksLong();
            long freeBytes = freeBlocks * blockSize;

            double totalGB = roundToOneDecimal(totalBytes / 1024.0 / 1024.0 / 1024.0);
            double availableGB = roundToOneDecimal(freeBytes / 1024.0 / 1024.0 / 1024.0);
            return availableGB + "/" + totalGB;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "0";
    }

    public static double roundToOneDecimal(double number) {
        // Scales by 10, rounds to the nearest whole number and scales back, so 7.63 becomes 76 and
        // then 7.6.
        return Math.round(number * 10) / 10.0;
    }
}
