/*
 * Holds the signed-in user, or null, as app-wide observable LiveData.
 */
package com.ixdanor.ciao.android.user

import androidx.lifecycle.MutableLiveData

import com.ixdanor.ciao.android.bean.UserInfo

object UserManager {

    val userInfoAsLiveData = MutableLiveData<UserInfo?>()
}
