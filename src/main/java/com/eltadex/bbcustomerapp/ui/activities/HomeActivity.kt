/*
 * Hosts the signed-in area of the app. On creation it forces an English locale, inflates the
 * drawer layout, binds HomeController to this activity and opens Home, then opens one more screen
 * if sessionData.action asks for it. Drawer rows and bottom icons only close the drawer and ask
 * HomeController for a screen, so the navigation itself lives in the controller. The activity is
 * also the callback for the fingerprint helper, which shows or hides the touch-ID row, and for the
 * payment SDK, whose result goes into sessionData before the QR confirm screen opens. It also
 * receives EventBus events for low balance, forced logout, analytics and network errors, but only
 * between onStart and onStop.
 */
package com.eltadex.bbcustomerapp.ui.activities

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseActivity
import com.eltadex.bbcustomerapp.constant.Constant
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.datasource.local.SessionData
import com.eltadex.bbcustomerapp.fingerprintauth.FingerPrintAuthCallback
import com.eltadex.bbcustomerapp.fingerprintauth.FingerPrintAuthHelper
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.model.InsufficientBalanceModel
import com.eltadex.bbcustomerapp.model.LogoutModel
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.FirebaseEventModel
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.GenericDataHolder
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.CardDetail
import com.eltadex.bbcustomerapp.ui.bottom_sheets.InternetConnectionError
import com.eltadex.bbcustomerapp.ui.extensions.popAllStack
import com.eltadex.bbcustomerapp.ui.fragments.home.Home
import com.eltadex.bbcustomerapp.ui.fragments.menu.CnicExpiryUpdate
import com.eltadex.bbcustomerapp.ui.fragments.qr_payment.QRPaymentConfirm
import com.eltadex.bbcustomerapp.ui.fragments.reciepts.TransactionReceipt
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.HmsGmsUtil
import com.eltadex.bbcustomerapp.util.Util
import com.eltadex.bbcustomerapp.util.Validator
import com.huawei.hms.analytics.HiAnalytics
import com.pelvinex.mvisa.sdk.MVisaSDKImpl
import com.pelvinex.mvisa.sdk.activities.BasePayMerchantActivity
import com.pelvinex.mvisa.sdk.callback.ResponseCallback
import com.pelvinex.mvisa.sdk.models.facade.CardDetails
import com.pelvinex.mvisa.sdk.models.facade.MVisaConfig
import com.pelvinex.mvisa.sdk.models.facade.MVisaErrorObject
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantRequest
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantResponse

import java.util.Locale

