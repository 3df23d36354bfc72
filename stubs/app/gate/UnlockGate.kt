// Stand-in for the ad service's unlock (rewarded) ad: shows no ad and unlocks at once, as a watched ad would.
package app.gate

import android.view.ViewGroup

object UnlockGate {
    @JvmStatic
    fun show(container: ViewGroup, callback: () -> Any?) {
        callback()
    }
}
