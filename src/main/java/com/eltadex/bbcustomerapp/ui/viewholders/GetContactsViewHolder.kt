/*
 * Binds one contact row showing contactName and contactNumber. A tap posts the GetContactModel on
 * the default EventBus and then calls HomeController.get().back(), so the model is posted before
 * back() runs.
 */
package com.eltadex.bbcustomerapp.ui.viewholders

import android.view.View
import android.widget.TextView

import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.model.GetContactModel
import com.eltadex.bbcustomerapp.ui.extensions.setSafeOnClickListener

import org.greenrobot.eventbus.EventBus

class GetContactsViewHolder(private val view: View) : GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType>(view) {
    override fun setItem(position: Int, data: RecyclerViewBaseAdapter.AdapterDataType) {
        try {
            // An item that is not a GetContactModel throws here. The catch then leaves the row's
            // text and click listener from any earlier bind in place.
            data as GetContactModel
            view.findViewById<TextView>(R.id.nameContact).text = data.contactName
            view.findViewById<TextView>(R.id.numberContact).text = data.contactNumber
            view.setSafeOnClickListener {
                EventBus.getDefault().post(data)
                HomeController.get().back()
            }
        }catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
