package com.eltadex.bbcustomerapp.network

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.DataHolder
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.RequestBody
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.RequestHeader
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.TransactionData
import com.eltadex.bbcustomerapp.util.Applog
import javax.inject.Inject

/**
 * Builds Request objects for each service call: the header carries the action and sub-action, and
 * the body carries a transaction stamped with the session LOGIN_ID.
 */
class BodyParams @Inject constructor() {

    /* ---------------------------------------------------------- */
    /* Account Statement                                          */
    /* ---------------------------------------------------------- */
    /**
     * Generic Account Statement Params
     * @param attr1 sent when not empty; otherwise attr2 and attr3 are sent
     */
    fun accountStatementFilterParam(requestAction: String, requestSubAction: String, attr1: String, attr2: String, attr3: String) : Request {
        // Every builder reads AppClass.appComponent.sessionData, so it has to run after the
        // component and session exist.
        val param = Request()
        try {
            param!!.header!!.requestAction = requestAction
            param.header!!.subAction = requestSubAction
            param.body!!.transaction = TransactionData()
            param.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID

            // attr1 and the attr2/attr3 pair are exclusive: a non-empty attr1 leaves attr2 and
            // attr3 unset, while an empty attr1 sends attr2 and attr3 even if they are empty too.
            if (attr1.isEmpty())
            {   param.body!!.transaction!!.attr2 = attr2
                param.body!!.transaction!!.attr3 = attr3
            } else
            { param.body!!.transaction!!.attr1 = attr1 }
            return param
        } catch (e: Exception)
        {
            // Any exception (for example a null header or body hitting `!!`) is caught, and the
            // same Request is returned partly filled; callers get an object back either way and
            // must not treat a return as success.
            Applog.toastDialog("Please enter valid data")
            return param

        }
    }

    /**
     * Generic Download Account Statement Params
     * @param downloadType sent as attr4
     */
    fun accountStatementDownloadParam(requestAction: String, requestSubAction: String, attr2: String = "", attr3: String = "", downloadType: String = "") : Request {
        val param = Request()
        try {
            param!!.header!!.requestAction = requestAction
            param.header!!.subAction = requestSubAction
            param.body!!.transaction = TransactionData()
            param.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID
            param.body!!.transaction!!.attr2 = attr2
            param.body!!.transaction!!.attr3 = attr3
            // downloadType travels as attr4; the default empty strings mean attr2, attr3 and attr4
            // are always assigned, never left at their TransactionData defaults.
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
        val param = Request()
        try {
            param.header!!.requestAction = requestAction
            param.header!!.subAction = requestSubAction

            param.body!!.transaction = TransactionData()
            param.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID
            param.body!!.transaction!!.attr1 = accountNumber

            // An empty DataHolder is attached as otherData. The account-link and Raast data
            // builders do this, but the statement, CNIC and Raast registration builders do not.
            param.body!!.otherData = DataHolder()

            return param
        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
            return param
        }
    }

    fun DataRequestAccountLinkParam(requestAction : String, requestSubAction: String) : Request {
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
        val param = Request()
        try {
            param.header!!.requestAction = requestAction
            param.header!!.subAction = requestSubAction

            param.body!!.transaction = TransactionData()
            param.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID
            // The OTP is carried in passCode and the PIN in password.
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
        val param = Request()
        try {
            param.header!!.requestAction = requestAction
            param.header!!.subAction = requestSubAction

            // Unlike the other builders, this one does not create a TransactionData first, so it
            // writes into whatever transaction a new Request already holds; if that is null, the
            // `!!` throws and the request is returned with only the header set.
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
        val param = Request()
        try {
            param.header!!.requestAction = requestAction
            param.header!!.subAction = requestSubAction
            param.body!!.transaction = TransactionData()
            param.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID
            // Both loginId and mobile carry the session LOGIN_ID here, so the mobile field is the
            // login id rather than separate user input.
            param.body!!.transaction!!.mobile = AppClass.appComponent.sessionData.LOGIN_ID
            param.body!!.otherData = DataHolder()

            return param
        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
            return param
        }
    }

    fun raastRegistrationParam(requestAction : String, requestSubAction: String, raastName : String="", accountType : String="") : Request {
        val param = Request()
        try {
            param.header!!.requestAction = requestAction
            param.header!!.subAction = requestSubAction
            param.body!!.transaction = TransactionData()
            param.body!!.transaction!!.loginId = AppClass.appComponent.sessionData.LOGIN_ID
            // The Raast name goes into the mobile field, and accountType goes into toAccountType;
            // with the defaults both are sent as empty strings.
            param.body!!.transaction!!.mobile = raastName
            param.body!!.transaction!!.toAccountType = accountType
            return param
        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
            return param
        }
    }


}
