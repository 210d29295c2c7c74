/*
 * Gathers in one class every payload field that a response body may carry. Gson fills only the
 * keys present in the JSON and leaves all other properties null, so a reader must null-check the
 * one it needs. Properties without @SerializedName bind to keys spelled exactly like the property.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

import com.google.gson.annotations.SerializedName
import com.eltadex.bbcustomerapp.model.CoreAccount
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.ContactDetail
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.GenericDataHolder
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.RepeatTask
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.TransactionData

import java.util.ArrayList

class ResponseBody {
    /**
     * Typed Int?, unlike the text flags below, so Gson expects a number under "IsNewUser".
     */
    @SerializedName("IsNewUser") var isNewUser: Int? = null
    @SerializedName("ShowWhatsappIcon") var showWhatsappIcon: String? = null
    @SerializedName("HeaderCode") var headerCode: String? = null
    /**
     * No annotation, so this binds to the key "ResponseData", written exactly as the property
     * name.
     */
    var ResponseData: ResponseData? = null
    /**
     * Bound to the lowercase key "coreAccountList", spelled as written here.
     */
    var coreAccountList: Array<CoreAccount>? = null
    @SerializedName("CardDetail") var cardDetail: CardDetail? = null
    @SerializedName("UserDetail") var userDetail: UserInfo? = null
    @SerializedName("Nicks") var nicks: Array<Nick>? = null
    @SerializedName("ArrayOfCategory") var arrayOfCategory: Array<Category>? = null
    @SerializedName("Data1") var data1: Array<GenericDataHolder>? = null
    @SerializedName("Data2") var data2: Array<GenericDataHolder>? = null
    @SerializedName("InsuranceDetails") var insuranceDetails: InsuranceDetails? = null
    @SerializedName("NickData") var nickData: Nick? = null
    @SerializedName("RaastEnabled") var raastEnabled: String? = null
    @SerializedName("BillCompanies") var billCompanies: Array<BillCompany>? = null
    var ContactDetail: Array<ContactDetail>? = null
    /**
     * A single object under "Transaction"; the separate array under "Transactions" is held by the
     * last property.
     */
    @SerializedName("Transaction") var transaction: TransactionData? = null
     @SerializedName("TransactionStatement") var transactionStatement: Array<Statement>? = null
    @SerializedName("BundleCompany") var bundleCompany: Array<BundleCompany>? = null
    @SerializedName("MobileBundles") var mobileBundles: Array<MobileBundles>? =null
    /**
     * A separate key from "BillCompanies", with its own element type.
     */
    @SerializedName("BillCompanies2") var billCompanies2: Array<BillComp>?=null
    @SerializedName("PackagesGroup") var packagesGroup: Array<PackagesGroup>?= null
    @SerializedName("Message") var message: Message? = null
    @SerializedName("BankList") var bankList: Array<Bank>? = null
    @SerializedName("NotificationModel") var notificationModel: Array<NotificationModel>? = null
    /**
     * The only list here typed as java.util.ArrayList rather than an array, so Gson builds a
     * mutable list for it.
     */
    @SerializedName("AgentLocator") var agentLocator: ArrayList<AgentLocatorModel>? = null
    var QRData: QRData? = null

    @SerializedName("RepeatTask") var repeatTask: RepeatTask? = null
    @SerializedName("ActivityLog") var activityLog: Array<ActivityLog>? = null
    @SerializedName("AppUpdate") var appUpdate: AppUpdateResponse?=null
    @SerializedName("GulakList") var gulakList: Array<Gulak>? =null
    @SerializedName("LifeStyleList") var lifeStyleList: Array<LifeStyleList>? =null
    @SerializedName("Invite") var invite: Invite?= null
    @SerializedName("AccountStatement") var accountStatement: AccountStatementModel? = null
    /**
     * These flags are kept as strings; their values are compared by callers, not parsed here.
     */
    @SerializedName("AccountStatementSubscriptionEnabled") var accountStatementSubscriptionEnabled: String? = null
    @SerializedName("AccountLinkingEnabled") var accountLinkingEnabled: String? = null
    @SerializedName("Steps") var steps: Steps? =null
    @SerializedName("RatingConfiguration") var ratingConfiguration: RatingConfiguration? =null
    /**
     * Binds to the key "Transactions"; it can be filled alongside the single "Transaction" object.
     */
    var Transactions: Array<TransactionData>? = null
}
