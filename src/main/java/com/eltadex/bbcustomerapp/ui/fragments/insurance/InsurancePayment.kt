/*
 * Shows the fee breakdown and disclaimer for a chosen insurance plan and submits the purchase
 * payment. The factory stores the plan, category title, disclaimer and data holders in fields, and
 * initView reads them to fill the texts and build the fee rows. Pressing submit sends one request
 * built from the plan's inquiry id. A progress dialog stays up until the success or fail callback
 * closes it. On success, the message dialog's callback clears back through HomeController and then
 * opens the insurance home.
 */
package com.eltadex.bbcustomerapp.ui.fragments.insurance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.custom.DynamicUI
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.GenericDataHolder
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.InsurancePlan
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.util.Applog

class InsurancePayment : BaseFragment() {
    var category: String? = null
    var insurancePlans: InsurancePlan? = null
    var insuranceDiscliamer: String? = null
    var genericDataHolders: ArrayList<GenericDataHolder>? = null

    companion object {
        fun instance(insurancePlans:InsurancePlan,category:String,insuranceDiscliamer:String,genericDataHolders:ArrayList<GenericDataHolder>): InsurancePayment {
            var frg=InsurancePayment()
            frg.category=category
            frg.insurancePlans=insurancePlans
            frg.insuranceDiscliamer=insuranceDiscliamer
            frg.genericDataHolders=genericDataHolders
            return frg
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fr_insurance_payment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupComponents()

        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {
        requireView().findViewById<TextView>(R.id.discalimerText).text=insuranceDiscliamer
        // The holder list is copied into an array of the same size because getFeeLayout takes an
        // array; toArray fills the given array when it is large enough, so three holders fill the
        // three slots.
        val genericDataHoldersIt=  arrayOfNulls<GenericDataHolder>(genericDataHolders!!.size)
        val view = DynamicUI.getFeeLayout(activity!!, genericDataHolders!!.toArray(genericDataHoldersIt))
        requireView().findViewById<LinearLayout>(R.id.grdData).addView(view)


        requireView().findViewById<TextView>(R.id.insurancePaymentTitle).text = category

    }

    override fun initListeners() {
        requireView().findViewById<ImageView>(R.id.backInsurancePayment)
            .setOnClickListener { HomeController.get().back() }
        requireView().findViewById<TextView>(R.id.btnInsurancePaymentSubmit).setOnClickListener {
            serverCallInsurancePayment()
        }

    }

    fun serverCallInsurancePayment() {
        showProgressDialog()
        // The request type and action are fixed strings. The plan and its inquiryId must be
        // non-null here, or the !! throws before any network call is made.
        var request = BodyParams.insurancePaymentCall("INSURANCE_PURCHASE", "PAYMENT", insurancePlans!!.inquiryId!!)
        HomeController.get().homeNetworkCall(request, object : ServiceListner {
            override fun success(obj: Response?) {
                // The progress dialog is dismissed first in both branches, so it never sits under
                // the result dialog.
                dismissProgressDialog()
                Applog.toastDialogWithOneOption(obj?.header?.ResponseMessage!!, object : Callback<String> {
                    override fun invoke(obj: String) {
                        // Navigation happens only after the user confirms the message dialog:
                        // backAll runs first, then showInsuranceHome.
                        HomeController.get().backAll()
                        HomeController.get().showInsuranceHome()
                    }
                })
            }
            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                // A failure shows the header's message; a null header or message throws at the !!.
                Applog.toastDialog(obj?.ResponseMessage!!)
            }
        })
    }
}
