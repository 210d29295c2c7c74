package com.eltadex.bbcustomerapp.network

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.ExcisePaymentRequest
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.PayMerchant
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.util.Applog
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantResponse

/**
 * Builds request bodies, e.g. for QR payments, filling the header, login,
 * password and merchant fields from the payment response.
 */
object BodyParams {

    /**
     * Builds a QR merchant-payment request from a scanned payment response, with s sent as the
     * transaction password. Never throws: on failure it shows a toast and returns whatever was
     * filled so far.
     */
    fun QrBodyParameter(
        requestAction: String,
        requestSubAction: String,
        payMerchantResponse: PayMerchantResponse?,
        s: String?
    ): Request {
        // Relies on Request() creating its header, body and body.transaction, since they are
        // dereferenced with !! without being assigned.
        val request = Request()
        try {
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction
            val companion = AppClass
            // A blank LOGIN_ID counts the same as a missing one; the stored SESSION_ID is used
            // instead, and if that is absent too the loginId ends up as an empty string.
            if (companion.appComponent.sessionData.LOGIN_ID == null || companion.appComponent.sessionData.LOGIN_ID.toString().isEmpty()) {
                request.body!!.transaction!!.loginId =
                    companion.appComponent.sharePrefMgr.getString("SESSION_ID", "")
            } else {
                request.body!!.transaction!!.loginId = companion.appComponent.sessionData.LOGIN_ID
            }
            request.body!!.transaction!!.password = s
            request.body!!.payMerchant = PayMerchant()
            // A null payMerchantResponse throws here, after the header, loginId and password are
            // already set, so the returned request carries those fields but no merchant data.
            request.body!!.payMerchant!!.merchantName = payMerchantResponse!!.merchantName
            request.body!!.payMerchant!!.additionalAmount = payMerchantResponse.additionalAmount
            request.body!!.payMerchant!!.transactionAmount = payMerchantResponse.transactionAmount
            request.body!!.payMerchant!!.additionalConsumerDataRequest =
                payMerchantResponse.additionalConsumerDataRequest
            request.body!!.payMerchant!!.billId = payMerchantResponse.billId
            request.body!!.payMerchant!!.cityName = payMerchantResponse.cityName
            request.body!!.payMerchant!!.consumerId = payMerchantResponse.consumerId
            request.body!!.payMerchant!!.countryCode = payMerchantResponse.countryCode
            request.body!!.payMerchant!!.currencyCode = payMerchantResponse.currencyCode
            request.body!!.payMerchant!!.loyaltyNumber = payMerchantResponse.loyaltyNumber
            request.body!!.payMerchant!!.storeId = payMerchantResponse.storeId
            request.body!!.payMerchant!!.merchantCategoryCode =
                payMerchantResponse.merchantCategoryCode
            request.body!!.payMerchant!!.payloadFormatIndicator =
                payMerchantResponse.payloadFormatIndicator
            request.body!!.payMerchant!!.pointOfInitiation = payMerchantResponse.pointOfInitiation
            request.body!!.payMerchant!!.mobileNumber = payMerchantResponse.mobileNumber
            request.body!!.payMerchant!!.terminalId = payMerchantResponse.terminalId
            request.body!!.payMerchant!!.selectedCardIndex = payMerchantResponse.selectedCardIndex
            request.body!!.payMerchant!!.referenceId = payMerchantResponse.referenceId
            request.body!!.payMerchant!!.purpose = payMerchantResponse.purpose
            // The response is kept in session data before the PAN is chosen, so that step runs
            // only if every field copy above succeeded.
            companion.appComponent.sessionData.payMerchantResponse = payMerchantResponse
            // Each later non-null source overwrites the earlier one, so precedence runs lowest to
            // highest: mVisa, masterCardPan1, masterCardPan2, unionPay1, unionPay2. Reordering
            // these blocks changes which PAN is sent when several are present.
            if (payMerchantResponse.getmVisaMerchantPan() != null) {
                request.body!!.payMerchant!!.setMVisaMerchantPan(payMerchantResponse.getmVisaMerchantPan())
            }
            if (payMerchantResponse.masterCardPan1 != null) {
                request.body!!.payMerchant!!.setMVisaMerchantPan(payMerchantResponse.masterCardPan1)
            }
            if (payMerchantResponse.masterCardPan2 != null) {
                request.body!!.payMerchant!!.setMVisaMerchantPan(payMerchantResponse.masterCardPan2)
            }
            if (payMerchantResponse.unionPay1 != null) {
                request.body!!.payMerchant!!.setMVisaMerchantPan(payMerchantResponse.unionPay1)
            }
            if (payMerchantResponse.unionPay2 != null) {
                request.body!!.payMerchant!!.setMVisaMerchantPan(payMerchantResponse.unionPay2)
            }
            // When no source supplied a PAN, a sixteen-zero placeholder is sent, so the field is
            // never null in the returned request.
            if (request.body!!.payMerchant!!.mVisaMerchantPan == null) {
                request.body!!.payMerchant!!.setMVisaMerchantPan("0000000000000000")
            }
            return request
        } catch (e: Exception) {
            // Any exception, including the !! on a null payMerchantResponse, is swallowed here;
            // the caller still receives the partly filled request and cannot tell it apart from a
            // complete one.
            Applog.toastDialog("Please enter valid data")
            return request
        }
    }


