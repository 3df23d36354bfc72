/*
 * Hub for the user's health profile. It shows personal info stored as JSON under "info_data",
 * edits age, height and weight through InfoDialog and gender through GenderActivity. It runs a
 * daily check-in through HealthCardDialog and links to the blood pressure, blood glucose and heart
 * rate screens. onResume rebuilds every counter from the JSON lists "card_list", "bp_list",
 * "bg_list" and "hr_list". The check-in count is the number of stored dates. Each record count is
 * the number of distinct time strings.
 */
package com.talrario.yyuanyr.activity.health

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.d_2
import callback.PendingCallback
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.talrario.yyuanyr.R
import com.talrario.yyuanyr.databinding.ActivityInfoBinding
import com.talrario.yyuanyr.dialog.InfoDialog
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import model.BgRecord
import model.BpRecord
import model.HrRecord
import model.InfoData
import ui.ViewUtils
import util.DateFormats

class InfoActivity : AppCompatActivity(R.layout.activity_info) {

    private val viewBinding by viewBinding(ActivityInfoBinding::bind)
    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Set from the size of "card_list" on resume when that list is non-empty. It is also raised
     * locally after a check-in.
     */
    private var streakDays = 0
    private var checkedToday = false // 是否今天已打卡
    /**
     * This list and the two below hold distinct time strings, and each is cleared and rebuilt on
     * every resume.
     */
    private val bloodPressureList = ArrayList<String>() // 血压记录列表
    private val bloodGlucoseList = ArrayList<String>() // 血糖记录列表
    private val heartRateList = ArrayList<String>() // 心率记录列表

