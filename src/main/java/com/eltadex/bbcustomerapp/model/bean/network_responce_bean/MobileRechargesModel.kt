/*
 * Gson holder for a BillCompanies2 array whose construction first injects dependencies via
 * AppClass.appComponent.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

import com.google.gson.annotations.SerializedName
import com.eltadex.bbcustomerapp.AppClass

class MobileRechargesModel {
    init {
        AppClass.appComponent.inject(this)
    }
    @SerializedName("BillCompanies2") var billCompanies2: Array<BillComp>? =null
}
