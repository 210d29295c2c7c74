package com.eltadex.bbcustomerapp.model.bean.network_bean_request_param

/**
 * All header values, including Longitude and Latitude, are nullable Strings left null until a
 * caller sets them.
 */
class RequestHeader {
    var Token: String? = null
    var DeviceId: String? = null
    var RequestAction: String? = null
    var SubAction: String? = null
    var Channel: String? = null
    var AppVersion: String? = null
    var IP: String? = null
    var CSRF: String? = null
    var NetworkType: String? = null
    var OS: String? = null
    var Longitude: String? = null
    var Latitude: String? = null
    var Operator: String? = null

}
