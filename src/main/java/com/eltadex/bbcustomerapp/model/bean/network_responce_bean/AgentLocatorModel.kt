/*
 * Describes one agent location. Gson maps the annotated capitalised JSON keys onto camel-case
 * properties, while the other fields must match their JSON names exactly.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

import com.google.gson.annotations.SerializedName

class AgentLocatorModel {
    var ID: String? = null
    @SerializedName("BusinessName") var businessName: String? = null
    @SerializedName("AgentID") var agentID: String? = null
    /**
     * Latitude and longitude arrive as nullable strings, so callers must parse them and handle
     * null.
     */
    @SerializedName("Lat") var lat: String? = null
    @SerializedName("Lng") var lng: String? = null
    @SerializedName("Address") var address: String? = null
    var CellNumber: String? = null
    var MDO_Mobile_: String? = null
    var IS_QR: String? = null
    var IS_BIOMETRIC: String? = null
    var TYPE: String? = null
}
