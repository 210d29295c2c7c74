/*
 * Binds one BillComp entry of a RecyclerView list to a row that shows its sub-category name and
 * icon, and routes taps on that row. setItem builds an icon key from the name and passes it to
 * setIcon. It then attaches a click handler that picks one of three actions by COMPANY_NAME: open
 * the bundle card screen, show a coming-soon screen, or post the item on the default EventBus.
 */
package com.eltadex.bbcustomerapp.ui.viewholders

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.BillComp
import com.eltadex.bbcustomerapp.ui.extensions.setSafeOnClickListener
import org.greenrobot.eventbus.EventBus
import java.util.Locale

class mobileRechargeHomeViewHolder(private val holder: View):
    GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType>(holder) {

    @SuppressLint("SetTextI18n", "DefaultLocale")
    override fun setItem(position: Int, data: RecyclerViewBaseAdapter.AdapterDataType) {
        // A failed cast or a missing view is caught and only printed, so the row can be left
        // partly bound.
        try {
            val item = data as BillComp
            holder.findViewById<TextView>(R.id.subCategoryName).text = item.SUB_CATEGORY_NAME

            // Removes every character except letters, digits and spaces, then removes the spaces
            // and lowercases the rest, so "Prepaid Top-up" becomes "prepaidtopup".
            val iconName = item.SUB_CATEGORY_NAME
                .replace(Regex("[^A-Za-z0-9 ]"), "")
                .replace(" ","").lowercase(Locale.getDefault())

            setIcon(iconName,holder.findViewById(R.id.subCategoryImage))

            holder.setSafeOnClickListener {
                if (item.COMPANY_NAME=="BUNDLE") {
                    HomeController.get().showMobileRechargeBundleCardHome(item)

                } else if(item.COMPANY_NAME=="BROADBAND_BUNDLES") {
                    HomeController.get().showComingSoonMR(
                        MobileRechargeBundleViewHolder::class.java.name, "BROADBAND BUNDLES")
                }
                else
                {
                    // Any other company is passed to whichever EventBus subscriber receives
                    // BillComp objects.
                    EventBus.getDefault().post(item)
                }
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun setIcon(iconName: String, view: ImageView) {
        // Keys not listed here fall back to the prepaid icon, and "mobilebundles" and "card" share
        // the bundle icon.
        when(iconName){
            "broadbandbundles" -> {
                view.setImageResource(R.mipmap.icon_broadband_main)
            }
            "prepaidtopup" -> {
                view.setImageResource(R.mipmap.icon_prepaid_main)
            }
            "mobilebundles", "card" -> {
                view.setImageResource(R.mipmap.icon_bundle_main)
            }
            "postpaidbill" -> {
                view.setImageResource(R.mipmap.icon_postpaid_main)
            }
            else -> {
                view.setImageResource(R.mipmap.icon_prepaid_main)
            }
        }
    }
}
