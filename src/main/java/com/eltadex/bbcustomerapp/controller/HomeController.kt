/*
 * Routes the app's screens and a few system intents from one shared controller. Most show methods
 * build a fragment through its factory and place it in one of three container ids of the activity
 * given to initialize; the rest show a bottom sheet or dialog on a fragment manager the caller
 * supplies. Screens go into home_mainContainer, home_rootContainer or bank_activity_rootContainer,
 * most with addToBackStack = true, so they join the back stack that back and backAll pop. No
 * network work happens here: homeNetworkCall, deleteBeneficiary and logoutServerCall hand a
 * Request to HomeModel. Callers get the single instance through get() and must call initialize
 * first, because both fields are lateinit.
 */
package com.eltadex.bbcustomerapp.controller

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager

import com.google.android.material.button.MaterialButton
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.CoreAccount
import com.eltadex.bbcustomerapp.model.HomeModel
import com.eltadex.bbcustomerapp.model.InsufficientBalanceModel
import com.eltadex.bbcustomerapp.model.KeyValuePairs
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Activity
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.GenericDataHolder
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.TransactionData
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Bank
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.BillComp
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Category
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Gulak
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.InsurancePlan
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.MobileBundles
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Nick
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.PurchasedInsurance
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.RatingConfiguration
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseBody
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.SUB_CATEGORY
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.SubscriptionPackages
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.activities.AuthenticationActivity
import com.eltadex.bbcustomerapp.ui.bottom_sheets.ErrorBottomSheet
import com.eltadex.bbcustomerapp.ui.bottom_sheets.InternetConnectionError
import com.eltadex.bbcustomerapp.ui.bottom_sheets.SuccessBottomSheet
import com.eltadex.bbcustomerapp.ui.extensions.addFragment
import com.eltadex.bbcustomerapp.ui.extensions.popAllStack
import com.eltadex.bbcustomerapp.ui.extensions.popStack
import com.eltadex.bbcustomerapp.ui.extensions.replaceFragment
import com.eltadex.bbcustomerapp.ui.fragments.CustomerRating
import com.eltadex.bbcustomerapp.ui.fragments.GetContactsList
import com.eltadex.bbcustomerapp.ui.fragments.accountLinking.LinkAccountBottomSheet
import com.eltadex.bbcustomerapp.ui.fragments.accountServices.AccountServices
import com.eltadex.bbcustomerapp.ui.fragments.accountServices.BalanceInquiry
import com.eltadex.bbcustomerapp.ui.fragments.accountServices.CashWithdraw
import com.eltadex.bbcustomerapp.ui.fragments.accountServices.ChangeEmail
import com.eltadex.bbcustomerapp.ui.fragments.accountServices.EditProfile
import com.eltadex.bbcustomerapp.ui.fragments.accountServices.EmailAuthMessage
import com.eltadex.bbcustomerapp.ui.fragments.accountServices.LinkedAccount
import com.eltadex.bbcustomerapp.ui.fragments.accountServices.MiniStatement
import com.eltadex.bbcustomerapp.ui.fragments.accountServices.RemittanceReceive
import com.eltadex.bbcustomerapp.ui.fragments.accountServices.TransactionLimits
import com.eltadex.bbcustomerapp.ui.fragments.accountServices.UpgradeAccount
import com.eltadex.bbcustomerapp.ui.fragments.accountServices.UpgradeAtm
import com.eltadex.bbcustomerapp.ui.fragments.accountServices.UpgradeHBL
import com.eltadex.bbcustomerapp.ui.fragments.accountStatement.AccountStatement
import com.eltadex.bbcustomerapp.ui.fragments.accountStatement.AccountStatementFilter
import com.eltadex.bbcustomerapp.ui.fragments.accountStatement.AccountStatementSubscription
import com.eltadex.bbcustomerapp.ui.fragments.accountStatement.AccountStatementSubscriptionStatus
import com.eltadex.bbcustomerapp.ui.fragments.authentication.BiometricAuthenticationDialogue
import com.eltadex.bbcustomerapp.ui.fragments.authentication.BiometricAuthenticationTNC
import com.eltadex.bbcustomerapp.ui.fragments.authentication.ChangePassword
import com.eltadex.bbcustomerapp.ui.fragments.gulak.AllGulaks
import com.eltadex.bbcustomerapp.ui.fragments.gulak.BuyGulakBottomSheet
import com.eltadex.bbcustomerapp.ui.fragments.gulak.BuyGulakReceiptBottomSheet
import com.eltadex.bbcustomerapp.ui.fragments.gulak.ClaimGulakBottomSheet
import com.eltadex.bbcustomerapp.ui.fragments.gulak.ClaimRewardDialog
import com.eltadex.bbcustomerapp.ui.fragments.gulak.FeaturedGulak
import com.eltadex.bbcustomerapp.ui.fragments.gulak.GulakIntro
import com.eltadex.bbcustomerapp.ui.fragments.gulak.GulakResubscribeBottomsheet
import com.eltadex.bbcustomerapp.ui.fragments.gulak.MyGulaks
import com.eltadex.bbcustomerapp.ui.fragments.gulak.RedeemGulakSuccessBottomSheet
import com.eltadex.bbcustomerapp.ui.fragments.gulak.TenureSelectionFragment
import com.eltadex.bbcustomerapp.ui.fragments.home.GeneralBottomSheetWithTwoButton
import com.eltadex.bbcustomerapp.ui.fragments.home.Home
import com.eltadex.bbcustomerapp.ui.fragments.home.RemarketingBottomSheet
import com.eltadex.bbcustomerapp.ui.fragments.insurance.Insurance
import com.eltadex.bbcustomerapp.ui.fragments.insurance.InsuranceAgreement
import com.eltadex.bbcustomerapp.ui.fragments.insurance.InsuranceAvailed
import com.eltadex.bbcustomerapp.ui.fragments.insurance.InsuranceCancel
import com.eltadex.bbcustomerapp.ui.fragments.insurance.InsuranceHome
import com.eltadex.bbcustomerapp.ui.fragments.insurance.InsuranceInquiry
import com.eltadex.bbcustomerapp.ui.fragments.insurance.InsurancePayment
import com.eltadex.bbcustomerapp.ui.fragments.insurance.InsuranceSubCategory
import com.eltadex.bbcustomerapp.ui.fragments.invite.InviteHome
import com.eltadex.bbcustomerapp.ui.fragments.lifeStyle.LifeStyleDetailView
import com.eltadex.bbcustomerapp.ui.fragments.lifeStyle.LifeStyleHome
import com.eltadex.bbcustomerapp.ui.fragments.menu.AddMoney
import com.eltadex.bbcustomerapp.ui.fragments.menu.AgentLocator
import com.eltadex.bbcustomerapp.ui.fragments.menu.AgentLocatorHuawei
import com.eltadex.bbcustomerapp.ui.fragments.menu.CnicExpiryUpdate
import com.eltadex.bbcustomerapp.ui.fragments.menu.CustomerSupport
import com.eltadex.bbcustomerapp.ui.fragments.menu.DiscountAndVouchers
import com.eltadex.bbcustomerapp.ui.fragments.menu.FAQs
import com.eltadex.bbcustomerapp.ui.fragments.menu.LoginActivityLog
import com.eltadex.bbcustomerapp.ui.fragments.mobile_recharge.MobileRechargeAllCompanyHome
import com.eltadex.bbcustomerapp.ui.fragments.mobile_recharge.MobileRechargeAmountInput
import com.eltadex.bbcustomerapp.ui.fragments.mobile_recharge.MobileRechargeBundleCardsHome
import com.eltadex.bbcustomerapp.ui.fragments.mobile_recharge.MobileRechargeHome
import com.eltadex.bbcustomerapp.ui.fragments.mobile_recharge.MobileRechargeMobileNumberInquiry
import com.eltadex.bbcustomerapp.ui.fragments.mobile_recharge.MobileRechargePostpaidHome
import com.eltadex.bbcustomerapp.ui.fragments.mobile_recharge.MobileRechargePrepaidHome
import com.eltadex.bbcustomerapp.ui.fragments.notifications.InAppNotification
import com.eltadex.bbcustomerapp.ui.fragments.notifications.NotificationDetail
import com.eltadex.bbcustomerapp.ui.fragments.onboarding.ModuleInfoPage
import com.eltadex.bbcustomerapp.ui.fragments.payments.PayBills
import com.eltadex.bbcustomerapp.ui.fragments.payments.RetailPayment
import com.eltadex.bbcustomerapp.ui.fragments.qr_payment.QRPaymentConfirm
import com.eltadex.bbcustomerapp.ui.fragments.raast.RaastRegistration
import com.eltadex.bbcustomerapp.ui.fragments.raast.RaastStatus
import com.eltadex.bbcustomerapp.ui.fragments.reciepts.TransactionConfirmBottomSheet
import com.eltadex.bbcustomerapp.ui.fragments.reciepts.TransactionReceipt
import com.eltadex.bbcustomerapp.ui.fragments.reciepts.TransactionReceiptBottomSheet
import com.eltadex.bbcustomerapp.ui.fragments.sendMoney.AddBeneficiary
import com.eltadex.bbcustomerapp.ui.fragments.sendMoney.EditDetailBeneficiary
import com.eltadex.bbcustomerapp.ui.fragments.sendMoney.SendMoneyHome
import com.eltadex.bbcustomerapp.ui.fragments.sendMoney.SendMoneyThroughBeneficiary
import com.eltadex.bbcustomerapp.ui.fragments.subscriptions.BuyBundle
import com.eltadex.bbcustomerapp.ui.fragments.subscriptions.CustomerFeedBack
import com.eltadex.bbcustomerapp.ui.fragments.subscriptions.Subscriptions
import com.eltadex.bbcustomerapp.ui.fragments.subscriptions.SubscriptionsDetail
import com.eltadex.bbcustomerapp.ui.fragments.validate_payment.ComingSoonFrag
import com.eltadex.bbcustomerapp.ui.fragments.validate_payment.FingerPrintValidate
import com.eltadex.bbcustomerapp.ui.fragments.validate_payment.GeneralBottomSheet
import com.eltadex.bbcustomerapp.ui.fragments.validate_payment.InquiryGrid
import com.eltadex.bbcustomerapp.ui.fragments.validate_payment.InsuffcientBalanceBottomsheet
import com.eltadex.bbcustomerapp.ui.fragments.validate_payment.ValidatePayment
import com.eltadex.bbcustomerapp.ui.fragments.validate_payment.ValidatePaymentBottomSheet
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.Util

