/*
 * Saves and reads the set of package names that are marked to bypass, under one MMKV key. The app
 * list is reduced to the names of the entries whose appBypass flag is set.
 */
package com.ixdanor.ciao.android.manager

import com.ixdanor.ciao.android.app.MainApplication
import com.ixdanor.ciao.android.bean.AppInfo

/**
 * Package names of the apps that bypass the VPN, kept in MMKV.
 */
object AppBypassSettingsManager {
    private const val KEY_APP_BYPASS_PACKAGE_NAME_SET = "key_app_bypass_package_name_set"

    fun obtainAppBypassPackageNameSetFromLocal(): Set<String> {
        // Returns an empty set when nothing has been stored yet.
        return MMKVManager.getInstance(MainApplication.getInstance())
            .decode(true, KEY_APP_BYPASS_PACKAGE_NAME_SET, emptySet<String>())
    }

    /**
     * Stores the packages marked to bypass. A null list (never loaded) leaves the stored set as it
     * was.
     */
    fun syncAppBypassPackageNameSetToLocal(appItemList: List<AppInfo>?) {
        if (appItemList == null) {
            return
        }
        // An empty or all-unmarked list stores an empty set, which clears every bypass. toSet also
        // drops duplicate package names.
        val packageNameSet = appItemList.filter { it.appBypass }.map { it.packageName }.toSet()
        MMKVManager.getInstance(MainApplication.getInstance())
            .encode(true, KEY_APP_BYPASS_PACKAGE_NAME_SET, packageNameSet)
    }
}
