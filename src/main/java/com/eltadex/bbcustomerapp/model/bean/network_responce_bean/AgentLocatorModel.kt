package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

/**
 * Lat and Lng are strings and need parsing before any map or distance use.
 */
class AgentLocatorModel {
    var ID: String? = null
    var BusinessName: String? = null
    var AgentID: String? = null
    var Lat: String? = null
    var Lng: String? = null
    var Address: String? = null
    var CellNumber: String? = null
    var MDO_Mobile_: String? = null
    var IS_QR: String? = null
    var IS_BIOMETRIC: String? = null
    var TYPE: String? = null
}
