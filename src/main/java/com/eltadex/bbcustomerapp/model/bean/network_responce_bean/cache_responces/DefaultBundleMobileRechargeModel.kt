/*
 * Mirrors the bundle-company holder, also mapping the JSON key "BundleCompany" onto a nullable
 * BundleCompany array. Constructing it triggers app-component injection.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean.cache_responces

import com.google.gson.annotations.SerializedName
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.BundleCompany

class DefaultBundleMobileRechargeModel {
    @SerializedName("BundleCompany") var bundleCompany: Array<BundleCompany>? = null

    init {
        AppClass.appComponent.inject(this)
    }

}
