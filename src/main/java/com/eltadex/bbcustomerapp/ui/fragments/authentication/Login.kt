package com.eltadex.bbcustomerapp.ui.fragments.authentication

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.hardware.fingerprint.FingerprintManagerCompat

import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.constant.Constant
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.custom.OnSwipeTouchListener
import com.eltadex.bbcustomerapp.databinding.FrLoginBinding
import com.eltadex.bbcustomerapp.datasource.local.SessionData
import com.eltadex.bbcustomerapp.fingerprintauth.FingerPrintAuthCallback
import com.eltadex.bbcustomerapp.fingerprintauth.FingerPrintAuthHelper
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.FirebaseEventModel
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.CardDetail
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.model.bean.transfer_bean.CreateAccountTransferObject
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.activities.AuthenticationActivity
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.AsteriskPasswordTransformationMethod
import com.eltadex.bbcustomerapp.util.HmsGmsUtil
import com.eltadex.bbcustomerapp.util.RootUtil
import com.eltadex.bbcustomerapp.util.Validator
import com.huawei.hmf.tasks.OnFailureListener
import com.pelvinex.mvisa.sdk.MVisaSDKImpl
import com.pelvinex.mvisa.sdk.models.facade.CardDetails
import com.pelvinex.mvisa.sdk.models.facade.MVisaConfig
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantRequest

import java.util.ArrayList

import kotlinx.android.synthetic.main.fr_login.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements the EasyPermissions callbacks for the location request and FingerPrintAuthCallback,
 * so the fingerprint helper can report hardware state back to this screen's touch controls.
 */
class Login : BaseFragment(), EasyPermissions.PermissionCallbacks , FingerPrintAuthCallback {