import java.util.ArrayList

/**
 * Holds no screen state of its own. The only state is the activity and model set by initialize, so
 * whichever activity called initialize last is the one that every later navigation call drives.
 */
class HomeController: BaseController() {
    /**
     * Lateinit, so reading it before initialize throws UninitializedPropertyAccessException. This
     * applies to every show method, back, backAll, logout and the intent helpers.
     */
    private lateinit var mContext: AppCompatActivity
    /**
     * Target of all network calls in this class. It is also set only in initialize, so
     * homeNetworkCall before initialize throws the same way.
     */
    private lateinit var homeModel: HomeModel

    /**
     * Must run before anything else, and again whenever another activity takes over, because the
     * singleton keeps only one activity reference and each call overwrites the last. That
     * activity's layout must contain the container ids the later calls target, or the fragment
     * transaction has no view to place the fragment in.
     */
    fun initialize(context : AppCompatActivity) {
        mContext = context
        homeModel = HomeModel.get()
    }

    fun back() {
        // Close keyboard if it is open
        AppClass.appComponent.util.closeKeyboard(mContext)

        // Removes a single back-stack entry. backAll below uses the same keyboard step first and
        // then clears every entry instead.
        mContext.popStack()
    }

    fun backAll(){
        // Close keyboard if it is open
        AppClass.appComponent.util.closeKeyboard(mContext)

        mContext.popAllStack()
    }

    fun showHome(){
        // Home is placed in home_mainContainer, not in the root containers, and without the
        // addToBackStack flag that the other screens pass.
        mContext.replaceFragment(R.id.home_mainContainer, Home())
    }

    fun showHomeFromActivity(action: String){
        // Same target as showHome, but Home is built through instanceActivity with the caller's
        // action string.
        mContext.replaceFragment(R.id.home_mainContainer, Home.instanceActivity(action))
    }

