/*
 * Runs a bottom sheet that asks the server to send a one-time code for linking the chosen core
 * account, then waits for that code to arrive by SMS. onViewCreated registers the SMS listening
 * and sends the inquiry. A successful inquiry reads the wait before a new request, starts a
 * countdown and registers the listening again. The first code pulled from an incoming message
 * closes the sheet and goes to a payment-validation sheet through HomeController.
 * registerBroadcast creates the GoogleApiClient, SMSReceiver and SmsRetrieverClient, and onPause,
 * onStop and the try-again button let them go.
 */
package com.eltadex.bbcustomerapp.ui.fragments.accountLinking

import android.content.IntentFilter
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.broadcastReciever.SMSReceiver
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.CoreAccount
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.util.Applog

import java.util.concurrent.TimeUnit

/**
 * Implements the GoogleApiClient callbacks so the client built in registerBroadcast reports to
 * this fragment. Build it through instance so selectedCoreAccount is set before onViewCreated
 * runs.
 */
class LinkAccountOTP : BottomSheetDialogFragment(), GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener {
    private var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>? = null
    var counter: CountDownTimer? = null
    /**
     * Holds the countdown length in milliseconds, because set_TIME_FOR_NEXT_REQUEST multiplies the
     * server value by 1000. It stays 0 until an inquiry succeeds.
     */
    internal var expiryInSeconds:Int=0
    var linkAccountOtp: LinkAccountOTP? = null
    private var mCredentialsApiClient: GoogleApiClient? = null
    internal var smsReceiver: SMSReceiver? = null
    private lateinit var otpReceivedListener: SMSReceiver.OTPReceivedListener
    internal var smsRetrieverClient: SmsRetrieverClient? = null
    lateinit var selectedCoreAccount: CoreAccount
    var request: Request? = null
    /**
     * Empty means no code has been taken yet. onOTPReceived accepts a code only while this is
     * empty, and the try-again button clears it.
     */
    var autoReadText = ""
    /**
     * Raw wait value from the inquiry response, kept as text until it is converted into
     * expiryInSeconds.
     */
    internal var expiryTimeForNewReq = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built, for the custom bottom
        // sheet theme to apply.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fr_link_account_otp_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dialog = dialog
        if (dialog != null) {
            // The bottom sheet container is looked up inside the dialog's own view, so the
            // behavior is captured once the dialog is shown.
            dialog.setOnShowListener {
                val d = it as BottomSheetDialog
                val bottomSheet =
                    d.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
                bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
            }
        }

        // A sheet created without instance has no account to link, so it closes before any network
        // or SMS work starts.
        if (!::selectedCoreAccount.isInitialized) {
            dismiss()
            return
        }
        // SMS listening is set up before the inquiry, so a code that arrives quickly still reaches
        // the listener.
        registerBroadcast()
        callAccountLinkingInquiry(selectedCoreAccount)

