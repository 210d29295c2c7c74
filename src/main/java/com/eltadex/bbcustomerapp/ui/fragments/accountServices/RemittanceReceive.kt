/*
 * Lets a user collect a remittance by entering a transaction ID and passcode and, at the payment
 * stage, a PIN, then sending them to the server. Each submit tap runs preRequisit and, if it
 * passes, remittanceServerCall builds a REMITTANCE_RECEIVE request carrying subAction. A
 * successful INQUIRY response switches the request header to PAYMENT and hands the request and
 * returned data to HomeController.showInquiryGrid; any other success opens the receipt. Failures
 * close the progress dialog and toast the server message.
 */
package com.eltadex.bbcustomerapp.ui.fragments.accountServices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewGeneralAdapter
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.AsteriskPasswordTransformationMethod
import com.eltadex.bbcustomerapp.util.Validator
import kotlinx.android.synthetic.main.fr_receive_cash.*
import java.util.regex.Pattern

class RemittanceReceive : BaseFragment() {

    private val list = ArrayList<RecyclerViewBaseAdapter.AdapterDataType>()
    lateinit var adapter: RecyclerViewGeneralAdapter<RecyclerViewBaseAdapter.AdapterDataType>
    lateinit var submitBtn: TextView
    /**
     * Stage sent in the request, and it decides whether the PIN checks run; this class never
     * changes it, so it stays INQUIRY unless it is set from outside.
     */
    var subAction: String = "INQUIRY"



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fr_receive_cash, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
        // Masks the PIN field with the asterisk transformation so typed digits are not shown.
        beneficiarySMOtp.setTransformationMethod(AsteriskPasswordTransformationMethod())

    }

    override fun initView() {

        // Each tap on this button re-validates the fields and, if they pass, sends a new request.
        submitBtn = subscriptionSubmit

        submitBtn.setOnClickListener {

            if (preRequisit(subAction)) {
                remittanceServerCall()
            }
        }
    }

    private fun preRequisit(subAction: String): Boolean {
        // Character class of disallowed symbols, with the trailing '-' taken literally: "TX-12"
        // matches on '-' and is rejected, while "TX 12" passes because space is not listed.
        val specialCharacter = Pattern.compile("[$&+,:;=\\\\?@#|/'<>.^*()%!-]")

        // find() rejects the ID if any single listed character appears anywhere; this runs before
        // the emptiness test, so an ID of "#" gets the invalid-ID message rather than the required
        // one.
        if (specialCharacter.matcher(edt_displayName.text.toString()).find()) {
            Applog.toastDialog("Please enter valid Transaction ID")
            return false
        }

         // Only the first missing field is reported: an empty ID stops the check before the
         // passcode is looked at.
         if (Validator.isNullOrEmpty(edt_displayName.text.toString().trim())){
            Applog.toastDialog(getString(R.string.tran_id_required))
            return false
        }
         else if (Validator.isNullOrEmpty(edtPasscode.text.toString().trim())){
            Applog.toastDialog(getString(R.string.passcode_required))
            return false
        }

        // PIN rules apply only at the PAYMENT stage: an empty PIN is reported first, then
        // Validator.ValidatePin runs; either failure focuses the field and opens the keyboard.
        if(subAction == "PAYMENT"){
            if(beneficiarySMOtp.text.toString().trim().isEmpty()){
                Applog.toastDialog(this.getString(R.string.psd_required))
                beneficiarySMOtp.requestFocus()
                AppClass.appComponent.util.showKeyboard()
                return  false
            }

            else if (!Validator.ValidatePin(beneficiarySMOtp.text.toString().trim())) {
                Applog.toastDialog(this.getString(R.string.valid_pin))
                beneficiarySMOtp.requestFocus()
                AppClass.appComponent.util.showKeyboard()
                return false
            }
        }
        return true
    }

    override fun initListeners() {
        backFromSendMoney.setOnClickListener {
            HomeController.get().back()
        }
    }

    private fun initAdapter() {
    }


    private fun remittanceServerCall() {
        showProgressDialog()

        // The header's subAction, taken from the field here, is what the success callback later
        // reads and rewrites.
        val requestParam: Request = BodyParams.RemittanceReceiveParam(
            "REMITTANCE_RECEIVE", subAction,edt_displayName.text.toString(),
            edtPasscode.text.toString(), beneficiarySMOtp.text.toString().trim()
        )
        HomeController.get().homeNetworkCall(requestParam, object : ServiceListner {

            override fun success(obj: Response?) {

                dismissProgressDialog()

                // The branch is chosen by the header, not the field; the header is changed to
                // PAYMENT before requestParam is passed on, so showInquiryGrid receives a request
                // already marked for payment.
                if(requestParam.header!!.subAction!!.equals("INQUIRY")){
                    requestParam.header!!.subAction = "PAYMENT"
                    HomeController.get().showInquiryGrid("javaClass", obj!!.body!!.data1!!, requestParam)
                }
                else{
                    // The receipt path needs both data1 and ratingConfiguration; the !! throws if
                    // either is null.
                    HomeController.get().showReceipt(RemittanceReceive::class.java.name,
                        obj?.body?.data1!!, obj?.body?.ratingConfiguration!!)
                }

            }


            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                // Shows the server's failure message; obj!! throws if no header is delivered.
                Applog.toastDialog(obj!!.ResponseMessage)
            }
        })
    }


}
