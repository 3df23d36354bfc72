// Stand-in for the ad service's splash and banner ads: shows no ad and runs each callback as a finished ad would.
package ui

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup

object ViewAnimator {
    /** A banner or interstitial ad in [container]: none is shown, so [callback] runs at once. */
    @JvmStatic
    @JvmOverloads
    fun show(container: ViewGroup, callback: (() -> Any?)? = null) {
        callback?.invoke()
    }

    /** A splash ad of [ms] milliseconds: [callback] runs on the main looper when it would end. */
    @JvmStatic
    fun showWithDuration(ms: Long, container: ViewGroup, callback: () -> Any?) {
        Handler(Looper.getMainLooper()).postDelayed({ callback() }, ms)
    }
}
