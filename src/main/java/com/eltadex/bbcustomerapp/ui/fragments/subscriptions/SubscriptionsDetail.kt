/*
 * Shows one subscription package: its HTML description loads into a WebView, and the submit button
 * is set up from the package's IS_ACTIVE and AUTO_RESUBSCRIBED_ENABLED flags. The package comes in
 * through newInstance and is read by the view setup, the listeners and reSubscription, so it must
 * be set before the view is created. Cancelling or resubscribing goes through a two-button bottom
 * sheet, then reSubscription, which hands request parameters and a result message to the payment
 * bottom sheet. A new subscriber goes to the buy-bundle screen only after ticking the terms
 * checkbox.
 */
package com.eltadex.bbcustomerapp.ui.fragments.subscriptions

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.net.http.SslError
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import com.google.android.material.button.MaterialButton
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.controller.HomeController.Companion.get
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.SubscriptionPackages
import com.eltadex.bbcustomerapp.model.bean.transfer_bean.CreateAccountTransferObject
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.activities.AuthenticationActivity
import com.eltadex.bbcustomerapp.util.Applog

import kotlinx.android.synthetic.main.fr_subcriptions_detail.*

class SubscriptionsDetail : BaseFragment() {

    companion object {
        /**
         * Sets the lateinit subPackage on the new instance; reading it before this assignment
         * throws UninitializedPropertyAccessException.
         */
        fun newInstance(subPack: SubscriptionPackages): SubscriptionsDetail {
            val detail = SubscriptionsDetail()
            detail.subPackage = subPack
            return detail
        }
    }

    lateinit var subPackage: SubscriptionPackages
    // Only displayName is written, with the bundle id, in the new-subscriber branch.
    var createAccountTransferObject: CreateAccountTransferObject = CreateAccountTransferObject()
    // These three hold the views of the most recently built bottom sheet and are reassigned every
    // time a sheet is built.
    var tv_msg: TextView? = null
    var noButton:MaterialButton? = null
    var yesButton:MaterialButton? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fr_subcriptions_detail, container, false)

    // setupComponents comes from BaseFragment and runs after the layout is inflated, so the
    // synthetic view references are available.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {
        // Colour 0 is fully transparent ARGB, so the fragment's background shows behind the HTML.
        BundleHtml.setBackgroundColor(0)
        loadUrl(subPackage.DETAIL_DESCRIPTION)
    }

    override fun initListeners() {

        back.setOnClickListener {
            get().back()
        }

        // The flags are strings, so only exactly "1" counts as active; "0", an empty string or
        // anything else falls to the new-subscriber branch.
        if(subPackage.IS_ACTIVE == "1"){
            // this is already subscribed fragment
            cb_resubscrib.visibility = View.INVISIBLE
            tv_agreement.visibility = View.INVISIBLE

            // if user is subscriber and resubscription variable is true
            if(subPackage.AUTO_RESUBSCRIBED_ENABLED == "1"){
                tv_agreement.visibility = View.VISIBLE
                tv_agreement.text = "Your next subscription fee is due on: ${subPackage.EXPIRY_DATE}"
                // here we wanna disable resubscribtion
                subscriptionSubmit.text = "CANCEL SUBSCRIPTION"

                subscriptionSubmit.background = resources.getDrawable(R.drawable.purple_btn_border)
                // Each tap builds a fresh sheet, and its lambda receives the yes button, the no
                // button and the message view to fill in.
                subscriptionSubmit.setOnClickListener {
                    get().showGeneralBottomSheetWithTwoButton(SubscriptionsDetail::class.java.name) { yes, no, msg_tv ->
                        msg_tv.text = Html.fromHtml(subPackage.CANCEL_SUBSCRIBE_MSG)
                        yes.text = "Yes I'm sure"
                        no.text = "No"
                        yesButton = yes
                        noButton = no
                        tv_msg = msg_tv
                        yes.setOnClickListener {
                            // "0" sends reSubscription down its cancellation path.
                            reSubscription("0")
                        }
                        no.setOnClickListener {
                            get().back()
                        }
                    }
                }
            }
            // else variable is false
            else{
                // tv_agreement was hidden above and this branch never shows it again, so the
                // due-date text is set but stays invisible.
                subscriptionSubmit.text = "SUBSCRIBE NOW"
                tv_agreement.text = "Your next subscription fee is due on: ${subPackage.EXPIRY_DATE}"
                // here we wanna enable resubscribtion
                subscriptionSubmit.setOnClickListener{
                    get().showGeneralBottomSheetWithTwoButton(SubscriptionsDetail::class.java.name) { yes, no, msg_tv ->
                        msg_tv.text = Html.fromHtml(subPackage.RESUBSCRIBE_MSG)
                        yes.text = "YES"
                        no.text = "MAYBE LATER"
                        yesButton = yes
                        noButton = no
                        tv_msg = msg_tv
                        yes.setOnClickListener {
                            // "1" selects the resubscribe message in reSubscription.
                            reSubscription("1")
                        }
                        no.setOnClickListener {
                            get().back()
                        }
                    }
                }
            }
        }
        // new user for subscription
        else {
            cb_resubscrib.visibility = View.VISIBLE
            // The button label and agreement text are assigned inside the click handler, so they
            // are set only once the button is tapped.
            subscriptionSubmit.setOnClickListener {
                subscriptionSubmit.text = "SUBSCRIBE NOW"
                tv_agreement.text = getString(R.string.agreement_subscription_txt)
                createAccountTransferObject.displayName = subPackage.BUNDLE_ID
                // The terms checkbox gates the purchase; if it is unchecked, a toast is shown and
                // nothing else happens.
                if (cb_resubscrib.isChecked) {
                    get().showBuyBundle(subPackage.BUNDLE_ID)
                } else {
                    Applog.toastDialog("Please Accept Terms & Condition For Bundle Subscription")
                }
            }
        }

}


