/*
 * Turns screen input into Request objects for the app's network calls. Each builder creates a
 * Request, writes the given action and sub-action into its header, fills body parts such as
 * transaction, otherData, payMerchant or excisePaymentRequest, and returns it. Onboarding builders
 * write the literal login id "GUEST". Signed-in builders read LOGIN_ID from
 * AppClass.appComponent.sessionData, and the QR and excise builders fall back to the SESSION_ID
 * preference when no login id is available. Generic slots such as attr1 to attr10 carry different
 * data in each builder. Most builders catch any exception, show a toast through Applog.toastDialog
 * and still return the partly filled request; the few without a try/catch let the exception reach
 * the caller.
 */
package com.eltadex.bbcustomerapp.network

import androidx.annotation.Nullable
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.DataHolder
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.ExcisePaymentRequest
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.PayMerchant
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.RequestBody
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.RequestHeader
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.SumAdditionalParameterArray
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.TransactionData
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Category
import com.eltadex.bbcustomerapp.util.Applog
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantResponse
import javax.inject.Inject

// Builds the request objects sent to the server.
object BodyParams {
    /**
     * Guest request with only the action and sub-action. It replaces the transaction with a fresh
     * TransactionData and adds an empty DataHolder, so the body holds the GUEST login id and
     * nothing else. beneOwnerSelectorParam and TNCRegistrationParam build the same body.
     */
    fun handShakeParam(
        requestAction: String,
        requestSubAction: String
    ): Request {
        val request = Request()
        try {
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction
            // Assigning a new TransactionData discards whatever transaction Request() created.
            // Every transaction field must therefore be written after this line, as loginId is, or
            // it would be lost with the old object.
            request.body!!.transaction = TransactionData()
            request.body!!.transaction!!.loginId = "GUEST"
            request.body!!.otherData = DataHolder()
        } catch (e: Exception) {
            // Any exception in the block lands here, including a NullPointerException from one of
            // the !! operators. The toast is shown and the request is still returned, holding only
            // the fields written before the failure.
            Applog.toastDialog("Please enter valid data")
        }
        return request
    }

    /**
     * Guest lookup by mobile number. Unlike most builders it has no try/catch and keeps the
     * transaction made by Request(). It therefore requires Request() to supply a non-null header,
     * body and transaction; if any is null, a NullPointerException reaches the caller instead of a
     * toast.
     */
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

