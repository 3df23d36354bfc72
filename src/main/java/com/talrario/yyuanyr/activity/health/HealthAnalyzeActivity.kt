/*
 * Charts the most recent blood-pressure, blood-sugar and heart-rate readings and opens the
 * matching history screens. onCreate only wires the click handlers, and all chart work happens in
 * onResume, so returning from a history screen redraws from whatever is stored at that moment. For
 * each of "bp_list", "bg_list" and "hr_list", onResume parses the JSON array and keeps up to seven
 * elements. It fills the public record list, a parallel list of formatted times used as x-axis
 * labels, and the chart entries. Finally it either gives the chart its data or, when the value is
 * empty, sets only the no-data text.
 */
package com.talrario.yyuanyr.activity.health

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import app.binding.HealthAnalyzeClickListener
import by.kirich1409.viewbindingdelegate.viewBinding
import chart.ChartData
import chart.Entry
import chart.IndexAxisValueFormatter
import chart.LineData
import chart.LineDataSet
import com.bumptech.glide.d_2
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.talrario.yyuanyr.R
import com.talrario.yyuanyr.databinding.ActivityAnalyzeBinding
import kotlin.math.min
import model.BgRecord
import model.BpRecord
import model.HrRecord
import util.DeviceUtils

class HealthAnalyzeActivity : AppCompatActivity(R.layout.activity_analyze) {

    private val binding by viewBinding(ActivityAnalyzeBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Unlike the history screens, this activity does not call enableEdgeToEdge. The listener
        // still pads the root by the system-bar insets and returns them unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.main) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(left = systemBars.left, top = systemBars.top, right = systemBars.right, bottom = systemBars.bottom)
            insets
        }
        binding.ivClose.setOnClickListener { finish() }