@SuppressLint("SetJavaScriptEnabled")
fun loadUrl(url:String) {
    // The progress dialog stays up until onPageFinished or one of the error callbacks hides it.
    showProgressDialog()
    BundleHtml.settings.javaScriptEnabled = true
    val w = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)


            hideProgressDialog()

        }


        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)

            // The flag is only ever set to true here and in onReceivedError, never back to false.
            isErrorToLoadPage = true
            hideProgressDialog()
        }


        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError
        ) {

            // Unlike the HTTP-error callback, this one does not call super.
            isErrorToLoadPage = true

            hideProgressDialog()


        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler,
            error: SslError?
        ) {
            // If the fragment is detached or there is no error detail, the load is cancelled
            // straight away.
            hideProgressDialog()

            if (activity == null || error == null) {
                handler.cancel()
                return
            }

            // Certificate problems show a dialog in which both buttons cancel the load. Cancel
            // also navigates: to login when the host is AuthenticationActivity, otherwise back.
            // Other error codes leave the handler untouched.
            when (error.primaryError) {
                SslError.SSL_INVALID, SslError.SSL_EXPIRED, SslError.SSL_UNTRUSTED, SslError.SSL_DATE_INVALID, SslError.SSL_NOTYETVALID ->
                    AlertDialog.Builder(context!!)
                        .setMessage(getString(R.string.ssl_certificate_error))
                        .setPositiveButton(android.R.string.ok, DialogInterface.OnClickListener { da, db ->
                            handler.cancel()
                        })
                        .setNegativeButton(android.R.string.cancel, DialogInterface.OnClickListener { da, db -> handler.cancel()
                            when (activity!!) {
                                is AuthenticationActivity -> {
                                    AuthController.get().showLogin()
                                }
                                else -> {
                                    get().back()
                                }
                            }

                        })
                        .show()
                else -> {
                }
            }

        }
    }
    // The client is attached before loadUrl so its callbacks cover this load.
    BundleHtml.webViewClient = w

    BundleHtml.loadUrl(url);
}



fun reSubscription(resubStatus:String){
    // The request carries the action name, the step, the bundle id and the status ("1" to
    // resubscribe, "0" to cancel).
    val param = BodyParams.resubscribeParam("AUTO_RESUBSCRIBTION","PROCESS",subPackage.BUNDLE_ID,resubStatus);
    // Only "1" gives the success message. Any other value gives the cancellation message, which
    // includes the expiry date up to which the package stays usable.
    when(resubStatus){
        "1" -> {
            val msg = "<div style=\"text-align: center\">"+"<b>You have successfully re-subscribed to the ${subPackage.BUNDLE_NAME} Package!<b>"+"</div>";
            get().showValidatePaymentBottomSheet("RESUBSCRIPTION",param, msg);
        } else ->{
        val msg = "<h2>Your ${subPackage.BUNDLE_NAME} subscription has been cancelled.</h2><BR>\n" +
                "<ul><li>You can continue to use the package until ${subPackage.EXPIRY_DATE}</li>"+
                "<li>You can resubscribe at any time</li></ul>";
        get().showValidatePaymentBottomSheet("RESUBSCRIPTION",param, msg);

    }

    }
}

// Set by the WebView error callbacks when the description page fails to load.
var isErrorToLoadPage = false;

}
