/*
 * Runs a fingerprint check screen and reports its outcome over EventBus. It creates a
 * FingerPrintAuthHelper with itself as the callback, starts it, and turns the helper's callbacks
 * into message and icon changes in the layout. When a success arrives and action is "javaClass",
 * it posts FingerPrintValidateEventBus(true, cryptoObject) and goes back. Pressing back or
 * reaching the attempt limit posts FingerPrintEventBus(false) and goes back instead. Errors stay
 * visible for ERROR_TIMEOUT_MILLIS before mResetErrorTextRunnable restores the hint. The helper is
 * stopped in onStop and onDetach and restarted in onStart.
 */
package com.eltadex.bbcustomerapp.ui.fragments.validate_payment

import android.annotation.TargetApi
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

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
import com.eltadex.bbcustomerapp.model.eventbus.FingerPrintEventBus
import com.eltadex.bbcustomerapp.model.eventbus.FingerPrintValidateEventBus
import com.eltadex.bbcustomerapp.ui.activities.HomeActivity
import com.eltadex.bbcustomerapp.util.Applog

import org.greenrobot.eventbus.EventBus

class FingerPrintValidate : BaseFragment(), FingerPrintAuthCallback {
    /**
     * Counts only failures with code 456 and is never reset here, so the limit is reached exactly
     * once, on the fifth such failure.
     */
    internal var count = 0
    /**
     * Stays null until initView, onStart or an error with code 566 creates it.
     */
    private var mFingerPrintAuthHelper: FingerPrintAuthHelper? = null
    // Set when onStop stopped the helper, so that onStart starts it again.
    private var stoppedByOnStop = false
    var action: String = ""

    private val ERROR_TIMEOUT_MILLIS = 1600L
    internal val SUCCESS_DELAY_MILLIS = 1300L

    /**
     * Runs late, after an error was shown. If the view is already gone, it returns without doing
     * anything. Otherwise it restores the hint text and the default icon, but leaves the text
     * colour that showError set.
     */
    private val mResetErrorTextRunnable = Runnable {

        view ?: return@Runnable
        if (requireView().findViewById<TextView>(R.id.mAuthMsgTv) != null && requireView().findViewById<ImageView>(
                R.id.fingerprint_icon
            ) != null){
            requireView().findViewById<TextView>(R.id.mAuthMsgTv)
                .setText(getString(R.string.fingerprint_hint))
            requireView().findViewById<ImageView>(R.id.fingerprint_icon)
                .setImageResource(R.drawable.ic_fp_40px)
        }

    }

