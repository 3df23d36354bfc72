/*
 * Shows one health chart and its summary panel on each resume, reading up to seven stored records
 * of blood pressure, blood sugar or heart rate. onResume picks the branch from mode, parses the
 * JSON array stored under that kind's key, fills the matching record and time lists, plots each
 * record at its list index with the times as axis labels, and writes the first record's value and
 * level into the panel. onViewCreated wires six buttons to HealthNavListener with codes 0 to 5.
 * The record and time lists are public fields and are refilled only when stored data is present.
 */
package com.talrario.yyuanyr.main.fragment

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.clicks.HealthNavListener
import by.kirich1409.viewbindingdelegate.viewBinding
import chart.Entry
import chart.IndexAxisValueFormatter
import chart.LineData
import chart.LineDataSet
import chart.XAxis
import com.bumptech.glide.d_2
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.talrario.yyuanyr.R
import com.talrario.yyuanyr.databinding.LayoutHealthBinding
import model.BgRecord
import model.BpRecord
import model.HrRecord
import util.DeviceUtils

/**
 * mode picks one chart and panel: 0 shows blood pressure, 1 blood sugar, and any other value heart
 * rate. It is kept in the arguments, since the fragment manager recreates the page with the
 * no-argument constructor.
 */
class HealthFragment() : Fragment(R.layout.layout_health) {
    /**
     * The mode getter reads this bundle back, so a fragment built with the no-argument constructor
     * and given no arguments throws IllegalStateException when mode is first read.
     */
    constructor(mode: Int) : this() {
        arguments = Bundle().apply { putInt("mode", mode) }
    }

    val mode: Int get() = requireArguments().getInt("mode")

    /**
     * Bound to the fragment's view, so it is usable only while that view exists, as in
     * onViewCreated and onResume.
     */
    val viewBinding: LayoutHealthBinding by viewBinding(LayoutHealthBinding::bind)

    /**
     * Filled in onResume with parsed records in stored order, at most seven; index 0 is the record
     * shown in the panel.
     */
    @JvmField
    val bpRecords = ArrayList<BpRecord>()
    @JvmField
    val bgRecords = ArrayList<BgRecord>()
    @JvmField
    val hrRecords = ArrayList<HrRecord>()
    /**
     * Formatted record times, one per plotted point, at the same index as the record and as the
     * entry's x value.
     */
    @JvmField
    val bpTimes = ArrayList<String>()
    @JvmField
    val bgTimes = ArrayList<String>()
    @JvmField
    val hrTimes = ArrayList<String>()

    /**
     * Indexed by a record's status, so status 2 shows the string at position 2; bpLabels and
     * bgLabels cover statuses 0 to 4, hrLabels 0 to 2.
     */
    @JvmField
    val bpLabels = arrayOf(R.string.gui_level, R.string.mild_level, R.string.mod_level, R.string.severe_level, R.string.danger_level)
    @JvmField
    val bgLabels = arrayOf(R.string.normal, R.string.eat_before, R.string.eat_after, R.string.check, R.string.random)
    @JvmField
    val hrLabels = arrayOf(R.string.slight, R.string.mod, R.string.violent)

