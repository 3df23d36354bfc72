/*
 * Starts the food details activity from the science-food fragment whenever bind is called, passing
 * the item at the given position of the list held in listRef as the "data" extra.
 */
package app.clicks

import app.adapter.ItemRenderer
import android.content.Intent
import android.view.View
import com.talrario.yyuanyr.main.fragment.ScienceFoodFragment
import com.talrario.yyuanyr.main.fragment.food.FoodDetailsActivity
import java.io.Serializable
import kotlin.jvm.internal.Ref

class FoodItemListener(private val fragment: ScienceFoodFragment, private val detailsRef: Ref.ObjectRef<*>, private val listRef: Ref.ObjectRef<*>) :
    ItemRenderer {
    // 食物项点击事件
    override fun bind(v: Any?, itemView: View, position: Int) {
        fragment.startActivity(
            Intent(
                fragment.requireContext(),
                FoodDetailsActivity::class.java
            ).apply {
                val data = detailsRef.element
                // The extra is added only when detailsRef holds a value. Position must lie inside
                // the list, and the item must be Serializable, or the cast throws.
                if (data != null) {
                    putExtra("data", (listRef.element as ArrayList<*>)[position] as Serializable)
                }
            }
        )
    }
}
