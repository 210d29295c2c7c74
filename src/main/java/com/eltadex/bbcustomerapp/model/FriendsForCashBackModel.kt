package com.eltadex.bbcustomerapp.model

import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.ui.ListType

/**
 * Row item for the friends-for-cashback list; every field has a default, so an empty constructor
 * call yields a row keyed by an empty string.
 */
class FriendsForCashBackModel(

        var DataKey: String = "",
        var DataValueInt: Int = 0,
        var DataValueString: String? = null,
        var Attr1: String? = null,
        var Attr2: String? = null,
        var Attr3: String? = null,
        var Attr4: String? = null
) : RecyclerViewBaseAdapter.AdapterDataType {
    override fun getItemViewType(): Int = ListType.FRIEND_FOR_CASHBACK.get()
    /**
     * The row's text form is its key alone, so any caller relying on toString sees only DataKey.
     */
    override fun toString(): String = DataKey
}
