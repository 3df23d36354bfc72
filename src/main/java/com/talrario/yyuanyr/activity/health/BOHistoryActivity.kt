package com.talrario.yyuanyr.activity.health

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import by.kirich1409.viewbindingdelegate.viewBinding
import com.talrario.yyuanyr.R
import com.talrario.yyuanyr.databinding.ActivityEmptyHistoryBinding

/**
 * Nothing in the app stores blood-oxygen readings, so this screen only says there are none and
 * goes back.
 */
class BOHistoryActivity : AppCompatActivity(R.layout.activity_empty_history) {

    private val binding by viewBinding(ActivityEmptyHistoryBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.tvTitle.text = "血氧记录"
        binding.tvEmpty.text = "暂无血氧记录"
        binding.ivClose.setOnClickListener { finish() }
    }
}
