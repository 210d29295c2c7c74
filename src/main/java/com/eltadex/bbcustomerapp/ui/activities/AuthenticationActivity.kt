/*
 * Hosts the authentication screens and the pre-login drawer menu, and starts scan-to-pay for users
 * who already have a stored session. onCreate secures the window if configured, forces the English
 * locale, binds the layout and initializes AuthController. It then starts an asynchronous
 * install-referrer lookup and chooses the first screen from the stored SESSION_ID. Drawer items,
 * back presses and payment results all route through AuthController. onQuickPayClick builds a
 * card, QRScanCall configures the payment SDK and passes this activity as its callback, and
 * onSuccess hands the result on through sessionData. EventBus handlers run only between onStart
 * and onStop.
 */
package com.eltadex.bbcustomerapp.ui.activities

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.constant.Constant
import com.eltadex.bbcustomerapp.constant.Constant.FirebaseEventsLogKeys
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.databinding.ActivityAuthenticationBinding
import com.eltadex.bbcustomerapp.datasource.local.SessionData
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.model.LogoutModel
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.FirebaseEventModel
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.CardDetail
import com.eltadex.bbcustomerapp.ui.bottom_sheets.InternetConnectionError
import com.eltadex.bbcustomerapp.ui.fragments.authentication.CreateAccountSuccess
import com.eltadex.bbcustomerapp.ui.fragments.authentication.CreatePin
import com.eltadex.bbcustomerapp.ui.fragments.authentication.Login
import com.eltadex.bbcustomerapp.ui.fragments.authentication.SetPin
import com.eltadex.bbcustomerapp.ui.fragments.otp.OTP
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.HmsGmsUtil
import com.eltadex.bbcustomerapp.util.Util
import com.eltadex.bbcustomerapp.util.Validator
import com.huawei.hms.analytics.HiAnalytics
import com.huawei.hms.analytics.HiAnalyticsInstance
import com.pelvinex.mvisa.sdk.MVisaSDK
import com.pelvinex.mvisa.sdk.MVisaSDKImpl
import com.pelvinex.mvisa.sdk.activities.BasePayMerchantActivity
import com.pelvinex.mvisa.sdk.callback.ResponseCallback
import com.pelvinex.mvisa.sdk.models.facade.CardDetails
import com.pelvinex.mvisa.sdk.models.facade.MVisaConfig
import com.pelvinex.mvisa.sdk.models.facade.MVisaErrorObject
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantRequest
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantResponse

import java.net.URLDecoder
import java.util.Locale

import network_error.NetworkError

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Implements the payment SDK's response callback, so QRScanCall can pass this activity to
 * payMerchant. Also implements the bottom sheet's connection-error interface.
 */
@Suppress("UNCHECKED_CAST", "RECEIVER_NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")

