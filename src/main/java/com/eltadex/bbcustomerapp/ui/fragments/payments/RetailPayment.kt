/*
 * Fragment that runs a retail payment in two steps: an inquiry with merchant ID and amount, then a
 * payment. The submit button checks the fields for the current subAction and only then builds a
 * request and sends it through HomeController. On a successful inquiry, the same request object is
 * relabelled as PAYMENT and passed to the inquiry grid. Any other success opens the receipt.
 */
package com.eltadex.bbcustomerapp.ui.fragments.payments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter.AdapterDataType
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewGeneralAdapter
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.custom.KonnectEditTextView
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.Validator

import java.util.ArrayList
import java.util.regex.Pattern

class RetailPayment : BaseFragment() {

    /**
     * Picks which checks preRequisit runs and is sent as the request's subAction; the shown code
     * never reassigns it, since the move to PAYMENT happens on the request header instead.
     */
    var subAction = "INQUIRY"
    private val list = ArrayList<AdapterDataType>()
    lateinit var submitBtn: TextView
    lateinit var adapter: RecyclerViewGeneralAdapter<AdapterDataType>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fr_retail_payment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {

        submitBtn = requireView().findViewById(R.id.subscriptionSubmit)
        // The network call is made only when every check for the current subAction passes.
        submitBtn.setOnClickListener {
            if (preRequisit(subAction = subAction)) {
                RetailPaymentSeverCall()
            }
        }
    }

    private fun preRequisit(subAction: String): Boolean {
        // Merchant ID must not contain special characters
        val pattern =
            Pattern.compile("[$&+,:;=\\\\?@#|/'<>.^*()%!-]")
        // Applies to every subAction, and one matching character is enough to reject the ID:
        // "AB-12" fails on '-', while "AB12" passes. An empty ID has nothing to match, so it gets
        // through here and is caught only by the INQUIRY branch.
        if (pattern.matcher(requireView().findViewById<KonnectEditTextView>(R.id.merchantID).getText()!!.toString()).find()) {
            Applog.toastDialog("Please enter Merchant ID")
            return false
        }
        when (subAction) {

            "INQUIRY" -> {
                // Both fields are trimmed before the check, so input made only of spaces counts as
                // empty; edt_displayName holds the amount that is sent in the request.
                if (Validator.isNullOrEmpty(requireView().findViewById<KonnectEditTextView>(R.id.merchantID).text.toString().trim())) {
                    Applog.toastDialog(getString(R.string.merchant_required))
                    return false
                } else if (Validator.isNullOrEmpty(requireView().findViewById<KonnectEditTextView>(R.id.edt_displayName).text.toString().trim())) {
                    Applog.toastDialog(getString(R.string.amount_required))
                    return false
                }
            }

            "PAYMENT" -> {
                // The PAYMENT step checks only the PIN field. On each failure it puts the focus
                // back on that field and opens the keyboard so the user can retype at once.
                if (requireView().findViewById<KonnectEditTextView>(R.id.beneficiarySMOtp).text.toString().trim().isEmpty()) {
                    Applog.toastDialog(getString(R.string.psd_required))
                    requireView().findViewById<KonnectEditTextView>(R.id.beneficiarySMOtp).requestFocus()
                    AppClass.appComponent.util.showKeyboard()
                    return false
                } else if (!Validator.ValidatePin(requireView().findViewById<KonnectEditTextView>(R.id.beneficiarySMOtp).text.toString().trim())) {
                    Applog.toastDialog(getString(R.string.valid_pin))
                    requireView().findViewById<KonnectEditTextView>(R.id.beneficiarySMOtp).requestFocus()
                    AppClass.appComponent.util.showKeyboard()
                    return false
                }
            }
        }
        // A subAction other than INQUIRY or PAYMENT gets no field checks beyond the merchant ID
        // pattern.
        return true
    }

    override fun initListeners() {
        requireView().findViewById<ImageView>(R.id.backFromSendMoney).setOnClickListener {
            HomeController.get().back()
        }

    }

    private fun initAdapter() {

    }

    private fun RetailPaymentSeverCall() {
        showProgressDialog()
        var requestParam: Request

        // All three fields are read on every call, so during an inquiry the PIN is sent as
        // whatever the field holds, possibly empty.
        requestParam = BodyParams.RetailPaymentParam(
            "RETAIL_PAYMENT",
            requestSubAction = subAction,
            merchantID = requireView().findViewById<KonnectEditTextView>(R.id.merchantID).text.toString().trim(),
            amount = requireView().findViewById<KonnectEditTextView>(R.id.edt_displayName).text.toString().trim(),
            PIN = requireView().findViewById<KonnectEditTextView>(R.id.beneficiarySMOtp).text.toString().trim()
        )

        HomeController.get().homeNetworkCall(requestParam, object : ServiceListner {
            override fun fail(`object`: ResponseHeader?) {

                // Both callbacks dismiss the progress dialog that was opened before the request
                // was built.
                dismissProgressDialog()
                Applog.toastDialog(`object`!!.ResponseMessage)
            }

            override fun success(`object`: Response?) {
                dismissProgressDialog()
                // A successful inquiry turns the same request into the payment step
                if (requestParam.header!!.subAction!!.equals("INQUIRY")) {
                    // The header is changed in place, so the request handed to the grid is the
                    // payment version of the one just sent.
                    requestParam.header!!.subAction = "PAYMENT"
                    HomeController.get().showInquiryGrid("javaClass", `object`?.body!!.data1!!, requestParam)
                } else {
                    // Every success that is not an inquiry ends here, and it needs both data1 and
                    // ratingConfiguration to be non-null.
                    HomeController.get().showReceipt(RetailPayment::class.java.name, `object`?.body?.data1!!, `object`?.body?.ratingConfiguration!!)
                }
            }
        })


    }
}
