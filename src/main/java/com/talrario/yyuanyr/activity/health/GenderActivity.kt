/*
 * Reads, changes and writes back the JSON profile record in d_2.sp, the preferences App opens at
 * startup. Each gender button saves its code and closes the screen, as does the back button
 * without saving.
 */
package com.talrario.yyuanyr.activity.health

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.d_2
import com.google.gson.Gson
import com.talrario.yyuanyr.R
import com.talrario.yyuanyr.databinding.ActivityGenderBinding
import model.InfoData

/**
 * Sets the gender of the "info_data" record: 1 男, 2 女; saves and closes.
 */
class GenderActivity : AppCompatActivity(R.layout.activity_gender) {

    private val viewBinding by viewBinding(ActivityGenderBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Pads the root by the system bar insets, because edge-to-edge drawing lets content run
        // under the bars.
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.main) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        viewBinding.readBack.setOnClickListener { finish() }
        viewBinding.btnMale.setOnClickListener { saveGender(1) }
        viewBinding.btnFemale.setOnClickListener { saveGender(2) }
    }

    private fun saveGender(gender: Int) {
        val content = d_2.sp.getString("info_data", "")
        // A missing or empty record starts from a fresh InfoData; otherwise the stored fields are
        // kept and only gender changes.
        val info = if (content.isNullOrEmpty()) InfoData() else Gson().fromJson(content, InfoData::class.java)
        info.gender = gender
        d_2.sp.edit().putString("info_data", Gson().toJson(info)).apply()
        finish()
    }
}
