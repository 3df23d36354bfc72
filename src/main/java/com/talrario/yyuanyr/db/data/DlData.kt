package com.talrario.yyuanyr.db.data

/**
 * One two-hour period of the food page, filled by Gson from ScienceFoodFragment's foodJson.
 */
class DlData(
    var id: String = "",
    var name: String = "",
    var jingluo: String = "",
    var time: String = "",
    var tips: String = "",
    var shichen: String = ""
)
