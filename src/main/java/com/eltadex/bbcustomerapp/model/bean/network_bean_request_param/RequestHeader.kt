/*
 * Carries per-request metadata such as token, device, action, app version, network and location.
 * Coordinates are held as strings, and every field starts null.
 */
package com.eltadex.bbcustomerapp.model.bean.network_bean_request_param

import com.google.gson.annotations.SerializedName

class RequestHeader {
    @SerializedName("Token") var token: String? = null
    @SerializedName("DeviceId") var deviceId: String? = null
    @SerializedName("RequestAction") var requestAction: String? = null
    @SerializedName("SubAction") var subAction: String? = null
    @SerializedName("Channel") var channel: String? = null
    @SerializedName("AppVersion") var appVersion: String? = null
    /**
     * IP, CSRF and OS have no SerializedName, so their JSON keys are exactly these property names.
     */
    var IP: String? = null
    var CSRF: String? = null
    @SerializedName("NetworkType") var networkType: String? = null
    var OS: String? = null
    @SerializedName("Longitude") var longitude: String? = null
    @SerializedName("Latitude") var latitude: String? = null
    @SerializedName("Operator") var operator: String? = null

}
