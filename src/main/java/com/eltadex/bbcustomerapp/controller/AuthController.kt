/*
 * Routes the authentication, sign-up, receipt and support screens, and their network calls,
 * through one process-wide controller object. Callers must call initialize with the hosting
 * activity before anything else: every show method places a fragment into that activity's
 * rootContainer (one uses frameHolder) through the addFragment/replaceFragment extensions, and
 * every call method forwards a Request and a ServiceListner to the AuthModel singleton, which
 * reports results through the listener. Two bottom sheets are shown as dialogs on a
 * FragmentManager the caller passes in, bypassing the activity container. The remaining methods
 * launch outside intents: a store page, an email composer, the dialer and the app's system
 * settings.
 */
package com.eltadex.bbcustomerapp.controller

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.AuthModel
import com.eltadex.bbcustomerapp.model.FriendsForCashBackModel
import com.eltadex.bbcustomerapp.model.KeyValuePairs
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.GenericDataHolder
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.RatingConfiguration
import com.eltadex.bbcustomerapp.model.bean.transfer_bean.CreateAccountTransferObject
import com.eltadex.bbcustomerapp.ui.activities.AuthenticationActivity
import com.eltadex.bbcustomerapp.ui.activities.HomeActivity
import com.eltadex.bbcustomerapp.ui.bottom_sheets.InternetConnectionError
import com.eltadex.bbcustomerapp.ui.extensions.addFragment
import com.eltadex.bbcustomerapp.ui.extensions.openActivity
import com.eltadex.bbcustomerapp.ui.extensions.popAllStack
import com.eltadex.bbcustomerapp.ui.extensions.popStack
import com.eltadex.bbcustomerapp.ui.extensions.replaceFragment
import com.eltadex.bbcustomerapp.ui.fragments.CustomerRating
import com.eltadex.bbcustomerapp.ui.fragments.authentication.BeneficialOwnerSelector
import com.eltadex.bbcustomerapp.ui.fragments.authentication.BiometricAuthenticationDialogue
import com.eltadex.bbcustomerapp.ui.fragments.authentication.BiometricAuthenticationTNC
import com.eltadex.bbcustomerapp.ui.fragments.authentication.ChangePassword
import com.eltadex.bbcustomerapp.ui.fragments.authentication.ChooseFriendForCashBack
import com.eltadex.bbcustomerapp.ui.fragments.authentication.CreateAccountDetail
import com.eltadex.bbcustomerapp.ui.fragments.authentication.CreateAccountInquiry
import com.eltadex.bbcustomerapp.ui.fragments.authentication.CreateAccountKFS
import com.eltadex.bbcustomerapp.ui.fragments.authentication.CreateAccountPurpose
import com.eltadex.bbcustomerapp.ui.fragments.authentication.CreateAccountSuccess
import com.eltadex.bbcustomerapp.ui.fragments.authentication.CreateAccountTNC
import com.eltadex.bbcustomerapp.ui.fragments.authentication.CreatePin
import com.eltadex.bbcustomerapp.ui.fragments.authentication.FatcaQuestionFragment
import com.eltadex.bbcustomerapp.ui.fragments.authentication.ForgotPassword
import com.eltadex.bbcustomerapp.ui.fragments.authentication.GetCitiesFromServer
import com.eltadex.bbcustomerapp.ui.fragments.authentication.IssuanceDateGuide
import com.eltadex.bbcustomerapp.ui.fragments.authentication.Login
import com.eltadex.bbcustomerapp.ui.fragments.authentication.MobileNumberAuth
import com.eltadex.bbcustomerapp.ui.fragments.authentication.PEPDescription
import com.eltadex.bbcustomerapp.ui.fragments.authentication.RegistrationDetail
import com.eltadex.bbcustomerapp.ui.fragments.authentication.SearchCity
import com.eltadex.bbcustomerapp.ui.fragments.authentication.SetPin
import com.eltadex.bbcustomerapp.ui.fragments.invite.InviteInvitation
import com.eltadex.bbcustomerapp.ui.fragments.menu.AgentLocator
import com.eltadex.bbcustomerapp.ui.fragments.menu.AgentLocatorHuawei
import com.eltadex.bbcustomerapp.ui.fragments.menu.CustomerSupport
import com.eltadex.bbcustomerapp.ui.fragments.menu.DiscountAndVouchers
import com.eltadex.bbcustomerapp.ui.fragments.menu.FAQs
import com.eltadex.bbcustomerapp.ui.fragments.onboarding.ModuleInfoPage
import com.eltadex.bbcustomerapp.ui.fragments.onboarding.Onboarding
import com.eltadex.bbcustomerapp.ui.fragments.otp.OTP
import com.eltadex.bbcustomerapp.ui.fragments.qr_payment.QRPaymentConfirmSessionLess
import com.eltadex.bbcustomerapp.ui.fragments.reciepts.TransactionConfirmBottomSheet
import com.eltadex.bbcustomerapp.ui.fragments.reciepts.TransactionReceipt
import com.eltadex.bbcustomerapp.ui.fragments.reciepts.TransactionReceiptBottomSheet
import com.eltadex.bbcustomerapp.ui.fragments.validate_payment.FingerPrintValidate
import com.eltadex.bbcustomerapp.ui.fragments.validate_payment.GeneralBottomSheet
import com.eltadex.bbcustomerapp.ui.fragments.validate_payment.ValidatePayment
import com.eltadex.bbcustomerapp.ui.fragments.validate_payment.ValidatePaymentBottomSheet
import com.eltadex.bbcustomerapp.util.Util

