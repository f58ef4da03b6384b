/*
 * Shows the disconnected screen: server icon, region text and connect controls, all fed by
 * LiveData from a MainViewModel. A tap on the sleep icon, a switch of the toggle button to on, or
 * a click forwarded by the parent fragment each goes through btnConnectClickListener. That method
 * checks the connecting-progress flags and the network, shows a placeholder button state, then in
 * a coroutine reports the attempt, asks for VPN permission and connects. The permission answer
 * comes back through an activity result contract and reaches the suspended caller via a one-shot
 * callback field.
 */
package com.ixdanor.ciao.android.fragments

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.lifecycle.ViewModelProvider
import com.ixdanor.ciao.android.R
import com.ixdanor.ciao.android.adapters.bindConnectState
import com.ixdanor.ciao.android.app.MainApplication
import com.ixdanor.ciao.android.base.BaseFragment
import com.ixdanor.ciao.android.base.RequestVpnPermissionContract
import com.ixdanor.ciao.android.databinding.DisconnectFragmentBinding
import com.ixdanor.ciao.android.manager.CoreServiceManager
import com.ixdanor.ciao.android.manager.FakeConnectionState
import com.ixdanor.ciao.android.manager.UserConnectingProgressManager
import com.ixdanor.ciao.android.report.VpnReporter
import com.ixdanor.ciao.android.utils.common.LogUtils
import com.ixdanor.ciao.android.utils.common.ToastUtils
import com.ixdanor.ciao.android.view.MainOperateButton
import com.ixdanor.ciao.android.viewmodels.MainViewModel
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DisconnectFragment : BaseFragment(),MainFragment.OnConnectClickListener{
    private lateinit var binding: DisconnectFragmentBinding
    /**
     * Set in onViewCreated and never cleared. It lets btnConnectClickListener, which click() can
     * reach before the view exists, skip the lateinit binding until it is set.
     */
    private var viewCreated = false
    private lateinit var mainViewModel: MainViewModel
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DisconnectFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
        // ViewModelProvider(this) scopes the view model to this fragment, so it is not the parent
        // fragment's instance.
        mainViewModel = ViewModelProvider(this).get(MainViewModel::class.java)
        initView()
    }

    private fun initView() {
        mainViewModel.imageResource.observe(viewLifecycleOwner) { resId ->
            binding.cookieServerIcon.setImageResource(resId)
        }
        mainViewModel.regionDesc.observe(viewLifecycleOwner) { desc ->
            binding.cookieServerInfo.text = desc
        }
        // Each state change redraws both the toggle button and the status text from the same
        // value.
        mainViewModel.connectState.observe(viewLifecycleOwner) {
            bindConnectState(binding.cookieOperate, it)
            bindConnectState(binding.connectionStateTextView, it)
        }
        binding.cookieServerParent.setOnClickListener {
            // This is the same busy check as in btnConnectClickListener: while a connect is
            // waiting or still in progress, only a toast appears. The cast requires this fragment
            // to be hosted in MainFragment; anywhere else it throws ClassCastException.
            if (UserConnectingProgressManager.instance.isWaitingForConnecting || UserConnectingProgressManager.instance.isProgressingAfterConnected) {
                context?.let { ToastUtils.showToast(it.getString(R.string.toast_for_connecting_to_server_list), it) }
            } else {
                (parentFragment as MainFragment).jumpToServerList()
            }
        }
        val cookieTopNegative = binding.cookieTopNegative
        val scaleAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.cookie_top_negative_scale)
        cookieTopNegative.startAnimation(scaleAnimation)
        cookieTopNegative.setOnClickListener {
            btnConnectClickListener("sleep_icon")
        }
        // Only a switch to true starts a connect; a switch to false is ignored here.
        binding.cookieOperate.listener = object : MainOperateButton.OnToggleButtonStateChangeListener{
            override fun onStateChanged(newState: Boolean) {
                if (newState)
                    btnConnectClickListener("button")
            }
        }
    }

    /**
     * from is the source tag passed to both VpnReporter calls, such as "button" or "sleep_icon".
     * The steps run in order: busy check, network check, placeholder state, then permission and
     * connect off the click path.
     */
    private fun btnConnectClickListener(from :String){
        if (UserConnectingProgressManager.instance.isWaitingForConnecting || UserConnectingProgressManager.instance.isProgressingAfterConnected) {
            context?.let { ToastUtils.showToast(it.getString(R.string.toast_for_connecting_to_server_list), it) }
            return
        }
        // Uses the application context, so the check does not depend on this fragment still being
        // attached.
        if (!isNetworkAvailable(MainApplication.getInstance())) {
            context?.let { ToastUtils.showToast(it.getString(R.string.make_sure_your_network), it) }
            if(viewCreated)
                // With no network, the button gets the same FakeConnectionState(5,0) that a
                // refused permission sets below.
                bindConnectState(binding.cookieOperate,FakeConnectionState(5,0))
            return
        }
        if(viewCreated)
            // Set at once, so the button changes before the permission dialog appears.
            bindConnectState(binding.cookieOperate,FakeConnectionState(1,0))

       launch {
           VpnReporter.reportToStartConnect(from)
           // Suspends until the dialog returns. On true, a second report event is sent before
           // connect is called with null.
           if(requestVpnPermission()){
               VpnReporter.reportStartConnect(from)
               CoreServiceManager.connect(null)
           }else{
               // On refusal, the progress manager is notified and the button is reset. The binding
               // change is posted to Dispatchers.Main because views must be changed on the main
               // thread.
               launch(Dispatchers.Main){
                   UserConnectingProgressManager.instance.notifyFinish()
                   bindConnectState(binding.cookieOperate,FakeConnectionState(5,0))
               }
           }
       }
    }

    private fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // activeNetworkInfo is null when no network is active, which counts as unavailable.
        return networkInfo != null && networkInfo.isConnected
    }
    private var requestVpnPermissionCallback: ((Boolean) -> Unit)? = null
    /**
     * Registered in a field initializer because AndroidX requires registration before the fragment
     * is created. Each result goes to whichever callback requestVpnPermission last installed, and
     * is dropped when none is set.
     */
    private val requestVpnPermissionContract = registerForActivityResult(RequestVpnPermissionContract()) {
        requestVpnPermissionCallback?.invoke(it)
        if (!it) {
            LogUtils.d("MainFragment", "user rejects vpn permission")
        }
    }

    // Suspends until the user answers the VPN permission request.
    internal suspend fun requestVpnPermission(): Boolean {
        // The callback clears itself before resuming, so a stray later result cannot resume the
        // same continuation twice, which would throw IllegalStateException. A request still
        // waiting when a new one starts is answered false, so its coroutine does not hang.
        return suspendCoroutine { cont ->
            requestVpnPermissionCallback?.invoke(false)
            requestVpnPermissionCallback = {
                requestVpnPermissionCallback = null
                cont.resume(it)
            }
            requestVpnPermissionContract.launch(Unit)
        }
    }

    /**
     * Lets the parent fragment start the same connect flow with its own source tag.
     */
    override fun click(from: String) {
        btnConnectClickListener(from)
    }
}
