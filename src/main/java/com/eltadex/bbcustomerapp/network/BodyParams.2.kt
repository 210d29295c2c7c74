package com.eltadex.bbcustomerapp.network

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.DataHolder
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.RequestBody
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.RequestHeader
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.TransactionData
import com.eltadex.bbcustomerapp.util.Applog

// Each function creates a Request, fills its header and body for one banking action, and
// returns it.
class BodyParams {

    fun setPINPassword(requestAction: String, requestSubAction: String,
                       password: String, oldPassword: String = "",
                       mobileNumber: String = "", oldMobile: String = "",
                       cnic: String? = "", motherName: String? = "",
                       placeOfBirth: String? = ""): Request {
        // There is no try/catch here, so a failure in the non-null assertions propagates to the
        // caller instead of showing a toast.
        val request = Request()
        request.header!!.requestAction = requestAction
        request.header!!.subAction = requestSubAction

        request.body!!.transaction = TransactionData()
        // The login is sent as "GUEST" rather than a session login ID, unlike the session-based
        // builders below.
        request.body!!.transaction!!.loginId = "GUEST"

        request.body!!.otherData = DataHolder()

        request.body!!.transaction!!.mobile = mobileNumber
        request.body!!.transaction!!.senderMobile = oldMobile

        // oldPassword goes into password and the new value into newPassword. With the default
        // oldPassword of "", password is sent as an empty string, not left unset.
        request.body!!.transaction!!.password = oldPassword
        request.body!!.transaction!!.newPassword = password

        request.body!!.transaction!!.cnic = cnic
        request.body!!.transaction!!.attr1 = motherName
        request.body!!.transaction!!.attr3 = placeOfBirth

        return request;
    }


    fun TNCRegistrationParam(requestAction: String, requestSubAction: String): Request {
        val request = Request()

        // Every builder wrapped in try/catch always returns its Request, even after a failure. The
        // fields assigned before the failing step stay set and the later ones keep their defaults,
        // so callers receive no exception to tell them the request is incomplete.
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

    fun insuranceCancelClaimParam(
        requestAction: String, requestSubAction: String,
        inquiryId: String, comment: String
    ): Request {
        val request = Request()

        try {
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction


            // This builder never assigns otherData.
            request.body!!.transaction = TransactionData()
            // The login ID is read from the current session when the request is built.
            request.body!!.transaction!!.loginId = AppClass.appComponent.getSessionData().getLOGIN_ID()
            request.body!!.transaction!!.comment = comment
            request.body!!.transaction!!.attr1 = inquiryId


        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }

        return request
    }

    fun forgotPasswordParam(
        requestAction: String, requestSubAction: String, cnic: String, dateOfbirth: String,
        OTP: String, password: String
    ): Request {
        val request = Request()
        try {
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction

            // No loginId is set on this request.
            request.body!!.transaction = TransactionData()
            request.body!!.otherData = DataHolder()

            request.body!!.transaction!!.cnic = cnic
            request.body!!.transaction!!.attr1 = dateOfbirth

            // passCode and password are set only when the sub-action is exactly "PROCESS"
            // (case-sensitive). Any other sub-action sends just cnic and attr1.
            if (requestSubAction == "PROCESS") {
                request.body!!.transaction!!.passCode = OTP
                request.body!!.transaction!!.password = password

            }

        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }

        return request
    }


    fun InquiryParam(requestAction: String, requestSubAction: String, PIN: String): Request {

        val request = Request()

        try {
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction
            request.body!!.transaction = TransactionData()
            request.body!!.transaction!!.loginId = AppClass.appComponent.getSessionData().getLOGIN_ID()
            request.body!!.transaction!!.password = PIN
            request.body!!.otherData = DataHolder()

        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }

        return request
    }


    fun RemittanceReceiveParam(
        requestAction: String,
        requestSubAction: String,
        transactionID: String,
        passcode: String,
        PIN: String
    ): Request {

        val request = Request()
        try {
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction
            request.body!!.transaction = TransactionData()
            request.body!!.transaction!!.loginId = AppClass.appComponent.getSessionData().getLOGIN_ID()
            request.body!!.transaction!!.password = PIN
            // parseLong throws NumberFormatException for an empty, non-numeric or out-of-range
            // transactionID, for example "12a". The catch then shows the toast and the request is
            // still returned with loginId and password set, but with inquiryId, passCode and
            // otherData left unset.
            request.body!!.transaction!!.inquiryId = java.lang.Long.parseLong(transactionID)
            request.body!!.transaction!!.passCode = passcode
            // otherData is assigned last here, so any exception above leaves it unset in the
            // returned request.
            request.body!!.otherData = DataHolder()

        } catch (e: Exception) {
            Applog.toastDialog("Please Enter Valid Data")
        }

        return request
    }

    fun resubscribeParam(
        requestAction: String, requestSubAction: String,
        bundleID: String, resubs_status: String
    ): Request {
        val request = Request()
        try {
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction

            request.body!!.transaction = TransactionData()
            request.body!!.transaction!!.loginId = AppClass.appComponent.getSessionData().getLOGIN_ID()
            request.body!!.transaction!!.attr1 = resubs_status
            request.body!!.otherData = DataHolder()

            // bundleID is sent as accessKey, and resubs_status as attr1.
            request.body!!.transaction!!.accessKey = bundleID

        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }

        return request
    }

    fun ManageProfile(
        requestAction: String, requestSubAction: String,
        name: String, address: String, pinCode: String, remarketinConsent: String
    ): Request {
        val request = Request()
        try {
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction

            request.body!!.transaction = TransactionData()
            request.body!!.transaction!!.loginId = AppClass.appComponent.getSessionData().getLOGIN_ID()

            request.body!!.transaction!!.firstName = name
            request.body!!.transaction!!.password = pinCode

            request.body!!.transaction!!.attr1 = address

            // attr2 is set only for a non-empty consent, so "" leaves it at its default instead of
            // sending an empty value.
            if (!remarketinConsent.isEmpty()) {
                request.body!!.transaction!!.attr2 = remarketinConsent
            }

            request.body!!.otherData = DataHolder()


        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }

        return request
    }


    fun BuyBundleParam(
        requestAction: String, requestSubAction: String,
        adress: String, bundleID: String, PIN: String
    ): Request {
        val request = Request()
        try {
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction

            request.body!!.transaction = TransactionData()
            request.body!!.transaction!!.loginId = AppClass.appComponent.getSessionData().getLOGIN_ID()
            request.body!!.transaction!!.password = PIN

            request.body!!.otherData = DataHolder()

            // attr1 and accessKey are filled only for "INQUIRY". For "PAYMENT" or any other
            // sub-action, the request carries just loginId, password and otherData.
            when (requestSubAction) {


                "PAYMENT" -> {


                }
                "INQUIRY" -> {

                    request.body!!.transaction!!.attr1 = adress
                    request.body!!.transaction!!.accessKey = bundleID
                }
            }


        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }

        return request
    }

}
