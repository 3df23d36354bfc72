/*
 * Lets the user pick a blood glucose value on a wheel and shows a status, an analysis text and a
 * background for the range the value falls in. Each wheel change parses the selected label into
 * glucose and calls updateState, which sets state and those three views. The confirm button hands
 * the activity to BgAddClickListener. The history button opens BGHistoryActivity and finishes this
 * screen.
 */
package com.talrario.yyuanyr.activity.health

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.binding.BgAddClickListener
import by.kirich1409.viewbindingdelegate.viewBinding
import com.talrario.yyuanyr.R
import com.talrario.yyuanyr.databinding.ActivityBgAddBinding

/**
 * Picks a glucose value and classifies it into state 0 to 5.
 */
class BGAddActivity : AppCompatActivity(R.layout.activity_bg_add) {

    val viewBinding: ActivityBgAddBinding by viewBinding(ActivityBgAddBinding::bind)

    @JvmField
    var state = 0

    private val dataChangeListeners = mutableListOf<DataChangeListener>()
    @JvmField
    var glucose = 5.0f

    /**
     * The first matching branch wins, so a value of exactly 6.1 lands in state 0, not 1. Taken
     * together the branches cover every number, so only a value that fails every comparison, such
     * as NaN, reaches state 5. Example: 3.5 fails the first four checks and then matches state 4.
     */
    private fun updateState() {
        if (glucose >= 3.9 && glucose <= 6.1) {
            this.state = 0
            viewBinding.stateText.setText(getString(R.string.health_data_glucose_state0))
            viewBinding.analysisText.setText(getString(R.string.health_data_glucose_state0_analysis))
            viewBinding.stateBackground.setBackgroundResource(R.drawable.blood_sugar_state_normal)
        } else if (glucose >= 6.1 && glucose < 7.0f) {
            this.state = 1
            viewBinding.stateText.setText(getString(R.string.health_data_glucose_state1))
            viewBinding.analysisText.setText(getString(R.string.health_data_glucose_state1_analysis))
            viewBinding.stateBackground.setBackgroundResource(R.drawable.blood_sugar_state_advance)
        } else if (glucose >= 7.0f) {
            this.state = 2
            viewBinding.stateText.setText(getString(R.string.health_data_glucose_state2))
            viewBinding.analysisText.setText(getString(R.string.health_data_glucose_state2_analysis))
            viewBinding.stateBackground.setBackgroundResource(R.drawable.blood_sugar_state_diabetes)
        } else if (glucose < 2.8f) {
            this.state = 3
            viewBinding.stateText.setText(getString(R.string.health_data_glucose_state3))
            viewBinding.analysisText.setText(getString(R.string.health_data_glucose_state3_analysis))
            viewBinding.stateBackground.setBackgroundResource(R.drawable.blood_sugar_state_hypoglycemia)
        } else if (glucose >= 2.8f && glucose < 3.9) {
            this.state = 4
            viewBinding.stateText.setText(getString(R.string.health_data_glucose_state4))
            viewBinding.analysisText.setText(getString(R.string.health_data_glucose_state4_analysis))
            viewBinding.stateBackground.setBackgroundResource(R.drawable.blood_sugar_state_low)
        } else {
            this.state = 5
            viewBinding.stateText.setText("数值异常")
            viewBinding.analysisText.setText("您输入的数据异常，请检查数据，如若确定输入数据准确，如果身体出现异常症状，应及时就医")
            viewBinding.stateBackground.setBackgroundResource(R.drawable.blood_sugar_state_abnormal)
        }
        Log.e("------------>", "--------->state=${this.state}")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        viewBinding.back.setOnClickListener {
            finish()
        }

        viewBinding.confirm.setOnClickListener(BgAddClickListener(this, 2))
        // 201 labels from 0.0 to 20.0 in 0.1 steps, so position n shows n/10. Position 50 is
        // "5.0", which matches the starting glucose of 5.0f. The decimal mark follows the default
        // locale.
        var measures: ArrayList<String> = arrayListOf()
        for (i in 0..200) {
            measures.add(String.format("%.1f", i.toFloat() / 10))
        }
        viewBinding.glucoseWheel.setData(measures)
        viewBinding.glucoseWheel.isSelectedTextBold = true
        viewBinding.glucoseWheel.setDefaultPosition(50)

        // Runs once so the screen matches the starting glucose of 5.0 before any wheel change.
        updateState()
        viewBinding.glucoseWheel.setOnWheelChangedListener {
            // Labels are formatted in the default locale, which may use a comma, so the comma is
            // turned back into a dot before toFloat. Example: position 73 gives "7,3" or "7.3",
            // which parses as 7.3 and falls in state 2.
            glucose = measures[it].replace(',', '.').toFloat()
            updateState()
        }
        viewBinding.history.setOnClickListener {
            // finish() closes this screen, so Back from the history skips past it.
            startActivity(Intent(this, BGHistoryActivity::class.java))
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
