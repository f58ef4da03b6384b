/*
 * Gives each screen a coroutine scope tied to its lifecycle and one shared size basis for
 * CustomAdapt screen adaptation.
 */
package com.ixdanor.ciao.android.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.ixdanor.ciao.android.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext
import me.jessyan.autosize.internal.CustomAdapt

/**
 * Base of the app's screens, which all live in MainActivity.
 */
abstract class BaseFragment : Fragment(), CustomAdapt, CoroutineScope {

    /**
     * Coroutines started with launch are cancelled when the fragment is destroyed.
     */
    override val coroutineContext: CoroutineContext
        get() = lifecycleScope.coroutineContext

    /**
     * The hosting activity; throws when the fragment is not attached.
     */
    val mainActivity: MainActivity
        get() = requireActivity() as MainActivity

    // Screen adaptation: based on a 720dp height, as in MainActivity
    override fun getSizeInDp(): Float {
        // Because isBaseOnWidth returns false, this value is the design height, so dp sizes scale
        // with screen height rather than width.
        return 720f
    }

    override fun isBaseOnWidth(): Boolean {
        return false
    }
}
