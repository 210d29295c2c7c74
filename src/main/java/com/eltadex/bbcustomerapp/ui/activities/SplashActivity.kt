/*
 * Runs the app's splash screen: it loads cached catalogue data into shared in-memory models, reads
 * an optional "action" query parameter from a deep-link intent, checks three permissions and then
 * sends a handshake request through SplashController. A successful response stores promo text and
 * link, a WhatsApp flag and app-update data, then routes to either the login or the update screen.
 * A failed response shows an indefinite snackbar that offers up to four retries. While the
 * activity is started it also receives EventBus events for network errors, SSL handshake failures
 * and analytics events, which it forwards to HiAnalytics or Firebase and optionally to the
 * Facebook logger.
 */
package com.eltadex.bbcustomerapp.ui.activities

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat

import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseActivity
import com.eltadex.bbcustomerapp.constant.Constant
import com.eltadex.bbcustomerapp.controller.SplashController
import com.eltadex.bbcustomerapp.datasource.local.SessionData
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.FirebaseEventModel
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.model.eventbus.SSLHandshakeFailModel
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.bottom_sheets.InternetConnectionError
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.HmsGmsUtil
import com.huawei.hms.analytics.HiAnalytics

import network_error.NetworkError

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

/**
 * The system creates activities with the no-argument constructor, so action starts as "" and is
 * only filled from the intent's data in onCreate. Implementing InternetConnectionErrorInterface
 * lets the network-error bottom sheet hand a failed request back through
 * internetConnectionErrorCallBack.
 */
