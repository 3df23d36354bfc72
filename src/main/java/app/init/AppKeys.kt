package app.init

import com.talrario.yyuanyr.widget.YrWidgetProvider

object AppKeys {
    /** The widget's receiver, for its click and update intents. */
    val widgetProviderClass = YrWidgetProvider::class.java
}