class AuthenticationActivity : AppCompatActivity(),
    ResponseCallback<PayMerchantResponse, MVisaErrorObject, BasePayMerchantActivity>,
    InternetConnectionError.InternetConnectionErrorInterface {

    /**
     * Splits a query string on "&" and each pair at its first "=", then URL-decodes both sides as
     * UTF-8. For example, "utm_source=a%20b&utm_medium=x" gives {utm_source="a b", utm_medium="x"}
     * in input order. A repeated key keeps its last value, and a value that contains "=" is kept
     * whole.
     */
    fun getHashMapFromQuery(query : String) : Map<String, String> {
        try {
            val query_pairs: MutableMap<String, String> = LinkedHashMap()
            // Trailing empty pieces are dropped, so "a=1&" yields one pair. An empty query yields
            // no pairs and so an empty map.
            val pairs = query.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (pair in pairs) {
                // indexOf returns -1 for a pair without "=", and substring(0, -1) then throws. The
                // catch below then returns an empty map, which also discards pairs already parsed.
                val idx = pair.indexOf("=")
                query_pairs[URLDecoder.decode(pair.substring(0, idx), "UTF-8")] =
                    URLDecoder.decode(pair.substring(idx + 1), "UTF-8")
            }
            return query_pairs
        }
        catch (e : Exception) {
            e.printStackTrace()
        }
        // Reached only after an exception, so callers see an empty map rather than a partial one.
        return mutableMapOf()
    }

    /**
     * Assigned in onCreate by setContentView; it must not be read before then.
     */
    lateinit var authenticationActivityBinding: ActivityAuthenticationBinding

    /**
     * Set to this in onCreate. QRScanCall, setUpPayMerchantRequestObject and the analytics handler
     * dereference it with !!, so they depend on onCreate having run.
     */
    var context: FragmentActivity? = null
    /**
     * Taken from the app component when the activity is constructed. It holds the promo text and
     * link read by addListeners, and the payment response written by onSuccess.
     */
    var sessionData: SessionData = AppClass.appComponent.sessionData
    /**
     * Filled by initViews with the five drawer items; toggleMenuSelection clears the background of
     * every view in it.
     */
    private lateinit var menusView: MutableList<View>

    /**
     * Built in onCreate. The setup callback reads installReferrer from this same client once the
     * connection reports OK.
     */
    private lateinit var referrerClient : InstallReferrerClient

    override fun onCreate(savedInstanceState: Bundle?) {
        // The screens take their data from their factories, which the system does not save, so a
        // recreated activity starts again from its first screen instead of restoring them.
        super.onCreate(null)
        addWindowFlagsForScreenShot()
        // Runs before setContentView, so the layout is inflated with resources resolved for the
        // English locale.
        changeLanguage()
        authenticationActivityBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_authentication)
        // Exposes this activity to the layout's binding variable, so binding expressions can call
        // its public methods.
        authenticationActivityBinding.setActivity(this)
        context = this@AuthenticationActivity
        // Must run before any other AuthController call in this class; every screen change below
        // goes through AuthController.get().
        AuthController.get().initialize(this)
        // Runs after setContentView because findViewById needs the inflated layout.
        initViews()
        addListeners()


        try {
            // The campaign keys are checked in this order; only utm_medium has an effect beyond
            // building the text.
            val listOfParams = arrayOf("utm_campaign", "utm_source", "utm_medium", "utm_term", "utm_content")

            // startConnection is asynchronous, so the callback may arrive after the first screen
            // below has already been shown.
            referrerClient = InstallReferrerClient.newBuilder(this).build();
            referrerClient?.startConnection(object : InstallReferrerStateListener {
                @SuppressLint("SwitchIntDef")
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    when (responseCode) {
                        InstallReferrerClient.InstallReferrerResponse.OK -> {
                            // Connection established.
                            try {
                                val response: ReferrerDetails = referrerClient.installReferrer
                                val referrerUrl = response.installReferrer!!
                                val referrerClickTime = response.referrerClickTimestampSeconds
                                val appInstallTime = response.installBeginTimestampSeconds
                                // Only a non-empty referrer string is parsed; otherwise nothing is
                                // stored.
                                if(!referrerUrl.isNullOrEmpty()) {
                                    val queryParams = getHashMapFromQuery(referrerUrl)
                                    if(queryParams.isNotEmpty()) {
                                        var fullText = ""
                                        listOfParams.forEach {
                                            val value = queryParams[it]
                                            if (value != null) {
                                                val param = it + "  " + value
                                                fullText += " " + param
                                                // The prefix check ignores case. When a value such
                                                // as PREFIX_AB12 matches, the prefix is removed and
                                                // the remaining AB12 is saved under REFERRER_CODE
                                                // for later use.
                                                if(it == "utm_medium" && value.startsWith("KONNECT_", true)) {
                                                    val referrer_code = value.replace("KONNECT_", "")
                                                    AppClass.appComponent.sharePrefMgr.putString("REFERRER_CODE", referrer_code)
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                // Any failure while reading or parsing the referrer, including a
                                // null referrer string, ends here with a toast and stores nothing.
                                Applog.toast("referrer not found")
                            }
                        }
                        // This code and the one below are only logged; any other response code
                        // matches no branch and is ignored.
                        InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                            Applog.d("referrerInfo", "API not available on the current Play Store app")
                        }
                        InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                            Applog.d("referrerInfo", "Connection could not be established")
                        }
                    }
                }

                // Nothing is done on disconnect, and no reconnection is attempted.
                override fun onInstallReferrerServiceDisconnected() {
                }
            })
        }
        catch (e : Exception) {
            // Catches failures from building or starting the client, so they cannot stop onCreate;
            // the screen selection below still runs.
            e.printStackTrace()
        }

        // With no stored session id, the mobile number screen opens and receives this class name
        // as its source. Otherwise the login screen opens.
        val sessionId = AppClass.appComponent.sharePrefMgr.getString("SESSION_ID","")
        if(sessionId.isNullOrEmpty()) {
            AuthController.get().showMobileNumberAuth(AuthenticationActivity::class.java.name)
        }
        else {
            AuthController.get().showLogin()
        }

    }

    private fun initViews() {
        // Lists the selectable drawer items so toggleMenuSelection can reset all of them before
        // highlighting one.
        menusView = mutableListOf(findViewById(R.id.authDrawerMenu_loginView),
            findViewById(R.id.authDrawerMenu_agentLocatorView),
            findViewById(R.id.authDrawerMenu_supportView),
            findViewById(R.id.authDrawerMenu_discountView),
            findViewById(R.id.authDrawerMenu_faqView)
        )
    }

    private fun addListeners() {
        // Installs the drawer toggle first; the click handlers below only open or close the same
        // DrawerLayout.
        addActionBarToggle()
        findViewById<ImageView>(R.id.menuIV).setOnClickListener {
            findViewById<DrawerLayout>(R.id.auth_drawerLayout).openDrawer(GravityCompat.START)
        }
        findViewById<ImageView>(R.id.authDrawerMenu_BackIV).setOnClickListener {
            findViewById<DrawerLayout>(R.id.auth_drawerLayout).closeDrawer(GravityCompat.START)
        }

        // This is the only drawer item that updates the selected-item highlight.
        findViewById<View>(R.id.authDrawerMenu_loginView).setOnClickListener {
            AuthController.get().showLogin()
            toggleMenuSelection(it)
            findViewById<DrawerLayout>(R.id.auth_drawerLayout).closeDrawer(GravityCompat.START)
        }

        findViewById<View>(R.id.authDrawerMenu_agentLocatorView).setOnClickListener {
            // The Huawei locator is used only when Huawei services are present and Google services
            // are absent. Every other combination uses the default locator, the same rule the
            // analytics handler applies.
            if (HmsGmsUtil.isHmsAvailable(AppClass.ctx) && !HmsGmsUtil.isGmsAvailable(
                    AppClass.ctx)) {
                AuthController.get().showAgentLocatorHuawei()
            } else {
                AuthController.get().showAgentLocator()
            }
            findViewById<DrawerLayout>(R.id.auth_drawerLayout).closeDrawer(GravityCompat.START)
        }

        findViewById<View>(R.id.authDrawerMenu_supportView).setOnClickListener {
            AuthController.get().showCustomerSupport()
            findViewById<DrawerLayout>(R.id.auth_drawerLayout).closeDrawer(GravityCompat.START)
        }

        findViewById<View>(R.id.authDrawerMenu_discountView).setOnClickListener {
            AuthController.get().showDiscountAndVoucher()
            findViewById<DrawerLayout>(R.id.auth_drawerLayout).closeDrawer(GravityCompat.START)
        }

        findViewById<View>(R.id.authDrawerMenu_faqView).setOnClickListener {
            AuthController.get().showFrequentlyAskQs()
            findViewById<DrawerLayout>(R.id.auth_drawerLayout).closeDrawer(GravityCompat.START)
        }
        // The promo row is shown only when both the text and the link are non-empty; otherwise it
        // is hidden.
        if(sessionData.promoText != "" && sessionData.promoLink != "") {
            findViewById<TextView>(R.id.txtPromoText).text = sessionData.promoText
            findViewById<LinearLayout>(R.id.layoutPromoText).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layoutPromoText).setOnClickListener {
                // The link is read again at click time, so a click opens the browser only if
                // sessionData still holds a non-empty link.
                if(sessionData.promoLink != "") {
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(sessionData.promoLink))
                    startActivity(browserIntent)
                }
            }
        }
        else {
            findViewById<LinearLayout>(R.id.layoutPromoText).visibility = View.GONE
        }
    }

    /**
     * The response is stored before the confirm screen is shown, so that screen can read it from
     * sessionData. The SDK's activity is finished if one was passed.
     */
    override fun onSuccess(result: BasePayMerchantActivity?, successResponse: PayMerchantResponse?) {
        sessionData.payMerchantResponse = successResponse
        result?.finish()
        AuthController.get().showQRPaymentConfirm()
    }

    /**
     * The SDK activity is closed only when the timeout carries an error message; otherwise it
     * stays open.
     */
    override fun onFlowTimeOut(basePayMerchantActivity: BasePayMerchantActivity?, errorObject: MVisaErrorObject?) {
        if (errorObject?.errorMessage != null) {
            basePayMerchantActivity?.finish()
        }
    }

    /**
     * Requires a stored session id. Its last four characters act as the card's last four digits,
     * for example "user1234" gives "1234". The currency code, network and nickname are fixed
     * values.
     */
    fun onQuickPayClick() {
        val sessionId = AppClass.appComponent.sharePrefMgr.getString("SESSION_ID","")
        if(!sessionId.isNullOrEmpty()) {
            val cardDetail = CardDetail()
            cardDetail.CURRENCY_CODE = "586"
            cardDetail.CARD_NUMBER_LAST_FOUR = sessionId?.let { it.substring(it.length - 4) }
            cardDetail.NETWORK_NAME = "HBL"
            cardDetail.CARD_NICK_NAME = "Konnect Account"

            QRScanCall(cardDetail)
        }
        else {
            Applog.toastDialog("Please login to Konnect App once to activate Scan to Pay")
        }
    }

    fun QRScanCall(cardDetail: CardDetail) {
        // The SDK instance is configured here on every call before payMerchant, so each scan uses
        // these colors and the single network logo.
        val mVisaSdk: MVisaSDK = MVisaSDKImpl.getInstance(context)
        val networkLogoList: MutableList<Drawable> = object : ArrayList<Drawable>() {
            init {
                add(
                    ContextCompat.getDrawable(context!!, R.drawable.mvisa_sdk_network_logo_visa_blue)!!
                )
            }
        }
        mVisaSdk.setConfiguration(
            MVisaConfig.Builder(context)
                .backgroundColor("#0A2E35")
                .actionButtonColor("#2896A1")
                .actionButtonActiveColor("#2896A1")
                .actionButtonFontColor("#FFFFFF")
                .fontColor("#FFFFFF")
                .networkLogoList(networkLogoList)
                .build()
        )
        // setUpPayMerchantRequestObject may return null after going back when the last four are
        // not numeric; payMerchant is then not called.
        val payMerchantRequest = setUpPayMerchantRequestObject(cardDetail) ?: return
        mVisaSdk.payMerchant(payMerchantRequest, this)
    }

    /**
     * Builds a request containing exactly one card, carrying the card's last four digits, art,
     * nickname, color, network and currency code.
     */
    private fun setUpPayMerchantRequestObject(cardDetail: CardDetail): PayMerchantRequest? {
        var cardDetailsPayMerchantArray: ArrayList<CardDetails>
        //Mandatory Parameters
        val cardDetails = CardDetails()
        // The last four must be numeric: "1234" passes, while "ab12" shows a toast, steps
        // AuthController back one screen and returns null.
        if(!Validator.isNumber(cardDetail.CARD_NUMBER_LAST_FOUR)) {
            Applog.toast("Invalid data is provided")
            AuthController.get().back()
            return null
        }
        cardDetails.setCardNumberLastFour(cardDetail.CARD_NUMBER_LAST_FOUR)
        cardDetails.setCardArtImageLayer(
            ContextCompat.getDrawable(
                context!!,
                R.mipmap.card
            ))
        cardDetails.setCardNickName(cardDetail.CARD_NICK_NAME)
        cardDetails.setCardArtColor(Color.parseColor("#008269"))
        cardDetails.setNetworkName(cardDetail.NETWORK_NAME)
        cardDetailsPayMerchantArray = ArrayList()
        cardDetailsPayMerchantArray.add(cardDetails)
        val payMerchantRequest = PayMerchantRequest()
        payMerchantRequest.setCurrencyCode(cardDetail.CURRENCY_CODE)
        payMerchantRequest.setCardDetails(cardDetailsPayMerchantArray)

        return payMerchantRequest
    }

    private fun addActionBarToggle() {

        // The anonymous subclass is used as-is, with no overrides. It links the toolbar's
        // navigation icon to the drawer.
        val toggle = object : ActionBarDrawerToggle(this, findViewById<DrawerLayout>(R.id.auth_drawerLayout), this.findViewById<View>(
            R.id.toolbarInclude).findViewById<Toolbar>(R.id.auth_toolBar), R.string.open, R.string.close) {}
        // The lock mode is chosen once, at setup. It is locked open only if the Login fragment is
        // visible at that moment, and locked closed otherwise.
        val fragment = supportFragmentManager.findFragmentByTag(Login::class.java.name)
        if(fragment != null && fragment.isVisible) {
            findViewById<DrawerLayout>(R.id.auth_drawerLayout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN)
        }
        else {
            findViewById<DrawerLayout>(R.id.auth_drawerLayout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
        // The toggle must be registered as a listener so its indicator follows the drawer's open
        // and close events.
        findViewById<DrawerLayout>(R.id.auth_drawerLayout).addDrawerListener(toggle)
        // Matches the toolbar indicator to the drawer's current state after registration.
        toggle.syncState()
    }

    private fun toggleMenuSelection(selectedView: View) {
        // Clears every listed item before highlighting the chosen one, so at most one item shows
        // the selected background.
        menusView.forEach { it.background = null }
        selectedView.background = ContextCompat.getDrawable(AppClass.ctx, R.drawable.menu_selected_view_bg)
    }


    override fun onBackPressed() {
        // The visible fragment decides what Back does. Each one is looked up by the class-name tag
        // it was added under.
        val otpFragment = supportFragmentManager.findFragmentByTag(OTP::class.java.name)
        val createPinFragment = supportFragmentManager.findFragmentByTag(CreatePin::class.java.name)
        val setPinFragment = supportFragmentManager.findFragmentByTag(SetPin::class.java.name)
        val welComeToKonnectFragment = supportFragmentManager.findFragmentByTag(
            CreateAccountSuccess::class.java.name)
        // Back is ignored on the OTP screen and the account-created screen.
        if((otpFragment != null && otpFragment.isVisible) || (welComeToKonnectFragment != null && welComeToKonnectFragment.isVisible)) {
            return
        }
        else if(createPinFragment != null && createPinFragment.isVisible) {
            // Back asks for confirmation. Only the "yes" result clears the whole back stack and
            // restarts at the mobile number screen; any other result leaves the screen as it is.
            Applog.toastDialog("Are you sure you want to leave? you're so close!", object: Callback<String> {
                override fun invoke(obj: String) {
                    when(obj) {
                        "yes" -> {
                            AuthController.get().backAll()
                            AuthController.get().showMobileNumberAuth(CreatePin::class.java.name)
                        }
                    }
                }
            }, "OK", "Cancel")
        }
        else if(setPinFragment != null && setPinFragment.isVisible) {
            // Same confirmation and restart as the PIN-creation branch, also passing the CreatePin
            // class name as the source.
            Applog.toastDialog("Are you sure you want to leave? you're so close!", object: Callback<String> {
                override fun invoke(obj: String) {
                    when(obj) {
                        "yes" -> {
                            AuthController.get().backAll()
                            AuthController.get().showMobileNumberAuth(CreatePin::class.java.name)
                        }
                    }
                }
            }, "OK", "Cancel")
        }
        else {
            // Default back handling runs first. Then, if the task's top activity is AppUpdate,
            // finishAffinity closes every activity in this task.
            super.onBackPressed()
            val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From M on, the top activity comes from appTasks; older versions use
                // getRunningTasks(1), which returns at most one task.
                val appTask = activityManager.appTasks
                if (appTask.isNotEmpty() && appTask[0].taskInfo.topActivity != null) {
                    val componentName = appTask[0].taskInfo.topActivity
                    if (componentName!!.className == AppUpdate::class.java.name) {
                        finishAffinity()
                    }
                }
            } else {

                val taskList = activityManager.getRunningTasks(1)
                if (taskList.isNotEmpty()) {
                    val componentName = taskList[0].topActivity
                    if (componentName!!.className == AppUpdate::class.java.name) {
                        finishAffinity()
                    }
                }
            }
        }
    }

    override fun onStart() {
        // Registration here is paired with unregistration in onStop. This keeps subscriptions
        // balanced, since EventBus rejects registering the same object twice, and limits event
        // delivery to the started state.
        EventBus.getDefault().register(this)
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    fun addWindowFlagsForScreenShot () {
        // FLAG_SECURE is only ever set here, never cleared, and only when the stored preference is
        // true.
        if(AppClass.appComponent.sharePrefMgr.getBoolean("IS_SCREEN_SHOT_DISABLE", false)) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
    }

    @Subscribe
    fun onGetLogoutFunctionFromAuth(logoutModel: LogoutModel) {
        // The dialog appears only when a logout is requested. Its single option dismisses the
        // shared progress dialog.
        if (logoutModel.isWantLogout) {
            Applog.toastDialogWithOneOption(
                logoutModel.errorMsg,
                object : Callback<String> {
                    override fun invoke(obj: String) {
                        Util.ProgressDialog.dismiss()
                    }
                }
            )
        }
    }

    @Subscribe
    fun onFirebaseEventFunction(firebaseEventModel: FirebaseEventModel) {
        try {
            // The first "03" in the login id is replaced before logging, for example "0312"
            // becomes "1412". A null login id throws here, and the catch below then drops the
            // whole event.
            if (firebaseEventModel.login_id!!.isNotEmpty()) {
                firebaseEventModel.login_id = firebaseEventModel.login_id!!
                    .replaceFirst("03", "14")
            }
            val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
            val hiAnalytics : HiAnalyticsInstance = HiAnalytics.getInstance(this)
            val bundle = Bundle()
            bundle.putString(FirebaseEventsLogKeys.ACTION_NAME, firebaseEventModel.action_name)
            bundle.putString(FirebaseEventsLogKeys.MESSAGE, firebaseEventModel.FBMessage)
            bundle.putString(FirebaseEventsLogKeys.LOGIN_ID_FIREBASE, firebaseEventModel.login_id)
            bundle.putString(
                FirebaseEventsLogKeys.REQUEST_ACTION,
                firebaseEventModel.request_action
            )
            bundle.putString(FirebaseEventsLogKeys.SUB_ACTION, firebaseEventModel.sub_action)
            // Every other field is added even when null, but success is added only when non-empty.
            if (!firebaseEventModel.success.isNullOrEmpty()) {
                bundle.putString(FirebaseEventsLogKeys.isSuccess, firebaseEventModel.success)
            }
            if (firebaseEventModel.genericDataHolder != null) {
                // Each holder entry adds one extra parameter, with attr1 as the key and attr2 as
                // the value; a repeated key keeps the last value.
                for (i in firebaseEventModel.genericDataHolder!!.indices) {
                    bundle.putString(
                        firebaseEventModel.genericDataHolder!![i].attr1,
                        firebaseEventModel.genericDataHolder!![i].attr2
                    )
                }
            }
            // Events go to Huawei analytics only when Huawei services are present without Google
            // services, and to Firebase otherwise. A missing action name is logged as
            // "action_not_found".
            if(HmsGmsUtil.isHmsAvailable(AppClass.ctx) && !HmsGmsUtil.isGmsAvailable(AppClass.ctx)) {
                if (!firebaseEventModel.action_name.isNullOrEmpty()) {
                    hiAnalytics.onEvent(firebaseEventModel.action_name, bundle)
                } else {
                    hiAnalytics.onEvent("action_not_found", bundle)

                }
            }
            else {
                if (!firebaseEventModel.action_name.isNullOrEmpty()) {
                    firebaseAnalytics.logEvent(firebaseEventModel.action_name, bundle)
                } else {
                    firebaseAnalytics.logEvent("action_not_found", bundle)

                }
            }



            // This is a second, separate bundle in which optional fields are left out when empty.
            // The non-null assertion at logEvent throws when the action name is null, but the
            // analytics event above has already been sent by then.
            if(Constant.IS_FACEBOOK_EVENT_ENABLE) {
                val fbLogger: AppEventsLogger = AppEventsLogger.newLogger(context)
                val params = Bundle()

                params.putString(FirebaseEventsLogKeys.ACTION_NAME, firebaseEventModel.action_name)

                if (!firebaseEventModel.FBMessage.isNullOrEmpty()) {
                    params.putString(FirebaseEventsLogKeys.MESSAGE, firebaseEventModel.FBMessage)
                }

                params.putString(FirebaseEventsLogKeys.LOGIN_ID_FIREBASE, firebaseEventModel.login_id)

                if (!firebaseEventModel.request_action.isNullOrEmpty()) {
                    params.putString(FirebaseEventsLogKeys.REQUEST_ACTION, firebaseEventModel.request_action)
                }

                if (!firebaseEventModel.sub_action.isNullOrEmpty()) {
                    params.putString(FirebaseEventsLogKeys.SUB_ACTION, firebaseEventModel.sub_action)
                }

                if (!firebaseEventModel.success.isNullOrEmpty()) {
                    params.putString(FirebaseEventsLogKeys.isSuccess, firebaseEventModel.success)
                }
                if (firebaseEventModel.genericDataHolder != null) {
                    for (i in firebaseEventModel.genericDataHolder!!.indices) {
                        params.putString(
                            firebaseEventModel.genericDataHolder!![i].attr1,
                            firebaseEventModel.genericDataHolder!![i].attr2
                        )
                    }
                }

                fbLogger.logEvent(firebaseEventModel.action_name!!, params)
            }

        } catch (e: Exception) {
            // Any failure stops further logging for this event and is only printed.
            e.printStackTrace()
        }
    }

    @Subscribe
    fun onInternetError(networkError: NetworkError) {
        // Passes the failed request to the bottom sheet shown through AuthController, with an
        // empty first argument.
        AuthController.get().showBottomSheet("", supportFragmentManager, networkError.request)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {

        // Touches that no view consumed are reported as unhandled.
        return false
    }

    fun changeLanguage() {
        val res: Resources = resources
        val dm = res.displayMetrics
        val conf = res.configuration
        // Overwrites the locale on the activity's resources configuration, so resource lookups
        // after this call use English.
        conf.setLocale(Locale("en"))
        res.updateConfiguration(conf, dm)
    }

    /**
     * Left empty, so this activity takes no action on the bottom sheet's connection-error
     * callback.
     */
    override fun internetConnectionErrorCallBack(request: Request) {

    }

}
