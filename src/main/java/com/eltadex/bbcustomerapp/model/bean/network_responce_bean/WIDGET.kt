/*
 * Holds one widget's code, icon URL, display name and protocol, each a nullable string.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

class WIDGET {
    var WIDGET_CODE: String? = null
    var WIDGET_ICON_URL: String? = null
    var WIDGET_DISPLAY_NAME: String? = null
    var PROTOCOL: String? = null
}
