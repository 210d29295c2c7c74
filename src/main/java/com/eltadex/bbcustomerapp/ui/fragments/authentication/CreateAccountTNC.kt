/*
 * Shows a terms-and-conditions page in a WebView during onboarding or login, then records that the
 * user accepted it. The action string given to newInstance picks the request: registration flows
 * ask for TNC data, and the login flow asks for TNC_USER with a sub-action. A DATA_REQUEST reply
 * supplies the page URL in attr1 and an optional follow-up question in attr3. After the tick
 * button reveals the accept button, the login flow sends a PROCESS call and goes home; other flows
 * mark the shared CreateAccountTransferObject as accepted and either post it on EventBus or open
 * the question screen.
 */
package com.eltadex.bbcustomerapp.ui.fragments.authentication

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.DialogInterface
import android.net.http.SslError
import android.os.Build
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
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox

import com.google.android.material.button.MaterialButton
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.FriendsForCashBackModel
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.FirebaseEventModel
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.model.bean.transfer_bean.CreateAccountTransferObject
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.activities.AuthenticationActivity
import com.eltadex.bbcustomerapp.ui.extensions.setSafeOnClickListener
import com.eltadex.bbcustomerapp.util.Applog

import org.greenrobot.eventbus.EventBus

class CreateAccountTNC : BaseFragment() {

    /**
     * Set by the WebViewClient error callbacks and read in onPageFinished, where it decides
     * between the failure dialog and showing the WebView.
     */
    var isErrorToLoadPage = false

    /**
     * agreeTNC fills TNCAccept, fromWhereScreen, and sometimes FATCAMessage and refreerCode before
     * posting this object or passing it on. Its mobileNumber becomes the analytics login_id only
     * when it is non-empty.
     */
    var createAccountTransferObject = CreateAccountTransferObject()

    /**
     * Read only in agreeTNC's cashback branch, where a non-empty dataValueString becomes the
     * referral code.
     */
    var friendForCashBack = FriendsForCashBackModel()

    /**
     * Compared against the fully qualified class names of Login, RegistrationDetail,
     * CreateAccountDetail and ChooseFriendForCashBack. A value matching none of them leaves
     * tncServiceCall with a default Request().
     */
    var action: String = ""

    /**
     * Holds attr3 from the DATA_REQUEST reply. While it is empty, agreeTNC posts the transfer
     * object directly instead of opening the question screen.
     */
    private var FATCA_Question: String = ""

