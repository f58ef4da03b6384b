/*
 * Navigation arguments for the web view screen, holding one required string, "type". fromBundle
 * rebuilds them from the fragment's argument bundle and rejects a missing or null value with
 * IllegalArgumentException.
 */
package com.ixdanor.ciao.android.fragments

import android.os.Bundle
import androidx.navigation.NavArgs
import java.lang.IllegalArgumentException
import kotlin.String
import kotlin.jvm.JvmStatic

/**
 * Arguments of web_view_fragment: "type" is "privacy" or "terms".
 */
public data class WebViewFragmentArgs(
  public val type: String
) : NavArgs {
  public companion object {
    /**
     * Found by navArgs() through reflection, so it must stay a static method.
     */
    @JvmStatic
    public fun fromBundle(bundle: Bundle): WebViewFragmentArgs {
      // Makes the bundle unparcel its values with this app's class loader.
      bundle.setClassLoader(WebViewFragmentArgs::class.java.classLoader)
      val __type : String?
      if (bundle.containsKey("type")) {
        __type = bundle.getString("type")
        if (__type == null) {
          throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
      }
      return WebViewFragmentArgs(__type)
    }
  }
}
