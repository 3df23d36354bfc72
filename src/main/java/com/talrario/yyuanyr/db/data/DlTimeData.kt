package com.talrario.yyuanyr.db.data

/**
 * A period from startTime to endTime (hours); index is its position in the food page's lists.
 */
data class DlTimeData(val name: String, val startTime: Int, val endTime: Int, val index: Int)
