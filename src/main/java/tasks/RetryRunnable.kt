package tasks

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import app.clicks.PlatformApi
import app.init.AppKeys
import com.talrario.yyuanyr.App

/** Kind 0: asks again to pin the widget to the home screen (after the user removed it). */
class RetryRunnable(private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) {
            val manager = AppWidgetManager.getInstance(App.instance)
            val provider = ComponentName(App.instance, AppKeys.widgetProviderClass)
            PlatformApi.requestPinWidget(manager, provider, null, null)
        }
    }
}
