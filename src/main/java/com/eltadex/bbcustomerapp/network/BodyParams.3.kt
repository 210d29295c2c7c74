package com.eltadex.bbcustomerapp.network

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.DataHolder
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.TransactionData
import com.eltadex.bbcustomerapp.util.Applog

// Builders that assemble request objects for several banking actions (feedback, email,
// rating, cash withdrawal, transfers, retail payment, remarketing consent, and terms and
// conditions flows).
class BodyParams{

    /**
     * Builds a feedback request; the feedback text goes into attr1 only when the sub-action is
     * exactly "PROCESS", otherwise the body carries just the login ID.
     */
    fun FeedBackParam(requestAction:String, requestSubAction:String,feedBack: String): Request {

        var Josndata: Request = Request()
        try{

            Josndata.header!!.requestAction=requestAction
            Josndata.header!!.subAction=requestSubAction
            // The transaction must be assigned before any of its fields; every later transaction!!
            // depends on this line.
            Josndata!!.body!!.transaction = TransactionData()
            // The login ID comes from the current session rather than a parameter, so this must
            // run after login has stored LOGIN_ID.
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
            // Any exception here, including a null header or body on a fresh Request, is
            // swallowed: the caller still gets a Request, possibly half filled, and learns of the
            // failure only from this toast.
            Applog.toastDialog("Please enter valid data")
        }
        return Josndata
    }

    fun emailInquiryParam(requestAction:String, requestSubAction:String,newEmail: String): Request {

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

    /**
     * Rating request: on "PROCESS", attr1 holds the rating and attr2 the free-text feedback;
     * callers must pass them in this order.
     */
    fun RatingParam(requestAction:String, requestSubAction:String,rating: String,feedback: String): Request {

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

    /**
     * Cash withdrawal is two steps: "INQUIRY" sends only the amount, "PAYMENT" sends only the PIN.
     * Any other sub-action sends neither.
     */
    fun CashWithdrawParam(requestAction:String, requestSubAction:String,amount: String,PIN:String): Request {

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


    /**
     * Transfer request. The direction is sent in attr1 for every sub-action, while amount and PIN
     * are both sent only with "PAYMENT"; "INQUIRY" adds nothing beyond direction and login ID.
     */
    fun TransferBodyParameters(requestAction:String, requestSubAction:String,amount: String,PIN:String,direction:String): Request {
        var transferJosndata: Request = Request()
        try{

            transferJosndata.header!!.requestAction=requestAction
            transferJosndata.header!!.subAction=requestSubAction

            transferJosndata!!.body!!.transaction = TransactionData()
            transferJosndata!!.body!!.transaction!!.attr1 = direction
            transferJosndata!!.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID
            transferJosndata!!.body!!.otherData = DataHolder()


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


    /**
     * Retail payment: "INQUIRY" carries amount and merchant as agentId, "PAYMENT" carries only the
     * PIN.
     */
    fun RetailPaymentParam(requestAction:String, requestSubAction:String,merchantID: String,amount: String, PIN:String): Request {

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
                    // toInt() throws NumberFormatException on a non-numeric or out-of-range
                    // merchant ID; the catch then shows the toast and returns the request with
                    // amount already set but agentId left unset.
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


    /**
     * Terms-and-conditions requests carry no data beyond action, sub-action and the session login
     * ID; the action strings alone tell the server which flow is meant.
     */
    fun TNCLoginParam(requestAction:String, requestSubAction:String): Request {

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

        var Josndata: Request = Request()
        try{

            Josndata.header!!.requestAction=requestAction
            Josndata.header!!.subAction=requestSubAction
            Josndata!!.body!!.transaction = TransactionData()
            Josndata!!.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID
            Josndata!!.body!!.otherData = DataHolder()
            // The consent value is sent in attr2 whatever the sub-action.
            Josndata!!.body!!.transaction!!.attr2 = remarketinConsent
        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return Josndata
    }



    fun TNCBiometricAcceptParam(requestAction:String, requestSubAction:String): Request {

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

}
