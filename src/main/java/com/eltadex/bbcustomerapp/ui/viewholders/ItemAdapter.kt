/*
 * Feeds a list of LifeStyleHome.Item values into list_item rows and reports taps through the
 * itemClick callback passed to the constructor. setItems replaces the whole list and redraws every
 * row. onBindViewHolder binds the item and installs a new click listener on each bind.
 */
package com.eltadex.bbcustomerapp.ui.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.ui.fragments.lifeStyle.LifeStyleHome

class ItemAdapter(val itemClick:(position:Int,item:LifeStyleHome.Item)->Unit) : RecyclerView.Adapter<ItemViewHolder>() {
    private var items = listOf<LifeStyleHome.Item>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item, parent, false)
        )

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(items[position])
        holder.itemView.tag = position
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Passes the position captured at bind time, together with the item found at that
                // index in the current list.
                itemClick(position, items[position])
            }
        })
    }

    override fun getItemCount() = items.size

    fun setItems(newItems: List<LifeStyleHome.Item>) {
        this.items = newItems
        notifyDataSetChanged()
    }
}
