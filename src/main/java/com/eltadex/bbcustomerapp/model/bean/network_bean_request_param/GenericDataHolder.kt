/*
 * Key/value holder mapped by Gson from DataKey, DataValueInt, DataValueString and four attributes,
 * also usable as a RecyclerViewBaseAdapter row.
 */
package com.eltadex.bbcustomerapp.model.bean.network_bean_request_param

import com.google.gson.annotations.SerializedName
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.ui.ListType

import java.io.Serializable

/**
 * The constructor arguments are not kept as properties; init copies them into attr1 and attr2.
 */
open class GenericDataHolder(
    firebaseKey: String? = null,
    firbaseValue: String? = null
) : Serializable, RecyclerViewBaseAdapter.AdapterDataType {
    /**
     * Every instance reports ListType.SEARCH_FROM_SERVER as its view type.
     */
    override fun getItemViewType(): Int {
        return ListType.SEARCH_FROM_SERVER.get();
    }
    @SerializedName("Attr1") var attr1: String? = null
    @SerializedName("Attr2") var attr2: String? = null
    @SerializedName("Attr3") var attr3: String? = null
    @SerializedName("Attr4") var attr4: String? = null
    @SerializedName("DataKey") var dataKey: String = ""


    @SerializedName("DataValueInt") var dataValueInt: Int = 0
    @SerializedName("DataValueString") var dataValueString: String? = null


    init {
        this.attr1 = firebaseKey
        this.attr2 = firbaseValue
    }

    /**
     * Returns only dataKey, which defaults to an empty string rather than null.
     */
    override fun toString(): String {
        return dataKey
    }


}
