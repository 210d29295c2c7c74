package com.eltadex.bbcustomerapp.model.bean.network_bean_request_param

import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.ui.ListType

import java.io.Serializable

/**
 * Constructor arguments land in Attr1 and Attr2, not in DataKey or DataValueString.
 */
open class GenericDataHolder(
    firebaseKey: String? = null,
    firbaseValue: String? = null
) : Serializable, RecyclerViewBaseAdapter.AdapterDataType {
    override fun getItemViewType(): Int {
        return ListType.SEARCH_FROM_SERVER.get();
    }
    var Attr1: String? = null
    var Attr2: String? = null
    var Attr3: String? = null
    var Attr4: String? = null
    var DataKey: String = ""


    var DataValueInt: Int = 0
    var DataValueString: String? = null


    init {
        this.Attr1 = firebaseKey
        this.Attr2 = firbaseValue
    }

    /**
     * Returns DataKey, so list and spinner widgets show the key as the label.
     */
    override fun toString(): String {
        return DataKey
    }


}
