/*
 * Robolectric tests of the blood-pressure, glucose and heart-rate records: add screens turn a
 * wheel position into a value and a state label and save it, history screens list the stored
 * records, and the home pager charts them. Records are stored as JSON arrays under bp_list,
 * bg_list and hr_list, and every assertion here expects the newest record first. The top-level
 * helpers build MainActivity and write or read those arrays. Each test first clears c_2.reports
 * and calls c_2.setMember(false), so state left by another test does not leak in.
 */
package com.talrario.yyuanyr

import android.app.Activity
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import com.github.gzuliyujiang.wheelview.widget.WheelView
import com.google.gson.JsonParser
import com.talrario.yyuanyr.activity.health.BGAddActivity
import com.talrario.yyuanyr.activity.health.BGHistoryActivity
import com.talrario.yyuanyr.activity.health.BPAddActivity
import com.talrario.yyuanyr.activity.health.BPHistoryActivity
import com.talrario.yyuanyr.activity.health.HRHistoryActivity
import com.talrario.yyuanyr.activity.health.HrAddActivity
import com.talrario.yyuanyr.main.fragment.HealthFragment
import com.talrario.yyuanyr.main.fragment.NewHomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

// Shared by the three health test files.
/** MainActivity as the splash hands over to it, on the page of the bottom-navigation item [navId]. */
fun healthMain(navId: Int): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup().also {
    // Clicking the item only queues the page switch; idling the main looper runs that queued work
    // before the caller looks up the page's views.
    it.get().findViewById<View>(navId).performClick()
    shadowOf(getMainLooper()).idle()
}
/** Stored records, in the JSON the add screens write. */
fun healthStore(key: String, vararg rows: String) = d_2.sp.edit().putString(key, rows.joinToString(",", "[", "]")).commit()
/**
 * The two pressures are written as JSON strings and status as a number, in the same shape the add
 * screen saves. Status defaults to 0 and the date to 2024/05/01.
 */
fun bpRow(s: Int, d: Int, st: Int = 0, time: String = "2024/05/01") = """{"status":$st,"time":"$time","systolic":"$s","diastolic":"$d"}"""
fun valueRow(v: Any, st: Int = 0, time: String = "2024/05/01") = """{"status":$st,"time":"$time","value":"$v"}"""
fun View.shownText(id: Int) = findViewById<TextView>(id).text.toString()
/**
 * Searches the whole window, so views inside included layouts are found as well.
 */
fun Activity.shownText(id: Int) = window.decorView.shownText(id)

@RunWith(RobolectricTestRunner::class)
class HealthRecordsTest {
    // The yyyy/MM/dd date that the add screens write into each record's "time" field, as the
    // stored-record assertions expect.
    private val today = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd"))

    @Before
    fun reset() {
        c_2.reports.clear()
        c_2.setMember(false)
    }

    /** "value/status/time" of each stored record, in stored order. */
    private fun stored(key: String, vararg fields: String) =
        JsonParser.parseString(d_2.sp.getString(key, "")).asJsonArray.map { r -> fields.joinToString("/") { r.asJsonObject[it].asString } }

    // Mode 0, 1 and 2 are the blood-pressure, glucose and heart-rate pages. first() throws if that
    // page has not been created yet.
    private fun page(main: MainActivity, mode: Int) =
        main.supportFragmentManager.fragments.filterIsInstance<HealthFragment>().first { it.mode == mode }

    // Each call takes the next queued intent, so a second call sees the next start, not the same
    // one. The !! fails on an intent that has no component.
    private fun started(a: Activity) = shadowOf(a).nextStartedActivity.component!!.className