    /**
     * Mobile-verification request with no try/catch, so failures propagate to the caller. The
     * number and the GUEST login id are sent on every sub-action. The code read from the SMS is
     * added only for the PROCESS step.
     */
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
        // The string comparison is exact and case-sensitive. For "PROCESS" the code is copied into
        // passCode. For "process" or "INQUIRY" the autoReadSms argument is ignored.
        if (requestSubAction.equals("PROCESS")) {
            request.body!!.transaction!!.passCode = autoReadSms
        }
        request.body!!.transaction!!.loginId = "GUEST"
        return request
    }

    /**
     * Sign-in request. It carries the typed loginID and password rather than the session or GUEST
     * id, and reuses attr10 for the push token and attr1 for how the credentials were entered.
     */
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
            // attr10 is assigned in both branches: a real token is sent as given, while a null or
            // empty token becomes an empty string. For example, firebaseToken = null yields attr10
            // = "".
            if (firebaseToken != null && firebaseToken.isNotEmpty()) {
                request.body!!.transaction!!.attr10 = firebaseToken
            } else {
                request.body!!.transaction!!.attr10 = ""
            }
            // attr1 is "Biometric" when isBiometric is true and "Manual" otherwise, so the server
            // can tell the two login paths apart from this one field.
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


    /**
     * Guest account lookup by CNIC and mobile number. It writes into the transaction that
     * Request() created instead of replacing it, and does not set otherData.
     */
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

    /**
     * Guest account-creation request. Personal details go into generic slots: attr1 holds the
     * mother's name, attr2 the CNIC issuing date, attr3 the place of birth, attr4 the FATCA flag
     * (default "F"), attr5 the account status and attr9 the referral code. The city id goes into
     * its own city field.
     */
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
            // attr10 is written only when isAttr10value is true, and then always as "T". When it
            // is false the field keeps whatever value the Request() constructor gave it.
            if (isAttr10value) {
                request.body!!.transaction!!.attr10 = "T"
            }
            request.body!!.transaction!!.loginId = "GUEST"
        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return request
    }

    /**
     * Same slot mapping as the shorter createAccountParam, plus attr6, attr7 and attr8.
     * beneficiaryOwner, puposeOfAccount and fathersName come after the defaulted parameters, so a
     * caller that omits isAttr10value or FATCACheck must pass these three by name. A positional
     * call with only ten arguments resolves to the shorter overload instead.
     */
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
            // The two Int codes are sent as their decimal strings. For example, beneficiaryOwner =
            // 2 and puposeOfAccount = 14 give attr6 = "2" and attr7 = "14".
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

    /**
     * Builds exactly the same guest body as handShakeParam. Only the action and sub-action passed
     * in distinguish the two calls.
     */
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


    // Each function creates a Request, fills its header and body for one banking action, and
    // returns it.

    fun setPINPassword(requestAction: String, requestSubAction: String,
                       password: String, oldPassword: String = "",
                       mobileNumber: String = "", oldMobile: String = "",
                       cnic: String? = "", motherName: String? = "",
                       placeOfBirth: String? = ""): Request {
        // PIN or password change with no try/catch, so any exception reaches the caller. Note the
        // role swap: the password argument is sent as newPassword, oldPassword is sent as
        // password, and oldMobile is sent as senderMobile.
        val request = Request()
        request.header!!.requestAction = requestAction
        request.header!!.subAction = requestSubAction

        // The transaction is replaced before any field is set, so the GUEST login id and all later
        // assignments land on the new object rather than on the one from Request().
        request.body!!.transaction = TransactionData()
        request.body!!.transaction!!.loginId = "GUEST"

        request.body!!.otherData = DataHolder()

        // Each optional argument defaults to an empty string, so mobile, senderMobile, password
        // and newPassword are all assigned even when the caller omits them. For example, a call
        // with only a new password sends empty mobile, senderMobile and password values.
        request.body!!.transaction!!.mobile = mobileNumber
        request.body!!.transaction!!.senderMobile = oldMobile

        request.body!!.transaction!!.password = oldPassword
        request.body!!.transaction!!.newPassword = password

        // cnic, motherName and placeOfBirth are nullable and are assigned as given. They use the
        // same slots as the account-creation builders: CNIC, attr1 for the mother's name and attr3
        // for the place of birth.
        request.body!!.transaction!!.CNIC = cnic
        request.body!!.transaction!!.attr1 = motherName
        request.body!!.transaction!!.attr3 = placeOfBirth

        return request;
    }


    /**
     * Guest terms-and-conditions request with the same body as handShakeParam: a fresh transaction
     * holding only the GUEST login id, plus an empty DataHolder.
     */
    fun TNCRegistrationParam(requestAction: String, requestSubAction: String): Request {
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

    /**
     * Cancels an insurance claim for the signed-in user. The inquiry id travels as text in attr1
     * and the comment in its own field; otherData is not set here.
     */
    fun insuranceCancelClaimParam(
        requestAction: String, requestSubAction: String,
        inquiryId: String, comment: String
    ): Request {
        val request = Request()

        try {
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction


            request.body!!.transaction = TransactionData()
            // LOGIN_ID is read through AppClass.appComponent at build time. If that access throws,
            // the catch shows the toast and returns a request with only the header and an empty
            // transaction.
            request.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID
            request.body!!.transaction!!.comment = comment
            request.body!!.transaction!!.attr1 = inquiryId


        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }

        return request
    }

    /**
     * Password-recovery request identified by CNIC and date of birth, the latter sent in attr1. It
     * writes no loginId, so that field keeps whatever value the fresh TransactionData holds.
     */
    fun forgotPasswordParam(
        requestAction: String, requestSubAction: String, cnic: String, dateOfbirth: String,
        OTP: String, password: String
    ): Request {
        val request = Request()
        try {
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction

            request.body!!.transaction = TransactionData()
            request.body!!.otherData = DataHolder()

            request.body!!.transaction!!.CNIC = cnic
            request.body!!.transaction!!.attr1 = dateOfbirth

            // Only the PROCESS step carries the OTP (in passCode) and the new password. For any
            // other sub-action, such as INQUIRY, the OTP and password arguments are ignored and
            // just CNIC and date of birth are sent.
            if (requestSubAction == "PROCESS") {
                request.body!!.transaction!!.passCode = OTP
                request.body!!.transaction!!.password = password

            }

        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }

        return request
    }


    /**
     * Signed-in inquiry that sends the PIN in the password field alongside the session login id
     * and an empty DataHolder.
     */
    fun InquiryParam(requestAction: String, requestSubAction: String, PIN: String): Request {

        val request = Request()

        try {
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction
            request.body!!.transaction = TransactionData()
            request.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID
            request.body!!.transaction!!.password = PIN
            request.body!!.otherData = DataHolder()

        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }

        return request
    }


    /**
     * Receives a remittance using the transaction id, its passcode and the user's PIN. The order
     * of assignments matters because the id is parsed midway.
     */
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
            request.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID
            request.body!!.transaction!!.password = PIN
            // transactionID must parse as a Long; for example "00123" becomes 123. A value like
            // "12a" throws NumberFormatException, which the catch turns into a toast. The returned
            // request then lacks inquiryId, passCode and otherData, since those lines come after
            // the parse.
            request.body!!.transaction!!.inquiryId = java.lang.Long.parseLong(transactionID)
            request.body!!.transaction!!.passCode = passcode
            request.body!!.otherData = DataHolder()

        } catch (e: Exception) {
            Applog.toastDialog("Please Enter Valid Data")
        }

        return request
    }

    /**
     * Bundle resubscription. The status goes in attr1 and the bundle id in accessKey, the same
     * slot BuyBundleParam uses for the bundle id.
     */
    fun resubscribeParam(
        requestAction: String, requestSubAction: String,
        bundleID: String, resubs_status: String
    ): Request {
        val request = Request()
        try {
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction

            request.body!!.transaction = TransactionData()
            request.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID
            request.body!!.transaction!!.attr1 = resubs_status
            request.body!!.otherData = DataHolder()

            request.body!!.transaction!!.accessKey = bundleID

        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }

        return request
    }

    /**
     * Profile update for the signed-in user. The name is sent as firstName, the PIN as password
     * and the address in attr1.
     */
    fun ManageProfile(
        requestAction: String, requestSubAction: String,
        name: String, address: String, pinCode: String, remarketinConsent: String
    ): Request {
        val request = Request()
        try {
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction

            request.body!!.transaction = TransactionData()
            request.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID

            request.body!!.transaction!!.firstName = name
            request.body!!.transaction!!.password = pinCode

            request.body!!.transaction!!.attr1 = address

            // attr2 receives the remarketing consent only when the string is non-empty; an empty
            // consent leaves attr2 as constructed. remarketingParam, by contrast, writes the same
            // slot unconditionally.
            if (!remarketinConsent.isEmpty()) {
                request.body!!.transaction!!.attr2 = remarketinConsent
            }

            request.body!!.otherData = DataHolder()


        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }

        return request
    }


    /**
     * Bundle purchase keyed on the sub-action. The session login id, the PIN and an empty
     * DataHolder are sent for every sub-action.
     */
    fun BuyBundleParam(
        requestAction: String, requestSubAction: String,
        adress: String, bundleID: String, PIN: String
    ): Request {
        val request = Request()
        try {
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction

            request.body!!.transaction = TransactionData()
            request.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID
            request.body!!.transaction!!.password = PIN

            request.body!!.otherData = DataHolder()

            // INQUIRY adds the address in attr1 and the bundle id in accessKey. PAYMENT adds
            // nothing beyond the common fields, and any other sub-action behaves the same as
            // PAYMENT.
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


    // Builders that assemble request objects for several banking actions (feedback, email,
    // rating, cash withdrawal, transfers, retail payment, remarketing consent, and terms and
    // conditions flows).

    fun FeedBackParam(requestAction:String, requestSubAction:String,feedBack: String): Request {

        // Feedback request. Every step sends the session login id and an empty DataHolder. The
        // feedback text goes into attr1 only when the sub-action is PROCESS, so any other
        // sub-action ignores the feedBack argument.
        var Josndata: Request = Request()
        try{

            Josndata.header!!.requestAction=requestAction
            Josndata.header!!.subAction=requestSubAction
            Josndata!!.body!!.transaction = TransactionData()
            Josndata!!.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID
            Josndata!!.body!!.otherData = DataHolder()

            when(requestSubAction){

                "PROCESS"->{
                    Josndata!!.body!!.transaction!!.attr1 = feedBack
                }
                else->{
                }
            }
        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return Josndata
    }

    fun emailInquiryParam(requestAction:String, requestSubAction:String,newEmail: String): Request {

        // Sends only the new email address with the session login id and an empty DataHolder.
        // Unlike changeEmailParam, it carries no PIN, no current address and no confirmation copy.
        var Josndata: Request = Request()
        try{
            Josndata.header!!.requestAction=requestAction
            Josndata.header!!.subAction=requestSubAction

            Josndata!!.body!!.transaction = TransactionData()
            Josndata!!.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID

            Josndata!!.body!!.transaction!!.email = newEmail
            Josndata!!.body!!.otherData = DataHolder()

        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return Josndata
    }

    fun RatingParam(requestAction:String, requestSubAction:String,rating: String,feedback: String): Request {

        // Rating request built the same way as FeedBackParam. On PROCESS the rating goes in attr1
        // and the feedback text in attr2. Any other sub-action, such as INQUIRY, ignores both
        // arguments.
        var Josndata: Request = Request()
        try{

            Josndata.header!!.requestAction=requestAction
            Josndata.header!!.subAction=requestSubAction
            Josndata!!.body!!.transaction = TransactionData()
            Josndata!!.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID
            Josndata!!.body!!.otherData = DataHolder()

            when(requestSubAction){

                "PROCESS"->{
                    Josndata!!.body!!.transaction!!.attr1 = rating
                    Josndata!!.body!!.transaction!!.attr2 = feedback
                }
                else->{
                }
            }
        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return Josndata
    }

    fun CashWithdrawParam(requestAction:String, requestSubAction:String,amount: String,PIN:String): Request {

        // Cash-withdrawal request built in two steps from one builder. The common fields are
        // written before the sub-action branch.
        var Josndata: Request = Request()
        try{

            Josndata.header!!.requestAction=requestAction
            Josndata.header!!.subAction=requestSubAction
            Josndata!!.body!!.transaction = TransactionData()
            Josndata!!.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID
            Josndata!!.body!!.otherData = DataHolder()

          // The amount is sent only on INQUIRY and the PIN only on PAYMENT, so a PAYMENT request
          // carries no amount. Any other sub-action sends neither value.
          when(requestSubAction){
                "INQUIRY"->{
                    Josndata!!.body!!.transaction!!.amount = amount
                }
                "PAYMENT"->{
                    Josndata!!.body!!.transaction!!.password = PIN
                }
            }
        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return Josndata
    }


    fun TransferBodyParameters(requestAction:String, requestSubAction:String,amount: String,PIN:String,direction:String): Request {
        // Transfer request. attr1 carries the direction on every step because it is set before the
        // sub-action branch.
        var transferJosndata: Request = Request()
        try{

            transferJosndata.header!!.requestAction=requestAction
            transferJosndata.header!!.subAction=requestSubAction

            transferJosndata!!.body!!.transaction = TransactionData()
            transferJosndata!!.body!!.transaction!!.attr1 = direction
            transferJosndata!!.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID
            transferJosndata!!.body!!.otherData = DataHolder()


            // INQUIRY adds nothing, while PAYMENT adds both the amount and the PIN. This is the
            // opposite split from CashWithdrawParam, which sends the amount on INQUIRY.
            when(requestSubAction){
                "INQUIRY"->{

                }
                "PAYMENT"->{
                    transferJosndata!!.body!!.transaction!!.amount = amount
                    transferJosndata!!.body!!.transaction!!.password = PIN

                }
            }


        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return transferJosndata
    }


    fun RetailPaymentParam(requestAction:String, requestSubAction:String,merchantID: String,amount: String, PIN:String): Request {

        // Retail payment to a merchant. The amount and merchant id go out on INQUIRY, and only the
        // PIN goes out on PAYMENT.
        var Josndata: Request = Request()
        try{

            Josndata.header!!.requestAction=requestAction
            Josndata.header!!.subAction=requestSubAction
            Josndata!!.body!!.transaction = TransactionData()
            Josndata!!.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID
            Josndata!!.body!!.otherData = DataHolder()

            when(requestSubAction){
                "INQUIRY"->{
                    Josndata!!.body!!.transaction!!.amount = amount
                    // merchantID must be a decimal Int; for example "1045" becomes agentId 1045.
                    // "M1045", or a value above Int.MAX_VALUE, throws NumberFormatException. The
                    // catch then returns a request that already holds the amount but no agentId.
                    Josndata!!.body!!.transaction!!.agentId = merchantID.toInt()

                }
                "PAYMENT"->{

                    Josndata!!.body!!.transaction!!.password = PIN

                }
            }
        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return Josndata
    }


    fun TNCLoginParam(requestAction:String, requestSubAction:String): Request {

        // Terms-and-conditions request for the signed-in user: header, session login id and an
        // empty DataHolder only. TNCBiometricParam and TNCBiometricAcceptParam build the identical
        // body and differ only in the action and sub-action the caller passes.
        var Josndata: Request = Request()
        try{

            Josndata.header!!.requestAction=requestAction
            Josndata.header!!.subAction=requestSubAction
            Josndata!!.body!!.transaction = TransactionData()
            Josndata!!.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID
            Josndata!!.body!!.otherData = DataHolder()
        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return Josndata
    }

    fun TNCBiometricParam(requestAction:String, requestSubAction:String): Request {

        // Same body as TNCLoginParam; the caller's action and sub-action decide what the server
        // does with it.
        var Josndata: Request = Request()
        try{

            Josndata.header!!.requestAction=requestAction
            Josndata.header!!.subAction=requestSubAction
            Josndata!!.body!!.transaction = TransactionData()
            Josndata!!.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID
            Josndata!!.body!!.otherData = DataHolder()
        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return Josndata
    }


    fun remarketingParam(requestAction:String, requestSubAction:String,remarketinConsent:String): Request {

        // Writes the remarketing consent into attr2 unconditionally, so an empty string is sent as
        // it is. ManageProfile, by contrast, skips attr2 when the consent is empty.
        var Josndata: Request = Request()
        try{

            Josndata.header!!.requestAction=requestAction
            Josndata.header!!.subAction=requestSubAction
            Josndata!!.body!!.transaction = TransactionData()
            Josndata!!.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID
            Josndata!!.body!!.otherData = DataHolder()
            Josndata!!.body!!.transaction!!.attr2 = remarketinConsent
        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return Josndata
    }



    fun TNCBiometricAcceptParam(requestAction:String, requestSubAction:String): Request {

        // Same body as TNCLoginParam and TNCBiometricParam. Which step it represents comes only
        // from the action and sub-action arguments.
        var Josndata: Request = Request()
        try{

            Josndata.header!!.requestAction=requestAction
            Josndata.header!!.subAction=requestSubAction
            Josndata!!.body!!.transaction = TransactionData()
            Josndata!!.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID
            Josndata!!.body!!.otherData = DataHolder()
        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return Josndata
    }


    // Builders that fill in the request objects sent to the backend.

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

        // Guest account-creation request that also carries a passcode. It uses the same slots as
        // createAccountParam for mother's name, issuing date, place of birth, account status and
        // referral code, and writes into the transaction made by Request() rather than a fresh
        // one.
        val request = Request()

        try {
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction

            request.body!!.transaction!!.CNIC = cnic //CNIC NUMBER
            request.body!!.transaction!!.mobile = mobileNumber
            request.body!!.transaction!!.attr5 = accountStatus
            request.body!!.transaction!!.city = cityID

            request.body!!.transaction!!.attr1 = motherName
            request.body!!.transaction!!.attr2 = CNICIssuingDate
            request.body!!.transaction!!.attr3 = placeOfBirth
            request.body!!.transaction!!.attr9 = referralCode


            // passCode is written only for a non-empty value. For example, PassCode = "4821" is
            // added, while PassCode = "" leaves the field as constructed.
            if (PassCode != "") {
                request.body!!.transaction!!.passCode = PassCode
            }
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

        // Device binding for the signed-in user. The device identifier goes into attr5 and the
        // push token into attr10, the slot loginParam also uses for the token.
        val request = Request()

        try {
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction

            request.body!!.transaction!!.attr5 = identifier
            request.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID
            request.body!!.transaction!!.attr10 = firebaseToken


            // As in createAccountParamPaymentWithOTP, the passcode is added only when it is
            // non-empty, so the same builder serves calls with and without one.
            if (PassCode != "") {
                request.body!!.transaction!!.passCode = PassCode
            }

        } catch (ex: Exception) {
            Applog.toastDialog("Please enter valid data")
        }

        return request

    }

    fun changePasswordParam(requestAction: String, requestSubAction: String, currentPassword: String, newPassword: String): Request {
        // The current password goes into password and the new one into newPassword. This matches
        // how setPINPassword uses those two fields.
        val request = Request()

        try {
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction

            request.body!!.transaction!!.password = currentPassword
            request.body!!.transaction!!.newPassword = newPassword
            request.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID

        } catch (ex: Exception) {
            Applog.toastDialog("Please enter valid data")
        }

        return request
    }

    fun notificationDetail(requestAction: String, requestSubAction: String, notificationID: String): Request {

        // Fetches one notification for the signed-in user; its id travels as text in attr1 of the
        // transaction made by Request().
        val request = Request()

        try {
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction

            request.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID
            request.body!!.transaction!!.attr1 = notificationID

        } catch (ex: Exception) {
            Applog.toastDialog("Please enter valid data")
        }

        return request
    }

    fun QrBodyParameter(
        requestAction: String,
        requestSubAction: String,
        payMerchantResponse: PayMerchantResponse?): Request {

        // QR merchant payment without a password. It copies the scanned PayMerchantResponse into a
        // new PayMerchant, chooses one card PAN, and stores the response in the session.
        val request = Request()

        try {

            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction

            // When the session LOGIN_ID is null or empty, the login id comes from the SESSION_ID
            // preference, read with an empty-string default. Otherwise the session value is used.
            if (AppClass.appComponent.sessionData.LOGIN_ID.isNullOrEmpty()) {
                request.body!!.transaction!!.loginId = AppClass.appComponent.sharePrefMgr.getString("SESSION_ID", "")
            } else {
                request.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID
            }


            // A fresh PayMerchant is attached before any copying. A null payMerchantResponse makes
            // the !! on the next line throw, so the catch returns a request with an empty
            // PayMerchant and leaves the session's stored response unchanged.
            request.body!!.payMerchant = PayMerchant()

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

            // The response is stored in sessionData as a side effect of building the request. This
            // happens after all plain fields are copied and before the PAN is chosen.
            AppClass.appComponent.sessionData.payMerchantResponse = payMerchantResponse
            // PAN selection: each non-null candidate overwrites the previous one in the order
            // mVisa, masterCardPan1, masterCardPan2, unionPay1, unionPay2, so the last non-null
            // one wins. For example, with mVisa and unionPay1 both present, unionPay1 is sent.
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


            // If all five candidates were null, the field receives the fixed sixteen-zero string,
            // so mVisaMerchantPan is never left null on this path.
            if (request.body!!.payMerchant!!.mVisaMerchantPan == null)
                request.body!!.payMerchant!!.mVisaMerchantPan = "0000000000000000"

        } catch (ex: Exception) {
            Applog.toastDialog("Please enter valid data")
        }

        return request
    }

    /**
     * Builds request bodies, e.g. for QR payments, filling the header, login,
     * password and merchant fields from the payment response.
     */

    /**
     * Builds a QR merchant-payment request from a scanned payment response, with password sent as the
     * transaction password. Never throws: on failure it shows a toast and returns whatever was
     * filled so far.
     */
    fun QrBodyParameter(
        requestAction: String,
        requestSubAction: String,
        payMerchantResponse: PayMerchantResponse?,
        password: String?
    ): Request {
        // Differs from the three-argument overload only in two ways: the password is written into
        // the transaction, and the method returns from inside both try and catch. Login id
        // fallback, field copying and PAN precedence are the same.
        val request = Request()
        try {
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction
            if (AppClass.appComponent.sessionData.LOGIN_ID == null || AppClass.appComponent.sessionData.LOGIN_ID.toString().isEmpty()) {
                request.body!!.transaction!!.loginId =
                    AppClass.appComponent.sharePrefMgr.getString("SESSION_ID", "")
            } else {
                request.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID
            }
            // The password is nullable and assigned as given. A null password reaches the
            // transaction unchanged rather than being replaced by an empty string.
            request.body!!.transaction!!.password = password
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
            // Saved to sessionData before the PAN choice, as in the other overload. The same
            // last-non-null precedence follows; for example, if only masterCardPan2 is present,
            // masterCardPan2 is sent.
            AppClass.appComponent.sessionData.payMerchantResponse = payMerchantResponse
            if (payMerchantResponse.getmVisaMerchantPan() != null) {
                request.body!!.payMerchant!!.mVisaMerchantPan = payMerchantResponse.getmVisaMerchantPan()
            }
            if (payMerchantResponse.masterCardPan1 != null) {
                request.body!!.payMerchant!!.mVisaMerchantPan = payMerchantResponse.masterCardPan1
            }
            if (payMerchantResponse.masterCardPan2 != null) {
                request.body!!.payMerchant!!.mVisaMerchantPan = payMerchantResponse.masterCardPan2
            }
            if (payMerchantResponse.unionPay1 != null) {
                request.body!!.payMerchant!!.mVisaMerchantPan = payMerchantResponse.unionPay1
            }
            if (payMerchantResponse.unionPay2 != null) {
                request.body!!.payMerchant!!.mVisaMerchantPan = payMerchantResponse.unionPay2
            }
            if (request.body!!.payMerchant!!.mVisaMerchantPan == null) {
                request.body!!.payMerchant!!.mVisaMerchantPan = "0000000000000000"
            }
            return request
        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
            return request
        }
    }


    /**
     * Same as the four-argument QrBodyParameter, plus the inquiryId from an earlier step written
     * to the transaction. Login id fallback, field copying, PAN precedence, the session side
     * effect and the toast on failure all behave identically.
     */
    fun QrSessionLessPaymentBodyParameter(
        requestAction: String,
        requestSubAction: String,
        inquiryId: Long,
        payMerchantResponse: PayMerchantResponse?,
        password: String?
    ): Request {
        val request = Request()

        try {
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction

            if (AppClass.appComponent.sessionData.LOGIN_ID == null || AppClass.appComponent.sessionData.LOGIN_ID.toString().isEmpty()) {
                request.body!!.transaction!!.loginId =
                    AppClass.appComponent.sharePrefMgr.getString("SESSION_ID", "")
            } else {
                request.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID
            }
            request.body!!.transaction!!.password = password
            // inquiryId arrives as a Long, so no parse can fail here, unlike
            // RemittanceReceiveParam, which parses its id from text.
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
            AppClass.appComponent.sessionData.payMerchantResponse = payMerchantResponse
            if (payMerchantResponse.getmVisaMerchantPan() != null) {
                request.body!!.payMerchant!!.mVisaMerchantPan = payMerchantResponse.getmVisaMerchantPan()
            }
            if (payMerchantResponse.masterCardPan1 != null) {
                request.body!!.payMerchant!!.mVisaMerchantPan = payMerchantResponse.masterCardPan1
            }
            if (payMerchantResponse.masterCardPan2 != null) {
                request.body!!.payMerchant!!.mVisaMerchantPan = payMerchantResponse.masterCardPan2
            }
            if (payMerchantResponse.unionPay1 != null) {
                request.body!!.payMerchant!!.mVisaMerchantPan = payMerchantResponse.unionPay1
            }
            if (payMerchantResponse.unionPay2 != null) {
                request.body!!.payMerchant!!.mVisaMerchantPan = payMerchantResponse.unionPay2
            }
            // Fallback for when none of the five PAN candidates was non-null; it uses the same
            // fixed string as the other QR builders.
            if (request.body!!.payMerchant!!.mVisaMerchantPan == null) {
                request.body!!.payMerchant!!.mVisaMerchantPan = "0000000000000000"
            }
            return request
        } catch (ex: Exception) {
            Applog.toastDialog("Please enter valid data")
            return request
        }
    }


    /**
     * Excise-payment request that fills body.excisePaymentRequest instead of the transaction. It
     * has no try/catch, so any exception, such as a null header or body, reaches the caller
     * instead of showing a toast.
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
        // An empty loginId argument is replaced by the SESSION_ID preference, read with an
        // empty-string default. A non-empty loginId is sent as given.
        if (loginId == null || loginId.toString().isEmpty()) {
            request.body!!.excisePaymentRequest!!.loginId =
                AppClass.appComponent.sharePrefMgr.getString("SESSION_ID", "")
        } else {
            request.body!!.excisePaymentRequest!!.loginId = loginId
        }
        request.body!!.excisePaymentRequest!!.applicationId = applicationId
        request.body!!.excisePaymentRequest!!.bankId = bankId
        // acquirerId and parentBankCode both receive the same fixed literal here, regardless of
        // the bankId argument, which is sent separately.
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



    // Request builders: each function creates a Request, fills its header, body and transaction
    // from the given values, and returns it. Any failure shows a toast and returns the partly
    // filled request.

    fun DataRequestParam(requestAction: String,
                         requestSubAction: String,
                         mobileNumber: String = ""): Request {
        // Generic data request for the signed-in user. mobileNumber defaults to an empty string
        // and is written even then, together with an empty DataHolder.
        var bodyParams = Request()
        try {
            bodyParams.header!!.requestAction = requestAction
            bodyParams.header!!.subAction = requestSubAction
            bodyParams.body!!.transaction = TransactionData()
            bodyParams.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID
            bodyParams.body!!.transaction!!.mobile = mobileNumber
            bodyParams.body!!.otherData = DataHolder()
        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return bodyParams
    }

    fun widgetDetailParam(requestAction: String,
                          requestSubAction: String,
                          categoryCode: String,
                          widgetCode :String): Request {
        // Widget detail request that writes into the transaction made by Request() and does not
        // set otherData. The category code goes to attr1 and the widget code to accessKey, whereas
        // lifeStyleParam puts the widget code in attr2.
        var bodyParams = Request()
        try {
            bodyParams.header!!.requestAction = requestAction
            bodyParams.header!!.subAction = requestSubAction
            bodyParams.body!!.transaction!!.attr1 = categoryCode
            bodyParams.body!!.transaction!!.accessKey = widgetCode
            bodyParams.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID

        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return bodyParams
    }

    fun DataRequestParamForPayBills(requestAction: String,
                                    requestSubAction: String,
                                    accessKey: String): Request {
        // The accessKey argument is sent in the paymentType field, not in accessKey.
        // DataRequestParamForInsurance builds an identical body.
        var bodyParams = Request()
        try {
            bodyParams.header!!.requestAction = requestAction
            bodyParams.header!!.subAction = requestSubAction
            bodyParams.body!!.transaction = TransactionData()
            bodyParams.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID
            bodyParams.body!!.transaction!!.paymentType = accessKey
            bodyParams.body!!.otherData = DataHolder()
        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return bodyParams
    }

    fun DataRequestParamForSubCategoryInsurance(requestAction: String,
                                    requestSubAction: String,
                                    category: Category): Request {
        // Insurance sub-category request built from a Category object; only its subCategoryName is
        // read and written into the transaction.
        var bodyParams = Request()
        try {
            bodyParams.header!!.requestAction = requestAction
            bodyParams.header!!.subAction = requestSubAction
            bodyParams.body!!.transaction = TransactionData()
            bodyParams.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID
            bodyParams.body!!.transaction!!.subCategory = category.subCategoryName
            bodyParams.body!!.transaction!!.category = category.subCategoryName

        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return bodyParams
    }

    fun DataRequestParamEmailAuth(requestAction: String,
                                               requestSubAction: String,
                                               bodyParam: Request): Request {
        // Places a whole Request inside this request's transaction.bodyParams. The outer header
        // carries the new action and sub-action, while the inner request keeps its own header and
        // body.
        var bodyParams = Request()
        try {
            bodyParams.header!!.requestAction = requestAction
            bodyParams.header!!.subAction = requestSubAction
            bodyParams.body!!.transaction = TransactionData()
            bodyParams.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID
            bodyParams.body!!.transaction!!.bodyParams = bodyParam
        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return bodyParams
    }

    fun DataRequestParamForInsuranceProductCriteria(requestAction: String,
                                                requestSubAction: String,
                                                subCategory: String,
                                                     AdditionalParameter : List<String>): Request {
        // The list of extra parameters is attached through a new SumAdditionalParameterArray on
        // the transaction. An empty list is attached as it is rather than skipped.
        var bodyParams = Request()
        try {
            bodyParams.header!!.requestAction = requestAction
            bodyParams.header!!.subAction = requestSubAction
            bodyParams.body!!.transaction = TransactionData()
            bodyParams.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID
            bodyParams.body!!.transaction!!.subCategory = subCategory
            bodyParams.body!!.transaction!!.sumAdditionalParameterArray = SumAdditionalParameterArray()
            bodyParams.body!!.transaction!!.sumAdditionalParameterArray!!.additionalParameter = AdditionalParameter

        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return bodyParams
    }

    fun DataRequestParamForInsurance(requestAction: String,
                                     requestSubAction: String,
                                     accessKey: String): Request {
        // Same body as DataRequestParamForPayBills: the accessKey argument is sent as paymentType,
        // with the session login id and an empty DataHolder.
        var bodyParams = Request()
        try {
            bodyParams.header!!.requestAction = requestAction
            bodyParams.header!!.subAction = requestSubAction
            bodyParams.body!!.transaction = TransactionData()
            bodyParams.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID
            bodyParams.body!!.transaction!!.paymentType = accessKey
            bodyParams.body!!.otherData = DataHolder()
        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return bodyParams
    }



    fun addBeneficiaryParam(requestAction: String,
                            requestSubAction: String,
                            email: String,
                            mobileNumber: String,
                            name: String,
                            beneficiaryType : String,
                            accountNumber : String,
                            cnicNumber : String,
                            bankAccessKey : String,
                            OTP: String): Request {
        // Adds a beneficiary. The contact details are always sent, while the account fields depend
        // on beneficiaryType, and the OTP depends on the sub-action.
        var bodyParams = Request()
        try {
            bodyParams.header!!.requestAction = requestAction

            // The OTP goes into passCode only on PROCESS. The header's subAction is written after
            // this branch; that order has no effect because the branch reads only the argument.
            when(requestSubAction){
                "INQUIRY"->{}

                "PROCESS"->{
                    bodyParams.body!!.transaction!!.passCode = OTP
                }
            }

            bodyParams.header!!.subAction = requestSubAction
            bodyParams.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID
            bodyParams.body!!.transaction!!.email = email
            bodyParams.body!!.transaction!!.mobile = mobileNumber
            bodyParams.body!!.transaction!!.attr1 = name
            bodyParams.body!!.transaction!!.nickType = beneficiaryType

            // Account routing: KONNECT_HBL and RAAST send accountNumber, OTHER_BANK also sends the
            // bank's access key, and CNIC sends cnicNumber as both toAccountNumber and CNIC with
            // name as accountTitle. Any other type, such as "IBAN", sets none of these and sends
            // only the contact fields.
            when(beneficiaryType){
                "KONNECT_HBL"->{
                    bodyParams.body!!.transaction!!.toAccountNumber = accountNumber
                }
                "RAAST"->{
                    bodyParams.body!!.transaction!!.toAccountNumber = accountNumber
                }
                "OTHER_BANK"->{
                    bodyParams.body!!.transaction!!.toAccountNumber = accountNumber
                    bodyParams.body!!.transaction!!.accessKey = bankAccessKey
                }
                "CNIC"->{
                    bodyParams.body!!.transaction!!.toAccountNumber = cnicNumber
                    bodyParams.body!!.transaction!!.CNIC = cnicNumber
                    bodyParams.body!!.transaction!!.accountTitle = name
                }
            }

        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return bodyParams
    }

    fun editBeneficiaryParam(requestAction: String,
                            requestSubAction: String,
                            @Nullable nickID: String,
                            @Nullable email: String,
                            @Nullable mobileNumber: String,
                            @Nullable name: String): Request {
        // Edits a beneficiary. nickID goes in attr1 and name in attr2, unlike addBeneficiaryParam,
        // which puts the name in attr1. Email and mobile use their own fields.
        var bodyParams = Request()
        try {
            bodyParams.header!!.requestAction = requestAction
            bodyParams.header!!.subAction = requestSubAction
            bodyParams.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID
            bodyParams.body!!.transaction!!.attr1 = nickID
            bodyParams.body!!.transaction!!.attr2 = name
            bodyParams.body!!.transaction!!.email = email
            bodyParams.body!!.transaction!!.mobile = mobileNumber
        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return bodyParams
    }




    // Builders that produce request objects for beneficiary, insurance, invitation, recharge,
    // email, location and statement calls.

    fun sendMoneyBeneficiaryParam(requestAction: String, requestSubAction: String, nickID: String, amount:String,transactionType:Int,CNICIssuingDate:String
              ,PIN: String): Request {
        // Sends money to a saved beneficiary identified by nickID in attr1. The amount stays a
        // string, transactionType is written to purpose as an Int, and the PIN goes in password.
        var request = Request()
        try {

            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction

            request.body!!.transaction!!.loginId= AppClass.appComponent.sessionData.LOGIN_ID
            request.body!!.transaction!!.password= PIN

            request.body!!.transaction!!.attr1= nickID

            request.body!!.transaction!!.amount = amount

            request.body!!.transaction!!.purpose = transactionType
            // attr2 carries the CNIC issuing date only when one was given. An empty string leaves
            // attr2 as constructed, matching the slot used for the issuing date in
            // createAccountParam.
            if(CNICIssuingDate !="") {
                request.body!!.transaction!!.attr2 = CNICIssuingDate
            }
        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return request
    }

    fun getBeneficiaryDetailParam(requestAction: String, requestSubAction: String, nickID: String ): Request {
        // Identifies the beneficiary by nickID in attr1, as sendMoneyBeneficiaryParam and
        // deleteBeneficiaryParam do.
        var request = Request()
        try {
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction

            request.body!!.transaction!!.attr1= nickID
            request.body!!.transaction!!.loginId= AppClass.appComponent.sessionData.LOGIN_ID

        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return request
    }


    fun deleteBeneficiaryParam(requestAction: String, requestSubAction: String, nickID : String ): Request {
        // Same body as getBeneficiaryDetailParam; only the action and sub-action tell the two
        // requests apart.
        var request = Request()
        try {
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction

            request.body!!.transaction!!.attr1= nickID
            request.body!!.transaction!!.loginId= AppClass.appComponent.sessionData.LOGIN_ID


        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return request
    }

    fun lifeStyleParam(requestAction: String, requestSubAction: String, categoryCode: String, widgetCode: String): Request {
        // Lifestyle request with the category code in attr1 and the widget code in attr2. This is
        // a different slot for the widget code than widgetDetailParam's accessKey.
        var request = Request()
        try {
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction

            request.body!!.transaction!!.attr1= categoryCode
            request.body!!.transaction!!.attr2 = widgetCode
            request.body!!.transaction!!.loginId= AppClass.appComponent.sessionData.LOGIN_ID

        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return request
    }


    fun insurancePaymentCall(requestAction: String, requestSubAction: String, inquiryID: String ): Request {
        // Insurance payment identified by the inquiry id, sent as text in attr1 as in
        // insuranceCancelClaimParam.
        var request = Request()
        try {
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction

            request.body!!.transaction!!.attr1= inquiryID
            request.body!!.transaction!!.loginId= AppClass.appComponent.sessionData.LOGIN_ID

        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return request
    }


    fun sendInvitationParam(requestAction: String, requestSubAction: String, contacts: String ): Request {
        // All invited contacts travel as one string in attr1; any joining or formatting of several
        // contacts is done by the caller.
        var request = Request()
        try{
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction

            request.body!!.transaction!!.attr1= contacts
            request.body!!.transaction!!.loginId= AppClass.appComponent.sessionData.LOGIN_ID

        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return request
    }

    /**
     * Mobile-recharge data request with a fresh transaction and an empty DataHolder.
     */
    fun DataRequestMobileRecharge(requestAction: String, requestSubAction: String,mobileNumber: String =""): Request {
        var request = Request()
        try {
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction

            request.body!!.transaction  =TransactionData()
            request.body!!.transaction!!.loginId=AppClass.appComponent.sessionData.LOGIN_ID
            // The mobile field is written only when mobileNumber is non-empty. With the default
            // empty string it keeps whatever the fresh TransactionData holds.
            if(mobileNumber.length>0){
                request.body!!.transaction!!.mobile=mobileNumber
            }
            request.body!!.otherData = DataHolder()

        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return request
    }



    fun changeEmailParam(
            requestAction: String, requestSubAction: String,currentEmail: String,newEmail: String,
            confirmEmail: String,option: String,pin:String): Request {
        // Email change carrying the selected option, the current, new and confirmation addresses,
        // and the PIN. The three addresses are sent as given, without comparing them here.
        val request = Request()
        try {
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction
            request.body!!.transaction!!.selectedOption = option
            request.body!!.transaction!!.email = currentEmail
            request.body!!.transaction!!.newEmail = newEmail
            request.body!!.transaction!!.confirmEmail = confirmEmail
            request.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID
            request.body!!.transaction!!.password = pin

        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return request
    }


    fun activityLocatorParam(requestAction: String, requestSubAction: String,lat: Double,lng: Double ): Request {
        // Location search by coordinates. It writes no loginId, so only lat and lng accompany the
        // header in the transaction made by Request().
        var request = Request()
        try {
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction

            request.body!!.transaction!!.lat=lat
            request.body!!.transaction!!.lng=lng
        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return request
    }



    fun mobileRechargeGettingComapniesHomeParams(
            requestAction: String, requestSubAction: String,paymentType: String,mobileNumber: String): Request {
        // Recharge request that sends paymentType with the session login id and an empty
        // DataHolder in a fresh transaction.
        val request = Request()
        try {
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction
            request.body!!.transaction  =TransactionData()
            request.body!!.transaction!!.loginId=AppClass.appComponent.sessionData.LOGIN_ID
            request.body!!.transaction!!.paymentType=paymentType

            request.body!!.otherData = DataHolder()
        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return request
    }


    fun accountStatementSubscriptionParam(
            requestAction: String, requestSubAction: String,checkedRadioButtonID: Int): Request {
        // The selected option id is sent as its decimal string in attr1; for example, 3 becomes
        // "3".
        val request = Request()
        try {
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction
            request.body!!.transaction  =TransactionData()
            request.body!!.transaction!!.loginId=AppClass.appComponent.sessionData.LOGIN_ID
            request.body!!.transaction!!.attr1=checkedRadioButtonID.toString()

        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return request
    }





    /* ---------------------------------------------------------- */
    /* Account Statement                                          */
    /* ---------------------------------------------------------- */
    /**
     * Generic Account Statement Params
     * @param attr1 sent when not empty; otherwise attr2 and attr3 are sent
     */
    fun accountStatementFilterParam(requestAction: String, requestSubAction: String, attr1: String, attr2: String, attr3: String) : Request {
        val param = Request()
        try {
            param!!.header!!.requestAction = requestAction
            param.header!!.subAction = requestSubAction
            param.body!!.transaction = TransactionData()
            param.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID

            // For example, attr1 = "" with attr2 and attr3 set sends only those two. A non-empty
            // attr1 is sent alone, and the attr2 and attr3 arguments are then dropped.
            if (attr1.isEmpty())
            {   param.body!!.transaction!!.attr2 = attr2
                param.body!!.transaction!!.attr3 = attr3
            } else
            { param.body!!.transaction!!.attr1 = attr1 }
            return param
        } catch (e: Exception)
        {
            Applog.toastDialog("Please enter valid data")
            return param

        }
    }

    /**
     * Generic Download Account Statement Params
     * @param downloadType sent as attr4
     */
    fun accountStatementDownloadParam(requestAction: String, requestSubAction: String, attr2: String = "", attr3: String = "", downloadType: String = "") : Request {
        // All three optional fields default to empty strings and are always written, so omitted
        // arguments are sent as empty values rather than left out.
        val param = Request()
        try {
            param!!.header!!.requestAction = requestAction
            param.header!!.subAction = requestSubAction
            param.body!!.transaction = TransactionData()
            param.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID
            param.body!!.transaction!!.attr2 = attr2
            param.body!!.transaction!!.attr3 = attr3
            param.body!!.transaction!!.attr4 = downloadType
            return param
        } catch (e: Exception) {

            Applog.toastDialog("Please enter valid data")
            return param

        }
    }

    /* ---------------------------------------------------------- */
    /* Linked Account                                             */
    /* ---------------------------------------------------------- */

    fun InquiryRequestAccountLinkParam(requestAction : String, requestSubAction: String, accountNumber : String) : Request {
        // First step of account linking: the account number to link goes in attr1, alongside the
        // session login id and an empty DataHolder.
        val param = Request()
        try {
            param.header!!.requestAction = requestAction
            param.header!!.subAction = requestSubAction

            param.body!!.transaction = TransactionData()
            param.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID
            param.body!!.transaction!!.attr1 = accountNumber

            param.body!!.otherData = DataHolder()

            return param
        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
            return param
        }
    }

    fun DataRequestAccountLinkParam(requestAction : String, requestSubAction: String) : Request {
        // Linked-account data request carrying only the session login id and an empty DataHolder.
        val param = Request()
        try {
            param.header!!.requestAction = requestAction
            param.header!!.subAction = requestSubAction
            param.body!!.transaction = TransactionData()
            param.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID

            param.body!!.otherData = DataHolder()

            return param
        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
            return param
        }
    }

    fun PaymentAccountLinkParam(requestAction : String, requestSubAction: String, otp: String, PIN: String) : Request {
        // Final linking step: the OTP goes in passCode and the PIN in password, following the
        // split used by other PIN-plus-code builders.
        val param = Request()
        try {
            param.header!!.requestAction = requestAction
            param.header!!.subAction = requestSubAction

            param.body!!.transaction = TransactionData()
            param.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID
            param.body!!.transaction!!.passCode = otp
            param.body!!.transaction!!.password = PIN

            param.body!!.otherData = DataHolder()

            return param
        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
            return param
        }
    }

    /********************************  UPDATE CNIC Expiry Date ***********************************/
    fun updateCNICExpiryParam(requestAction: String, requestSubAction: String, cnicIssuanceDate: String) : Request {
        // The CNIC issuance date goes in attr2, the same slot createAccountParam uses for it. The
        // transaction made by Request() is reused instead of a fresh one.
        val param = Request()
        try {
            param.header!!.requestAction = requestAction
            param.header!!.subAction = requestSubAction

            param.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID
            param.body!!.transaction!!.attr2 = cnicIssuanceDate

            return param
        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
            return param
        }
    }

    /********************************  Raast ***********************************/

    fun DataRequestParamRaast(requestAction : String, requestSubAction: String) : Request {
        // The same session LOGIN_ID value is written to both loginId and mobile, together with an
        // empty DataHolder.
        val param = Request()
        try {
            param.header!!.requestAction = requestAction
            param.header!!.subAction = requestSubAction
            param.body!!.transaction = TransactionData()
            param.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID
            param.body!!.transaction!!.mobile = AppClass.appComponent.sessionData.LOGIN_ID
            param.body!!.otherData = DataHolder()

            return param
        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
            return param
        }
    }

    /**
     * raastName is sent in the mobile field and accountType in toAccountType. Both default to
     * empty strings and are always written.
     */
    fun raastRegistrationParam(requestAction : String, requestSubAction: String, raastName : String="", accountType : String="") : Request {
        val param = Request()
        try {
            param.header!!.requestAction = requestAction
            param.header!!.subAction = requestSubAction
            param.body!!.transaction = TransactionData()
            param.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID
            param.body!!.transaction!!.mobile = raastName
            param.body!!.transaction!!.toAccountType = accountType
            return param
        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
            return param
        }
    }


}
