/*
 * Holds one invite-progress item that Gson fills from a response: its steps, current step, texts,
 * id and expiry flag. The item is tagged as an INVITE_PROGRESS list row.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

import com.google.gson.annotations.SerializedName
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.GenericDataHolder
import com.eltadex.bbcustomerapp.ui.ListType

class InviteProgress : RecyclerViewBaseAdapter.AdapterDataType {
    @SerializedName("ProgressSteps") var progressSteps: Array<GenericDataHolder>? = null
    @SerializedName("CurrentStep") var currentStep: Int? = null
    @SerializedName("DisplayTitle") var displayTitle: String? = null
    @SerializedName("PendingText") var pendingText: String? = null
    @SerializedName("Id") var id: Int? = null
    var IsExpired: Boolean? = null
    @SerializedName("ButtonText") var buttonText: String? = null

    override fun getItemViewType(): Int {
        return ListType.INVITE_PROGRESS.get()
    }
}
