/*
 * Shows the add-money page inside a WebView and handles navigation, load failures and certificate
 * errors while it loads. loadUrl installs a WebViewClient and then loads the fixed page. A
 * progress dialog is shown when loading starts and again for each followed link, and it is
 * dismissed when the page finishes. The error callbacks set isErrorToLoadPage, and onPageFinished
 * reads it to choose between an error dialog and showing the WebView. Leaving the screen goes
 * through AuthController when the host is AuthenticationActivity, and through HomeController
 * otherwise.
 */
package com.eltadex.bbcustomerapp.ui.fragments.menu

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Dialog
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.ui.activities.AuthenticationActivity
import com.eltadex.bbcustomerapp.util.Applog

class AddMoney : BaseFragment() {

    /**
     * Set by either onReceivedError override and read in onPageFinished to decide whether to show
     * the error dialog or reveal the WebView.
     */
    var isErrorToLoadPage = false
    var action: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fr_view_pager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {
        loadUrl()
    }

    override fun initListeners() {
        // The back arrow uses the controller that matches the host activity, the same choice the
        // error dialog's callback makes.
        requireView().findViewById<ImageView>(R.id.backFromViewPager).setOnClickListener {
            if (activity is AuthenticationActivity) {
                AuthController.get().back()
            }
            else
                HomeController.get().back()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun loadUrl() {
        requireView().findViewById<TextView>(R.id.headerTitleViewPager).setText(R.string.add_money)
        showProgressDialog()

        val msg: TextView = requireView().findViewById(R.id.comingSoonText)
        msg.visibility = View.GONE

        // JavaScript is turned on before the client is attached and before the page loads, so it
        // applies to the first page.
        val webSettings = requireView().findViewById<WebView>(R.id.webView).settings
        webSettings.javaScriptEnabled = true

        requireView().findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            // Returning true means the WebView does no default handling; the link is loaded into
            // this same view and the progress dialog is restarted for it.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                if (isShownProgressDialog()) {
                    dismissProgressDialog()
                }
                view!!.loadUrl(request?.url.toString())
                showProgressDialog()
                return true
            }

            // Legacy error callback: it only records the failure, and onPageFinished reports it to
            // the user.
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                isErrorToLoadPage = true
            }

            @TargetApi(23)
            override fun onReceivedError(view: WebView, req: WebResourceRequest, rerr: WebResourceError) {
                // Redirect to deprecated method, so you can use it in all SDK versions
                if (!req.isForMainFrame) return
                isErrorToLoadPage = true
                onReceivedError(view, rerr.errorCode, rerr.description.toString(), req.url.toString())
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The progress dialog is closed whether the load succeeded or failed.
                dismissProgressDialog()
                if (isErrorToLoadPage) {
                    // The dialog's single option sends the user back the same way as the back
                    // arrow.
                    Applog.toastDialogWithOneOption("Unable to communicate with server, please try again", object : Callback<String> {
                        override fun invoke(value: String) {
                            if (activity is AuthenticationActivity) {
                                AuthController.get().back()
                            }
                            else
                                HomeController.get().back()
                        }
                    })
                } else {
                    // The WebView stays hidden until a load finishes without a recorded error.
                    if (requireView().findViewById<WebView>(R.id.webView) != null) {
                        requireView().findViewById<WebView>(R.id.webView).visibility = View.VISIBLE
                    } else {
                        Applog.toast("Unable to communicate with server, please try again")
                    }

                }

            }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                super.onReceivedHttpError(view, request, errorResponse)
            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                val builder =
                    AlertDialog.Builder(activity!!)
                // Local extension that maps the primaryError code to readable text; any code not
                // listed gets the generic text.
                fun Int.message(): String {
                    return when (this) {
                        SslError.SSL_NOTYETVALID -> "The certificate is not yet valid."
                        SslError.SSL_EXPIRED -> "The certificate has expired."
                        SslError.SSL_IDMISMATCH -> "The certificate Hostname mismatch."
                        SslError.SSL_UNTRUSTED -> "The certificate authority is not trusted."
                        else -> {
                            "SSL Certificate error."
                        }
                    }
                }
                builder.setTitle("SSL Certificate Error")
                builder.setMessage(error.primaryError.message())
                // The page is never loaded over a connection with an invalid certificate
                builder.setNegativeButton("cancel") { dialog, which ->
                    handler.cancel()
                    if (activity!! is AuthenticationActivity) {
                        AuthController.get().showLogin()
                    } else {
                        HomeController.get().back()
                    }
                }
                val dialog: Dialog = builder.create()
                dialog.show()
            }

        }
        // The client above must be set before this call so that it receives this load's callbacks.
        requireView().findViewById<WebView>(R.id.webView).loadUrl("https://deposit-portal.example/cash-deposit.html");
    }


}
