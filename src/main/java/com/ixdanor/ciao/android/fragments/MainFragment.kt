/*
 * Runs the app's main screen: an app bar, a slide-out drawer menu and a child container that shows
 * either a connected or a disconnected child fragment. Connection state from
 * UserConnectingProgressManager, plus IMSDK's current VPN state when the view is created, feeds
 * updateContentUI, which swaps the child and restyles the app bar only when the connected flag
 * changes. When the connect-success ad is closed and a rewarded ad is loaded, it offers extra
 * connection time through a dialog. It also starts speed tests, shows not-supported dialogs and
 * navigates to the server list.
 */
package com.ixdanor.ciao.android.fragments

import android.content.res.Resources
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.ixdanor.ciao.android.R
import com.ixdanor.ciao.android.adapters.SlideMenuAdapter
import com.ixdanor.ciao.android.ads.CiaoAdPresenterWrapper
import com.ixdanor.ciao.android.ads.constant.AdFormat
import com.ixdanor.ciao.android.adsproxy.RewardedAdShowListener
import com.ixdanor.ciao.android.app.MainApplication
import com.ixdanor.ciao.android.base.BaseFragment
import com.ixdanor.ciao.android.databinding.MainFragmentBinding
import com.ixdanor.ciao.android.dialog.NotSupportDialog
import com.ixdanor.ciao.android.dialog.RewardedConnectionTimeDialog
import com.ixdanor.ciao.android.dialog.SpeedTestingDialog
import com.ixdanor.ciao.android.helper.UpTimeHelper
import com.ixdanor.ciao.android.manager.CoreSDKResponseManager
import com.ixdanor.ciao.android.manager.CoreServiceManager
import com.ixdanor.ciao.android.manager.FakeConnectionState
import com.ixdanor.ciao.android.manager.MMKVManager
import com.ixdanor.ciao.android.manager.UserConnectingProgressManager
import com.ixdanor.ciao.android.utils.CoreStateUtils
import com.ixdanor.ciao.android.utils.common.AppUtils
import com.ixdanor.ciao.android.utils.common.LogUtils
import com.ixdanor.ciao.android.utils.common.ToastUtils
import com.ixdanor.ciao.android.viewmodels.AppBarViewModel
import com.ixdanor.ciao.android.viewmodels.MainViewModel
import com.ixdanor.ciao.android.viewmodels.SlideMenuViewModel
import com.google.android.gms.ads.rewarded.RewardItem
import com.sdk.ssmod.IMSDK
import me.jessyan.autosize.AutoSizeCompat
import java.time.Duration

class MainFragment : BaseFragment() {
    private lateinit var binding: MainFragmentBinding
    private val mainViewModel: MainViewModel by viewModels()
    private val slideViewModel: SlideMenuViewModel by viewModels()
    private val appBarViewModel: AppBarViewModel by viewModels()
    /**
     * Assigned each time a DisconnectFragment is created as the child; the speed-test icon
     * notifies it when the core service is not connected.
     */
    private var mOnConnectClickListener: OnConnectClickListener? = null
    private var mConnectState: FakeConnectionState? = null

    /**
     * Start of the current 3000 ms tap window on the drawer icon, in elapsedRealtime milliseconds.
     */
    private var lastTime: Long = 0
    private var clickNum = 0

    /**
     * Holds the isShownConnected value of the last child swap, where true means the connected
     * child. It stays null until the first swap, so the first updateContentUI call never returns
     * early.
     */
    private var isDisconnectFragmentShown: Boolean? = null

    /**
     * Reads the persisted geo-restriction flag and falls back to false when nothing is stored.
     */
    private fun isGeoRestricted(): Boolean {
        return MMKVManager.getInstance(requireContext())
            .decode(false, KEY_IS_GEO_RESTRICTED) ?: false
    }

