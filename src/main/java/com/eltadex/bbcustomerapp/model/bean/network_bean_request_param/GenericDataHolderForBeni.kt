package com.eltadex.bbcustomerapp.model.bean.network_bean_request_param

/**
 * Same shape as GenericDataHolder but not serializable and not an adapter item.
 */
class GenericDataHolderForBeni {
    var Attr1: String? = null
    var Attr2: String? = null
    var Attr3: String? = null
    var Attr4: String? = null
    var DataKey: String = ""

    var DataValueInt: Int = 0
    var DataValueString: String? = null
    override fun toString(): String {
        return DataKey
    }


}
