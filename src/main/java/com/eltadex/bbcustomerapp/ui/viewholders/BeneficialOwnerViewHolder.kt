/*
 * Binds one beneficial-owner search result and returns the choice. setItem shows the holder's
 * dataValueString as the row's name. A tap stores the holder on a CreateAccountTransferObject and
 * marks it with the fixed tag "searchBeneficialOwner". The object is then posted on the default
 * EventBus before AuthController goes back. The transfer object is made once per view holder in
 * init and reused for every bind and tap.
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

class BeneficialOwnerViewHolder(private val view: View) : GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType>(view) {
    /**
     * A single instance per view holder: a later tap changes and reposts the same object an
     * earlier subscriber already received.
     */
    var createAccountTransferObject: CreateAccountTransferObject
    override fun setItem(position: Int, data: RecyclerViewBaseAdapter.AdapterDataType) {
        try {
            val genericDataHolder = data as GenericDataHolder
            view.findViewById<TextView>(R.id.name).text = genericDataHolder.dataValueString
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    createAccountTransferObject.beneficialOwner = genericDataHolder
                    createAccountTransferObject.fromWhereScreen = "searchBeneficialOwner"
                    EventBus.getDefault().post(createAccountTransferObject)
                    // The event is posted before navigating back, so it is sent before the back
                    // navigation begins.
                    AuthController.get().back()
                }
            })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    init {
        createAccountTransferObject = CreateAccountTransferObject()
    }
}
