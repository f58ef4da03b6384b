/*
 * Hosts the app's screens: on first creation it adds a splash fragment, handles the launching
 * intent's action, and from then on follows the SDK's VPN state to drive the connecting progress
 * manager and ad loading and showing. The companion builds PendingIntents carrying the action
 * strings "connect_vpn" and "add_time_action", which handleIntent matches when an intent reaches
 * this activity. VPN permission comes from an activity-result contract wrapped in a suspending
 * function, so connect() can wait for the user's answer inside the lifecycle-bound coroutine
 * scope. The splash and dialogs are added by fragment transactions committed with state loss
 * allowed.
 */
package com.ixdanor.ciao.android

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.adjust.sdk.Adjust
import com.ixdanor.ciao.android.ads.CiaoAdPresenterWrapper
import com.ixdanor.ciao.android.ads.constant.AdFormat
import com.ixdanor.ciao.android.adsproxy.AdLoadListener
import com.ixdanor.ciao.android.adsproxy.AdShowListener
import com.ixdanor.ciao.android.app.MainApplication
import com.ixdanor.ciao.android.base.RequestVpnPermissionContract
import com.ixdanor.ciao.android.databinding.ActivityMainBinding
import com.ixdanor.ciao.android.dialog.AddTimeDialogNew
import com.ixdanor.ciao.android.dialog.CongratulationsDialog
import com.ixdanor.ciao.android.fragments.MainFragment
import com.ixdanor.ciao.android.fragments.SplashFragment
import com.ixdanor.ciao.android.helper.UpTimeHelper
import com.ixdanor.ciao.android.manager.CoreServiceManager
import com.ixdanor.ciao.android.manager.ProgressListener
import com.ixdanor.ciao.android.manager.UserConnectingProgressManager
import com.ixdanor.ciao.android.report.VpnReporter
import com.ixdanor.ciao.android.utils.CoreStateUtils
import com.ixdanor.ciao.android.utils.common.LogUtils
import com.ixdanor.ciao.android.utils.common.RandomUtils
import com.ixdanor.ciao.android.view.notification.NotificationService
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.evvotia.common.userprofile.network.UserProfileRetrofit
import com.sdk.ssmod.IMSDK
import com.sdk.ssmod.IMSDK.VpnState
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import me.jessyan.autosize.internal.CustomAdapt

class MainActivity : AppCompatActivity(), CustomAdapt, CoroutineScope {
    companion object {
        /**
         * Each intent has the same component and request code 0 and differs only in its action,
         * which Intent.filterEquals compares, so the connect and add-time PendingIntents stay
         * separate. FLAG_IMMUTABLE stops the holder from changing the intent, and a null action
         * gives a plain open-app intent.
         */
        fun createPendingIntent(context: Context, action: String? = null): PendingIntent {
            val intent = Intent(context, NotificationBridgeActivity::class.java)
            intent.action = action
            return PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )
        }

        fun createConnectVpnPendingIntent(context: Context): PendingIntent {
            return createPendingIntent(context, "connect_vpn")
        }

