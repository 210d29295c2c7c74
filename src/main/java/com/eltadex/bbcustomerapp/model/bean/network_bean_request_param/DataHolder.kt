package com.eltadex.bbcustomerapp.model.bean.network_bean_request_param

/**
 * Five free-form string attributes with no fixed meaning here.
 */
class DataHolder {
    var Attr1: String? = null
    var Attr2: String? = null
    var Attr3: String? = null
    var Attr4: String? = null
    var Attr5: String? = null
}
