/*
 * Shows a non-cancelable alert with agree and refuse buttons. show() stores the two callbacks on a
 * new instance and then adds it under the tag "agreement". onCreateDialog wires the callbacks to
 * the buttons, and agree also writes the flag first.
 */
package com.talrario.yyuanyr.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.d_2

/**
 * The user agreement and privacy policy, asked on first launch. Agreeing stores "show_agreement"
 * so later launches skip it.
 */
class AgreementDialog : DialogFragment() {

    /**
     * Both default to no-ops, so pressing a button never fails when a callback was not given.
     */
    private var onRefuse: () -> Unit = {}
    private var onAgree: () -> Unit = {}

    companion object {
        @JvmStatic
        fun show(fm: FragmentManager, onRefuse: () -> Unit, onAgree: () -> Unit) {
            val dialog = AgreementDialog()
            dialog.onRefuse = onRefuse
            dialog.onAgree = onAgree
            // This is set on the fragment, so the back key and outside touches cannot close the
            // alert without a choice.
            dialog.isCancelable = false
            dialog.show(fm, "agreement")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle("用户协议与隐私政策")
            .setMessage("请阅读并同意《用户协议》与《隐私政策》后使用本应用。")
            .setPositiveButton("同意") { _, _ ->
                d_2.sp.edit().putBoolean("show_agreement", true).apply()
                // apply() puts the value in memory at once, so code in onAgree that reads the same
                // key already sees true.
                onAgree()
            }
            .setNegativeButton("拒绝") { _, _ -> onRefuse() }
            .create()
}
