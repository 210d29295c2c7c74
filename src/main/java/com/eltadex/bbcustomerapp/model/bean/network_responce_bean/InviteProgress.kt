package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.GenericDataHolder
import com.eltadex.bbcustomerapp.ui.ListType

/**
 * Row model for an invite-progress list item; every field is nullable, so a response missing any
 * key still yields an instance with nulls.
 */
class InviteProgress : RecyclerViewBaseAdapter.AdapterDataType {
    var ProgressSteps: Array<GenericDataHolder>? = null
    var CurrentStep: Int? = null
    var DisplayTitle: String? = null
    var PendingText: String? = null
    var Id: Int? = null
    var IsExpired: Boolean? = null
    var ButtonText: String? = null

    override fun getItemViewType(): Int {
        return ListType.INVITE_PROGRESS.get()
    }
}
