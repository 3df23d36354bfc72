/*
 * Handles clicks for two fragments and picks the action from a kind fixed at construction. Kinds 0
 * to 3 open the food details activity from ScienceFoodFragment, each passing one fixed index of a
 * cached list as the "data" extra. Any other kind copies a fixed text to the clipboard from
 * MineFragment, then closes a dialog. What payload holds depends on kind: a Ref.ObjectRef wrapping
 * a list for 0 to 3, and a CustomDialog otherwise. fragment and payload must match the kind, or
 * the casts throw.
 */
package app.clicks

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.talrario.yyuanyr.main.fragment.MineFragment
import com.talrario.yyuanyr.main.fragment.ScienceFoodFragment
import com.talrario.yyuanyr.main.fragment.food.FoodDetailsActivity
import com.kongzue.dialogx.dialogs.CustomDialog
import java.io.Serializable
import kotlin.jvm.internal.Ref

class FragmentClickListener(private val fragment: Fragment, private val payload: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The list index each kind reads is: 0 reads 5, 1 reads 0, 2 reads 1 and 3 reads 4. For
        // example, kind 3 with a six-item list sends the fifth item.
        when (kind) {
            0 -> {
                val foodFragment = fragment as ScienceFoodFragment
                val foodCache = payload as Ref.ObjectRef<*>
                foodFragment.startActivity(
                    Intent(
                        foodFragment.requireContext(),
                        FoodDetailsActivity::class.java
                    ).apply {
                        val data = foodCache.element
                        // While the cache is still null the activity opens with no extra. Once it
                        // is set, the list must be long enough for the fixed index, or get throws.
                        if (data != null) {
                            putExtra("data", (data as ArrayList<*>)[5] as Serializable)
                        }
                    }
                )
            }
            1 -> {
                val foodFragment = fragment as ScienceFoodFragment
                val foodCache = payload as Ref.ObjectRef<*>
                foodFragment.startActivity(
                    Intent(
                        foodFragment.requireContext(),
                        FoodDetailsActivity::class.java
                    ).apply {
                        val data = foodCache.element
                        if (data != null) {
                            putExtra("data", (data as ArrayList<*>)[0] as Serializable)
                        }
                    }
                )
            }
            2 -> {
                val foodFragment = fragment as ScienceFoodFragment
                val foodCache = payload as Ref.ObjectRef<*>
                foodFragment.startActivity(
                    Intent(
                        foodFragment.requireContext(),
                        FoodDetailsActivity::class.java
                    ).apply {
                        val data = foodCache.element
                        if (data != null) {
                            putExtra("data", (data as ArrayList<*>)[1] as Serializable)
                        }
                    }
                )
            }
            3 -> {
                val foodFragment = fragment as ScienceFoodFragment
                val foodCache = payload as Ref.ObjectRef<*>
                foodFragment.startActivity(
                    Intent(
                        foodFragment.requireContext(),
                        FoodDetailsActivity::class.java
                    ).apply {
                        val data = foodCache.element
                        if (data != null) {
                            putExtra("data", (data as ArrayList<*>)[4] as Serializable)
                        }
                    })
            }
            else -> {
                // Every kind outside 0 to 3 lands here, so fragment must be a MineFragment and
                // payload a CustomDialog.
                val mineFragment = fragment as MineFragment
                val dialog = payload as CustomDialog
                (mineFragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                    .setPrimaryClip(ClipData.newPlainText("Copied Text", "qq:100000001"))
                // This runs only after the clipboard is set.
                dialog.dismiss()
            }
        }
    }
}
