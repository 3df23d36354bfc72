/*
 * Shows a bottom-anchored picker whose wheel offers ages 0 to 120, heights 0 to 250 or weights 0.0
 * to 200.0 in tenths, chosen by pickerType. onCreateView binds the layout by hand, onViewCreated
 * fills the wheel and gives every list to a WheelChangeListener, and onCreateDialog and onStart
 * place and size the window. pickerType and pendingCallback live in the companion, so every
 * instance shares them, and pickerType must be set before the view is created to take effect.
 */
package com.talrario.yyuanyr.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings
import callback.PendingCallback
import com.github.gzuliyujiang.wheelview.widget.WheelView
import com.talrario.yyuanyr.R
import com.talrario.yyuanyr.databinding.DialogInfoBinding
import listener.WheelChangeListener

class InfoDialog : DialogFragment() {

    companion object {
        /**
         * Read only in onViewCreated: 0 picks age, 1 height, 2 weight; any other value sets no
         * wheel data and no title.
         */
        @JvmField
        var pickerType = 0

        @JvmField
        var pendingCallback: PendingCallback? = null
    }

    @JvmField
    var defaultAge = 50
    @JvmField
    var defaultHeight = 170
    @JvmField
    var defaultWeight = 50f

    lateinit var viewBinding: DialogInfoBinding


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflate = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_info, container, false)
        // the first missing child view is reported
        var id = R.id.iv_close
        val ivClose = ViewBindings.findChildViewById<ImageView>(inflate, id)
        if (ivClose != null) {
            id = R.id.tv_title
            val tvTitle = ViewBindings.findChildViewById<TextView>(inflate, id)
            if (tvTitle != null) {
                id = R.id.wheel_view
                val wheelView = ViewBindings.findChildViewById<WheelView>(inflate, id)
                if (wheelView != null) {
                    // The cast requires the layout root to be a LinearLayout; any other root type
                    // throws ClassCastException.
                    viewBinding = DialogInfoBinding(inflate as LinearLayout,
                            ivClose,
                            tvTitle,
                            wheelView)
                    return inflate
                }
            }
        }
        // Reached only after a lookup returned null; id still holds that lookup's id, so a layout
        // lacking only wheel_view is reported by that name.
        throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(id))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.ivClose.setOnClickListener { dismiss() }
        // In the age and height lists each index equals its value: index 50 of ageList is "50" and
        // index 170 of heightList is "170".
        val ageList: MutableList<String> = ArrayList()
        for (i in 0..120) {
            ageList.add(i.toString())
        }

        val heightList: MutableList<String> = ArrayList()
        for (i in 0..250) {
            heightList.add(i.toString())
        }
        val weightList: MutableList<String> = ArrayList()
        // 2001 entries in tenths, index i reading i/10: index 500 is "50.0" and index 2000 is
        // "200.0". String.format uses the default locale, so the decimal separator follows it.
        for (i in 0..2000) {
            weightList.add(String.format("%.1f", i.toFloat() / 10f))
        }
        when (pickerType) {
            0 -> {
                viewBinding.wheelView.run {
                    setData(ageList)
                    setDefaultPosition(50)
                }
                viewBinding.tvTitle.text = "年龄"
            }
            1 -> {
                viewBinding.wheelView.run {
                    setData(heightList)
                    setDefaultPosition(170)
                }
                viewBinding.tvTitle.text = "身高（cm）"
            }
            2 -> {
                viewBinding.wheelView.run {
                    setData(weightList)
                    // Index 500 in weightList is "50.0".
                    setDefaultPosition(500)
                }
                viewBinding.tvTitle.text = "体重（kg）"
            }
        }
        viewBinding.wheelView.run {
            setSelectedTextBold(true)
            // The listener gets this dialog and all three lists, whichever one is on the wheel.
            setOnWheelChangedListener(WheelChangeListener(this@InfoDialog, ageList, heightList, weightList))
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        // Anchors the window at the bottom with a transparent background, full width and content
        // height, using the dialog's enter and exit animations.
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setWindowAnimations(R.style.DateDialogAnimation)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setStyle(STYLE_NORMAL, R.style.DateDialogAnimation)
    }

}
