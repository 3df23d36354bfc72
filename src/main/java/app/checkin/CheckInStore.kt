package app.checkin

import android.content.SharedPreferences
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The daily check-in of the mine page: the date of the last check-in ("yyyy-MM-dd") and the
 * streak of days in a row that ends there.
 */
class CheckInStore(@JvmField val prefs: SharedPreferences) {
    @JvmField
    val dateKey = "last_sign_date"
    @JvmField
    val countKey = "sign_count"

    companion object {
        @JvmStatic
        fun today(): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
    }

    /** The stored streak while the last check-in was today or yesterday, else 0. */
    fun getSignedDays(): Int {
        val lastDate = prefs.getString(dateKey, null) ?: return 0
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) }
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return if (lastDate == today() || lastDate == format.format(yesterday.time)) prefs.getInt(countKey, 0) else 0
    }
}
