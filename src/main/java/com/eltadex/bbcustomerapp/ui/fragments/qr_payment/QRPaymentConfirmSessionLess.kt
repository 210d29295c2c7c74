/*
 * Confirms a scanned QR payment from SessionData using QR_QUICK_PAY actions, routed mostly through
 * AuthController rather than HomeController. Submit checks the amount limit, then sends an INQUIRY
 * request. On success, the inquiryId from the response's transaction is placed into a PAYMENT
 * request built by QrSessionLessPaymentBodyParameter, and that request is shown in a confirmation
 * bottom sheet. Merchant initials are taken from the name after everything except ASCII letters
 * and spaces has been removed, and the badge is hidden if nothing remains.
 * sessionData.payMerchantResponse must be present before initView, which dereferences it with !!.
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
import com.eltadex.bbcustomerapp.controller.AuthController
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

class QRPaymentConfirmSessionLess : BaseFragment() {

    /**
     * Cached from sessionData in initView and null before it; isPreRequisite and initView both
     * force-unwrap it.
     */
    internal var payMerchantResponse: PayMerchantResponse? = null
    /**
     * Consulted only in initView, where a non-null value is masked and then hidden.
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
            // The inquiry starts only when the amount passes the limit check; otherwise a toast is
            // the only effect.
            if (isPreRequisite("PAYMENT")) {
               QRPaymentInquiryCall()
            }
        }
        requireView().findViewById<ImageView>(R.id.backFromQR).setOnClickListener {
            // Back from this screen goes through AuthController, whereas an inquiry failure pops
            // through HomeController.
            AuthController.get().backAll();
        }
    }

    override fun initView() {
        payMerchantResponse = sessionData.payMerchantResponse
        val tvMerchantName = requireView().findViewById<TextView>(R.id.merchant_name)
        tvMerchantName.text = payMerchantResponse!!.merchantName
        val tvCityName = requireView().findViewById<TextView>(R.id.city_name)
        tvCityName.text = payMerchantResponse!!.cityName
        val tvAmount = requireView().findViewById<TextView>(R.id.txtAmount)
        tvAmount.text = payMerchantResponse!!.transactionAmount
        val tvCurrencyCode = requireView().findViewById<TextView>(R.id.txtCurrencyCode)
        // toInt throws NumberFormatException if currencyCode is not purely numeric.
        tvCurrencyCode.text = HBLCurrencyUtil.getAlphaCodeName(payMerchantResponse!!.currencyCode.toInt())
        if(!Validator.isNullOrEmpty(payMerchantResponse!!.merchantName)) {
            val tvMerchantInitials = requireView().findViewById<TextView>(R.id.merchant_initials)
            // The name is trimmed, then everything except A-Z, a-z and space is removed:
            // "7-Eleven" becomes "Eleven" and "123" becomes "".
            val merchantNameWithOutSplchar = payMerchantResponse!!.merchantName.trim().replace("[^A-Za-z ]".toRegex(), "")
            // A name made only of digits or symbols leaves an empty string, so the badge is hidden
            // instead of receiving empty input.
            if(!Validator.isNullOrEmpty(merchantNameWithOutSplchar)){
                tvMerchantInitials.text = firstLetterReturner(merchantNameWithOutSplchar)
            }else{
                tvMerchantInitials.visibility=View.GONE
            }
        }else{
            // A null or empty merchant name hides the initials badge altogether.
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

    // Runs the quick-pay inquiry; its inquiry id goes into the payment request shown for confirmation
    fun QRPaymentInquiryCall(){
        showProgressDialog()
        val request = BodyParams.QrBodyParameter("QR_QUICK_PAY", "INQUIRY", payMerchantResponse)
        AuthController.get().callQuickPay(request,object:ServiceListner{
            override fun success(response: Response?) {
               // The transaction must be present; the chain of !! throws if response, body or
               // transaction is null.
               val transactionObj = response!!.body!!.transaction!!
               // The inquiry's inquiryId ties the PAYMENT request to this inquiry and is passed
               // together with the same merchant data.
               val params = BodyParams.QrSessionLessPaymentBodyParameter("QR_QUICK_PAY", "PAYMENT",transactionObj.inquiryId, payMerchantResponse,"")
                AuthController.get().showRecieptConfirmBottomSheetForQrPayment(QRPaymentConfirmSessionLess::class.java.name,childFragmentManager,
                    response.body?.data1!!, params,true, getString(R.string.confirm)
                );
                // Dismissed after the sheet has been requested, keeping the spinner up across the
                // whole success path.
                dismissProgressDialog()
            }

            override fun fail(header: ResponseHeader?) {
                dismissProgressDialog()
                // Popping the screen happens before the message is shown; a null header throws at
                // the following !!.
                HomeController.get().back();
                Applog.toastDialog(header!!.ResponseMessage)
            }

        })
    }

    fun QRPaymentServerCall() {

        val request = BodyParams.QrBodyParameter("QR_QUICK_PAY", "PAYMENT", payMerchantResponse,"")

        AuthController.get().showValidatePayment(QRPaymentConfirmSessionLess::class.java.name, request)
    }

    /**
     * The amount is parsed as Float and compared with 999999.99: "80" passes and returns true,
     * while "2000000" shows a toast and returns false; text that is not a number throws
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