    /**
     * Persists the flag so later launches show the legal dialog at once, without waiting for the
     * SDK to report it again.
     */
    private fun setGeoRestricted(restricted: Boolean) {
        MMKVManager.getInstance(requireContext()).encode(false, KEY_IS_GEO_RESTRICTED, restricted)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Resetting the value to false first means the observer's initial delivery is false and
        // returns early, so an old true value cannot pop the dialog as soon as the fragment is
        // created.
        CiaoAdPresenterWrapper.instance.onCloseConnectSuccessAdAsLiveData.setValue(false)
        // The activity is the lifecycle owner, so the observer stays active as long as the
        // activity does, not just the fragment's view.
        CiaoAdPresenterWrapper.instance.onCloseConnectSuccessAdAsLiveData.observe(requireActivity()) { closed: Boolean? ->
            if (closed == false) {
                return@observe
            }

            // When no rewarded ad is loaded, closing the connect-success ad does nothing further.
            if (CiaoAdPresenterWrapper.instance
                    .isLoadedExceptNative(AdFormat.REWARDED)
            ) {
                CiaoAdPresenterWrapper.instance.logToShow(AdFormat.REWARDED, POSITION_ADD_TIME_TWO)
                // Both dialog paths share this listener; only onRewarded acts, adding 100 minutes
                // through UpTimeHelper and showing a long toast.
                val callBack: RewardedAdShowListener = object : RewardedAdShowListener {
                    override fun onAdShown() {}
                    override fun onAdClicked() {}
                    override fun onAdClosed() {}
                    override fun onAdFailToShow(errorCode: Int, errorMessage: String) {}
                    override fun onRewarded(rewardItem: RewardItem) {
                        UpTimeHelper.addUpTime(Duration.ofMinutes(100))

                        ToastUtils.showToast(
                            getString(R.string.rewarded_time_succeed),
                            requireContext(),
                            Toast.LENGTH_LONG
                        )
                    }
                }
                // The dialog shows the same rewarded ad either when the positive button is pressed
                // or when its countdown finishes; the negative button does nothing.
                val rewardedDialog = RewardedConnectionTimeDialog()
                rewardedDialog.setOnBtnClickListener(object : RewardedConnectionTimeDialog.OnBtnClickListener {
                    override fun positiveBtnClick(dialog: RewardedConnectionTimeDialog) {
                        CiaoAdPresenterWrapper.instance.showAdExceptNative(
                            AdFormat.REWARDED,
                            POSITION_ADD_TIME_TWO,
                            callBack,
                            rewardedDialog.requireActivity()
                        )
                    }

                    override fun negativeBtnClick(dialog: RewardedConnectionTimeDialog) {
                    }
                })
                rewardedDialog.setTimeCountdownListener(object : RewardedConnectionTimeDialog.OnTimeCountDownListener {
                    override fun onFinish() {
                        CiaoAdPresenterWrapper.instance.showAdExceptNative(
                            AdFormat.REWARDED,
                            POSITION_ADD_TIME_TWO,
                            callBack,
                            rewardedDialog.requireActivity()
                        )
                    }
                })
                // commitAllowingStateLoss avoids an exception if the state is already saved, at
                // the cost of losing the dialog if the state is restored.
                childFragmentManager.beginTransaction().add(rewardedDialog, null)
                    .commitAllowingStateLoss()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment returns the root and the framework attaches
        // it.
        val mainFragmentBinding: MainFragmentBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.main_fragment,
            container,
            false
        )

        mainFragmentBinding.viewModel = mainViewModel
        mainFragmentBinding.appBar.viewModel = appBarViewModel
        // Without a lifecycle owner, LiveData-bound expressions in the layout would not update.
        mainFragmentBinding.lifecycleOwner = viewLifecycleOwner
        binding = mainFragmentBinding

        // Must run after binding is assigned, because it reads binding.drawerNav.
        initSlideMenuWidth()

        val userConnectProgressManager = UserConnectingProgressManager.instance
        userConnectProgressManager.stateLiveData
            .observe(viewLifecycleOwner) { state: FakeConnectionState ->
                mConnectState = state

                // state 4 means connected
                val isShown = state.state == 4
                // The state may emit often; updateContentUI ignores repeats, so the child is
                // replaced only when the connected flag flips.
                updateContentUI(isShown)
            }

        mainActivity.mainFragment = this

        return mainFragmentBinding.root
    }

    /**
     * A drawer restored in the open state is closed, so a restored screen always starts with the
     * menu shut.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (binding.drawer.isOpen()) {
            binding.drawer.close()
        }
    }

    private fun updateContentUI(isShownConnected: Boolean) {
        // Repeated calls with the same flag return here without destroying ads or replacing the
        // child.
        if (isDisconnectFragmentShown == isShownConnected) {
            return
        }

        // The clicked native ad is destroyed before the old child is replaced.
        CiaoAdPresenterWrapper.instance.destroyClickedNativeAd()
        isDisconnectFragmentShown = isShownConnected

        // postValue applies these asynchronously on the main thread, so the app bar changes
        // slightly after this method returns.
        appBarViewModel.appBarIcon.postValue(R.mipmap.ic_slide)
        appBarViewModel.appBarIconEnd.postValue(R.mipmap.speed_testing)
        appBarViewModel.appBarTitle.postValue(resources.getString(R.string.app_name))
        appBarViewModel.appBarBackgroundColor.postValue(if (isShownConnected) R.color.transparent else R.color.main_disconnect_background)
        AppUtils.setStatusBarColor(mainActivity, android.R.color.transparent)
        appBarViewModel.appBarTitleColor.postValue(R.color.white)
        appBarViewModel.appBarTitleTextSize.postValue(resources.getDimension(R.dimen.cookie_action_bar_title_text_size))


        val transaction = childFragmentManager.beginTransaction()
        val newFragment: BaseFragment
        // Only the disconnected child becomes mOnConnectClickListener, which means
        // DisconnectFragment implements OnConnectClickListener.
        if (isShownConnected) {
            newFragment = ConnectedFragment()
        } else {
            newFragment = DisconnectFragment()
            mOnConnectClickListener = newFragment
        }
        // replace removes whichever child is currently in fragment_container, so only one child is
        // shown at a time.
        transaction.replace(R.id.fragment_container, newFragment)
            .commitAllowingStateLoss()

        // Reapplies AutoSize density adaptation to this fragment's resources after the swap.
        AutoSizeCompat.autoConvertDensityOfCustomAdapt(
            this.resources,
            this
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        initSlide()

        checkToShowNotSupportDialog()
        // This runs before the progress-manager observer first fires, because LiveData waits until
        // the view lifecycle is started. As a result, the container is filled from IMSDK's own
        // state first.
        updateContentUI(IMSDK.vpnState.value == IMSDK.VpnState.Connected)
    }

    private fun initView() {
        binding.appBar.iconStart.setOnClickListener { view: View -> this.slideIconClickListener(view) }
        // Three outcomes are possible. If the service is not connected, the disconnected child is
        // notified with "speed_test" and a toast is shown. If connecting is in progress, a toast
        // is shown. Otherwise the speed test starts.
        binding.appBar.iconEnd.setOnClickListener(View.OnClickListener { view: View? ->
            if (!CoreServiceManager.isCoreServiceConnected()) {
                if (mOnConnectClickListener != null) {
                    mOnConnectClickListener!!.click("speed_test")
                }
                ToastUtils.showToast(
                    getString(R.string.test_after_connect),
                    requireContext()
                )
                return@OnClickListener
            }

            if (UserConnectingProgressManager.instance.isWaitingForConnecting || UserConnectingProgressManager.instance
                    .isProgressingAfterConnected
            ) {
                // The context may be null if the fragment is detached when the click arrives; in
                // that case no toast is shown.
                context?.let {
                    ToastUtils.showToast(
                        it.getString(R.string.toast_for_connecting_to_server_list),
                        it
                    )
                }
                return@OnClickListener
            }

            testSpeed()
        })
    }

    private fun testSpeed() {
        // Preloads an interstitial while the speed-test dialog is shown under the tag "test".
        CiaoAdPresenterWrapper.instance
            .loadAdExceptNative(AdFormat.INTERSTITIAL, null, "test speed")
        val dialog = SpeedTestingDialog()
        childFragmentManager.beginTransaction().add(dialog, "test").commitAllowingStateLoss()
    }

    /**
     * The three checks are independent, so more than one dialog can be added. The geo check uses
     * the stored flag when it is set and otherwise waits for the SDK's report.
     */
    private fun checkToShowNotSupportDialog() {
        if (!IMSDK.isVpnAvailable()) {
            showLegalNotSupportDialog()
        }
        if (!MainApplication.getInstance().isNativeLibCompatible) {
            showAbiIncompatibleDialog()
        }
        if (isGeoRestricted()) {
            showLegalNotSupportDialog()
        } else {
            // This observer is tied to the view's lifecycle, so a recreated view does not add a
            // second one. It stores the flag and shows the dialog when the value is true.
            CoreSDKResponseManager.getGeoRestrictedLiveData().observe(viewLifecycleOwner) { isRestricted ->
                if (isRestricted) {
                    setGeoRestricted(true)
                    showLegalNotSupportDialog()
                }
            }
        }
    }

    /**
     * This and showAbiIncompatibleDialog differ only in their strings and fragment tag.
     */
    private fun showLegalNotSupportDialog() {
        val notSupportLegalDialog = NotSupportDialog(
            mainActivity
        )
        notSupportLegalDialog.setTitle(resources.getString(R.string.device_not_support_legal_title))
        notSupportLegalDialog.setContent(resources.getString(R.string.device_not_support_legal_content))
        notSupportLegalDialog.setButtonText(resources.getString(R.string.device_not_support_legal_btn_text))
        childFragmentManager.beginTransaction().add(
            notSupportLegalDialog,
            "dialog_not_support_for_legal"
        ).commitAllowingStateLoss()
    }

    private fun showAbiIncompatibleDialog() {
        val notSupportDeviceDialog = NotSupportDialog(
            mainActivity
        )
        notSupportDeviceDialog.setTitle(resources.getString(R.string.device_not_support_device_title))
        notSupportDeviceDialog.setContent(resources.getString(R.string.device_not_support_device_content))
        notSupportDeviceDialog.setButtonText(resources.getString(R.string.device_not_support_device_btn_text))
        childFragmentManager.beginTransaction().add(
            notSupportDeviceDialog,
            "dialog_not_support_for_device"
        ).commitAllowingStateLoss()
    }

    private fun initSlide() {
        val adapter = SlideMenuAdapter()
        binding.slideMenu.recycler.adapter = adapter
        subscribeUi(adapter)

        // Taps count only within 3000 ms of the window's first tap, since lastTime is not moved by
        // counted taps. For example, with a first tap at t=10000, the next 16 taps before t=13000
        // bring clickNum to 16, which is more than 15, and debug logging is enabled. A later tap
        // resets the window.
        binding.slideMenu.icon.setOnClickListener {
            val currentTime = SystemClock.elapsedRealtime()
            if (currentTime - lastTime < 3000) {
                clickNum++
                if (clickNum > 15) {
                    LogUtils.setDebug(true)
                }
            } else {
                lastTime = currentTime
                clickNum = 0
            }
        }
    }

    private fun subscribeUi(adapter: SlideMenuAdapter) {
        // Each new list from the slide menu view model replaces the adapter's contents.
        slideViewModel.slideInfos.observe(viewLifecycleOwner, { list ->
            adapter.submitList(list)
        })
    }

    fun jumpToServerList() {
        // Blocked while CoreStateUtils disallows it, with the same toast the speed-test icon uses
        // while connecting.
        if (!CoreStateUtils.enableToServerList()) {
            ToastUtils.showToast(
                resources.getString(R.string.toast_for_connecting_to_server_list),
                requireContext()
            )
            return
        }

        val action = MainFragmentDirections.actionMainFragmentToServerListFragment()

        val controller = findNavController()
        val currentDestination = controller.currentDestination
        // Navigation only happens from main_fragment. A second quick call after leaving would
        // otherwise navigate with an action unknown to the new destination, which the Navigation
        // library rejects with an exception.
        if (currentDestination != null && currentDestination.id == R.id.main_fragment) {
            controller.navigate(action)
        }
    }

    fun addTime() {
        mainActivity.addTime()
    }

    /**
     * Implemented by the disconnected child; the tag names the source of the request, for example
     * "speed_test".
     */
    fun interface OnConnectClickListener {
        fun click(tag: String)
    }

    private fun slideIconClickListener(view: View?) {
        if (!binding.drawer.isOpen()) {
            binding.drawer.open()
        }
    }

    /**
     * Sets the drawer to two thirds of the system screen width, for example 1080 px giving 720 px.
     * It uses Resources.getSystem(), so AutoSize density changes do not affect it.
     */
    private fun initSlideMenuWidth() {
        val width = Resources.getSystem().getDisplayMetrics().widthPixels
        val params = binding.drawerNav.getLayoutParams()
        params.width = (width * 2) / 3
        binding.drawerNav.setLayoutParams(params)
    }

    /**
     * Returns true when the back press was consumed by closing the drawer, and false so the caller
     * can handle it otherwise.
     */
    fun onBackPressed(): Boolean {
        if (binding.drawer.isOpen()) {
            binding.drawer.close()
            return true
        }
        return false
    }

    companion object {
        const val KEY_IS_GEO_RESTRICTED = "key_is_geo_restricted"
        /**
         * Position tag passed to both logToShow and showAdExceptNative for the rewarded ad that
         * adds time.
         */
        private const val POSITION_ADD_TIME_TWO = "add_time_two"
    }
}
