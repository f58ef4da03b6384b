/*
 * Shows a list of AppInfo rows in a RecyclerView and diffs list updates through
 * AppByPassDiffCallback. Each holder inflates one AppByPassItemBinding, sets its info variable on
 * bind and flushes the binding at once. A click anywhere on the row is forwarded to the row's
 * toggle.
 */
package com.ixdanor.ciao.android.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdanor.ciao.android.bean.AppInfo
import com.ixdanor.ciao.android.databinding.AppByPassItemBinding

class AppByPassAdapter : ListAdapter<AppInfo, RecyclerView.ViewHolder>(AppByPassDiffCallback()) {

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = AppByPassItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return AppByPassViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as AppByPassViewHolder).bind(item)
    }

    class AppByPassViewHolder(private val binding: AppByPassItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // Set once per holder. performClick runs the toggle's own click handling, so a tap on
            // the row and a tap on the toggle act alike.
            binding.setClickListener {
                binding.appToggle.performClick()
            }
        }
        fun bind(item: AppInfo) {
            binding.apply {
                info = item
                // Applies the new info now instead of on the next frame, so a recycled row does
                // not show the previous item's data while it is measured.
                executePendingBindings()
            }
        }

    }

}