    fun showHomeWithPagerView(viewPagerNumber: Int){
        // viewPagerNumber is passed unchanged to Home.instance.
        mContext.replaceFragment(R.id.home_mainContainer, Home.instance(viewPagerNumber))
    }

    fun showSubscriptions(){
        // Screens in this group are added to home_rootContainer, while PayBills and the insurance
        // detail screens below use replaceFragment on the same container. Which call a screen uses
        // is fixed here, so changing it changes how that screen stacks over the previous one.
        mContext.addFragment(R.id.home_rootContainer, Subscriptions(), addToBackStack = true)
    }
    fun showCustomerFeedBack(){
        mContext.addFragment(R.id.home_rootContainer, CustomerFeedBack(), addToBackStack = true)
    }

    fun showSendMoney(){
        mContext.addFragment(R.id.home_rootContainer, SendMoneyHome(), addToBackStack = true)
    }

    fun showSendMoneyWithCurrentPageReference(pageNumber : Int){
        // pageNumber goes to SendMoneyHome.instance, whereas showSendMoney builds the fragment
        // with no arguments.
        mContext.addFragment(R.id.home_rootContainer, SendMoneyHome.instance(pageNumber), addToBackStack = true)
    }

    fun showPayBills(action: String){
        // PayBills has three factories. There is the plain one by action, instanceForRepeat
        // carrying the earlier Activity, the Nick and the company list, and instanceForLifeStyle
        // with only the company list. All three replace the content of home_rootContainer.
        mContext.replaceFragment(R.id.home_rootContainer, PayBills.instance(action), addToBackStack = true)
    }
    fun showPayBillsForRepeat(action: String, activityRepeat: Activity, nick : Nick, billCompanyList : Array<BillComp>){
        mContext.replaceFragment(R.id.home_rootContainer, PayBills.instanceForRepeat(action, nick = nick,activityRepeat = activityRepeat, billCompanyList),addToBackStack = true)
    }
    fun showPayBillsForLifeStyle(action: String, billCompanyList : Array<BillComp>){
        mContext.replaceFragment(R.id.home_rootContainer, PayBills.instanceForLifeStyle(action, billCompanyList),addToBackStack = true)
    }

    fun showInsuranceHome(){
        // Adds InsuranceHome with no page. showInsuranceHomeWithSpecificPage instead replaces the
        // container's content and passes pageNumber to the factory.
        mContext.addFragment(R.id.home_rootContainer, InsuranceHome(), addToBackStack = true)
    }

    fun showInsuranceHomeWithSpecificPage(pageNumber: Int){
        mContext.replaceFragment(R.id.home_rootContainer, InsuranceHome.instance(pageNumber), addToBackStack = true)
    }

    fun showInsurance(){
        mContext.replaceFragment(R.id.home_rootContainer, Insurance(), addToBackStack = true)
    }

    fun showInsuranceAvailed(){
        mContext.replaceFragment(R.id.home_rootContainer, InsuranceAvailed(), addToBackStack = true)
    }

    fun showSubscriptionsDetail(subPackage : SubscriptionPackages){
        mContext.replaceFragment(R.id.home_rootContainer, SubscriptionsDetail.newInstance(subPackage), addToBackStack = true)
    }

    fun showNotificationDetail(notificationID : String){
        mContext.replaceFragment(R.id.home_rootContainer, NotificationDetail.newInstance(notificationID), addToBackStack = true)
    }

    fun showInsuranceCancel(purchasedInsurance: PurchasedInsurance){
        mContext.replaceFragment(R.id.home_rootContainer, InsuranceCancel.instance(purchasedInsurance), addToBackStack = true)
    }

    fun showInsuranceSubCategory(category: Category){
        mContext.replaceFragment(R.id.home_rootContainer, InsuranceSubCategory.instance(category), addToBackStack = true)
    }

    fun showInsuranceInquiry(subCategory : String, parsingString: Array<String>, body : ResponseBody?, genericDataHolders: ArrayList<GenericDataHolder>){
        // Forwards its four arguments unchanged to InsuranceInquiry.instance; body may be null.
        mContext.replaceFragment(R.id.home_rootContainer, InsuranceInquiry.instance(subCategory, parsingString, body, genericDataHolders), addToBackStack = true)
    }
    fun showInsuranceAgreement(insurancePlan: InsurancePlan, subCategoryName : String, insuranceDiscliamer : String, genericDataHolders: ArrayList<GenericDataHolder>){
        // The agreement and payment screens take the same four values (plan, sub-category name,
        // disclaimer text and data holders), so a caller can carry them from one step to the next
        // unchanged.
        mContext.replaceFragment(R.id.home_rootContainer, InsuranceAgreement.instance(insurancePlan, subCategoryName, insuranceDiscliamer, genericDataHolders), addToBackStack = true)
    }
    fun showInsurancePayment(insurancePlan: InsurancePlan, subCategory : String, insuranceDiscliamer : String, genericDataHolders: ArrayList<GenericDataHolder>){
        mContext.replaceFragment(R.id.home_rootContainer, InsurancePayment.instance(insurancePlan, subCategory, insuranceDiscliamer, genericDataHolders), addToBackStack = true)
    }
    fun showAddBeneficiary(action: String,isBeneArraySizeZero : Boolean){
        // isBeneArraySizeZero is passed straight to the AddBeneficiary factory. The other-bank
        // variant below also passes the list of Bank entries to instanceForOtherBank.
        mContext.replaceFragment(R.id.home_rootContainer, AddBeneficiary.instance(action, isBeneArraySizeZero), addToBackStack = true)
    }
    fun showAddBeneficiaryOtherBank(action: String, otherBankList : Array<Bank>,isBeneArraySizeZero : Boolean){
        mContext.replaceFragment(R.id.home_rootContainer, AddBeneficiary.instanceForOtherBank(action, otherBankList, isBeneArraySizeZero), addToBackStack = true)
    }
    fun showBeneficiaryDetail(nick : Nick){
        mContext.replaceFragment(R.id.home_rootContainer, EditDetailBeneficiary.instance(nick), addToBackStack = true)
    }


