package util

object DeviceUtils {
    /** A stored date "yyyy/MM/dd" as its chart label "MM/dd". */
    @JvmStatic
    fun formatDate(time: String): String = time.substringAfter('/')
}
