/*
 * Pairs a nullable SubscriptionPackages array with a nullable address string. Creating an instance
 * first passes it to the app component.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean.cache_responces

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.SubscriptionPackages

class CacheBundlesModel {
    var limits: Array<SubscriptionPackages>? = null
    var adress: String? = null

    init {
        AppClass.appComponent.inject(this)
    }

}
