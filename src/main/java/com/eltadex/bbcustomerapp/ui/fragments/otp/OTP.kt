/*
 * Runs the one-time-password screen for three flows chosen by the action string: account creation
 * after terms acceptance, device binding and forgot password. newInstance stores the action and
 * the transfer object; initView derives the bind-device fields and the countdown length from them,
 * starts the resend countdown and, for device binding, obtains a push token. onResume registers an
 * SMS listener, Huawei's ReadSmsManager on HMS-only devices and Google's SMS Retriever otherwise;
 * a received message is parsed for the code, which is written into the field and submitted for the
 * current flow. The resend button repeats the flow's request, and onPause and onStop unregister
 * the receivers.
 */
package com.eltadex.bbcustomerapp.ui.fragments.otp

import android.content.IntentFilter
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.AppClass.Companion.appComponent
import com.eltadex.bbcustomerapp.AppClass.Companion.ctx
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.broadcastReciever.HmsSMSBroadcastReceiver
import com.eltadex.bbcustomerapp.broadcastReciever.SMSReceiver
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.FirebaseEventModel
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.model.bean.transfer_bean.CreateAccountTransferObject
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.activities.AuthenticationActivity
import com.eltadex.bbcustomerapp.ui.activities.HomeActivity
import com.eltadex.bbcustomerapp.ui.extensions.popAllStack
import com.eltadex.bbcustomerapp.ui.fragments.authentication.ForgotPassword
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.HmsGmsUtil.isGmsAvailable
import com.eltadex.bbcustomerapp.util.HmsGmsUtil.isHmsAvailable
import com.eltadex.bbcustomerapp.util.Validator
import com.huawei.hmf.tasks.Task as HuaweiTask
import com.huawei.hms.support.sms.ReadSmsManager

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fr_otp.view.*

import org.greenrobot.eventbus.EventBus

/**
 * Implements the GoogleApiClient connection callbacks because registerBroadcast passes this
 * fragment both as the connection callback and as the failure listener for auto-management.
 */
