/*
 * Shows the FAQ screen as a list. onCreateView inflates the data-bound layout, points the embedded
 * app bar at AppBarViewModel, attaches a FaqAdapter and feeds it every list that
 * FaqViewModel.faqInfos emits. It then sets the status bar color, pushes the title, icon, colors
 * and text size into the app bar model, and makes the start icon navigate up. Each time the
 * fragment resumes it calls mainActivity.setShowSplashBackToMain(true).
 */
package com.ixdanor.ciao.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.ixdanor.ciao.android.R
import com.ixdanor.ciao.android.adapters.FaqAdapter
import com.ixdanor.ciao.android.base.BaseFragment
import com.ixdanor.ciao.android.databinding.FragmentFaqBinding
import com.ixdanor.ciao.android.utils.common.AppUtils
import com.ixdanor.ciao.android.viewmodels.AppBarViewModel
import com.ixdanor.ciao.android.viewmodels.FaqViewModel

class FaqFragment : BaseFragment() {
    private val appBarViewModel by viewModels<AppBarViewModel>()
    private val faqViewModel by viewModels<FaqViewModel>()

    private lateinit var binding: FragmentFaqBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Attaching the view lifecycle owner lets LiveData bound inside the layout, such as the
        // app bar values, update the views only while this view exists.
        DataBindingUtil.inflate<FragmentFaqBinding>(inflater, R.layout.fragment_faq, container, false).let {
            it.appBar.viewModel = appBarViewModel
            it.lifecycleOwner = viewLifecycleOwner
            val adapter = FaqAdapter()
            it.recycler.adapter = adapter
            subscribeUi(adapter)

            binding = it
        }

        // This must run after binding is assigned above, because updateContent reads
        // binding.appBar; calling it earlier would throw because the lateinit property is not yet
        // set.
        updateContent()

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        mainActivity.setShowSplashBackToMain(true)
    }

    private fun updateContent() {
        updateStatusBar()
        updateAppBar()

        binding.appBar.iconStart.setOnClickListener {
            findNavController().let { navController ->
                if (navController.currentDestination?.id == R.id.faq_fragment) {
                    navController.navigateUp()
                }
            }
        }
    }

    private fun updateAppBar() {
        // postValue delivers each value on the main thread later rather than at once, so the app
        // bar takes these values on a following frame.
        appBarViewModel.appBarIcon.postValue(R.mipmap.ic_back)
        appBarViewModel.appBarTitle.postValue(resources.getString(R.string.slide_menu_item_faq))
        appBarViewModel.appBarTitleColor.postValue(R.color.faq_action_bar_title_color)
        appBarViewModel.appBarTitleTextSize.postValue(
            resources.getDimension(R.dimen.common_action_bar_title_text_size)
        )
        appBarViewModel.appBarBackgroundColor.postValue(R.color.main_disconnect_background)
    }

    private fun updateStatusBar() {
        AppUtils.setStatusBarColor(mainActivity, R.color.faq_status_bar_color)
    }

    private fun subscribeUi(adapter: FaqAdapter) {
        // The observer is scoped to the view lifecycle, so a recreated view subscribes again with
        // its new adapter and the old one is no longer fed.
        faqViewModel.faqInfos.observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }
    }

}
