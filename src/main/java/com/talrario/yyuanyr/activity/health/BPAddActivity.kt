/*
 * Lets the user pick systolic and diastolic values on two wheels and shows a status, an analysis
 * text and a background for the pair. Each wheel change parses its label into the matching field
 * and calls updateState, which sets state and those views. The confirm button hands the activity
 * to BpAddClickListener. The history button opens BPHistoryActivity and finishes this screen.
 */
package com.talrario.yyuanyr.activity.health

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.binding.BpAddClickListener
import by.kirich1409.viewbindingdelegate.viewBinding
import com.talrario.yyuanyr.R
import com.talrario.yyuanyr.databinding.ActivityBpAddBinding

/**
 * Picks systolic and diastolic values and classifies the pair into state 0 to 5.
 */
class BPAddActivity : AppCompatActivity(R.layout.activity_bp_add) {

    //viewBinding
    val viewBinding: ActivityBpAddBinding by viewBinding(ActivityBpAddBinding::bind)

    private val dataChangeListeners = mutableListOf<DataChangeListener>()

    @JvmField
    var state = 0

    /**
     * Starts at 105/70, which matches the default wheel positions set in onCreate.
     */
    @JvmField
    var systolic = 105
    @JvmField
    var diastolic = 70

    /**
     * Order matters, since the first matching branch wins. Example: 85/70 skips the first branch
     * because 70 is not below 60, and lands in state 0; 130/70 and 110/85 land in state 1.
     */
    private fun updateState() {
        // Example: 80/50 matches here as state 4. 150/95 reaches state 2, and 150/80 reaches state
        // 3. A systolic below 140 paired with a diastolic of 90 or more, such as 130/95, fails
        // every check and ends in state 5.
        if (systolic < 90 && diastolic < 60) {
            // State numbers and string resource suffixes differ in several branches; here state 4
            // shows the state1 texts.
            this.state = 4
            viewBinding.stateText.setText(getString(R.string.health_data_blood_pressure_state1))
            viewBinding.analysisText.setText(getString(R.string.health_data_blood_pressure_state1_analysis))
            viewBinding.stateBackground.setBackgroundResource(R.drawable.blood_sugar_state_advance)
        } else if (systolic < 120 && diastolic < 80) {
            this.state = 0
            viewBinding.stateBackground.setBackgroundResource(R.drawable.blood_sugar_state_normal)
            viewBinding.stateText.setText(getString(R.string.health_data_blood_pressure_state0))
            viewBinding.analysisText.setText(getString(R.string.health_data_blood_pressure_state0_analysis))
        } else if (systolic < 140 && diastolic < 90) {
            this.state = 1
            viewBinding.stateText.setText(getString(R.string.health_data_blood_pressure_state2))
            viewBinding.analysisText.setText(getString(R.string.health_data_blood_pressure_state2_analysis))
            viewBinding.stateBackground.setBackgroundResource(R.drawable.blood_sugar_state_diabetes)
        } else if (systolic >= 140 && diastolic >= 90) {
            this.state = 2
            viewBinding.stateText.setText(getString(R.string.health_data_blood_pressure_state3))
            viewBinding.analysisText.setText(getString(R.string.health_data_blood_pressure_state3_analysis))
            viewBinding.stateBackground.setBackgroundResource(R.drawable.blood_sugar_state_low)
        } else if (systolic >= 140 && diastolic < 90) {
            this.state = 3
            viewBinding.stateText.setText(getString(R.string.health_data_blood_pressure_state4_sod))
            viewBinding.analysisText.setText(getString(R.string.health_data_blood_pressure_state4_sod_2))
            viewBinding.stateBackground.setBackgroundResource(R.drawable.blood_sugar_state_hypoglycemia)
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

        viewBinding.confirm.setOnClickListener(BpAddClickListener(this, 2))

        //轮子，基础数据
        var systolicLabels: ArrayList<String> = arrayListOf()
        // The label at position n is the text of n, so position equals value: 0 to 300 for
        // systolic here, and 0 to 200 for diastolic below.
        for (i in 0..300) {
            systolicLabels.add(i.toString())
        }
        viewBinding.systolicWheel.setData(systolicLabels)
        viewBinding.systolicWheel.isSelectedTextBold = true
        viewBinding.systolicWheel.setDefaultPosition(105)

        var diastolicLabels = arrayListOf<String>()
        for (i in 0..200) {
            diastolicLabels.add(i.toString())
        }
        viewBinding.diastolicWheel.setData(diastolicLabels)
        viewBinding.diastolicWheel.isSelectedTextBold = true
        viewBinding.diastolicWheel.setDefaultPosition(70)

        // Runs once for the defaults of 105/70, which give state 0, before either wheel moves.
        // After that, each listener stores its parsed label and runs this again, so the shown
        // state reflects both current fields.
        updateState()

        //轮子=1，收缩压
        viewBinding.systolicWheel.setOnWheelChangedListener { position ->
            systolic = systolicLabels[position!!].toInt()
            // position!! throws if the wheel reports a null position.
            updateState()
        }
        //轮子=2，舒张压
        viewBinding.diastolicWheel.setOnWheelChangedListener { position ->
            diastolic = diastolicLabels[position!!].toInt()
            updateState()
        }
        viewBinding.history.setOnClickListener {
            startActivity(
                Intent(
                    this, com.talrario.yyuanyr.activity.health.BPHistoryActivity::class.java
                )
            )
            // Finishes this screen so Back from the history skips past it.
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
