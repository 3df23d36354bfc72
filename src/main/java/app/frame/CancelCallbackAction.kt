/*
 * Ignores the Throwable it receives. removeCallbacks does nothing if the callback already ran or
 * was never posted.
 */
package app.frame

import kotlin.jvm.internal.Lambda
import runnables.CallbackRunnable

/**
 * 取消时移除已投递到 Handler 的回调
 */
class CancelCallbackAction(private val holder: HandlerHolder, private val callback: CallbackRunnable) : Lambda<Unit>(1),
    (Throwable?) -> Unit {
    override fun invoke(it: Throwable?) {
        //取消主线程回调
        holder.handler.removeCallbacks(callback)
    }
}
