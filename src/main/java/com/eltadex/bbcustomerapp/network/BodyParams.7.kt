package com.eltadex.bbcustomerapp.network

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.DataHolder
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.TransactionData
import com.eltadex.bbcustomerapp.util.Applog

// Builders that produce request objects for beneficiary, insurance, invitation, recharge,
// email, location and statement calls.
class BodyParams {

    /**
     * Builds a send-money request. Any exception, such as a null header or body hit by the
     * non-null assertions, shows a toast and still returns the request, possibly partly filled, so
     * callers always get a Request back.
     */
    fun sendMoneyBeneficiaryParam(requestAction: String, requestSubAction: String, nickID: String, amount:String,transactionType:Int,CNICIssuingDate:String
              ,PIN: String): Request {
        var request = Request()
        try {

            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction

            // The login ID is read from the session when the request is built, not when it is
            // sent.
            request.body!!.transaction!!.loginId= AppClass.appComponent.sessionData.LOGIN_ID
            // The PIN entered by the user is sent in the password field.
            request.body!!.transaction!!.password= PIN

            // The beneficiary nick ID goes in attr1, the same slot used by the detail and delete
            // requests.
            request.body!!.transaction!!.attr1= nickID

            request.body!!.transaction!!.amount = amount

            // The transaction type is stored as an Int in the purpose field.
            request.body!!.transaction!!.purpose = transactionType
            // An empty issuing date leaves attr2 at whatever value Request() gives it instead of
            // sending an empty string.
            if(CNICIssuingDate !="") {
                request.body!!.transaction!!.attr2 = CNICIssuingDate
            }
        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return request
    }

    /**
     * Looks up one beneficiary by nick ID for the logged-in user.
     */
    fun getBeneficiaryDetailParam(requestAction: String, requestSubAction: String, nickID: String ): Request {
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


    /**
     * Same field layout as the detail lookup; only the action and sub-action tell the two apart.
     */
    fun deleteBeneficiaryParam(requestAction: String, requestSubAction: String, nickID : String ): Request {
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

    /**
     * Category code goes in attr1 and widget code in attr2, in that order.
     */
    fun lifeStyleParam(requestAction: String, requestSubAction: String, categoryCode: String, widgetCode: String): Request {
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


    /**
     * The inquiry ID goes in attr1.
     */
    fun insurancePaymentCall(requestAction: String, requestSubAction: String, inquiryID: String ): Request {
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


    /**
     * All contacts are sent as one string in attr1; this builder does not split or check them.
     */
    fun sendInvitationParam(requestAction: String, requestSubAction: String, contacts: String ): Request {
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
     * The mobileNumber default of "" lets callers leave it out, which leaves the mobile field
     * unset.
     */
    fun DataRequestMobileRecharge(requestAction: String, requestSubAction: String,mobileNumber: String =""): Request {
        var request = Request()
        try {
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction

            // Replaces the transaction with a fresh TransactionData, so any values Request() put
            // there are dropped before loginId is set.
            request.body!!.transaction  =TransactionData()
            request.body!!.transaction!!.loginId=AppClass.appComponent.sessionData.LOGIN_ID
            if(mobileNumber.length>0){
                request.body!!.transaction!!.mobile=AppClass.appComponent.sessionData.LOGIN_ID
            }
            // Attaches an empty DataHolder as otherData.
            request.body!!.otherData = DataHolder()

        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return request
    }



    /**
     * The current, new and confirmation emails are all passed through as given; this builder does
     * not check that they match.
     */
    fun changeEmailParam(
            requestAction: String, requestSubAction: String,currentEmail: String,newEmail: String,
            confirmEmail: String,option: String,pin:String): Request {
        val request = Request()
        try {
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction
            request.body!!.transaction!!.selectedOption = option
            request.body!!.transaction!!.email = currentEmail
            request.body!!.transaction!!.newEmail = newEmail
            request.body!!.transaction!!.confirmEmail = confirmEmail
            request.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID
            // The PIN goes in the password field, as in the send-money request.
            request.body!!.transaction!!.password = pin

        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return request
    }


    /**
     * The coordinates are set as Doubles with no range check.
     */
    fun activityLocatorParam(requestAction: String, requestSubAction: String,lat: Double,lng: Double ): Request {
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



    /**
     * Starts from a fresh TransactionData, like the recharge request. Only loginId and paymentType
     * are set; mobileNumber is accepted but not written.
     */
    fun mobileRechargeGettingComapniesHomeParams(
            requestAction: String, requestSubAction: String,paymentType: String,mobileNumber: String): Request {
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
        val request = Request()
        try {
            request.header!!.requestAction = requestAction
            request.header!!.subAction = requestSubAction
            request.body!!.transaction  =TransactionData()
            request.body!!.transaction!!.loginId=AppClass.appComponent.sessionData.LOGIN_ID
            // The radio button ID is sent as its decimal text, so 3 becomes "3".
            request.body!!.transaction!!.attr1=checkedRadioButtonID.toString()

        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return request
    }



}
