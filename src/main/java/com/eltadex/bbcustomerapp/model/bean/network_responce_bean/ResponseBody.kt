package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

import com.eltadex.bbcustomerapp.model.CoreAccount
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.ContactDetail
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.GenericDataHolder
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.RepeatTask
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.TransactionData

import java.util.ArrayList

/**
 * One shared body type for many endpoints; each response fills only the fields it uses and leaves
 * the rest null.
 */
class ResponseBody {
    var IsNewUser: Int? = null
    var ShowWhatsappIcon: String? = null
    var HeaderCode: String? = null
    var ResponseData: ResponseData? = null
    /**
     * Arrays stay null, not empty, when a list is absent, so callers must tell null from an empty
     * list.
     */
    var coreAccountList: Array<CoreAccount>? = null
    var CardDetail: CardDetail? = null
    var UserDetail: UserInfo? = null
    var Nicks: Array<Nick>? = null
    var ArrayOfCategory: Array<Category>? = null
    var Data1: Array<GenericDataHolder>? = null
    var Data2: Array<GenericDataHolder>? = null
    var InsuranceDetails: InsuranceDetails? = null
    var NickData: Nick? = null
    /**
     * Feature switches arrive as strings, not booleans, so checks must compare string values.
     */
    var RaastEnabled: String? = null
    var BillCompanies: Array<BillCompany>? = null
    var ContactDetail: Array<ContactDetail>? = null
    var Transaction: TransactionData? = null
     var TransactionStatement: Array<Statement>? = null
    var BundleCompany: Array<BundleCompany>? = null
    var MobileBundles: Array<MobileBundles>? =null
    var BillCompanies2: Array<BillComp>?=null
    var PackagesGroup: Array<PackagesGroup>?= null
    var Message: Message? = null
    var BankList: Array<Bank>? = null
    var NotificationModel: Array<NotificationModel>? = null
    /**
     * Unlike the other lists this one is a java.util.ArrayList, so it can be changed in place.
     */
    var AgentLocator: ArrayList<AgentLocatorModel>? = null
    var QRData: QRData? = null

    var RepeatTask: RepeatTask? = null
    var ActivityLog: Array<ActivityLog>? = null
    var AppUpdate: AppUpdateResponse?=null
    var GulakList: Array<Gulak>? =null
    var LifeStyleList: Array<LifeStyleList>? =null
    var Invite: Invite?= null
    var AccountStatement: AccountStatementModel? = null
    var AccountStatementSubscriptionEnabled: String? = null
    var AccountLinkingEnabled: String? = null
    var Steps: Steps? =null
    var RatingConfiguration: RatingConfiguration? =null
    var Transactions: Array<TransactionData>? = null
}
