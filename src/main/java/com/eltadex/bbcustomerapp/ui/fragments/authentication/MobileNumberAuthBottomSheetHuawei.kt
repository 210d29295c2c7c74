/*
 * Runs the mobile-number step of onboarding inside a bottom sheet, using the Huawei SMS reader to
 * pick up the one-time code automatically. A sheet made by instance() carries the request, and
 * onViewCreated sends it through checkMobileNumberFromServer. That reply is kept in steps and
 * either routes straight to login, PIN creation or account opening, or starts the OTP wait. The
 * wait starts a countdown from the server's attr8 seconds, registers an SMS receiver and starts
 * ReadSmsManager; a received message is cut down to its code and sent as a PROCESS request, whose
 * success routes by the saved steps. When the countdown ends the retry panel appears, and the
 * retry button sends an INQUIRY request that restarts the wait, while onDestroyView releases the
 * receiver and the timer.
 */
package com.eltadex.bbcustomerapp.ui.fragments.authentication

import android.content.IntentFilter
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.broadcastReciever.HmsSMSBroadcastReceiver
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
import com.eltadex.bbcustomerapp.util.Applog.d
import com.huawei.hmf.tasks.Task
import com.huawei.hms.support.sms.ReadSmsManager

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

/**
 * Shared state: request holds the number being checked, steps holds the routing decision from the
 * first reply, and autoReadText holds the code parsed from the SMS until the PROCESS request reads
 * it.
 */
class MobileNumberAuthBottomSheetHuawei : BottomSheetDialogFragment() {
    /**
     * Points back at this same sheet and is set only by instance(); the isCancelable toggles go
     * through it, so on a sheet built any other way they do nothing.
     */
    var mobileNumberAuthBottomSheet: MobileNumberAuthBottomSheetHuawei? = null
    var request: Request? = null
    /**
     * Assigned only inside the dialog's show listener, so reading it before the dialog is shown
     * throws, as any unset lateinit does.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>
    private lateinit var otpReceivedListener: HmsSMSBroadcastReceiver.OTPReceivedListener
    /**
     * Replaced with a new receiver on each registerBroadcast call; the retry button and
     * onDestroyView unregister whichever one is current.
     */
    internal var hmsSMSBroadcastReceiver: HmsSMSBroadcastReceiver? = null
    var hmsTask: Task<Void>? = null

    /**
     * The running countdown, kept so a PROCESS reply and onDestroyView can cancel it.
     */
    var counter: CountDownTimer? = null
    /**
     * Empty until an SMS is parsed; the retry button clears it before asking for a new code.
     */
    var autoReadText = ""
    /**
     * Seconds as text taken from the reply's attr8, with "60" used when that field is null.
     */
    internal var expiryTimeForNewReq = ""
    /**
     * Starts as an empty Steps until the first reply arrives; the PROCESS reply later reads
     * NEXT_ACTION and IS_VISION_ENABLED from here.
     */
    var steps = Steps()