/**
 * The animation getters (getInAnimation, getInOutAnimation, getUpDownAnimation,
 * getFadeInOutAnimation, getFadeInAnimation) are not defined here, so they come from
 * BaseController.
 */
class AuthController : BaseController() {

    companion object {
        private var instance: AuthController? = null
        @Synchronized
        fun get(): AuthController {
            if (instance == null) {
                instance = AuthController()
            }
            return instance!!
        }
    }

    /**
     * Both lateinit fields are set only by initialize; any show, back or call method used before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var authModel: AuthModel
    lateinit var mContext: AppCompatActivity

    /**
     * Call this again from each activity that will host these screens, since every navigation
     * method targets whatever activity was stored last; it also re-fetches the AuthModel
     * singleton.
     */
    fun initialize(context: AppCompatActivity) {
        mContext = context
        authModel = AuthModel.get()
    }

    /**
     * back and backAll act on the activity from the latest initialize call, so they pop that
     * activity's fragment stack, not the stack of any earlier activity.
     */
    fun back() {
        mContext.popStack()
    }

    fun backAll() {
        mContext.popAllStack()
    }

    /**
     * The new activity is started before finish, so the current one is closed and Back from the
     * authentication screen does not return to it.
     */
    fun showAuth() {
        mContext.startActivity(Intent(mContext, AuthenticationActivity::class.java))
        mContext.finish()
    }

    /**
     * Onboarding, Login and showMobileNumberAuth use replaceFragment on rootContainer, while
     * nearly every other screen in this class is added with addFragment.
     */
    fun showOnboarding() {
        mContext.replaceFragment(R.id.rootContainer, Onboarding())
    }

    fun showMobileNumberAuth(action: String) {
        mContext.replaceFragment(R.id.rootContainer, MobileNumberAuth.instance(action))
    }

    /**
     * Same MobileNumberAuth screen and action argument as showMobileNumberAuth, but added rather
     * than replacing the container contents.
     */
    fun showMobileNumberAuthFromSignUp(action: String) {
        mContext.addFragment(R.id.rootContainer, MobileNumberAuth.instance(action), true)
    }

    fun showRegistrationDetail(createAccountTransferObject: CreateAccountTransferObject) {
        mContext.addFragment(R.id.rootContainer, RegistrationDetail.instance(createAccountTransferObject), true)
    }

