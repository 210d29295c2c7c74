/*
 * Gson model with five optional strings, each serialized under its capitalized key Attr1 to Attr5;
 * all start null.
 */
package com.eltadex.bbcustomerapp.model.bean.network_bean_request_param

import com.google.gson.annotations.SerializedName

class DataHolder {
    @SerializedName("Attr1") var attr1: String? = null
    @SerializedName("Attr2") var attr2: String? = null
    @SerializedName("Attr3") var attr3: String? = null
    @SerializedName("Attr4") var attr4: String? = null
    @SerializedName("Attr5") var attr5: String? = null
}
