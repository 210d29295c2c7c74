/*
 * Shows the fingerprint-login terms page and hands the Accept tap to the fingerprint dialogue. The
 * page address is fetched from the server in initView, and the WebView is set up only when that
 * call succeeds. Accept, back and closing all go through whichever controller serves the host
 * activity: AuthController under AuthenticationActivity, HomeController otherwise. The dialogue's
 * result arrives through EventBus, and it reaches this screen only while it is registered, between
 * onStart and onStop.
 */
package com.eltadex.bbcustomerapp.ui.fragments.authentication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import com.google.android.material.button.MaterialButton
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.model.eventbus.FingerPrintEventBus
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.activities.AuthenticationActivity
import com.eltadex.bbcustomerapp.util.Applog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Terms of fingerprint login. The server gives the address of the terms page (TOUCH_ID /
 * DATA_REQUEST, in the transaction's attr1). Accept opens the fingerprint dialogue with this
 * class's name as its action; the dialogue registers the fingerprint with the server (TOUCH_ID /
 * PROCESS) and posts a FingerPrintEventBus: on success this screen closes.
 */
class BiometricAuthenticationTNC : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is not attached here (false), because the fragment manager adds it to the
        // container itself.
        return inflater.inflate(R.layout.fr_biometric_tnc, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
    }

    override fun initView() {
        // The progress dialog stays up until the server answers, and both success and fail dismiss
        // it.
        showProgressDialog()
        homeNetworkCall(BodyParams.TNCBiometricParam("TOUCH_ID", "DATA_REQUEST"), object : ServiceListner {
            override fun success(obj: Response?) {
                dismissProgressDialog()
                // A missing body, transaction or attr1 gives null, and the empty check below
                // handles it the same way as an empty string.
                val url = obj?.body?.transaction?.attr1
                if (url.isNullOrEmpty()) {
                    Applog.toastDialog("Failed to load terms and conditions")
                    // Without an address the screen closes instead of showing a blank page, and
                    // the return skips the WebView setup.
                    back()
                    return
                }
                val webView = requireView().findViewById<WebView>(R.id.webViewBiometricTNC)
                webView.webViewClient = WebViewClient()
                webView.loadUrl(url)
            }

            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                // On failure the screen stays open with an empty page, and a null header shows an
                // empty message.
                Applog.toastDialog(obj?.ResponseMessage ?: "")
            }
        })
    }

    override fun initListeners() {
        requireView().findViewById<ImageView>(R.id.backFromBiometricTNC).setOnClickListener {
            back()
        }

        requireView().findViewById<MaterialButton>(R.id.bAcceptBiometricTNC).setOnClickListener {
            // The same host-activity check as back() picks which controller shows the dialogue.
            if (requireActivity() is AuthenticationActivity) {
                AuthController.get().showBiometricDialogue(BiometricAuthenticationTNC::class.java.name)
            } else {
                HomeController.get().showBiometricDialogue(BiometricAuthenticationTNC::class.java.name)
            }
        }
    }

    /** The dialogue's outcome: once the fingerprint is registered, the terms are done with. */
    @Subscribe
    fun onFingerPrintResult(event: FingerPrintEventBus) {
        // A failed result leaves the terms open, so the user can tap Accept again.
        if (event.isSuccess) {
            Applog.toast("Fingerprint login is enabled")
            back()
        }
    }

    private fun back() {
        if (requireActivity() is AuthenticationActivity) {
            AuthController.get().back()
        } else {
            HomeController.get().back()
        }
    }

    override fun onStart() {
        // Registering in onStart and unregistering in onStop keeps the pair balanced, and
        // onFingerPrintResult is the @Subscribe method that EventBus requires of a registered
        // object.
        EventBus.getDefault().register(this)
        super.onStart()
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }
}
