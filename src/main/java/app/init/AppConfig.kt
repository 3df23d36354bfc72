package app.init

object AppConfig {
    /** The app's key, appended to the agreement and privacy page urls. */
    const val appKey = "yyuanyr"
}
