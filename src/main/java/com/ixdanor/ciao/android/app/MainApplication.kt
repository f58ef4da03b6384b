/*
 * Starts the SDKs each time a process of the app is created, and acts as the IIMSDKApplication
 * host for the VPN SDK. onCreate first gives each process its own WebView data directory. init
 * then sets up Firebase, reporting, the core SDK, analytics and the notification channel in every
 * process. Network observation, lifecycle tracking, ads, Adjust and the heartbeat start only in
 * the app process.
 */
package com.ixdanor.ciao.android.app

import ai.cyrelio.analytics.DT
import ai.cyrelio.analytics.DTAnalytics
import ai.cyrelio.analytics.OnCyreLioIdListener

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import android.util.AndroidRuntimeException
import android.webkit.WebView

import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration
import androidx.work.WorkManager

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.ixdanor.ciao.android.MainActivity
import com.ixdanor.ciao.android.manager.CoreSDKResponseManager
import com.ixdanor.ciao.android.manager.CoreServiceManager
import com.ixdanor.ciao.android.manager.MMKVManager
import com.ixdanor.ciao.android.utils.ReportUtils
import com.ixdanor.ciao.android.utils.common.BuildUtils
import com.ixdanor.ciao.android.utils.common.LogUtils
import com.ixdanor.ciao.android.utils.common.ProcessUtils
import com.ixdanor.ciao.android.view.notification.NotificationService
import com.google.android.gms.ads.MobileAds
import com.google.firebase.FirebaseApp
import com.evvotia.common.userprofile.network.UserProfileRetrofit
import com.sdk.ssmod.IIMSDKApplication
import com.sdk.ssmod.IIMSDKApplication.CustomNotification
import com.sdk.ssmod.IMSDK

import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.sql.SQLException
import java.util.Timer
import java.util.TimerTask

import jni.libimc.LibImc

