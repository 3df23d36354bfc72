/*
 * Shares one GMT TimeZone instance as a static Java field.
 */
package app.time

import java.util.TimeZone

object GmtZone {
    @JvmField
    val GMT: TimeZone = TimeZone.getTimeZone("GMT")
}
