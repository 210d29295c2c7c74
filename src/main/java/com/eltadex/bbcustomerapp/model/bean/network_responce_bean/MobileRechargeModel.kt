/*
 * Gson target for one recharge bundle's allowances, price, note and three spare attributes.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

import com.google.gson.annotations.SerializedName

class MobileRechargeModel {
    var networkOperator: String? =null
    var bundleID: String? =null
    var bundleTitle: String? =null
    var internetVolume: String? =null
    var onNetMinutes: String? =null
    var offNetMinutes: String? =null
    var socialVolume: String? =null
    var SMS: String? =null
    var socialMinutes: String? =null
    var note: String? =null
    var price: String? =null
    @SerializedName("Attr1") var attr1: String? =null
    @SerializedName("Attr2") var attr2: String? =null
    @SerializedName("Attr3") var attr3: String? =null
}
