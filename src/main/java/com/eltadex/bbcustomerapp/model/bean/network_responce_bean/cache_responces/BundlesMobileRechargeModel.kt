/*
 * Holds the bundle companies read from the JSON key "BundleCompany", which stay null until filled;
 * building an instance also runs injection through the app component.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean.cache_responces

import com.google.gson.annotations.SerializedName
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.BundleCompany

class BundlesMobileRechargeModel {
    @SerializedName("BundleCompany") var bundleCompany: Array<BundleCompany>? = null

    init {
        // Runs on every construction, including the no-argument construction Gson performs, so it
        // needs AppClass.appComponent to be ready.
        AppClass.appComponent.inject(this)
    }

}
