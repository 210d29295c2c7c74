package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

/**
 * Plain bean with no list view type; price and all volumes are Strings, so arithmetic needs
 * parsing.
 */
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
    var Attr1: String? =null
    var Attr2: String? =null
    var Attr3: String? =null
}
