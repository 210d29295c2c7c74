/*
 * Shows a fingerprint prompt, listens through a FingerPrintAuthHelper and acts on the outcome
 * according to the `action` string. The helper is created and started in initView, or later in
 * onStart or on error 566. It reports back through the FingerPrintAuthCallback methods below.
 * Failures update the message view mAuthMsgTv and the icon, and a delayed runnable puts the hint
 * back. A success in the terms-acceptance flow makes a network call and stores the returned value.
 * A success in the login flow posts the CryptoObject on EventBus. Back navigation goes through
 * AuthController or HomeController, depending on the host activity.
 */
package com.eltadex.bbcustomerapp.ui.fragments.authentication

import android.annotation.TargetApi
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.RequiresApi
import androidx.core.hardware.fingerprint.FingerprintManagerCompat

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.fingerprintauth.FingerPrintAuthCallback
import com.eltadex.bbcustomerapp.fingerprintauth.FingerPrintAuthHelper
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.model.eventbus.FingerPrintEventBus
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.activities.AuthenticationActivity
import com.eltadex.bbcustomerapp.ui.activities.HomeActivity
import com.eltadex.bbcustomerapp.ui.extensions.popStack
import com.eltadex.bbcustomerapp.util.Applog

import kotlinx.android.synthetic.main.fr_biometric_dialogue.*

import org.greenrobot.eventbus.EventBus

class BiometricAuthenticationDialogue : BaseFragment(), FingerPrintAuthCallback {

    /**
     * Counts only the code-456 failures. The dialog and the stop are triggered when it is exactly
     * 5.
     */
    internal var count: Int = 0
    /**
     * Null until a helper is first created. onStop and onDetach only stop it and never clear it.
     */
    private var mFingerPrintAuthHelper: FingerPrintAuthHelper? = null
    // Set when onStop stopped the helper, so that onStart starts it again.
    private var stoppedByOnStop = false
    /**
     * How long an error message stays before mResetErrorTextRunnable restores the hint text and
     * icon.
     */
    private val ERROR_TIMEOUT_MILLIS: Long = 1600
    internal val SUCCESS_DELAY_MILLIS: Long = 1300


    /**
     * Compared with the class names of BiometricAuthenticationTNC and Login. With any other value,
     * including the default empty one, a success updates the view but posts nothing and does not
     * navigate.
     */
    var action: String = ""

    companion object {

        /**
         * Sets action directly on the new instance rather than passing it through a constructor.
         */
        fun newInstance(action: String): BiometricAuthenticationDialogue {
            val dialogue = BiometricAuthenticationDialogue()
            dialogue.action = action
            return dialogue
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fr_biometric_dialogue, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {
        // The fragment itself is registered as the callback, so every helper event arrives in the
        // overrides below.
        mFingerPrintAuthHelper = FingerPrintAuthHelper.getHelper(AppClass.ctx, this)
        mFingerPrintAuthHelper?.startAuth()
    }

    override fun initListeners() {
        // Inside AuthenticationActivity every screen is popped. Inside HomeActivity, the terms
        // flow first posts false to FingerPrintEventBus subscribers and goes back one step, while
        // other actions pop everything. Any other host does nothing.
        bioAuthDaiBack.setOnClickListener {
            if (activity is AuthenticationActivity) {
                AuthController.get().backAll()
            } else if (activity is HomeActivity) {
                if (action == BiometricAuthenticationTNC::class.java.name) {
                    EventBus.getDefault().post(FingerPrintEventBus(false))
                    HomeController.get().back()
                } else
                    HomeController.get().backAll()
            }
        }
    }

    override fun hardwareAvailable(isAvailable: Boolean?) {

    }

    /**
     * Only the message changes. No navigation happens, so the user leaves with the back button.
     */
    override fun onNoFingerPrintHardwareFound() {
        mAuthMsgTv.text = getString(R.string.biometric_not_found)
    }

    override fun onNoFingerPrintRegistered() {


        // The dialog callback receives "yes" or "no". Any other string is ignored.
        Applog.toastDialog(getString(R.string.biometric_device_not_registered), object : Callback<String> {
            override fun invoke(p1: String) {
                when (p1) {
                    "yes" -> {
                        // Leaves this screen first and then opens system security settings. An
                        // exception from any of these calls shows the fallback dialog instead.
                        try {
                            if (activity is AuthenticationActivity)
                                AuthController.get().back()
                            else {
                                EventBus.getDefault().post(FingerPrintEventBus(false))
                                HomeController.get().back()
                            }
                            startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS))
                        } catch (e: Exception) {
                            Applog.toastDialog("Intent not found, please go to setting and register finger print, if you register already please restart application and try again.")
                        }
                    }

                    "no" ->
                        if (activity is AuthenticationActivity)
                            AuthController.get().back()
                        else {
                            EventBus.getDefault().post(FingerPrintEventBus(false))
                            HomeController.get().back()
                        }
                }
            }
        })
    }

