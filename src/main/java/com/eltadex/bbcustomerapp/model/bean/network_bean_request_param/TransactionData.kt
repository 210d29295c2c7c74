package com.eltadex.bbcustomerapp.model.bean.network_bean_request_param

/**
 * Mutable request holder used across many flows. Each flow sets only the fields it needs, and
 * every other field keeps its default.
 */
class TransactionData {
     var selectedOption: String? = null
     var lat: Double? = null
     var lng: Double? = null

     /**
      * IS_RESUBSCRIBE and IS_MATURED are nullable Int, so null means "not set" and is distinct
      * from 0.
      */
     var IS_RESUBSCRIBE: Int? = null
    var IS_MATURED: Int? = null
    var TENURE_ID: String? = null
    var GULAK_NAME: String? = null
    var TENURE: String? = null
    var TENURE_TYPE: String? = null
    /**
     * Amounts, fees and bill values are held as strings. This class does no parsing, rounding or
     * validation, so callers own the number format.
     */
    var GULAK_AMOUNT: String? = null
    var LoginId: String? = null
    var Password: String? = null
    var REWARD_AMOUNT: String? = null
    var DueDate: String? = null
    var BillMonth: String? = null
    /**
     * InquiryId, Purpose and AgentId are non-null and default to 0. An unset value therefore
     * cannot be told apart from an explicit zero. Every other field starts as null.
     */
    var InquiryId: Long = 0
    var BillStatus: String? = null
    var CustomerMobile: String? = null
    var CNIC: String? = null
    var Category: String? = null
    var SubCategory: String? = null
    var CompanyCode: String? = null
    var ConsumerNumber: String? = null
    var Amount: String? = null
    var ResponseMessage: String? = null
    var Fee: String? = null
    var Fed: String? = null
    var Purpose: Int = 0
    var IBAN: String? = null
    var CompanyName: String? = null
    var Comment: String? = null
    var ResponseCode: String? = null
    var ResponseDescription: String? = null
    var ReceiverMobile: String? = null
    var ConsumerName: String? = null
    var ToAccountNumber: String? = null
    var ToAccountType: String? = null
    var FromAccountNumber: String? = null
    var FromAccountType: String? = null
    var TradeName: String? = null
    var Attr9: String? = null
    var Attr10: String? = null
    var AgentId: Int = 0
    var Mobile: String? = null
    var TranID: String? = null
    var BillAmount: String? = null
    var PayableAmount: String? = null
    var CNICExpiry: String? = null
    var ReceiverCNIC: String? = null
    var ReceiverName: String? = null
    var AccountTitle: String? = null
    var SenderCNIC: String? = null
    var SenderName: String? = null
    var SenderMobile: String? = null
    var TotalAmount: String? = null
    var A1: String? = null
    var A2: String? = null
    var A3: String? = null
    var NickType: String? = null
    var Arrears: String? = null
    var LateSurcharge: String? = null
    var Attr1: String? = null
    var Attr2: String? = null
    var Attr3: String? = null
    var Attr4: String? = null
    var Attr5: String? = null
    var Attr6: String? = null
    var Attr7: String? = null
    var Attr8: String? = null
    var PaymentType: String? = null
    var City: String? = null
    var FirstName: String? = null
    var MPin: String? = null
    var NewPassword: String? = null
    var Email: String? = null
    var Q1: Int? = null
    var Q2: Int? = null
    var Q3: Int? = null
    var InvoiceId: String? = null
    var AdditionalMessage: String? = null
    var AccessKey: String? = null
    var PassCode: String? = null

    var NewMPin: String? = null

    var emailUrl:String?=null
    var newEmail:String?=null
    var confirmEmail:String?=null

    /**
     * This nested request stays null unless a caller assigns it. Nothing here builds it from the
     * flat fields.
     */
    var bodyParams: Request? = null

   var SumAdditionalParameterArray:SumAdditionalParameterArray?=null

}