    /**
     * The inviter list may be null and is handed to the fragment factory as is; promoDescription
     * defaults to an empty string when the caller omits it.
     */
    fun showChooseFriendForCashback(listOfInvitor: ArrayList<FriendsForCashBackModel>?, promoDescription: String = "") {
        mContext.addFragment(R.id.rootContainer, ChooseFriendForCashBack.instance(listOfInvitor, promoDescription), true)
    }

    fun showCreatePin(createAccountTransferObject: CreateAccountTransferObject) {
        mContext.addFragment(R.id.rootContainer, CreatePin.instance(createAccountTransferObject), true, getInAnimation())
    }

    /**
     * Differs from showCreatePin only in the fragment class; both carry the same transfer object
     * and the same entry animation.
     */
    fun showSetPinForMigration(createAccountTransferObject: CreateAccountTransferObject) {
        mContext.addFragment(R.id.rootContainer, SetPin.instance(createAccountTransferObject), true, getInAnimation())
    }

    fun showInviteAndEarn() {
        mContext.addFragment(R.id.rootContainer, InviteInvitation(), true, getInOutAnimation())
    }

    fun showLogin() {
        mContext.replaceFragment(R.id.rootContainer, Login())
    }

    fun showGenralBottomSheet() {
        mContext.addFragment(R.id.rootContainer, GeneralBottomSheet(), true, getUpDownAnimation())
    }

    fun showAuthActivity() {
        mContext.openActivity(true, AuthenticationActivity::class.java)
    }

    fun showForgotPassword() {
        mContext.addFragment(R.id.rootContainer, ForgotPassword(), true, getInOutAnimation())
    }

    fun showChangePassword() {
        mContext.addFragment(R.id.rootContainer, ChangePassword(), true, getInOutAnimation())
    }

    /**
     * Unlike showChangePassword, which builds ChangePassword with no arguments, this variant
     * passes an action and the transfer object through newInstance.
     */
    fun showChangePasswordWithTempSessionData(action: String, createAccountTransferObject: CreateAccountTransferObject) {
        mContext.addFragment(R.id.rootContainer, ChangePassword.newInstance(action, createAccountTransferObject), true, getInOutAnimation())
    }

    /**
     * Uses the TransactionReceipt factory that takes subAction and the Request that was sent,
     * alongside the result rows in genericDataHolderArray.
     */
    fun showInquiryReceipt(
        action: String,
        subAction: String,
        requestParam: Request,
        genericDataHolderArray: Array<GenericDataHolder>,
        ratingConfig: RatingConfiguration?
    ) {
        mContext.addFragment(R.id.rootContainer, TransactionReceipt.instance(action, subAction, requestParam, genericDataHolderArray), true)
    }

    /**
     * Although named a bottom sheet, it is placed with addFragment into rootContainer like a
     * normal screen, not shown as a dialog.
     */
    fun showReceiptBottomSheet(action: String, genericDataHolderArray: Array<GenericDataHolder>, ratingConfig: RatingConfiguration?) {
        mContext.addFragment(R.id.rootContainer, TransactionReceiptBottomSheet.instance(action, genericDataHolderArray, ratingConfig), true)
    }

    fun showRecieptConfirmBottomSheetForQrPayment(
        action: String, childFragmentManager: FragmentManager, genericDataHolderArray: Array<GenericDataHolder>,
        bodyParam: Request, isChangeTitle: Boolean, title: String
    ) {
        // Shown as a dialog on the caller's childFragmentManager rather than in rootContainer, so
        // it does not touch the activity's own fragment stack; isCancelable lets Back or an
        // outside tap dismiss it.
        val bottomSheet =
            TransactionConfirmBottomSheet.instanceForGulak(action, childFragmentManager, genericDataHolderArray, bodyParam, isChangeTitle, title)
        bottomSheet.isCancelable = true
        bottomSheet.show(childFragmentManager, bottomSheet.tag)
    }

