/*
 * Loads a LifeStyleHome.Item icon into the row's background image with Glide. The default
 * lifestyle image serves as both the placeholder and the error image.
 */
package com.eltadex.bbcustomerapp.ui.viewholders

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.network.GlideApp
import com.eltadex.bbcustomerapp.ui.fragments.lifeStyle.LifeStyleHome

class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    fun bind(item: LifeStyleHome.Item) {
        // A null or empty icon starts no load, so the image view keeps whatever it showed before.
        if (!item.icon.isNullOrEmpty()) {

            // Strings containing "https:" go through the app's GlideApp builder, and all others go
            // through plain Glide with the same placeholder and error options.
            if (item.icon.contains("https:")) {
                val builder = GlideApp.with(AppClass.ctx).load(item.icon).placeholder(R.mipmap.icon_default_life_style)
                    .error(R.mipmap.icon_default_life_style)
                builder.into(view.findViewById(R.id.list_item_background) as ImageView)
            } else {
                val builder = Glide.with(AppClass.ctx).load(item.icon)
                    .placeholder(R.mipmap.icon_default_life_style).error(R.mipmap.icon_default_life_style)
                builder.into(view.findViewById(R.id.list_item_background) as ImageView)
            }
        }
    }
}
