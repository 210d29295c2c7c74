/*
 * Holds four nullable strings, each mapped to an identically named JSON key.
 */
package com.eltadex.bbcustomerapp.model.bean.network_bean_request_param

class WIDGET {
    var WIDGET_CODE: String? = null
    var WIDGET_DISPLAY_NAME: String? = null
    var WIDGET_ICON_URL: String? = null
    var PROTOCOL: String? = null

}