        requireView().findViewById<MaterialButton>(R.id.btnTryAgain).setOnClickListener {
            try {
                // Tears down the client and receiver before a new inquiry. If the receiver is not
                // registered, unregisterReceiver throws, and that is only logged.
                mCredentialsApiClient!!.stopAutoManage(AuthController.get().mContext)
                mCredentialsApiClient!!.disconnect()
                AuthController.get().mContext.unregisterReceiver(smsReceiver)
            } catch (ex: Exception) {
                Applog.d("Receiver Unregistered issue start failed." + ex.localizedMessage)
            }
            // Clearing the stored code lets the next incoming message be accepted.
            if (autoReadText.isNotEmpty()) {
                autoReadText = ""
            }
            callAccountLinkingInquiry(selectedCoreAccount)
        }
    }

    internal fun callCounter() {
        requireView().findViewById<TextView>(R.id.counterTime).visibility = View.VISIBLE
        // Counts down expiryInSeconds milliseconds, ticking every second. For example, attr8 "60"
        // gives 60000 ms and about sixty ticks.
        counter = object : CountDownTimer(expiryInSeconds.toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // The timer can outlive the view, so ticks after the view is destroyed do nothing.
                if (view == null) return
                // Shows minutes within the hour and seconds within the minute. For example, 75000
                // ms gives 1 - 0 = 1 minute and 75 - 60 = 15 seconds, so "01:15".
                val time = String.format(
                    "%02d:%02d", *arrayOf<Any>(
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(
                            TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
                        ),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                        )
                    )
                )
                if (requireView().findViewById<TextView>(R.id.counterTime) != null) {
                    requireView().findViewById<TextView>(R.id.counterTime).text = "" + time
                }
            }

            // When time runs out, the waiting layout is swapped for the after-response layout and
            // the error text is hidden, leaving its space in place.
            override fun onFinish() {
                if (view == null) return
                if (requireView().findViewById<TextView>(R.id.counterTime) != null) {
                    requireView().findViewById<TextView>(R.id.counterTime).visibility =
                        View.GONE
                }
                if (requireView().findViewById<ConstraintLayout>(R.id.constraintLayoutAfterResponse) != null) {
                    requireView().findViewById<ConstraintLayout>(R.id.constraintLayoutAfterResponse).visibility =
                        View.VISIBLE
                }
                if (requireView().findViewById<TextView>(R.id.errorCodeTV) != null) {
                    requireView().findViewById<TextView>(R.id.errorCodeTV).visibility = View.INVISIBLE
                }
                if (requireView().findViewById<ConstraintLayout>(R.id.constraintLayoutWaiting) != null) {
                    requireView().findViewById<ConstraintLayout>(R.id.constraintLayoutWaiting).visibility =
                        View.GONE
                }
                if (linkAccountOtp != null) {
                    linkAccountOtp?.isCancelable = true
                }
            }
        }.start()
    }

    private fun registerBroadcast() {
        try {
            // Each call builds a new client and overwrites the reference. Only the latest client
            // is stopped and disconnected by the teardown paths.
            mCredentialsApiClient = GoogleApiClient.Builder(AuthController.get().mContext)
                .addConnectionCallbacks(this)
                .enableAutoManage(AuthController.get().mContext, this)
                .addApi(Auth.CREDENTIALS_API)
                .build()
            mCredentialsApiClient!!.connect()
            try {
                otpReceivedListener = object : SMSReceiver.OTPReceivedListener {
                    override fun onOTPReceived(otp: String?) {

                        if (otp != null) {
                            // the code sits between the first space and "is your"
                            val newString: String = if (otp.indexOf(" ") in 0..otp.indexOf("is your")) otp.substring(otp.indexOf(" "), otp.indexOf("is your")).trim() else ""
                            // a receiver may stand twice (registered again before the first is let go): the PIN step starts once
                            if (newString.isNotEmpty() && autoReadText.isEmpty()) {
                                autoReadText = newString
                                showPin(autoReadText)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The receiver forwards SMS_RETRIEVED broadcasts to the listener above. It is
            // registered on the shared context, not on the fragment.
            smsReceiver = SMSReceiver(otpReceivedListener)
            AuthController.get().mContext.registerReceiver(
                smsReceiver,
                IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED")
            )
            smsRetrieverClient = SmsRetriever.getClient(AuthController.get().mContext)

            // Starts both the user-consent flow for the given sender and, through startVerify, the
            // SMS retriever.
            smsRetrieverClient!!.startSmsUserConsent("5550")
            startVerify()
        } catch (ex: Exception) {
            Applog.d("Exce", "Receiver Register issue start failed." + ex.localizedMessage)
            ex.printStackTrace()
        }
    }


    /**
     * Only a failure to start the retriever is logged. Success needs no action, because messages
     * arrive through the registered receiver.
     */
    private fun startVerify() {
        try {
            //we have to start the process of verifying the phone number
            //we get a task object here
            val task = smsRetrieverClient!!.startSmsRetriever()
            task.addOnSuccessListener {
                //this will be the success case
            }

            task.addOnFailureListener { e -> //some failure
                Applog.d("SmsRetrievalResult start failed." + e)

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // onPause unregisters everything, so returning to the foreground registers it again.
        registerBroadcast()
    }

    override fun onPause() {
        super.onPause()
        // Runs the same teardown as onStop. When both run, the second unregister throws, and the
        // catch logs it.
        try {
            mCredentialsApiClient!!.stopAutoManage(AuthController.get().mContext)
            mCredentialsApiClient!!.disconnect()
            AuthController.get().mContext.unregisterReceiver(smsReceiver)
        } catch (e: Exception) {
            Applog.d("Receiver Unregistered issue start failed." + e.localizedMessage)
        }

    }

    override fun onStop() {
        super.onStop()
        try {
            mCredentialsApiClient!!.stopAutoManage(AuthController.get().mContext)
            mCredentialsApiClient!!.disconnect()
            AuthController.get().mContext.unregisterReceiver(smsReceiver)
        } catch (e: Exception) {
            Applog.d("Receiver Unregistered issue start failed." + e.localizedMessage)
        }
    }

    override fun onConnected(bundle: Bundle?) {
        Applog.d("Connected")
    }

    override fun onConnectionSuspended(cause: Int) {
        Applog.d("GoogleApiClient is suspended with cause code: $cause")
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        Applog.d("GoogleApiClient failed to connect: $connectionResult")
    }


    private fun set_TIME_FOR_NEXT_REQUEST(timer: String) {
        // A non-numeric value makes toInt throw here. For example, "60" becomes 60000.
        expiryInSeconds = timer.toInt() * 1000
    }

    private fun callAccountLinkingInquiry(selectedCoreAccount: CoreAccount) {
        // Hides the after-response layout and shows the waiting state until the inquiry answers.
        requireView().findViewById<ConstraintLayout>(R.id.constraintLayoutAfterResponse).visibility =
            View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.constraintLayoutWaiting).visibility =
            View.VISIBLE
        // Asks the server to start account linking for the selected account number.
        val request = BodyParams.InquiryRequestAccountLinkParam(
            "ACCOUNT_LINKING",
            "INQUIRY",
            selectedCoreAccount.accountNumber
        )
        HomeController.get().homeNetworkCall(request, object : ServiceListner {
            override fun success(obj: Response?) {
                // The response may arrive after the view is gone, so no UI work is done then.
                if (view == null) return
                // A null attr8 falls back to "60" seconds. A missing body or transaction throws at
                // the !! operators.
                expiryTimeForNewReq = obj!!.body!!.transaction!!.attr8 ?: "60"
                set_TIME_FOR_NEXT_REQUEST(expiryTimeForNewReq)
                callCounter()

                // Listening is registered again once the server has been asked to send the code.
                registerBroadcast()
            }

            override fun fail(obj: ResponseHeader?) {
                // A failed inquiry shows the server message and navigates back, so the sheet never
                // reaches the countdown.
                Applog.toastDialog(obj!!.ResponseMessage)
                HomeController.get().back()
            }
        })
    }


    private fun showPin(otp: String) {
        // Closes this sheet before opening the next one, which gets the code, an empty second
        // value and this class name as its source.
        dismiss()
        val request = BodyParams.PaymentAccountLinkParam(
            "ACCOUNT_LINKING",
            "PAYMENT",
            otp,""
        )
        HomeController.get().showValidatePaymentBottomSheet(
            LinkAccountOTP::class.java.name,
            request,
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        /**
         * Sets selectedCoreAccount, which onViewCreated requires before any inquiry is made.
         */
        fun instance( coreAccount: CoreAccount): LinkAccountOTP {
            val fragment = LinkAccountOTP()
            fragment.selectedCoreAccount = coreAccount
            return fragment
        }
    }
}
