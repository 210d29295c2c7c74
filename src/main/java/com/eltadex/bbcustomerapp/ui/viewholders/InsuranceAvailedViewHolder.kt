/*
 * Fills one purchased-insurance row from a PurchasedInsurance item, copying its text fields as
 * they stand with an "Rs " prefix on the amount. Tapping the row hands the whole item to
 * HomeController.showInsuranceCancel.
 */
package com.eltadex.bbcustomerapp.ui.viewholders

import android.view.View
import android.widget.TextView
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.PurchasedInsurance

class InsuranceAvailedViewHolder(private val view: View) : GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType>(view) {
    override fun setItem(position: Int, data: RecyclerViewBaseAdapter.AdapterDataType) {
        val insurance = data as PurchasedInsurance
        // The listener is replaced on every bind, so a recycled row always acts on the insurance
        // it currently shows.
        view.setOnClickListener {
            HomeController.get().showInsuranceCancel(insurance)
        }
        view.findViewById<TextView>(R.id.txtProductAvailed).text = insurance.PRODUCT_NAME
        view.findViewById<TextView>(R.id.txtInsuranceCompanyAvailed).text = insurance.PROVIDER_NAME
        view.findViewById<TextView>(R.id.txtCoverageAvailed).text = insurance.COVERAGE
        view.findViewById<TextView>(R.id.txtPremiumAvailed).text = "Rs " + insurance.TRAN_AMOUNT
        view.findViewById<TextView>(R.id.txtBeneficiaryAvailed).text = insurance.BENIFICIARY
        view.findViewById<TextView>(R.id.txtCreatedOnAvailed).text = insurance.CREATED_ON
        view.findViewById<TextView>(R.id.txtPolicyTypeAvailed).text = insurance.SUB_CATEGORY_NAME
        if (insurance.INSURANCE_STATUS != null) {
            // The status is appended in brackets when present. For example, RRN "12345" and status
            // "ACTIVE" show "12345 (ACTIVE)"; with a null status only "12345" is shown.
            view.findViewById<TextView>(R.id.txtRRNAvailed).text = insurance.RRN + " (" + insurance.INSURANCE_STATUS + ")"
        } else {
            view.findViewById<TextView>(R.id.txtRRNAvailed).text = insurance.RRN
        }
    }
}
