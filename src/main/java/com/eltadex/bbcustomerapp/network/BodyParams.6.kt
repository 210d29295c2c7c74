package com.eltadex.bbcustomerapp.network

import androidx.annotation.Nullable
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.DataHolder
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.SumAdditionalParameterArray
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.TransactionData
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Category
import com.eltadex.bbcustomerapp.util.Applog

// Request builders: each function creates a Request, fills its header, body and transaction
// from the given values, and returns it. Any failure shows a toast and returns the partly
// filled request.
class BodyParams {

    fun DataRequestParam(requestAction: String,
                         requestSubAction: String,
                         mobileNumber: String = ""): Request {
        var bodyParams = Request()
        try {
            bodyParams.header!!.requestAction = requestAction
            bodyParams.header!!.subAction = requestSubAction
            // A new TransactionData replaces whatever Request() held, so only the fields set below
            // are sent.
            bodyParams.body!!.transaction = TransactionData()
            // The login ID is read from the current session at build time; building before login
            // sends whatever the session holds then.
            bodyParams.body!!.transaction!!.loginId = AppClass.appComponent.getSessionData().LOGIN_ID
            bodyParams.body!!.transaction!!.mobile = mobileNumber
            // An empty DataHolder is attached so otherData is present in the body.
            bodyParams.body!!.otherData = DataHolder()
        } catch (e: Exception) {
            // The exception is swallowed: the caller still gets the request, filled only up to the
            // step that failed, and cannot tell it apart from a complete one.
            Applog.toastDialog("Please enter valid data")
        }
        return bodyParams
    }

    fun widgetDetailParam(requestAction: String,
                          requestSubAction: String,
                          categoryCode: String,
                          widgetCode :String): Request {
        var bodyParams = Request()
        try {
            bodyParams.header!!.requestAction = requestAction
            bodyParams.header!!.subAction = requestSubAction
            // Unlike the other builders, the transaction is not replaced with a new
            // TransactionData here, so this relies on Request() already holding one; if it is
            // null, the !! throws, the toast shows and the request goes out with only its header
            // set.
            bodyParams.body!!.transaction!!.attr1 = categoryCode
            bodyParams.body!!.transaction!!.accessKey = widgetCode
            bodyParams.body!!.transaction!!.loginId = AppClass.appComponent.getSessionData().LOGIN_ID

        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return bodyParams
    }

    fun DataRequestParamForPayBills(requestAction: String,
                                    requestSubAction: String,
                                    accessKey: String): Request {
        var bodyParams = Request()
        try {
            bodyParams.header!!.requestAction = requestAction
            bodyParams.header!!.subAction = requestSubAction
            bodyParams.body!!.transaction = TransactionData()
            bodyParams.body!!.transaction!!.loginId = AppClass.appComponent.getSessionData().LOGIN_ID
            // accessKey goes into paymentType, not into the transaction's accessKey field.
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
        var bodyParams = Request()
        try {
            bodyParams.header!!.requestAction = requestAction
            bodyParams.header!!.subAction = requestSubAction
            bodyParams.body!!.transaction = TransactionData()
            bodyParams.body!!.transaction!!.loginId = AppClass.appComponent.getSessionData().LOGIN_ID
            bodyParams.body!!.transaction!!.subCategory = category.subCategoryName
            // Both category and subCategory take subCategoryName; the category's own name is not
            // sent.
            bodyParams.body!!.transaction!!.category = category.subCategoryName

        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return bodyParams
    }

    fun DataRequestParamEmailAuth(requestAction: String,
                                               requestSubAction: String,
                                               bodyParam: Request): Request {
        var bodyParams = Request()
        try {
            bodyParams.header!!.requestAction = requestAction
            bodyParams.header!!.subAction = requestSubAction
            bodyParams.body!!.transaction = TransactionData()
            bodyParams.body!!.transaction!!.loginId = AppClass.appComponent.getSessionData().LOGIN_ID
            // The given request is nested inside the new request's transaction, so both carry
            // their own header and login ID.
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
        var bodyParams = Request()
        try {
            bodyParams.header!!.requestAction = requestAction
            bodyParams.header!!.subAction = requestSubAction
            bodyParams.body!!.transaction = TransactionData()
            bodyParams.body!!.transaction!!.loginId = AppClass.appComponent.getSessionData().LOGIN_ID
            bodyParams.body!!.transaction!!.subCategory = subCategory
            bodyParams.body!!.transaction!!.sumAdditionalParameterArray = SumAdditionalParameterArray()
            // The list is assigned as given, not copied, so later changes to it by the caller show
            // up in the request.
            bodyParams.body!!.transaction!!.sumAdditionalParameterArray!!.additionalParameter = AdditionalParameter

        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return bodyParams
    }

    fun DataRequestParamForInsurance(requestAction: String,
                                     requestSubAction: String,
                                     accessKey: String): Request {
        var bodyParams = Request()
        try {
            bodyParams.header!!.requestAction = requestAction
            bodyParams.header!!.subAction = requestSubAction
            bodyParams.body!!.transaction = TransactionData()
            bodyParams.body!!.transaction!!.loginId = AppClass.appComponent.getSessionData().LOGIN_ID
            // Same fields as DataRequestParamForPayBills: accessKey goes into paymentType and an
            // empty DataHolder is attached.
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
        var bodyParams = Request()
        try {
            bodyParams.header!!.requestAction = requestAction

            when(requestSubAction){
                "INQUIRY"->{}

                "PROCESS"->{
                    // The PROCESS branch only adds the passCode; INQUIRY sends the same fields
                    // without it, and any other sub-action is treated like INQUIRY.
                    bodyParams.body!!.transaction!!.passCode = OTP
                }
            }

            bodyParams.header!!.subAction = requestSubAction
            // This also writes into the transaction that Request() created, so it keeps any
            // default values that TransactionData brings rather than a fresh instance.
            bodyParams.body!!.transaction!!.loginId = AppClass.appComponent.getSessionData().LOGIN_ID
            bodyParams.body!!.transaction!!.email = email
            bodyParams.body!!.transaction!!.mobile = mobileNumber
            bodyParams.body!!.transaction!!.attr1 = name
            bodyParams.body!!.transaction!!.nickType = beneficiaryType

            // Which fields carry the account depends on the type: OTHER_BANK also sends the bank's
            // access key, and CNIC sends the CNIC number as both toAccountNumber and CNIC, with
            // the name as accountTitle. An unlisted type sends no account at all.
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
        var bodyParams = Request()
        try {
            bodyParams.header!!.requestAction = requestAction
            bodyParams.header!!.subAction = requestSubAction
            bodyParams.body!!.transaction!!.loginId = AppClass.appComponent.getSessionData().LOGIN_ID
            // attr1 holds the nick ID and attr2 the name here, while addBeneficiaryParam puts the
            // name in attr1.
            bodyParams.body!!.transaction!!.attr1 = nickID
            bodyParams.body!!.transaction!!.attr2 = name
            bodyParams.body!!.transaction!!.email = email
            bodyParams.body!!.transaction!!.mobile = mobileNumber
        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
        }
        return bodyParams
    }



}
