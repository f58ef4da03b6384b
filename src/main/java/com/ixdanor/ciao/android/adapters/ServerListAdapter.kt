/*
 * Shows ServerInfo rows and reports the tapped row's server zone to a listener. The adapter's
 * listener is copied into each holder when the holder is created. setServerListCallBack must
 * therefore run before rows are built, because holders created earlier keep the listener they got,
 * which may be null.
 */
package com.ixdanor.ciao.android.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdanor.ciao.android.bean.ServerInfo
import com.ixdanor.ciao.android.databinding.ServerListItemBinding
import com.sdk.ssmod.api.http.beans.FetchResponse

class ServerListAdapter : ListAdapter<ServerInfo, RecyclerView.ViewHolder>(ServerListDiffCallback()) {

    private var serverListCallBack: IServerListItemCallback? = null

    fun setServerListCallBack(serverListCallBack: IServerListItemCallback?) {
        this.serverListCallBack = serverListCallBack
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ServerListItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // Passes the current listener to each new holder; rebinding does not update it.
        val serverListViewHolder = ServerListViewHolder(binding)
        serverListViewHolder.serverListCallBack = serverListCallBack
        return serverListViewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as ServerListViewHolder).bind(item)
    }

    interface IServerListItemCallback {
        fun onItemClick(serverZone: FetchResponse.ServerZone)
    }

    class ServerListViewHolder(private val binding: ServerListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.setClickListener {
                // Nothing happens on a click when info, its serverZone or the listener is null.
                binding.info?.serverZone?.let {
                    serverListCallBack?.onItemClick(it)
                }
            }
        }

        /**
         * Read when the click happens, so a value assigned after init still takes effect.
         */
        var serverListCallBack: IServerListItemCallback? = null

        fun bind(item: ServerInfo) {
            binding.apply {
                info = item
                executePendingBindings()
            }
        }

    }

}
