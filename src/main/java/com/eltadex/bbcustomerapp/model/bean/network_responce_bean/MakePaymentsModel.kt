/*
 * Gson holder for a BillCompanies2 array. Every construction, including Gson's, first injects
 * through AppClass.appComponent, which must already exist.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

import com.google.gson.annotations.SerializedName
import com.eltadex.bbcustomerapp.AppClass

class MakePaymentsModel {
    init {
        AppClass.appComponent.inject(this)
    }
    @SerializedName("BillCompanies2") var billCompanies2: Array<BillComp>? =null
}
