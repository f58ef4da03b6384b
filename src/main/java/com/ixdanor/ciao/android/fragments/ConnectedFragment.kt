/*
 * Shows the connected-state screen: it inflates a view binding, gets a MainViewModel scoped to
 * this fragment, and copies the model's remaining-time, rate, unit, flag image and region LiveData
 * into text and image views. Card clicks go to the parent MainFragment or start a new connect
 * through CoreServiceManager. Turning the operate button off opens a DisconnectDialog. Each time
 * the ad presenter's native-load LiveData emits, the native ad container is rebuilt. Both lateinit
 * fields must be set before initView runs, which onCreateView and onViewCreated do in that order.
 */
package com.ixdanor.ciao.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.ixdanor.ciao.android.adapters.bindConnectState
import com.ixdanor.ciao.android.ads.CiaoAdPresenterWrapper
import com.ixdanor.ciao.android.ads.constant.AdFormat
import com.ixdanor.ciao.android.base.BaseFragment
import com.ixdanor.ciao.android.databinding.ConnectedFragmentBinding
import com.ixdanor.ciao.android.dialog.DisconnectDialog
import com.ixdanor.ciao.android.manager.CoreServiceManager
import com.ixdanor.ciao.android.report.VpnReporter
import com.ixdanor.ciao.android.view.MainOperateButton
import com.ixdanor.ciao.android.viewmodels.MainViewModel
import kotlinx.coroutines.launch

class ConnectedFragment : BaseFragment() {

    /**
     * Set in onCreateView and read by the observers and dialog listeners, so none of them may run
     * before the view exists.
     */
    private lateinit var binding: ConnectedFragmentBinding
    private lateinit var mainViewModel: MainViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ConnectedFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProvider(this) scopes the model to this fragment, not to the parent or
        // activity.
        mainViewModel =
            ViewModelProvider(this)[MainViewModel::class.java]
        initView()
    }

    private fun initView() {
        // Observers bound to viewLifecycleOwner are removed when the view is destroyed, so they
        // stop writing to this binding.
        mainViewModel.remainTimeHour.observe(viewLifecycleOwner) {
            binding.timeHour.text = it
        }

        mainViewModel.remainTimeMinute.observe(viewLifecycleOwner) {
            binding.timeMinute.text = it
        }

        mainViewModel.remainTimeSecond.observe(viewLifecycleOwner) {
            binding.timeSecond.text = it
        }

        mainViewModel.rxRate.observe(viewLifecycleOwner) {
            binding.cookieUploadNum.text = it
        }
        mainViewModel.rxUnit.observe(viewLifecycleOwner) {
            binding.cookieUploadUnit.text = it
        }

        mainViewModel.txRate.observe(viewLifecycleOwner) {
            binding.cookieDownloadNum.text = it
        }
        mainViewModel.txUnit.observe(viewLifecycleOwner) {
            binding.cookieDownloadUnit.text = it
        }

        mainViewModel.imageResource.observe(viewLifecycleOwner) {
            binding.countryTop.setImageResource(it)
        }
        mainViewModel.regionDesc.observe(viewLifecycleOwner) {
            binding.countryLabel.text = it
        }

        // The connect state is read once here, not observed. If it is null, the button keeps its
        // inflated state, and later changes are not applied by this code.
        mainViewModel.connectState.value?.let {
            bindConnectState(binding.cookieOperate, it)
        }

        // Requires the parent fragment to be a MainFragment; any other parent, or none, makes the
        // cast throw.
        binding.cookieServerCard.setOnClickListener {
            (parentFragment as MainFragment).jumpToServerList()
        }
        binding.cookieAddTime.setOnClickListener {
            (parentFragment as MainFragment).addTime()
        }
        binding.cookieFixCard.setOnClickListener {
            fixNetwork("fix_network")
        }

        binding.cookieOperate.listener = object :
            MainOperateButton.OnToggleButtonStateChangeListener {
            // Only the switch to off reacts. If the user cancels the dialog, its negative listener
            // sets the button back to true.
            override fun onStateChanged(newState: Boolean) {
                if (!newState) {
                    btnDisConnectClickListener()
                }
            }
        }

        with(CiaoAdPresenterWrapper.instance) {
            val from = "connected fragment"
            VpnReporter.reportInitNativeAdObserver(from)
            nativeAdLoadLiveData.observe(viewLifecycleOwner) {
                VpnReporter.reportNativeAdObserverChange(from, it, isNativeAdLoaded)

                // The container is cleared on every emission, so it holds at most one ad view. An
                // ad is added only when the value is true, a native ad is loaded and the core
                // service is connected. For example, true with the service disconnected leaves the
                // container empty.
                binding.nativeAdContainer.let { vg ->
                    vg.removeAllViews()
                    if (it && isNativeAdLoaded && CoreServiceManager.isCoreServiceConnected()) {
                        VpnReporter.reportNativeAdBeAdd("connected_native")
                        // If this returns null, nothing is added and the container stays empty.
                        getNativeAdSmallView(
                            "connected_native",
                            vg,
                            null
                        )?.let { v ->
                            vg.addView(v)
                        }
                    }
                }
            }
        }
    }

    private fun fixNetwork(from: String) {
        // launch needs the fragment to act as a CoroutineScope. Both reports are sent before
        // connect(null) is called.
        launch {
            VpnReporter.reportToStartConnect(from)
            VpnReporter.reportStartConnect(from)
            CoreServiceManager.connect(null)
        }
    }

    private fun btnDisConnectClickListener() {
        showDisconnectDialog()
    }

    private fun showDisconnectDialog() {
        DisconnectDialog().apply {
            setDialogNegativeClickListener(object :
                DisconnectDialog.OnNegativeBtnClickListener {
                override fun negativeBtnClick(dialog: DisconnectDialog) {
                    dialog.dismissAllowingStateLoss()
                    // Puts the toggle back on, since cancelling requests no disconnect; without
                    // this the button would stay off.
                    binding.cookieOperate.currentState = true
                }
            })
            setDialogPositiveClickListener(object :
                DisconnectDialog.OnPositiveBtnClickListener {
                override fun positiveBtnClick(dialog: DisconnectDialog) {
                    // The disconnect is requested before the ad check. requireActivity below
                    // throws if the fragment has been detached by then.
                    CoreServiceManager.disconnect()
                    dialog.dismissAllowingStateLoss()

                    with(CiaoAdPresenterWrapper.instance) {
                        // The show attempt is logged whether or not an interstitial is loaded.
                        logToShow(AdFormat.INTERSTITIAL, "vpn_disconnected")
                        if (isLoadedExceptNative(AdFormat.INTERSTITIAL)) {
                            showAdExceptNative(
                                AdFormat.INTERSTITIAL,
                                "vpn_disconnected",
                                null,
                                requireActivity()
                            )
                        } else {
                            CoreServiceManager.disconnect()
                        }
                    }
                }
            })
        }.also {
            // commitAllowingStateLoss lets the dialog be added even after state is saved; in that
            // case it may not be restored.
            childFragmentManager.beginTransaction().add(it, "dialog_disconnect")
                .commitAllowingStateLoss()
        }
    }
}