    /**
     * keyValuePairs is spread back out with * so the factory receives the same vararg list.
     * Because msgText has a default and comes before the vararg, a caller passing pairs must
     * either give msgText positionally first or name keyValuePairs.
     */
    fun showValidatePaymentBottomSheet(whereFromToCall: String, bodyParam: Request, msgText: String = "", vararg keyValuePairs: KeyValuePairs) {
        mContext.addFragment(
            R.id.rootContainer,
            ValidatePaymentBottomSheet.instance(whereFromToCall, bodyParam, msgText, *keyValuePairs),
            true,
            getUpDownAnimation()
        )
    }

    fun showBiometricTNC() {
        mContext.addFragment(R.id.rootContainer, BiometricAuthenticationTNC(), true, getFadeInOutAnimation())
    }

    fun showBiometricDialogue(whereFromToCall: String) {
        mContext.addFragment(R.id.rootContainer, BiometricAuthenticationDialogue.newInstance(whereFromToCall), true, getFadeInOutAnimation())
    }

    /**
     * The only screen here placed in frameHolder instead of rootContainer, so the hosting
     * activity's layout must contain a view with that id; action defaults to an empty string.
     */
    fun showCustomerRating(ratingConfig: RatingConfiguration?, action: String = "") {
        mContext.addFragment(R.id.frameHolder, CustomerRating.instance(ratingConfig, action), true, getFadeInOutAnimation())
    }

    fun showCreateAccountInquiry() {
        mContext.addFragment(R.id.rootContainer, CreateAccountInquiry(), true, getUpDownAnimation())
    }

    fun showCreateAccount(createAccountTransferObject: CreateAccountTransferObject) {
        mContext.addFragment(R.id.rootContainer, CreateAccountDetail.instance(createAccountTransferObject), true, getInOutAnimation())
    }

