package com.ixdanor.ciao.android.bean

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One slide menu entry; menuId picks the target screen.
 */
data class SlideMenuInfo(
    val menuId: Int,
    @DrawableRes val imgRes: Int,
    @StringRes val stringRes: Int,
    val isLastOne: Boolean = false
)