    companion object {
        /**
         * Used by flows that need no referral data, so friendForCashBack keeps its default model.
         */
        fun newInstance(
            action: String
        ): CreateAccountTNC {
            val fragment = CreateAccountTNC()
            fragment.action = action
            return fragment
        }

        /**
         * Variant for the cashback flow; agreeTNC later copies the model's dataValueString into
         * the referral code.
         */
        fun newInstance(
            action: String,
            friendForCashBack: FriendsForCashBackModel
        ): CreateAccountTNC {
            val fragment = CreateAccountTNC()
            fragment.action = action
            fragment.friendForCashBack = friendForCashBack
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fr_create_account_tnc, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()

        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {

        // In the login flow the checkboxes are hidden because there bTick only reveals the accept
        // button and checks nothing.
        if (action == Login::class.java.name) {
            requireView().findViewById<ImageView>(R.id.moduleInfoCreateAccount).visibility =
                View.GONE
            requireView().findViewById<CheckBox>(R.id.kfs_checkbox).visibility =
                View.GONE
            requireView().findViewById<CheckBox>(R.id.tnc_checkbox).visibility =
                View.GONE
        }

        if (action == RegistrationDetail::class.java.name) {
            requireView().findViewById<TextView>(R.id.tvDescription).text =
                getString(R.string.tnc_title)

        } else {

            requireView().findViewById<TextView>(R.id.tvDescription).text =
                getString(R.string.terms_and_conditions_description)
        }

        // The first fetch always passes DATA_REQUEST. Login turns it into TNC_USER/DATA_REQUEST,
        // and the registration branches build TNC/DATA_REQUEST whatever sub-action is passed.
        tncServiceCall(action, "DATA_REQUEST")
    }


    override fun initListeners() {
        requireView().findViewById<ImageView>(R.id.backFromCreatAccountTNC).setOnClickListener {

            // Session data is cleared before navigating back. The analytics block after it
            // swallows any exception, so navigation has already happened either way.
            AppClass.appComponent.sessionData.clearSessionData()

            AuthController.get().back()

            try {
                val model = FirebaseEventModel()
                model.action_name = "Onboarding_TAndCs_Accept_click"
                if (createAccountTransferObject.mobileNumber.isNotEmpty()) {
                    model.login_id = createAccountTransferObject.mobileNumber
                }
                model.success = "True"
                calFirebaseService(model)
            } catch (e: Exception) {

            }

        }

        // Opens the KFS screen each time the box becomes checked; unchecking does nothing.
        // buttonView.isChecked has the same value as isChecked here.
        requireView().findViewById<AppCompatCheckBox>(R.id.kfs_checkbox)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                if (buttonView.isChecked) {
                    AuthController.get().showCreateAccountKFS()
                }
            }


        // First of two steps. Outside login the TNC box is checked before the KFS box: with TNC
        // checked and KFS unchecked, the kfs_validate toast shows and nothing is hidden. Only when
        // both are checked are the controls replaced by bAccept.
        requireView().findViewById<MaterialButton>(R.id.bTick).setOnClickListener {

            if (action == Login::class.java.name) {
                requireView().findViewById<Button>(R.id.bTick)?.visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvDescription)?.visibility = View.GONE
                requireView().findViewById<Button>(R.id.bAccept)?.visibility = View.VISIBLE
            } else {
                if (!requireView().findViewById<CheckBox>(R.id.tnc_checkbox).isChecked) {
                    val errMsg = getString(R.string.tnc_validate)
                    Applog.toastDialog(errMsg)
                } else if (!requireView().findViewById<CheckBox>(R.id.kfs_checkbox).isChecked) {
                    val errMsg = getString(R.string.kfs_validate)
                    Applog.toastDialog(errMsg)
                } else {
                    requireView().findViewById<Button>(R.id.bTick)?.visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tvDescription)?.visibility = View.GONE
                    requireView().findViewById<CheckBox>(R.id.tnc_checkbox).visibility = View.GONE
                    requireView().findViewById<CheckBox>(R.id.kfs_checkbox).visibility = View.GONE

                    requireView().findViewById<Button>(R.id.bAccept)?.visibility = View.VISIBLE
                }
            }

        }