    /**
     * Opens url when it is non-null and non-empty; for null or "" it builds the store details page
     * for this app's package name. There is no resolveActivity check or catch here, so if nothing
     * handles the VIEW intent, startActivity throws ActivityNotFoundException to the caller.
     */
    fun RateOnPlayStore(url: String?) {

        // AppClass.ctx is force-unwrapped, so it must be set before this runs or a
        // NullPointerException is thrown.
        val packageName = AppClass.ctx!!.packageName
        if (url.isNullOrEmpty()) {
            mContext.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
        } else {
            mContext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }


    /**
     * Two overloads of CreateAccountTNC.newInstance are used: this one with action only, and
     * showCreateAccountTNCWithFriendVoucher below, which also passes the chosen friend.
     */
    fun showCreateAccountTNC(action: String) {
        mContext.addFragment(R.id.rootContainer, CreateAccountTNC.newInstance(action), true, getFadeInOutAnimation())
    }

    fun showCreateAccountKFS() {
        mContext.addFragment(R.id.rootContainer, CreateAccountKFS(), true, getFadeInOutAnimation())
    }

    fun showCreateAccountPurpose(action: String, createAccountTransferObject: CreateAccountTransferObject) {
        mContext.addFragment(R.id.rootContainer, CreateAccountPurpose.newInstance(action, createAccountTransferObject), true)
    }

    /**
     * Carries the account data and the selected friend forward together, so both must be collected
     * before this screen opens.
     */
    fun showFatcaQuestionFragment(
        action: String,
        createAccountTransferObject: CreateAccountTransferObject,
        friendForCashBack: FriendsForCashBackModel
    ) {
        mContext.addFragment(
            R.id.rootContainer,
            FatcaQuestionFragment.instance(action, createAccountTransferObject, friendForCashBack),
            true,
            getUpDownAnimation()
        )
    }

    fun showCreateAccountTNCWithFriendVoucher(action: String, friendForCashBack: FriendsForCashBackModel) {
        mContext.addFragment(R.id.rootContainer, CreateAccountTNC.newInstance(action, friendForCashBack), true, getFadeInOutAnimation())
    }

    fun showSearchCity() {
        mContext.addFragment(R.id.rootContainer, SearchCity(), true, getUpDownAnimation())
    }

    fun showSearchCityFromServer() {
        mContext.addFragment(R.id.rootContainer, GetCitiesFromServer(), true, getUpDownAnimation())
    }

    /**
     * This method and showAccountPurposeSelector open the same BeneficialOwnerSelector class and
     * differ only in the literal passed first ("F" here, "T" below); keep those literals matched
     * to what the fragment checks.
     */
    fun showBeneficiaryOwnerSelector(createAccountTransferObject: CreateAccountTransferObject) {
        mContext.addFragment(R.id.rootContainer, BeneficialOwnerSelector.newInstance("F", createAccountTransferObject), true, getUpDownAnimation())
    }

    fun showAccountPurposeSelector(createAccountTransferObject: CreateAccountTransferObject) {
        mContext.addFragment(R.id.rootContainer, BeneficialOwnerSelector.newInstance("T", createAccountTransferObject), true, getUpDownAnimation())
    }

    fun showOTP(action: String, createAccountTransferObject: CreateAccountTransferObject) {
        mContext.addFragment(R.id.rootContainer, OTP.newInstance(action, createAccountTransferObject), true, getFadeInOutAnimation())
    }

    /**
     * popStack runs before addFragment so the screen on top at call time is removed and the
     * success screen takes its place instead of stacking over it; swapping the two calls would
     * change which entry gets popped.
     */
    fun showCreateAccountSuccess() {
        mContext.popStack()
        mContext.addFragment(R.id.rootContainer, CreateAccountSuccess(), true, getFadeInAnimation())
    }

    fun showValidatePayment(whereFromToCall: String, bodyParam: Request) {
        mContext.addFragment(R.id.rootContainer, ValidatePayment.instance(whereFromToCall, bodyParam), true)
    }

    /**
     * Uses the fade animation, like the biometric screens, while showValidatePayment just below
     * adds its screen with no custom animation.
     */
    fun showFingerPrintValidate(whereFromToCall: String) {
        mContext.addFragment(R.id.rootContainer, FingerPrintValidate.instance(whereFromToCall), true, getFadeInOutAnimation())
    }

    fun showReceipt(action: String, genericDataHolderArray: Array<GenericDataHolder>, ratingConfig: RatingConfiguration?) {
        mContext.addFragment(R.id.rootContainer, TransactionReceipt.instance(action, genericDataHolderArray, ratingConfig), true)
    }

    fun showIssuanceDateGuide() {
        mContext.addFragment(R.id.rootContainer, IssuanceDateGuide(), true)
    }

    fun showQRPaymentConfirm() {
        mContext.addFragment(R.id.rootContainer, QRPaymentConfirmSessionLess(), true)
    }

    /**
     * Goes through the same openActivity helper and flag as showAuthActivity, only targeting
     * HomeActivity.
     */
    fun showHome() {
        mContext.openActivity(true, HomeActivity::class.java)
    }

    fun showAgentLocator() {
        mContext.addFragment(R.id.rootContainer, AgentLocator(), true)
    }


    fun showCustomerSupport() {
        mContext.addFragment(R.id.rootContainer, CustomerSupport(), true)
    }

    /**
     * This screen, FAQs and the second agent locator pass only two arguments to addFragment, so
     * they take the extension's defaults for the rest, whereas most screens here pass true
     * explicitly.
     */
    fun showDiscountAndVoucher() {
        mContext.addFragment(R.id.rootContainer, DiscountAndVouchers())
    }

    fun showFrequentlyAskQs() {
        mContext.addFragment(R.id.rootContainer, FAQs())
    }

    fun showAgentLocatorHuawei() {
        mContext.addFragment(R.id.rootContainer, AgentLocatorHuawei())
    }

    /**
     * className is handed to ModuleInfoPage unchanged; which content it shows is decided by that
     * fragment.
     */
    fun showModuleInfoPage(className: String) {
        mContext.addFragment(R.id.rootContainer, ModuleInfoPage.instance(className), true)
    }

    /**
     * Each call method returns nothing; the outcome arrives later through errorSuccessListner.
     * They depend on initialize having set authModel.
     */
    fun callLogin(requestParam: Request, errorSuccessListner: ServiceListner) {
        authModel.postLogin(requestParam, errorSuccessListner)
    }

    fun callAccountInquiry(requestParam: Request, errorSuccessListner: ServiceListner) {
        authModel.postAccountInquiry(requestParam, errorSuccessListner)
    }

    fun callAccountCreate(requestParam: Request, errorSuccessListner: ServiceListner) {
        authModel.postAccountCreate(requestParam, errorSuccessListner)
    }

    fun callQuickPay(requestParam: Request, errorSuccessListner: ServiceListner) {
        authModel.postQuickPay(requestParam, errorSuccessListner)
    }


    /**
     * Goes to the same postAccountCreate as callAccountCreate; any difference between the two
     * comes only from the Request the caller builds.
     */
    fun callAccountCreateTNC(requestParam: Request, errorSuccessListner: ServiceListner) {
        authModel.postAccountCreate(requestParam, errorSuccessListner)
    }

    fun callAuthRequestHandler(requestParam: Request, errorSuccessListner: ServiceListner) {
        authModel.postAuthenticateRequestHandler(requestParam, errorSuccessListner)
    }

    /**
     * Same model call as callAuthRequestHandler; the two names share one code path.
     */
    fun callUnAuthrizeRequest(requestParam: Request, errorSuccessListner: ServiceListner) {
        authModel.postAuthenticateRequestHandler(requestParam, errorSuccessListner)
    }

    /**
     * Dismisses the shared progress dialog first so the connection-error sheet is not left under a
     * spinner, then hands the sheet the action and the Request so it has what was being sent.
     */
    fun showBottomSheet(action: String, childFragmentManager: FragmentManager, bodyParam: Request) {
        Util.ProgressDialog.dismiss()
        val mbottomsheet = InternetConnectionError.instance(action, childFragmentManager, bodyParam)
        mbottomsheet.isCancelable = true
        mbottomsheet.show(childFragmentManager, mbottomsheet.tag)
    }

    /**
     * Uses ACTION_SENDTO with a mailto URI and shows nothing when resolveActivity finds no
     * handler; any exception, including one from a null AppClass.ctx, is caught and only printed.
     */
    fun emailUs() {
        try {
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:${mContext.resources.getString(R.string.email_contact)}") // only email apps should handle this
                putExtra(Intent.EXTRA_EMAIL, mContext.resources.getString(R.string.email_contact))
                putExtra(Intent.EXTRA_SUBJECT, "Contact Me")

            }
            if (intent.resolveActivity(AppClass.ctx!!.packageManager) != null) {
                mContext.startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * ACTION_CALL places the call straight away and needs the CALL_PHONE permission at run time.
     * The lint check is suppressed, so if the permission is missing, startActivity throws
     * SecurityException, which the catch prints and swallows.
     */
    @SuppressLint("MissingPermission")
    fun callUs() {
        try {
            val callNow = Intent(Intent.ACTION_CALL, Uri.parse("tel:5550100"))
            mContext.startActivity(callNow)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the system details screen for this package. NEW_TASK starts it in its own task,
     * NO_HISTORY drops it once the user leaves, and EXCLUDE_FROM_RECENTS keeps it off the
     * recent-apps list.
     */
    fun appDetailsActivity() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.data = Uri.parse("package:${mContext.packageName}")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        mContext.startActivity(intent);
    }

    /**
     * Returns right after adding the screen; any result from the PEP description screen reaches
     * the caller through callback, not through this method.
     */
    fun showPepDescription(callback: Callback<String>) {
        mContext.addFragment(R.id.rootContainer, PEPDescription.instance(callback), true)
    }
}