    companion object {

        /**
         * Only the action value "javaClass" makes a successful check post a result and navigate
         * away.
         */
        fun instance(action: String): FingerPrintValidate {
            val theObject = FingerPrintValidate()
            theObject.action = action
            return theObject
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fr_biometric_dialogue, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {
        // The helper gets the application context and this fragment as its
        // FingerPrintAuthCallback, so every auth event comes back to the overrides below.
        mFingerPrintAuthHelper = FingerPrintAuthHelper.getHelper(AppClass.ctx, this)
        mFingerPrintAuthHelper?.startAuth()
    }

    override fun initListeners() {

        requireView().findViewById<ImageView>(R.id.bioAuthDaiBack).setOnClickListener {
            // Posting false before leaving tells subscribers the validation was abandoned rather
            // than failed.
            EventBus.getDefault().post(FingerPrintEventBus(false))
            HomeController.get().back()
        }
    }

    override fun onNoFingerPrintHardwareFound() {
        requireView().findViewById<TextView>(R.id.mAuthMsgTv)
            .setText(getString(R.string.biometric_not_found))

    }

    override fun onNoFingerPrintRegistered() {
        Applog.toastDialog(getString(R.string.biometric_device_not_registered))
    }

    override fun onBelowMarshmallow() {
        requireView().findViewById<TextView>(R.id.mAuthMsgTv)
            .setText(getString(R.string.biometric_device_bellow_marshmallow))
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onAuthSuccess(cryptoObject: FingerprintManagerCompat.CryptoObject?) {
        // Cancels a pending reset from showError, so it cannot replace the success message with
        // the hint up to 1600 ms later.
        requireView().findViewById<TextView>(R.id.mAuthMsgTv).removeCallbacks(mResetErrorTextRunnable)
        requireView().findViewById<ImageView>(R.id.fingerprint_icon)
            .setImageResource(R.drawable.ic_fingerprint_success)

        requireView().findViewById<TextView>(R.id.mAuthMsgTv)
            .setText(requireView().findViewById<TextView>(R.id.mAuthMsgTv).resources.getString(R.string.fingerprint_success))
        requireView().findViewById<TextView>(R.id.mAuthMsgTv).setTextColor(resources.getColor(R.color.colorAccent,null))
        requireView().findViewById<ImageView>(R.id.fingerprint_icon).postDelayed(Runnable {
        }, SUCCESS_DELAY_MILLIS)

        // For any other action the success icon and text simply stay on screen. The back target
        // depends on the host: HomeController inside HomeActivity, AuthController everywhere else.
        if (action == "javaClass"){
            EventBus.getDefault().post(FingerPrintValidateEventBus(true,cryptoObject))
            if (activity is HomeActivity)
                HomeController.get().back()
            else
                AuthController.get().back()
        }


    }

    override fun onAuthFailed(errorCode: Int, errorMessage: String?) {

        // Error codes other than 456, 843 and 566 are ignored.
        when (errorCode) {
            456 -> {
                count++
                showError("Cannot recognize your finger print. Please try again.")
                // Example: after four 456 failures count is 4, and the fifth makes it 5. showError
                // has just posted a reset, so removing it keeps the error on screen. The helper is
                // then stopped and the dialog's single option posts false and goes back.
                if (count == 5) {
                    requireView().findViewById<TextView>(R.id.mAuthMsgTv).removeCallbacks(mResetErrorTextRunnable)
                    mFingerPrintAuthHelper?.stopAuth()
                    Applog.toastDialogWithOneOption(getString(R.string.biometric_too_many_attempts_validate), object :
                        Callback<String> {
                        override fun invoke(obj: String) {
                            EventBus.getDefault().post(FingerPrintEventBus(false))
                            HomeController.get().back()
                        }
                    })

                    requireView().findViewById<ImageView>(R.id.fingerprint_icon)
                        .postDelayed(Runnable { }, ERROR_TIMEOUT_MILLIS)
                }

            }

            843 -> {
                // The helper's message is asserted non-null, so a null message here throws
                // NullPointerException.
                showError(errorMessage!!)
                requireView().findViewById<ImageView>(R.id.fingerprint_icon)
                    .postDelayed(Runnable { }, ERROR_TIMEOUT_MILLIS)
            }
            566 -> {
                // Creates and starts a new helper only when none exists; an existing helper is
                // left untouched.
                mFingerPrintAuthHelper?.let {
                    //do nothing

                } ?: run {
                    mFingerPrintAuthHelper = FingerPrintAuthHelper.getHelper(AppClass.ctx, this)
                    mFingerPrintAuthHelper?.startAuth()
                }

            }

        }
    }

    override fun hardwareAvailable(isAvailable: Boolean?) {

    }

    @TargetApi(Build.VERSION_CODES.M)
    private fun showError(error: String) {
        requireView().findViewById<ImageView>(R.id.fingerprint_icon)
            .setImageResource(R.drawable.ic_fingerprint_error)
        requireView().findViewById<TextView>(R.id.mAuthMsgTv).apply {
            text = error
            setTextColor(this@FingerPrintValidate.resources.getColor(R.color.warning_color, null))
            removeCallbacks(mResetErrorTextRunnable)
            postDelayed(mResetErrorTextRunnable, ERROR_TIMEOUT_MILLIS)
        }

    }

    override fun onStop() {
        super.onStop()
        mFingerPrintAuthHelper?.stopAuth()
        stoppedByOnStop = true
    }

    override fun onDetach() {
        // stoppedByOnStop is not touched here, so only the onStop path triggers a restart in
        // onStart.
        super.onDetach()
        mFingerPrintAuthHelper?.let {
            if (mFingerPrintAuthHelper != null)
                mFingerPrintAuthHelper?.stopAuth()
        }
    }

    override fun onStart() {
        super.onStart()

        // A helper stopped in onStop is started again when returning to the screen; a helper
        // already started by initView is left as is.
        if (mFingerPrintAuthHelper == null) {
            mFingerPrintAuthHelper = FingerPrintAuthHelper.getHelper(AppClass.ctx, this)
            mFingerPrintAuthHelper?.startAuth()
        } else if (stoppedByOnStop) {
            stoppedByOnStop = false
            mFingerPrintAuthHelper?.startAuth()
        }

    }
}
