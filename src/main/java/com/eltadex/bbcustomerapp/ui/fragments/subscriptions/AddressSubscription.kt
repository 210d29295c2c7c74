/*
 * Shows the subscription address screen and runs a two-step request from one button: the first tap
 * sends an inquiry and the next sends a payment. The address field is prefilled from session data.
 * Each tap checks the address, then sends a BuyBundleParam through HomeController. The success
 * callback reads the subAction that was sent: after an inquiry it shows the fee grid and switches
 * to "PAYMENT", and after a payment it opens the receipt. The mutable subAction field is the state
 * the click listener and the callback share.
 */
package com.eltadex.bbcustomerapp.ui.fragments.subscriptions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.custom.DynamicUI
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.Validator
import kotlinx.android.synthetic.main.fr_address_subscription.*

/**
 * Address screen for a subscription request
 */
class AddressSubscription : BaseFragment() {

    // Starts as "INQUIRY" and becomes "PAYMENT" only after a successful inquiry; its current value
    // goes into each request.
    var subAction: String = "INQUIRY"
    // Sent as the bundle identifier in every request; stays empty unless a caller assigns it.
    var bundle_id: String = ""


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fr_address_subscription, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }


    override fun initView() {
        val adress = AppClass.appComponent.sessionData.adress

        edt_address.setText(adress)
    }

    override fun initListeners() {
        backFromAdress.setOnClickListener { HomeController.get().back() }
        buyBundleProcess.setOnClickListener {
            if (preRequisit(subAction)) {
                buyBundleServerCall()
            }
        }
    }

    //Fields Validation
    private fun preRequisit(subAction: String): Boolean {
        // A blank or whitespace-only address shows a toast and blocks the request; the address is
        // the only field checked here.
        val address = edt_address.text.toString().trim()
        if (Validator.isNullOrEmpty(address)) {
            val string = getString(R.string.address_required)
            Applog.toastDialog(string)
            return false
        }


        return true
    }

    //Server Call
    private fun buyBundleServerCall() {
        showProgressDialog()
        // Carries the current subAction, the trimmed address, bundle_id and the trimmed text of
        // the PIN field; success reads this same object back to choose its branch.
        val requestParam = BodyParams.BuyBundleParam("SUBSCRIPTION", subAction, edt_address.text.toString().trim(), bundle_id, beneficiarySMOtp.text.toString().trim())
        HomeController.get().homeNetworkCall(requestParam, object : ServiceListner {
            override fun success(obj: Response?) {
                dismissProgressDialog()
                // Branches on the subAction that was sent, because the field itself is reassigned
                // inside this branch.
                if (requestParam.header!!.subAction!! == "INQUIRY") {
                    val dynamicView = DynamicUI.getFeeLayout(AppClass.ctx, obj!!.body!!.data1)
                    // addView appends, so each successful inquiry adds one more fee view to the
                    // grid.
                    InquiryGrid.addView(dynamicView)

                    // Locks the address and relabels the button, so the next tap sends a payment
                    // for the address that was just quoted.
                    edt_address.isEnabled = false
                    InquiryGrid.visibility = View.VISIBLE
                    subAction = "PAYMENT"
                    buyBundleProcess.setText(R.string.pay)
                } else {
                    HomeController.get().showReceipt(BuyBundle::class.java.name,obj?.body?.data1!!,obj?.body?.ratingConfiguration!!)
                }

            }

            // subAction is left unchanged, so the user can retry the same step.
            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                Applog.toastDialog(obj!!.ResponseMessage)
            }
        })
    }

    companion object {
        /**
         * Returns a BuyBundle with bundle_id assigned before it is shown.
         */
        fun newInstance(bundle_id: String): BuyBundle {
            val fragment = BuyBundle()
            fragment.bundle_id = bundle_id
            return fragment
        }
    }


}
