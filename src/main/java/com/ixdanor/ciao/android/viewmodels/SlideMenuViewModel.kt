/*
 * Supplies the fixed slide menu items, each with an id, icon and label string, as LiveData; every
 * read of slideInfos builds a new list and LiveData.
 */
package com.ixdanor.ciao.android.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixdanor.ciao.android.R
import com.ixdanor.ciao.android.bean.SlideMenuInfo

class SlideMenuViewModel: ViewModel() {
    val slideInfos: LiveData<List<SlideMenuInfo>>
        get() = generateSlideMenu()

    private fun generateSlideMenu(): MutableLiveData<List<SlideMenuInfo>> {
        // menuId runs from 0 to 5 in list order. Only the last item, feedback, sets isLastOne to
        // true.
        val slideMenuInfos = listOf(
            SlideMenuInfo(menuId = 0, imgRes = R.mipmap.ic_app_by_pass, stringRes = R.string.slide_menu_item_apps),
            SlideMenuInfo(menuId = 1, imgRes = R.mipmap.ic_server_list, stringRes = R.string.slide_menu_item_server),
            SlideMenuInfo(menuId = 2, imgRes = R.mipmap.ic_privacy, stringRes = R.string.slide_menu_item_privacy),
            SlideMenuInfo(menuId = 3, imgRes = R.mipmap.ic_terms_of_service, stringRes = R.string.slide_menu_item_terms),
            SlideMenuInfo(menuId = 4, imgRes = R.mipmap.ic_faq, stringRes = R.string.slide_menu_item_faq),
            SlideMenuInfo(
                menuId = 5,
                imgRes = R.mipmap.ic_feedback,
                stringRes = R.string.slide_menu_item_feedback,
                isLastOne = true
            )
        )
        // The returned MutableLiveData already holds the list, so an observer receives it as soon
        // as it subscribes, with no later post.
        return MutableLiveData(slideMenuInfos)
    }
}
