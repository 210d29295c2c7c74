/*
 * Holds one cash-back friend row. Gson fills its fields from the JSON keys named in the
 * annotations, and the row gives the shared recycler adapter its view type so the adapter can
 * choose a layout.
 */
package com.eltadex.bbcustomerapp.model

import com.google.gson.annotations.SerializedName
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.ui.ListType

class FriendsForCashBackModel(

        @SerializedName("DataKey") var dataKey: String = "",
        @SerializedName("DataValueInt") var dataValueInt: Int = 0,
        @SerializedName("DataValueString") var dataValueString: String? = null,
        @SerializedName("Attr1") var attr1: String? = null,
        @SerializedName("Attr2") var attr2: String? = null,
        @SerializedName("Attr3") var attr3: String? = null,
        @SerializedName("Attr4") var attr4: String? = null
) : RecyclerViewBaseAdapter.AdapterDataType {
    override fun getItemViewType(): Int = ListType.FRIEND_FOR_CASHBACK.get()
    /**
     * Text conversion gives only dataKey and leaves the other fields out.
     */
    override fun toString(): String = dataKey
}
