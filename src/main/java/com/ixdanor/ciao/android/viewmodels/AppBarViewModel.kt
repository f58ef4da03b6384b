/*
 * Holds the app bar's title, title color and text size, start and end icons and background color
 * as separate observable values, each empty until set.
 */
package com.ixdanor.ciao.android.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class AppBarViewModel : ViewModel() {
    val appBarTitle = MutableLiveData<String>()
    val appBarTitleColor = MutableLiveData<Int>()
    val appBarIcon = MutableLiveData<Int>()
    val appBarIconEnd = MutableLiveData<Int>()
    val appBarTitleTextSize = MutableLiveData<Float>()
    val appBarBackgroundColor = MutableLiveData<Int>()
}
