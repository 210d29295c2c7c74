/*
 * Carries a contact's name, number and identifier for one list row, and tags that row with the
 * contacts view type for the shared recycler adapter.
 */
package com.eltadex.bbcustomerapp.model

import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.ui.ListType

class GetContactModel(name: String, number : String, identifier: String) : RecyclerViewBaseAdapter.AdapterDataType {
    var contactName : String
    var contactNumber: String
    var contactidentifier : String

    init {
     contactName = name
        contactNumber = number
        contactidentifier = identifier
    }

    override fun getItemViewType(): Int = ListType.GET_CONTACTS.get()
}
