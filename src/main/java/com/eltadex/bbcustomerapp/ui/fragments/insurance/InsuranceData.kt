package com.eltadex.bbcustomerapp.ui.fragments.insurance

import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.GenericDataHolder
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.InsurancePlan
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseBody

/**
 * Opens the agreement screen for a chosen plan (the plan at position in body's plan list): the
 * values entered in the form, followed by the plan's premium, become the fee rows of the payment
 * screen, and the plan's product disclaimer goes with them. The rows are a copy, so the caller's
 * list keeps only the entered values when another plan is picked.
 */
class InsuranceData(
    body: ResponseBody?,
    position: Int,
    genericDataHolders: ArrayList<GenericDataHolder>,
    insurancePlan: InsurancePlan,
    subCategoryName: String
) {
    init {
        // The whole agreement is opened from this constructor, so creating the object navigates.
        val feeRows = ArrayList(genericDataHolders)
        val premium = GenericDataHolder()
        premium.dataKey = "Premium Amount:"
        premium.dataValueString = insurancePlan.premiumAmount
        // The premium is always the last fee row.
        feeRows.add(premium)
        HomeController.get().showInsuranceAgreement(
            insurancePlan,
            subCategoryName,
            insurancePlan.insuranceProduct?.Disclaimer ?: "",
            feeRows
        )
    }
}
