/*
 * Binds a search result to a row. A tap records it as place of birth in a
 * CreateAccountTransferObject tagged "searchCityFromServer" and posts that object on the default
 * EventBus. It then calls back() on AuthController.
 */
package com.eltadex.bbcustomerapp.ui.viewholders

import android.view.View
import android.widget.TextView
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.GenericDataHolder
import com.eltadex.bbcustomerapp.model.bean.transfer_bean.CreateAccountTransferObject
import org.greenrobot.eventbus.EventBus

class SearchFromServerViewHolder(private val view: View) :
        GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType>(view) {
    var createAccountTransferObject = CreateAccountTransferObject()
    override fun setItem(position: Int, data: RecyclerViewBaseAdapter.AdapterDataType) {
        try {
            // The label comes from data.toString(), so the row shows whatever that type's toString
            // returns. The cast to GenericDataHolder only happens inside the click listener, at
            // tap time, after setItem has returned.
            view.findViewById<TextView>(R.id.cityName).text = data.toString()
            view.setOnClickListener {
                createAccountTransferObject.placeOfBirth = data as GenericDataHolder
                createAccountTransferObject.fromWhereScreen = "searchCityFromServer"
                EventBus.getDefault().post(createAccountTransferObject)
                AuthController.get().back()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

}
