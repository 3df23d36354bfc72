package com.talrario.yyuanyr.activity.health

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.bumptech.glide.d_2
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.talrario.yyuanyr.databinding.DialogHealthCardBinding
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The health check-in of InfoActivity: confirm puts today at the front of "card_list" and runs
 * onConfirm; when today is already checked in, it says so and confirm only closes.
 */
class HealthCardDialog(context: Context, private val checkedToday: Boolean, private val onConfirm: () -> Unit) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DialogHealthCardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvMessage.text = if (checkedToday) "今日已打卡" else "今日健康打卡"
        binding.btnConfirm.setOnClickListener {
            if (checkedToday) {
                dismiss()
            } else {
                val lists = mutableListOf<String>()
                val cardList = d_2.sp.getString("card_list", null)
                if (!cardList.isNullOrEmpty()) {
                    JsonParser.parseString(cardList).asJsonArray.forEach { lists.add(it.asString) }
                }
                lists.add(0, SimpleDateFormat("yyyy-MM-dd").format(Date()))
                d_2.sp.edit().putString("card_list", Gson().toJson(lists)).apply()
                onConfirm()
            }
        }
    }
}