    /**
     * Same as QrBodyParameter, but also sends inquiryId in the transaction. The PAN precedence,
     * zero-PAN fallback and error handling are identical, so changes to one should be mirrored in
     * the other.
     */
    fun QrSessionLessPaymentBodyParameter(
        requestAction: String,
        requestSubAction: String,
        inquiryId: Long,
        payMerchantResponse: PayMerchantResponse?,
        s: String?
    ): Request {
        val request = Request()

        try {
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction

            val companion = AppClass
            if (companion.appComponent.sessionData.LOGIN_ID == null || companion.appComponent.sessionData.LOGIN_ID.toString().isEmpty()) {
                request.body!!.transaction!!.loginId =
                    companion.appComponent.sharePrefMgr.getString("SESSION_ID", "")
            } else {
                request.body!!.transaction!!.loginId = companion.appComponent.sessionData.LOGIN_ID
            }
            request.body!!.transaction!!.password = s
            request.body!!.transaction!!.inquiryId = inquiryId

            request.body!!.payMerchant = PayMerchant()
            request.body!!.payMerchant!!.merchantName = payMerchantResponse!!.merchantName
            request.body!!.payMerchant!!.additionalAmount = payMerchantResponse.additionalAmount
            request.body!!.payMerchant!!.transactionAmount = payMerchantResponse.transactionAmount
            request.body!!.payMerchant!!.additionalConsumerDataRequest =
                payMerchantResponse.additionalConsumerDataRequest
            request.body!!.payMerchant!!.billId = payMerchantResponse.billId
            request.body!!.payMerchant!!.cityName = payMerchantResponse.cityName
            request.body!!.payMerchant!!.consumerId = payMerchantResponse.consumerId
            request.body!!.payMerchant!!.countryCode = payMerchantResponse.countryCode
            request.body!!.payMerchant!!.currencyCode = payMerchantResponse.currencyCode
            request.body!!.payMerchant!!.loyaltyNumber = payMerchantResponse.loyaltyNumber
            request.body!!.payMerchant!!.storeId = payMerchantResponse.storeId
            request.body!!.payMerchant!!.merchantCategoryCode =
                payMerchantResponse.merchantCategoryCode
            request.body!!.payMerchant!!.payloadFormatIndicator =
                payMerchantResponse.payloadFormatIndicator
            request.body!!.payMerchant!!.pointOfInitiation = payMerchantResponse.pointOfInitiation
            request.body!!.payMerchant!!.mobileNumber = payMerchantResponse.mobileNumber
            request.body!!.payMerchant!!.terminalId = payMerchantResponse.terminalId
            request.body!!.payMerchant!!.selectedCardIndex = payMerchantResponse.selectedCardIndex
            request.body!!.payMerchant!!.referenceId = payMerchantResponse.referenceId
            request.body!!.payMerchant!!.purpose = payMerchantResponse.purpose
            companion.appComponent.sessionData.payMerchantResponse = payMerchantResponse
            // Later non-null sources override earlier ones; unionPay2 wins when several are set.
            if (payMerchantResponse.getmVisaMerchantPan() != null) {
                request.body!!.payMerchant!!.setMVisaMerchantPan(payMerchantResponse.getmVisaMerchantPan())
            }
            if (payMerchantResponse.masterCardPan1 != null) {
                request.body!!.payMerchant!!.setMVisaMerchantPan(payMerchantResponse.masterCardPan1)
            }
            if (payMerchantResponse.masterCardPan2 != null) {
                request.body!!.payMerchant!!.setMVisaMerchantPan(payMerchantResponse.masterCardPan2)
            }
            if (payMerchantResponse.unionPay1 != null) {
                request.body!!.payMerchant!!.setMVisaMerchantPan(payMerchantResponse.unionPay1)
            }
            if (payMerchantResponse.unionPay2 != null) {
                request.body!!.payMerchant!!.setMVisaMerchantPan(payMerchantResponse.unionPay2)
            }
            // Sixteen zeros stand in when no PAN source was present.
            if (request.body!!.payMerchant!!.mVisaMerchantPan == null) {
                request.body!!.payMerchant!!.setMVisaMerchantPan("0000000000000000")
            }
            return request
        } catch (ex: Exception) {
            // Errors are swallowed here as well, and a partial request is returned after the
            // toast.
            Applog.toastDialog("Please enter valid data")
            return request
        }
    }


