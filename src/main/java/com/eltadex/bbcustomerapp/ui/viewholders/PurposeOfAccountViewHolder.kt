/*
 * Binds one purpose-of-account choice in a list row and shows its text. A tap stores the choice in
 * a CreateAccountTransferObject, tags it with a source string and posts it on the default
 * EventBus. It then calls back() on AuthController. The tag lets subscribers tell this result
 * apart from other search screens that post the same object type.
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

class PurposeOfAccountViewHolder(private val view: View) :
        GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType>(view) {

    /**
     * There is one instance per holder, so the same object is changed and reposted on every tap,
     * even after the holder is rebound to another item.
     */
    var createAccountTransferObject = CreateAccountTransferObject()

    override fun setItem(position: Int, data: RecyclerViewBaseAdapter.AdapterDataType) {
        try {
            val genericDataHolder = data as GenericDataHolder
            view.findViewById<TextView>(R.id.name).text = genericDataHolder.dataValueString
            view.setOnClickListener {
                createAccountTransferObject.purposeOfAcount = genericDataHolder
                createAccountTransferObject.fromWhereScreen = "searchPurposeOfAccount"
                EventBus.getDefault().post(createAccountTransferObject)
                AuthController.get().back()
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

}