        // Login sends the PROCESS request, whose success opens home. Every other action runs
        // agreeTNC locally with no network call.
        requireView().findViewById<MaterialButton>(R.id.bAccept).setSafeOnClickListener {

            if (action == Login::class.java.name) {
                tncServiceCall(action, "PROCESS")
            } else {
                agreeTNC()
            }


        }

    }

    private fun tncServiceCall(action: String, requestSubAction: String) {

        // The progress dialog shown here is dismissed at the top of both the success and the fail
        // callback.
        showProgressDialog()

        var requestParam = Request()

        if (action == CreateAccountDetail::class.java.name) {
            requestParam = BodyParams.TNCRegistrationParam(
                "TNC", "DATA_REQUEST"
            )
        } else if (action == RegistrationDetail::class.java.name || action + "" == ChooseFriendForCashBack::class.java.name) {

            requestParam = BodyParams.TNCRegistrationParam(
                "TNC", "DATA_REQUEST"
            )
        } else if (action == Login::class.java.name) {
            requestParam = BodyParams.TNCLoginParam(
                "TNC_USER",
                requestSubAction
            )
        }



        AuthController.get().callAccountCreateTNC(requestParam, object : ServiceListner {
            override fun success(obj: Response?) {

                dismissProgressDialog()

                // Branches on the sub-action actually sent, not on the method argument.
                // Registration requests are always DATA_REQUEST, so only a login PROCESS reply
                // reaches the showHome branch.
                var subAction = requestParam.header!!.subAction
                if (subAction == "DATA_REQUEST") {

                    if ((obj?.body?.transaction?.attr2?.length ?: 0) > 0) {

                    }

                    // attr3 is stored before attr1 is checked. A reply with attr3 but no attr1
                    // still sets FATCA_Question and then navigates back.
                    if (!obj?.body?.transaction?.attr3.isNullOrEmpty()) {
                        FATCA_Question = obj?.body?.transaction?.attr3!!
                    }

                    // Only a null attr1 is caught. An empty string passes through to loadUrl.
                    if (obj?.body?.transaction?.attr1 == null) {
                        Applog.toastDialog("Failed to load risk text")
                        AuthController.get().back()
                        return
                    }

                    loadUrl(obj.body?.transaction?.attr1!!)

                } else if (action == Login::class.java.name) {
                    AuthController.get().showHome()

                }
            }

            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()

                // The server's ResponseMessage is shown as a toast and the fragment stays on
                // screen.
                var errorMsg: String = obj?.ResponseMessage!!
                Applog.toastDialog(errorMsg)


            }

        })
    }


    /**
     * Referral handling applies only when the action is ChooseFriendForCashBack and
     * dataValueString is non-null with a non-empty string form. Otherwise the else branch sets the
     * same flags without touching refreerCode.
     */
    private fun agreeTNC() {

        if (action == ChooseFriendForCashBack::class.java.name && friendForCashBack.dataValueString != null && friendForCashBack.dataValueString.toString()
                .isNotEmpty()
        ) {

            createAccountTransferObject.refreerCode = friendForCashBack.dataValueString.toString()

            createAccountTransferObject.TNCAccept = true
            createAccountTransferObject.fromWhereScreen = "TNCAccepted"

            // With no question, this branch posts the object and pops two screens, where the other
            // branch pops one. With a question, the object carries the question text to the FATCA
            // screen.
            if (FATCA_Question.isEmpty()) {
                EventBus.getDefault().post(createAccountTransferObject)
                AuthController.get()
                    .back()
                AuthController.get().back()

            } else {
                createAccountTransferObject.FATCAMessage = FATCA_Question
                AuthController.get()
                    .showFatcaQuestionFragment(action, createAccountTransferObject, friendForCashBack)
            }
        } else {

            createAccountTransferObject.TNCAccept = true
            createAccountTransferObject.fromWhereScreen = "TNCAccepted"

            if (FATCA_Question.isEmpty()) {
                EventBus.getDefault().post(createAccountTransferObject)
                AuthController.get()
                    .back()

            } else {
                createAccountTransferObject.FATCAMessage = FATCA_Question
                AuthController.get()
                    .showFatcaQuestionFragment(action, createAccountTransferObject, friendForCashBack)
            }
        }

        // Logged after navigation has been requested; an analytics failure cannot block
        // acceptance.
        try {
            val model = FirebaseEventModel()
            model.action_name = "Onboarding_TAndCs_Accept_click"
            if (createAccountTransferObject.mobileNumber.isNotEmpty()) {
                model.login_id = createAccountTransferObject.mobileNumber
            }
            model.success = "True"
            calFirebaseService(model)
        } catch (e: Exception) {

        }

    }


    @SuppressLint("SetJavaScriptEnabled")
    fun loadUrl(url: String) {
        showProgressDialog()

        requireView().findViewById<WebView>(R.id.webViewRegistration).settings.javaScriptEnabled =
            true


        requireView().findViewById<WebView>(R.id.webViewRegistration)
            .setWebViewClient(object : WebViewClient() {

                // Older callback signature. It sets the flag for any error it receives, and the
                // newer overload forwards main-frame errors here too.
                override fun onReceivedError(
                    view: WebView,
                    errorCode: Int,
                    description: String,
                    failingUrl: String
                ) {
                    isErrorToLoadPage = true
                }

                @TargetApi(Build.VERSION_CODES.M)
                override fun onReceivedError(
                    view: WebView,
                    req: WebResourceRequest,
                    rerr: WebResourceError
                ) {
                    // Both overloads set the flag for main-frame errors, and this one also forwards
                    // to the older signature. The shown code never resets the flag, so after one error every
                    // later page finish in this fragment takes the failure branch.
                    if (!req.isForMainFrame) return
                    isErrorToLoadPage = true
                    // Redirect to deprecated method, so you can use it in all SDK versions

                    onReceivedError(
                        view,
                        rerr.errorCode,
                        rerr.description.toString(),
                        req.url.toString()
                    )
                }

                // onPageFinished runs after failed loads as well, so the flag set by the error
                // callbacks picks the branch. The progress dialog from loadUrl is dismissed in
                // both cases.
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    dismissProgressDialog()

                    if (isErrorToLoadPage) {

                        try {
                            val model = FirebaseEventModel()
                            model.action_name = "Onboarding_TAndCs_view"
                            if (createAccountTransferObject.mobileNumber.isNotEmpty()) {
                                model.login_id = createAccountTransferObject.mobileNumber
                            }
                            model.success = "False"
                            calFirebaseService(model)
                        } catch (e: Exception) {

                        }

                        // The single option navigates back with AuthController when hosted in
                        // AuthenticationActivity, and with HomeController otherwise.
                        Applog.toastDialogWithOneOption(
                            "Unable to communicate with server, please try again",
                            object : Callback<String> {
                                override fun invoke(p1: String) {
                                    if (requireActivity() is AuthenticationActivity) {
                                        AuthController.get().back()
                                    } else {
                                        HomeController.get().back()
                                    }
                                }
                            })
                    } else {
                        // On success the WebView is made visible. If it cannot be found, only a
                        // toast is shown, and the success event is still logged.
                        if (requireView().findViewById<WebView>(R.id.webViewRegistration) != null) {

                            requireView().findViewById<WebView>(R.id.webViewRegistration).visibility =
                                View.VISIBLE

                        } else {
                            Applog.toast("Unable to communicate with server, please try again")
                        }

                        try {
                            val model = FirebaseEventModel()
                            model.action_name = "Onboarding_TAndCs_view"
                            if (createAccountTransferObject.mobileNumber.isNotEmpty()) {
                                model.login_id = createAccountTransferObject.mobileNumber
                            }
                            model.success = "True"
                            calFirebaseService(model)
                        } catch (e: Exception) {

                        }
                    }
                }

                // HTTP error statuses are only passed to super and do not set isErrorToLoadPage,
                // so such a response still counts as a successful load in onPageFinished.
                override fun onReceivedHttpError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    errorResponse: WebResourceResponse?
                ) {
                    super.onReceivedHttpError(view, request, errorResponse)

                }

                override fun onReceivedSslError(
                    view: WebView,
                    handler: SslErrorHandler,
                    error: SslError
                ) {

                    // Picks a message from primaryError; codes not listed keep the generic text.
                    // The dialog has only a cancel button, which cancels the handler and then
                    // opens login or navigates back, depending on the host activity.
                    val builder = AlertDialog.Builder(requireActivity())
                    var message = "SSL Certificate error."
                    when (error.primaryError) {
                        SslError.SSL_UNTRUSTED -> message = "The certificate authority is not trusted."
                        SslError.SSL_EXPIRED -> message = "The certificate has expired."
                        SslError.SSL_IDMISMATCH -> message = "The certificate Hostname mismatch."
                        SslError.SSL_NOTYETVALID -> message = "The certificate is not yet valid."
                    }

                    builder.setTitle("SSL Certificate Error")
                    builder.setMessage(message)
                    builder.setNegativeButton(
                        "cancel",
                        DialogInterface.OnClickListener { dialog, which ->
                            handler.cancel()
                            if (requireActivity() is AuthenticationActivity) {
                                AuthController.get().showLogin()
                            } else {
                                HomeController.get().back()
                            }
                        })
                    val dialog = builder.create()
                    dialog.show()
                }

            })

        // The load starts only after the client above is attached, so its callbacks see this
        // request.
        requireView().findViewById<WebView>(R.id.webViewRegistration).loadUrl(url)


    }

}
