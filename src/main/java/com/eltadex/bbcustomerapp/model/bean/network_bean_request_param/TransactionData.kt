/*
 * Collects the fields of one request as mutable properties that Gson maps to JSON keys. Callers
 * set only the fields a given call needs. With Gson's default settings, null properties are left
 * out of the output, while the three non-null numeric fields are always written. Properties marked
 * with @SerializedName use the annotated key, and all others use their Kotlin name exactly, case
 * included. Two properties hold nested objects that appear as JSON objects inside this one.
 */
package com.eltadex.bbcustomerapp.model.bean.network_bean_request_param

import com.google.gson.annotations.SerializedName

class TransactionData {
     /**
      * These three have no annotation, so their keys are the camel-case names as written, unlike
      * the capitalized keys of most annotated fields.
      */
     var selectedOption: String? = null
     var lat: Double? = null
     var lng: Double? = null

     var IS_RESUBSCRIBE: Int? = null
    var IS_MATURED: Int? = null
    var TENURE_ID: String? = null
    var GULAK_NAME: String? = null
    var TENURE: String? = null
    var TENURE_TYPE: String? = null
    var GULAK_AMOUNT: String? = null
    /**
     * The annotation writes this property under the capitalized key, so renaming the Kotlin
     * property does not change the JSON key.
     */
    @SerializedName("LoginId") var loginId: String? = null
    @SerializedName("Password") var password: String? = null
    var REWARD_AMOUNT: String? = null
    var DueDate: String? = null
    var BillMonth: String? = null
    /**
     * This is non-null with a default of 0, so it is sent as 0 even when a caller never sets it.
     */
    @SerializedName("InquiryId") var inquiryId: Long = 0
    @SerializedName("BillStatus") var billStatus: String? = null
    var CustomerMobile: String? = null
    var CNIC: String? = null
    @SerializedName("Category") var category: String? = null
    @SerializedName("SubCategory") var subCategory: String? = null
    @SerializedName("CompanyCode") var companyCode: String? = null
    @SerializedName("ConsumerNumber") var consumerNumber: String? = null
    @SerializedName("Amount") var amount: String? = null
    var ResponseMessage: String? = null
    @SerializedName("Fee") var fee: String? = null
    @SerializedName("Fed") var fed: String? = null
    /**
     * Like inquiryId, this is a non-null Int, so an unset value goes out as 0 rather than being
     * omitted.
     */
    @SerializedName("Purpose") var purpose: Int = 0
    var IBAN: String? = null
    var CompanyName: String? = null
    @SerializedName("Comment") var comment: String? = null
    var ResponseCode: String? = null
    var ResponseDescription: String? = null
    var ReceiverMobile: String? = null
    var ConsumerName: String? = null
    @SerializedName("ToAccountNumber") var toAccountNumber: String? = null
    @SerializedName("ToAccountType") var toAccountType: String? = null
    var FromAccountNumber: String? = null
    var FromAccountType: String? = null
    var TradeName: String? = null
    @SerializedName("Attr9") var attr9: String? = null
    @SerializedName("Attr10") var attr10: String? = null
    /**
     * This is a non-null Int defaulting to 0, so it is always present in the output.
     */
    @SerializedName("AgentId") var agentId: Int = 0
    @SerializedName("Mobile") var mobile: String? = null
    @SerializedName("TranID") var tranID: String? = null
    var BillAmount: String? = null
    var PayableAmount: String? = null
    var CNICExpiry: String? = null
    var ReceiverCNIC: String? = null
    var ReceiverName: String? = null
    @SerializedName("AccountTitle") var accountTitle: String? = null
    var SenderCNIC: String? = null
    var SenderName: String? = null
    @SerializedName("SenderMobile") var senderMobile: String? = null
    var TotalAmount: String? = null
    var A1: String? = null
    var A2: String? = null
    var A3: String? = null
    @SerializedName("NickType") var nickType: String? = null
    var Arrears: String? = null
    var LateSurcharge: String? = null
    @SerializedName("Attr1") var attr1: String? = null
    @SerializedName("Attr2") var attr2: String? = null
    @SerializedName("Attr3") var attr3: String? = null
    @SerializedName("Attr4") var attr4: String? = null
    @SerializedName("Attr5") var attr5: String? = null
    @SerializedName("Attr6") var attr6: String? = null
    @SerializedName("Attr7") var attr7: String? = null
    @SerializedName("Attr8") var attr8: String? = null
    @SerializedName("PaymentType") var paymentType: String? = null
    @SerializedName("City") var city: String? = null
    @SerializedName("FirstName") var firstName: String? = null
    var MPin: String? = null
    @SerializedName("NewPassword") var newPassword: String? = null
    @SerializedName("Email") var email: String? = null
    var Q1: Int? = null
    var Q2: Int? = null
    var Q3: Int? = null
    var InvoiceId: String? = null
    var AdditionalMessage: String? = null
    @SerializedName("AccessKey") var accessKey: String? = null
    @SerializedName("PassCode") var passCode: String? = null

    var NewMPin: String? = null

    /**
     * These three unannotated properties are keyed by their lower camel-case names.
     */
    var emailUrl:String?=null
    var newEmail:String?=null
    var confirmEmail:String?=null

    /**
     * When set, this is written as a nested JSON object under the key bodyParams.
     */
    var bodyParams: Request? = null

   /**
    * When set, this is written as a nested JSON object under the key SumAdditionalParameterArray.
    */
   @SerializedName("SumAdditionalParameterArray") var sumAdditionalParameterArray:SumAdditionalParameterArray?=null

}
