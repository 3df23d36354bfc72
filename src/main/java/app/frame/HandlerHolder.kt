package app.frame

import android.os.Handler

/** Holds the main-thread handler that callbacks are posted to and removed from. */
class HandlerHolder(val handler: Handler)
