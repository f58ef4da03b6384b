/*
 * Matches app rows by package name and redraws a row only when its label or bypass toggle changed;
 * the icon is never compared.
 */
package com.ixdanor.ciao.android.adapters

import androidx.recyclerview.widget.DiffUtil
import com.ixdanor.ciao.android.bean.AppInfo

class AppByPassDiffCallback : DiffUtil.ItemCallback<AppInfo>() {
    override fun areItemsTheSame(oldItem: AppInfo, newItem: AppInfo): Boolean {
        return oldItem.packageName == newItem.packageName
    }

    override fun areContentsTheSame(oldItem: AppInfo, newItem: AppInfo): Boolean {
        return oldItem.label == newItem.label && oldItem.appBypass == newItem.appBypass
    }
}
