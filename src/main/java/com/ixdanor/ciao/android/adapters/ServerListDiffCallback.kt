/*
 * Matches server rows by id. Data-class equality over every constructor field, selected included,
 * decides whether a matched row redraws.
 */
package com.ixdanor.ciao.android.adapters

import androidx.recyclerview.widget.DiffUtil
import com.ixdanor.ciao.android.bean.ServerInfo

class ServerListDiffCallback : DiffUtil.ItemCallback<ServerInfo>() {
    override fun areItemsTheSame(oldItem: ServerInfo, newItem: ServerInfo): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: ServerInfo, newItem: ServerInfo): Boolean {
        return oldItem == newItem
    }
}
