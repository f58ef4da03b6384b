package com.ixdanor.ciao.android.bean

/**
 * Information about the app's user; nothing reads its members yet.
 */
class UserInfo