    /**
     * Re-reads storage every time the page resumes, so records saved while it was hidden appear on
     * return.
     */
    override fun onResume() {
        super.onResume()

        if (mode == 0) {
            viewBinding.run {
                bpChart.visibility = View.VISIBLE
                bgChart.visibility = View.GONE
                hrChart.visibility = View.GONE
                bpPanel.visibility = View.VISIBLE
                bgPanel.visibility = View.GONE
                hrPanel.visibility = View.GONE

                // The stored value is a JSON array string. A missing or empty value, or an empty
                // array, goes to the no-data branch.
                val data = d_2.sp.getString("bp_list", "")
                val systolicEntries = ArrayList<Entry>()
                val diastolicEntries = ArrayList<Entry>()
                // A stored value that is not a JSON array throws: malformed text from parseString,
                // other JSON from asJsonArray.
                val list = if (data.isNullOrEmpty()) emptyList() else JsonParser.parseString(data).asJsonArray.toList()
                if (list.isNotEmpty()) {
                    // Cleared only on this path; when nothing is stored, the lists keep whatever
                    // an earlier resume put in them.
                    bpRecords.clear()
                    bpTimes.clear()

                    // Keeps at most the first seven elements: with ten stored, indices 0 to 6 are
                    // plotted and the rest ignored; with three, all three.
                    list.subList(0, if (list.size > 7) 7 else list.size).toList()
                        .forEachIndexed { index, element ->
                            val gson = Gson()

                            // Because of the !! checks, a record that fails to parse or lacks systolic,
                            // diastolic or time throws instead of being skipped.
                            val record = gson.fromJson(element, BpRecord::class.java)!!
                            bpRecords.add(record)

                            // Both points share x = index, so the fourth record puts its systolic
                            // and diastolic values one above the other at x 3. toFloat throws
                            // NumberFormatException on non-numeric text.
                            val entry1 = Entry(index.toFloat(), record.systolic!!.toFloat())
                            val entry2 = Entry(index.toFloat(), record.diastolic!!.toFloat())
                            systolicEntries.add(entry1)
                            diastolicEntries.add(entry2)

                            bpTimes.add(DeviceUtils.formatDate(record.time!!))

                            // The axis, formatter and line data are rebuilt for every record, so
                            // after the loop the chart holds both lines with all parsed points.
                            val xAxis: XAxis = bpChart.xAxis
                            xAxis.position = 2
                            Log.e("---------->", "--------->bpTimes.size=" + bpTimes.size)
                            // One label per point; the formatter reads bpTimes, whose positions
                            // match the entries' x values.
                            xAxis.setLabelCount(bpTimes.size)
                            xAxis.drawGridLines = false
                            bpChart.description.enabled = false
                            bpChart.setTouchEnabled(false)
                            xAxis.valueFormatter = IndexAxisValueFormatter(bpTimes)

                            bpChart.axisRight.enabled = false

                            val dataSet: LineDataSet = LineDataSet("收缩压", systolicEntries)
                            val dataSet2: LineDataSet = LineDataSet("舒张压", diastolicEntries)

                            dataSet.setColor(Color.parseColor("#11A2FF"))
                            dataSet2.setColor(Color.parseColor("#88A2FF"))
                            // This data shadows the stored string of the same name inside the
                            // loop.
                            val data = LineData()
                            data.addDataSet(dataSet)
                            data.addDataSet(dataSet2)

                            bpChart.setData(data)
                        }

                    // The panel shows the first stored record.
                    val bpRecord = bpRecords[0]
                    // The values are text, so the unit is appended directly, giving for example
                    // "120(mmHg)".
                    tvSystolic.text = bpRecord.systolic + "(mmHg)"
                    tvDiastolic.text = bpRecord.diastolic + "(mmHg)"

                    // A status outside 0 to 4 leaves tvBpLevel with its previous text.
                    when (bpRecord.status) {
                        0 -> tvBpLevel.text = getString(bpLabels[0])
                        1 -> tvBpLevel.text = getString(bpLabels[1])
                        2 -> tvBpLevel.text = getString(bpLabels[2])
                        3 -> tvBpLevel.text = getString(bpLabels[3])
                        4 -> tvBpLevel.text = getString(bpLabels[4])
                    }
                } else {
                    // Only the chart's empty text and the level line change here; the value text
                    // views keep what they showed before.
                    bpChart.setNoDataText("没有获取到血压数据哦~")
                    bpChart.setNoDataTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                    tvBpLevel.text = "最近血压暂未记录，先去添加"
                }
            }
        } else if (mode == 1) {
            viewBinding.run {
                bpChart.visibility = View.GONE
                bgChart.visibility = View.VISIBLE
                hrChart.visibility = View.GONE
                bpPanel.visibility = View.GONE
                bgPanel.visibility = View.VISIBLE
                hrPanel.visibility = View.GONE

                val data = d_2.sp.getString("bg_list", "")
                val entries = ArrayList<Entry>()
                val list = if (data.isNullOrEmpty()) emptyList() else JsonParser.parseString(data).asJsonArray.toList()
                if (list.isNotEmpty()) {
                    bgRecords.clear()
                    bgTimes.clear()

                    // Same seven-record cut as blood pressure, but the chart is configured once
                    // after the loop, with a single line.
                    list.subList(0, if (list.size > 7) 7 else list.size).toList()
                        .forEachIndexed { index, element ->
                            val gson = Gson()
                            // As with blood pressure, a bad record or a missing value or time throws.
                            val record = gson.fromJson(element, BgRecord::class.java)!!

                            bgRecords.add(record)
                            val entry = Entry(index.toFloat(), record.value!!.toFloat())
                            entries.add(entry)
                            bgTimes.add(DeviceUtils.formatDate(record.time!!))
                        }

                    val xAxis: XAxis = bgChart.xAxis
                    xAxis.position = 2
                    Log.e("---------->", "--------->bgTimes.size=" + bgTimes.size)
                    xAxis.setLabelCount(bgTimes.size)
                    xAxis.drawGridLines = false
                    bgChart.description.enabled = false
                    bgChart.setTouchEnabled(false)
                    xAxis.valueFormatter = IndexAxisValueFormatter(bgTimes)

                    bgChart.axisRight.enabled = false

                    val dataSet: LineDataSet = LineDataSet("血糖", entries)

                    dataSet.setColor(Color.parseColor("#11A2FF"))
                    val data = LineData()
                    data.addDataSet(dataSet)
                    bgChart.setData(data)

                    // A level outside 0..4 keeps the previous text.
                    val bgRecord = bgRecords[0]
                    // Shows the first record's value with its unit, for example "5.6(mmol/L)".
                    tvBloodSugar.text = bgRecord.value + "(mmol/L)"
                    when (bgRecord.status) {
                        0 -> tvBgLevel.text = getString(bgLabels[0])
                        1 -> tvBgLevel.text = getString(bgLabels[1])
                        2 -> tvBgLevel.text = getString(bgLabels[2])
                        3 -> tvBgLevel.text = getString(bgLabels[3])
                        4 -> tvBgLevel.text = getString(bgLabels[4])
                    }
                } else {
                    bgChart.setNoDataText("没有获取到血糖数据哦~")
                    bgChart.setNoDataTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                    tvBgLevel.text = "最近血糖暂未记录，先去添加"
                }
            }
        } else {
            viewBinding.run {
                bpChart.visibility = View.GONE
                bgChart.visibility = View.GONE
                hrChart.visibility = View.VISIBLE
                bpPanel.visibility = View.GONE
                bgPanel.visibility = View.GONE
                hrPanel.visibility = View.VISIBLE

                val data = d_2.sp.getString("hr_list", "")
                val entries = ArrayList<Entry>()
                val list = if (data.isNullOrEmpty()) emptyList() else JsonParser.parseString(data).asJsonArray.toList()
                if (list.isNotEmpty()) {
                    hrRecords.clear()
                    hrTimes.clear()

                    // Up to seven records, plotted at their list index like the other kinds.
                    list.subList(0, if (list.size > 7) 7 else list.size).toList()
                        .forEachIndexed { index, element ->
                            val gson = Gson()
                            // As above, a bad record or a missing value or time throws.
                            val record = gson.fromJson(element, HrRecord::class.java)!!

                            hrRecords.add(record)
                            val entry = Entry(index.toFloat(), record.value!!.toFloat())
                            entries.add(entry)
                            hrTimes.add(DeviceUtils.formatDate(record.time!!))
                        }

                    // Set up once after the loop, with one label per entry taken from hrTimes by
                    // position.
                    val xAxis: XAxis = hrChart.xAxis
                    xAxis.position = 2
                    Log.e("---------->", "--------->hrTimes.size=" + hrTimes.size)
                    xAxis.setLabelCount(hrTimes.size)
                    xAxis.drawGridLines = false
                    hrChart.description.enabled = false
                    hrChart.setTouchEnabled(false)
                    xAxis.valueFormatter = IndexAxisValueFormatter(hrTimes)

                    hrChart.axisRight.enabled = false

                    val dataSet: LineDataSet = LineDataSet("心率", entries)

                    dataSet.setColor(Color.parseColor("#11A2FF"))
                    val data = LineData()
                    data.addDataSet(dataSet)
                    hrChart.setData(data)

                    val hrRecord = hrRecords[0]
                    tvHeartRate.text = hrRecord.value + "(次/分)"
                    // Heart rate has three levels, so only status 0 to 2 changes tvHrLevel; any
                    // other value keeps its previous text.
                    when (hrRecord.status) {
                        0 -> tvHrLevel.text = getString(hrLabels[0])
                        1 -> tvHrLevel.text = getString(hrLabels[1])
                        2 -> tvHrLevel.text = getString(hrLabels[2])
                    }
                } else {
                    // As in the other branches, the record and time lists and the rate text keep
                    // their earlier contents.
                    hrChart.setNoDataText("没有获取到心率数据哦~")
                    hrChart.setNoDataTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                    tvHrLevel.text = "最近心率暂未记录，先去添加"
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.run {
            // Codes 0 to 2 go to the three chart buttons and 3 to 5 to the three record buttons,
            // each triple in blood pressure, blood sugar, heart rate order.
            bpButton.setOnClickListener(HealthNavListener(this@HealthFragment, 0))
            bgButton.setOnClickListener(HealthNavListener(this@HealthFragment, 1))
            hrButton.setOnClickListener(HealthNavListener(this@HealthFragment, 2))
            bpRecordButton.setOnClickListener(HealthNavListener(this@HealthFragment, 3))
            bgRecordButton.setOnClickListener(HealthNavListener(this@HealthFragment, 4))
            hrRecordButton.setOnClickListener(HealthNavListener(this@HealthFragment, 5))
        }
    }
}
