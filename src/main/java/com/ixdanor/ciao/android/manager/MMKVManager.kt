/*
 * Lazily created, app-wide wrapper around two MMKV key-value stores: a single-process "main" store
 * and a multi-process "multi" store, chosen by the isMain flag on each call. The constructor first
 * starts MMKV in the app's files directory, loading its native library through ReLinker, then
 * opens both stores once. getInstance is synchronized, so only one instance is created.
 */
package com.ixdanor.ciao.android.manager

import android.content.Context
import com.getkeepsafe.relinker.ReLinker
import com.tencent.mmkv.MMKV

class MMKVManager private constructor(context: Context) {
    /**
     * Holds both stores by id; init fills it, so after construction getMMKV finds a store for
     * either flag.
     */
    private val storeMap: MutableMap<String, MMKV>

    private fun createMMKV(name: String, mode: Int): MMKV {
        val kv = MMKV.mmkvWithID(name, mode)!!
        storeMap[name] = kv
        return kv
    }

    private fun getMMKV(isMain: Boolean): MMKV? {
        return if (isMain) storeMap[ID_MAIN] else storeMap[ID_MULTI]
    }

    init {
        // MMKV must be initialized before any mmkvWithID call.
        MMKV.initialize(
            context.filesDir.absolutePath
        ) { libName: String? -> ReLinker.loadLibrary(context, libName) }
        storeMap = HashMap()
        createMMKV(ID_MAIN, MMKV.SINGLE_PROCESS_MODE)
        createMMKV(ID_MULTI, MMKV.MULTI_PROCESS_MODE)
    }

    fun encode(isMain: Boolean, key: String, value: Boolean): Boolean {
        return getMMKV(isMain)!!.encode(key, value)
    }

    fun decode(isMain: Boolean, key: String): Boolean? {
        // Returns null for an absent key, so a missing flag can be told apart from a stored false.
        return if (!getMMKV(isMain)!!.contains(key)) null else getMMKV(isMain)!!.decodeBool(key)
    }

    fun encode(isMain: Boolean, key: String, value: String?): Boolean {
        return getMMKV(isMain)!!.encode(key, value)
    }

    fun decode(isMain: Boolean, key: String, defaultValue: String?): String {
        // For a missing key with a null default, the !! throws.
        return getMMKV(isMain)!!.decodeString(key, defaultValue)!!
    }

    fun encode(isMain: Boolean, key: String, value: Set<String>?): Boolean {
        return getMMKV(isMain)!!.encode(key, value)
    }

    fun decode(isMain: Boolean, key: String, defaultValue: Set<String>?): Set<String> {
        return getMMKV(isMain)!!.decodeStringSet(key, defaultValue)!!
    }

    companion object {
        const val ID_MAIN = "main"
        const val ID_MULTI = "multi"
        private var sKVManager: MMKVManager? = null

        @Synchronized
        fun getInstance(context: Context): MMKVManager {
            // Keeps the application context; the context from the first caller is the one used,
            // and later calls ignore theirs.
            if (sKVManager == null) sKVManager = MMKVManager(context.applicationContext)
            return sKVManager!!
        }
    }
}
