/*
 * Holds the signed-in customer's session state as public mutable fields that other code reads and
 * writes directly, with most strings starting as empty strings rather than null. The constructor
 * first runs injection through AppClass.appComponent, so that component must exist before any
 * SessionData is built, and then assigns every default. clearSessionData empties the shared
 * session instance held by the component and also drops four cached model values.
 * forcefullyClearCache drops a wider set of cached model values on the component and leaves every
 * session field untouched.
 */
package com.eltadex.bbcustomerapp.datasource.local

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.CardDetail
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantResponse

class SessionData {
    /**
     * Each lateinit String here is assigned an empty string in init, so reading one after
     * construction returns "" instead of throwing UninitializedPropertyAccessException.
     */
    lateinit var LOGIN_ID: String
    lateinit var SESSION_TOKEN: String
    lateinit var CSRF_TOKEN: String
    lateinit var QUESTIONS: String
    lateinit var ACCOUNT_TITLE: String
    lateinit var BALANCE: String
    lateinit var LAST_LOGIN: String
    lateinit var IS_PICTURE_UPDATED: String
    lateinit var OTP_LENGTH: String
    lateinit var TNC_VERSION: String
    /**
     * These two Ints are not assigned in init and keep their declared 0; clearSessionData sets
     * both back to 0.
     */
    var PASSCODE_LENGTH: Int = 0
    var AMOUNT_LENGTH: Int = 0
    lateinit var CUSTOMER_APP_NEW_WALLET_ENABLED: String
    lateinit var QR_RESPONSE_OBJECT: String
    lateinit var QR_STRING: String
    lateinit var QR_RESPONSE_OBJECT_JSON: String
    lateinit var AGENT_ID: String
    lateinit var CONSUMER_NO: String
    lateinit var COMPANY_NAME: String
    lateinit var PAY_MERCHANT_RESPONSE: String
    lateinit var CARD_DETAIL: String
    lateinit var CNIC_EXPIRY_MSG: String
    lateinit var REMARKITING_POPUP: String
    lateinit var BADGE_COUNT: String
    lateinit var USER_NAME: String
    lateinit var PASS_WORD: String
    lateinit var CACHE_VERSION: String
    lateinit var LATEST_APP: String
    lateinit var gender: String
    lateinit var eventBusAction: String
    lateinit var lat: String
    lateinit var lng: String

    /**
     * Stays null until a caller assigns it; clearSessionData returns it to null, so readers must
     * handle the null case.
     */
    var permissions: Array<String>? = null
    var isCnicExpired: Boolean = false
    var payMerchantResponse: PayMerchantResponse? = null
    var needToUpdateBelance: Boolean= false
    var needToUpdateRepeatTask: Boolean= false
    var cardDetail: CardDetail? = null
    /**
     * USER_MESSAGE is reset to "" in init but is not reassigned by clearSessionData.
     */
    var USER_MESSAGE: String? = ""
    var gulakBalance: Int? = 0
    var popupShown: Boolean = false
    var LinkingFlag: String? = ""
    var adress: String? = ""
    var notification: String? = ""
    var action: String? = ""
    var EMAIL: String? = ""
    var linkingAccountShown: Boolean? = false
    /**
     * This copies the Int value of gulakBalance at construction time, which is 0, rather than
     * linking the two fields. Later writes to gulakBalance do not change it, and clearSessionData
     * resets gulakBalance without touching this field.
     */
    var ACCOUNT_LINKING_ENABLED: Int? = gulakBalance
    lateinit var sad_face_error_list: List<String>
    var promoText: String? = ""
    var promoLink: String? = ""
    var raastEnabled: String? = ""
    var accountStatementSubscriptionEnabled: String? = ""

    init {
        // Injection runs before the default assignments below, so any value it writes into one of
        // the properties assigned afterwards is replaced by that default.
        AppClass.appComponent.inject(this)
        LOGIN_ID = ""
        SESSION_TOKEN = ""
        CSRF_TOKEN = ""
        QUESTIONS = ""
        ACCOUNT_TITLE = ""
        BALANCE = ""
        LAST_LOGIN = ""
        IS_PICTURE_UPDATED = ""
        OTP_LENGTH = ""
        TNC_VERSION = ""
        CUSTOMER_APP_NEW_WALLET_ENABLED = ""
        QR_RESPONSE_OBJECT = ""
        QR_STRING = ""
        QR_RESPONSE_OBJECT_JSON = ""
        AGENT_ID = ""
        CONSUMER_NO = ""
        COMPANY_NAME = ""
        PAY_MERCHANT_RESPONSE = ""
        CARD_DETAIL = ""
        USER_MESSAGE = ""
        CNIC_EXPIRY_MSG = ""
        REMARKITING_POPUP = ""
        BADGE_COUNT = ""
        USER_NAME = ""
        PASS_WORD = ""
        CACHE_VERSION = ""
        LATEST_APP = ""
        gender = ""
        eventBusAction = ""
        adress = ""
        notification = ""
        action = ""
        lat = ""
        lng = ""
        EMAIL = ""
        LinkingFlag = ""
        gulakBalance = 0
        linkingAccountShown = false
        ACCOUNT_LINKING_ENABLED = gulakBalance
        // The field is typed as a read-only List, so holders of this reference cannot add to the
        // ArrayList through it; replacing the list means assigning a new one.
        sad_face_error_list = ArrayList()
        promoText = ""
        promoLink = ""
        raastEnabled = ""
        accountStatementSubscriptionEnabled = ""
    }

