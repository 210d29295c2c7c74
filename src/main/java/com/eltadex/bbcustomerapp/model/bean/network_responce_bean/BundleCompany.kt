/*
 * Describes one operator's mobile bundles with icon and filters. Only mobileBundles is renamed;
 * other JSON keys must match the property names.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

import com.google.gson.annotations.SerializedName

class BundleCompany {
    @SerializedName("MobileBundles") var mobileBundles: Array<MobileBundles>? = null
    var companyCode: String? = null
    var filters: Array<String>? = null
    var icon: String? = null
    var networkOperator: String? = null
}