class OTP : BaseFragment(),
    GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener {

    /**
     * Push token sent with the bind-device request. It is filled asynchronously in initView, from
     * shared preferences on HMS-only devices or from the Firebase instance id otherwise, so it
     * stays null until that lookup finishes or if it fails; bindDeviceWithUser turns null into an
     * empty string.
     */
    var token: String? = null

    // SMS Receiver
    var action: String = ""
    /**
     * Rebuilt by every registerBroadcast call and torn down with stopAutoManage and disconnect in
     * onPause, onStop and the resend handler; those calls sit in try blocks, so a null client only
     * produces a log line.
     */
    private var mCredentialsApiClient: GoogleApiClient? = null
    private var otpReceivedListener: SMSReceiver.OTPReceivedListener? = null
    private var otpReceivedListenerHuawei: HmsSMSBroadcastReceiver.OTPReceivedListener? = null
    internal var smsRetrieverClient: SmsRetrieverClient? = null
    internal var smsReceiver: SMSReceiver? = null
    internal var hmsSMSBroadcastReceiver: HmsSMSBroadcastReceiver? = null
    /**
     * Action values compared against in every branch; the forgot-password flow is identified
     * instead by the ForgotPassword class name.
     */
    internal var BIND_DEVICE: String = "bindDevice"
    internal var CREATE_ACCOUNT_TNC: String = "createAccountTNC"

    /**
     * Holds milliseconds, not seconds: it is passed straight to CountDownTimer, so an expiry of
     * "120" is stored as 120 * 1000 = 120000.
     */
    internal var expiryInSeconds: Int = 0
    /**
     * Countdown length in seconds as text. newInstance overrides it only when
     * deviceBind_pass_code_expiry is non-empty, and it is parsed with toInt, so it must hold a
     * decimal integer or NumberFormatException is thrown.
     */
    internal var expiryTimeForNewReq = "120"

    /**
     * IDENTIFIER, MSG_SENDER_NUMBER and USER_NAME are assigned only for the bind-device action;
     * for other actions they keep their empty defaults.
     */
    internal var IDENTIFIER: String = ""
    internal var MSG_SENDER_NUMBER: String = ""
    internal var TIME_FOR_NEXT_REQUEST: String = ""
    internal var USER_NAME: String = ""


    /**
     * Carries the user's entries from earlier screens and is posted back through EventBus when
     * this screen returns to the forgot-password or terms screen.
     */
    var createAccountTransferObject: CreateAccountTransferObject =
        CreateAccountTransferObject()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    )
    : View? {
        return inflater.inflate(R.layout.fr_otp, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupComponents()

        //activate hide keyboard
        activateHideKeyboardUponTouchingScreen(view)

    }

    override fun initView() {
        // Resend starts disabled and gray; only the countdown's onFinish enables it again.
        requireView().resendOTP.isEnabled = false
        requireView().resendOTP.setTextColor(
            ContextCompat.getColor(
                ctx,
                R.color.colorAppGrayDark,
            )
        )

        // The set_ calls must run before callCounter, because set_TIME_FOR_NEXT_REQUEST computes
        // expiryInSeconds; if they came later the timer would start with its initial length of 0.
        // For bind device they dereference the transfer object's fields with !!, so a missing
        // identifier, sender number or user name throws here.
        set_IDENTIFIER(action)
        set_MSG_SENDER_NUMBER(action)
        set_TIME_FOR_NEXT_REQUEST(action)
        set_USER_NAME(action)

        callCounter()

        if (action == BIND_DEVICE) {
            // HMS-only means Huawei services are present and Google services absent; a device with
            // both takes the Google path. The same test selects the receiver in onResume, onPause
            // and the resend handler.
            if (isHmsAvailable(ctx) && !isGmsAvailable(ctx)) { // for Huawei Mobile
                //Huawei Device Token
                token =
                    appComponent.sharePrefMgr.getString("DEVICE_TOKEN", "")

            } else {
                // The token arrives in a callback, so a bind request sent before it completes
                // carries an empty token.
                val instanceId = FirebaseInstanceId.getInstance()
                instanceId.instanceId.addOnCompleteListener(object : OnCompleteListener<InstanceIdResult> {
                    override fun onComplete(task: Task<InstanceIdResult>) {
                        // On failure the token stays null and only the exception text is logged.
                        if (!task.isSuccessful) {
                            Applog.d("getInstanceId failed", task.exception.toString() + "")
                            return
                        } else {
                            val instanceId = task.result // instance id
                            token = instanceId?.token
                        }
                    }
                })
            }

        }


        // Analytics for the bind-device view; any exception is swallowed so that logging cannot
        // stop the screen from opening.
        try {
            if (action == BIND_DEVICE) {
                val map = FirebaseEventModel()
                map.action_name = "Onboading_Log_In_OTP_view"
                map.success = "True"
                calFirebaseService(map)
            }
        } catch (e: Exception) {

        }
    }

    override fun initListeners() {
        requireView().resendOTP.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // On HMS-only devices nothing is re-registered here; the Huawei receiver
                // registered in onResume stays in place.
                if (isHmsAvailable(ctx) && !isGmsAvailable(ctx)) { // for Huawei Mobile

                } else {
                    // The old client and receiver are torn down before registerBroadcast builds
                    // new ones. enableAutoManage refuses a second client with the same id on the
                    // same activity while the first is still managed, and registering the receiver
                    // again without unregistering it would leave two receivers.
                    try {
                        mCredentialsApiClient!!.stopAutoManage(AuthController.get().mContext)
                        mCredentialsApiClient!!.disconnect()
                        AuthController.get().mContext.unregisterReceiver(smsReceiver)
                    } catch (e: Exception) {
                        Applog.d("Receiver Unregistered issue start failed." + e.localizedMessage)
                    }

                    registerBroadcast()

                }

                // Clears any code already entered so that the next SMS or typed code starts from
                // an empty field.
                if (requireView().otpText != null) {
                    requireView().otpText.setText("")
                }

                // Each resend passes an empty otp; the success handlers check for that empty value
                // to treat the reply as a resend and restart the countdown, not as a verification.
                if (action == CREATE_ACCOUNT_TNC) {
                    createAccountDetail("INQUIRY", "")
                } else if (action == BIND_DEVICE) {
                    bindDeviceWithUser("PAYMENT", "")
                } else if (action == ForgotPassword::class.java.name) {
                    // Forgot password first checks the CNIC and date of birth carried over from
                    // the earlier screen and sends nothing if either check fails.
                    if (isPreRequisiteForForgotPass()) {
                        val request =
                            BodyParams.forgotPasswordParam(
                                "FORGOT_PASSWORD_PDATA",
                                "INQUIRY",
                                createAccountTransferObject!!.CNICNumber,
                                createAccountTransferObject!!.dateOfBirth, "", ""
                            )
                        forgotPasswordServerCall(request)
                    }
                }

            }
        })

        requireView().backFromOTP.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // In the create-account flow, TNCAccept is reset and the object is posted with
                // fromWhereScreen "TNCAccepted" before going back, so the terms screen receives
                // the rejected state; the other flows just go back through the controller that
                // matches the host activity.
                if (activity is AuthenticationActivity) {
                    if (action == CREATE_ACCOUNT_TNC) {
                        createAccountTransferObject!!.TNCAccept = false
                        createAccountTransferObject!!.fromWhereScreen = "TNCAccepted"
                        EventBus.getDefault().post(createAccountTransferObject)
                        AuthController.get().back()
                    } else
                        AuthController.get().back()
                } else if (activity is HomeActivity) {
                    HomeController.get().back()
                }


            }
        })

    }

    /**
     * Registration here is paired with the unregistration in onPause, so the receiver exists only
     * while the screen is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        if (isHmsAvailable(ctx) && !isGmsAvailable(ctx)) { // for Huawei Mobile

            //***Huawei register****
            registerBroadcastForHuawei()

        } else {
            registerBroadcast()
        }
    }

    override fun onPause() {
        super.onPause()
        if (isHmsAvailable(ctx) && !isGmsAvailable(ctx)) { // for Huawei Mobile
            try {
                // unregisterReceiver throws when the receiver was never registered or was already
                // removed; the catch turns that into a log line.
                AuthController.get().mContext.unregisterReceiver(hmsSMSBroadcastReceiver)
            } catch (e: Exception) {
                Applog.d("Receiver Unregistered issue start failed." + e.localizedMessage)
            }
        }
        // This condition is the exact negation of the HMS-only test above, so exactly one of the
        // two teardown branches runs.
        if (!isHmsAvailable(ctx) || isGmsAvailable(ctx)) {
            try {
                mCredentialsApiClient!!.stopAutoManage(AuthController.get().mContext)
                mCredentialsApiClient!!.disconnect()
                AuthController.get().mContext.unregisterReceiver(smsReceiver)
            } catch (e: Exception) {
                Applog.d("Receiver Unregistered issue start failed." + e.localizedMessage)
            }
        }

    }

    override fun onStop() {
        super.onStop()
        // onPause has normally already removed the Google receiver, so this repeat usually ends in
        // the catch and is only logged.
        if (!isHmsAvailable(ctx) || isGmsAvailable(ctx)) { // for Google Mobile
            try {
                mCredentialsApiClient!!.stopAutoManage(AuthController.get().mContext)
                mCredentialsApiClient!!.disconnect()
                AuthController.get().mContext.unregisterReceiver(smsReceiver)
            } catch (e: Exception) {
                Applog.d("Receiver Unregistered issue start failed." + e.localizedMessage)
            }
        }


    }

    /**
     * subAction "INQUIRY" with an empty otp asks the server for a new code; "PROCESS" with the
     * parsed code submits it. placeOfBirth is dereferenced with !!, so it must be set by earlier
     * screens.
     */
    fun createAccountDetail(subAction: String, otp: String) {
        showProgressDialog()
        val request =
            BodyParams.createAccountParamPaymentWithOTP(
                "ACCOUNT_REGISTRATION",
                subAction,
                createAccountTransferObject!!.mobileNumber,
                createAccountTransferObject!!.CNICNumber,
                "50",
                createAccountTransferObject!!.CNICIssuingDate,
                createAccountTransferObject!!.birthPlace,
                createAccountTransferObject!!.placeOfBirth!!.dataValueInt.toString() + "",
                createAccountTransferObject!!.motherName,
                otp,
                createAccountTransferObject!!.refreerCode,
            )
        AuthController.get().callAccountCreate(request, object : ServiceListner {
            override fun success(obj: Response?) {
                dismissProgressDialog()
                // A non-empty otp means the code was submitted, so success finishes registration;
                // an empty otp means a resend, so the message is shown and the countdown restarts.
                if (otp != "") {
                    AuthController.get().showCreateAccountSuccess()
                } else {
                    Applog.toastDialog(obj!!.header!!.ResponseMessage)

                    // Reset all views and start time again
                    requireView().resendOTP.isEnabled = false
                    requireView().resendOTP.setTextColor(
                        ContextCompat.getColor(
                            AppClass.ctx,
                            R.color.colorAppGrayDark,
                        )
                    )
                    // For example, an expiry of "120" gives 120000 ms, which callCounter shows as
                    // 02:00 counting down.
                    expiryInSeconds = expiryTimeForNewReq?.toInt()!! * 1000
                    callCounter()

                }
            }

            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                // A ResponseMessage2 equal to ACCOUNT_SCREENING in any letter case leads to a
                // one-button dialog that clears the back stack and opens login; any other failure,
                // including an empty ResponseMessage2, only shows the message.
                if ((obj?.ResponseMessage2.isNullOrEmpty() == false)) {
                    if (obj?.ResponseMessage2.equals(
                            "ACCOUNT_SCREENING",
                            ignoreCase = true
                        )
                    ) {
                        Applog.toastDialogWithOneOption(obj!!.ResponseMessage, object : Callback<String> {
                            override fun invoke(obj: String) {
                                AuthController.get().backAll()
                                AuthController.get().showLogin()
                            }
                        })
                    } else {
                        Applog.toastDialog(obj!!.ResponseMessage)
                    }
                } else {
                    Applog.toastDialog(obj!!.ResponseMessage)
                }

            }
        })
    }

    private fun bindDeviceWithUser(subAction: String, otp: String) {
        showProgressDialog()

        // Replacing null with an empty string keeps the token!! below from throwing when the token
        // lookup has not finished or has failed.
        if (token.isNullOrEmpty()) {
            token = ""
        }

        // Resend calls this with "PAYMENT" and an empty otp; the SMS listeners call it with
        // "INQUIRY" and the parsed code.
        val request =
            BodyParams.bindDeviceParam(
                "PASS_CODE_AUTHENTICATION",
                subAction,
                IDENTIFIER,
                otp,
                token!!
            )
        AuthController.get().callAuthRequestHandler(request, object : ServiceListner {
            override fun success(obj: Response?) {
                dismissProgressDialog()
                // Verification path: log the binding event, store the user name from the transfer
                // object under SESSION_ID, then open change-password if the server required it, or
                // else show the message and, once it is confirmed, clear the stack and open home.
                if (otp != "") {

                    try {
                        if (action == BIND_DEVICE) {
                            val map = FirebaseEventModel()
                            map.action_name = "Onboarding_Device_Binding"
                            map.success = "True"
                            calFirebaseService(map)
                        }
                    } catch (e: Exception) {

                    }

                    // Keeping User login session Id
                    appComponent.sharePrefMgr.putString(
                        "SESSION_ID",
                        createAccountTransferObject!!.deviceBind_pass_code_user_name
                    )
                    if (createAccountTransferObject!!.isPasswordChangeIsRequired) {
                        AuthController.get().showChangePasswordWithTempSessionData(
                            OTP::class.java.name,
                            createAccountTransferObject!!
                        )
                    } else {
                        Applog.toastDialogWithOneOption(obj?.header?.ResponseMessage!!,
                            object : Callback<String> {
                                override fun invoke(obj: String) {
                                    popAllStack()
                                    AuthController.get().showHome()
                                }
                            })
                    }
                } else {
                    Applog.toastDialog(obj?.header!!.ResponseMessage)

                    // Reset all views and start time again
                    requireView().resendOTP.isEnabled = false
                    requireView().resendOTP.setTextColor(
                        ContextCompat.getColor(
                            AppClass.ctx,
                            R.color.colorAppGrayDark,
                        )
                    )

                    // Recomputes expiryInSeconds through the action switch; for bind device this
                    // gives the same value as expiryTimeForNewReq * 1000.
                    set_TIME_FOR_NEXT_REQUEST(action)
                    callCounter()
                }

            }

            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                // A failed bind clears the entered code and logs a failed binding event before the
                // server message is shown.
                if (requireView().otpText != null) {
                    requireView().otpText.setText("")
                    try {
                        if (action == BIND_DEVICE) {
                            val map = FirebaseEventModel()
                            map.action_name = "Onboarding_Device_Binding"
                            map.success = "False"
                            calFirebaseService(map)
                        }
                    } catch (e: Exception) {

                    }
                }
                Applog.toastDialog(obj!!.ResponseMessage)
            }
        })


    }

    /**
     * Each call starts a new one-second CountDownTimer of expiryInSeconds milliseconds, and no
     * reference to it is kept.
     */
    internal fun callCounter() {
        object : CountDownTimer(expiryInSeconds.toLong(), 1000) {

            override fun onTick(millisUntilFinished: Long) {
                // The timer can outlive the fragment's view, so ticks after the view is destroyed
                // are ignored.
                if (view == null) return
                // Formats mm:ss by subtracting whole hours and whole minutes. For 95000 ms:
                // minutes 1 minus 0 gives 1, seconds 95 minus 60 gives 35, so the text is "01:35".
                val hms = String.format(
                    "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(
                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
                    ), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                    )
                )
                if (requireView().counterTime != null) {
                    requireView().counterTime.text = "" + hms
                }
            }

            /**
             * Only the end of the countdown enables resend and turns it white again.
             */
            override fun onFinish() {
                if (view == null) return
                if (requireView().counterTime != null) {
                    requireView().counterTime.text = "00.00"
                }
                if (requireView().resendOTP != null) {
                    requireView().resendOTP.isEnabled = true
                    requireView().resendOTP.setTextColor(
                        ContextCompat.getColor(
                            AppClass.ctx,
                            R.color.white,
                        )
                    )

                }
            }
        }.start()
    }

    /**
     * Rejects an empty or blank code with a dialog; the SMS listeners call it before submitting
     * the create-account and bind-device requests.
     */
    private fun isPreRequisite(): Boolean {
        if (Validator.isNullOrEmpty(requireView().otpText.text.toString().trim())) {
            Applog.toastDialog(getString(R.string.otp_required))
            return false
        }
        return true
    }


    companion object {

        /**
         * expiryTimeForNewReq is replaced only when the object carries a non-empty expiry, so
         * "120" stays the default otherwise.
         */
        fun newInstance(action: String, createAccountTransferObject: CreateAccountTransferObject): OTP {
            val fragment = OTP()
            fragment.action = action
            fragment.createAccountTransferObject = createAccountTransferObject
            if (!createAccountTransferObject.deviceBind_pass_code_expiry.isNullOrEmpty()) {
                fragment.expiryTimeForNewReq =
                    createAccountTransferObject.deviceBind_pass_code_expiry!!
            }
            return fragment
        }

    }

    /**
     * Only the bind-device action assigns a value; the other branches, including an empty action,
     * leave IDENTIFIER empty.
     */
    private fun set_IDENTIFIER(action: String) {
        if (action == CREATE_ACCOUNT_TNC) {
        } else if (action == ForgotPassword::class.java.name) {

        } else if (action == BIND_DEVICE) {
            IDENTIFIER =
                createAccountTransferObject!!.deviceBind_identifier!!
        } else if (action == "") {
        }
    }

    private fun set_MSG_SENDER_NUMBER(action: String) {
        if (action == CREATE_ACCOUNT_TNC) {
        } else if (action == ForgotPassword::class.java.name) {

        } else if (action == BIND_DEVICE) {
            MSG_SENDER_NUMBER =
                createAccountTransferObject!!.deviceBind_send_number!!
        } else if (action == "") {
        }
    }

    /**
     * Every recognised action, including an empty one, uses the same formula; any other action
     * string leaves expiryInSeconds as it was.
     */
    private fun set_TIME_FOR_NEXT_REQUEST(action: String) {
        if (action == CREATE_ACCOUNT_TNC) {
            run {
                expiryInSeconds = expiryTimeForNewReq?.toInt()!! * 1000
            }
        } else if (action == ForgotPassword::class.java.name) {
            expiryInSeconds = expiryTimeForNewReq?.toInt()!! * 1000
        } else if (action == BIND_DEVICE) {
            expiryInSeconds = expiryTimeForNewReq?.toInt()!! * 1000
        } else if (action == "") {
            expiryInSeconds = expiryTimeForNewReq?.toInt()!! * 1000
        }
    }

    /**
     * For the empty action this sets the countdown length rather than the user name, with the same
     * value set_TIME_FOR_NEXT_REQUEST computes.
     */
    private fun set_USER_NAME(action: String) {
        if (action == CREATE_ACCOUNT_TNC) {

        } else if (action == ForgotPassword::class.java.name) {

        } else if (action == BIND_DEVICE) {
            USER_NAME =
                createAccountTransferObject!!.deviceBind_pass_code_user_name!!
        } else if (action == "") {
            expiryInSeconds = expiryTimeForNewReq?.toInt()!! * 1000
        }
    }


    // SMS Receiver Code
    override fun onConnected(bundle: Bundle?) {
        // Connection events are only logged; SMS retrieval in startVerify does not wait for this
        // callback.
        Applog.d("Connected")
    }

    override fun onConnectionSuspended(cause: Int) {
        Applog.d("GoogleApiClient is suspended with cause code: $cause")
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        Applog.d("GoogleApiClient failed to connect: $connectionResult")
    }


    /**
     * Steps run in order: build and connect the client auto-managed by the controller's context,
     * create the listener, register the receiver, then start retrieval. A failure at any step is
     * caught and logged, and the later steps are skipped.
     */
    private fun registerBroadcast() {
        try {
            mCredentialsApiClient = GoogleApiClient.Builder(AuthController.get().mContext)
                .addConnectionCallbacks(this)
                .enableAutoManage(AuthController.get().mContext, this)
                .addApi(Auth.CREDENTIALS_API)
                .build()
            mCredentialsApiClient!!.connect()

            try {
                otpReceivedListener =
                    object : SMSReceiver.OTPReceivedListener {
                        override fun onOTPReceived(msg: String) {
                            // The code is taken as the text between the first space and "is your".
                            // For "Dear 123456 is your code", indexOf(" ") is 4 and indexOf("is
                            // your") is 12, so substring gives " 123456 ", which trims to
                            // "123456". The message must contain "is your" after its first space,
                            // or substring throws.
                            var otp: String = msg
                            val codeStart =
                                otp.indexOf(" ")
                            val codeEnd = otp.indexOf("is your")
                            otp = otp.substring(codeStart, codeEnd)

                            // Trims every character up to and including the space, which also
                            // removes tabs and line breaks.
                            otp = otp.trim { it <= ' ' }

                            if (otp.isNotEmpty()) {
                                requireView().otpText.setText(otp)
                            }


                            // The parsed code is submitted at once: "PROCESS" for account creation
                            // and "INQUIRY" for device binding. Forgot password instead stores the
                            // code in the object, posts it through EventBus and goes back, leaving
                            // verification to the previous screen.
                            if (action == CREATE_ACCOUNT_TNC) {
                                if (isPreRequisite()) {
                                    createAccountDetail("PROCESS", requireView().otpText.text.toString().trim())
                                }
                            } else if (action == BIND_DEVICE) {
                                if (isPreRequisite()) {
                                    bindDeviceWithUser(
                                        "INQUIRY", requireView().otpText.text.toString().trim()
                                    )
                                }
                            } else if (action == ForgotPassword::class.java.name) {
                                if (requireView().otpText.text.toString().isEmpty()) {
                                    Applog.toastDialog("OTP is required");
                                } else {
                                    createAccountTransferObject!!.otp = requireView().otpText.text.toString().trim()
                                    createAccountTransferObject!!.fromWhereScreen = ForgotPassword::class.java.name
                                    EventBus.getDefault().post(createAccountTransferObject)
                                    AuthController.get().back()
                                }
                            }
                        }
                    }
            } catch (e: Exception) {
                e.printStackTrace()
            }


            // Registration with SmsRetriever.SEND_PERMISSION limits delivery to senders holding
            // that permission, and the filter accepts only the SMS Retriever action.
            smsReceiver = SMSReceiver(otpReceivedListener)
            AuthController.get().mContext.registerReceiver(
                smsReceiver,
                IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
                SmsRetriever.SEND_PERMISSION,
                null
            )
            smsRetrieverClient = SmsRetriever.getClient(AuthController.get().mContext)
            startVerify()
        } catch (e: Exception) {
            Applog.d("Exce", "Receiver Register issue start failed." + e.localizedMessage)
            e.printStackTrace()
        }
    }

    /**
     * Asks Play services to start listening for the verification SMS; a failure is only logged, so
     * the user can still type the code.
     */
    private fun startVerify() {
        try {
            val task: Task<Void> = smsRetrieverClient!!.startSmsRetriever()
            task.addOnSuccessListener {
            }
            task.addOnFailureListener { Applog.d("SmsRetrievalResult start failed.$it") }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Used only by forgot-password resend. Success shows the server message, grays out resend and
     * restarts the countdown; failure shows the message and leaves resend as it was.
     */
    private fun forgotPasswordServerCall(request: Request) {
        showProgressDialog()
        AuthController.get().callUnAuthrizeRequest(request, object : ServiceListner {
            override fun success(obj: Response?) {
                dismissProgressDialog()
                Applog.toastDialog(obj!!.header!!.ResponseMessage)

                // Reset all views and start time again
                requireView().resendOTP.isEnabled = false
                requireView().resendOTP.setTextColor(
                    ContextCompat.getColor(
                        AppClass.ctx,
                        R.color.colorAppGrayDark,
                    )
                )
                expiryInSeconds = expiryTimeForNewReq?.toInt()!! * 1000
                callCounter()


            }

            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                Applog.toastDialog(obj!!.ResponseMessage!!)
            }
        })
    }

    private fun isPreRequisiteForForgotPass(): Boolean {

        // The CNIC must pass the validator, then the date of birth must be non-empty; the date
        // error appears as a toast while the CNIC error appears as a dialog.
        if (!Validator.ValidateCNIC(createAccountTransferObject!!.CNICNumber)) {

            Applog.toastDialog(getString(R.string.error_cnic))
            return false
        }
        if (Validator.isNullOrEmpty(createAccountTransferObject!!.dateOfBirth)) {

            Applog.toast(getString(R.string.error_date_of_birth))
            return false
        }


        return true
    }


    /**
     * Mirrors registerBroadcast for HMS-only devices, with the same message parsing and per-flow
     * submission. The receiver is filtered on the Huawei SMS_RETRIEVED action and registered
     * without a sender permission.
     */
    private fun registerBroadcastForHuawei() {
        try {
            try {
                otpReceivedListenerHuawei =
                    object : HmsSMSBroadcastReceiver.OTPReceivedListener {

                        override fun onOTPReceived(msg: String) {
                            var otp: String = msg
                            val codeStart =
                                otp.indexOf(" ")
                            val codeEnd = otp.indexOf("is your")
                            otp = otp.substring(codeStart, codeEnd)
                            otp = otp.trim { it <= ' ' }
                            if (otp.isNotEmpty()) {
                                requireView().otpText.setText(otp)
                            }
                            if (action == CREATE_ACCOUNT_TNC) {
                                if (isPreRequisite()) {
                                    createAccountDetail("PROCESS", requireView().otpText.text.toString().trim())
                                }
                            } else if (action == BIND_DEVICE) {
                                if (isPreRequisite()) {
                                    bindDeviceWithUser(
                                        "INQUIRY",
                                        requireView().otpText.text.toString().trim()
                                    )
                                }
                            } else if (action == ForgotPassword::class.java.name) {
                                if (requireView().otpText.text.toString().isEmpty()) {
                                    Applog.toastDialog("OTP is required");
                                } else {
                                    createAccountTransferObject!!.otp = requireView().otpText.text.toString().trim()
                                    createAccountTransferObject!!.fromWhereScreen = ForgotPassword::class.java.name
                                    EventBus.getDefault().post(createAccountTransferObject)
                                    AuthController.get().back()
                                }
                            }
                        }
                    }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            hmsSMSBroadcastReceiver = HmsSMSBroadcastReceiver(otpReceivedListenerHuawei)
            AuthController.get().mContext.registerReceiver(
                hmsSMSBroadcastReceiver,
                IntentFilter("com.huawei.hms.auth.api.phone.SMS_RETRIEVED")
            )

            startVerifyHuawei()

        } catch (e: Exception) {
            Applog.d("Exce", "Receiver Register issue start failed." + e.localizedMessage)
            e.printStackTrace()
        }
    }

    private fun startVerifyHuawei() {
        try {
            // Starts Huawei SMS reading with the application context; as on the Google path, a
            // failure is only logged.
            val task: HuaweiTask<Void?> = ReadSmsManager.start(AppClass.ctx)
            task.addOnSuccessListener {
            }
            task.addOnFailureListener { Applog.d("SmsRetrievalResult start failed.$it") }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
