package util

import java.text.SimpleDateFormat

object DateFormats {
    /** The check-in date form "yyyy-MM-dd". */
    @JvmField
    val formatter = SimpleDateFormat("yyyy-MM-dd")
}
