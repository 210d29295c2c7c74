package com.eltadex.bbcustomerapp.model.bean.network_responce_bean.cache_responces

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.SubscriptionPackages

/**
 * Cached subscription packages and an address string; both stay null until their setters are
 * called.
 */
class CacheBundlesModel {
    private var limits: Array<SubscriptionPackages>? = null
    private var adress: String? = null

    init {
        // Needs AppClass.appComponent initialised first, otherwise construction fails.
        AppClass.appComponent.inject(this)
    }

    fun getLimits(): Array<SubscriptionPackages>? {
        return limits
    }

    /**
     * Stores the array reference as given, so later edits to the caller's array show through here.
     */
    fun setLimits(limits: Array<SubscriptionPackages>?) {
        this.limits = limits
    }

    fun getAdress(): String? {
        return adress
    }

    fun setAdress(adress: String?) {
        this.adress = adress
    }

}
