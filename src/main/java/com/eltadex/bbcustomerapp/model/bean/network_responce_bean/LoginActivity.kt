/*
 * Gson target for one keyed record that holds an int value, a string value and four spare
 * attributes, shown as a LOGIN_ACTIVITY list row.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

import com.google.gson.annotations.SerializedName
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.ui.ListType

class LoginActivity : RecyclerViewBaseAdapter.AdapterDataType {
    /**
     * Non-null with a default, so a missing key leaves it as an empty string.
     */
    @SerializedName("DataKey") var dataKey: String = ""
    @SerializedName("DataValueInt") var dataValueInt: Int = 0
    @SerializedName("DataValueString") var dataValueString: String? = null
    @SerializedName("Attr3") var attr3: String? = null
    @SerializedName("Attr1") var attr1: String? = null
    @SerializedName("Attr2") var attr2: String? = null
    @SerializedName("Attr4") var attr4: String? = null
    override fun getItemViewType(): Int {
        return ListType.LOGIN_ACTIVITY.get()
    }

    /**
     * Renders as the key alone, so any text display of the object shows dataKey.
     */
    override fun toString(): String {
        return dataKey
    }
}
