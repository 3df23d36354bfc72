package com.talrario.yyuanyr.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ItemRenderer
import com.talrario.yyuanyr.databinding.ItemByxpFoodBinding

/**
 * The food-therapy cards: one card per image id, named by names at the same position; a tap goes
 * to listener with the card's position.
 */
class ByxpFoodAdapter : RecyclerView.Adapter<ByxpFoodAdapter.ViewHolder>() {
    var imageIds: List<Int> = listOf()
    var names: List<String> = listOf()
    var listener: ItemRenderer? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemByxpFoodBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int = imageIds.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.ivImage.setImageResource(imageIds[position])
        holder.binding.tvName.text = names.getOrNull(position)
        holder.binding.root.setOnClickListener { listener?.bind(imageIds[position], it, position) }
    }

    class ViewHolder(val binding: ItemByxpFoodBinding) : RecyclerView.ViewHolder(binding.root)
}