import network_error.NetworkError

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HomeActivity : BaseActivity(), FingerPrintAuthCallback,
    ResponseCallback<PayMerchantResponse, MVisaErrorObject, BasePayMerchantActivity>,
    InternetConnectionError.InternetConnectionErrorInterface {

    /**
     * The six drawer rows that toggleMenuSelection clears and highlights; filled in initViews, so
     * it must not be read before onCreate has run.
     */
    private lateinit var menusView: MutableList<View>

    /**
     * Created and started in initViews; onResume builds a new helper only while this is still
     * null, and onStop and onDestroy call stopAuth on whatever helper exists.
     */
    private var mFingerPrintAuthHelper: FingerPrintAuthHelper? = null

    /**
     * Taken from the app component when the activity is constructed; holds the pending action,
     * notification flag, email, card detail and the last payment response used across this class.
     */
    var sessionData: SessionData = AppClass.appComponent.sessionData

    /************************************************************************************************************
     ***************************                                                  *******************************
     ***************************                 SUPER METHODS                    *******************************
     ***************************                                                  *******************************
     ***********************************************************************************************************
     */


    override fun onCreate(savedInstanceState: Bundle?) {
        // Screenshot window flags are applied before the layout is inflated, so the secured window
        // is in place before any view exists. The screens take their data from their factories,
        // which the system does not save, so a recreated activity starts again from Home instead
        // of restoring them.
        super.onCreate(null)
        addWindowFlagsForScreenShot()
        changeLanguage()
        setContentView(R.layout.activity_home)

        // Runs before initViews, addListeners and showHomeFromActivity, so every HomeController
        // call made here comes after the controller has been given this activity.
        HomeController.get().initialize(this)

        initViews()
        addListeners()
        HomeController.get().showHomeFromActivity(HomeActivity::class.java.name)

        // Deep-link style hand-off: "Subscription" or "Limits" opens that screen on top of Home,
        // and any other value leaves Home as the only screen.
        when (sessionData.action) {
            "Subscription" -> HomeController.get().showSubscriptions()
            "Limits" -> HomeController.get().showTransactionLimits()
        }
        // Cleared right after use so the same action is not replayed when the activity is created
        // again.
        sessionData.action = ""

    }

    /**
     * The checks are ordered, and the first match wins: CNIC screen opened from Home, then the
     * receipt, then the QR confirm screen, then an empty back stack, and only then default back
     * handling.
     */
    override fun onBackPressed() {


        var qrPaymentConfirmFragment = supportFragmentManager.findFragmentByTag(QRPaymentConfirm::class.java.name)
        var transactionReceiptFragment = supportFragmentManager.findFragmentByTag(TransactionReceipt::class.java.name)

        var cnicFragment =
            supportFragmentManager.findFragmentByTag(CnicExpiryUpdate::class.java.name)

        // Logs out only when the CNIC screen was opened with Home's class name as its action. The
        // drawer row passes HomeActivity's class name instead, so a CNIC screen reached from the
        // drawer falls through to normal back handling.
        if (cnicFragment != null && cnicFragment.isVisible && (cnicFragment as CnicExpiryUpdate).action == Home::class.java.name) {
            HomeController.get().logout()
        } else if (transactionReceiptFragment != null && transactionReceiptFragment.isVisible) {
            // do nothing
        } else if (qrPaymentConfirmFragment != null && qrPaymentConfirmFragment.isVisible) {
            // From the QR confirm screen, back clears the whole fragment stack rather than
            // returning to the payment SDK step.
            popAllStack(this)
        } else if (supportFragmentManager.backStackEntryCount == 0) {
            // With nothing left on the back stack, back logs the user out instead of letting the
            // activity finish.
            HomeController.get().logout()
        } else super.onBackPressed()

    }


    /************************************************************************************************************
     ***************************                                                  *******************************
     ***************************                 CLASS METHODS                    *******************************
     ***************************                                                  *******************************
     ***********************************************************************************************************
     */

    private fun initViews() {
        // Only these six rows take part in selection highlighting; the other drawer rows are never
        // highlighted.
        menusView = mutableListOf<View>(
            findViewById(R.id.homeDrawerMenu_homeView),
            findViewById(R.id.homeDrawerMenu_agentView),
            findViewById(R.id.homeDrawerMenu_supportView),
            findViewById(R.id.homeDrawerMenu_discountView),
            findViewById(R.id.homeDrawerMenu_faqView),
            findViewById(R.id.homeDrawerMenu_touchIDView)
        )

        //Add Finger Print
        mFingerPrintAuthHelper = FingerPrintAuthHelper.getHelper(AppClass.ctx, this)
        // Starting here in onCreate means the fingerprint callbacks below may fire and change the
        // touch-ID row's visibility before the first onResume.
        mFingerPrintAuthHelper?.startAuth()

        // Only the exact string "YES" selects the active bell image; null, empty or any other
        // value shows the idle one. The image is looked up by name at runtime through
        // getIdentifier.
        if (sessionData.notification == "YES") {
            findViewById<ImageView>(R.id.notificationBell).setImageResource(
                resources.getIdentifier(
                    "notification_1", "mipmap",
                    packageName
                )
            )
        } else {
            findViewById<ImageView>(R.id.notificationBell).setImageResource(
                resources.getIdentifier(
                    "notification_0", "mipmap",
                    packageName
                )
            )
        }

        // Email counts as unverified whenever the stored email is null or empty.
        if (sessionData.EMAIL.isNullOrEmpty()) {                                // visible unverified icon
            findViewById<ImageView>(R.id.homeDrawerMenu_emailUnverifiedIcon).visibility =
                View.VISIBLE
        } else {                                                                // hide unverified icon
            findViewById<ImageView>(R.id.homeDrawerMenu_emailUnverifiedIcon).visibility = View.GONE
        }

    }

    private fun addListeners() {
        // Sets up the toggle and lock mode first, so the menu button's openDrawer call below has a
        // configured drawer to act on.
        addActionBarToggle()

        // openDrawer still works while the drawer is locked closed, because DrawerLayout's lock
        // modes block only the user's swipe and not calls from the app.
        findViewById<ImageView?>(R.id.menuIV).setOnClickListener {
            findViewById<DrawerLayout>(R.id.home_drawerLayout).openDrawer(Gravity.START)
        }

        findViewById<ImageView?>(R.id.menuLogout).setOnClickListener {
            HomeController.get().logout()
        }
        findViewById<ImageView?>(R.id.homeDrawerMenu_BackIV).setOnClickListener {
            findViewById<DrawerLayout>(R.id.home_drawerLayout).closeDrawer(Gravity.START)
        }
        findViewById<View?>(R.id.homeDrawerMenu_homeView).setOnClickListener {
            findViewById<DrawerLayout>(R.id.home_drawerLayout).closeDrawer(Gravity.START)
            toggleMenuSelection(it)
        }

        findViewById<View?>(R.id.homeDrawerMenu_editProfileView).setOnClickListener {
            findViewById<DrawerLayout>(R.id.home_drawerLayout).closeDrawer(Gravity.START)
            HomeController.get().showEditProfile()

        }


        findViewById<View?>(R.id.homeDrawerMenu_accountServices).setOnClickListener {
            findViewById<DrawerLayout>(R.id.home_drawerLayout).closeDrawer(Gravity.START)
            HomeController.get().showAccountServices()

        }


        findViewById<View?>(R.id.homeDrawerMenu_activityLog).setOnClickListener {
            findViewById<DrawerLayout>(R.id.home_drawerLayout).closeDrawer(Gravity.START)
            HomeController.get().showActivityLog()

        }

        findViewById<View?>(R.id.homeDrawerMenu_addMoneyView).setOnClickListener {
            findViewById<DrawerLayout>(R.id.home_drawerLayout).closeDrawer(Gravity.START)
            HomeController.get().showAddMoney()

        }


        findViewById<View?>(R.id.homeDrawerMenu_agentView).setOnClickListener {
            findViewById<DrawerLayout>(R.id.home_drawerLayout).closeDrawer(Gravity.START)
            // The Huawei map screen is used only on devices that have HMS and lack GMS. A device
            // with both services, or with neither, gets the default locator.
            if (HmsGmsUtil.isHmsAvailable(AppClass.ctx) && !HmsGmsUtil.isGmsAvailable(AppClass.ctx)) {
                HomeController.get().showAgentLocatorHuawei()
            } else {
                HomeController.get().showAgentLocator()
            }
        }

        findViewById<View?>(R.id.homeDrawerMenu_supportView).setOnClickListener {
            findViewById<DrawerLayout>(R.id.home_drawerLayout).closeDrawer(Gravity.START)
            HomeController.get().showCustomerSupport()

        }

        findViewById<View?>(R.id.homeDrawerMenu_discountView).setOnClickListener {
            findViewById<DrawerLayout>(R.id.home_drawerLayout).closeDrawer(Gravity.START)
            HomeController.get().showDiscountAndVoucher()

        }

        findViewById<View?>(R.id.homeDrawerMenu_faqView).setOnClickListener {
            findViewById<DrawerLayout>(R.id.home_drawerLayout).closeDrawer(Gravity.START)
            HomeController.get().showFrequentlyAskQs()

        }

        findViewById<View?>(R.id.homeDrawerMenu_changePinView).setOnClickListener {
            findViewById<DrawerLayout>(R.id.home_drawerLayout).closeDrawer(Gravity.START)
            HomeController.get().showChangePassword()


        }
        findViewById<View?>(R.id.homeDrawerMenu_touchIDView).setOnClickListener {
            findViewById<DrawerLayout>(R.id.home_drawerLayout).closeDrawer(Gravity.START)
            HomeController.get().showBiometricTNC()

        }
        findViewById<ImageView?>(R.id.bottomMenu_profileIV).setOnClickListener {
            HomeController.get().showAccountServices()
        }

        // Without a stored card detail the tap does nothing, and no SDK call or message follows.
        findViewById<ImageView?>(R.id.bottomMenu_AddIV).setOnClickListener {
            var cardDetail = sessionData.cardDetail
            if (sessionData.cardDetail != null)
                QRScanCall(cardDetail!!)
        }

        findViewById<View?>(R.id.homeDrawerMenu_UpgradeAccountView).setOnClickListener {
            HomeController.get().showUpgradeAccount()
            findViewById<DrawerLayout>(R.id.home_drawerLayout).closeDrawer(Gravity.START)
        }


        findViewById<View?>(R.id.homeDrawerMenu_LinkedAccount).setOnClickListener {
            HomeController.get().showInsuranceHome()
            findViewById<DrawerLayout>(R.id.home_drawerLayout).closeDrawer(Gravity.START)
        }

        findViewById<ImageView?>(R.id.bottomMenu_supportIV).setOnClickListener {
            HomeController.get().showCustomerSupport()
        }
        findViewById<ImageView?>(R.id.bottomMenu_discountV).setOnClickListener {
            HomeController.get().showDiscountAndVoucher()
        }

        findViewById<View?>(R.id.homeDrawerMenu_loginActivities).setOnClickListener {
            HomeController.get().showLoginActivities()
            findViewById<DrawerLayout>(R.id.home_drawerLayout).closeDrawer(Gravity.START)
        }

        findViewById<View?>(R.id.homeDrawerMenu_cnicExpiryUpdateView).setOnClickListener {
            HomeController.get().showCnicUpdate(HomeActivity::class.java.name)
            findViewById<DrawerLayout>(R.id.home_drawerLayout).closeDrawer(Gravity.START)
        }

        findViewById<View?>(R.id.homeDrawerMenu_termsAnsConditionView).setOnClickListener {
            HomeController.get().showModuleInfoPage(HomeActivity::class.java.name)
            findViewById<DrawerLayout>(R.id.home_drawerLayout).closeDrawer(Gravity.START)
        }


        // Clearing the flag to "" means the next initViews will also show the idle bell, since
        // only "YES" selects the active image.
        findViewById<ImageView?>(R.id.notificationBell).setOnClickListener {
            sessionData.notification = ""
            findViewById<ImageView>(R.id.notificationBell).setImageResource(
                resources.getIdentifier(
                    "notification_0", "mipmap",
                    packageName
                )
            )
            HomeController.get().showNotifications()
        }

    }


    /**
     * Configures the shared SDK instance on every call and then starts payMerchant with this
     * activity as the ResponseCallback, so the result comes back through onSuccess or
     * onFlowTimeOut.
     */
    fun QRScanCall(cardDetail: CardDetail) {

        var mVisaSDK = MVisaSDKImpl.getInstance(context)
        // Anonymous ArrayList subclass whose init block adds a single logo, so the SDK is given a
        // list of exactly one drawable.
        val networkLogoList = object : ArrayList<Drawable>() {
            init {
                add(ContextCompat.getDrawable(context!!, R.drawable.mvisa_sdk_network_logo_visa_blue)!!)
            }
        }

        mVisaSDK.setConfiguration(
            MVisaConfig.Builder(context)
                .backgroundColor("#0A2E35")//Theme color code
                .actionButtonColor("#2896A1")
                .actionButtonActiveColor("#2896A1")
                .actionButtonFontColor("#FFFFFF")
                .fontColor("#FFFFFF")//Default font color
                .networkLogoList(networkLogoList).build()
        )
        // A null request means validation already showed a toast and navigated back, so the SDK
        // flow is skipped.
        val payMerchantRequest = setUpPayMerchantRequestObject(cardDetail) ?: return
        mVisaSDK.payMerchant(payMerchantRequest, this)

    }


    /**
     * This builds a request holding exactly one card. It returns null after a toast and a back
     * navigation when the last four digits are not numeric, and the caller then skips
     * payMerchant.
     */
    private fun setUpPayMerchantRequestObject(cardDetail: CardDetail): PayMerchantRequest? {

        val cardDetails = CardDetails()
        if(!Validator.isNumber(cardDetail.CARD_NUMBER_LAST_FOUR)){
            Applog.toast("Invalid data is provided")
            HomeController.get().back()
            return null
        }

        cardDetails.cardNumberLastFour = cardDetail.CARD_NUMBER_LAST_FOUR
        cardDetails.cardNickName = cardDetail.CARD_NICK_NAME
        // The card art, its colour and the network logo are fixed in the app. Only the last four
        // digits, nickname, network name and currency come from the stored card detail.
        cardDetails.cardArtImageLayer = ContextCompat.getDrawable(context!!, R.mipmap.card)
        cardDetails.cardArtColor = Color.parseColor("#008269")
        cardDetails.networkName = cardDetail.NETWORK_NAME

        val cardList = java.util.ArrayList<CardDetails>()
        cardList.add(cardDetails)

        val payMerchantRequest = PayMerchantRequest()
        payMerchantRequest.setCurrencyCode(cardDetail.CURRENCY_CODE)
        payMerchantRequest.cardDetails = cardList
        return payMerchantRequest
    }


    /************************************************************************************************************
     ***************************                                                  *******************************
     ***************************              MVISA SDK METHODS                   *******************************
     ***************************                                                  *******************************
     ***********************************************************************************************************
     */

    override fun onSuccess(
        basePayMerchantActivity: BasePayMerchantActivity,
        response: PayMerchantResponse
    ) {
        // The response is stored before the SDK's own activity is finished and the confirm screen
        // is requested, so it is already in the session when that screen is asked for.
        sessionData.payMerchantResponse = response
        basePayMerchantActivity.finish()
        HomeController.get().showQRPaymentConfirm()
    }

    override fun onFlowTimeOut(
        basePayMerchantActivity: BasePayMerchantActivity,
        mVisaErrorObject: MVisaErrorObject
    ) {
        // The SDK activity is closed only when the error carries a message; with a null message it
        // stays open.
        if (mVisaErrorObject.errorMessage != null) basePayMerchantActivity.finish()
    }


    /**
     * Runs once from addListeners, so the lock mode chosen here is not re-evaluated when the
     * visible fragment changes later.
     */
    private fun addActionBarToggle() {
        val layout = findViewById<DrawerLayout>(R.id.home_drawerLayout)
        val toolbar = findViewById<View>(R.id.toolbarInclude).findViewById<Toolbar>(R.id.home_toolBar)
        val toggle: ActionBarDrawerToggle =
            object : ActionBarDrawerToggle(this, layout, toolbar, R.string.open, R.string.close) {

            }
        // Locked open only if the Home fragment is already visible at this point. In onCreate this
        // method runs before showHomeFromActivity, so whether Home is visible yet depends on the
        // fragment manager.
        if (supportFragmentManager.findFragmentByTag(Home::class.java.name)?.isVisible == true)
            findViewById<DrawerLayout>(R.id.home_drawerLayout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN)
        else findViewById<DrawerLayout>(R.id.home_drawerLayout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        findViewById<DrawerLayout>(R.id.home_drawerLayout).addDrawerListener(toggle)
        toggle.syncState()
    }

    /**
     * Clears the background of all six rows first, so exactly one row carries the highlight
     * afterwards, even when the selected row was already highlighted.
     */
    private fun toggleMenuSelection(selectedView: View) {
        for (i in menusView) {
            i.background = null
        }
        selectedView.background = ContextCompat.getDrawable(
            AppClass.ctx,
            R.drawable.menu_selected_view_bg
        )
    }

    /**
     * Hides the row, its icon and its label together, the same three views that onBelowMarshmallow
     * and hardwareAvailable switch.
     */
    override fun onNoFingerPrintHardwareFound() {

        findViewById<View>(R.id.homeDrawerMenu_touchIDView).visibility = View.GONE
        findViewById<ImageView>(R.id.homeDrawerMenu_touchIDIcon).visibility = View.GONE
        findViewById<TextView>(R.id.homeDrawerMenu_touchIDTV).visibility = View.GONE

    }

    override fun onNoFingerPrintRegistered() {

    }

    override fun onBelowMarshmallow() {

        findViewById<View>(R.id.homeDrawerMenu_touchIDView).visibility = View.GONE
        findViewById<ImageView>(R.id.homeDrawerMenu_touchIDIcon).visibility = View.GONE
        findViewById<TextView>(R.id.homeDrawerMenu_touchIDTV).visibility = View.GONE
    }

    /**
     * The row is shown only when the helper reports hardware and the device runs API 23 (M) or
     * later; otherwise all three views are hidden.
     */
    override fun hardwareAvailable(isAvailable: Boolean?) {

        if (isAvailable!! && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById<View>(R.id.homeDrawerMenu_touchIDView).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.homeDrawerMenu_touchIDIcon).visibility = View.VISIBLE
            findViewById<TextView>(R.id.homeDrawerMenu_touchIDTV).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.homeDrawerMenu_touchIDView).visibility = View.GONE
            findViewById<ImageView>(R.id.homeDrawerMenu_touchIDIcon).visibility = View.GONE
            findViewById<TextView>(R.id.homeDrawerMenu_touchIDTV).visibility = View.GONE
        }
    }

    override fun onAuthSuccess(cryptoObject: FingerprintManagerCompat.CryptoObject?) {

    }

    override fun onAuthFailed(errorCode: Int, errorMessage: String?) {
    }

    override fun onResume() {
        super.onResume()
        // Builds and starts a helper only if none exists; an existing helper is not restarted
        // here.
        if (null == mFingerPrintAuthHelper) {
            mFingerPrintAuthHelper = FingerPrintAuthHelper.getHelper(AppClass.ctx, this)
            mFingerPrintAuthHelper?.startAuth()
        }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with register in onStart, so the @Subscribe methods below receive events only
        // while the activity is started.
        EventBus.getDefault().unregister(this)
        if (null != mFingerPrintAuthHelper) mFingerPrintAuthHelper?.stopAuth()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (null != mFingerPrintAuthHelper) mFingerPrintAuthHelper?.stopAuth()
    }

    override fun onStart() {
        // Registered before super.onStart so the subscriptions are active as the activity becomes
        // visible.
        EventBus.getDefault().register(this)
        super.onStart()
    }

    @Subscribe
    fun onGetInsufficientBalanceFunction(insufficientBalanceModel: InsufficientBalanceModel) {
        // When the flag is false the event is ignored entirely, and the progress dialog is left as
        // it is.
        if (insufficientBalanceModel.shouldShowBottomsheet) {
            Util.ProgressDialog.dismiss()
            HomeController.get().showInsuffcientBalanceBottomsheet(
                supportFragmentManager,
                insufficientBalanceModel
            )
        }


    }

    @Subscribe
    fun onGetLogoutFunction(logoutModel: LogoutModel) {
        if (logoutModel.isWantLogout) {
            // Nothing is cleared until the user confirms the single-option dialog. Then
            // preferences and session are cleared before AuthenticationActivity starts and this
            // activity finishes.
            Applog.toastDialogWithOneOption(logoutModel.errorMsg, object : Callback<String> {
                override fun invoke(str: String) {
                    Util.ProgressDialog.dismiss()

                    AppClass.appComponent.sharePrefMgr.clearPrefs()
                    AppClass.appComponent.sessionData.clearSessionData()
                    this@HomeActivity.startActivity(Intent(this@HomeActivity, AuthenticationActivity::class.java))
                    this@HomeActivity.finish()
                }
            })
        }
    }


    @Subscribe
    fun onFirebaseEventFunction(firebaseEventModel: FirebaseEventModel) {

        // Any exception in this block is swallowed, so a failing event is dropped silently rather
        // than affecting the calling code.
        try {

            // A null login_id makes the non-null assertion throw, so the catch below drops the
            // whole event and nothing is logged.
            if (firebaseEventModel.login_id?.isNotEmpty()!!)
                // Mutates the event object itself. replaceFirst swaps the first occurrence
                // wherever it appears in the string, not only at the start.
                firebaseEventModel.login_id = firebaseEventModel.login_id?.replaceFirst("03", "14")

            val bundle = Bundle()
            bundle.putString(Constant.FirebaseEventsLogKeys.ACTION_NAME, firebaseEventModel.action_name)
            bundle.putString(Constant.FirebaseEventsLogKeys.MESSAGE, firebaseEventModel.FBMessage)
            bundle.putString(Constant.FirebaseEventsLogKeys.LOGIN_ID_FIREBASE, firebaseEventModel.login_id)
            bundle.putString(Constant.FirebaseEventsLogKeys.REQUEST_ACTION, firebaseEventModel.request_action)
            bundle.putString(Constant.FirebaseEventsLogKeys.SUB_ACTION, firebaseEventModel.sub_action)
            // success is the only fixed key left out when it is empty; the other fixed keys are
            // written even when their values are null.
            if (!firebaseEventModel.success.isNullOrEmpty())
                bundle.putString(Constant.FirebaseEventsLogKeys.isSuccess, firebaseEventModel.success)
            // Each holder adds attr1 as key and attr2 as value. A repeated key, or one equal to a
            // fixed key above, overwrites the earlier value because Bundle keeps the last
            // putString.
            for (i in firebaseEventModel.genericDataHolder ?: listOf<GenericDataHolder>())
                bundle.putString(i.attr1, i.attr2)
            // Uses the same HMS-only test as the agent locator, so exactly one of HiAnalytics or
            // FirebaseAnalytics receives each event. A null or empty action name is sent as
            // "action_not_found".
            if (HmsGmsUtil.isHmsAvailable(AppClass.ctx) && !HmsGmsUtil.isGmsAvailable(AppClass.ctx)) {
                HiAnalytics.getInstance(this).onEvent(if (!firebaseEventModel.action_name.isNullOrEmpty()) firebaseEventModel.action_name!! else "action_not_found", bundle)
            } else
                FirebaseAnalytics.getInstance(this).logEvent(if (!firebaseEventModel.action_name.isNullOrEmpty()) firebaseEventModel.action_name!! else "action_not_found", bundle)

            // The Facebook bundle leaves out empty message, request action, sub action and success
            // values, unlike the analytics bundle above.
            if (Constant.IS_FACEBOOK_EVENT_ENABLE) {
                val logger = AppEventsLogger.newLogger(context)
                val bundleFacebook = Bundle()
                bundleFacebook.putString(Constant.FirebaseEventsLogKeys.ACTION_NAME, firebaseEventModel.action_name)
                if (!firebaseEventModel.FBMessage.isNullOrEmpty())
                    bundleFacebook.putString(Constant.FirebaseEventsLogKeys.MESSAGE, firebaseEventModel.FBMessage)
                bundleFacebook.putString(Constant.FirebaseEventsLogKeys.LOGIN_ID_FIREBASE, firebaseEventModel.login_id)
                if (!firebaseEventModel.request_action.isNullOrEmpty())
                    bundleFacebook.putString(Constant.FirebaseEventsLogKeys.REQUEST_ACTION, firebaseEventModel.request_action)
                if (!firebaseEventModel.sub_action.isNullOrEmpty())
                    bundleFacebook.putString(Constant.FirebaseEventsLogKeys.SUB_ACTION, firebaseEventModel.sub_action)
                if (!firebaseEventModel.success.isNullOrEmpty())
                    bundleFacebook.putString(Constant.FirebaseEventsLogKeys.isSuccess, firebaseEventModel.success)
                for (i in firebaseEventModel.genericDataHolder ?: listOf<GenericDataHolder>())
                    bundleFacebook.putString(i.attr1, i.attr2)
                // Unlike the analytics call, there is no fallback name here. A null action_name
                // throws and is caught, so the analytics event is already sent while the Facebook
                // one is skipped.
                logger.logEvent(firebaseEventModel.action_name!!, bundleFacebook)
            }

        } catch (e: Exception) {
        }
    }


    @Subscribe
    fun onInternetError(networkError: NetworkError) {
        // Passes the failed request on to the bottom sheet, tagged with this activity's class
        // name.
        HomeController.get().showBottomSheet(
            HomeActivity::class.java.name,
            supportFragmentManager, networkError.request
        )
    }

    override fun internetConnectionErrorCallBack(request: Request) {


    }


    /**
     * Whatever invoice, message or status arrives, the only effect is one back navigation through
     * HomeController.
     */
    fun javascriptCallFinished(invoiceId: String, msg: String, status: String) {
        HomeController.get().back()
    }

    /**
     * Called in onCreate before setContentView, so the layout is inflated with English resources
     * whatever the device locale is.
     */
    fun changeLanguage(){

        val metrics = resources.displayMetrics
        val conf = resources.configuration
        conf.setLocale(Locale("en"))
        resources.updateConfiguration(conf, metrics)

    }

}
