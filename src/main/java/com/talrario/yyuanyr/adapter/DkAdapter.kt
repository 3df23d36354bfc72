/*
 * Binds a fixed list of booleans to plain item_dk views, one view per flag. Each view's whole
 * background is set to LIT when its flag is true and to UNLIT otherwise, with no text and no click
 * handling. The list is taken once at construction and is not changed here.
 */
package com.talrario.yyuanyr.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talrario.yyuanyr.R

/**
 * The week row of the mine page: seven squares, lit for each day of the check-in streak.
 */
class DkAdapter(private val context: Context, private val states: List<Boolean>) : RecyclerView.Adapter<DkAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dk, parent, false))
    }

    /**
     * The row length follows states: seven flags give seven squares, and an empty list shows
     * nothing.
     */
    override fun getItemCount(): Int = states.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Both branches set a colour, so a recycled view never keeps the colour of its earlier
        // position.
        holder.itemView.setBackgroundColor(if (states[position]) LIT else UNLIT)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        /**
         * Parsed once when the companion loads and shared by every adapter instance.
         */
        val LIT = Color.parseColor("#FF4CAF50")
        val UNLIT = Color.parseColor("#FFDDDDDD")
    }
}
