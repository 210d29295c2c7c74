/*
 * Device details filled by Common.extractDeviceInfo; every field starts null, and that method
 * never sets Attr1 to Attr5.
 */
package com.eltadex.bbcustomerapp.model.bean.network_bean_request_param

class DeviceInfo {

    var Manufacturer: String? = null

    var Model: String? = null

    var Chipset: String? = null

    var CPUArchitecture: String? = null

    var IMEI: String? = null

    var IMSI: String? = null

    var Id: String? = null

    var Attr1: String? = null

    var Attr2: String? = null

    var Attr3: String? = null

    var Attr4: String? = null

    var Attr5: String? = null

}
