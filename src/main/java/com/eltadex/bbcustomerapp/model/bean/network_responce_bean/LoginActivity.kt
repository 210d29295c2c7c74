package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.ui.ListType

class LoginActivity : RecyclerViewBaseAdapter.AdapterDataType {
    /**
     * DataKey defaults to empty rather than null because toString returns it and must not be null.
     */
    var DataKey: String = ""
    var DataValueInt: Int = 0
    var DataValueString: String? = null
    var Attr3: String? = null
    var Attr1: String? = null
    var Attr2: String? = null
    var Attr4: String? = null
    override fun getItemViewType(): Int {
        return ListType.LOGIN_ACTIVITY.get()
    }

    /**
     * Returns only DataKey, so whatever renders this object as text shows just the key.
     */
    override fun toString(): String {
        return DataKey
    }
}
