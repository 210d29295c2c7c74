package com.eltadex.bbcustomerapp.network

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.PayMerchant
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.util.Applog
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantResponse

// Builders that fill in the request objects sent to the backend.
object BodyParams {

    fun createAccountParamPaymentWithOTP(
        requestAction: String,
        requestSubAction: String,
        mobileNumber: String,
        cnic: String,
        accountStatus: String,
        CNICIssuingDate: String,
        placeOfBirth: String,
        cityID: String,
        motherName: String,
        PassCode: String,
        referralCode: String): Request {

        val request = Request()

        // Each !! throws if Request() leaves the header, body or transaction null. The catch shows
        // a toast and still returns the partly filled request, so callers always get a non-null
        // Request and cannot tell that it failed.
        try {
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction

            request.body!!.transaction!!.cnic = cnic //CNIC NUMBER
            request.body!!.transaction!!.mobile = mobileNumber
            request.body!!.transaction!!.attr5 = accountStatus
            request.body!!.transaction!!.city = cityID

            request.body!!.transaction!!.attr1 = motherName
            request.body!!.transaction!!.attr2 = CNICIssuingDate
            request.body!!.transaction!!.attr3 = placeOfBirth
            request.body!!.transaction!!.attr9 = referralCode


            // An empty PassCode leaves passCode at its default and does not set it to an empty
            // string.
            if (PassCode != "") {
                request.body!!.transaction!!.passCode = PassCode
            }
            // No user session exists yet while the account is being opened, so a fixed guest login
            // ID is sent.
            request.body!!.transaction!!.loginId ="GUEST"

        } catch (ex: Exception) {
            Applog.toastDialog("Please enter valid data")
        }

        return request

    }

    fun bindDeviceParam(
        requestAction: String,
        requestSubAction: String,
        identifier: String,
        PassCode: String,
        firebaseToken: String): Request {

        val request = Request()

        try {
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction

            request.body!!.transaction!!.attr5 = identifier
            // The login ID comes from session data and is not passed in, so this needs a logged-in
            // session to be filled in.
            request.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.getLOGIN_ID()
            request.body!!.transaction!!.attr10 = firebaseToken


            if (PassCode != "") {
                request.body!!.transaction!!.passCode = PassCode
            }

        } catch (ex: Exception) {
            Applog.toastDialog("Please enter valid data")
        }

        return request

    }

    fun changePasswordParam(requestAction: String, requestSubAction: String, currentPassword: String, newPassword: String): Request {
        val request = Request()

        try {
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction

            request.body!!.transaction!!.password = currentPassword
            request.body!!.transaction!!.newPassword = newPassword
            request.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.getLOGIN_ID()

        } catch (ex: Exception) {
            Applog.toastDialog("Please enter valid data")
        }

        return request
    }

    fun notificationDetail(requestAction: String, requestSubAction: String, notificationID: String): Request {

        val request = Request()

        try {
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction

            request.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.getLOGIN_ID()
            request.body!!.transaction!!.attr1 = notificationID

        } catch (ex: Exception) {
            Applog.toastDialog("Please enter valid data")
        }

        return request
    }

    /**
     * Copies the merchant fields from the QR payment response into the request body, and picks one
     * merchant PAN to send.
     */
    fun QrBodyParameter(
        requestAction: String,
        requestSubAction: String,
        payMerchantResponse: PayMerchantResponse?): Request {

        val request = Request()

        try {

            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction

            // With no login ID in the session, the saved SESSION_ID preference is sent as the
            // login ID instead, and it is an empty string if that preference is missing.
            if (AppClass.appComponent.sessionData.getLOGIN_ID().isNullOrEmpty()) {
                request.body!!.transaction!!.loginId = AppClass.appComponent.sharePrefMgr.getString("SESSION_ID", "")
            } else {
                request.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.getLOGIN_ID()
            }


            // A new PayMerchant replaces any existing one, so no fields from an earlier instance
            // carry over.
            request.body!!.payMerchant = PayMerchant()

            // The !! throws when payMerchantResponse is null. The catch below then shows a toast,
            // and a request with only the header and login ID set is returned.
            request.body!!.payMerchant!!.merchantName = payMerchantResponse!!.merchantName
            request.body!!.payMerchant!!.additionalAmount = payMerchantResponse.additionalAmount
            request.body!!.payMerchant!!.transactionAmount = payMerchantResponse.transactionAmount
            request.body!!.payMerchant!!.additionalConsumerDataRequest = payMerchantResponse.additionalConsumerDataRequest
            request.body!!.payMerchant!!.billId = payMerchantResponse.billId
            request.body!!.payMerchant!!.cityName = payMerchantResponse.cityName
            request.body!!.payMerchant!!.consumerId = payMerchantResponse.consumerId

            request.body!!.payMerchant!!.countryCode = payMerchantResponse.countryCode
            request.body!!.payMerchant!!.currencyCode = payMerchantResponse.currencyCode
            request.body!!.payMerchant!!.loyaltyNumber = payMerchantResponse.loyaltyNumber
            request.body!!.payMerchant!!.storeId = payMerchantResponse.storeId
            request.body!!.payMerchant!!.merchantCategoryCode = payMerchantResponse.merchantCategoryCode
            request.body!!.payMerchant!!.payloadFormatIndicator = payMerchantResponse.payloadFormatIndicator
            request.body!!.payMerchant!!.pointOfInitiation = payMerchantResponse.pointOfInitiation

            request.body!!.payMerchant!!.mobileNumber = payMerchantResponse.mobileNumber
            request.body!!.payMerchant!!.terminalId = payMerchantResponse.terminalId
            request.body!!.payMerchant!!.selectedCardIndex = payMerchantResponse.selectedCardIndex
            request.body!!.payMerchant!!.referenceId = payMerchantResponse.referenceId
            request.body!!.payMerchant!!.purpose = payMerchantResponse.purpose

            // The response is stored in the session before the PAN checks, so it is kept even if a
            // later step throws.
            AppClass.appComponent.sessionData.setPayMerchantResponse(payMerchantResponse)
            if (payMerchantResponse.getmVisaMerchantPan() != null)
                request.body!!.payMerchant!!.mVisaMerchantPan = payMerchantResponse.getmVisaMerchantPan()

            if (payMerchantResponse.masterCardPan1 != null)
                request.body!!.payMerchant!!.mVisaMerchantPan = payMerchantResponse.masterCardPan1


            if (payMerchantResponse.masterCardPan2 != null)
                request.body!!.payMerchant!!.mVisaMerchantPan = payMerchantResponse.masterCardPan2

            if (payMerchantResponse.unionPay1 != null)
                request.body!!.payMerchant!!.mVisaMerchantPan = payMerchantResponse.unionPay1

            if (payMerchantResponse.unionPay2 != null)
                request.body!!.payMerchant!!.mVisaMerchantPan = payMerchantResponse.unionPay2


            // Each non-null PAN overwrites the one before it, so the last non-null one wins, in
            // this order: mVisa, masterCardPan1, masterCardPan2, unionPay1, unionPay2. If none is
            // set, a fixed 16-digit placeholder is sent so the field is never null.
            if (request.body!!.payMerchant!!.mVisaMerchantPan == null)
                request.body!!.payMerchant!!.mVisaMerchantPan = "0000000000000000"

        } catch (ex: Exception) {
            Applog.toastDialog("Please enter valid data")
        }

        return request
    }
}