    fun showSendMoneyThroughBeneficiary(action: String, nick: Nick){
        mContext.replaceFragment(R.id.home_rootContainer, SendMoneyThroughBeneficiary.instance(action, nick), addToBackStack = true)
    }
    fun showSendMoneyThroughBeneficiaryForRepeat(action: String, activity: Activity, nick: Nick, purposeList : Array<GenericDataHolder>){
        // The repeat variant gives SendMoneyThroughBeneficiary the previous Activity and the
        // purpose list as well as the action and Nick.
        mContext.replaceFragment(R.id.home_rootContainer, SendMoneyThroughBeneficiary.instanceForRepeat(action, activity,nick = nick, purposeList),addToBackStack = true)
    }

    fun showInviteAndEarn(){
        mContext.replaceFragment(R.id.home_rootContainer, InviteHome(), addToBackStack = true)
    }

    fun showAccountServices(){
        mContext.addFragment(R.id.home_rootContainer, AccountServices(), addToBackStack = true)
    }
    fun showLinkedAccount(){
        mContext.addFragment(R.id.home_rootContainer, LinkedAccount(), addToBackStack = true)
    }

    fun showNotifications(){
        mContext.addFragment(R.id.home_rootContainer, InAppNotification(), addToBackStack = true)
    }
    fun showBuyBundle(bundleID: String){
        // bundleID is passed as is to BuyBundle.newInstance.
        mContext.addFragment(R.id.home_rootContainer, BuyBundle.newInstance(bundleID), addToBackStack = true)
    }

    fun showCustomerSupport(){
        mContext.replaceFragment(R.id.home_rootContainer, CustomerSupport(), addToBackStack = true)
    }
    fun showDiscountAndVoucher(){
        mContext.replaceFragment(R.id.home_rootContainer, DiscountAndVouchers(), addToBackStack = true)
    }

    fun showLoginActivities(){
        mContext.replaceFragment(R.id.home_rootContainer, LoginActivityLog(), addToBackStack = true)
    }

    fun showFrequentlyAskQs(){
        mContext.replaceFragment(R.id.home_rootContainer, FAQs(), addToBackStack = true)
    }

    fun showAddMoney() {
        mContext.replaceFragment(R.id.home_rootContainer, AddMoney(), addToBackStack = true)
    }