    @Test
    fun bloodPressureIsAddedFromTheHomePager() {
        val main = healthMain(R.id.home).get()
        for ((s, d, label) in listOf(Triple(118, 76, "血压正常"), Triple(150, 95, "高血压"))) {
            page(main, 0).viewBinding.bpRecordButton.performClick()
            // The add screen is built from the intent the home button queued, so it gets any
            // extras the home page attached.
            val add = Robolectric.buildActivity(BPAddActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
            // Wheel positions equal the readings: position 118 selects a systolic of 118.
            add.viewBinding.systolicWheel.setSelectedPosition(s)
            add.viewBinding.diastolicWheel.setSelectedPosition(d)
            assertEquals(label, add.shownText(R.id.state_text))
            add.viewBinding.confirm.performClick()
            // 1001 is the blood-pressure result code; glucose uses 2001 and heart rate 3001.
            assertEquals(1001, shadowOf(add).resultCode)
            assertTrue(add.isFinishing)
        }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        // The 150/95 pair was saved second but is stored first, with status 2; the normal 118/76
        // pair has status 0.
        assertEquals(listOf("150/95/2/$today", "118/76/0/$today"), stored("bp_list", "systolic", "diastolic", "status", "time"))
        val add = Robolectric.buildActivity(BPAddActivity::class.java).setup().get()
        add.viewBinding.history.performClick()
        assertEquals(BPHistoryActivity::class.java.name, started(add))
    }

    @Test
    fun bloodGlucoseIsAdded() {
        for ((position, label) in listOf(50 to "血糖正常", 72 to "糖尿病风险")) {
            val add = Robolectric.buildActivity(BGAddActivity::class.java).setup().get()
            // Position 50, which reads 5.0, is the wheel's initial selection, so the first pass
            // keeps it without setting anything.
            if (position != 50) add.viewBinding.glucoseWheel.setSelectedPosition(position)
            assertEquals(label, add.shownText(R.id.state_text))
            add.viewBinding.confirm.performClick()
            assertEquals(2001, shadowOf(add).resultCode)
            assertTrue(add.isFinishing)
        }
        // The wheel counts in tenths: position 72 is stored as "7.2" with status 2.
        assertEquals(listOf("7.2/2/$today", "5.0/0/$today"), stored("bg_list", "value", "status", "time"))
        val add = Robolectric.buildActivity(BGAddActivity::class.java).setup().get()
        add.viewBinding.history.performClick()
        assertEquals(BGHistoryActivity::class.java.name, started(add))
    }

    @Test
    fun heartRateIsSavedFromItsCard() {
        for ((value, label) in listOf(72 to "心率正常", 110 to "心率过速")) {
            val add = Robolectric.buildActivity(HrAddActivity::class.java).setup().get()
            add.findViewById<WheelView>(R.id.picker_view).setSelectedPosition(value)
            // For heart rate, submit does not save. It opens a card dialog, and only that card's
            // save button stores the reading and finishes the screen.
            add.findViewById<View>(R.id.btn_submit).performClick()
            val card = ShadowDialog.getLatestDialog()
            assertEquals("$value $label", card.window!!.decorView.run { shownText(R.id.tv_value) + " " + shownText(R.id.tv_state) })
            card.findViewById<View>(R.id.btn_save).performClick()
            assertEquals(3001, shadowOf(add).resultCode)
            assertTrue(add.isFinishing)
            assertFalse(card.isShowing)
        }
        assertEquals(listOf("110/2/$today", "72/0/$today"), stored("hr_list", "value", "status", "time"))
        // Cancel closes the card only; the report button opens the history.
        val add = Robolectric.buildActivity(HrAddActivity::class.java).setup().get()
        add.findViewById<View>(R.id.btn_submit).performClick()
        ShadowDialog.getLatestDialog().run { findViewById<View>(R.id.btn_cancel).performClick(); assertFalse(isShowing) }
        assertFalse(add.isFinishing)
        // Still two records, so cancelling the card saved nothing.
        assertEquals(2, stored("hr_list", "value").size)
        add.findViewById<View>(R.id.to_result).performClick()
        assertEquals(HRHistoryActivity::class.java.name, started(add))
    }

    @Test
    fun historiesShowEachRecordOrTheEmptyView() {
        // Each entry is a history screen, the view it shows when there are no records, and the ids
        // read from each row in order. The glucose screen uses a different empty-view id from the
        // other two.
        val screens = listOf(
            Triple(BPHistoryActivity::class.java, R.id.ly_no_data, intArrayOf(R.id.tv_time, R.id.tv_systolic, R.id.tv_diastolic, R.id.tv_state)),
            Triple(BGHistoryActivity::class.java, R.id.empty_view, intArrayOf(R.id.tv_time, R.id.tv_bg_value, R.id.tv_state)),
            Triple(HRHistoryActivity::class.java, R.id.ly_no_data, intArrayOf(R.id.tv_time, R.id.tv_hr_value, R.id.tv_state)))
        fun rows(c: Class<out Activity>, empty: Int, ids: IntArray): List<String> {
            val a = Robolectric.buildActivity(c).setup().get()
            shadowOf(getMainLooper()).idle()
            // The history screens name their list either rv_content or recycler_view. Only
            // attached children are read, so a row counts only once it has been laid out.
            val list = (a.findViewById<View>(R.id.rv_content) ?: a.findViewById(R.id.recycler_view)) as RecyclerView
            val rows = (0 until list.childCount).map { i -> ids.joinToString(" ") { list.getChildAt(i).shownText(it) } }
            // The empty view must be visible exactly when the list shows no rows.
            assertEquals(rows.isEmpty(), a.findViewById<View>(empty).visibility == View.VISIBLE)
            return rows
        }
        // No key has been written yet, so every screen starts empty.
        for ((c, empty, ids) in screens) assertEquals(emptyList<String>(), rows(c, empty, ids))
        // Each history lists rows in stored order, so the 2024/05/02 row stored first is shown
        // first.
        healthStore("bp_list", bpRow(150, 95, 2, "2024/05/02"), bpRow(118, 76))
        healthStore("bg_list", valueRow(7.2, 2, "2024/05/02"), valueRow(5.0))
        healthStore("hr_list", valueRow(110, 2, "2024/05/02"), valueRow(72))
        val expected = listOf(
            listOf("2024/05/02 150 95 高血压", "2024/05/01 118 76 血压正常"),
            listOf("2024/05/02 7.2 糖尿病风险", "2024/05/01 5.0 血糖正常"),
            listOf("2024/05/02 110 心率过速", "2024/05/01 72 心率正常"))
        for ((i, s) in screens.withIndex()) assertEquals(expected[i], rows(s.first, s.second, s.third))
    }

    @Test
    fun homePagerChartsTheLatestRecords() {
        // Eight high readings: systolic 150 down to 143 with dates 2024/05/08 down to 2024/05/01.
        // Only the first seven are expected on the chart.
        healthStore("bp_list", *Array(8) { bpRow(150 - it, 95, 2, "2024/05/0${8 - it}") })
        healthStore("hr_list", valueRow(72))
        val main = healthMain(R.id.home).get()
        val home = main.supportFragmentManager.fragments.filterIsInstance<NewHomeFragment>().single().requireView()
        val bp = page(main, 0).viewBinding
        // The header shows the first stored record, 150/95.
        assertEquals("150(mmHg) 95(mmHg) 中度：高血压", "${bp.tvSystolic.text} ${bp.tvDiastolic.text} ${bp.tvBpLevel.text}")
        val sets = bp.bpChart.data.dataSets
        // The systolic series holds 150 through 144; the eighth record, 143, is left out. The
        // second data set also has seven entries.
        assertEquals((150 downTo 144).map { it.toFloat() }, sets[0].entries.map { it.y })
        assertEquals(7, sets[1].entries.size)
        // Each pager page has its own title view, and only the current page's title should be
        // visible.
        val titles = intArrayOf(R.id.no_title_bp, R.id.no_title_h, R.id.no_title_third)
        val pager = home.findViewById<ViewPager2>(R.id.view_pager)
        // Page 0 is already current, so the loop only moves to pages 1 and 2.
        for (p in 1..2) {
            pager.currentItem = p
            shadowOf(getMainLooper()).idle()
            assertEquals(listOf(0, 1, 2).map { if (it == p) View.VISIBLE else View.GONE }, titles.map { home.findViewById<View>(it).visibility })
        }
        val bg = page(main, 1).viewBinding
        // bg_list was never written, so the glucose page shows its no-record texts and its chart
        // has no data.
        assertEquals("最近血糖暂未记录，先去添加", bg.tvBgLevel.text.toString())
        assertEquals("没有获取到血糖数据哦~", bg.bgChart.noDataText)
        assertNull(bg.bgChart.data)
        val hr = page(main, 2).viewBinding
        assertEquals("72(次/分) 心率平稳", "${hr.tvHeartRate.text} ${hr.tvHrLevel.text}")
        assertEquals(listOf(72f), hr.hrChart.data.dataSets[0].entries.map { it.y })
        // Each card's history and record buttons must start their own screen. started() takes one
        // intent per click.
        for ((button, target) in listOf(bp.bpButton to BPHistoryActivity::class.java, bp.bpRecordButton to BPAddActivity::class.java,
                bg.bgButton to BGHistoryActivity::class.java, bg.bgRecordButton to BGAddActivity::class.java,
                hr.hrButton to HRHistoryActivity::class.java, hr.hrRecordButton to HrAddActivity::class.java)) {
            button.performClick()
            assertEquals(target.name, started(main))
        }
    }

    @Test
    fun emptyListsShowNoDataAndThePagesSurviveRecreation() {
        // Writes "[]" under each key, so the pages read empty lists rather than missing keys.
        for (key in listOf("bp_list", "bg_list", "hr_list")) healthStore(key)
        /** The level text of each health page, each shown in turn. */
        fun levels(main: MainActivity) = (0..2).map { p ->
            main.supportFragmentManager.fragments.filterIsInstance<NewHomeFragment>().single().requireView()
                .findViewById<ViewPager2>(R.id.view_pager).currentItem = p
            // Idling lets the pager create and bind the page before it is looked up.
            shadowOf(getMainLooper()).idle()
            // Page p is expected to show only its own level view, so the view is picked by index.
            page(main, p).viewBinding.run { listOf(tvBpLevel, tvBgLevel, tvHrLevel)[p].text.toString() }
        }
        val controller = healthMain(R.id.home)
        val noData = listOf("最近血压暂未记录，先去添加", "最近血糖暂未记录，先去添加", "最近心率暂未记录，先去添加")
        assertEquals(noData, levels(controller.get()))
        // recreate() replaces the activity, and the rebuilt pages must show the same no-record
        // texts.
        assertEquals(noData, levels(controller.recreate().get()))
    }

    @Test
    fun bloodPressureStatesAtTheirBoundaries() {
        val add = Robolectric.buildActivity(BPAddActivity::class.java).setup().get()
        // Before any wheel moves, the initial selection already reads as normal.
        assertEquals("血压正常", add.shownText(R.id.state_text))
        // Boundaries as checked here: 89/59 is low and 90/59 normal; 120/80, 130/70 and 100/85 all
        // give "正常高值"; 140/90 is high; 140/89 gives the isolated-systolic label; a diastolic above
        // the systolic (100/150) gives "数值异常".
        for ((s, d, label) in listOf(Triple(89, 59, "低血压"), Triple(90, 59, "血压正常"), Triple(119, 79, "血压正常"),
                Triple(120, 80, "正常高值"), Triple(139, 89, "正常高值"), Triple(140, 90, "高血压"),
                Triple(140, 89, "单纯收缩期高血压"), Triple(130, 70, "正常高值"), Triple(100, 85, "正常高值"), Triple(100, 150, "数值异常"))) {
            add.viewBinding.systolicWheel.setSelectedPosition(s)
            add.viewBinding.diastolicWheel.setSelectedPosition(d)
            assertEquals("$s/$d", label, add.shownText(R.id.state_text))
        }
        // The last pair left on the wheels is 100/150. Confirming it only shows a toast: the
        // screen stays open and bp_list is never written.
        add.viewBinding.confirm.performClick()
        assertEquals("数据异常，请检查收缩压和舒张压值", ShadowToast.getTextOfLatestToast())
        assertFalse(add.isFinishing)
        assertNull(d_2.sp.getString("bp_list", null))
    }

    @Test
    fun glucoseStatesAtTheirBoundaries() {
        Locale.setDefault(Locale.GERMANY) // the wheel's labels read "2,7"
        val add = Robolectric.buildActivity(BGAddActivity::class.java).setup().get()
        // The wheel counts in tenths. 2.7 is low, 2.8 to 3.8 slightly low, 3.9 to 6.1 normal, 6.2
        // to 6.9 slightly high, and 7.0 is the diabetes-risk label.
        for ((tenths, label) in listOf(27 to "低血糖", 28 to "血糖偏低", 38 to "血糖偏低", 39 to "血糖正常",
                61 to "血糖正常", 62 to "血糖偏高", 69 to "血糖偏高", 70 to "糖尿病风险")) {
            add.viewBinding.glucoseWheel.setSelectedPosition(tenths)
            assertEquals("$tenths", label, add.shownText(R.id.state_text))
        }
    }

    @Test
    fun heartRateStatesAtTheirBoundaries() {
        val add = Robolectric.buildActivity(HrAddActivity::class.java).setup().get()
        // Below 60 is slow, 60 through 100 is normal, and 101 is fast.
        for ((value, label) in listOf(59 to "心率过缓", 60 to "心率正常", 100 to "心率正常", 101 to "心率过速")) {
            add.findViewById<WheelView>(R.id.picker_view).setSelectedPosition(value)
            assertEquals("$value", label, add.shownText(R.id.state_text))
        }
    }
}
