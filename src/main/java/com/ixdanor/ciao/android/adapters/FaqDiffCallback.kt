/*
 * Matches FAQ rows by id. Data-class equality covers the constructor fields, including showAnswer,
 * but not clicked.
 */
package com.ixdanor.ciao.android.adapters

import androidx.recyclerview.widget.DiffUtil
import com.ixdanor.ciao.android.bean.FaqInfo

class FaqDiffCallback : DiffUtil.ItemCallback<FaqInfo>() {
    override fun areItemsTheSame(oldItem: FaqInfo, newItem: FaqInfo): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: FaqInfo, newItem: FaqInfo): Boolean {
        return oldItem == newItem
    }
}
