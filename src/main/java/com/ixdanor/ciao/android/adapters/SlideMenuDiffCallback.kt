/*
 * Matches menu entries by menuId. A matched entry redraws when any constructor field differs, such
 * as its icon, text or isLastOne.
 */
package com.ixdanor.ciao.android.adapters

import androidx.recyclerview.widget.DiffUtil
import com.ixdanor.ciao.android.bean.SlideMenuInfo

class SlideMenuDiffCallback : DiffUtil.ItemCallback<SlideMenuInfo>() {
    override fun areItemsTheSame(oldItem: SlideMenuInfo, newItem: SlideMenuInfo): Boolean {
        return oldItem.menuId == newItem.menuId
    }

    override fun areContentsTheSame(oldItem: SlideMenuInfo, newItem: SlideMenuInfo): Boolean {
        return oldItem == newItem
    }
}
