/*
 * Shows a list of apps in a RecyclerView and lets the user leave the screen through the app bar's
 * back icon. onCreateView inflates a data-bound layout, connects the view model's app list to the
 * adapter, and then sets up the status bar and the shared app bar. When the fragment stops, the
 * list the view model currently holds is handed to AppBypassSettingsManager's sync call in a
 * coroutine.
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
import com.ixdanor.ciao.android.adapters.AppByPassAdapter
import com.ixdanor.ciao.android.base.BaseFragment
import com.ixdanor.ciao.android.databinding.FragmentAppByPassBinding
import com.ixdanor.ciao.android.manager.AppBypassSettingsManager
import com.ixdanor.ciao.android.utils.common.AppUtils
import com.ixdanor.ciao.android.viewmodels.AppBarViewModel
import com.ixdanor.ciao.android.viewmodels.AppByPassViewModel
import kotlinx.coroutines.launch

internal class AppByPassFragment : BaseFragment() {

    private val appByPassViewModel: AppByPassViewModel by viewModels()
    private val appBarViewModel: AppBarViewModel by viewModels()

    private lateinit var binding: FragmentAppByPassBinding

    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // This local value shadows the property. It is stored in this.binding before updateContent
        // runs, because updateContent reads the lateinit property and would throw if it were still
        // unset.
        val binding: FragmentAppByPassBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_app_by_pass, container, false)

        binding.appBar.viewModel = appBarViewModel

        binding.root.let { view ->
            binding.lifecycleOwner = viewLifecycleOwner

            val adapter = AppByPassAdapter()

            binding.recycler.adapter = adapter

            subscribeUi(adapter)

            this.binding = binding

            this.updateContent()

            return view
        }
    }

    override fun onResume() {
        super.onResume()

        mainActivity.setShowSplashBackToMain(true)
    }

    override fun onStop() {
        // The list is read when this coroutine runs, and it may be null if the view model never
        // set a value.
        lifecycleScope.launch {
            AppBypassSettingsManager.syncAppBypassPackageNameSetToLocal(
                appItemList = appByPassViewModel.appInfoListAsLiveData.value
            )
        }

        super.onStop()
    }

    private fun subscribeUi(adapter: AppByPassAdapter) {
        appByPassViewModel.apply {
            // Because the observer is tied to viewLifecycleOwner, a recreated view registers one
            // fresh observer rather than adding a duplicate.
            appInfoListAsLiveData.observe(viewLifecycleOwner) { appInfoList ->
                adapter.submitList(appInfoList)
            }
        }
    }

    private fun updateContent() {
        updateStatusBar()
        updateAppBar()

        this.binding.apply {
            appBar.apply {
                iconStart.setOnClickListener {
                    with(findNavController()) {
                        // This guard makes the back icon navigate up only while this fragment is
                        // the current destination, so a repeated tap after leaving does nothing.
                        if (currentDestination?.id == R.id.app_bypass_fragment) {
                            navigateUp()
                        }
                    }
                }
            }
        }
    }

    private fun updateStatusBar() {
        AppUtils.setStatusBarColor(
            activity = activity,
            colorId = R.color.app_by_pass_status_bar_color
        )
    }

    private fun updateAppBar() {
        appBarViewModel.apply {
            // Each postValue queues its update for the main thread, so the app bar picks up these
            // values on a later main-loop pass rather than immediately.
            appBarIcon.postValue(R.mipmap.ic_back)
            appBarTitle.postValue(resources.getString(R.string.slide_menu_item_apps))
            appBarTitleColor.postValue(R.color.app_by_pass_action_bar_title_color)
            appBarBackgroundColor.postValue(R.color.main_disconnect_background)
            appBarTitleTextSize.postValue(resources.getDimension(R.dimen.common_action_bar_title_text_size))
        }
    }

}