import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class MainApplication : Application(), IIMSDKApplication {
    val isNativeLibCompatible by lazy { isNativeLibCompatibleFn() }

    /* Returns false when libimc fails to load because of an ARM / AArch64 e_machine mismatch */
    private fun isNativeLibCompatibleFn(): Boolean {
        // Matches "e_machine" followed by any number of non-space/space pairs and then 183 or 40.
        // For example, "e_machine: 183" matches, with ": " as one pair.
        val regex = Regex("e_machine(\\S\\s)*(183|40)")
        return try {
            LibImc(this)
            true
        } catch (e: UnsatisfiedLinkError) {
            LogUtils.exception(RuntimeException("Failed to load `libimc.so`", e))
            !(e.message?.let { regex.containsMatchIn(it) } ?: false)
        } catch (e: Exception) {
            LogUtils.exception(RuntimeException("Failed to load `libimc.so`", e))
            // The printed stack trace includes the "Caused by" chain, so the regex also searches
            // the causes and not only the top-level message.
            val outStream = ByteArrayOutputStream()
            val printStream = PrintStream(outStream)
            e.printStackTrace(printStream)
            printStream.flush()
            !regex.containsMatchIn(String(outStream.toByteArray(), Charsets.ISO_8859_1))
        }
    }

    override val app get() = this
    /**
     * SupervisorJob stops one failing child from cancelling the others, and Main.immediate skips
     * the redispatch when the caller is already on the main thread.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main.immediate
    override val applicationId = "com.ixdanor.ciao.android"
    override val configureClass: KClass<*> = MainActivity::class

    override fun onCreate() {
        super.onCreate()
        // getProcessName needs API 28, and WebView will not share one data directory between
        // processes, so each process gets its own suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            multiProcessSafeWebView()
        }
        // WorkManager.initialize throws if WorkManager is already initialized; any exception here
        // is swallowed so startup goes on.
        try {
            WorkManager.initialize(this, Configuration.Builder().build())
        } catch (ignored: Exception) {
        }
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // Assigned before init so that getInstance, which the VPN state observer uses, does not
        // read an unset lateinit.
        instance = this
        init()
    }

    private fun multiProcessSafeWebView() {
        val processName = getProcessName()
        // For "com.ixdanor.ciao.android:service" the suffix is "service"; a process name without
        // ':' gets "MAIN".
        val suffix = processName.lastIndexOf(':')
            .let { if (it == -1) "MAIN" else processName.substring(it + 1) }
        WebView.setDataDirectorySuffix(suffix)
    }

    private fun init() {
        initFireBase()
        ReportUtils.getInstance(this)
        initCoreSdk()
        initZalmeVio()
        initNotification()
        if (ProcessUtils.inAppProcess(this)) {
            initResponse()
            observeLifecycle()
            MobileAds.initialize(this)
            initAdjust()
            // The first heartbeat runs 1000 ms after start, then every 5 × 60 × 1000 = 300000 ms;
            // each tick starts a new GlobalScope coroutine from the Timer thread.
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    GlobalScope.launch { UserProfileRetrofit.heartBeat(this@MainApplication, "gp") }
                }
            }, 1000L, 5 * 60 * 1000L)
        }
        LogUtils.d(TAG, "init()")
    }

    /**
     * Starts as true before any lifecycle event, and it changes only in the app process, where
     * observeLifecycle is registered.
     */
    var foreground = true

    private fun observeLifecycle() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> {
                    foreground = true
                }
                Lifecycle.Event.ON_STOP -> {
                    foreground = false
                }
                else -> {}
            }
        })
    }

    /* Adjust */
    private fun initAdjust() {
        // Adjust starts only after the CyreLio id arrives, so "dt_id" is attached before the
        // first session.
        DTAnalytics.getCyreLioId(object : OnCyreLioIdListener {
            override fun onCyreLioIdCompleted(cyreLioId: String) {
                Adjust.addSessionCallbackParameter("dt_id", cyreLioId)
                Adjust.onCreate(
                    AdjustConfig(this@MainApplication, "YOUR_ADJUST_APP_TOKEN",
                    "production")
                )
            }
        })
    }

    /* 初始化FireBase */
    private fun initFireBase() {
        FirebaseApp.initializeApp(this)
    }

    /* 初始化网络相关 */
    private fun initResponse() {
        // The first read of this lazy value loads libimc once; if the library is judged
        // incompatible, the network observer is skipped.
        if (isNativeLibCompatible) {
            CoreSDKResponseManager.initNetworkObserver()
        }
    }

    private val notificationImpl = object : CustomNotification {
        override val notificationId: Int get() {
            return 2
        }
    }

    /**
     * Prefers the live NotificationService held by the weak reference; if none exists or it was
     * collected, the fallback with id 2 is returned.
     */
    override fun getNotification(): CustomNotification =
        NotificationService.weakRef.get() ?: notificationImpl

    private fun initNotification() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val notificationManager = getSystemService(NotificationManager::class.java) ?: return
        // Notification channels exist only from API 26, and creating an existing id again on each
        // start keeps the channel that is already there.
        notificationManager.createNotificationChannels(listOf(
            NotificationChannel("vpn-core-service", "VPN Core Service",
                NotificationManager.IMPORTANCE_LOW),
        ))
    }

    private fun initZalmeVio() {
        DT.initSDK(this, "YOUR_DT_APP_ID", "https://report.zalmevio.com",
            "gp", BuildUtils.isDebug())
    }

    private fun initCoreSdk() {
        runBlocking {
            try {
                IMSDK.init(this@MainApplication)
            } catch (t: SQLException) {
                LogUtils.exception(
                    AndroidRuntimeException(
                        "IMSDK.init() error on process: ${
                            if (ProcessUtils.inAppProcess(this@MainApplication)) "app"
                            else if (ProcessUtils.inServiceProcess(this@MainApplication)) "service"
                            else "other"
                        } ,currentThread = ${Thread.currentThread()}"
                        , t))
            }

            // Registered even when init failed; observeForever has no lifecycle owner, so the
            // observer stays for the whole life of the process.
            IMSDK.vpnState.observeForever {
                // On Stopped or Idle, the value stored under KEY_CONNECTED_VPN_IP is overwritten
                // with an empty string.
                if (it == IMSDK.VpnState.Stopped || it == IMSDK.VpnState.Idle) {
                    MMKVManager.getInstance(getInstance()).encode(false, CoreServiceManager.KEY_CONNECTED_VPN_IP, "")
                }
            }
        }
    }

    companion object {
        private val TAG = MainApplication::class.java.simpleName
        /**
         * Set in onCreate; calling getInstance before then throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var instance: MainApplication
        fun getInstance(): MainApplication = instance
    }
}
