package listener

import com.bumptech.glide.d_2
import com.github.gzuliyujiang.wheelview.widget.WheelView
import com.google.gson.Gson
import com.talrario.yyuanyr.dialog.InfoDialog
import model.InfoData

/**
 * Saves the value the wheel of [dialog] turns to into the "info_data" record - the age, height or
 * weight, as InfoDialog.pickerType tells - then runs InfoDialog.pendingCallback.
 */
class WheelChangeListener(
    private val dialog: InfoDialog,
    private val ages: List<String>,
    private val heights: List<String>,
    private val weights: List<String>
) : WheelView.OnWheelChangedListener {

    override fun onWheelChanged(view: WheelView, oldPosition: Int, newPosition: Int, byUser: Boolean) {
        val content = d_2.sp.getString("info_data", "")
        val info = if (content.isNullOrEmpty()) InfoData() else Gson().fromJson(content, InfoData::class.java)
        when (InfoDialog.pickerType) {
            0 -> info.age = ages[newPosition].toInt()
            1 -> info.height = heights[newPosition].toInt()
            // The labels follow the default locale, which may write a decimal comma.
            2 -> info.weight = weights[newPosition].replace(',', '.').toFloat()
            else -> return
        }
        d_2.sp.edit().putString("info_data", Gson().toJson(info)).apply()
        InfoDialog.pendingCallback?.onSaved()
    }
}
