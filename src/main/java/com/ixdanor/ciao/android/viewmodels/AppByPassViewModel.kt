/*
 * Builds the list of launchable installed apps once, when the view model is created, and publishes
 * it through appInfoListAsLiveData. The package query runs on the default dispatcher. Each entry
 * is flagged as bypassed when its package name is in the locally stored bypass set.
 */
package com.ixdanor.ciao.android.viewmodels

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixdanor.ciao.android.app.MainApplication
import com.ixdanor.ciao.android.bean.AppInfo
import com.ixdanor.ciao.android.manager.AppBypassSettingsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppByPassViewModel(application: Application) : AndroidViewModel(application) {

    val appInfoListAsLiveData = MutableLiveData<List<AppInfo>>()

    init {
        // Observers get no value until this posts the finished list.
        viewModelScope.launch { appInfoListAsLiveData.postValue(obtainAppInfoList()) }
    }

    /**
     * 查询手机里已安装的App信息
     */
    private suspend fun obtainAppInfoList(): List<AppInfo> = withContext(Dispatchers.Default) {
        val pm = MainApplication.getInstance().packageManager
        val intent =
            Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER)
        // Only activities matching MAIN with the LAUNCHER category come back, so apps with no
        // launcher entry are left out, and an app with several launcher activities appears once
        // per activity.
        val resolveInfoList = pm.queryIntentActivities(intent, 0)
        val appInfoList = mutableListOf<AppInfo>()
        for (resolveInfo in resolveInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            val appInfo = AppInfo(packageName)
            appInfo.label = resolveInfo.loadLabel(pm).toString()
            appInfo.icon = resolveInfo.loadIcon(pm)
            appInfo.appBypass = false
            appInfoList.add(appInfo)
        }

        /* 获取本地[白名单]列表，与App列表对比，并标记在项目上 */
        val appBypassPkgNameList = AppBypassSettingsManager.obtainAppBypassPackageNameSetFromLocal()
        // Saved package names that match no listed app are ignored; matching apps become true, and
        // all others keep the false set above.
        for (pkgName in appBypassPkgNameList) {
            appInfoList.forEach {
                if (it.packageName == pkgName) it.appBypass = true
            }
        }
        appInfoList
    }
}