    /**
     * Holds expiryTimeForNewReq multiplied by 1000 and is passed to CountDownTimer as its length
     * in milliseconds, e.g. "60" becomes 60000.
     */
    internal var expiryInSeconds = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why the theme is applied in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fr_mobile_number_auth_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The internal sheet container only exists once the dialog is shown, so the behavior is
        // looked up in the show listener rather than here.
        dialog?.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheetInternal = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetInternal!!)
        }

        // Starts the number check as soon as the view exists; with no request set nothing is sent
        // and the sheet just shows its layout.
        request?.let { checkMobileNumberFromServer(it) }
        view.findViewById<MaterialButton>(R.id.btnTryAgain).setOnClickListener {

            // Unregistering a receiver that is not registered throws on Android, e.g. when retry
            // is pressed before any receiver was set up, so the error is only logged.
            try {
                AuthController.get().mContext.unregisterReceiver(hmsSMSBroadcastReceiver)
            } catch (e: Exception) {
                d("Receiver Unregistered issue start failed." + e.localizedMessage)
            }
            // Cleared so the sheet holds no code from the earlier SMS while a new one is awaited.
            if (autoReadText.isNotEmpty()) autoReadText = ""
            // INQUIRY asks the server to send a new code and switches the sheet back to its
            // waiting panel.
            autoReadTextVarificationRequest("INQUIRY")

            // Firebase Work
            try {
                // The !! chain throws if the request or its mobile field is missing; the empty
                // catch swallows that so only the analytics event is skipped.
                val eventModel = FirebaseEventModel()
                eventModel.action_name = "Onboarding_MSISDN_OTP_Retry_click"
                eventModel.login_id = request!!.body!!.transaction!!.mobile
                calFirebaseService(eventModel)
            } catch (e: Exception) {
            }
        }
    }


    /**
     * Sends the number check and acts on the reply; on failure it closes the sheet and shows the
     * server message in a toast dialog.
     */
    fun checkMobileNumberFromServer(request: Request) {
        AuthController.get().callUnAuthrizeRequest(request, object : ServiceListner {
            override fun success(obj: Response?) {

                // Firebase Work
                val eventModel = FirebaseEventModel()
                eventModel.action_name = "Onboarding_MSISDN_next_click"
                eventModel.login_id = request.body!!.transaction!!.mobile
                eventModel.success = "True"
                calFirebaseService(eventModel)
                //End

                steps = obj!!.body!!.steps!!
                // Stored before branching so the vision flag is saved whether or not an OTP step
                // follows.
                AppClass.appComponent.sharePrefMgr.putBoolean("IS_VISION_ENABLED", obj.body!!.steps!!.IS_VISION_ENABLED)

                // With IS_OTP_REQUIRED the sheet stays open for the code; otherwise it closes and
                // NEXT_ACTION picks the next screen, and a value matching none of the three
                // constants only closes the sheet.
                if (obj.body!!.steps!!.IS_OTP_REQUIRED) {
                    expiryTimeForNewReq = obj.body!!.transaction!!.attr8 ?: "60"
                    // Must run before callCounter, since the timer is built from expiryInSeconds
                    // at the moment it is created.
                    set_TIME_FOR_NEXT_REQUEST(expiryTimeForNewReq)
                    callCounter()
                    registerBroadcast()
                } else {

                    dismiss()
                    if (obj.body!!.steps!!.NEXT_ACTION.equals(Constant.NumberAuthCheck.LOGIN)) {
                        // The mobile number is saved as SESSION_ID and IS_FIRST_TIME is cleared
                        // before the login screen is shown.
                        AppClass.appComponent.sharePrefMgr.putString("SESSION_ID", request.body!!.transaction!!.mobile)
                        AppClass.appComponent.sharePrefMgr.putBoolean("IS_FIRST_TIME", false)
                        // Handler() takes the calling thread's looper, so showAuth runs on that
                        // thread 500 ms after the dismiss.
                        Handler().postDelayed({
                            AuthController.get().showAuth()
                        }, 500)


                    } else if (obj.body!!.steps!!.NEXT_ACTION.equals(Constant.NumberAuthCheck.SET_PIN)) {

                        // PIN creation and account opening both receive a transfer object carrying
                        // only the mobile number.
                        val transferObject = CreateAccountTransferObject()
                        transferObject.mobileNumber = request.body!!.transaction!!.mobile!!
                        AuthController.get().showCreatePin(transferObject)

                    } else if (obj.body!!.steps!!.NEXT_ACTION.equals(Constant.NumberAuthCheck.ACCOUNT_OPEN)) {

                        val transferObject = CreateAccountTransferObject()
                        transferObject.mobileNumber = request.body!!.transaction!!.mobile!!
                        AuthController.get().showRegistrationDetail(transferObject)

                    }
                }
            }

            override fun fail(obj: ResponseHeader?) {
                // Firebase Work
                val eventModel = FirebaseEventModel()
                eventModel.action_name = "Onboarding_MSISDN_next_click"
                eventModel.login_id = request.body!!.transaction!!.mobile
                eventModel.success = "False"
                calFirebaseService(eventModel)
                //End
                dismiss()
                Applog.toastDialog(obj!!.ResponseMessage)
            }
        })
    }


    /**
     * Sends either the code check (PROCESS, with autoReadText) or a request for a new code
     * (INQUIRY, with an empty code), both for the mobile number in request. The sheet is made
     * non-cancelable here, and in this code only the countdown's onFinish sets it back.
     */
    fun autoReadTextVarificationRequest(requiredAction: String) {
        mobileNumberAuthBottomSheet?.isCancelable = false

        var requestParam = Request()
        if (requiredAction.equals("PROCESS")) {
            requestParam = BodyParams.autoReadSmsVarificationParam("OTP_VERIFICATION", "PROCESS", this.request?.body!!.transaction!!.mobile!!, autoReadText)
        } else {
            // INQUIRY hides the error panel and shows the waiting panel before the request goes
            // out.
            requireView().findViewById<ConstraintLayout>(R.id.constraintLayoutAfterResponse).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.constraintLayoutWaiting).visibility = View.VISIBLE
            requestParam = BodyParams.autoReadSmsVarificationParam("OTP_VERIFICATION", "INQUIRY", this.request?.body!!.transaction!!.mobile!!, "")
        }

        AuthController.get().callUnAuthrizeRequest(requestParam, object : ServiceListner {
            override fun success(obj: Response?) {

                // The PROCESS reply routes with the steps saved by checkMobileNumberFromServer,
                // not with anything in this reply.
                if (requiredAction.equals("PROCESS")) {

                    // The countdown is stopped so its onFinish does not bring up the retry panel
                    // once the code has been answered.
                    if (counter != null) {
                        counter!!.cancel()
                    }

                    // Firebase Work
                    try {
                        val eventModel = FirebaseEventModel()
                        eventModel.action_name = "Onboarding_MSISDN_OTP_view"
                        eventModel.login_id = requestParam.body!!.transaction!!.mobile
                        eventModel.success = "True"
                        calFirebaseService(eventModel)
                    } catch (e: Exception) {
                    }
                    //End

                    AppClass.appComponent.sharePrefMgr.putBoolean("IS_VISION_ENABLED", steps.IS_VISION_ENABLED)
                    // Routing repeats the no-OTP branch of checkMobileNumberFromServer.
                    if (steps.NEXT_ACTION.equals(Constant.NumberAuthCheck.LOGIN)) {
                        dismiss()
                        AppClass.appComponent.sharePrefMgr.putString("SESSION_ID", request?.body!!.transaction!!.mobile)
                        AppClass.appComponent.sharePrefMgr.putBoolean("IS_FIRST_TIME", false)

                        Handler().postDelayed({
                            AuthController.get().showAuth()
                        }, 500)


                    } else if (steps.NEXT_ACTION.equals(Constant.NumberAuthCheck.SET_PIN)) {
                        val transferObject = CreateAccountTransferObject()
                        transferObject.mobileNumber = request?.body!!.transaction!!.mobile!!
                        AuthController.get().showCreatePin(transferObject)
                        dismiss()

                    } else if (steps.NEXT_ACTION.equals(Constant.NumberAuthCheck.ACCOUNT_OPEN)) {
                        val transferObject = CreateAccountTransferObject()
                        transferObject.mobileNumber = request?.body!!.transaction!!.mobile!!
                        AuthController.get().showRegistrationDetail(transferObject)
                        dismiss()
                    }
                } else {
                    // A new code was sent: the receiver is registered again and the countdown
                    // restarts from the reply's attr8, default "60".
                    registerBroadcast()
                    expiryTimeForNewReq = obj!!.body!!.transaction!!.attr8 ?: "60"
                    set_TIME_FOR_NEXT_REQUEST(expiryTimeForNewReq)
                    callCounter()
                }
            }

            override fun fail(obj: ResponseHeader?) {
                // A rejected code ends the flow: the timer stops, the server message is shown and
                // the sheet closes.
                if (requiredAction.equals("PROCESS")) {

                    if (counter != null) {
                        counter!!.cancel()
                    }

                    // Firebase Work
                    val eventModel = FirebaseEventModel()
                    eventModel.action_name = "Onboarding_MSISDN_OTP_view"
                    eventModel.login_id = requestParam.body!!.transaction!!.mobile
                    eventModel.success = "False"
                    calFirebaseService(eventModel)
                    //End

                    Applog.toastDialog(obj!!.ResponseMessage)
                    dismiss()

                } else {
                    // A failed INQUIRY keeps the sheet open on the error panel with the server's
                    // message, and the code line is hidden when the reply carries no code.
                    requireView().findViewById<ConstraintLayout>(R.id.constraintLayoutAfterResponse).visibility = View.VISIBLE
                    requireView().findViewById<ConstraintLayout>(R.id.constraintLayoutWaiting).visibility = View.GONE

                    requireView().findViewById<TextView>(R.id.errorResponseTextTV).text = obj!!.ResponseMessage
                    if (obj.Code.isNullOrEmpty()) {
                        requireView().findViewById<TextView>(R.id.errorCodeTV).visibility = View.INVISIBLE
                    } else {
                        requireView().findViewById<TextView>(R.id.errorCodeTV).text = obj.Code
                    }
                }
            }
        })
    }

    /**
     * Shows the countdown label and starts a timer of expiryInSeconds milliseconds that ticks once
     * per second.
     */
    internal fun callCounter() {
        requireView().findViewById<TextView>(R.id.counterTime).visibility = View.VISIBLE
        counter = object : CountDownTimer(expiryInSeconds.toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Minutes and seconds within the hour, e.g. 75000 ms gives 1 minute and 75 − 60 =
                // 15 seconds, shown as "01:15".
                val text = String.format(
                        "%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                )
                if (requireView().findViewById<TextView>(R.id.counterTime) != null) {
                    requireView().findViewById<TextView>(R.id.counterTime).text = "" + text
                }
            }

            // At zero the waiting panel is swapped for the retry panel with the error code hidden,
            // and the sheet becomes cancelable again.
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
                    mobileNumberAuthBottomSheet?.isCancelable = true
                }
            }
        }.start()
    }


    companion object {
        /**
         * The only shown way to set the request and the self-reference; a sheet created with the
         * plain constructor checks nothing in onViewCreated.
         */
        fun instance(request: Request): MobileNumberAuthBottomSheetHuawei {
            val inst = MobileNumberAuthBottomSheetHuawei()
            inst.request = request
            inst.mobileNumberAuthBottomSheet = inst
            return inst
        }
    }


    private fun set_TIME_FOR_NEXT_REQUEST(timer: String) {
        // Seconds to milliseconds, e.g. "45" becomes 45000.
        expiryInSeconds = timer.toInt() * 1000 //1000ms = 1seconds
    }

    /**
     * Posts the event on the default EventBus after filling an empty login_id from the session's
     * LOGIN_ID, or with "GUEST" when that is empty too.
     */
    fun calFirebaseService(firebaseEventModel: FirebaseEventModel) {
        if (firebaseEventModel.login_id.isNullOrEmpty()) {
            if (AppClass.appComponent.sessionData.LOGIN_ID.isEmpty()) {
                firebaseEventModel.login_id = "GUEST"
            } else {
                firebaseEventModel.login_id = AppClass.appComponent.sessionData.LOGIN_ID
            }
        }
        EventBus.getDefault().post(firebaseEventModel)
    }

    /**
     * Builds a listener that turns an SMS into a code, wraps it in a new receiver registered for
     * the SMS_RETRIEVED action, then starts the SMS reader; any failure along the way is only
     * logged.
     */
    private fun registerBroadcast() {
        try {
            try {
                otpReceivedListener = object : HmsSMSBroadcastReceiver.OTPReceivedListener {
                    override fun onOTPReceived(s: String) {

                        // The code is the text between the first space and "is your", trimmed,
                        // e.g. "OTP 4821 is your code" gives "4821".
                        val firstIndex = s.indexOf(" ")
                        val lastIndex = s.indexOf("is your")
                        var message = s.substring(firstIndex, lastIndex)
                        message = message.trim()

                        // Only a non-empty code triggers the PROCESS check.
                        if (message.isNotEmpty()) {
                            autoReadText = message
                            autoReadTextVarificationRequest("PROCESS")
                        }

                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Registered on the controller's context, the same one the retry button and
            // onDestroyView unregister from.
            hmsSMSBroadcastReceiver = HmsSMSBroadcastReceiver(otpReceivedListener)
            AuthController.get().mContext.registerReceiver(hmsSMSBroadcastReceiver, IntentFilter("com.huawei.hms.auth.api.phone.SMS_RETRIEVED"))
            startVerify()
        } catch (exce: Exception) {
            d("Exce", "Receiver Register issue start failed." + exce.localizedMessage)
            exce.printStackTrace()
        }
    }

    /**
     * Starts the SMS reader on the application context; the success listener is empty since the
     * message itself arrives through the registered receiver, and failures are only logged.
     */
    private fun startVerify() {
        try {
            val task = ReadSmsManager.start(AppClass.ctx)
            task.addOnSuccessListener {
            }
            task.addOnFailureListener { e ->
                d("SmsRetrievalResult start failed.$e")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    override fun onDestroyView() {
        // Cancelling first keeps onTick and onFinish from calling requireView after the view is
        // gone, where it would throw.
        counter?.cancel()
        try {
            // Wrapped because the receiver may never have been registered, e.g. when the number
            // check needed no OTP.
            AuthController.get().mContext.unregisterReceiver(hmsSMSBroadcastReceiver)
        } catch (e: Exception) {
            d("Receiver Unregistered issue destroy failed." + e.localizedMessage)
        }
        super.onDestroyView()

    }

}
