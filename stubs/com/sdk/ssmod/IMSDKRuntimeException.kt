// Stand-in for the VPN SDK's IMSDKRuntimeException (a device library; not rebuilt here).
package com.sdk.ssmod

class IMSDKRuntimeException(val errorCode: Int, message: String?) : RuntimeException(message)
