/*
 * Carries the same JSON keys and defaults as GenericDataHolder, but has no constructor arguments,
 * is not Serializable and is not an adapter row; toString likewise returns only dataKey.
 */
package com.eltadex.bbcustomerapp.model.bean.network_bean_request_param

import com.google.gson.annotations.SerializedName

class GenericDataHolderForBeni {
    @SerializedName("Attr1") var attr1: String? = null
    @SerializedName("Attr2") var attr2: String? = null
    @SerializedName("Attr3") var attr3: String? = null
    @SerializedName("Attr4") var attr4: String? = null
    @SerializedName("DataKey") var dataKey: String = ""

    @SerializedName("DataValueInt") var dataValueInt: Int = 0
    @SerializedName("DataValueString") var dataValueString: String? = null
    override fun toString(): String {
        return dataKey
    }


}
