package app.adapter

import android.view.View

/**
 * Tap on a list item: the item (may be null), its view and its position.
 */
fun interface ItemRenderer {
    fun bind(item: Any?, view: View, position: Int)
}
