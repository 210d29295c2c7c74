/*
 * Binds one insurance plan on offer and reports a tap by posting the plan on the default EventBus
 * instead of calling a controller.
 */
package com.eltadex.bbcustomerapp.ui.viewholders

import android.text.Html
import android.view.View
import android.widget.TextView
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.InsurancePlan
import org.greenrobot.eventbus.EventBus

class InsurancePlansViewHolder(private val view: View) : GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType>(view) {
    override fun setItem(position: Int, data: RecyclerViewBaseAdapter.AdapterDataType) {
        val plan = data as InsurancePlan

        // The product name is parsed as HTML, so markup in it is rendered. Each !! requires
        // insuranceProduct to be non-null, otherwise setItem throws.
        view.findViewById<TextView>(R.id.txtProduct).text = Html.fromHtml(plan.insuranceProduct!!.ProductName)

        view.findViewById<TextView>(R.id.txtInsuranceCompany).text = plan.insuranceProduct!!.ProviderName
        view.findViewById<TextView>(R.id.txtCoverage).text = plan.insuranceProduct!!.Coverage
        view.findViewById<TextView>(R.id.txtPremium).text = "Rs " + plan.premiumAmount

        view.setOnClickListener {
            // The bind-time position is written onto the plan just before posting, so the
            // subscriber that receives the plan can tell which row was tapped.
            plan.position = position
            EventBus.getDefault().post(plan)
        }

    }
}
