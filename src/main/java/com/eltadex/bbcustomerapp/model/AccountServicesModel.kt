package com.eltadex.bbcustomerapp.model

import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.ui.ListType

/**
 * Account-service tile: its label, icon resource and the action code its tap runs.
 */
class AccountServicesModel(val name: String, val iconResourceId: Int, val actionType: String) : RecyclerViewBaseAdapter.AdapterDataType {
    override fun getItemViewType(): Int = ListType.ACCOUNT_SERVICES.get()
}
