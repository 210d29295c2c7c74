/*
 * Binds a SearchModel city to a row. A tap copies the city name into a CreateAccountTransferObject
 * as city of residency, tags it "searchCity" and posts it on the default EventBus. It then calls
 * back() on AuthController.
 */
package com.eltadex.bbcustomerapp.ui.viewholders

import android.view.View
import android.widget.TextView
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.model.SearchModel
import com.eltadex.bbcustomerapp.model.bean.transfer_bean.CreateAccountTransferObject
import org.greenrobot.eventbus.EventBus

class SearchViewHolder(private val view: View) :
        GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType>(view) {

    /**
     * Created once per holder and changed in place on each tap, so every post from this holder
     * sends the same instance with its earlier fields still set.
     */
    var createAccountTransferObject = CreateAccountTransferObject()

    override fun setItem(position: Int, data: RecyclerViewBaseAdapter.AdapterDataType) {
        try {

            val searchModel = data as SearchModel
            view.findViewById<TextView>(R.id.cityName).text = searchModel.cityName
            view.setOnClickListener {
                createAccountTransferObject.cityOfResidency = searchModel.cityName
                createAccountTransferObject.fromWhereScreen = "searchCity"
                EventBus.getDefault().post(createAccountTransferObject)
                AuthController.get().back()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