        binding.lyBloodOxygen.setOnClickListener { startActivity(Intent(this, BOHistoryActivity::class.java)) }
        binding.lyBloodSugar.setOnClickListener { startActivity(Intent(this, BGHistoryActivity::class.java)) }
        binding.lyBP.setOnClickListener { startActivity(Intent(this, BPHistoryActivity::class.java)) }
        binding.lySleep.setOnClickListener { startActivity(Intent(this, SleepHistoryActivity::class.java)) }
        binding.lyHR.setOnClickListener { startActivity(Intent(this, HRHistoryActivity::class.java)) }
        binding.btnAnalyze.setOnClickListener(HealthAnalyzeClickListener(this, 4))

    }

    override fun onResume() {
        super.onResume()
        val bp_list= d_2.sp.getString("bp_list","")
        var  bpValues= ArrayList<Entry>()
        var  bpDiastolicValues= ArrayList<Entry>()
        // Because the default is "", an absent value and an empty value both take the else branch.
        // The record and time lists are cleared only on this path, so on the empty path they keep
        // what an earlier onResume left in them.
        if ( ! bp_list.isNullOrEmpty()){
            bpRecords.clear()
            bpTimes.clear()
            val jsonArray = JsonParser.parseString(bp_list).asJsonArray
            // subList keeps at most the first seven stored elements, and reversed flips them. The
            // seventh stored element therefore gets x 0 and the first gets the highest x; with
            // three stored, x 0, 1 and 2 hold stored elements 2, 1 and 0.
            val bps: List<JsonElement> = jsonArray.toList()
            // at most the first 7 records, in reverse order
            bps.subList(0, min(7, bps.size)).reversed().forEachIndexed { index, it ->
                val bean: BpRecord = Gson().fromJson(it, BpRecord::class.java)
                bpRecords.add(bean)
                // x is the loop index, which is also the position the matching label takes in
                // bpTimes, so entries and labels must be appended together and in the same order.
                // The !! calls make a record without systolic, diastolic or time throw.
                bpValues.add(Entry(index.toFloat(), bean.systolic!!.toFloat()))
                bpDiastolicValues.add(Entry(index.toFloat(), bean.diastolic!!.toFloat()))
                bpTimes.add(DeviceUtils.formatDate(bean.time!!))//获取到时间数据
                // This block runs on every pass and rebuilds both series from the entries gathered
                // so far. The last pass leaves the chart with all points and a label count equal
                // to the number of records.
                val bpXAxis = binding.lineChart.getXAxis()
                bpXAxis.position = 2
                Log.e("---------->", "--------->bpTimes.size="+bpTimes.size)
                bpXAxis.setLabelCount(bpTimes.size)
                bpXAxis.drawGridLines = false
                binding.lineChart.getDescription().enabled = false
                binding.lineChart.setTouchEnabled(false)
                bpXAxis.valueFormatter = IndexAxisValueFormatter(bpTimes)
                binding.lineChart.getAxisRight().enabled = false
                val set1 = LineDataSet("收缩压", bpValues)
                val set2 = LineDataSet("舒张压", bpDiastolicValues)
                set1.setColor(Color.parseColor("#11A2FF"))
                set2.setColor(Color.parseColor("#88A2FF"))
                val  data: ChartData = LineData()
                data.addDataSet(set1)
                data.addDataSet(set2)
                binding.lineChart.setData(data)
            }
        }else{
            // No data is assigned on this path; only the text and colour shown for an empty chart
            // are set.
            binding.lineChart.setNoDataText("没有获取到血压数据哦~")
            binding.lineChart.setNoDataTextColor(ContextCompat.getColor(this,R.color.c_888888))
        }
        val bg_list= d_2.sp.getString("bg_list","")
        var  bsValues= ArrayList<Entry>()
        if ( ! bg_list.isNullOrEmpty()){
            bgRecords.clear()
            bgTimes.clear()
            val jsonArray = JsonParser.parseString(bg_list).asJsonArray
            val bgs: List<JsonElement> = jsonArray.toList()
            // Uses the same first-seven-then-reverse selection as blood pressure. Here the chart
            // is configured once, after the loop.
            bgs.subList(0, min(7, bgs.size)).reversed().forEachIndexed { index, it ->
                val bean: BgRecord = Gson().fromJson(it, BgRecord::class.java)
                bgRecords.add(bean)
                // value and time are forced non-null, so a record missing either one throws.
                bsValues.add(Entry(index.toFloat(), bean.value!!.toFloat()))
                bgTimes.add(DeviceUtils.formatDate(bean.time!!))//获取到时间数据
            }
            val bgXAxis = binding.lineChartBg.getXAxis()
            bgXAxis.position = 2
            Log.e("---------->", "--------->bgTimes.size="+bgTimes.size)
            bgXAxis.setLabelCount(bgTimes.size)
            bgXAxis.drawGridLines = false
            binding.lineChartBg.getDescription().enabled = false
            binding.lineChartBg.setTouchEnabled(false)
            bgXAxis.valueFormatter = IndexAxisValueFormatter(bgTimes)
            binding.lineChartBg.getAxisRight().enabled = false
            val set1 = LineDataSet("血糖", bsValues)
            set1.setColor(Color.parseColor("#11A2FF"))
            val  data: ChartData = LineData()
            data.addDataSet(set1)
            binding.lineChartBg.setData(data)
        }else{
            binding.lineChartBg.setNoDataText("没有获取到血糖数据哦~")
            binding.lineChartBg.setNoDataTextColor(ContextCompat.getColor(this,R.color.c_888888))
        }

        val hr_list= d_2.sp.getString("hr_list","")
        var  hrValues= ArrayList<Entry>()
        if ( ! hr_list.isNullOrEmpty()){
            hrRecords.clear()
            hrTimes.clear()
            val jsonArray = JsonParser.parseString(hr_list).asJsonArray
            val hrs: List<JsonElement> = jsonArray.toList()
            // Heart rate repeats the blood-sugar steps against hr_list, HrRecord and lineChartHr.
            hrs.subList(0, min(7, hrs.size)).reversed().forEachIndexed { index, it ->
                val bean: HrRecord = Gson().fromJson(it, HrRecord::class.java)
                hrRecords.add(bean)
                hrValues.add(Entry(index.toFloat(), bean.value!!.toFloat()))
                hrTimes.add(DeviceUtils.formatDate(bean.time!!))//获取到时间数据
            }
            val hrXAxis = binding.lineChartHr.getXAxis()
            hrXAxis.position = 2
            Log.e("---------->", "--------->hrTimes.size="+hrTimes.size)
            hrXAxis.setLabelCount(hrTimes.size)
            hrXAxis.drawGridLines = false
            binding.lineChartHr.getDescription().enabled = false
            binding.lineChartHr.setTouchEnabled(false)
            hrXAxis.valueFormatter = IndexAxisValueFormatter(hrTimes)
            binding.lineChartHr.getAxisRight().enabled = false
            val set1 = LineDataSet("心率", hrValues)
            set1.setColor(Color.parseColor("#11A2FF"))
            val  data: ChartData = LineData()
            data.addDataSet(set1)
            binding.lineChartHr.setData(data)
        }else{
            binding.lineChartHr.setNoDataText("没有获取到心率数据哦~")
            binding.lineChartHr.setNoDataTextColor(ContextCompat.getColor(this,R.color.c_888888))
        }
    }

    /**
     * These are plain public Java fields holding the records last charted, in reversed stored
     * order. Each list is replaced only when its stored value is non-empty.
     */
    @JvmField
    val bpRecords = ArrayList<BpRecord>()
    @JvmField
    val bgRecords = ArrayList<BgRecord>()
    @JvmField
    val hrRecords = ArrayList<HrRecord>()
    /**
     * Holds the x-axis labels, which stay index-aligned with the entries built in onResume.
     */
    private val bpTimes=ArrayList<String>()
    private val bgTimes=ArrayList<String>()
    private val hrTimes=ArrayList<String>()

    override fun onDestroy() {
        super.onDestroy()

    }
}
