package com.eltadex.bbcustomerapp.model.bean.network_bean_request_param

import com.google.gson.annotations.SerializedName

/**
 * Device fields filled by Common.extractDeviceInfo; IMEI may end up holding the Android id.
 */
class DeviceInfo {

    var Manufacturer: String? = null

    @SerializedName("Model") var model: String? = null

    var Chipset: String? = null

    var CPUArchitecture: String? = null

    var IMEI: String? = null

    var IMSI: String? = null

    @SerializedName("Id") var id: String? = null

    @SerializedName("Attr1") var attr1: String? = null

    @SerializedName("Attr2") var attr2: String? = null

    @SerializedName("Attr3") var attr3: String? = null

    @SerializedName("Attr4") var attr4: String? = null

    @SerializedName("Attr5") var attr5: String? = null

}
