/*
 * Shows a web page picked by the navigation argument `type`, inside a screen with a styled app
 * bar. onCreateView inflates the binding, connects AppBarViewModel, posts the app bar and status
 * bar styling, and wires the back icon. Only after that does onViewCreated configure the WebView
 * and load the page. That order matters because `binding` is assigned in onCreateView and read in
 * onViewCreated.
 */
package com.ixdanor.ciao.android.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ixdanor.ciao.android.R
import com.ixdanor.ciao.android.base.BaseFragment
import com.ixdanor.ciao.android.databinding.FragmentWebViewBinding
import com.ixdanor.ciao.android.utils.common.AppUtils
import com.ixdanor.ciao.android.viewmodels.AppBarViewModel

class WebViewFragment : BaseFragment() {

    private lateinit var binding: FragmentWebViewBinding

    /**
     * The `type` string picks both the loaded URL and the app bar title, so both `when` blocks
     * must list the same keys, "privacy" and "terms".
     */
    private val args: WebViewFragmentArgs by navArgs()

    private val appBarViewModel: AppBarViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_web_view, container, false)
        binding.appBar.setViewModel(appBarViewModel)
        // Setting the lifecycle owner lets the bound app bar observe the LiveData values posted in
        // updateAppBar; without it those posts would not reach the views.
        binding.lifecycleOwner = viewLifecycleOwner

        updateContent()

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        mainActivity.setShowSplashBackToMain(true)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.webView.settings.javaScriptEnabled = true
        // With LOAD_NO_CACHE, every load fetches the page from the network rather than the WebView
        // cache.
        binding.webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        binding.webView.loadUrl(
            when (args.type) {
                "privacy" -> {
                    "https://app.example/privacy-policy"
                }
                "terms" -> {
                    "https://app.example/terms-of-service"
                }
                else -> {
                    ""
                }
            }
        )
    }

    private fun updateContent() {
        updateStatusBar()
        updateAppBar()
        binding.appBar.iconStart.setOnClickListener {
            val navController = findNavController()
            // Navigate up only while this fragment is the current destination, so a repeated tap
            // after leaving does not pop a different screen.
            if (navController.currentDestination?.id != R.id.web_view_fragment) return@setOnClickListener
            navController.navigateUp()
        }
    }

    private fun updateAppBar() {

        // postValue hands each value to the main thread, so the views update on a later frame
        // rather than immediately.
        appBarViewModel.appBarIcon.postValue(R.mipmap.ic_back)
        appBarViewModel.appBarTitleColor.postValue(R.color.app_by_pass_action_bar_title_color)
        appBarViewModel.appBarTitleTextSize.postValue(
            resources.getDimension(R.dimen.common_action_bar_title_text_size)
        )
        appBarViewModel.appBarTitle.postValue(
            resources.getString(
                when (args.type) {
                    "privacy" -> R.string.slide_menu_item_privacy
                    "terms" -> R.string.slide_menu_item_terms
                    else -> R.string.app_name
                }
            )
        )
        appBarViewModel.appBarBackgroundColor.postValue(R.color.main_disconnect_background)
    }

    private fun updateStatusBar() {
        AppUtils.setStatusBarColor(activity, R.color.app_by_pass_status_bar_color)
    }

}
