/*
 * Robolectric tests of personal data and check-ins. Values picked in InfoActivity are expected on
 * the home card and the mine page, and the home card masks them until its eye button is pressed.
 * The health check-in dialog and the daily sign-in both save today's date, and the sign-in streak
 * is kept in the mine fragment's own preferences. Blood-pressure rows are seeded with the
 * healthStore and bpRow helpers defined alongside HealthRecordsTest.
 */
package com.talrario.yyuanyr

import android.graphics.drawable.ColorDrawable
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import com.talrario.yyuanyr.activity.health.*
import com.talrario.yyuanyr.adapter.DkAdapter
import com.talrario.yyuanyr.dialog.InfoDialog
import com.talrario.yyuanyr.main.fragment.MineFragment
import com.talrario.yyuanyr.main.fragment.NewHomeFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class InfoCheckInTest {
    @Before fun setUp() { c_2.setMember(false); c_2.reports.clear() }

    private fun idle() = shadowOf(getMainLooper()).idle()
    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()
    /**
     * Every click is followed by an idle, so dialogs, fragment changes and posted updates land
     * before the next assertion.
     */
    private fun click(root: View, id: Int) { root.findViewById<View>(id).performClick(); idle() }
    /**
     * Today shifted by offset days, formatted yyyy-MM-dd in the default locale. This is the form
     * card_list and last_sign_date are checked against.
     */
    private fun day(offset: Int) = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        .format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, offset) }.time)

    /**
     * Reads the background colour of each laid-out day cell. The cast throws if a cell's
     * background is not a plain ColorDrawable.
     */
    private fun week(page: View) = page.findViewById<RecyclerView>(R.id.rv_week)
        .let { row -> (0 until row.childCount).map { (row.getChildAt(it).background as ColorDrawable).color } }
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }
    private fun home(a: MainActivity) = a.supportFragmentManager.fragments.filterIsInstance<NewHomeFragment>()[0].requireView()
    /**
     * Switches the bottom navigation to the mine page before looking up its fragment.
     */
    private fun mine(a: MainActivity): MineFragment {
        click(a.window.decorView, R.id.mine)
        return a.supportFragmentManager.fragments.filterIsInstance<MineFragment>()[0]
    }

    @Test fun personalDataIsEditedAndShownOnInfoHomeAndMine() {
        val ctl = Robolectric.buildActivity(InfoActivity::class.java).setup()
        val info = ctl.get()
        val root = info.window.decorView
        // One step per wheel position: txt_height's position 30 shows "30", txt_weight's 172 shows
        // "172（cm）", and txt_age's 655 shows "65.5（kg）".
        for ((field, pos) in listOf(R.id.txt_height to 30, R.id.txt_weight to 172, R.id.txt_age to 655)) {
            click(root, field)
            val dialog = info.supportFragmentManager.findFragmentByTag("info") as InfoDialog
            dialog.viewBinding.wheelView.setSelectedPosition(pos)
            // Closing the dialog with its close button still keeps the picked value, as the
            // assertion below shows.
            dialog.viewBinding.ivClose.performClick(); idle()
        }
        click(root, R.id.txt_gender)
        val genderIntent = shadowOf(info).nextStartedActivity
        assertEquals(GenderActivity::class.java.name, genderIntent.component!!.className)
        val gender = Robolectric.buildActivity(GenderActivity::class.java, genderIntent).setup().get()
        click(gender.window.decorView, R.id.btn_male)
        assertEquals(true, gender.isFinishing)
        // The new values are expected only after a pause and resume, once the screen has come back
        // from the gender picker.
        ctl.pause().resume()
        assertEquals(listOf("30", "172（cm）", "65.5（kg）", "男"),
            listOf(R.id.txt_height, R.id.txt_weight, R.id.txt_age, R.id.txt_gender).map { text(root, it) })

        // Four records with statuses 0, 2, 3 and 0. The two status-0 records give success_count
        // "2天", and the other two records give one day each on the remaining counters.
        healthStore("bp_list", bpRow(118, 76), bpRow(150, 95, 2), bpRow(145, 85, 3), bpRow(110, 70))
        val a = main().get()
        val card = home(a)
        // Opening the eye stores isShow true and unmasks the card. Gender shows as "1" after
        // picking male, and the blood type, never set, shows "--".
        click(card, R.id.iv_eye)
        assertEquals(true, d_2.sp.getBoolean("isShow", false))
        assertEquals(listOf("1", "172（cm）", "65.5（kg）", "--"),
            listOf(R.id.gender, R.id.height, R.id.weight, R.id.blood_type).map { text(card, it) })
        val page = mine(a).requireView()
        // The mine page splits 65.5 into "65" and ".5".
        assertEquals(listOf("172", "65", ".5"),
            listOf(R.id.tv_age, R.id.tv_weight_int_number, R.id.tv_weight_decimal).map { text(page, it) })
        assertEquals(listOf("2天", "1天", "1天"), listOf(R.id.success_count, R.id.unknown_count, R.id.fail_count).map { text(page, it) })
    }

    @Test fun homeCardMasksUnlessTheEyeIsOpen() {
        val ids = listOf(R.id.gender, R.id.height, R.id.weight, R.id.blood_type)
        val card = home(main().get())
        // No isShow flag is stored yet, so all four fields start masked.
        assertEquals(List(4) { "****" }, ids.map { text(card, it) })
        click(card, R.id.iv_eye)
        // Unmasked with nothing saved, each field shows a placeholder.
        assertEquals(listOf("--", "-- (cm)", "-- (kg)", "--"), ids.map { text(card, it) })
        click(card, R.id.iv_eye)
        assertEquals(false, d_2.sp.getBoolean("isShow", true))
        assertEquals(List(4) { "****" }, ids.map { text(card, it) })
    }

    @Test fun healthCheckInDialogCountsAndShortcuts() {
        // One record carries every field, so the same text can seed both bp_list and hr_list.
        val rec = { t: String -> """{"status":1,"time":"$t","systolic":"118","diastolic":"76","value":"5.0"}""" }
        d_2.sp.edit().putString("bp_list", "[${rec("2024/05/02")},${rec("2024/05/02")},${rec("2024/05/01")}]")
            .putString("hr_list", "[${rec("2024/05/01")}]").commit()
        val info = Robolectric.buildActivity(InfoActivity::class.java).setup().get()
        val root = info.window.decorView
        // Days are distinct dates, not records: three bp records on two dates give 2 days. bg_list
        // is absent, so it shows 0, and the streak is 0 because card_list is absent.
        assertEquals(listOf("已坚持0天", "已坚持2天", "已坚持0天", "已坚持1天"),
            listOf(R.id.streak, R.id.txt_day2, R.id.txt_day3, R.id.txt_day4).map { text(root, it) })
        click(root, R.id.layout1)
        var dialog = ShadowDialog.getLatestDialog()
        assertEquals("今日健康打卡", dialog.findViewById<TextView>(R.id.tv_message).text)
        dialog.findViewById<View>(R.id.btn_confirm).performClick(); idle()
        assertEquals(false, dialog.isShowing)
        // Confirming stores today once, as a JSON array of date strings, and refreshes the streak
        // text, which is then formatted with a leading space.
        assertEquals("[\"${day(0)}\"]", d_2.sp.getString("card_list", null))
        assertEquals(" 已坚持1天", text(root, R.id.streak))
        click(root, R.id.layout1)
        dialog = ShadowDialog.getLatestDialog()
        assertEquals("今日已打卡", dialog.findViewById<TextView>(R.id.tv_message).text)
        dialog.findViewById<View>(R.id.btn_confirm).performClick(); idle()
        assertEquals(false, dialog.isShowing)
        // A second confirm on the same day adds no duplicate date.
        assertEquals("[\"${day(0)}\"]", d_2.sp.getString("card_list", null))
        val again = Robolectric.buildActivity(InfoActivity::class.java).setup().get().window.decorView
        // A freshly built screen reads the stored list and formats the streak without the leading
        // space.
        assertEquals("已坚持1天", text(again, R.id.streak))
        click(again, R.id.layout1)
        assertEquals("今日已打卡", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_message).text)
        // The other three tiles open the blood-pressure, glucose and heart-rate add screens.
        for ((id, screen) in listOf(R.id.layout2 to BPAddActivity::class, R.id.layout3 to BGAddActivity::class,
                R.id.layout4 to HrAddActivity::class)) {
            click(root, id)
            assertEquals(screen.java.name, shadowOf(info).nextStartedActivity.component!!.className)
        }
    }

    @Test fun dailyCheckInOpensTheCardAndLightsTheWeekRow() {
        val ctl = main()
        val a = ctl.get()
        val page = mine(a).requireView()
        click(page, R.id.btn_sign_in)
        val cardIntent = shadowOf(a).nextStartedActivity
        assertEquals(CardActivity::class.java.name, cardIntent.component!!.className)
        val card = Robolectric.buildActivity(CardActivity::class.java, cardIntent).setup().get().window.decorView
        // The card shows today's date with US month names, as "MMM/yyyy" and "dd".
        assertEquals(listOf("MMM/yyyy", "dd").map { SimpleDateFormat(it, Locale.US).format(Date()) },
            listOf(R.id.tv_month, R.id.tv_day).map { text(card, it) })
        assertEquals("[\"${day(0)}\"]", d_2.sp.getString("card_list", null))
        // The mine page refreshes the streak and week row only after a pause and resume.
        ctl.pause().resume(); idle()
        assertEquals(" 1 ", text(page, R.id.tv_combo_days))
        // After a first sign-in, only the first cell of the week row is lit.
        assertEquals(listOf(DkAdapter.LIT) + List(6) { DkAdapter.UNLIT }, week(page))
    }

    @Test fun checkInStreakRules() {
        val ctl = main()
        val a = ctl.get()
        val mine = mine(a)
        // last_sign_date and sign_count live in the fragment's check-in store.
        val prefs = mine.checkInStore!!.prefs
        // A last sign-in of yesterday keeps a count of 4 (shown " 4 ") and signing in makes it 5.
        // Two days ago shows " 0 " and signing in restarts the count at 1.
        for ((last, shown, expected) in listOf(Triple(day(-1), " 4 ", 5), Triple(day(-2), " 0 ", 1))) {
            prefs.edit().putString("last_sign_date", last).putInt("sign_count", 4).commit()
            ctl.pause().resume(); idle()
            assertEquals(shown, text(mine.requireView(), R.id.tv_combo_days))
            // The number of lit week cells must match the shown count.
            assertEquals(shown.trim().toInt(), week(mine.requireView()).count { it == DkAdapter.LIT })
            click(mine.requireView(), R.id.btn_sign_in)
            assertEquals(day(0), prefs.getString("last_sign_date", null))
            assertEquals(expected, prefs.getInt("sign_count", 0))
            assertEquals(CardActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        }
        // Signing in twice on one day only shows a toast: no card screen opens and the count stays
        // at 1.
        click(mine.requireView(), R.id.btn_sign_in)
        assertEquals("今日已打卡", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(a).nextStartedActivity)
        assertEquals(1, prefs.getInt("sign_count", 0))
    }
}
