// Stand-in for the ad service's inline ad: shows no ad and runs the callback as a finished ad would.
package ui

import android.view.ViewGroup

object ViewUtils {
    @JvmStatic
    fun setup(container: ViewGroup, callback: () -> Any?) {
        callback()
    }
}