    /**
     * EasyPermissions calls this with the permissions granted for request 101, and the perms list
     * is not checked, so the fetch starts for whatever subset was granted. Google's client is used
     * whenever GMS is present or HMS is absent, and Huawei's only when HMS is present without GMS.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (HmsGmsUtil.isHmsAvailable(AppClass.ctx)) {
            if (HmsGmsUtil.isGmsAvailable(AppClass.ctx))  {
                getUserCurrentLocation()
            } else {
                getUserCurrentLocationForHuawei()
            }
        }  else {
            getUserCurrentLocation()
        }
    }

    /**
     * Reads the cached last location from Google's fused provider, which does not request a new
     * fix. The success listener runs asynchronously, so SessionData lat and lng change some time
     * after this returns, and they keep their previous values when no location is cached.
     */
    private fun getUserCurrentLocation() {
        val fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())
        fusedLocationClient.lastLocation
            .addOnSuccessListener { location: Location? ->
                // Last known location may be null
                if (location != null) {
                    val latitude = location.latitude
                    val longitude = location.longitude
                    // Coordinates are stored as decimal strings; for example 12.5 and 77.25 become
                    // "12.5" and "77.25".
                    sessionData.lat = latitude.toString()
                    sessionData.lng = longitude.toString()

                }
            }
    }

    /**
     * Huawei counterpart of getUserCurrentLocation, used on devices with HMS but no GMS. It writes
     * the same two SessionData fields, and it only logs when no location is cached, the task
     * fails, or the client cannot be created.
     */
    private fun getUserCurrentLocationForHuawei() {
        try {
            val fusedLocationProviderClient = com.huawei.hms.location.LocationServices.getFusedLocationProviderClient(requireContext())
            fusedLocationProviderClient.lastLocation.addOnSuccessListener(object : com.huawei.hmf.tasks.OnSuccessListener<Location> {
                    override fun onSuccess(location: Location?) {
                        if (location == null) {
                            Applog.d("LocationLogin", "getLastLocation onSuccess location is null")
                            return
                        }
                        val latitude = location.latitude
                        val longitude = location.longitude
                        sessionData.lat = latitude.toString()
                        sessionData.lng = longitude.toString()

                    }
                }).addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(e: Exception) {
                        Applog.d("LocationLogin", "getLastLocation onFailure:" + e.message)
                    }
                })
        } catch (e: Exception) {
            Applog.d("LocationLogin", "getLastLocation exception:" + e.message)
        }
    }

    /**
     * EasyPermissions calls this method again once every permission in perms has been granted for
     * request code 101, so the annotation and the requestPermissions call below must use the same
     * number.
     */
    @AfterPermissionGranted(101)
    fun callLocationPermissions() {
        val perms =
            arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // The cast requires the fragment to be hosted by AuthenticationActivity; any other host
        // activity throws ClassCastException.
        if (EasyPermissions.hasPermissions(activity as AuthenticationActivity, *perms)) {
            if (HmsGmsUtil.isHmsAvailable(AppClass.ctx)) {
                if (HmsGmsUtil.isGmsAvailable(AppClass.ctx))  {
                    getUserCurrentLocation()
                } else {
                    getUserCurrentLocationForHuawei()
                }
            }  else {
                getUserCurrentLocation()
            }
        } else {
            // Shows the permission_splash rationale when the platform asks for one, then the
            // system dialog; the outcome arrives in onRequestPermissionsResult below.
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.permission_splash),
                101,
                *perms
            )
        }
    }

    /**
     * Chooses between a custom settings dialog and the normal EasyPermissions dispatch for every
     * permission result that reaches this fragment.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Both flags start true, so an empty permissions array skips the loop and counts as a
        // rationale for both permissions.
        var showRationaleLocationC = true
        var showRationaleLocationF = true
        // Each pass queries the same two permissions, so only the values from the last pass count.
        for (permission in permissions) {
            showRationaleLocationC =
                ActivityCompat.shouldShowRequestPermissionRationale(activity as AuthenticationActivity, Manifest.permission.ACCESS_COARSE_LOCATION)
            showRationaleLocationF =
                ActivityCompat.shouldShowRequestPermissionRationale(activity as AuthenticationActivity, Manifest.permission.ACCESS_FINE_LOCATION)

        }
        // True only when shouldShowRequestPermissionRationale is true for both coarse and fine
        // location, and the value is also saved under DO_NOT_ASK_AGAIN. For example, after the
        // user has denied once, the platform returns true for both, so the custom dialog below is
        // shown.
        var doNotAskAgain = if (showRationaleLocationC && showRationaleLocationF) {
            AppClass.appComponent.sharePrefMgr.putBoolean("DO_NOT_ASK_AGAIN", true)
            true
        } else {
            AppClass.appComponent.sharePrefMgr.putBoolean("DO_NOT_ASK_AGAIN", false)
            false
        }

        // The custom dialog runs instead of EasyPermissions, so the @AfterPermissionGranted
        // re-entry and the denial callback are skipped on this path. Only the first grant result
        // is checked, and an empty result array skips the dialog.
        if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED && doNotAskAgain) {
            // Choosing "yes" runs callLocationPermissions again, which asks for both permissions
            // once more; any other answer does nothing.
            toastDialog(
                "Please give Location Access from the settings section on your phone to access Lifestyle",
                object : Callback<String> {
                    override fun invoke(objOfDialogue: String) {
                        if (objOfDialogue == "yes") {
                            if (doNotAskAgain) {
                                callLocationPermissions()
                            } else {
                                Applog.d("Don't show again")
                            }
                        }
                    }
                },
                "Allow", "Deny"
            )
        } else {
            // Normal path: EasyPermissions routes the result to onPermissionsGranted or
            // onPermissionsDenied and to the @AfterPermissionGranted method.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            EasyPermissions.onRequestPermissionsResult(
                requestCode, permissions, grantResults, this)
        }
    }

    /**
     * Empty, so a denial leaves SessionData lat and lng unchanged.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {

    }

    /**
     * Whether the password is currently shown as plain text; only showPassword changes it.
     */
    private var isPasswordShow = false
    /**
     * Holds the session object returned by the app component when the fragment was created; the
     * location callbacks, login and the biometric path all write into it.
     */
    var sessionData: SessionData = AppClass.appComponent.sessionData
    /**
     * Created in initView or, if still null, in onResume; stopAuth is called on it in onDetach.
     */
    private var mFingerPrintAuthHelper: FingerPrintAuthHelper? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Setting loginFragment lets the layout's binding expressions reach this fragment, so its
        // public methods can be bound to views.
        val binding = FrLoginBinding.inflate(inflater, container, false)
        binding.loginFragment = this
        return binding.root
    }
    /**
     * Firebase instance ID token sent with the login request. Listeners in initView, mainLogin,
     * mainTouchID and login fill it asynchronously, and on devices with HMS but no GMS login
     * replaces it with DEVICE_TOKEN.
     */
    var token:String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
    }

    /**
     * Screen setup: starts fingerprint listening, restores remembered state from shared
     * preferences, asks for location and starts the token fetch.
     */
    override fun initView() {
        mFingerPrintAuthHelper = FingerPrintAuthHelper.getHelper(AppClass.ctx, this)
        mFingerPrintAuthHelper?.startAuth()
        // A number remembered from an earlier login locks the username field and shows the edit
        // control that leads to changeNumber.
        if (AppClass.appComponent.sharePrefMgr.getString("SESSION_ID", "")!=null && AppClass.appComponent.sharePrefMgr.getString("SESSION_ID", "")!!.isNotEmpty()) {
            editUserName.visibility = View.VISIBLE
            login_usernameET.isEnabled = false
            login_usernameET.setText(AppClass.appComponent.sharePrefMgr.getString("SESSION_ID", ""))
        }
        // Any stored BIOMETRIC_GUID means biometric login was enabled, so the label switches to
        // use_touch_id.
        if (AppClass.appComponent.sharePrefMgr.getString("BIOMETRIC_GUID", "")!=null && AppClass.appComponent.sharePrefMgr.getString("BIOMETRIC_GUID", "")!!.isNotEmpty()) {
            touchIDText.setText(R.string.use_touch_id)
        }
        // Only "0" and "1" change the icon; an empty or any other value leaves the visibility set
        // by the layout.
        if (AppClass.appComponent.sharePrefMgr.getString("SHOW_WHATSAPP_ICON", "")!=null && AppClass.appComponent.sharePrefMgr.getString("SHOW_WHATSAPP_ICON", "")!!.isNotEmpty()) {
            if (AppClass.appComponent.sharePrefMgr.getString("SHOW_WHATSAPP_ICON", "") == "0") {
                whatsapp_icon.visibility = View.GONE
            }
            else if (AppClass.appComponent.sharePrefMgr.getString("SHOW_WHATSAPP_ICON", "") == "1") {
                whatsapp_icon.visibility = View.VISIBLE
            }
        }

        // Masks the password on first display; showPassword switches between this masking and no
        // transformation.
        login_passwordET.transformationMethod = AsteriskPasswordTransformationMethod()
        callLocationPermissions()

        // Analytics are fire-and-forget, and any exception is swallowed so it does not stop the
        // rest of the setup.
        try {
            val firebaseEventModel = FirebaseEventModel()
            firebaseEventModel.action_name = "Onboarding_Log_In_view"
            calFirebaseService(firebaseEventModel)
        } catch (e: Exception) {

        }
        try {
            // Starts the token fetch early, so token may already be set when the user submits. A
            // failed task logs the exception and leaves token as it was.
            FirebaseInstanceId.getInstance().instanceId
                    .addOnCompleteListener(object : OnCompleteListener<InstanceIdResult?> {
                        override fun onComplete(task: Task<InstanceIdResult?>) {
                            if (!task.isSuccessful) {
                                Applog.d("getInstanceId failed", task.exception.toString() + "")
                                return
                            }
                            // Get new Instance ID token
                            token = task.result?.token
                        }
                    })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    /**
     * Handler for the password login action. If no token has arrived yet it starts another fetch,
     * but that fetch finishes on a later callback, while login below reads token straight away.
     */
    fun mainLogin(){
        if (token.isNullOrEmpty()) {
            try {
                FirebaseInstanceId.getInstance().instanceId
                        .addOnCompleteListener(object : OnCompleteListener<InstanceIdResult?> {
                            override fun onComplete(task: Task<InstanceIdResult?>) {
                                if (!task.isSuccessful) {
                                    Applog.d("getInstanceId failed", task.exception.toString() + "")
                                    return
                                }
                                // Get new Instance ID token
                                token = task.result?.token
                            }
                        })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // On a rooted device a one-button dialog finishes the activity and no login is attempted.
        if (RootUtil.isDeviceRooted()) {
            Applog.toastDialogWithOneOption("You are not allowed to use this app as root access has been detected.", object : Callback<String> {
                override fun invoke(`object`: String) {
                    activity?.finish()
                }
            })
        } else if (isPreRequisite(false)) {
            // The password is trimmed, so leading and trailing spaces are not sent.
            login(login_passwordET.text.toString().trim(), false)
            try {
                val firebaseEventModel = FirebaseEventModel()
                firebaseEventModel.action_name = "Onboarding_Log_In_click"
                firebaseEventModel.login_id =login_usernameET.text.toString().trim()
                firebaseEventModel.success = "True"
                calFirebaseService(firebaseEventModel)
            } catch (e: Exception) {

            }
        }  }

    fun showForgotPassword(){
        AuthController.get().showForgotPassword()
    }
    fun openSignUpScreen(){
        AuthController.get().showMobileNumberAuthFromSignUp(Login::class.java.name)
    }
    fun redirectToWhatsapp(){
        if (isAppInstalled(requireContext(), "com.whatsapp")) {
            val url = "whatsapp://send?phone=+920000000000&text=Hi!"
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            startActivity(i)
        } else {
            Applog.toastDialog("Please install WhatsApp to use this feature")
        }
    }

    /**
     * Detects installation by asking PackageManager for the application info;
     * NameNotFoundException is read as not installed.
     */
    fun isAppInstalled(context: Context, packageName: String?): Boolean {
        return try {
            val packageManager = context.packageManager
            packageManager.getApplicationInfo(packageName!!, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
    /**
     * Handler for the touch ID action. It opens the biometric dialog only when a BIOMETRIC_GUID is
     * stored; the login itself is started by getBiometricData when a CryptoObject is posted on
     * EventBus.
     */
    fun mainTouchID(){
        if (token.isNullOrEmpty()) {
            try {
                FirebaseInstanceId.getInstance().instanceId
                        .addOnCompleteListener(object : OnCompleteListener<InstanceIdResult?> {
                            override fun onComplete(task: Task<InstanceIdResult?>) {
                                if (!task.isSuccessful) {
                                    Applog.d("getInstanceId failed", task.exception.toString() + "")
                                    return
                                }
                                // Get new Instance ID token
                                token = task.result?.token
                            }
                        })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (AppClass.appComponent.sharePrefMgr.getString("BIOMETRIC_GUID", "")
                .isNullOrEmpty()) {
            Applog.toastDialog("To enable Touch ID, please login and turn on your Touch ID from the side menu")
        }
        else{

                AuthController.get().showBiometricDialogue(Login::class.java.name)
        }
    }

    /**
     * Toggles between asterisk masking and plain text and swaps the eye icon to match.
     */
    fun showPassword() {
        if (isPasswordShow) {
            login_passwordET.transformationMethod = AsteriskPasswordTransformationMethod()
            isPasswordShow = false
            showPassword.setImageResource(R.mipmap.icon_unseen)
            // Puts the cursor back at the end of the text after the transformation changes; the
            // other branch does the same.
            login_passwordET.setSelection(login_passwordET.text.length)
        } else {
            login_passwordET.transformationMethod = null
            isPasswordShow = true
            showPassword.setImageResource(R.mipmap.icon_eye)
            login_passwordET.setSelection(login_passwordET.text.length)
        }
    }

    /**
     * Asks for confirmation before forgetting the remembered number. On "yes" it clears SESSION_ID
     * and BIOMETRIC_GUID, so biometric login also stops working, resets two related preferences,
     * unlocks the username field and opens the mobile number screen. "no" and any other answer
     * change nothing.
     */
    fun changeNumber(){
        Applog.toastDialog(
            "Editing your mobile number will disable your Touch ID. Are you sure you want to continue?",
            object : Callback<String> {
                override fun invoke(obj: String) {
                    when (obj) {
                        "yes" -> {
                            AppClass.appComponent.sharePrefMgr.putString("SESSION_ID", "")
                            AppClass.appComponent.sharePrefMgr.putString("BIOMETRIC_GUID", "")
                            AppClass.appComponent.sharePrefMgr.putString("CHANGE_PIN_REQUIRED_TIME", "0")
                            AppClass.appComponent.sharePrefMgr.putBoolean("IS_GULAK_FIRST_OPEN", false)
                            login_usernameET.text.clear()
                            login_usernameET.isEnabled = true
                            editUserName.visibility = View.GONE
                            AuthController.get().showMobileNumberAuthFromSignUp(Login::class.java.name)
                        }
                        "no" -> {

                        }
                    }
                }
            })
        }
    /**
     * Attaches the password watcher and the swipe gesture that starts a QR payment.
     */
    override fun initListeners() {
        login_passwordET.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // count is the number of characters just inserted, so the eye icon shows while typing.
                // Deleting text hides it even when some text remains.
                if (count > 0) {
                    showPassword.visibility = View.VISIBLE
                } else {
                    showPassword.visibility = View.INVISIBLE
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        // A left swipe anywhere on the main layout starts Scan to Pay, which needs a number
        // remembered by an earlier successful login.
        mainConstraintLayout.setOnTouchListener(object : OnSwipeTouchListener(AppClass.ctx) {
            override fun onSwipeLeft() {
                if (AppClass.appComponent.sharePrefMgr.getString("SESSION_ID", "")
                        .isNullOrEmpty()
                )  run {
                    Applog.toastDialog("Please login to Konnect App once to activate Scan to Pay")
                } else {
                    // Builds the card from fixed values plus the last four characters of the
                    // remembered number; for example, a stored number ending in 4321 gives
                    // CARD_NUMBER_LAST_FOUR "4321".
                    val sessionId= AppClass.appComponent.sharePrefMgr.getString("SESSION_ID", "")
                    val cardDetail = CardDetail()
                    cardDetail.CURRENCY_CODE = "586"
                    cardDetail.CARD_NUMBER_LAST_FOUR = sessionId?.substring(sessionId.length - 4)
                    cardDetail.NETWORK_NAME ="HBL"
                    cardDetail.CARD_NICK_NAME = "Konnect Account"
                    QRScanCall(cardDetail)
                }
            }
        })
    }
    /**
     * Sends the login request and handles both outcomes. userPass is the typed password, or the
     * stored BIOMETRIC_GUID when isFromBiometric is true; the number always comes from
     * login_usernameET.
     */
    private fun login(userPass: String, isFromBiometric: Boolean) {
        // Same lazy token fetch as in mainLogin; its listener runs on a later callback, so the
        // request below uses the token value held now.
        if (token.isNullOrEmpty()) {
            try {
                FirebaseInstanceId.getInstance().instanceId
                    .addOnCompleteListener(object : OnCompleteListener<InstanceIdResult?> {
                        override fun onComplete(task: Task<InstanceIdResult?>) {
                            if (!task.isSuccessful) {
                                Applog.d("getInstanceId failed", task.exception.toString() + "")
                                return
                            }
                            // Get new Instance ID token
                            token = task.result?.token
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // On devices with HMS but no GMS, the Firebase token is replaced by the DEVICE_TOKEN
        // preference before the request is built.
        if (HmsGmsUtil.isHmsAvailable(AppClass.ctx)) {
            if (!HmsGmsUtil.isGmsAvailable(AppClass.ctx))  {
                token =AppClass.appComponent.sharePrefMgr.getString("DEVICE_TOKEN", "")
                Applog.d("DeviceTokenAtLogin", "$token")

            }
        }
        // The progress dialog is dismissed at the start of both success and fail.
        showProgressDialog()

        // The request body carries the fixed LOGIN and PROCESS values, the trimmed number,
        // userPass, the biometric flag and the current token, which may still be null.
        val request = BodyParams.loginParam("LOGIN", "PROCESS", login_usernameET.text.toString().trim(), userPass, isFromBiometric, token)

        AuthController.get().callLogin(request, object : ServiceListner {
            // Copies the response into SessionData, then takes one route: device binding, a
            // blocking message, password change, terms acceptance or home. Fields written before
            // the transaction checks stay set even when one of the early returns is taken.
            override fun success(obj: Response?) {
                dismissProgressDialog()
                editUserName.visibility = View.VISIBLE
                // SESSION_TOKEN is written here only when it is non-empty, but the unconditional
                // assignment further down writes the response value again either way.
                if (obj!!.body!!.userDetail!!.SessionToken != null && obj.body!!.userDetail!!.SessionToken != "") {
                    AppClass.appComponent.sessionData.SESSION_TOKEN = obj.body!!.userDetail!!.SessionToken
                }
                // ACCOUNT_TITLE is set from Attr3 here and then overwritten by FirstName a few
                // lines down, so FirstName is the value that remains.
                sessionData.LOGIN_ID = obj.body!!.userDetail!!.Attr1
                sessionData.ACCOUNT_TITLE = obj.body!!.userDetail!!.Attr3
                sessionData.USER_MESSAGE = obj.body?.userDetail?.UserMessage
                // CHANGE_PIN_COUNT changes only when both UserMessage and Attr2 are non-empty;
                // otherwise the previous global value stays.
                if (sessionData.USER_MESSAGE?.isNotEmpty() == true) {
                    if (obj.body?.userDetail?.Attr2?.isNotEmpty() == true) {
                        Constant.CHANGE_PIN_COUNT = obj.body?.userDetail?.Attr2!!
                    }
                }
                sessionData.permissions = obj.body!!.userDetail!!.Permissions
                sessionData.SESSION_TOKEN = obj.body!!.userDetail!!.SessionToken
                sessionData.ACCOUNT_TITLE = obj.body!!.userDetail!!.FirstName
                if (obj.body!!.userDetail?.Gender?.isNotEmpty() == true) {
                    sessionData.gender = obj.body!!.userDetail!!.Gender
                }
                sessionData.BALANCE = obj.body!!.userDetail!!.Balance
                sessionData.TNC_VERSION = obj.body!!.userDetail!!.TNC_ID
                sessionData.PASSCODE_LENGTH = obj.body!!.userDetail!!.PasscodeLength
                sessionData.AMOUNT_LENGTH = obj.body!!.userDetail!!.AmountLength
                sessionData.CACHE_VERSION = obj.body!!.userDetail!!.CacheVersion
                sessionData.cardDetail = obj.body!!.cardDetail
                sessionData.LATEST_APP = obj.body!!.userDetail!!.LatestAppVersion
                // Only attr1 of the first data2 entry is kept as the notification.
                if (obj.body!!.data2!=null) {
                    sessionData.notification = obj.body!!.data2!![0].attr1
                }
                if (obj.body!!.userDetail!!.CNICExpiryMsg !=null) {
                    sessionData.CNIC_EXPIRY_MSG = obj.body!!.userDetail!!.CNICExpiryMsg
                }
                sessionData.isCnicExpired = obj.body!!.userDetail!!.isCnicExpired

                // NEW_DEVICE sends the user to the OTP screen with the binding details and the
                // typed number, and the method returns before SESSION_ID is stored or any
                // navigation below runs.
                if (obj.body!!.transaction!!.attr4!=null && obj.body!!.transaction!!.attr4=="NEW_DEVICE"){
                    val createBindObject = CreateAccountTransferObject()
                    createBindObject.deviceBind_identifier = obj.body!!.transaction!!.attr5
                    createBindObject.deviceBind_send_number = obj.body!!.transaction!!.attr7
                    createBindObject.deviceBind_pass_code_expiry = obj.body!!.transaction!!.attr8
                    createBindObject.deviceBind_pass_code_user_name = login_usernameET.text.toString().trim()
                    sessionData.LOGIN_ID = login_usernameET.text.toString().trim()
                    // When a password change is also required, the typed password is copied into
                    // dynamicPassword before the field is cleared, since clearing it first would
                    // lose the value.
                    if (obj.body!!.userDetail!!.IsPasswordChangeRequired){
                        if (obj.body!!.userDetail!!.SessionToken != null && obj.body!!.userDetail!!.SessionToken != "") {
                            AppClass.appComponent.sessionData.SESSION_TOKEN = obj.body!!.userDetail!!.SessionToken
                        }
                        createBindObject.isPasswordChangeIsRequired = obj.body!!.userDetail!!.IsPasswordChangeRequired
                        createBindObject.dynamicPassword = login_passwordET.text.toString()
                        login_passwordET.setText("")

                    }else{
                        login_passwordET.setText("")
                    }
                    login_passwordET.setText("")
                    AuthController.get().showOTP("bindDevice", createBindObject)
                    return
                }
                // Any other non-null attr4 stops here: the header message is shown and the rest of
                // the response is not applied.
                if (obj.body!!.transaction!!.attr4!=null){
                    login_passwordET.setText("")
                    Applog.toastDialog(obj.header!!.ResponseMessage!!)
                    return
                }
                sessionData.linkingAccountShown=obj.body!!.userDetail!!.LinkingAccountShown
                if (obj.body!!.accountLinkingEnabled != null) {
                    sessionData.ACCOUNT_LINKING_ENABLED = obj.body!!.accountLinkingEnabled!!.toInt()
                }
                if (obj.body!!.accountStatementSubscriptionEnabled != null) {
                    sessionData.accountStatementSubscriptionEnabled = obj.body!!.accountStatementSubscriptionEnabled!!
                }
                // Navigation happens here, before the remaining session fields and SESSION_ID
                // below are stored. On the password change path the change password screen opens
                // only when the dialog is dismissed.
                if (obj.body!!.userDetail!!.IsPasswordChangeRequired) {
                    login_passwordET.setText("")
                    Applog.toastDialogWithOneOption(getString(R.string.error_psd_expired), object : Callback<String> {
                        override fun invoke(obj: String) {
                            AuthController.get().showChangePassword()
                        }
                    })
                } else {
                    login_passwordET.setText("")
                    if (!obj.body!!.userDetail!!.IsTNCAccepted) {
                        AuthController.get().showCreateAccountTNC(Login::class.java.name)
                    } else {
                        AuthController.get().showHome()
                    }
                }
                if (obj.body!!.userDetail!!.RemarketingQuestion?.isNotEmpty() == true) {
                    sessionData.REMARKITING_POPUP = "1"
                }
                // Remembers the number, so the next initView prefills and locks the username field
                // and a left swipe can start Scan to Pay.
                AppClass.appComponent.sharePrefMgr.putString("SESSION_ID", login_usernameET.text.toString().trim())

                try {
                    // attr10 is a comma-separated list; for example "E1,E2" becomes ["E1", "E2"].
                    // A null attr10 throws inside the try and leaves the previous list in place.
                    sessionData.sad_face_error_list = obj.body!!.transaction!!.attr10!!.split(",").toMutableList()
                }catch (e:java.lang.Exception){
                    e.printStackTrace()
                }
                if (obj.body!!.transaction!!.email?.isNotEmpty() == true) {
                    AppClass.appComponent.sessionData.EMAIL = obj.body!!.transaction!!.email
                }
                // raastEnabled is copied only when it is non-null and non-empty.
                if (obj.body!!.raastEnabled!=null && !obj.body!!.raastEnabled!!.isEmpty()){
                    AppClass.appComponent.sessionData.raastEnabled = obj.body!!.raastEnabled
                }

                try {
                    val firebaseEventModel = FirebaseEventModel()
                    firebaseEventModel.action_name = "Onboading_Log_In_complete"
                    firebaseEventModel.success = "True"
                    calFirebaseService(firebaseEventModel)
                } catch (e: Exception) {

                }

            }

            // The password field is cleared on every failure. A ResponseMessage2 equal to
            // TOUCH_ID_EXPIRED, compared ignoring case, clears the biometric identifier at once
            // and again when the dialog is dismissed, which then reopens the login screen.
            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                login_passwordET.setText("")
                if (obj!!.ResponseMessage2 != null && obj.ResponseMessage2!!.equals("TOUCH_ID_EXPIRED", ignoreCase = true)) {
                    AppClass.appComponent.sharePrefMgr.putString("BIOMETRIC_GUID", "")
                }
                Applog.toastDialogWithOneOption(obj.ResponseMessage, object : Callback<String> {
                    override fun invoke(objOfDialogue: String) {
                        if (obj!!.ResponseMessage2 != null && obj.ResponseMessage2!!.equals("TOUCH_ID_EXPIRED", ignoreCase = true)) {
                            AppClass.appComponent.sharePrefMgr.putString("BIOMETRIC_GUID", "")
                            AuthController.get().showLogin()
                        }
                    }
                })
                try {
                    val firebaseEventModel = FirebaseEventModel()
                    firebaseEventModel.action_name = "Onboading_Log_In_complete"
                    firebaseEventModel.login_id = login_usernameET.text.toString().trim()
                    firebaseEventModel.success = "False"
                    calFirebaseService(firebaseEventModel)
                } catch (e: Exception) {

                }
            }
        })
    }

    /**
     * Checks the input in order and stops at the first problem with a single dialog: an empty
     * number, then the number format, then either a stored BIOMETRIC_GUID for biometric login or a
     * non-empty password. For example, an empty number with an empty password shows only the
     * mobile number message.
     */
    private fun isPreRequisite(isBioMetric: Boolean): Boolean {
        if (Validator.isNullOrEmpty(login_usernameET.text.toString())) {
            Applog.toastDialog(getString(R.string.error_mobile_number_required))
            return false
        }
        else if (!Validator.ValidateMobile(login_usernameET.text.toString())) {
            Applog.toastDialog(getString(R.string.error_mobile_start_with))
            return false
        }
        if (isBioMetric) {
            if (AppClass.appComponent.sharePrefMgr.getString("BIOMETRIC_GUID", "").isNullOrEmpty()) {
                Applog.toastDialog(getString(R.string.error_bio_guid))
                return false
            }
        } else {
            if (Validator.isNullOrEmpty(login_passwordET.text.toString())) {
                Applog.toastDialog(getString(R.string.psd_required))
                return false
            }
        }
        return true
    }

    /**
     * EventBus delivers a CryptoObject here only while the fragment is registered, between onStart
     * and onStop. It runs the same root check as mainLogin and then starts biometric login with
     * the stored BIOMETRIC_GUID as userPass.
     */
    @Subscribe()
    fun getBiometricData(cryptoObject: FingerprintManagerCompat.CryptoObject?) {
        if (RootUtil.isDeviceRooted()) {
            Applog.toastDialogWithOneOption("You are not allowed to use this app as root access has been detected.", object : Callback<String> {
                override fun invoke(`object`: String) {
                    activity?.finish()
                }
            })
        } else if (isPreRequisite(true))  {
            // The !! relies on isPreRequisite(true) having just confirmed that a non-empty
            // BIOMETRIC_GUID is stored.
            val userPass = AppClass.appComponent.sharePrefMgr.getString("BIOMETRIC_GUID", "")
            login(userPass!!, true)
            try {
                val firebaseEventModel = FirebaseEventModel()
                firebaseEventModel.action_name = "Onboarding_Log_In_click"
                // For biometric clicks login_id is set to a fixed label instead of the number.
                if (AppClass.appComponent.sharePrefMgr.getString("BIOMETRIC_GUID", "")?.isNotEmpty() == true){
                    firebaseEventModel.login_id = "BiometricLogin"
                }
                firebaseEventModel.success = "True"
                calFirebaseService(firebaseEventModel)
            } catch (e: Exception) {

            }
        }


    }

    /**
     * Without fingerprint hardware both touch controls are hidden; onNoFingerPrintRegistered, by
     * contrast, leaves them as they are.
     */
    override fun onNoFingerPrintHardwareFound() {
        login_touchIV.visibility= View.GONE
        touchIDText.visibility = View.GONE
    }

    override fun onNoFingerPrintRegistered() {
    }

    override fun onBelowMarshmallow() {
        login_touchIV.visibility= View.GONE
        touchIDText.visibility = View.GONE
    }

    /**
     * Empty here; biometric login is started from getBiometricData instead.
     */
    override fun onAuthSuccess(cryptoObject: FingerprintManagerCompat.CryptoObject?) {
    }

    override fun onAuthFailed(errorCode: Int, errorMessage: String?) {
    }

    /**
     * Shows the touch controls only when the hardware is reported available and the device runs
     * API 23 or later, the level at which the platform fingerprint API starts.
     */
    override fun hardwareAvailable(isAvailable: Boolean?) {
         if (isAvailable!! && Build.VERSION.SDK_INT >= 23) {
             login_touchIV.visibility= View.VISIBLE
             touchIDText.visibility = View.VISIBLE

         } else {
             login_touchIV.visibility= View.GONE
             touchIDText.visibility = View.GONE
         }
    }
    /**
     * Creates and starts the helper only when none exists; an existing helper is not restarted
     * here.
     */
    override fun onResume() {
        super.onResume()
        if (mFingerPrintAuthHelper == null) {
            mFingerPrintAuthHelper = FingerPrintAuthHelper.getHelper(AppClass.ctx, this)
            mFingerPrintAuthHelper?.startAuth()
        }
    }
    /**
     * Stops fingerprint listening when the fragment leaves its activity.
     */
    override fun onDetach() {
        super.onDetach()
        mFingerPrintAuthHelper?.stopAuth()
    }
    /**
     * Registering in onStart and unregistering in onStop keeps getBiometricData from receiving
     * events while the screen is not started.
     */
    override fun onStart() {
        EventBus.getDefault().register(this)
        super.onStart()
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }
    /**
     * Sets the payment SDK's colours and network logo, builds the request and hands control to
     * payMerchant with the host activity. Nothing is started when the request cannot be built.
     */
    fun QRScanCall(cardDetail: CardDetail) {
        val service = MVisaSDKImpl.getInstance(context)

        val networkLogos: MutableList<Drawable> = object : ArrayList<Drawable>() {}
        networkLogos.add(ContextCompat.getDrawable(requireContext(), R.drawable.mvisa_sdk_network_logo_visa_blue)!!)

        service.setConfiguration(
            MVisaConfig.Builder(context)
                .backgroundColor("#0A2E35")
                .actionButtonColor("#2896A1")
                .actionButtonActiveColor("#2896A1")
                .actionButtonFontColor("#FFFFFF")
                .fontColor("#FFFFFF")
                .networkLogoList(networkLogos)
                .build())
        val payMerchantRequest = setUpPayMerchantRequestObject(cardDetail) ?: return
        service.payMerchant(payMerchantRequest, activity as AuthenticationActivity)
    }
    /**
     * Maps the app's CardDetail onto the SDK's CardDetails: one card with fixed art and colour,
     * wrapped in a single-item list together with the currency code.
     */
    private fun setUpPayMerchantRequestObject(cardDetail : CardDetail):PayMerchantRequest? {
        val cardDetails1 = CardDetails()
        // A non-numeric value here returns null and also navigates back; the caller then does
        // not call payMerchant.
        if (!Validator.isNumber(cardDetail.CARD_NUMBER_LAST_FOUR)) {
            Applog.toast("Invalid data is provided")
            AuthController.get().back()
            return null
        }
        cardDetails1.cardNumberLastFour = cardDetail.CARD_NUMBER_LAST_FOUR
        cardDetails1.cardNickName = cardDetail.CARD_NICK_NAME

        cardDetails1.cardArtImageLayer = ContextCompat.getDrawable(requireContext(), R.mipmap.card)
        cardDetails1.cardArtColor = Color.parseColor("#008269")
        cardDetails1.networkName = cardDetail.NETWORK_NAME
        val cardDetailsList: ArrayList<CardDetails> = ArrayList()
        cardDetailsList.add(cardDetails1)

        val payMerchantRequest = PayMerchantRequest()
        payMerchantRequest.currencyCode = cardDetail.CURRENCY_CODE
        payMerchantRequest.cardDetails = cardDetailsList

        return payMerchantRequest
    }
}
