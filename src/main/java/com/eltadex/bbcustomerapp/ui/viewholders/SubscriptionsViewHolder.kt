/*
 * Binds one row of a subscription list. It casts the adapter item to CustomSubscriptionModel and
 * fills the group name and description. It then sets whether the name, description and separator
 * are shown, loads the row image through Glide, and attaches a click that passes the item's
 * subscriptionPackage to HomeController's showSubscriptionsDetail.
 */
package com.eltadex.bbcustomerapp.ui.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.model.CustomSubscriptionModel
import com.eltadex.bbcustomerapp.network.GlideApp

class SubscriptionsViewHolder(view: View) : GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType>(view) {
    private val view = view

    override fun setItem(position: Int, data: RecyclerViewBaseAdapter.AdapterDataType) {
        try {
            // Any failure here, including a wrong item type, is caught below
            // and only printed, leaving the recycled row showing its previous item's content.
            var item = data as CustomSubscriptionModel
            view.findViewById<TextView>(R.id.tvGroupName).text = item.groupName
            view.findViewById<TextView>(R.id.tvGroupDescription).text = item.groupDescription

            // The checks run in order and the later ones can only hide views. For example, a row
            // at position 0 with both texts present ends with the separator GONE and both texts
            // visible. With an empty name, the description's visibility is not set here, so it
            // keeps its last state unless the next check hides it.
            if (item.groupName == "") {
                view.findViewById<TextView>(R.id.tvGroupName).visibility = View.GONE
                view.findViewById<View>(R.id.vSeparator).visibility = View.GONE

            } else {
                view.findViewById<TextView>(R.id.tvGroupName).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tvGroupDescription).visibility = View.VISIBLE
                view.findViewById<View>(R.id.vSeparator).visibility = View.VISIBLE
            }
            if (item.groupDescription == "") {
                view.findViewById<TextView>(R.id.tvGroupDescription).visibility = View.GONE

            }
            if (position == 0) {
                view.findViewById<View>(R.id.vSeparator).visibility = View.GONE
            }
            // Only an image string containing "https:" goes through GlideApp. Every other value,
            // including a null imageURL, goes to plain Glide with the same placeholder and error
            // images.
            if (item.imageURL?.toString()?.contains("https:") == true) {
                GlideApp.with(AppClass.ctx).load(item.imageURL!!.toString()).placeholder(R.mipmap.icon_subs_loading).error(R.mipmap.icon_default_subs).into(view.findViewById<ImageView>(R.id.allDetailsIV))
            } else {
                Glide.with(AppClass.ctx).load(item.imageURL?.toString()).placeholder(R.mipmap.icon_subs_loading).error(R.mipmap.icon_default_subs).into(view.findViewById<ImageView>(R.id.allDetailsIV))
            }
            // The listener captures this bind's item, so each rebind replaces it and a click opens
            // the package of the item bound most recently.
            view.setOnClickListener(object : android.view.View.OnClickListener {
                override fun onClick(v: android.view.View) {

                    HomeController.get().showSubscriptionsDetail(item.subscriptionPackage)
                }

            })

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
