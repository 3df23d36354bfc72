/*
 * Shows a list of untyped items in item_search rows. A row gets a name only when its item is a
 * Recipe, and a tap passes the item itself, the row view and the position to listener. The list is
 * kept as passed in, so the owner's changes to it appear only after a notify call.
 */
package com.talrario.yyuanyr.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ItemRenderer
import com.talrario.yyuanyr.databinding.ItemSearchBinding
import com.talrario.yyuanyr.db.data.Recipe

/**
 * Search results: one row with the recipe name each; a tap goes to listener.
 */
class SearchAdapter(private val context: Context, private val list: List<Any?>) : RecyclerView.Adapter<SearchAdapter.ViewHolder>() {
    var listener: ItemRenderer? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemSearchBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        // Any item that is not a Recipe, null included, leaves the name blank instead of failing
        // the cast.
        holder.binding.tvName.text = (item as? Recipe)?.name
        // The item and position are captured at bind time. The listener is read at tap time, so
        // setting it after binding still takes effect.
        holder.binding.root.setOnClickListener { listener?.bind(item, it, position) }
    }

    class ViewHolder(val binding: ItemSearchBinding) : RecyclerView.ViewHolder(binding.root)
}
