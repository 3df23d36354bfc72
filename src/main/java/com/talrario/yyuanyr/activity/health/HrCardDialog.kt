package com.talrario.yyuanyr.activity.health

import android.app.Dialog
import android.os.Bundle
import app.binding.HrAddClickListener
import com.talrario.yyuanyr.R
import com.talrario.yyuanyr.databinding.DialogHrCardBinding

/**
 * Shows the picked heart rate and its state. Save stores it through HrAddClickListener's save
 * action (which closes HrAddActivity); cancel only closes the card.
 */
class HrCardDialog(private val activity: HrAddActivity, private val value: Int, private val state: Int) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DialogHrCardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvValue.text = value.toString()
        binding.tvState.text = activity.getString(
            when (state) {
                0 -> R.string.state_hint_0
                1 -> R.string.state_hint_1
                else -> R.string.state_hint_2
            }
        )
        binding.btnSave.setOnClickListener {
            HrAddClickListener(activity, 2).onClick(it)
            dismiss()
        }
        binding.btnCancel.setOnClickListener { dismiss() }
    }
}
