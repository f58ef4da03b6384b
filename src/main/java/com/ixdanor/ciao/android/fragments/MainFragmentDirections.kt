/*
 * Builds the NavDirections for the four navigation actions that leave the main fragment. Three
 * carry no arguments and wrap only an action id in ActionOnlyNavDirections. The web view action
 * also packs its type string into a Bundle. The private constructor means callers use only the
 * companion factories.
 */
package com.ixdanor.ciao.android.fragments

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ixdanor.ciao.android.R

class MainFragmentDirections private constructor() {
  /**
   * As a data class, two instances with the same type compare equal and share a hash code.
   */
  private data class ActionMainFragmentToWebViewFragment(
    private val type: String
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_main_fragment_to_web_view_fragment

    public override fun getArguments(): Bundle {
        val result = Bundle()
        // The Bundle key "type" has to match the argument name the destination reads, or the value
        // is not found there.
        result.putString("type", this.type)
        return result
      }
  }

  public companion object {
    public fun actionMainFragmentToAppBypassFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_main_fragment_to_app_bypass_fragment)

    public fun actionMainFragmentToServerListFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_main_fragment_to_server_list_fragment)

    public fun actionMainFragmentToWebViewFragment(type: String): NavDirections =
        ActionMainFragmentToWebViewFragment(type)

    public fun actionMainFragmentToFaqFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_main_fragment_to_faq_fragment)
  }
}
