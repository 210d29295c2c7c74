/*
 * Shows a bottom sheet that sends the mobile-number check request given to instance. Depending on
 * the reply, it either goes straight to login, PIN creation or account opening, or waits for a
 * one-time code. When a code is needed, it starts a countdown from the server's expiry and
 * registers an SMS receiver through the SMS Retriever. A matching SMS is parsed for the code,
 * which is sent back as a PROCESS verification; success then routes using the steps saved from the
 * first reply. Try again sends an INQUIRY request that shows the waiting panel and, on success,
 * re-registers the receiver and restarts the countdown. Analytics events go out on EventBus
 * through calFirebaseService.
 */
package com.eltadex.bbcustomerapp.ui.fragments.authentication

import android.content.IntentFilter
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.broadcastReciever.SMSReceiver
import com.eltadex.bbcustomerapp.constant.Constant
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.FirebaseEventModel
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Steps
import com.eltadex.bbcustomerapp.model.bean.transfer_bean.CreateAccountTransferObject
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.util.Applog
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus

/**
 * The GoogleApiClient callbacks below serve the credentials client built in registerBroadcast, and
 * they only log.
 */
class MobileNumberAuthBottomSheet : BottomSheetDialogFragment(), GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Raw expiry string taken from attr8 of the last response, defaulting to "60" when absent.
     */
    internal var expiryTimeForNewReq = ""
    /**
     * Set only by instance. Its mobile number is read with !! by every OTP request and navigation
     * step, so a sheet built without instance cannot run the flow.
     */
    var request: Request?=null
    var counter: CountDownTimer?=null
    private var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>? = null
    /**
     * Self reference set by instance, used to lock cancelling while a verification runs and to
     * unlock it when the countdown ends. It stays null when the sheet is built any other way, and
     * those calls are then skipped.
     */
    var mobileNumberAuthBottomSheet: MobileNumberAuthBottomSheet?=null
    /**
     * Holds the countdown length in milliseconds, as set_TIME_FOR_NEXT_REQUEST stores it.
     */
    internal var expiryInSeconds: Int = 0
    internal var smsRetrieverClient: SmsRetrieverClient? = null
    private var mCredentialsApiClient: GoogleApiClient? = null
    /**
     * Last code taken from an SMS. Try again clears it so the same code can be accepted and sent
     * again.
     */
    var autoReadText = ""
    private var otpReceivedListener: SMSReceiver.OTPReceivedListener? = null
    internal var smsReceiver: SMSReceiver?=null
    /**
     * Filled from the first response and read later by the PROCESS success path, so the check
     * request must succeed before any code is verified.
     */
    var steps = Steps()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)

    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fr_mobile_number_auth_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The behavior is looked up in the show listener because the dialog's design_bottom_sheet
        // container only exists once the dialog is shown. The !! throws if it is missing.
        dialog?.setOnShowListener { dialog1 ->
            val d = dialog1 as BottomSheetDialog

            val bottomSheetInternal: FrameLayout = d.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetInternal)
        }

        // Without a request nothing is sent, and the sheet shows its layout only.
        request?.let {
            checkMobileNumberFromServer(request!!)
        }

        view.findViewById<MaterialButton>(R.id.btnTryAgain).setOnClickListener {
            try {
                // On a first tap the client or receiver may be null or not registered. The
                // exception is only logged, so the retry still goes ahead.
                mCredentialsApiClient!!.stopAutoManage(AuthController.get().mContext)
                mCredentialsApiClient!!.disconnect()
                AuthController.get().mContext.unregisterReceiver(smsReceiver)
            } catch (ex: Exception) {
                Applog.d("${"Receiver Unregistered issue start failed."}" + ex.localizedMessage)
            }
            if (autoReadText.length!=0){
                autoReadText=""
            }
            // INQUIRY asks the server for a new code. Its success path registers the receiver
            // again and restarts the countdown.
            autoReadTextVarificationRequest("INQUIRY")
            try {
                val model = FirebaseEventModel()
                model.action_name = "Onboarding_MSISDN_OTP_Retry_click"
                model.login_id = request!!.body!!.transaction!!.mobile
                calFirebaseService(model)
            } catch (e: Exception) {

            }
        }


    }

    /**
     * Example: "45" gives 45000, the millisecond length callCounter hands to CountDownTimer. A
     * non-numeric string makes toInt throw NumberFormatException.
     */
    private fun set_TIME_FOR_NEXT_REQUEST(timer: String) {
        /*In Second*/
        this.expiryInSeconds = timer.toInt() * 1000
    }

    /**
     * Sends the check request and logs a next-click event with the outcome. On success it saves
     * the steps and the vision flag, then either starts waiting for a code or closes the sheet and
     * navigates by NEXT_ACTION.
     */
    fun checkMobileNumberFromServer(request: Request) {
        AuthController.get().callUnAuthrizeRequest(request, object : ServiceListner {
            override fun success(`object`: Response?) {
                val model = FirebaseEventModel()
                model.action_name = "Onboarding_MSISDN_next_click"
                model.login_id = request.body!!.transaction!!.mobile
                model.success = "True"
                calFirebaseService(model)
                // These saved steps drive navigation after a later PROCESS verification, not the
                // OTP response.
                steps = `object`!!.body!!.steps!!
                AppClass.appComponent.sharePrefMgr.putBoolean("IS_VISION_ENABLED", `object`.body!!.steps!!.IS_VISION_ENABLED)
                if (`object`.body!!.steps!!.IS_OTP_REQUIRED) {
                    // A null attr8 falls back to "60", which gives a 60000 ms countdown.
                    expiryTimeForNewReq = `object`.body!!.transaction!!.attr8?:"60"
                    set_TIME_FOR_NEXT_REQUEST(expiryTimeForNewReq)
                    callCounter()
                    registerBroadcast()
                } else {
                    // The sheet closes before navigating. If NEXT_ACTION matches none of the three
                    // constants, it only closes.
                    dismiss()
                    if (`object`.body!!.steps!!.NEXT_ACTION.equals(Constant.NumberAuthCheck.LOGIN)) {
                        /*Show Main Screen*/
                        AppClass.appComponent.sharePrefMgr.putString("SESSION_ID", request.body!!.transaction!!.mobile)
                        // Marks that the first run is over once a known number goes to login.
                        AppClass.appComponent.sharePrefMgr.putBoolean("IS_FIRST_TIME", false)
                        AuthController.get().showAuth()
                    } else if (`object`.body!!.steps!!.NEXT_ACTION.equals(Constant.NumberAuthCheck.SET_PIN)) {
                        val model = CreateAccountTransferObject()
                        val mobile = request.body!!.transaction!!.mobile
                        model.mobileNumber = mobile!!
                        AuthController.get().showCreatePin(model)
                    } else if (`object`.body!!.steps!!.NEXT_ACTION.equals(Constant.NumberAuthCheck.ACCOUNT_OPEN)) {
                        val model = CreateAccountTransferObject()
                        val mobile = request.body!!.transaction!!.mobile
                        model.mobileNumber = mobile!!
                        AuthController.get().showRegistrationDetail(model)
                    }
                }

            }

            // On failure the sheet closes and shows the server message. A null header makes the !!
            // throw.
            override fun fail(`object`: ResponseHeader?) {
                val model = FirebaseEventModel()
                model.action_name = "Onboarding_MSISDN_next_click"
                model.login_id = request.body!!.transaction!!.mobile
                model.success = "False"
                calFirebaseService(model)
                dismiss()
                Applog.toastDialog(`object`!!.ResponseMessage)
            }
        })
    }

    /**
     * requiredAction picks the request type. PROCESS verifies autoReadText, while any other value
     * sends an INQUIRY for a new code and changes the panels. Both share one callback that
     * branches on the same string.
     */
    fun autoReadTextVarificationRequest(requiredAction: String) {
        // Locks cancelling while the request runs. The countdown's onFinish unlocks it.
        mobileNumberAuthBottomSheet?.isCancelable = false
        var rqst=Request()
        if (requiredAction.equals("PROCESS")) {
             // PROCESS carries the parsed code, while the INQUIRY below carries an empty code.
             rqst = BodyParams.autoReadSmsVarificationParam("OTP_VERIFICATION", "PROCESS", request?.body!!.transaction!!.mobile!!, autoReadText)
        } else {
                // Hides the error panel and shows the waiting panel before asking for a new code.
                requireView().findViewById<ConstraintLayout>(R.id.constraintLayoutAfterResponse).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.constraintLayoutWaiting).visibility = View.VISIBLE
 rqst = BodyParams.autoReadSmsVarificationParam("OTP_VERIFICATION", "INQUIRY", request?.body!!.transaction!!.mobile!!, "")
        }
       // Both request types go through the same unauthorized call, so the outcome is told apart
       // only by requiredAction.
       AuthController.get().callUnAuthrizeRequest(rqst, object : ServiceListner {
           override fun success(obj: Response?) {
               if (requiredAction.equals("PROCESS")) {
                   // Stops the countdown so its onFinish does not bring back the retry panel after
                   // a result is known.
                   if (counter != null) {
                       counter!!.cancel()
                   }

                   try {
                       val model = FirebaseEventModel()
                       model.action_name = "Onboarding_MSISDN_OTP_view"
                       model.login_id = rqst.body!!.transaction!!.mobile
                       model.success = "True"
                       calFirebaseService(model)
                   } catch (e: Exception) {

                   }



                   // Reads the steps saved from the check response, since this response is not
                   // used on the PROCESS path.
                   AppClass.appComponent.sharePrefMgr.putBoolean("IS_VISION_ENABLED", steps.IS_VISION_ENABLED)
                   // The login path dismisses the sheet, like the set-pin and
                   // account-open paths.
                   if (steps.NEXT_ACTION.equals(Constant.NumberAuthCheck.LOGIN)) {
                       /*Show Main Screen*/
                       AppClass.appComponent.sharePrefMgr.putString("SESSION_ID", request!!.body!!.transaction!!.mobile)
                       AppClass.appComponent.sharePrefMgr.putBoolean("IS_FIRST_TIME", false)
                       AuthController.get().showAuth()
                       dismiss()
                   } else if (steps.NEXT_ACTION.equals(Constant.NumberAuthCheck.SET_PIN)) {
                       val model = CreateAccountTransferObject()
                       val mobile = request!!.body!!.transaction!!.mobile
                       model.mobileNumber = mobile!!
                       AuthController.get().showCreatePin(model)
                       dismiss()
                   } else if (steps.NEXT_ACTION.equals(Constant.NumberAuthCheck.ACCOUNT_OPEN)) {
                       val model = CreateAccountTransferObject()
                       val mobile = request?.body!!.transaction!!.mobile
                       model.mobileNumber = mobile!!
                       AuthController.get().showRegistrationDetail(model)
                       dismiss()
                   }


               } else {
                   // A new code is on its way, so the receiver is registered again and the
                   // countdown restarts from this response's attr8, or "60".
                   registerBroadcast()
                   expiryTimeForNewReq = obj!!.body!!.transaction!!.attr8?:"60"
                   set_TIME_FOR_NEXT_REQUEST(expiryTimeForNewReq)
                   callCounter()
               }


           }

           // A failed PROCESS closes the sheet with a toast. A failed INQUIRY keeps the sheet open
           // with the error panel instead.
           override fun fail(obj: ResponseHeader?) {
               if (requiredAction.equals("PROCESS")) {
                   if (counter != null) {
                       counter!!.cancel()
                   }
                   val model = FirebaseEventModel()
                   model.action_name = "Onboarding_MSISDN_OTP_view"
                   model.login_id = rqst.body!!.transaction!!.mobile
                   model.success = "False"
                   calFirebaseService(model)

                   Applog.toastDialog(obj!!.ResponseMessage)
                   dismiss()
               } else {
                   // Shows the error panel with the message, and hides the code view when the
                   // server sends no code.
                   requireView().findViewById<ConstraintLayout>(R.id.constraintLayoutAfterResponse).visibility = View.VISIBLE
                   requireView().findViewById<ConstraintLayout>(R.id.constraintLayoutWaiting).visibility = View.GONE
                   requireView().findViewById<TextView>(R.id.errorResponseTextTV).text = obj!!.ResponseMessage
                   if (obj.Code.isNullOrEmpty()){
                       requireView().findViewById<TextView>(R.id.errorCodeTV).visibility=View.INVISIBLE
                   }else {
                       requireView().findViewById<TextView>(R.id.errorCodeTV).text = obj.Code

                   }

               }

           }
       })
    }

    /**
     * Shows the timer text and starts a countdown of expiryInSeconds milliseconds that ticks every
     * second. The new timer replaces the one held in counter.
     */
    internal fun callCounter() {
        requireView().findViewById<TextView>(R.id.counterTime).visibility = View.VISIBLE

        counter = object : CountDownTimer(expiryInSeconds.toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Minutes wrap at an hour and seconds wrap at a minute. Example: 75000 ms gives 1
                // minute minus 0, and 75 seconds minus 60, so the text is "01:15".
                val timeInMSinHHMMSS = String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))

                if (requireView().findViewById<TextView>(R.id.counterTime) != null) {
                    requireView().findViewById<TextView>(R.id.counterTime).text = "" + timeInMSinHHMMSS
                }
            }

            // When the time runs out, the timer and waiting panel are hidden, the error panel is
            // shown without a code so Try again can be tapped, and the sheet can be cancelled
            // again.
            override fun onFinish() {
                if (requireView().findViewById<TextView>(R.id.counterTime) != null) {
                    requireView().findViewById<TextView>(R.id.counterTime).visibility = View.GONE

                }
                if (requireView().findViewById<ConstraintLayout>(R.id.constraintLayoutAfterResponse) != null) {
                    requireView().findViewById<ConstraintLayout>(R.id.constraintLayoutAfterResponse).visibility = View.VISIBLE

                }
                if (requireView().findViewById<TextView>(R.id.errorCodeTV) != null) {
                    requireView().findViewById<TextView>(R.id.errorCodeTV).visibility = View.INVISIBLE

                }
                if (requireView().findViewById<ConstraintLayout>(R.id.constraintLayoutWaiting) != null) {
                    requireView().findViewById<ConstraintLayout>(R.id.constraintLayoutWaiting).visibility = View.GONE
                }

                if (mobileNumberAuthBottomSheet != null) {
                    mobileNumberAuthBottomSheet!!.setCancelable(true)
                }

            }
        }
        counter?.start()
    }

    /**
     * Builds and connects the credentials client, registers an SMSReceiver for
     * SMS_RETRIEVED_ACTION that feeds codes to the PROCESS request, and then starts the retriever.
     * Any exception is logged and printed, and the flow goes on.
     */
    private fun registerBroadcast() {
        try {
            // The client's connection and failure callbacks are this fragment, and
            // enableAutoManage ties it to AuthController's context.
            mCredentialsApiClient = GoogleApiClient.Builder(AuthController.get().mContext)
                    .addConnectionCallbacks(this)
                    .enableAutoManage(AuthController.get().mContext, this)
                    .addApi(Auth.CREDENTIALS_API)
                    .build()
            mCredentialsApiClient!!.connect()

            try {
                otpReceivedListener=object :SMSReceiver.OTPReceivedListener{
                    override fun onOTPReceived(message: String) {
                        // The code sits between the first space and "is your"
                        val prePosition=message.indexOf(" ")
                        // Example: "Hi 1234 is your code" gives a space at 2 and "is your" at 8,
                        // so substring(2,8) trimmed is "1234". If "is your" is absent, indexOf
                        // returns -1 and substring throws.
                        val afterPosition=message.indexOf("is your")
                        val strTxn=message.substring(prePosition,afterPosition)
                        val token=strTxn.trim()
                        // a receiver may stand twice (registered again before the first is let go): the code is verified once
                        if (token.length>0 && token != autoReadText){
                            autoReadText= token
                            autoReadTextVarificationRequest("PROCESS")
                        }
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The receiver only passes messages to the listener, so all parsing happens in
            // onOTPReceived above.
            smsReceiver = SMSReceiver(otpReceivedListener)
            AuthController.get().mContext.registerReceiver(smsReceiver, IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION))

            /*Get Client*/smsRetrieverClient = SmsRetriever.getClient(AuthController.get().mContext)

            smsRetrieverClient!!.startSmsUserConsent("5550")
            // Starts the retriever that delivers the broadcast the receiver above listens for.
            startVerify()

        } catch (ex: Exception) {
            Applog.d("Exce", "${"Receiver Register issue start failed."}" + ex.localizedMessage)

            ex.printStackTrace()
        }
    }

    /**
     * Starts SMS retrieval. A failure only logs, so no code arrives and the countdown runs out to
     * the retry panel.
     */
    private fun startVerify() {
        try {
            val task = smsRetrieverClient!!.startSmsRetriever()
            task.addOnSuccessListener { // Successfully started retriever, expect broadcast intent
            }

            task.addOnFailureListener { e -> // Failed to start retriever, inspect Exception for more details
                Applog.d("${"SmsRetrievalResult start failed."}" + e)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first show, so the receiver is in place even before
        // a code is asked for.
        registerBroadcast()
    }

    override fun onPause() {
        super.onPause()
        // onPause and onStop both tear down. The second unregister throws IllegalArgumentException
        // for a receiver that is no longer registered, which is caught and logged.
        try {
            mCredentialsApiClient!!.stopAutoManage(AuthController.get().mContext);
            mCredentialsApiClient!!.disconnect()
            AuthController.get().mContext.unregisterReceiver(smsReceiver)
        } catch (ex: Exception) {
            Applog.d("${"Receiver Unregistered issue start failed."}" + ex.localizedMessage)
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            mCredentialsApiClient!!.stopAutoManage(AuthController.get().mContext);
            mCredentialsApiClient!!.disconnect()
            AuthController.get().mContext.unregisterReceiver(smsReceiver)
        } catch (ex: Exception) {
            Applog.d("${"Receiver Unregistered issue start failed."}" + ex.localizedMessage)
        }
    }

    /**
     * Connection state is only logged, and no step waits on it.
     */
    override fun onConnected(bundle: Bundle?) {
        Applog.d("Connected")
    }

    override fun onConnectionSuspended(cause: Int) {
        Applog.d("GoogleApiClient is suspended with cause code: $cause")

    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        Applog.d("GoogleApiClient failed to connect: $connectionResult")

    }

    companion object {
        /**
         * The only place request and the self reference are set, so the sheet should be built
         * through here.
         */
        fun instance(request: Request): MobileNumberAuthBottomSheet {
            val mobile = MobileNumberAuthBottomSheet()
            mobile.request = request
            mobile.mobileNumberAuthBottomSheet = mobile
            return mobile
        }
    }
    /**
     * Fills an empty login_id with the session login id, or "GUEST" when that is empty, and then
     * posts the event on the default EventBus.
     */
    fun calFirebaseService(firebaseEventModel: FirebaseEventModel) {
        if (firebaseEventModel.login_id.isNullOrEmpty()){
            if (AppClass.appComponent.sessionData.LOGIN_ID.length==0){
                firebaseEventModel.login_id = "GUEST"
            }else {
                firebaseEventModel.login_id = AppClass.appComponent.sessionData.LOGIN_ID
            }
        }
        EventBus.getDefault().post(firebaseEventModel)
    }
    override fun onDestroyView() {
        // Cancels the countdown before the view goes away, so onTick and onFinish stop calling
        // requireView.
        counter?.cancel()
        super.onDestroyView()
    }
}
