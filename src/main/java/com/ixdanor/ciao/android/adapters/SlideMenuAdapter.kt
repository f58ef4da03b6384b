/*
 * Builds the side menu list and turns a tap on an entry into an action chosen by its menuId. Ids 0
 * to 4 map to navigation directions from the main fragment: app bypass, server list, privacy and
 * terms in a web view, and FAQ. Id 5 opens an email composer and any other id does nothing.
 * Navigation runs only while the current destination is the main fragment. The server list entry
 * is also gated by CoreStateUtils.enableToServerList.
 */
package com.ixdanor.ciao.android.adapters

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavDirections
import androidx.navigation.findNavController
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdanor.ciao.android.R
import com.ixdanor.ciao.android.bean.SlideMenuInfo
import com.ixdanor.ciao.android.databinding.SlideMenuItemBinding
import com.ixdanor.ciao.android.fragments.MainFragmentDirections
import com.ixdanor.ciao.android.utils.CoreStateUtils
import com.ixdanor.ciao.android.utils.common.LogUtils
import com.ixdanor.ciao.android.utils.common.ToastUtils

class SlideMenuAdapter : ListAdapter<SlideMenuInfo, RecyclerView.ViewHolder>(SlideMenuDiffCallback()) {

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = SlideMenuItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return SlideMenuViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as SlideMenuViewHolder).bind(item)
    }

    class SlideMenuViewHolder(private val binding: SlideMenuItemBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            // view is the clicked row; it supplies the resources and context and is used to find
            // the NavController.
            binding.setClickListener { view ->
                binding.info?.let {
                    navigateToTarget(it, view)
                }
            }
        }

        private fun navigateToTarget(info: SlideMenuInfo, view: View) {
            // Entries that do not navigate return from the function inside their branch, so
            // direction is only reached for ids 0 to 4.
            val direction: NavDirections? = when(info.menuId) {
                0 -> {
                    MainFragmentDirections.actionMainFragmentToAppBypassFragment()
                }
                1 -> {

                    // When this check fails, the user sees a toast and no navigation happens.
                    if (!CoreStateUtils.enableToServerList()) {
                        ToastUtils.showToast(
                            view.resources.getString(R.string.toast_for_connecting_to_server_list),
                            view.context
                        )
                        return
                    }
                    MainFragmentDirections.actionMainFragmentToServerListFragment()
                }
                2 -> {
                    // The same web view destination serves both pages and is told which one by its
                    // string argument.
                    MainFragmentDirections.actionMainFragmentToWebViewFragment("privacy")
                }
                3 -> {
                    MainFragmentDirections.actionMainFragmentToWebViewFragment("terms")
                }
                4 -> {
                    MainFragmentDirections.actionMainFragmentToFaqFragment()
                }
                5 -> {
                    openSystemEmail(view)
                    return
                }
                else -> {
                    return
                }
            }
            // Each action is defined from the main fragment. If another tap has already moved the
            // controller elsewhere, or it has no current destination, the function returns without
            // navigating.
            direction?.let {
                val navController = view.findNavController()
                navController.currentDestination?.let {
                    // This return leaves navigateToTarget itself, because let is inline.
                    if (it.id != R.id.main_fragment) {
                        return
                    }
                } ?: run {
                    return
                }
                navController.navigate(it)
            }
        }

        fun bind(item: SlideMenuInfo) {
            binding.apply {
                info = item
                executePendingBindings()
            }
        }

        private fun openSystemEmail(view: View) {
            val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
                // NEW_TASK allows the start from any context, not only an Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                data = Uri.parse("mailto:contact@mail.example")
                // The subject is the feedback_email_subject string with the app name formatted
                // into it.
                putExtra(
                    Intent.EXTRA_SUBJECT,
                    view.resources.getString(
                        R.string.feedback_email_subject,
                        view.resources.getString(R.string.app_name)
                    )
                )
            }
            // resolveActivity returns null when no app handles this intent, and startActivity
            // would then throw ActivityNotFoundException, so that case is only logged.
            if (view.context.packageManager.resolveActivity(emailIntent, 0) == null) {
                LogUtils.d("SlideMenuAdapter", "there's no email apps installed on this device")
            } else {
                view.context.startActivity(emailIntent)
            }
        }

    }

    companion object
}
