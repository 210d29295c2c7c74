package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

/**
 * filters is nullable, so callers must handle a missing list.
 */
class BundleCompany {
    var MobileBundles: Array<MobileBundles>? = null
    var companyCode: String? = null
    var filters: Array<String>? = null
    var icon: String? = null
    var networkOperator: String? = null
}
