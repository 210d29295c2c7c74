/*
 * Runs the bundle purchase on the shared address layout. The address is prefilled and read-only
 * until the edit icon is tapped, and the PIN field is masked. A tap on the button validates the
 * input and sends a BuyBundleParam. When an inquiry succeeds, the fragment turns that same request
 * into a payment request and hands it to HomeController.showInquiryGrid. When a payment succeeds,
 * it clears the cached address and limits and shows the receipt.
 */
package com.eltadex.bbcustomerapp.ui.fragments.subscriptions

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.core.content.ContextCompat

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.activities.HomeActivity
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.AsteriskPasswordTransformationMethod
import com.eltadex.bbcustomerapp.util.Validator
import kotlinx.android.synthetic.main.fr_address_subscription.*

/**
 * simple BuyBundle
 */
class BuyBundle : BaseFragment() {

    // Nothing in this class reassigns it, so unless a caller sets it, every tap sends an inquiry
    // and the PIN checks are skipped.
    var subAction: String = "INQUIRY"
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
        // Requires the host activity to be a HomeActivity; the cast throws otherwise.
        edt_address.background = ContextCompat.getDrawable(activity as HomeActivity, R.drawable.address_field_buy_bundle)
        val adress = AppClass.appComponent.sessionData.adress
        edt_address.setText(adress)
        // Starts read-only; only the editAdress listener enables editing.
        edt_address.isEnabled = false
        // Shows asterisks instead of the typed PIN digits.
        beneficiarySMOtp.transformationMethod = AsteriskPasswordTransformationMethod()
    }

    override fun initListeners() {
        backFromAdress.setOnClickListener { HomeController.get().back() }
        buyBundleProcess.setOnClickListener {
            if (preRequisit(subAction)) {
                buyBundleServerCall()
            }
        }

        // Enables the field, moves the caret to the end, focuses it and opens the soft keyboard.
        // Setting the icon to INVISIBLE hides it but keeps its layout space, so this runs once per
        // view.
        editAdress.setOnClickListener {
            edt_address.isEnabled = true
            edt_address.setSelection(edt_address.text.length)
            edt_address.requestFocus()
            // context_2 must be non-null here, or the !! throws.
            val imm = context_2!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(edt_address, InputMethodManager.SHOW_IMPLICIT)
            editAdress.visibility = View.INVISIBLE
        }
    }

    //Fields Validation
    private fun preRequisit(subAction: String): Boolean {
        val address = edt_address.text.toString().trim()
        if (Validator.isNullOrEmpty(address)) {
            val string = getString(R.string.address_required)
            Applog.toastDialog(string)
            beneficiarySMOtp.requestFocus()
            AppClass.appComponent.util.showKeyboard()
            return false
        }
        // In the payment step the PIN must be non-empty, and Validator.ValidatePin must then
        // accept the trimmed text; each failure shows its own toast.
        if (subAction == "PAYMENT") {
            val checkPin = beneficiarySMOtp.text.toString().trim()
            if (checkPin.isEmpty()) {
                val string =getString(R.string.psd_required)
                Applog.toastDialog(string)
                beneficiarySMOtp.requestFocus()
                AppClass.appComponent.util.showKeyboard()
                return false
            }
            if (!Validator.ValidatePin(beneficiarySMOtp.text.toString().trim())) {
                Applog.toastDialog(getString(R.string.valid_pin))
                return false
            }
        }

        return true
    }

    //Server Call
    private fun buyBundleServerCall() {
        showProgressDialog()
        // Built from the current fields; for an inquiry the server's reply decides the next step.
        val requestParam = BodyParams.BuyBundleParam("SUBSCRIPTION", subAction, edt_address.text.toString().trim(), bundle_id, beneficiarySMOtp.text.toString().trim())
        HomeController.get().homeNetworkCall(requestParam, object : ServiceListner {
            override fun success(obj: Response?) {
                dismissProgressDialog()
                if (requestParam.header!!.subAction!! == "INQUIRY") {
                    // Reuses the inquiry request as the payment request: subAction becomes
                    // "PAYMENT", and attr1 is copied from the response (an empty string if null)
                    // before the request goes to showInquiryGrid.
                    requestParam.header!!.subAction = "PAYMENT"
                    requestParam.body!!.transaction!!.attr1 = obj!!.body!!.transaction!!.attr1 ?: ""
                    HomeController.get().showInquiryGrid(BuyBundle::class.java.name,obj.body!!.data1!!,requestParam)
                } else {
                    // After a payment, both cached values are cleared so later screens do not
                    // reuse the old address or limits.
                    AppClass.appComponent.cacheBundlesModel.adress = null
                    AppClass.appComponent.cacheBundlesModel.limits = null
                    HomeController.get().showReceipt(BuyBundle::class.java.name,obj?.body?.data1!!,obj?.body?.ratingConfiguration!!)
                }

            }

            // Progress is dismissed and the server's message is toasted; obj must be non-null or
            // the !! throws.
            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                Applog.toastDialog(obj!!.ResponseMessage)
            }
        })
    }

    companion object {
        /**
         * Assigns bundle_id before the fragment is shown, because every request sends it.
         */
        fun newInstance(bundle_id: String): BuyBundle {
            val fragment = BuyBundle()
            fragment.bundle_id = bundle_id
            return fragment
        }
    }


}