    /**
     * Builds an excise-payment request. Unlike the QR builders it has no try/catch, so a failure
     * propagates to the caller.
     */
    fun getExcisePaymentBodyParames(
        requestAction: String,
        requestSubAction: String,
        deviceToken: String,
        loginId: String,
        bankId: String,
        applicationId: String,
        filerInd: String,
        mobileNumber: String,
        authToken: String,
        reviewLevel: String,
        isExistingCustomerCountry: String,
        accountIndicator: String
    ): Request {
        val request = Request()

        request.header!!.requestAction = requestAction
        request.header!!.subAction = requestSubAction
        request.body!!.excisePaymentRequest = ExcisePaymentRequest()
        // loginId is non-null by type, so only the empty check has any effect; an empty value
        // falls back to the stored SESSION_ID.
        if (loginId == null || loginId.toString().isEmpty()) {
            request.body!!.excisePaymentRequest!!.loginId =
                AppClass.appComponent.sharePrefMgr.getString("SESSION_ID", "")
        } else {
            request.body!!.excisePaymentRequest!!.loginId = loginId
        }
        request.body!!.excisePaymentRequest!!.applicationId = applicationId
        request.body!!.excisePaymentRequest!!.bankId = bankId
        // The acquirer and parent bank code are fixed to the same literal regardless of the bankId
        // argument.
        request.body!!.excisePaymentRequest!!.acquirerId = "122508"

        request.body!!.excisePaymentRequest!!.deviceToken = deviceToken
        request.body!!.excisePaymentRequest!!.mobileNumber = mobileNumber
        request.body!!.excisePaymentRequest!!.reviewLevel = reviewLevel
        request.body!!.excisePaymentRequest!!.isExistingCustomerCountry =
            isExistingCustomerCountry
        request.body!!.excisePaymentRequest!!.accountIndicator = accountIndicator

        request.body!!.excisePaymentRequest!!.filerInd = filerInd
        request.body!!.excisePaymentRequest!!.parentBankCode = "122508"
        return request
    }


}
