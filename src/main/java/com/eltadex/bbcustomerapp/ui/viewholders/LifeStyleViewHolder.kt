/*
 * Binds a SUB_CATEGORY into a lifestyle tile: it sets the display name, loads the icon through
 * Glide when a URL is present, and installs a click handler. The handler closes over the
 * subCategory of this bind, and each rebind replaces the listener with one for the new item. A tap
 * opens the detail view when WIDGET is set. Otherwise it opens pay bills when bill companies
 * exist, or shows an information dialog when they do not.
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
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.SUB_CATEGORY
import com.eltadex.bbcustomerapp.network.GlideApp
import com.eltadex.bbcustomerapp.util.Applog

class LifeStyleViewHolder(private val view: View) : GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType>(view) {

    override fun setItem(position: Int, data: RecyclerViewBaseAdapter.AdapterDataType) {
        val subCategory = data as SUB_CATEGORY
        (view.findViewById<View>(R.id.widgetNameTV) as TextView).text = subCategory.CATEGORY_DISPLAY_NAME

        // With a null or empty URL no load is started, so the icon view keeps its previous image.
        if (!subCategory.CATEGORY_ICON_URL.isNullOrEmpty()) {
            val imageUrl = subCategory.CATEGORY_ICON_URL!!
            Applog.d("imageUrl", "" + imageUrl)

            // URLs containing "https:" load through GlideApp, and others load through plain Glide
            // with the same placeholder and error image.
            if (imageUrl.contains("https:")) {
                val builder = GlideApp.with(AppClass.ctx).load(imageUrl).placeholder(R.mipmap.icon_default_life_style)
                    .error(R.mipmap.icon_default_life_style)
                builder.into(view.findViewById(R.id.widgetNameIcon) as ImageView)
            } else {
                val builder = Glide.with(AppClass.ctx).load(imageUrl)
                    .placeholder(R.mipmap.icon_default_life_style).error(R.mipmap.icon_default_life_style)
                builder.into(view.findViewById(R.id.widgetNameIcon) as ImageView)
            }
        }
        view.setOnClickListener {
            if (subCategory.WIDGET != null) {
                HomeController.get().showLifeStyleDetailView(subCategory)
            } else {
                val array = subCategory.billCompanies
                // Both a null list and an empty list lead to the dialog, and its callback body is
                // empty.
                if (array.isNullOrEmpty()) {
                    Applog.toastDialogWithOneOption("Information not available", object : Callback<String> {
                        override fun invoke(obj: String) {

                        }
                    })
                } else {
                    HomeController.get().showPayBillsForLifeStyle("life style", array)
                }
            }
        }
    }
}