    // 加载保存的个人信息并显示到UI
    @SuppressLint("SetTextI18n")
    private fun showSavedInfo() {
        // Reads the "info_data" entry. If it is missing or empty, every field shows "--". A zero
        // age, height, weight or gender also shows "--".
        val prefs = d_2.sp
        val infoJson = prefs.getString("info_data", "")
        if (infoJson.isNullOrEmpty()) {
            viewBinding.txtHeight.text = "--"
            viewBinding.txtWeight.text = "-- (厘米)"
            viewBinding.txtAge.text = "-- (公斤)"
            viewBinding.txtGender.text = "--"
        } else {
            val info = Gson().fromJson(infoJson, InfoData::class.java)
            // The views are filled by field as written: txtHeight shows age, txtWeight shows
            // height in cm and txtAge shows weight in kg. A gender of 1 shows 男, and any other
            // non-zero value shows 女.
            viewBinding.txtHeight.text = if (info.age == 0) "--" else info.age.toString()
            viewBinding.txtWeight.text = if (info.height == 0) "--" else "${info.height}（cm）"
            viewBinding.txtAge.text = if (info.weight == 0F) "--" else "${info.weight}（kg）"
            viewBinding.txtGender.text = if (info.gender == 0) "--" else if (info.gender == 1) "男" else "女"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        val mainView = viewBinding.main
        ViewCompat.setOnApplyWindowInsetsListener(mainView) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        //返回
        viewBinding.readBack.setOnClickListener {
            finish()
        }

        //生日
        viewBinding.txtHeight.setOnClickListener {
            // Refreshes the fields before opening the age picker (type 0).
            showSavedInfo()
            showInfoDialog(0)
        }

        //身高
        viewBinding.txtWeight.setOnClickListener {
            showInfoDialog(1)
        }

        //体重
        viewBinding.txtAge.setOnClickListener {
            showInfoDialog(2)
        }

        //性别
        viewBinding.txtGender.setOnClickListener {
            val intent = Intent(this, GenderActivity::class.java)
            startActivity(intent)
        }

        //健康打卡
        viewBinding.layout1.setOnClickListener {
            // The variable is declared first so the callback lambda can refer to the dialog and
            // dismiss it. The !! holds because the assignment finishes before show() can fire the
            // callback.
            var dialog: HealthCardDialog? = null
            dialog = HealthCardDialog(this, checkedToday) {
                // The dialog has put today into "card_list"; the counters follow it here. onResume
                // overwrites streakDays from the stored list whenever that list is non-empty.
                checkedToday = true
                streakDays++
                viewBinding.streak.text = " 已坚持${streakDays}天"
                dialog!!.dismiss()
            }
            dialog.show()
        }

        //血压管理
        viewBinding.layout2.setOnClickListener {
            val intent = Intent(this, BPAddActivity::class.java)
            startActivity(intent)
        }

        //血糖管理
        viewBinding.layout3.setOnClickListener {
            val intent = Intent(this, BGAddActivity::class.java)
            startActivity(intent)
        }

        //心率管理
        viewBinding.layout4.setOnClickListener {
            val intent = Intent(this, HrAddActivity::class.java)
            startActivity(intent)
        }

        //初始化显示
        showSavedInfo()
        ViewUtils.setup(viewBinding.layoutContain) { }
    }

    // The age, height and weight wheels save as they turn; the lines refresh after each save.
    private fun showInfoDialog(type: Int) {
        // The type and callback are set on InfoDialog before the instance is shown, so the new
        // dialog reads them. Types 0, 1 and 2 are age, height and weight.
        InfoDialog.pickerType = type
        InfoDialog.pendingCallback = PendingCallback { showSavedInfo() }
        InfoDialog().show(supportFragmentManager, "info")
    }

    override fun onResume() {
        super.onResume()
        // The gender is set on its own screen: refresh on return.
        showSavedInfo()

        // 1. 读取打卡列表，更新健康打卡天数
        val prefs = d_2.sp
        // Expected to be a JSON array of date strings. A missing or empty entry leaves dateList
        // empty.
        val dateListJson = prefs.getString("card_list", null)

        val dateList = ArrayList<String>()
        if (!dateListJson.isNullOrEmpty()) {
            val arr = JsonParser.parseString(dateListJson).asJsonArray
            for (value in arr) {
                dateList.add(
                    Gson().fromJson(value, String::class.java)!!
                )
            }
        }

        if (dateList.isNotEmpty()) {
            // The first element is taken as the most recent check-in and compared with today.
            val lastDate = dateList[0]
            // The stored date is parsed as yyyy-MM-dd and reformatted with DateFormats.formatter,
            // so both sides of the comparison share one format. Nothing here sets checkedToday
            // back to false.
            val lastDateObj = SimpleDateFormat("yyyy-MM-dd").parse(lastDate)
            val todayStr = DateFormats.formatter.format(Date())
            val lastDateStr = DateFormats.formatter.format(lastDateObj)
            // 判断是否今天已打卡
            if (todayStr == lastDateStr) {
                checkedToday = true
            }

            // 统计打卡天数
            streakDays = dateList.size
        }
        // With an empty list, streakDays keeps its previous value, which is 0 at first or a value
        // raised by a check-in.
        viewBinding.streak.text = "已坚持${streakDays}天"

        // 2. 读取血压记录，更新血压管理天数（每天只算一天）
        bloodPressureList.clear()
        val bpListJson = prefs.getString("bp_list", "")
        if (!bpListJson.isNullOrEmpty()) {
            val arr = JsonParser.parseString(bpListJson).asJsonArray
            for (element in arr) {
                val record = Gson().fromJson(element, BpRecord::class.java)
                // A record is counted only if its time string is new. Records with times A, A and
                // B give 2 days. The same rule applies to glucose and heart rate below.
                if (!bloodPressureList.any { recordDate ->
                        recordDate == record.time
                    }) {
                    bloodPressureList.add(record.time!!)
                }
            }
        }
        viewBinding.txtDay2.text = "已坚持${bloodPressureList.size}天"

        // 3. 读取血糖记录，更新血糖管理天数（每天只算一天）
        bloodGlucoseList.clear()
        val bgJson = prefs.getString("bg_list", "")
        if (!bgJson.isNullOrEmpty()) {
            val arr = JsonParser.parseString(bgJson).asJsonArray
            for (element in arr) {
                // Same distinct-time counting as blood pressure, over "bg_list".
                val record = Gson().fromJson(element, BgRecord::class.java)
                if (!bloodGlucoseList.any { recordDate ->
                        recordDate == record.time
                    }) {
                    bloodGlucoseList.add(record.time!!)
                }
            }
        }
        viewBinding.txtDay3.text = "已坚持${bloodGlucoseList.size}天"

        // 4. 读取心率记录，更新心率管理天数（每天只算一天）
        heartRateList.clear()
        val hrJson = prefs.getString("hr_list", "")
        if (!hrJson.isNullOrEmpty()) {
            val arr = JsonParser.parseString(hrJson).asJsonArray
            for (element in arr) {
                // Same distinct-time counting over "hr_list".
                val record = Gson().fromJson(element, HrRecord::class.java)
                if (!heartRateList.any { recordDate ->
                        recordDate == record.time
                    }) {
                    heartRateList.add(record.time!!)
                }
            }
        }
        viewBinding.txtDay4.text = "已坚持${heartRateList.size}天"
    }

}
