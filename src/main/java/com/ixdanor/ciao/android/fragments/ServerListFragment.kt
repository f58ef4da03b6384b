/*
 * Shows the available server zones, connects to the one the user taps, and refreshes the list on
 * demand. Zones from the list view model's LiveData are mapped to display items and handed to the
 * adapter. A tap is refused while a connection is in progress; otherwise it waits for VPN
 * permission, starts the connection, and goes back through the app bar's back icon. A refresh
 * fetches on the IO dispatcher, and the shared refreshClicked flag lets the list observer show the
 * success toast for that refresh only.
 */
package com.ixdanor.ciao.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.ixdanor.ciao.android.R
import com.ixdanor.ciao.android.adapters.ServerListAdapter
import com.ixdanor.ciao.android.base.BaseFragment
import com.ixdanor.ciao.android.base.RequestVpnPermissionContract
import com.ixdanor.ciao.android.bean.ServerInfo
import com.ixdanor.ciao.android.databinding.FragmentServerListBinding
import com.ixdanor.ciao.android.dialog.NotSupportDialog
import com.ixdanor.ciao.android.manager.CoreSDKResponseManager
import com.ixdanor.ciao.android.manager.CoreServiceManager
import com.ixdanor.ciao.android.manager.ServerRegionManager
import com.ixdanor.ciao.android.manager.UserConnectingProgressManager
import com.ixdanor.ciao.android.report.VpnReporter
import com.ixdanor.ciao.android.utils.RegionUtils
import com.ixdanor.ciao.android.utils.common.AppUtils
import com.ixdanor.ciao.android.utils.common.LogUtils
import com.ixdanor.ciao.android.utils.common.ToastUtils
import com.ixdanor.ciao.android.viewmodels.AppBarViewModel
import com.ixdanor.ciao.android.viewmodels.ServerListViewModel
import com.sdk.ssmod.IServers
import com.sdk.ssmod.api.http.beans.FetchResponse
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ServerListFragment : BaseFragment() {

    companion object {
        private const val TAG = "ServerListFragment"
    }

    private val appBarViewModel by viewModels<AppBarViewModel>()

    internal lateinit var binding: FragmentServerListBinding

    private val serverListViewModel by viewModels<ServerListViewModel>()

    /**
     * Set by the refresh icon and cleared either by the list observer after it shows the success
     * toast or by a failed refresh, so a later list update not caused by a refresh shows no toast.
     */
    private var refreshClicked = false

    /**
     * Filled by requestVpnPermission and called by the permission contract's result, joining the
     * activity result to the suspended caller.
     */
    private var requestVpnPermissionCallback: ((Boolean) -> Unit)? = null

    /**
     * Registered when the fragment is constructed, because the activity result API requires
     * registration before the fragment is started.
     */
    private val requestVpnPermissionContract =
        registerForActivityResult(RequestVpnPermissionContract()) { granted: Boolean ->
            requestVpnPermissionCallback?.invoke(granted)
            if (!granted) {
                LogUtils.d(TAG, "user rejects vpn permission")
            }
        }

    private val serverListItemCallback = object : ServerListAdapter.IServerListItemCallback {
        override fun onItemClick(serverZone: FetchResponse.ServerZone) {
            launch(Dispatchers.Main) {
                // A tap while waiting for a connection or while a connection is still finishing
                // shows a toast and stops, so it never starts a second connection.
                if (UserConnectingProgressManager.instance.isWaitingForConnecting ||
                    UserConnectingProgressManager.instance.isProgressingAfterConnected
                ) {
                    context?.let {
                        ToastUtils.showToast(
                            it.getString(R.string.toast_for_connecting_to_server_list),
                            it
                        )
                    }
                    return@launch
                }
                VpnReporter.reportToStartConnect("server_list")
                // Suspends until the user answers the system VPN dialog; a denial ends the tap
                // without reporting a start or connecting.
                val isGranted = requestVpnPermission()
                if (!isGranted) {
                    return@launch
                }
                VpnReporter.reportStartConnect("server_list")
                CoreServiceManager.connect(serverZone)
                // Cleared here before leaving the screen; onResume sets it back to true whenever
                // this screen is shown again.
                mainActivity.setShowSplashBackToMain(false)
                // Clicking the back icon reuses its navigate-up listener from updateContent, so
                // the user returns to the previous screen once the connection has started.
                binding.appBar.iconStart.performClick()
            }
        }
    }

    /**
     * Launches in this fragment use the lifecycle scope's context, so they are cancelled when the
     * fragment's lifecycle is destroyed.
     */
    override val coroutineContext: CoroutineContext = lifecycleScope.coroutineContext

    override fun onResume() {
        super.onResume()
        mainActivity.setShowSplashBackToMain(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Kept local until filled, then stored in the field before updateContent runs, because
        // updateContent reads the field.
        val binding: FragmentServerListBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_server_list,
            container,
            false
        )
        binding.appBar.viewModel = appBarViewModel
        binding.lifecycleOwner = this.viewLifecycleOwner

        val adapter = ServerListAdapter()
        adapter.setServerListCallBack(serverListItemCallback)
        binding.recycler.adapter = adapter
        this.subscribeUi(adapter)
        this.binding = binding
        this.updateContent()
        return binding.root
    }

    private fun subscribeUi(adapter: ServerListAdapter) {
        // Observed with the view's lifecycle owner, so the observer is removed when the view is
        // destroyed and is added again for a new view.
        serverListViewModel.serverZoneListAsLiveData.observe(
            viewLifecycleOwner
        ) { serverZoneList ->
            val list = serverZoneList.map {
                // A zone with a null id throws here, while a null country or city is passed on as
                // an empty string. Whether a zone is selected is read once when the list is
                // mapped, so a selection change alone does not remap the list.
                ServerInfo(
                    it.id!!,
                    RegionUtils.getRegionFlagImageResource(
                        requireContext(),
                        it.country ?: ""
                    ),
                    RegionUtils.getRegionName(requireContext(), it.country ?: ""),
                    RegionUtils.getRegionDesc(requireContext(), it.city ?: ""),
                    RegionUtils.getSignalLevel(it.signalStrength),
                    it,
                    ServerRegionManager.serverZoneIdSelectedAsLiveData.value == it.id
                )
            }
            adapter.submitList(list)
            // Reached on every list emission; the toast appears only if the user's refresh started
            // it.
            if (refreshClicked) {
                ToastUtils.showToast(resources.getString(R.string.refresh_success), requireContext())
                refreshClicked = false
            }
        }
    }

    private fun updateContent() {
        this.updateStatusBar()
        this.updateAppBar()
        this.binding.appBar.iconStart.setOnClickListener {
            findNavController().apply {
                // Navigates up only while this fragment is the current destination, so a second
                // click after leaving does nothing.
                if (this.currentDestination?.id == R.id.server_list_fragment) {
                    this.navigateUp()
                }
            }

        }
        this.binding.appBar.iconEnd.setOnClickListener {
            refreshClicked = true
            refreshServer()
        }
    }

    private fun refreshServer() {
        ToastUtils.showToast(resources.getString(R.string.refresh_start), requireContext())
        // The network fetch runs off the main thread; each UI change is moved back to Main.
        launch(Dispatchers.IO) {
            try {
                CoreSDKResponseManager.acquireFromNetwork(reason = "click refresh")
            } catch (e: IServers.GeoRestrictedException) {
                withContext(Dispatchers.Main) {
                    refreshClicked = false
                    showLegalNotSupportDialog()
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    refreshClicked = false
                    ToastUtils.showToast(resources.getString(R.string.refresh_error), requireContext())
                }
            }
            // Runs after success and after either handled failure, so the refreshing state is
            // always cleared.
            withContext(Dispatchers.Main) {
                CoreSDKResponseManager.fetchResponseRefreshingAsLiveData.postValue(false)
            }
        }
    }

    private fun updateAppBar() {
        // The values are posted and reach the bound app bar on a later main-thread pass, not at
        // once.
        appBarViewModel.appBarIcon.postValue(R.mipmap.ic_back)
        appBarViewModel.appBarIconEnd.postValue(R.mipmap.ic_refresh)
        appBarViewModel.appBarTitle.postValue(resources.getString(R.string.slide_menu_item_server))
        appBarViewModel.appBarTitleColor.postValue(R.color.app_by_pass_action_bar_title_color)
        appBarViewModel.appBarTitleTextSize.postValue(resources.getDimension(R.dimen.common_action_bar_title_text_size))
        appBarViewModel.appBarBackgroundColor.postValue(R.color.main_disconnect_background)
    }

    private fun updateStatusBar() {
        AppUtils.setStatusBarColor(
            activity,
            R.color.app_by_pass_status_bar_color
        )
    }

    internal fun showLegalNotSupportDialog() {
        val dialog = NotSupportDialog(activity)
        dialog.setTitle(resources.getString(R.string.device_not_support_legal_title))
        dialog.setContent(resources.getString(R.string.device_not_support_legal_content))
        dialog.setButtonText(resources.getString(R.string.device_not_support_legal_btn_text))
        // commitAllowingStateLoss lets the dialog be added even when the fragment's state has
        // already been saved, as can happen after the IO work returns.
        childFragmentManager.beginTransaction()
            .add(dialog, "dialog_not_support_for_legal")
            .commitAllowingStateLoss()
    }

    /**
     * Suspends until the permission result arrives. The callback is stored before launching so a
     * result that is delivered at once still finds it, and it clears itself so one request resumes
     * the continuation only once. A request still waiting when a new one starts is answered false.
     */
    private suspend fun requestVpnPermission(): Boolean = suspendCoroutine { continuation ->
        this.requestVpnPermissionCallback?.invoke(false)
        this.requestVpnPermissionCallback = { granted ->
            requestVpnPermissionCallback = null
            continuation.resume(granted)
        }
        // The result comes back through the contract registered above, which invokes the stored
        // callback and resumes this suspension.
        this.requestVpnPermissionContract.launch(Unit)
    }
}
