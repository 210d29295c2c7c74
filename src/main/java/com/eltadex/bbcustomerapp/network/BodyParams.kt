package com.eltadex.bbcustomerapp.network

import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.DataHolder
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.RequestBody
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.RequestHeader
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.TransactionData
import com.eltadex.bbcustomerapp.util.Applog

// Builds the request objects sent to the server.
object BodyParams {
    fun handShakeParam(
        requestAction: String,
        requestSubAction: String
    ): Request {
        val request = Request()
        try {
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction
            request.body!!.transaction = TransactionData()
            request.body!!.transaction!!.loginId = "GUEST"
            request.body!!.otherData = DataHolder()
        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return request
    }

    fun checkMobileNumber(
        requestAction: String,
        requestSubAction: String,
        mobileNumber: String
    ): Request {
        val request = Request()
        request.header!!.requestAction = requestAction
        request.header!!.subAction = requestSubAction
        request.body!!.transaction!!.mobile = mobileNumber
        request.body!!.transaction!!.loginId = "GUEST"
        return request
    }

    fun autoReadSmsVarificationParam(
        requestAction: String,
        requestSubAction: String,
        mobileNumber: String,
        autoReadSms: String
    ): Request {
        val request = Request()
        request.header!!.requestAction = requestAction
        request.header!!.subAction = requestSubAction
        request.body!!.transaction!!.mobile = mobileNumber
        if (requestSubAction.equals("PROCESS")) {
            request.body!!.transaction!!.passCode = autoReadSms
        }
        request.body!!.transaction!!.loginId = "GUEST"
        return request
    }

    fun loginParam(
        requestAction: String,
        requestSubAction: String,
        loginID: String,
        password: String,
        isBiometric: Boolean,
        firebaseToken: String?
    ): Request {
        val request = Request()
        try {
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction
            request.body!!.transaction!!.loginId = loginID
            request.body!!.transaction!!.password = password
            if (firebaseToken != null && firebaseToken.isNotEmpty()) {
                request.body!!.transaction!!.attr10 = firebaseToken
            } else {
                request.body!!.transaction!!.attr10 = ""
            }
            if (isBiometric) {
                request.body!!.transaction!!.attr1 = "Biometric"
            } else {
                request.body!!.transaction!!.attr1 = "Manual"
            }

        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return request
    }


    fun accountInquiryParam(
        requestAction: String,
        requestSubAction: String,
        mobileNumber: String,
        cnic: String
    ): Request {
        val request = Request()
        try {
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction
            request.body!!.transaction!!.CNIC = cnic
            request.body!!.transaction!!.mobile = mobileNumber
            request.body!!.transaction!!.loginId = "GUEST"
        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return request
    }

    fun createAccountParam(
        requestAction: String,
        requestSubAction: String,
        mobileNumber: String,
        cnic: String,
        accountStatus: String,
        CNICIssuingDate: String,
        placeOfBirth: String,
        cityID: String,
        motherName: String,
        referralCode: String,
        isAttr10value: Boolean = false,
        FATCACheck: String = "F"
    ): Request {
        val request = Request()
        try {
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction
            request.body!!.transaction!!.CNIC = cnic
            request.body!!.transaction!!.mobile = mobileNumber
            request.body!!.transaction!!.attr5 = accountStatus
            request.body!!.transaction!!.city = cityID
            request.body!!.transaction!!.attr1 = motherName
            request.body!!.transaction!!.attr2 = CNICIssuingDate
            request.body!!.transaction!!.attr3 = placeOfBirth
            request.body!!.transaction!!.attr9 = referralCode
            request.body!!.transaction!!.attr4 = FATCACheck
            if (isAttr10value) {
                request.body!!.transaction!!.attr10 = "T"
            }
            request.body!!.transaction!!.loginId = "GUEST"
        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return request
    }

    fun createAccountParam(
        requestAction: String,
        requestSubAction: String,
        mobileNumber: String,
        cnic: String,
        accountStatus: String,
        CNICIssuingDate: String,
        placeOfBirth: String,
        cityID: String,
        motherName: String,
        referralCode: String,
        isAttr10value: Boolean = false,
        FATCACheck: String = "F",
        beneficiaryOwner: Int,
        puposeOfAccount: Int,
        fathersName: String
    ): Request {
        val request = Request()
        try {
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction
            request.body!!.transaction!!.CNIC = cnic
            request.body!!.transaction!!.mobile = mobileNumber
            request.body!!.transaction!!.attr5 = accountStatus
            request.body!!.transaction!!.city = cityID
            request.body!!.transaction!!.attr1 = motherName
            request.body!!.transaction!!.attr2 = CNICIssuingDate
            request.body!!.transaction!!.attr3 = placeOfBirth
            request.body!!.transaction!!.attr9 = referralCode
            request.body!!.transaction!!.attr4 = FATCACheck
            request.body!!.transaction!!.attr6 = beneficiaryOwner.toString()
            request.body!!.transaction!!.attr7 = puposeOfAccount.toString()
            request.body!!.transaction!!.attr8 = fathersName
            if (isAttr10value) {
                request.body!!.transaction!!.attr10 = "T"
            }
            request.body!!.transaction!!.loginId = "GUEST"
        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return request
    }

    fun beneOwnerSelectorParam(
        requestAction: String,
        requestSubAction: String
    ): Request {
        val request = Request()
        try {
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction
            request.body!!.transaction = TransactionData()
            request.body!!.transaction!!.loginId = "GUEST"
            request.body!!.otherData = DataHolder()
        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return request
    }

}