    /**
     * Chooses the Gulak screen from the balance held in session data. A balance above zero opens
     * MyGulaks and anything else opens the AllGulaks list; for example, a balance of 150 goes to
     * MyGulaks and 0 goes to AllGulaks.
     */
    fun showGulak() {
        try {
            // If gulakBalance is null, !! throws NullPointerException. The catch below prints it
            // and no screen is opened at all.
            val balance = AppClass.appComponent.sessionData.gulakBalance!!
            if (balance > 0) {
                showMyGulak()
            } else {
                showBuyGulak()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showBuyGulak() {
        // Overload without an id. The one below passes gulakId, which may be null, to
        // AllGulaks.instance.
        mContext.replaceFragment(R.id.home_rootContainer, AllGulaks(), addToBackStack = true)
    }

    fun showBuyGulak(gulakId: String?) {
        mContext.replaceFragment(R.id.home_rootContainer, AllGulaks.instance(gulakId), addToBackStack = true)
    }

    fun showMyGulak() {
        mContext.replaceFragment(R.id.home_rootContainer, MyGulaks(), addToBackStack = true)
    }

    fun showBuyGulakFragment(childFragmentManager: FragmentManager, data: Gulak, action: String = "") {
        // Puts TenureSelectionFragment into home_rootContainer as a full screen, unlike the sheets
        // around it. The caller's child FragmentManager, the Gulak and the action go to its
        // factory.
        mContext.replaceFragment(R.id.home_rootContainer, TenureSelectionFragment.instance(childFragmentManager, data, action), addToBackStack = true)
    }

    fun showFeaturedGulak(childFragmentManager: FragmentManager, gulak: Gulak) {
        // The dialogs in this group are shown on the caller's childFragmentManager with a null
        // tag, so they are attached to the calling fragment rather than to mContext.
        FeaturedGulak.newInstance(gulak).show(childFragmentManager, null)
    }

    fun showGulakIntro(childFragmentManager: FragmentManager, rewardAmount: String) {
        GulakIntro.newInstance(rewardAmount).show(childFragmentManager, null)
    }

    fun showClaimRewardPopup(childFragmentManager: FragmentManager, gulak: Gulak) {
        // ClaimRewardDialog is also given the same manager it is shown on.
        ClaimRewardDialog.newInstance(childFragmentManager, gulak).show(childFragmentManager, null)
    }

    fun showBuyGulakBottomSheet(childFragmentManager: FragmentManager, data: Gulak, action: String = "") {
        val buyGulakBottomSheet = BuyGulakBottomSheet.instance(childFragmentManager, data, action)
        // isCancelable = true lets a back press or an outside tap dismiss the sheet. The sheet's
        // own tag is read before it is shown, when a fragment's tag is still null, so show
        // receives null here just as the dialogs above do.
        buyGulakBottomSheet.isCancelable = true
        buyGulakBottomSheet.show(childFragmentManager, buyGulakBottomSheet.tag )
    }
    fun showResubGulakBottomsheet(childFragmentManager: FragmentManager, gulakId: String) {
        val resubscribeBottomSheet = GulakResubscribeBottomsheet.instance(gulakId)
        resubscribeBottomSheet.isCancelable = true
        resubscribeBottomSheet.show(childFragmentManager, resubscribeBottomSheet.tag )
    }

    fun showClaimGulakBottomSheet(childFragmentManager: FragmentManager, data: Gulak, action: String = "") {
        val claimGulakBottomSheet = ClaimGulakBottomSheet.instance(childFragmentManager, data, action)
        claimGulakBottomSheet.isCancelable = true
        claimGulakBottomSheet.show(childFragmentManager, claimGulakBottomSheet.tag )


    }

    fun showBuyGulakReceiptBottomSheet(childFragmentManager: FragmentManager, data: TransactionData, action: String = "") {
        val receiptBottomSheet = BuyGulakReceiptBottomSheet.instance(childFragmentManager, data)
        receiptBottomSheet.isCancelable = true
        receiptBottomSheet.show(childFragmentManager, receiptBottomSheet.tag )


    }
    fun showRedeemGulakReceiptBottomSheet(childFragmentManager: FragmentManager, data: ResponseBody, id: String) {
        // The redeem sheet gets the response body and the id passed in, along with the manager.
        val redeemBottomSheet = RedeemGulakSuccessBottomSheet.instance(childFragmentManager, data, id)
        redeemBottomSheet.isCancelable = true
        redeemBottomSheet.show(childFragmentManager, redeemBottomSheet.tag )
    }

    fun showInsuffcientBalanceBottomsheet(childFragmentManager: FragmentManager, insufficientBalanceModel : InsufficientBalanceModel) {
        // InsufficientBalanceModel is passed as is to the sheet, which is shown on the caller's
        // manager.
        val insufficientBalanceBottomSheet = InsuffcientBalanceBottomsheet.instance(childFragmentManager, insufficientBalanceModel)
        insufficientBalanceBottomSheet.isCancelable = true
        insufficientBalanceBottomSheet.show(childFragmentManager, insufficientBalanceBottomSheet.tag )
    }

    fun showRecieptConfirmBottomSheetForGulak(action :String, childFragmentManager: FragmentManager,
                                              genericDataHolderArray: Array<GenericDataHolder>, bodyParam : Request,
                                              title : String) {
        // Always passes true as the fifth argument of instanceForGulak.
        // showRecieptConfirmBottomSheetForQrPayment uses the same factory but lets the caller
        // choose that flag.
        val confirmBottomSheet = TransactionConfirmBottomSheet.instanceForGulak(action, childFragmentManager,
            genericDataHolderArray, bodyParam,true,  title)
        confirmBottomSheet.isCancelable = true
        confirmBottomSheet.show(childFragmentManager, confirmBottomSheet.tag )
    }

    fun showGulakInfoPage(className : String) {
        // Passes a fixed info-page address as the second argument to ModuleInfoPage.instance.
        // showModuleInfoPage uses the one-argument factory instead.
        mContext.addFragment(R.id.home_rootContainer, ModuleInfoPage.instance(className, "https://info-pages.example/gulak.html"), addToBackStack = true)
    }

    fun showModuleInfoPage(className : String) {
        mContext.addFragment(R.id.home_rootContainer, ModuleInfoPage.instance(className), addToBackStack = true)
    }

    fun showAgentLocator(){
        mContext.addFragment(R.id.home_rootContainer, AgentLocator(), addToBackStack = true)
    }
    fun showAgentLocatorHuawei(){
        mContext.replaceFragment(R.id.home_rootContainer, AgentLocatorHuawei(), addToBackStack = true)
    }

    fun showTransactionLimits(){
        // Each account service screen from here to showBalanceInquiry is added to
        // home_rootContainer with no arguments.
        mContext.addFragment(R.id.home_rootContainer, TransactionLimits(), addToBackStack = true)
    }
    fun showCashWithdraw(){
        mContext.addFragment(R.id.home_rootContainer, CashWithdraw(), addToBackStack = true)
    }
    fun showMiniStatement(){
        mContext.addFragment(R.id.home_rootContainer, MiniStatement(), addToBackStack = true)
    }
    fun showRemittanceReceive(){
        mContext.addFragment(R.id.home_rootContainer, RemittanceReceive(), addToBackStack = true)
    }
    fun showUpgradeAccount(){
        mContext.addFragment(R.id.home_rootContainer, UpgradeAccount(), addToBackStack = true)
    }
    fun showUpgradeByHBL(){
        mContext.addFragment(R.id.home_rootContainer, UpgradeHBL(), addToBackStack = true)
    }
    fun showUpgradeByATM(){
        mContext.addFragment(R.id.home_rootContainer, UpgradeAtm(), addToBackStack = true)
    }
    fun showBalanceInquiry(){
        mContext.addFragment(R.id.home_rootContainer, BalanceInquiry(), addToBackStack = true)
    }

    fun showInquiryGrid(action : String,  genericDataHolderArray: Array<GenericDataHolder>, bodyParam: Request){

        // The inquiry, receipt and validation screens use bank_activity_rootContainer, so the
        // activity passed to initialize must have that container when these are called.
        mContext.addFragment(R.id.bank_activity_rootContainer,
            InquiryGrid.instance(action,  genericDataHolderArray, bodyParam), addToBackStack = true)

    }
    fun showInquiryGridOfPayBills(action : String, genericDataHolderArray: Array<GenericDataHolder>,
                                  bodyParam: Request, selectedBillComapany: BillComp?, obj: Response?,
                                  isNeedAmount: Boolean){

        // The pay-bill variant adds the selected company, the inquiry Response and isNeedAmount;
        // the company and the Response may be null. The next method is identical except that type
        // is passed first, to a further InquiryGrid.instance overload.
        mContext.addFragment(R.id.bank_activity_rootContainer,
            InquiryGrid.instance(action, genericDataHolderArray, bodyParam, selectedBillComapany, obj,
                isNeedAmount), addToBackStack = true)

    }
    fun showInquiryGridOfPayBillsWithFirebase(type: String,action : String, genericDataHolderArray: Array<GenericDataHolder>,
                                  bodyParam: Request, selectedBillComapany: BillComp?, obj: Response?,
                                  isNeedAmount: Boolean){

        mContext.addFragment(R.id.bank_activity_rootContainer,
            InquiryGrid.instance(type, action, genericDataHolderArray, bodyParam, selectedBillComapany, obj,
                isNeedAmount), addToBackStack = true)

    }
    fun showInquiryReceipt(action : String, requestParam: Request,
                           genericDataHolderArray: Array<GenericDataHolder>, ratingConfig: RatingConfiguration?){
        // Builds the receipt with the request that produced it. showReceipt further down uses the
        // overload without a Request, and showReceiptForSendMoney adds the Nick.
        mContext.addFragment(R.id.bank_activity_rootContainer,
            TransactionReceipt.instance(action,  requestParam, genericDataHolderArray, ratingConfig), addToBackStack = true)
    }

    fun showValidatePayment(whereFromToCall : String, bodyParam: Request, vararg keyValuePairs: KeyValuePairs){
        // The vararg is spread back out with *, so ValidatePayment.instance gets the same pairs as
        // separate arguments; passing none gives it an empty array.
        mContext.addFragment(R.id.bank_activity_rootContainer,
            ValidatePayment.instance(whereFromToCall, bodyParam, *keyValuePairs), addToBackStack = true)
    }

    fun showFingerPrintValidate(whereFromToCall : String){
        // Uses the fade animation, as the biometric dialogue and customer rating screens do, while
        // the sheet-like screens use getUpDownAnimation.
        mContext.addFragment(R.id.bank_activity_rootContainer,
            FingerPrintValidate.instance(whereFromToCall), addToBackStack = true, customAnimation = getFadeInOutAnimation())
    }

    fun showRetailPayment(){
        mContext.addFragment(R.id.home_rootContainer, RetailPayment(), addToBackStack = true)
    }

    fun showEditProfile(){
        mContext.addFragment(R.id.home_rootContainer, EditProfile(), addToBackStack = true)
    }
    fun showLifeStyle(){
        mContext.addFragment(R.id.home_rootContainer, LifeStyleHome(), addToBackStack = true)
    }
    fun showLifeStyleDetailView(subCategory: SUB_CATEGORY){
        mContext.addFragment(R.id.home_rootContainer, LifeStyleDetailView.instance(subCategory), addToBackStack = true)
    }
    fun showActivityLog(){
        // Opens the same screen as showLoginActivities: both replace home_rootContainer's content
        // with a new LoginActivityLog.
        mContext.replaceFragment(R.id.home_rootContainer, LoginActivityLog(), addToBackStack = true)
    }
    fun showEmailAuth(){
        // The email screens replace the content of bank_activity_rootContainer with the up-down
        // animation, where most other screens in that container are added.
        mContext.replaceFragment(R.id.bank_activity_rootContainer, ChangeEmail(), addToBackStack = true, customAnimation =  getUpDownAnimation() )
    }
    fun showEmailAuthMessage(action: String, bodyParam: Request){
        mContext.replaceFragment(R.id.bank_activity_rootContainer, EmailAuthMessage.instance(action, bodyParam), addToBackStack = true, customAnimation =  getUpDownAnimation() )
    }
    fun showQRPaymentConfirm(){
        mContext.addFragment(R.id.home_rootContainer, QRPaymentConfirm(), addToBackStack = true)
    }
    fun showChangePassword(){
        mContext.addFragment(R.id.home_rootContainer, ChangePassword(), addToBackStack = true)
    }

    fun showMobileRecharge(){
        mContext.addFragment(R.id.bank_activity_rootContainer, MobileRechargeHome(), addToBackStack = true)
    }

    fun showMobileRechargeAllCompanyHome(billCompanyList : Array<BillComp>){
        // The mobile recharge flow runs entirely in bank_activity_rootContainer. It covers the
        // company list, the bundle cards for one company, the postpaid and prepaid homes, and then
        // number or amount input.
        mContext.addFragment(R.id.bank_activity_rootContainer,
            MobileRechargeAllCompanyHome.instance(billCompanyList), addToBackStack = true)
    }
    fun showMobileRechargeBundleCardHome(billCompany: BillComp){
        mContext.addFragment(R.id.bank_activity_rootContainer, MobileRechargeBundleCardsHome.instance(billCompany), addToBackStack = true)
    }
    fun showMobileRechargePostpaidHome(){
        mContext.addFragment(R.id.bank_activity_rootContainer, MobileRechargePostpaidHome(), addToBackStack = true)
    }
    fun showMobileRechargePrepaidHome(){
        mContext.addFragment(R.id.bank_activity_rootContainer, MobileRechargePrepaidHome(), addToBackStack = true)
    }
    fun showMobileRechargeMobileNumberInputForBundle(bundle: MobileBundles){
        mContext.addFragment(R.id.bank_activity_rootContainer, MobileRechargeMobileNumberInquiry.instanceForBundle(bundle), addToBackStack = true)
    }
    fun showMobileRechargeAmountInputForPrepaid(billCompany: BillComp, requestParam: Request){
        mContext.addFragment(R.id.bank_activity_rootContainer, MobileRechargeAmountInput.instanceForPrepaid(billCompany, requestParam), addToBackStack = true)
    }
    fun showMobileRechargeAmountInputForPostpaid(billCompany: BillComp, requestParam: Request, postpaidInquiryResponse : Response){
        // Postpaid amount input also gets the inquiry Response, which prepaid input does not.
        mContext.addFragment(R.id.bank_activity_rootContainer, MobileRechargeAmountInput.instanceForPostpaid(billCompany, requestParam, postpaidInquiryResponse), addToBackStack = true)
    }
    fun showGenralBottomSheet(){
        mContext.addFragment(R.id.bank_activity_rootContainer, GeneralBottomSheet(), addToBackStack = true, customAnimation = getUpDownAnimation())
    }
    fun showComingSoonMR(fragName : String, headerText : String){
        mContext.addFragment(R.id.bank_activity_rootContainer, ComingSoonFrag.instance(fragName, headerText), addToBackStack = true)
    }

    fun showRecieptConfirmBottomSheet(action :String, childFragmentManager: FragmentManager,
                                      genericDataHolderArray: Array<GenericDataHolder>, bodyParam : Request,
                                      selectedBillComapany: BillComp?, obj: Response?, isNeedAmount: Boolean,
                                      vararg keyValuePairs: KeyValuePairs) {
        // The confirmation sheet is shown through the caller's FragmentManager, which is also
        // passed into the sheet. keyValuePairs are spread again with * into the factory.
        val confirmBottomSheet = TransactionConfirmBottomSheet.instance(action, childFragmentManager,
            genericDataHolderArray, bodyParam, selectedBillComapany, obj,
            isNeedAmount, *keyValuePairs)
            confirmBottomSheet.isCancelable = true
        confirmBottomSheet.show(childFragmentManager, confirmBottomSheet.tag )
    }
    fun showRecieptConfirmBottomSheetForQrPayment(action :String, childFragmentManager: FragmentManager,
                                      genericDataHolderArray: Array<GenericDataHolder>, bodyParam : Request,
                                                  isChangeTitle : Boolean, title : String) {
        val confirmBottomSheet = TransactionConfirmBottomSheet.instanceForGulak(action, childFragmentManager,
            genericDataHolderArray, bodyParam, isChangeTitle, title)
        confirmBottomSheet.isCancelable = true
        confirmBottomSheet.show(childFragmentManager, confirmBottomSheet.tag )
    }
    fun showRecieptConfirmBottomSheetForBundle(action :String, childFragmentManager: FragmentManager,
                                              genericDataHolderArray: Array<GenericDataHolder>, bodyParam : Request,
                                              bundles: MobileBundles?, obj: Response?, isNeedAmount: Boolean,
                                              vararg keyValuePairs: KeyValuePairs) {
        // The bundle variant takes a MobileBundles value in place of the bill company; the bundle
        // and the Response may both be null.
        val confirmBottomSheet = TransactionConfirmBottomSheet.instanceForBundle(action, childFragmentManager,
            genericDataHolderArray, bodyParam, bundles, obj,
            isNeedAmount, *keyValuePairs)
        confirmBottomSheet.isCancelable = true
        confirmBottomSheet.show(childFragmentManager, confirmBottomSheet.tag )
    }

    fun showRecieptBottomSheet(action: String, genericDataHolderArray:
    Array<GenericDataHolder>, ratingConfig: RatingConfiguration?, ) {
        // Although it is called a bottom sheet, the receipt is added as a fragment in
        // bank_activity_rootContainer with the up-down animation rather than shown as a dialog.
        val receiptBottomSheet = TransactionReceiptBottomSheet.instance(action, genericDataHolderArray, ratingConfig)
        mContext.addFragment(R.id.bank_activity_rootContainer, receiptBottomSheet, addToBackStack = true, customAnimation = getUpDownAnimation())
    }

    /**
     * msgText has a default but comes before the vararg. A caller passing key-value pairs by
     * position must therefore also supply msgText, because a KeyValuePairs argument cannot bind to
     * the String parameter.
     */
    fun showValidatePaymentBottomSheet(whereFromToCall : String, bodyParam: Request, msgText : String = "", vararg keyValuePairs: KeyValuePairs){
        mContext.addFragment(R.id.bank_activity_rootContainer,
            ValidatePaymentBottomSheet.instance(whereFromToCall, bodyParam, msgText, *keyValuePairs), addToBackStack = true, customAnimation = getUpDownAnimation())
    }

    fun showRemarketingPopUP(action: String){
        mContext.addFragment(R.id.bank_activity_rootContainer,
            RemarketingBottomSheet.instance(action), addToBackStack = true, customAnimation = getUpDownAnimation())
    }
    fun showGeneralBottomSheetWithTwoButton(
        action: String,
        changeFn: (MaterialButton, MaterialButton, TextView) -> Unit,
    ) {
        // changeFn is handed to the sheet unchanged. Its type takes two MaterialButtons and a
        // TextView and returns nothing.
        mContext.addFragment(R.id.bank_activity_rootContainer,
            GeneralBottomSheetWithTwoButton.instance(action,changeFn), addToBackStack = true, customAnimation = getUpDownAnimation())
    }

    fun showReceipt(
        action: String,
        genericDataHolderArray: Array<GenericDataHolder>,
        ratingConfig: RatingConfiguration?,
    ) {
        mContext.addFragment(R.id.bank_activity_rootContainer,
            TransactionReceipt.instance(action,  genericDataHolderArray, ratingConfig), addToBackStack = true)
    }

    fun showGetContacts(action: String, identifier: String){
        // action and identifier go unchanged to GetContactsList.instance.
        mContext.addFragment(R.id.bank_activity_rootContainer,
            GetContactsList.instance(action, identifier), addToBackStack = true)
    }

    fun showReceiptForSendMoney(
        action: String,
        nick: Nick,
        genericDataHolderArray: Array<GenericDataHolder>,
        ratingConfig: RatingConfiguration?
    ) {
        mContext.addFragment(R.id.bank_activity_rootContainer,
            TransactionReceipt.instanceForSendMoney(action, nick, genericDataHolderArray, ratingConfig), addToBackStack = true)
    }

    fun homeNetworkCall(requestParam: Request, errorSuccessListner : ServiceListner){
        // Sends the request and listener straight on to HomeModel.postHomeNetworkCall. Results
        // arrive on the listener, not as a return value.
        homeModel.postHomeNetworkCall(requestParam, errorSuccessListner)
    }

    fun deleteBeneficiary(nickID: String, errorSuccessListner : ServiceListner){
        // Builds the request from the fixed pair DELETE_BENEFICIARY and PROCESS plus the nick id,
        // then sends it down the same model path as homeNetworkCall.
        val requestParam = BodyParams.deleteBeneficiaryParam("DELETE_BENEFICIARY", "PROCESS",nickID)
        homeModel.postHomeNetworkCall(requestParam, errorSuccessListner)
    }

    fun showBiometricTNC() {
        mContext.replaceFragment(R.id.home_rootContainer, BiometricAuthenticationTNC(), addToBackStack = true)
    }
    fun showBiometricDialogue(whereFromToCall: String){
        mContext.addFragment(R.id.bank_activity_rootContainer,
            BiometricAuthenticationDialogue.newInstance(whereFromToCall), addToBackStack = true, customAnimation = getFadeInOutAnimation())
    }

    fun showCustomerRating(ratingConfig: RatingConfiguration?, action: String = ""){
        // action defaults to an empty string; ratingConfig may be null and is passed on as is.
        mContext.addFragment(R.id.bank_activity_rootContainer,
            CustomerRating.instance(ratingConfig, action), addToBackStack = true, customAnimation = getFadeInOutAnimation())
    }
    fun showSuccessDialog(action: String, message : String){
        mContext.addFragment(R.id.bank_activity_rootContainer,
            SuccessBottomSheet.instance(action, message), addToBackStack = true, customAnimation = getUpDownAnimation())
    }
    fun showErrorDialog(action: String, message : String){
        // Unlike showSuccessDialog, this passes no custom animation for the error sheet.
        mContext.addFragment(R.id.bank_activity_rootContainer,
            ErrorBottomSheet.instance(action, message), addToBackStack = true)
    }
    fun showLinkAccountBottomSheet(coreAccountLst : Array<CoreAccount>, action : String){
        mContext.addFragment(R.id.bank_activity_rootContainer,
            LinkAccountBottomSheet.instance(coreAccountLst, action), addToBackStack = true, customAnimation = getUpDownAnimation())
    }

    fun showCnicUpdate(action : String){
        // CnicExpiryUpdate opens in home_rootContainer, not in bank_activity_rootContainer like
        // the sheets around it.
        mContext.addFragment(R.id.home_rootContainer,
            CnicExpiryUpdate.instance(action), addToBackStack = true)
    }





    /**
     * A null or empty url opens the store listing for this app's own package name, and any other
     * url is opened as given. For example, RateOnPlayStore(null) builds the listing address from
     * ctx.packageName. AppClass.ctx!! throws if the app context is null, even when a url is
     * supplied.
     */
    fun RateOnPlayStore(url: String?) {
        val ctx = AppClass.ctx!!
        val appPackageName = ctx.packageName
        if (url.isNullOrEmpty()) {
            // Use below instruction to open the Google Play App using its package Name
            mContext.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                )
            )
        } else {
            mContext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }
    fun showRaastRegistration(){
        // Registration and statement pages go in home_rootContainer. Their status and subscription
        // screens go in bank_activity_rootContainer with the up-down animation.
        mContext.addFragment(R.id.home_rootContainer, RaastRegistration(), addToBackStack = true)
    }
    fun showAccountStatement(){
        mContext.addFragment(R.id.home_rootContainer, AccountStatement(), addToBackStack = true)
    }
    fun showAccountStatementFilter(){
        mContext.addFragment(R.id.home_rootContainer, AccountStatementFilter(), addToBackStack = true)
    }
    fun showAccountStatementSubscription( genericDataHolderArray: Array<GenericDataHolder>){
        mContext.addFragment(R.id.bank_activity_rootContainer,
            AccountStatementSubscription.instance( genericDataHolderArray), addToBackStack = true, customAnimation = getUpDownAnimation())
    }
    fun showAccountStatementStatus(successFailStatus : Boolean, msg: String, code : String){
        mContext.addFragment(R.id.bank_activity_rootContainer,
            AccountStatementSubscriptionStatus.instance(successFailStatus , msg, code), addToBackStack = true, customAnimation = getUpDownAnimation())
    }
    fun showRaastStatus(requiredAction: String, successFailStatus : Boolean, bodyParam: Request, msg: String, code : String){
        // RaastStatus also gets the request and the required action, besides the success flag,
        // message and code that the statement status screen receives.
        mContext.addFragment(R.id.bank_activity_rootContainer,
            RaastStatus.instance(requiredAction ,successFailStatus, bodyParam, msg, code), addToBackStack = true, customAnimation = getUpDownAnimation())
    }

    fun logout(){
        // Asks for confirmation through Applog.toastDialog. The callback compares the returned
        // string and acts only on "yes"; "no" or any other value leaves everything as it is.
        Applog.toastDialog("Do you want to logout?", object : Callback<String> {
            override fun invoke(obj: String) {
                when(obj){
                    "yes" ->{
                        // The logout request is issued before the shared preferences and session
                        // data are cleared. AuthenticationActivity is then started, and only after
                        // that is the current activity finished.
                        logoutServerCall()
                        val appComponent = AppClass.appComponent
                        appComponent.sharePrefMgr.clearPrefs()
                        appComponent.sessionData.clearSessionData()
                        mContext.startActivity(Intent(mContext, AuthenticationActivity::class.java))
                        mContext.finish()
                    }
                    "no" ->{
                        //do nothing
                    }
                }
            }
        })
    }
    fun logoutServerCall(){
        // Sends LOGOUT as a DATA_REQUEST through the singleton returned by get() rather than
        // through this, so it uses whatever model that instance was initialized with. The response
        // goes to a new LogoutServerCallListener.
        val requestParam = BodyParams.DataRequestParam("LOGOUT",  "DATA_REQUEST")
        HomeController.get().homeNetworkCall(requestParam, LogoutServerCallListener())
    }
    fun emailUs(){
        try {
            val intent = Intent(Intent.ACTION_SENDTO)
            // Uses a mailto: address taken from string resources and a fixed subject. When
            // resolveActivity returns null, no installed app handles the intent and nothing is
            // started; any exception is printed and swallowed.
            intent.data = Uri.parse("mailto:" + mContext.resources.getString(R.string.email_contact))
            intent.putExtra(Intent.EXTRA_EMAIL, mContext.resources.getString(R.string.email_contact))
            intent.putExtra(Intent.EXTRA_SUBJECT, "Contact Me")
            if (intent.resolveActivity(AppClass.ctx!!.packageManager) != null) {
                mContext.startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    fun showBottomSheet(action : String, childFragmentManager: FragmentManager, bodyParam: Request) {
        // The shared progress dialog is dismissed before the connection-error sheet appears on the
        // caller's manager. The sheet receives the action, that manager and the request.
        Util.ProgressDialog.dismiss()
        val bottomSheet = InternetConnectionError.instance(action, childFragmentManager, bodyParam)
        bottomSheet.isCancelable = true
        bottomSheet.show(childFragmentManager, bottomSheet.tag )
    }
    @SuppressLint("MissingPermission")
    fun callUs() {
        try {
            val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:000000000001"))
            mContext.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    @SuppressLint("MissingPermission")
    fun callHBLPhoneBanking() {
        try {
            val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:000000000002"))
            mContext.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    fun appDetailsActivity() {
        // Opens the system details page for this app's own package. NEW_TASK starts it in its own
        // task, NO_HISTORY drops it from history once the user leaves it, and EXCLUDE_FROM_RECENTS
        // keeps it out of the recents list.
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.data = Uri.parse("package:${mContext.packageName}")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        mContext.startActivity(intent)
    }

    /**
     * Singleton Class Code
     */
    companion object {
        /**
         * Created lazily by the first get() and never reset in this class, so it lasts as long as
         * the process.
         */
        private var instance: HomeController? = null

        @Synchronized
        fun get(): HomeController {
            if (this.instance == null) {
                this.instance = HomeController()
            }
            return this.instance!!
        }
    }
}
