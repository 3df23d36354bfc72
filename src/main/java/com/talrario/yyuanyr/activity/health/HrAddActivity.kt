/*
 * Lets the user choose a heart rate from a wheel of values 0 to 200 and sorts it into one of three
 * states, each with its own label, description and icon. The submit button opens HrCardDialog with
 * the current value and state. heartRateValue and state are shared by the wheel listener,
 * updateState and the submit handler. updateState must run after every change to heartRateValue so
 * that state matches the value being submitted. A header button opens HRHistoryActivity.
 */
package com.talrario.yyuanyr.activity.health

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import by.kirich1409.viewbindingdelegate.viewBinding
import com.talrario.yyuanyr.R
import com.talrario.yyuanyr.databinding.ActivityHrAddBinding

class HrAddActivity : AppCompatActivity(R.layout.activity_hr_add) {
    /**
     * 0 means 60 to 100, 1 means below 60, 2 means above 100. Only updateState writes it.
     */
    @JvmField
    var state: Int = 0
    private val viewBinding by viewBinding(ActivityHrAddBinding::bind)
    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The starting value of 80 matches the wheel's default position 80, whose item is "80". The
     * value and the picker therefore agree before any scroll.
     */
    @JvmField
    var heartRateValue: Int = 80
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        val mainView = findViewById<View>(R.id.main)
        ViewCompat.setOnApplyWindowInsetsListener(mainView) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        //返回
        viewBinding.readBack.setOnClickListener {
            finish()
        }

        //体检报告
        viewBinding.toResult.setOnClickListener {
            val intent = Intent(this, HRHistoryActivity::class.java)
            startActivity(intent)
        }

        //心率检测
        var items = ArrayList<String>()
        // The inclusive range gives 201 items, and the item at index i is "i". A wheel position
        // therefore equals the heart rate it shows.
        for (i in 0..200) {
            items.add("$i")
        }

        viewBinding.pickerView.setData(items)
        viewBinding.pickerView.setSelectedTextBold(true)
        // This must stay equal to the initial heartRateValue. Otherwise submitting without
        // scrolling would send a value different from the one on screen.
        viewBinding.pickerView.setDefaultPosition(80)

        // Runs once before any scroll so the views show the state for the default 80, which is
        // state 0.
        updateState() // 初始化状态
        // 监听数值变化
        viewBinding.pickerView.setOnWheelChangedListener { _, _, newPosition, _ ->
            heartRateValue = items[newPosition].toInt()
            // For example, position 55 gives heartRateValue 55, so updateState sets state 1 and
            // the below-range texts and icon.
            updateState()
        }

        viewBinding.btnSubmit.setOnClickListener {
            // The dialog gets the value and state as they are at the moment of the tap.
            val dialog = HrCardDialog(this, heartRateValue, state)
            dialog.show()
        }
    }
    private fun updateState() {
        // The branches do not overlap. 60 and 100 give 0, 59 and anything lower give 1, and 101
        // and above give 2.
        when (heartRateValue) {
            in 60..100 -> {
                state = 0
                viewBinding.stateText.text = getString(R.string.state_hint_0)
                viewBinding.stateDesc.text = getString(R.string.add_info_2_0)
                viewBinding.stateIcon.setBackgroundResource(R.drawable.hr_0)
            }
            in Int.MIN_VALUE..59 -> {
                state = 1
                viewBinding.stateText.text = getString(R.string.state_hint_1)
                viewBinding.stateDesc.text = getString(R.string.add_info_2_1)
                viewBinding.stateIcon.setBackgroundResource(R.drawable.hr_1)
            }
            else -> {
                state= 2
                viewBinding.stateText.text = getString(R.string.state_hint_2)
                viewBinding.stateDesc.text = getString(R.string.add_info_2_2)
                viewBinding.stateIcon.setBackgroundResource(R.drawable.hr_2)
            }
        }
        Log.e("------------>","--------->state=$state")
    }

    override fun onResume() {
        super.onResume()
    }


}