class SplashActivity(var action: String = "") : BaseActivity(), EasyPermissions.PermissionCallbacks,
    InternetConnectionError.InternetConnectionErrorInterface {

    companion object {
        private const val TAG = "MainActivity"
        private const val WELCOME_MESSAGE_KEY = "welcome_message"
    }

    /**
     * It is set only in fail, so reading it before the first failed handshake throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var mSnackBar: Snackbar

    /**
     * It is only incremented, in fail. Failures one to four get a RETRY action (count goes 0→1 …
     * 3→4), and from the fifth failure on the snackbar shows with no action.
     */
    internal var retryCount: Int = 0

    lateinit var sessionData: SessionData


    override fun onCreate(savedInstanceState: Bundle?) {
        addWindowFlags()
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)
        val layout = findViewById<ConstraintLayout>(R.id.splashRootCL)
        resizeWindowHeight(layout)
        // The controller is bound to this activity before any of its navigation calls in the
        // handshake callbacks.
        SplashController.get().initialize(this)

        // Cached models are filled before the handshake starts, so the screens opened afterwards
        // can read them from memory.
        setSharedPrefDataAsSinglton()

        sessionData = AppClass.appComponent.sessionData

        // For an intent whose data has the query "action=recharge", action becomes "recharge". If
        // the parameter is missing, action becomes "".
        intent?.data?.let {
            action = it.getQueryParameter("action") ?: ""
        }
        // Only a non-empty value is written, so an empty or missing parameter leaves any action
        // already held in the session untouched.
        if (!action.isNullOrEmpty()){
            AppClass.appComponent.sessionData.action = action
        }

        HandShakeRequest()

    }


    /**
     * EasyPermissions calls this method again once every permission requested under code 101 is
     * granted, which is why requestPermissions below uses the same code.
     */
    @AfterPermissionGranted(101)
    fun HandShakeRequest() {
        val perms = arrayOf(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE
        )
        // INTERNET and ACCESS_NETWORK_STATE are normal permissions granted at install, so in
        // practice this check turns on READ_PHONE_STATE.
        if (EasyPermissions.hasPermissions(this, *perms)) {
            handShakeServiceCall(BodyParams.handShakeParam("HANDSHAKE", "PROCESS"))
        } else {
            EasyPermissions.requestPermissions(
                    this, getString(R.string.permission_splash),
                    101, *perms
            )
        }
    }


    /**
     * Any denial reported by EasyPermissions closes the splash, so the app cannot continue without
     * these permissions.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        this.finish()
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        // After the loop, showRationale holds the rationale flag for READ_PHONE_STATE. If
        // permissions is empty, it stays true.
        var showRationale = true
        for (permission in permissions) {
            showRationale =
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)
        }
        // Only the first result is checked. On denial the dialog handles it and EasyPermissions is
        // not told, so onPermissionsDenied is not reached from this branch. An empty result array,
        // as on a cancelled request, takes the forwarding branch.
        if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {

            toastDialog("Required Permission Denied", object : Callback<String> {
                override fun invoke(value: String) {
                    when (value) {
                        "yes" -> {
                            // When a rationale can still be shown, the system prompt can be raised
                            // again. Otherwise the controller opens its app-details screen and the
                            // splash closes.
                            if (showRationale) {
                                HandShakeRequest()
                            } else {
                                SplashController.get().appDetailsActivity()
                                this@SplashActivity.finish()
                            }
                        }
                        "no" -> this@SplashActivity.finish()
                    }
                }
            }, "Allow", "Deny")
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            // Forward results to EasyPermissions
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)

        }
    }


    private fun handShakeServiceCall(requestParam: Request) {
        SplashController.get().callHandShake(requestParam, object :
                ServiceListner {
            override fun success(body: Response?) {
                // Any exception in this block is printed, and login is opened.
                try {
                    // Only the first data1 entry is used: its dataKey becomes promoText and its
                    // dataValueString becomes promoLink.
                    if (!body!!.body!!.data1.isNullOrEmpty()) {
                        sessionData.promoText = body.body!!.data1!![0]!!.dataKey
                        sessionData.promoLink = body.body!!.data1!![0]!!.dataValueString
                    }
                    if (body!!.body!!.showWhatsappIcon != null) {
                        AppClass.appComponent.sharePrefMgr.putString(
                                "SHOW_WHATSAPP_ICON",
                                body.body!!.showWhatsappIcon
                        )
                    }
                    // Once the installed versionName equals the stored offered version, the
                    // soft-update counter and the stored version are cleared. For example, with
                    // installed "2.1" and stored "2.1", the counter resets to "0" and the stored
                    // version to "".
                    val pInfo = AppClass.ctx.packageManager.getPackageInfo(AppClass.ctx.packageName, 0);
                    if (pInfo.versionName.equals(AppClass.appComponent.sharePrefMgr.getString("APP_UPDATE_VERSION", ""))) {
                        AppClass.appComponent.sharePrefMgr.putString("SOFT_UPDATE_COUNT", "0")
                        AppClass.appComponent.sharePrefMgr.putString("APP_UPDATE_VERSION", "")
                    }

                    if (body!!.body!!.appUpdate != null) {
                        AppClass.appComponent.appUpdateResponse.appUpdateData = body.body!!.appUpdate!!.appUpdateData!!
                        AppClass.appComponent.appUpdateResponse.SOFT_UPDATE_COUNT = body.body!!.appUpdate!!.SOFT_UPDATE_COUNT
                        // The offered version is recorded only when none is stored, so the counter
                        // stays tied to one offered version until the check above clears it.
                        if (AppClass.appComponent.sharePrefMgr.getString("APP_UPDATE_VERSION", "").equals("")) {
                            AppClass.appComponent.sharePrefMgr.putString("APP_UPDATE_VERSION", body.body!!.appUpdate!!.appUpdateData!!.APP_VERSION)
                        }
                        // The stored counter is compared with the server's limit. Stored "3"
                        // against a limit of 3 opens login, and stored "1" opens the update
                        // screen. A non-numeric value throws NumberFormatException, which the
                        // catch turns into login.
                        if (AppClass.appComponent.sharePrefMgr.getString("SOFT_UPDATE_COUNT", "0")!!.toInt() >= AppClass.appComponent.appUpdateResponse.SOFT_UPDATE_COUNT!!.toInt()) {
                            SplashController.get().showLogin()
                        } else {
                            SplashController.get().showAppUpdate()
                        }
                    } else {
                        SplashController.get().showLogin()
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    SplashController.get().showLogin()
                }

            }

            override fun fail(body: ResponseHeader?) {
                // The progress bar is hidden so the snackbar message stands alone. Retrying makes
                // it visible again.
                val pb: ProgressBar = this@SplashActivity.findViewById(R.id.circular_progress_bar)
                pb.setVisibility(View.GONE)
                // body!! throws if the failure arrives with no header.
                mSnackBar = Snackbar.make(findViewById(R.id.splashRootCL), body!!.ResponseMessage, Snackbar.LENGTH_INDEFINITE)
                if (retryCount < 4) {
                    retryCount++
                    val accentColor =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) getColor(R.color.white) else resources.getColor(
                                    R.color.white
                            )
                    mSnackBar.setActionTextColor(accentColor)
                    // A retry goes back through HandShakeRequest, so permissions are checked again
                    // before a new handshake is sent.
                    mSnackBar.setAction("RETRY", object : View.OnClickListener {
                        override fun onClick(view: View) {
                            val pb: ProgressBar = this@SplashActivity.findViewById(R.id.circular_progress_bar)
                            pb.setVisibility(View.VISIBLE)
                            HandShakeRequest()
                        }
                    })

                }
                mSnackBar.show()
                Applog.toastDialog(body.ResponseMessage)

            }

        })
    }

    /**
     * lastLocation delivers null when no fix is cached. In that case the lat and lng stored in the
     * session are left as they were.
     */
    private fun getUserCurrentLocation() {
        val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context!!)
        fusedLocationProviderClient.lastLocation.addOnSuccessListener(OnSuccessListener<Location> { location ->
            if (location != null) {
                sessionData.lat = location.latitude.toString()
                sessionData.lng = location.longitude.toString()
            }
        })
    }

    override fun onStart() {
        // Registering in onStart and unregistering in onStop means this activity receives events
        // only while it is started. Events posted while it is stopped do not reach it.
        EventBus.getDefault().register(this)
        super.onStart()
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * The failed request is passed on so the bottom sheet can return it through
     * internetConnectionErrorCallBack for a direct resend.
     */
    @Subscribe()
    fun onInternetError(networkError: NetworkError) {
        SplashController.get()
            .showBottomSheet(SplashActivity::class.java.name, this.supportFragmentManager, networkError.request)
    }

    /**
     * This is an overload of onInternetError. EventBus picks the handler by parameter type, so an
     * SSLHandshakeFailModel restarts the whole handshake, permission check included.
     */
    @Subscribe()
    fun onInternetError(model: SSLHandshakeFailModel) {
        HandShakeRequest()
    }

    @Subscribe()
    fun onFirebaseEventFunction(firebaseEventModel: FirebaseEventModel) {
        // Every exception here is swallowed, so a failure while building or logging an analytics
        // event never interrupts the splash flow.
        try {
            val bundle = Bundle()
            bundle.putString(Constant.FirebaseEventsLogKeys.ACTION_NAME, firebaseEventModel.action_name)
            bundle.putString(Constant.FirebaseEventsLogKeys.MESSAGE, firebaseEventModel.FBMessage)
            bundle.putString(Constant.FirebaseEventsLogKeys.LOGIN_ID_FIREBASE, firebaseEventModel.login_id)
            bundle.putString(Constant.FirebaseEventsLogKeys.REQUEST_ACTION, firebaseEventModel.request_action)
            bundle.putString(Constant.FirebaseEventsLogKeys.SUB_ACTION, firebaseEventModel.sub_action)
            if (!firebaseEventModel.success.isNullOrEmpty()) {
                bundle.putString(Constant.FirebaseEventsLogKeys.isSuccess, firebaseEventModel.success)
            }
            // Each genericDataHolder entry adds attr1 as a key with attr2 as its value. A repeated
            // key, including one of the fixed keys above, overwrites the earlier value.
            for (i in firebaseEventModel.genericDataHolder ?: listOf()) {
                bundle.putString(i.attr1, i.attr2)
            }

            // HiAnalytics is used only when HMS is present and GMS is absent. Devices with both
            // services, or with neither, log to Firebase.
            if (HmsGmsUtil.isHmsAvailable(AppClass.ctx) && !HmsGmsUtil.isGmsAvailable(AppClass.ctx)) {
                val instance = HiAnalytics.getInstance(this)
                // An event with an empty or null action name is still logged, under the name
                // "action_not_found".
                if (!firebaseEventModel.action_name.isNullOrEmpty()) {
                    instance.onEvent(
                            firebaseEventModel.action_name!!,
                            bundle
                    )
                } else {
                    instance.onEvent(
                            "action_not_found",
                            bundle
                    )
                }

            } else {
                val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(this)
                if (!firebaseEventModel.action_name.isNullOrEmpty()) {
                    firebaseAnalytics.logEvent(
                            firebaseEventModel.action_name!!
                            , bundle
                    )
                } else {
                    firebaseAnalytics.logEvent(
                            "action_not_found"
                            , bundle
                    )
                }

            }

            // Unlike the first bundle, this one omits empty optional fields. A null action_name
            // makes the !! below throw into the outer catch, so no Facebook event is sent, after
            // the Firebase or HiAnalytics event has already been logged.
            if (Constant.IS_FACEBOOK_EVENT_ENABLE) {
                val fbLogger = AppEventsLogger.newLogger(context)
                val fbBundle = Bundle()
                fbBundle.putString(Constant.FirebaseEventsLogKeys.ACTION_NAME, firebaseEventModel.action_name)
                if (!firebaseEventModel.FBMessage.isNullOrEmpty()) {
                    fbBundle.putString(Constant.FirebaseEventsLogKeys.MESSAGE, firebaseEventModel.FBMessage)
                }
                fbBundle.putString(Constant.FirebaseEventsLogKeys.LOGIN_ID_FIREBASE, firebaseEventModel.login_id)
                if (!firebaseEventModel.request_action.isNullOrEmpty()) {
                    fbBundle.putString(Constant.FirebaseEventsLogKeys.REQUEST_ACTION, firebaseEventModel.request_action)
                }
                if (!firebaseEventModel.sub_action.isNullOrEmpty()) {
                    fbBundle.putString(Constant.FirebaseEventsLogKeys.SUB_ACTION, firebaseEventModel.sub_action)
                }
                if (!firebaseEventModel.success.isNullOrEmpty()) {
                    fbBundle.putString(Constant.FirebaseEventsLogKeys.isSuccess, firebaseEventModel.success)
                }
                for (i in firebaseEventModel.genericDataHolder ?: listOf()) {
                    fbBundle.putString(i.attr1, i.attr2)
                }
                fbLogger.logEvent(firebaseEventModel.action_name!!, fbBundle)
            }

        } catch (e: Exception) {

        }
    }

    /**
     * Each cached shared-preference entry is copied into its in-memory model, and keys that are
     * absent leave their model unchanged. DEFAULT_BUNDLE feeds two models: its bundleCompany
     * always, and its data1 as telcoOperators only when data1 is non-empty.
     */
    internal fun setSharedPrefDataAsSinglton() {
        if (AppClass.appComponent.sharePrefMgr.getData("LIFESTYLE") != null) {
            AppClass.appComponent.cacheLifeStyleModel.lifeStyleList =
                    AppClass.appComponent.sharePrefMgr.getData("LIFESTYLE")?.lifeStyleList
        }
        if (AppClass.appComponent.sharePrefMgr.getData("MOBILE_RECHARGE") != null) {
            AppClass.appComponent.mobileRechargesModel.billCompanies2 =
                    AppClass.appComponent.sharePrefMgr.getData("MOBILE_RECHARGE")?.billCompanies2
        }
        if (AppClass.appComponent.sharePrefMgr.getData("DEFAULT_BUNDLE") != null) {
            AppClass.appComponent.defaultBundleMobileRechargeModel.bundleCompany =
                    AppClass.appComponent.sharePrefMgr.getData("DEFAULT_BUNDLE")?.bundleCompany
        }
        if (AppClass.appComponent.sharePrefMgr.getData("DEFAULT_BUNDLE") != null) {
            val defaultBundle = AppClass.appComponent.sharePrefMgr.getData("DEFAULT_BUNDLE")
            if (!defaultBundle?.data1.isNullOrEmpty()) {
                AppClass.appComponent.telcoOperatorModel.telcoOperators =
                        defaultBundle?.data1
            }
        }
        if (AppClass.appComponent.sharePrefMgr.getData("BUNDLES") != null) {
            AppClass.appComponent.bundlesMobileRechargeModel.bundleCompany =
                    AppClass.appComponent.sharePrefMgr.getData("BUNDLES")?.bundleCompany
        }
        if (AppClass.appComponent.sharePrefMgr.getData("MAKE_PAYMENT") != null) {
            AppClass.appComponent.makePaymentsModel.billCompanies2 =
                    AppClass.appComponent.sharePrefMgr.getData("MAKE_PAYMENT")?.billCompanies2
        }
        if (AppClass.appComponent.sharePrefMgr.getData("PAY_BILLS") != null) {
            AppClass.appComponent.payBillsModel.billCompanies2 =
                    AppClass.appComponent.sharePrefMgr.getData("PAY_BILLS")?.billCompanies2
        }

    }

    /**
     * This resends the given request as it is, skipping the permission check in HandShakeRequest.
     */
    override fun internetConnectionErrorCallBack(request: Request) {
        handShakeServiceCall(request)
    }

    // Granted permissions re-run HandShakeRequest through @AfterPermissionGranted
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    }
}
