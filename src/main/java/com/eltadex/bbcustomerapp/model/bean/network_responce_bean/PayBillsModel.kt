/*
 * Gson holder for BillCompanies2. Kotlin runs initializers in source order, so the field is set to
 * null before the injection runs.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

import com.google.gson.annotations.SerializedName
import com.eltadex.bbcustomerapp.AppClass

class PayBillsModel {
    @SerializedName("BillCompanies2") var billCompanies2: Array<BillComp>? =null

    init {
        AppClass.appComponent.inject(this)
    }
}