        fun createAddTimePendingIntent(context: Context): PendingIntent {
            return createPendingIntent(context, "add_time_action")
        }
    }

    /**
     * The last state the observer acted on. It is null until the first delivery, so the first
     * state is always processed.
     */
    private var vpnState: VpnState? = null
    private val binding: ActivityMainBinding by lazy {
        ActivityMainBinding.inflate(layoutInflater)
    }
    /**
     * Picks the cold-start or home-return placement in showSplash, which sets it to false after
     * reading it.
     */
    private var coldStartTagForAd = true

    var mainFragment: MainFragment? = null

    /**
     * Reusing lifecycleScope's context means every launch in this class runs on the main thread
     * and is cancelled when the activity is destroyed.
     */
    override val coroutineContext: CoroutineContext =  lifecycleScope.coroutineContext
    /**
     * Holds the resume callback of the requestVpnPermission call that is waiting, or null when no
     * request is waiting.
     */
    private var requestVpnPermissionCallbackRef:((Boolean) -> Unit)? = null
    /**
     * registerForActivityResult has to run before the activity is started, which is why it sits in
     * a property initializer. If a result arrives with no request waiting, only the rejection log
     * can run.
     */
    private val requestVpnPermissionContract = registerForActivityResult(RequestVpnPermissionContract()){
        requestVpnPermissionCallbackRef?.invoke(it)
        if (!it) {
            LogUtils.d("MainActivity","user rejects vpn permission")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // presenter 初始化完成后再加载广告。
        CiaoAdPresenterWrapper.instance.init(object : CiaoAdPresenterWrapper.InitListener {
            override fun onInitialized() {
                CiaoAdPresenterWrapper.instance.loadAdExceptNative(AdFormat.INTERSTITIAL,scene = "after presenter init", callback = null)
                CiaoAdPresenterWrapper.instance.loadNativeAd(scene = "after presenter init", callback = null)
            }
        })
        initConnectionObserver()
        // A recreated activity has handled its intent already, and its splash is restored.
        if (savedInstanceState == null) {
            handleIntent(intent)
            showSplash()
        }
        // Runs on every creation, recreations included, whereas the splash and intent handling run
        // only on the first.
        requestConsentInfo()
    }

    private fun requestConsentInfo(){
        val params = ConsentRequestParameters
            .Builder()
            .build()

        val consentInformation = UserMessagingPlatform.getConsentInformation(this)
        // The form is loaded and shown only after the consent status update succeeds, and only if
        // the platform reports that it is needed. Both kinds of error become a long toast such as
        // "1: message text".
        consentInformation.requestConsentInfoUpdate(
            this,
            params,
            {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(this) { loadAndShowError ->
                    if (loadAndShowError != null) {
                        Toast.makeText(
                            this,
                            String.format("%s: %s", loadAndShowError.errorCode, loadAndShowError.message),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            },
            { requestConsentError ->
                Toast.makeText(
                    this,
                    String.format("%s: %s", requestConsentError.errorCode, requestConsentError.message),
                    Toast.LENGTH_LONG
                ).show()
            })
    }

    private fun initConnectionObserver(){
        // Tied to this activity's lifecycle, so the observer is removed when the activity is
        // destroyed. Repeated deliveries of the same state are dropped so each transition is
        // handled once.
        IMSDK.vpnState.observe(this) {
            LogUtils.i("initConnectionObserver", it.name)
            if (vpnState == it){
                return@observe
            }
            vpnState = it
            when(it){
                // A new progress run starts only when the manager is idle in both phases, so a
                // Connecting that arrives while a run is active does not restart it.
                VpnState.Connecting -> {
                    if (!UserConnectingProgressManager.instance.isWaitingForConnecting && !UserConnectingProgressManager.instance.isProgressingAfterConnected){
                        UserConnectingProgressManager.instance.start(object : ProgressListener{
                            // The heartbeat runs in GlobalScope, so leaving the screen does not
                            // cancel it. Every branch below ends in closeInterstitialAd, either
                            // right away or once the ad closes or fails to show.
                            override fun onSuccess() {
                                GlobalScope.launch { UserProfileRetrofit.heartBeat(MainApplication.getInstance(), "gp") }
                                CiaoAdPresenterWrapper.instance.logToShow(
                                    AdFormat.INTERSTITIAL,
                                    scene = "vpn_connected"
                                )
                                if (CiaoAdPresenterWrapper.instance.isLoadedExceptNative(AdFormat.INTERSTITIAL)) {
                                    CiaoAdPresenterWrapper.instance.showAdExceptNative(
                                        AdFormat.INTERSTITIAL,
                                        scene = "vpn_connected",
                                        callback = object : AdShowListener {
                                            override fun onAdShown() {
                                            }

                                            override fun onAdFailToShow(errorCode: Int, errorMessage: String) {
                                                closeInterstitialAd()
                                            }

                                            override fun onAdClosed() {
                                                closeInterstitialAd()
                                            }

                                            override fun onAdClicked() {
                                            }
                                        },
                                        activity = this@MainActivity
                                    )
                                } else {
                                    closeInterstitialAd()
                                }
                            }

                            override fun onStart() {
                            }

                            override fun onWaitingForConnecting(progress: Float) {
                            }

                            override fun onProgressAfterConnected(progress: Float) {
                            }

                            override fun onDisconnected() {
                            }

                        })
                    }
                }
                // A run still in its waiting phase is moved on. The interstitial's load callback
                // then finishes any run in either phase, so the progress ends once the ad is
                // ready. A failed load leaves the run as it is.
                VpnState.Connected -> {
                    if (UserConnectingProgressManager.instance.isWaitingForConnecting){
                        UserConnectingProgressManager.instance.notifyVPNConnected()
                    }
                    CiaoAdPresenterWrapper.instance.loadAdExceptNative(AdFormat.REWARDED, scene = "vpn connected", callback = null)
                    CiaoAdPresenterWrapper.instance.loadAdExceptNative(AdFormat.INTERSTITIAL, scene = "vpn connected", callback = object : AdLoadListener {
                        override fun onAdLoaded() {
                            if (UserConnectingProgressManager.instance.isWaitingForConnecting || UserConnectingProgressManager.instance.isProgressingAfterConnected){
                                UserConnectingProgressManager.instance.notifyFinish()
                            }
                        }

                        override fun onFailure(errorCode: Int, errorMessage: String) {
                        }
                    })

                    CiaoAdPresenterWrapper.instance.loadNativeAd(scene = "vpn connected", callback = null)
                }
                // Stopped finishes the progress whatever phase it is in.
                VpnState.Stopped -> {
                    UserConnectingProgressManager.instance.notifyFinish()
                }
                else -> {}
            }
        }
    }

    /**
     * LiveData dispatches on every value assignment, even when the value is already true, so its
     * observers are told each time. Assigning value needs the main thread.
     */
    fun closeInterstitialAd(){
        CiaoAdPresenterWrapper.instance.onCloseConnectSuccessAdAsLiveData.value = true
    }

    fun setShowSplashBackToMain(show: Boolean){

    }

    override fun onRestart() {
        super.onRestart()
    }

    private fun showSplash(){
        val coldStart = coldStartTagForAd
        // For example, VPN connected on a cold start gives "connected_app_cold_start", and
        // disconnected after a return gives "disconnected_home_return".
        val placement = if (CoreStateUtils.isVPNConnected()){
            if (coldStartTagForAd) "connected_app_cold_start" else "connected_home_return"
        } else {
            if (coldStartTagForAd) "disconnected_app_cold_start" else "disconnected_home_return"
        }
        CiaoAdPresenterWrapper.instance.loadAdExceptNative(AdFormat.INTERSTITIAL, scene = "cold start", callback = null)
        // The fragment is added by tag with no container. commitAllowingStateLoss does not throw
        // if the state has already been saved, but in that case the splash can be lost on restore.
        supportFragmentManager.beginTransaction()
            .add(SplashFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("cold_start", coldStart)
                    putString("ad_placement", placement)
                }
            }, "splash")
            .commitAllowingStateLoss()
        coldStartTagForAd = false
    }

    override fun onBackPressed() {
        // The main fragment gets the first chance to consume the back press. If it is null or
        // returns false, the default handling runs.
        if (mainFragment?.onBackPressed() != true) {
            super.onBackPressed()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Intents that reach an existing instance go through the same action handling as the first
        // launch.
        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        Adjust.onResume()
        // Main.immediate runs the start inline when the caller is already on the main thread,
        // which onResume always is.
        launch(Dispatchers.Main.immediate) {
            NotificationService.startService(this@MainActivity)
        }
    }

    override fun onPause() {
        super.onPause()
        Adjust.onPause()
    }

    private fun handleIntent(intent: Intent?) {
        if (intent == null) {
            return
        }
        val action = intent.action ?: return
        // postValue only keeps the latest value until the main thread runs, so a false followed by
        // a true in the same call reaches observers as true. Any other action leaves the flag
        // false.
        NotificationService.launchFromNotification.postValue(false)
        when (action) {
            "connect_vpn" -> {
                connect("notification")
                NotificationService.launchFromNotification.postValue(true)
            }
            "add_time_action" -> {
                addTime()
                NotificationService.launchFromNotification.postValue(true)
            }
            Intent.ACTION_MAIN -> {
            }
        }
    }

    private fun connect(source: String) {
        // The reports bracket the permission step: "to start" before asking, "start" only after
        // permission is granted. A refusal finishes the progress so the screen does not stay stuck
        // in connecting.
        launch {
            VpnReporter.reportToStartConnect(source)
            val ok = requestVpnPermission()
            if (ok){
                VpnReporter.reportStartConnect(source)
                CoreServiceManager.connect(null)
            }else{
                launch(Dispatchers.Main) {
                    UserConnectingProgressManager.instance.notifyFinish()
                }
            }
        }
    }

    /**
     * Suspends until the permission result arrives. The callback clears itself before resuming, so
     * a later result from the contract cannot resume this continuation a second time. A request
     * still waiting when a new one starts is answered false, so its coroutine does not hang.
     */
    private suspend fun requestVpnPermission(): Boolean = suspendCoroutine { continuation ->
        requestVpnPermissionCallbackRef?.invoke(false)
        requestVpnPermissionCallbackRef = {
            requestVpnPermissionCallbackRef = null
            continuation.resume(it)
        }
        // The callback is stored before the launch, so even a result delivered at once finds it in
        // place.
        requestVpnPermissionContract.launch(Unit)
    }

    fun addTime(){
        // The interstitial is requested before the dialog opens so that it has a chance to be
        // ready when the dialog asks for it.
        CiaoAdPresenterWrapper.instance.loadAdExceptNative(AdFormat.INTERSTITIAL, scene = "add time", callback = null)
        val addTimeDialog = AddTimeDialogNew()
        addTimeDialog.addTimeSuccess = object : AddTimeDialogNew.IAddTimeSuccess{
            // Time is granted only after the dialog reports its interstitial closed. The same
            // random minute count is added to the uptime and shown in the text, for example 30
            // minutes added and 30 shown.
            override fun interstitialAdClosed() {
                val minute = RandomUtils.generateRandomTime()
                UpTimeHelper.addUpTime(Duration.ofMinutes(minute.toLong()))
                showCongratulationsDialog(minute)
            }
        }
        supportFragmentManager.beginTransaction()
            .add(addTimeDialog, "add_time_new")
            .commitAllowingStateLoss()
    }

    private fun showCongratulationsDialog(minute: Int){
        val dialog = CongratulationsDialog()
        dialog.onClickOkListener = object : CongratulationsDialog.OnClickOkListener{
            override fun onClick() {
            }
        }
        // The minute count is the format argument of the string resource, so the dialog shows the
        // same number that was added.
        dialog.contentText = getString(R.string.dialog_congratulations_content, minute)
        supportFragmentManager.beginTransaction()
            .add(dialog, "congratulations")
            .commitAllowingStateLoss()
    }

    // Screen adaptation: based on a 720dp height
    override fun getSizeInDp(): Float {
        return 720f
    }

    /**
     * false makes the scaling follow screen height, so a view 360dp tall fills half the screen
     * height on any device.
     */
    override fun isBaseOnWidth(): Boolean {
        return false
    }
}