    /**
     * Like the missing-hardware case, this only shows a message.
     */
    override fun onBelowMarshmallow() {
        mAuthMsgTv.text = getString(R.string.biometric_device_bellow_marshmallow)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onAuthSuccess(mCryptoObject: FingerprintManagerCompat.CryptoObject?) {
        // Cancels any pending reset, so the hint does not overwrite the success icon and text
        // within 1600 ms of an earlier error.
        mAuthMsgTv.removeCallbacks(mResetErrorTextRunnable)
        fingerprint_icon.setImageResource(R.drawable.ic_fingerprint_success)
        mAuthMsgTv.text = mAuthMsgTv.resources.getString(R.string.fingerprint_success)
        // The getColor overload that takes a theme exists from API 23, which is why the method
        // needs Marshmallow.
        mAuthMsgTv.setTextColor(resources.getColor(R.color.colorAccent, null))
        fingerprint_icon.postDelayed({
        }, SUCCESS_DELAY_MILLIS)

        if (action == BiometricAuthenticationTNC::class.java.name) {
            showProgressDialog()
            // The terms-acceptance request is sent with the fixed values "TOUCH_ID" and "PROCESS".
            val request = BodyParams.TNCBiometricAcceptParam("TOUCH_ID", "PROCESS")
            HomeController.get().homeNetworkCall(request, object : ServiceListner {
                override fun success(obj: Response?) {
                    dismissProgressDialog()
                    // A non-empty attr1 is saved under BIOMETRIC_GUID, true is posted and the
                    // fragment is popped. A null or empty attr1 only shows a toast and keeps the
                    // screen open.
                    if (!obj?.body?.transaction?.attr1.isNullOrEmpty()) {
                        AppClass.appComponent.sharePrefMgr.putString(
                            "BIOMETRIC_GUID",
                            obj?.body?.transaction?.attr1!!
                        )
                        EventBus.getDefault().post(FingerPrintEventBus(true))
                        popStack()
                    }else
                        Applog.toast("Error to fetch data from server")
                }

                override fun fail(obj: ResponseHeader?) {
                    dismissProgressDialog()
                    Applog.toast(obj!!.ResponseMessage)
                }
            })
        } else if (action == Login::class.java.name) {
            // The CryptoObject itself, possibly null, is posted on the default bus before going
            // back one step.
            EventBus.getDefault().post(mCryptoObject)
            if (activity is AuthenticationActivity)
                AuthController.get().back()
            else
                HomeController.get().back()
        }
    }

    // error codes are the ones reported by FingerPrintAuthHelper
    override fun onAuthFailed(errorCode: Int, errorMessage: String?) {
        // Error codes other than these three are ignored.
        when (errorCode) {
            // Creates and starts a helper only when none exists. If one exists, nothing happens.
            566 -> {
                if (mFingerPrintAuthHelper == null) {
                    mFingerPrintAuthHelper = FingerPrintAuthHelper.getHelper(AppClass.ctx, this)
                    mFingerPrintAuthHelper?.startAuth()
                }
            }

            456 ->
            {
                // On the fifth failure, count becomes 5. The pending reset is removed so the error
                // stays visible, listening stops, and the single-option dialog then navigates
                // back.
                count += 1
                showError("Cannot recognize your finger print. Please try again.")
                if (count == 5) {
                    mAuthMsgTv.removeCallbacks(mResetErrorTextRunnable)
                    mFingerPrintAuthHelper?.stopAuth()
                    Applog.toastDialogWithOneOption(getString(R.string.biometric_too_many_attempts), object : Callback<String> {
                        override fun invoke(p1: String) {
                            if (activity is AuthenticationActivity)
                                AuthController.get().back()
                            else {
                                EventBus.getDefault().post(FingerPrintEventBus(false))
                                HomeController.get().back()
                            }
                        }
                    })
                    fingerprint_icon.postDelayed({
                    }, ERROR_TIMEOUT_MILLIS)
                }
            }

            843 ->
            {
                // Shows the helper's own message, which must be non-null for this code.
                showError(errorMessage!!)
                fingerprint_icon.postDelayed({
                }, ERROR_TIMEOUT_MILLIS)
            }
        }
    }

    @TargetApi(23)
    private fun showError(error: String) {
        // Removing before reposting restarts the timer on every error. Errors at 0 ms and 1000 ms
        // bring the hint back at 2600 ms, not at 1600 ms.
        fingerprint_icon.setImageResource(R.drawable.ic_fingerprint_error)
        mAuthMsgTv.text = error
        mAuthMsgTv.setTextColor(resources.getColor(R.color.warning_color, null))
        mAuthMsgTv.removeCallbacks(mResetErrorTextRunnable)
        mAuthMsgTv.postDelayed(mResetErrorTextRunnable, ERROR_TIMEOUT_MILLIS)
    }

    /**
     * Stops listening while the fragment is not visible and records it, so onStart can resume the
     * same helper.
     */
    override fun onStop() {
        super.onStop()
        if (mFingerPrintAuthHelper != null) {
            mFingerPrintAuthHelper!!.stopAuth()
            stoppedByOnStop = true
        }
    }

    override fun onDetach() {
        // Stops the helper again, but leaves the helper reference and stoppedByOnStop as they are.
        super.onDetach()

        if (mFingerPrintAuthHelper != null) {
            if (mFingerPrintAuthHelper != null)
                mFingerPrintAuthHelper!!.stopAuth()
        }
    }

    /**
     * Checks both views for null before touching them, since the delayed post may run when they
     * are absent.
     */
    private val mResetErrorTextRunnable = Runnable {
        if (mAuthMsgTv != null && fingerprint_icon != null) {
            mAuthMsgTv!!.text = getString(R.string.fingerprint_hint)
            fingerprint_icon!!.setImageResource(R.drawable.ic_fp_40px)
        }
    }

    override fun onStart() {
        super.onStart()
        // Restarts listening when the fragment becomes visible again: a new helper when there is
        // none, and the one that onStop stopped.
        if (mFingerPrintAuthHelper == null) {
            mFingerPrintAuthHelper = FingerPrintAuthHelper.getHelper(AppClass.ctx, this)
            mFingerPrintAuthHelper?.startAuth()
        } else if (stoppedByOnStop) {
            stoppedByOnStop = false
            mFingerPrintAuthHelper?.startAuth()
        }
    }
}
