/*
 * Shows the merchant name, city, amount and currency of a scanned QR payment held in the shared
 * SessionData and, on submit, checks an amount limit before sending a QR_PAYMENT INQUIRY request
 * through HomeController. A successful inquiry opens a confirmation bottom sheet that carries the
 * inquiry's data1 and a newly built QR_PAYMENT PAYMENT request. A failed inquiry pops the screen
 * and toasts the server message. sessionData.payMerchantResponse must be set before initView runs,
 * because initView and isPreRequisite read the cached copy with !!. The progress dialog opened for
 * the inquiry is closed on both the success and the failure path.
 */
package com.eltadex.bbcustomerapp.ui.fragments.qr_payment

import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.custom.KonnectEditTextView
import com.eltadex.bbcustomerapp.datasource.local.SessionData
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.AsteriskPasswordTransformationMethod
import com.eltadex.bbcustomerapp.util.HBLCurrencyUtil
import com.eltadex.bbcustomerapp.util.Validator
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantResponse

class QRPaymentConfirm : BaseFragment() {

    /**
     * Copy of sessionData.payMerchantResponse, filled in initView; until then it is null, and
     * isPreRequisite would throw on it.
     */
    internal var payMerchantResponse: PayMerchantResponse? = null
    /**
     * Read only in initView: when non-null it is given password masking and then hidden.
     */
    internal var edtMpin: EditText? = null
    var sessionData: SessionData = AppClass.appComponent.sessionData

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.mvisa_sdk_activity_confirm_payment_mpin, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
        val beneficiarySMOtp = requireView().findViewById<KonnectEditTextView>(R.id.beneficiarySMOtp)
        beneficiarySMOtp.setTransformationMethod(AsteriskPasswordTransformationMethod())
    }
    override fun initListeners() {
        requireView().findViewById<TextView>(R.id.btnSubmit).setOnClickListener {
            // The limit check gates the network call, so an amount that is too large shows a toast
            // and sends nothing.
            if (isPreRequisite("PAYMENT")) {
                inquiryServerCall()
            }
        }
        requireView().findViewById<ImageView>(R.id.backFromQR).setOnClickListener {
            HomeController.get().backAll();
        }
    }

    override fun initView() {
        payMerchantResponse = sessionData.payMerchantResponse
        val tvMerchantName = requireView().findViewById<TextView>(R.id.merchant_name)
        tvMerchantName.text = payMerchantResponse!!.merchantName
        val tvCityName = requireView().findViewById<TextView>(R.id.city_name)
        tvCityName.text = payMerchantResponse!!.cityName
        val tvAmount = requireView().findViewById<TextView>(R.id.txtAmount)
        // The amount string is shown exactly as it arrived, without currency formatting.
        tvAmount.text = payMerchantResponse!!.transactionAmount
        val tvCurrencyCode = requireView().findViewById<TextView>(R.id.txtCurrencyCode)
        // currencyCode is a numeric string converted with toInt before the lookup, so a
        // non-numeric code throws NumberFormatException here.
        tvCurrencyCode.text = HBLCurrencyUtil.getAlphaCodeName(payMerchantResponse!!.currencyCode.toInt())
        // With a null or empty merchant name, the initials badge is hidden rather than left blank.
        if(!Validator.isNullOrEmpty(payMerchantResponse!!.merchantName)) {
            val tvMerchantInitials = requireView().findViewById<TextView>(R.id.merchant_initials)
            tvMerchantInitials.text = firstLetterReturner(payMerchantResponse!!.merchantName.trim())
        }else{
            val tvMerchantInitials = requireView().findViewById<TextView>(R.id.merchant_initials)
            tvMerchantInitials.visibility=View.GONE
        }
        if (edtMpin != null) {
            edtMpin!!.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        if(edtMpin!=null){
            edtMpin!!.visibility = View.GONE
        }
    }

    fun QRPaymentServerCall() {

        val request = BodyParams.QrBodyParameter("QR_PAYMENT", "PAYMENT", payMerchantResponse,"")

        HomeController.get().showValidatePayment(QRPaymentConfirm::class.java.name, request)
    }

    // Runs the inquiry first; on success shows the confirmation sheet carrying the payment request
    fun inquiryServerCall() {
        showProgressDialog()
        val request = BodyParams.QrBodyParameter("QR_PAYMENT", "INQUIRY", payMerchantResponse)
        HomeController.get().homeNetworkCall(request,object:ServiceListner{
            override fun success(response: Response?) {
                // The PAYMENT request is built only after a successful inquiry; data1 is
                // force-unwrapped, so a success response without it throws before the sheet opens.
                val params = BodyParams.QrBodyParameter("QR_PAYMENT", "PAYMENT", payMerchantResponse,"")
                HomeController.get().showRecieptConfirmBottomSheetForQrPayment(
                    QRPaymentConfirm::class.java.name,childFragmentManager,
                    response?.body?.data1!!, params,
                    true, getString(R.string.confirm)
                );
                // The dialog is dismissed only after the sheet has been requested, so the spinner
                // covers the whole success path.
                dismissProgressDialog()

            }

            override fun fail(header: ResponseHeader?) {
                dismissProgressDialog()
                    // The screen is popped before the toast; a null header throws at the !! below.
                    HomeController.get().back();
                Applog.toastDialog(header!!.ResponseMessage)

            }

        })

    }

    /**
     * Parses transactionAmount as Float and compares it with 999999.99: "250.50" returns true,
     * while "1000000" shows a toast and returns false; a non-numeric amount throws
     * NumberFormatException.
     */
    fun isPreRequisite(p_SubAction: String): Boolean {
        if (payMerchantResponse!!.transactionAmount.toFloat() > 999999.99)
        {
            Applog.toastDialog("Amount should be less than 999999")
            return false
        }
        return true
    }
}
