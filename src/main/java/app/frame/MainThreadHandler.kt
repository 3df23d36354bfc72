/*
 * Builds a holder for an asynchronous Handler on the main looper once, when the class loads. It
 * falls back to a plain Handler when no async form can be found.
 */
package app.frame

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

abstract class MainThreadHandler() {
    companion object {
        /**
         * Any exception during creation leaves this null instead of failing class initialization.
         */
        private val mainThreadHandler = runCatching {
            HandlerHolder(createMainHandler(Looper.getMainLooper()))
        }.getOrNull()

        @JvmStatic
        @Suppress("DEPRECATION")
        fun createMainHandler(looper: Looper): Handler {
            // On API 28 and up, the public createAsync factory is called by reflection. Older
            // versions look for the hidden three-argument constructor that takes an async flag.
            return if (Build.VERSION.SDK_INT >= 28) {
                val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                method.invoke(null, looper)
            } else {
                val asyncConstructor = try {
                    Handler::class.java.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        java.lang.Boolean.TYPE
                    )
                } catch (e: NoSuchMethodException) {
                    //如果没有异步Handler
                    return Handler(looper)
                }
                asyncConstructor.newInstance(looper, null, java.lang.Boolean.TRUE)
            } as Handler
        }

        @Volatile
        private var choreographer: Choreographer? = null
    }

}
