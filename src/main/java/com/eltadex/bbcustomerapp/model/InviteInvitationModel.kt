/*
 * Holds one invite row's name and number, along with mutable selection state, position and request
 * action. It also reports the invitation view type to the shared adapter.
 */
package com.eltadex.bbcustomerapp.model

import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.ui.ListType

class InviteInvitationModel(name: String, number: String) : RecyclerViewBaseAdapter.AdapterDataType {
    override fun getItemViewType(): Int = ListType.INVITE_INVITATION.get()

    var inviteName : String
    var inviteNumber: String
    var currentPosition: Int = 0
    var isSelected : Boolean = false
    var requestAction = ""

    companion object{
        /**
         * This lives on the companion, so there is one value for the whole class and not one per
         * row.
         */
        var count : Int = 0
    }

    init {
        inviteName = name
        inviteNumber = number
    }
}
