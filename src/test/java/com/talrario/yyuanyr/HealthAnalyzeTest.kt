/*
 * Robolectric tests of the health analysis flow. Records are stored with healthStore, using bpRow
 * and valueRow to build them. The analysis screen is opened from the mine page banner or started
 * directly. The tests then check its charts, its links to history screens and the texts of the
 * result screen.
 */
package com.talrario.yyuanyr

import android.app.Activity
import android.view.View
import chart.LineChart
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import com.talrario.yyuanyr.activity.health.BGHistoryActivity
import com.talrario.yyuanyr.activity.health.BOHistoryActivity
import com.talrario.yyuanyr.activity.health.BPHistoryActivity
import com.talrario.yyuanyr.activity.health.HRHistoryActivity
import com.talrario.yyuanyr.activity.health.HealthAnalyzeActivity
import com.talrario.yyuanyr.activity.health.HealthAnalyzeResultActivity
import com.talrario.yyuanyr.activity.health.SleepHistoryActivity
import com.talrario.yyuanyr.main.fragment.MineFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HealthAnalyzeTest {
    /**
     * Runs before each test, so reports and the setMember state left by one test cannot affect the
     * next.
     */
    @Before
    fun reset() {
        c_2.reports.clear()
        c_2.setMember(false)
    }

    /** The analyse button of [analysis], then the result screen it opens: its three state texts. */
    private fun analyse(analysis: Activity): List<String> {
        // The click only records an intent; the result activity is then built from that intent by
        // hand.
        analysis.findViewById<View>(R.id.btn_analyze).performClick()
        val result = Robolectric.buildActivity(HealthAnalyzeResultActivity::class.java, shadowOf(analysis).nextStartedActivity).setup().get()
        val advice = listOf(R.string.current_0, R.string.current_1, R.string.current_2, R.string.current_3).map { result.getString(it) }
        // The advice must be one of the four current_ strings; which one is not checked.
        assertTrue(result.shownText(R.id.content) in advice)
        // Returned in blood pressure, glucose, heart rate order.
        return listOf(R.id.bp_state, R.id.bg_state, R.id.hr_state).map { result.shownText(it) }
    }

    @Test
    fun bannerOpensTheAnalysisAndItsResult() {
        // The first row stored counts as the newest, which is why the chart lists 150 last.
        healthStore("bp_list", bpRow(150, 95, 2, "2024/05/02"), bpRow(118, 76))
        healthStore("bg_list", valueRow(5.0))
        val main = healthMain(R.id.mine).get()
        // The membership banner on the mine page opens the analysis screen.
        main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single().viewBinding.clMembershipBanner.performClick()
        val analysis = Robolectric.buildActivity(HealthAnalyzeActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Data set 0 holds the systolic values and data set 1 the diastolic values.
        val bp = analysis.findViewById<LineChart>(R.id.line_chart).data.dataSets
        assertEquals(listOf(118f, 150f), bp[0].entries.map { it.y }) // the newest on the right
        assertEquals(listOf(76f, 95f), bp[1].entries.map { it.y })
        assertEquals(listOf(5f), analysis.findViewById<LineChart>(R.id.line_chart_bg).data.dataSets[0].entries.map { it.y })
        // No heart-rate list is stored, so that chart has no data and shows its no-data text.
        assertEquals("没有获取到心率数据哦~", analysis.findViewById<LineChart>(R.id.line_chart_hr).noDataText)
        // Each tile must open its history screen. Blood oxygen and sleep have no stored data, so
        // those screens are also built to check their empty text and their close button.
        for ((id, target) in listOf(R.id.ly_b_p to BPHistoryActivity::class.java, R.id.ly_blood_sugar to BGHistoryActivity::class.java,
                R.id.ly_h_r to HRHistoryActivity::class.java, R.id.ly_blood_oxygen to BOHistoryActivity::class.java,
                R.id.ly_sleep to SleepHistoryActivity::class.java)) {
            analysis.findViewById<View>(id).performClick()
            val link = shadowOf(analysis).nextStartedActivity
            assertEquals(target.name, link.component!!.className)
            if (id == R.id.ly_blood_oxygen || id == R.id.ly_sleep) {
                val empty = Robolectric.buildActivity(target, link).setup().get()
                assertTrue(empty.shownText(R.id.tv_empty).startsWith("暂无"))
                empty.findViewById<View>(R.id.iv_close).performClick()
                assertTrue(empty.isFinishing)
            }
        }
        // One out-of-range and one normal pressure give 血压波动, the single 5.0 glucose is normal,
        // and no heart-rate records give 暂无.
        assertEquals(listOf("血压波动", "血糖正常", "暂无心率记录"), analyse(analysis))
    }

    @Test
    fun classificationRules() {
        // Clears everything first so each case sees only its own lists; an empty list is not
        // stored at all.
        fun case(bp: List<String>, bg: List<String>, hr: List<String>): List<String> {
            // commit() writes synchronously, so the analysis screen built next reads the cleared
            // state.
            d_2.sp.edit().clear().commit()
            for ((key, rows) in listOf("bp_list" to bp, "bg_list" to bg, "hr_list" to hr)) if (rows.isNotEmpty()) healthStore(key, *rows.toTypedArray())
            // Started without an intent, unlike the path through the banner.
            return analyse(Robolectric.buildActivity(HealthAnalyzeActivity::class.java).setup().get())
        }
        // With no records, each measure gets its 暂无 text.
        assertEquals(listOf("暂无血压记录", "暂无血糖记录", "暂无心率记录"), case(listOf(), listOf(), listOf()))
        // Normal: systolic below 120 and diastolic below 80; glucose 3.9 to 6.1; rate 60 to 100.
        assertEquals(listOf("血压正常", "血糖正常", "心率正常"),
            case(listOf(bpRow(119, 79)), listOf(valueRow(3.9), valueRow(6.1)), listOf(valueRow(60), valueRow(100))))
        // One out-of-range record among normal ones gives 波动: 120 meets the systolic bound, and
        // 6.2 and 101 are just above theirs.
        assertEquals(listOf("血压波动", "血糖波动", "心率波动"),
            case(listOf(bpRow(120, 70), bpRow(119, 79)), listOf(valueRow(6.2), valueRow(5.0)), listOf(valueRow(101), valueRow(80))))
        // Every record out of range gives 异常: diastolic 80, glucose 3.8 and rate 59 are each just
        // outside the normal range.
        assertEquals(listOf("血压异常", "血糖异常", "心率异常"),
            case(listOf(bpRow(118, 80)), listOf(valueRow(3.8)), listOf(valueRow(59))))
        // Only the newest seven records count; normal then abnormal is mixed too.
        assertEquals(listOf("血压正常", "血糖波动", "心率波动"),
            case(List(7) { bpRow(118, 76) } + bpRow(150, 95), listOf(valueRow(5.0), valueRow(7.2)), listOf(valueRow(80), valueRow(101))))
    }
}