    /**
     * Resets the instance held by AppClass.appComponent.sessionData, not necessarily the receiver.
     * Callers see the shared session emptied even when they call this on another SessionData.
     * Fields not assigned here, such as lat, lng, EMAIL, adress, notification, action, promoText,
     * promoLink, accountStatementSubscriptionEnabled, sad_face_error_list, isCnicExpired and
     * payMerchantResponse, keep their values across this reset.
     */
    internal fun clearSessionData() {
        val sessionData = AppClass.appComponent.sessionData
       // These four nulls repeat the last four lines of forcefullyClearCache. Clearing the session
       // therefore drops cached addresses, limits, notifications and nicknames but keeps the bill
       // company, bundle and lifestyle lists.
       AppClass.appComponent.cacheBundlesModel.adress=null
        AppClass.appComponent.cacheBundlesModel.limits=null
        AppClass.appComponent.cacheNotificationModel.notification=null
        AppClass.appComponent.beneficiariesModel.nickArray= null
        sessionData.LOGIN_ID = ""
        sessionData.permissions = null
        sessionData.SESSION_TOKEN = ""
        sessionData.CSRF_TOKEN = ""
        sessionData.QUESTIONS = ""
        sessionData.ACCOUNT_TITLE = ""
        sessionData.BALANCE = ""
        sessionData.LAST_LOGIN = ""
        sessionData.IS_PICTURE_UPDATED = ""
        sessionData.OTP_LENGTH = ""
        sessionData.TNC_VERSION = ""
        sessionData.PASSCODE_LENGTH = 0
        sessionData.AMOUNT_LENGTH = 0
        sessionData.CUSTOMER_APP_NEW_WALLET_ENABLED = ""
        sessionData.QR_RESPONSE_OBJECT = ""
        sessionData.QR_STRING = ""
        sessionData.QR_RESPONSE_OBJECT_JSON = ""
        sessionData.AGENT_ID = ""
        sessionData.CONSUMER_NO = ""
        sessionData.COMPANY_NAME = ""
        sessionData.PAY_MERCHANT_RESPONSE = ""
        sessionData.CARD_DETAIL = ""
        sessionData.CNIC_EXPIRY_MSG = ""
        sessionData.BADGE_COUNT = ""
        sessionData.USER_NAME = ""
        sessionData.PASS_WORD = ""
        sessionData.CACHE_VERSION = ""
        sessionData.cardDetail = null
        sessionData.LATEST_APP = ""
        sessionData.gender = ""
        sessionData.gulakBalance = 0
        sessionData.popupShown = false
        sessionData.REMARKITING_POPUP=""
        sessionData.LinkingFlag=""
        sessionData.raastEnabled= ""
    }

    /**
     * Nulls cached data on ten model fields reached through AppClass.appComponent and assigns no
     * SessionData field, so login tokens and other session values survive the call. Its set of
     * cleared fields includes every cache field that clearSessionData clears.
     */
    internal fun forcefullyClearCache() {
        AppClass.appComponent.mobileRechargesModel.billCompanies2=null
        AppClass.appComponent.defaultBundleMobileRechargeModel.bundleCompany=null
        AppClass.appComponent.bundlesMobileRechargeModel.bundleCompany=null
        AppClass.appComponent.makePaymentsModel.billCompanies2=null
        AppClass.appComponent.payBillsModel.billCompanies2=null
        AppClass.appComponent.cacheLifeStyleModel.lifeStyleList=null
        AppClass.appComponent.cacheBundlesModel.adress=null
        AppClass.appComponent.cacheBundlesModel.limits=null
        AppClass.appComponent.cacheNotificationModel.notification=null
        AppClass.appComponent.beneficiariesModel.nickArray= null
    }
}
