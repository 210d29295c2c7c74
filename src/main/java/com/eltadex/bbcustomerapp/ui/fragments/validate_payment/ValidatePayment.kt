/*
 * Collects a six-digit PIN, or a stored biometric GUID after a fingerprint event, and submits it
 * to authorise a payment whose request was prepared by an earlier screen. Typed digits go into a
 * hidden field; a TextWatcher mirrors each digit into six display boxes and, at six characters,
 * calls ServerCall. ServerCall picks a request shape and a controller from the action string set
 * by the instance factory, then routes the response to a receipt screen, a dialog or a reset of
 * the PIN entry. The fragment listens for fingerprint results on the default EventBus only between
 * onStart and onStop, and analytics events are sent only when a key/value pair marks a bill
 * payment.
 */
package com.eltadex.bbcustomerapp.ui.fragments.validate_payment

import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.KeyValuePairs
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.FirebaseEventModel
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.GenericDataHolder
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Nick
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.model.eventbus.FingerPrintValidateEventBus
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.activities.AuthenticationActivity
import com.eltadex.bbcustomerapp.ui.fragments.home.Repeat
import com.eltadex.bbcustomerapp.ui.fragments.payments.PayBills
import com.eltadex.bbcustomerapp.ui.fragments.qr_payment.QRPaymentConfirm
import com.eltadex.bbcustomerapp.ui.fragments.qr_payment.QRPaymentConfirmSessionLess
import com.eltadex.bbcustomerapp.ui.fragments.sendMoney.SendMoneyThroughBeneficiary
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.AsteriskPasswordTransformationMethod

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Create it through the companion instance factory so that action, bodyParam and keyValuePairs are
 * set before the view is built.
 */
class ValidatePayment : BaseFragment() {

    /**
     * Chooses the branch in ServerCall: a literal such as "RESUBSCRIPTION", "PAYMENT" or "Repeat
     * Payment", or the class name of the screen that opened this one. An unmatched value still
     * reaches the final receipt branch, with action passed as the receipt key.
     */
    var action: String = ""
    /**
     * Read only by firebaseEvent. Every pair is forwarded as analytics data, but only when one of
     * them has keyValue "PayBill".
     */
    var keyValuePairs: Array<KeyValuePairs>? = null
    /**
     * Read only in the SendMoneyThroughBeneficiary success branch, which dereferences it with !!,
     * so it must be set for that action.
     */
    var nick: Nick? = null
    /**
     * Request template from the previous screen. Its header must carry non-null requestAction and
     * subAction, because ServerCall dereferences both before any branch runs.
     */
    var bodyParam = Request()
    /**
     * Captured when the fragment is constructed. The session-less QR success path clears it.
     */
    var sessionData = AppClass.appComponent.sessionData
    /**
     * True while the six boxes show plain digits instead of asterisks. The showPassword click
     * listener flips it.
     */
    private var isPasswordShow = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fr_validate_payment, container, false)
    }

    /**
     * setupComponents comes from BaseFragment; initView and initListeners here both rely on view
     * being non-null, so they must run after inflation.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
    }

    override fun initView() {
        // The same preference is read again in onGetCryptoObject. An empty or missing value hides
        // the fingerprint option here and makes a fingerprint event show an error dialog instead
        // of submitting.
        val biometricGuid =
            AppClass.appComponent.sharePrefMgr.getString("BIOMETRIC_GUID", "")
        if (biometricGuid.isNullOrEmpty()) {
            view!!.findViewById<LinearLayout>(R.id.validateFingerPrintLL).visibility = View.GONE
        } else {
            view!!.findViewById<LinearLayout>(R.id.validateFingerPrintLL).visibility = View.VISIBLE
        }

        // The display boxes are disabled so keyboard input can only land in the hidden field,
        // which the TextWatcher then mirrors into them.
        view!!.findViewById<EditText>(R.id.pin_first_edittext).isEnabled = false
        view!!.findViewById<EditText>(R.id.pin_second_edittext).isEnabled = false
        view!!.findViewById<EditText>(R.id.pin_third_edittext).isEnabled = false
        view!!.findViewById<EditText>(R.id.pin_forth_edittext).isEnabled = false
        view!!.findViewById<EditText>(R.id.pin_fifth_edittext).isEnabled = false
        view!!.findViewById<EditText>(R.id.pin_sixth_edittext).isEnabled = false

        // The first box starts highlighted because the hidden field is empty, which matches the
        // s.isEmpty() case of the watcher.
        setFocusedPinBackground(view!!.findViewById(R.id.pin_first_edittext))
        view!!.findViewById<EditText>(R.id.pin_hidden_edittext).requestFocus()
        AppClass.appComponent.util.showKeyboard()

        // All six boxes start masked, matching isPasswordShow = false.
        view!!.findViewById<EditText>(R.id.pin_first_edittext).transformationMethod =
            AsteriskPasswordTransformationMethod()
        view!!.findViewById<EditText>(R.id.pin_second_edittext).transformationMethod =
            AsteriskPasswordTransformationMethod()
        view!!.findViewById<EditText>(R.id.pin_third_edittext).transformationMethod =
            AsteriskPasswordTransformationMethod()
        view!!.findViewById<EditText>(R.id.pin_forth_edittext).transformationMethod =
            AsteriskPasswordTransformationMethod()
        view!!.findViewById<EditText>(R.id.pin_fifth_edittext).transformationMethod =
            AsteriskPasswordTransformationMethod()
        view!!.findViewById<EditText>(R.id.pin_sixth_edittext).transformationMethod =
            AsteriskPasswordTransformationMethod()
        // Sent only if keyValuePairs contains a "PayBill" value; otherwise firebaseEvent does
        // nothing.
        firebaseEvent("Pay_Bills_Auth_view","True")
    }

    override fun initListeners() {
        // The hidden field holds the real PIN; each digit is mirrored into the visible boxes
        view!!.findViewById<EditText>(R.id.pin_hidden_edittext)
            .addTextChangedListener(object : TextWatcher {
                // TextWatcher calls onTextChanged before afterTextChanged. So on the sixth digit
                // the boxes are filled, the hidden field is disabled and the keyboard is closed
                // before the request starts.
                override fun afterTextChanged(s: Editable) {
                    // Fires on every edit that leaves exactly six characters. Disabling the hidden
                    // field in onTextChanged is what stops a seventh character from being typed.
                    if (s.length == 6 && view!!.findViewById<EditText>(R.id.pin_hidden_edittext) != null) {
                        ServerCall(
                            bodyParam,
                            view!!.findViewById<EditText>(R.id.pin_hidden_edittext)
                                .text.toString()
                        )
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                // Each branch writes the newest digit into its box, clears the boxes after it and
                // highlights the next box. For example, hidden text "12" puts '2' in the second
                // box, empties boxes three to six and highlights the third box. Deleting back to
                // two characters takes the same branch, so the later boxes are cleared.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Empty text also arrives when ServerCall's success or fail handlers call
                    // setText(""), so this branch is also the visual reset after a submission.
                    if (s.isEmpty()) {
                        setFocusedPinBackground(view!!.findViewById(R.id.pin_first_edittext))
                        view!!.findViewById<EditText>(R.id.pin_first_edittext).setText("")
                        view!!.findViewById<EditText>(R.id.pin_second_edittext).setText("")
                        view!!.findViewById<EditText>(R.id.pin_third_edittext).setText("")
                        view!!.findViewById<EditText>(R.id.pin_forth_edittext).setText("")
                        view!!.findViewById<EditText>(R.id.pin_fifth_edittext).setText("")
                        view!!.findViewById<EditText>(R.id.pin_sixth_edittext).setText("")
                        setDefaultPinBackground(view!!.findViewById(R.id.pin_second_edittext))
                        setDefaultPinBackground(view!!.findViewById(R.id.pin_third_edittext))
                        setDefaultPinBackground(view!!.findViewById(R.id.pin_forth_edittext))
                        setDefaultPinBackground(view!!.findViewById(R.id.pin_fifth_edittext))
                        setDefaultPinBackground(view!!.findViewById(R.id.pin_sixth_edittext))

                    } else if (s.length == 1) {
                        // The box highlighted is the one for the next digit, not the one just
                        // filled.
                        setFocusedPinBackground(view!!.findViewById(R.id.pin_second_edittext))
                        view!!.findViewById<EditText>(R.id.pin_first_edittext)
                            .setText("" + s[0])
                        view!!.findViewById<EditText>(R.id.pin_second_edittext).setText("")
                        view!!.findViewById<EditText>(R.id.pin_third_edittext).setText("")
                        view!!.findViewById<EditText>(R.id.pin_forth_edittext).setText("")
                        view!!.findViewById<EditText>(R.id.pin_fifth_edittext).setText("")
                        view!!.findViewById<EditText>(R.id.pin_sixth_edittext).setText("")
                        setDefaultPinBackground(view!!.findViewById(R.id.pin_third_edittext))
                        setDefaultPinBackground(view!!.findViewById(R.id.pin_forth_edittext))
                        setDefaultPinBackground(view!!.findViewById(R.id.pin_fifth_edittext))
                        setDefaultPinBackground(view!!.findViewById(R.id.pin_sixth_edittext))

                    } else if (s.length == 2) {
                        setFocusedPinBackground(view!!.findViewById(R.id.pin_third_edittext))
                        view!!.findViewById<EditText>(R.id.pin_second_edittext)
                            .setText("" + s[1])
                        view!!.findViewById<EditText>(R.id.pin_third_edittext).setText("")
                        view!!.findViewById<EditText>(R.id.pin_forth_edittext).setText("")
                        view!!.findViewById<EditText>(R.id.pin_fifth_edittext).setText("")
                        view!!.findViewById<EditText>(R.id.pin_sixth_edittext).setText("")
                        setDefaultPinBackground(view!!.findViewById(R.id.pin_forth_edittext))
                        setDefaultPinBackground(view!!.findViewById(R.id.pin_fifth_edittext))
                        setDefaultPinBackground(view!!.findViewById(R.id.pin_sixth_edittext))

                    } else if (s.length == 3) {
                        setFocusedPinBackground(view!!.findViewById(R.id.pin_forth_edittext))
                        view!!.findViewById<EditText>(R.id.pin_third_edittext)
                            .setText("" + s[2])
                        view!!.findViewById<EditText>(R.id.pin_forth_edittext).setText("")
                        view!!.findViewById<EditText>(R.id.pin_fifth_edittext).setText("")
                        view!!.findViewById<EditText>(R.id.pin_sixth_edittext).setText("")
                        setDefaultPinBackground(view!!.findViewById(R.id.pin_fifth_edittext))
                        setDefaultPinBackground(view!!.findViewById(R.id.pin_sixth_edittext))

                    } else if (s.length == 4) {
                        setFocusedPinBackground(view!!.findViewById(R.id.pin_fifth_edittext))
                        view!!.findViewById<EditText>(R.id.pin_forth_edittext)
                            .setText("" + s[3])
                        view!!.findViewById<EditText>(R.id.pin_fifth_edittext).setText("")
                        view!!.findViewById<EditText>(R.id.pin_sixth_edittext).setText("")

                    } else if (s.length == 5) {
                        setFocusedPinBackground(view!!.findViewById(R.id.pin_sixth_edittext))
                        view!!.findViewById<EditText>(R.id.pin_fifth_edittext)
                            .setText("" + s[4])
                        view!!.findViewById<EditText>(R.id.pin_sixth_edittext).setText("")

                    } else if (s.length == 6) {
                        // At six digits the last box stays highlighted, because there is no
                        // further box.
                        setFocusedPinBackground(view!!.findViewById(R.id.pin_sixth_edittext))
                        view!!.findViewById<EditText>(R.id.pin_sixth_edittext)
                            .setText(s[5].toString())
                        // Re-enabled by the fail handlers in ServerCall, which also clear the text
                        // so the user can retry.
                        view!!.findViewById<EditText>(R.id.pin_hidden_edittext).isEnabled =
                            false

                        // activity!! throws if the fragment has been detached when the sixth digit
                        // arrives.
                        AppClass.appComponent.util.closeKeyboard(activity!!)
                    }
                }
            })



        // Tapping the row of boxes gives focus back to the hidden field, since the boxes
        // themselves are disabled.
        view!!.findViewById<LinearLayout>(R.id.pin_layout2)
            .setOnClickListener {
                view!!.findViewById<EditText>(R.id.pin_hidden_edittext).requestFocus()
                AppClass.appComponent.util.showKeyboard()
            }

        // Switches all six boxes together between asterisk masking and plain text, and swaps the
        // eye icon to match.
        view!!.findViewById<ImageView>(R.id.showPassword).setOnClickListener {
            if (isPasswordShow) {
                view!!.findViewById<EditText>(R.id.pin_first_edittext).transformationMethod =
                    AsteriskPasswordTransformationMethod()
                view!!.findViewById<EditText>(R.id.pin_second_edittext).transformationMethod =
                    AsteriskPasswordTransformationMethod()
                view!!.findViewById<EditText>(R.id.pin_third_edittext).transformationMethod =
                    AsteriskPasswordTransformationMethod()
                view!!.findViewById<EditText>(R.id.pin_forth_edittext).transformationMethod =
                    AsteriskPasswordTransformationMethod()
                view!!.findViewById<EditText>(R.id.pin_fifth_edittext).transformationMethod =
                    AsteriskPasswordTransformationMethod()
                view!!.findViewById<EditText>(R.id.pin_sixth_edittext).transformationMethod =
                    AsteriskPasswordTransformationMethod()

                isPasswordShow = false
                // Keeps the caret at the end of the hidden field, so the next typed digit is
                // appended after the toggle.
                view!!.findViewById<EditText>(R.id.pin_hidden_edittext).setSelection(view!!.findViewById<EditText>(R.id.pin_hidden_edittext).text.length)
                view!!.findViewById<ImageView>(R.id.showPassword)
                    .setImageResource(com.eltadex.bbcustomerapp.R.mipmap.icon_unseen)

            } else {
                // A null transformation method makes EditText show its raw text.
                view!!.findViewById<EditText>(R.id.pin_first_edittext).transformationMethod = null
                view!!.findViewById<EditText>(R.id.pin_second_edittext).transformationMethod = null
                view!!.findViewById<EditText>(R.id.pin_third_edittext).transformationMethod = null
                view!!.findViewById<EditText>(R.id.pin_forth_edittext).transformationMethod = null
                view!!.findViewById<EditText>(R.id.pin_fifth_edittext).transformationMethod = null
                view!!.findViewById<EditText>(R.id.pin_sixth_edittext).transformationMethod = null

                view!!.findViewById<EditText>(R.id.pin_hidden_edittext).setSelection(view!!.findViewById<EditText>(R.id.pin_hidden_edittext).text.length)
                isPasswordShow = true
                view!!.findViewById<ImageView>(R.id.showPassword)
                    .setImageResource(com.eltadex.bbcustomerapp.R.mipmap.icon_eye)
            }
        }

        // The controller is chosen by the host activity type. Any FingerPrintValidateEventBus
        // event posted while this fragment is started reaches onGetCryptoObject below.
        view!!.findViewById<ImageView>(R.id.validate_touchIV).setOnClickListener {
            if (activity is AuthenticationActivity) {
                AuthController.get().showFingerPrintValidate("javaClass")
            } else {
                HomeController.get().showFingerPrintValidate("javaClass")
            }
        }

        // Leaves without submitting, using the controller that matches the host activity.
        view!!.findViewById<ImageView>(R.id.closeBtn).setOnClickListener {
            if (activity is AuthenticationActivity) {
                AuthController.get().back()
            } else {
                HomeController.get().back()
            }
        }
    }


    /**
     * pinOrGuid is either the six typed digits or the stored biometric GUID. The default request
     * is an inquiry built from the template's header, with pinOrGuid as its credential. Some
     * actions replace it with the template itself after writing pinOrGuid into its transaction
     * password.
     */
    fun ServerCall(bodyParam: Request, pinOrGuid: String) {
        showProgressDialog()

        // Throws before any network call if the template lacks a header, requestAction or
        // subAction, and the progress dialog opened above stays up.
        var param = BodyParams.InquiryParam(
            bodyParam.header?.requestAction!!,
            bodyParam.header?.subAction!!,
            pinOrGuid
        )



        // Safe calls here mean that a template without a body or transaction is still sent, but
        // without the password.
        if(action == "RESUBSCRIPTION"){
            bodyParam.body?.transaction?.password = pinOrGuid

            param = bodyParam
        }

        // Session-less QR payments are the only path that goes through
        // AuthController.callQuickPay. The early return keeps them out of homeNetworkCall.
        if (action == QRPaymentConfirmSessionLess::class.java.name) {
            bodyParam.body!!.transaction!!.password = pinOrGuid

            AuthController.get().callQuickPay(bodyParam, object : ServiceListner {
                override fun success(obj: Response?) {
                    dismissProgressDialog()

                    AuthController.get()
                        .showReceipt(QRPaymentConfirmSessionLess::class.java.name, obj?.body?.data1!!,obj.body?.ratingConfiguration)

                    // Session data is cleared only after the receipt has been requested.
                    sessionData.clearSessionData()
                }

                // Clears and re-enables the hidden field so the user can retype. The empty text
                // also resets the boxes through the watcher.
                override fun fail(obj: ResponseHeader?) {
                    dismissProgressDialog()
                    view!!.findViewById<EditText>(R.id.pin_hidden_edittext).setText("")
                    view!!.findViewById<EditText>(R.id.pin_hidden_edittext).isEnabled = true
                    view!!.findViewById<EditText>(R.id.pin_hidden_edittext).requestFocus()
                    AppClass.appComponent.util.showKeyboard()
                    Applog.toastDialogWithOneOption(obj?.ResponseMessage!!, object : Callback<String> {
                        override fun invoke(obj: String) {
                        }
                    })

                }
            })

            return
        }

        // Unlike the session-less branch, this one still falls through to homeNetworkCall, using
        // the template as the request.
        if (action == QRPaymentConfirm::class.java.name) {
            bodyParam.body!!.transaction!!.password = pinOrGuid

            param = bodyParam
        }

        // Keeps the inquiry request but copies the amount from the template into it.
        if (action == PayBills::class.java.name) {

            param.body!!.transaction!!.amount = bodyParam.body!!.transaction!!.amount


        }
        // Reached for every action except the session-less QR case. Which request is sent depends
        // on the branches above.
        HomeController.get().homeNetworkCall(param, object : ServiceListner {
            override fun success(obj: Response?) {
                // Clearing first resets the boxes through the watcher's empty-text branch before
                // navigation.
                view!!.findViewById<EditText>(R.id.pin_hidden_edittext).setText("")
                dismissProgressDialog()
                // Matches on this fragment's action field. The nested check below instead matches
                // on the template's requestAction.
                if (action == "Repeat Payment") {
                    HomeController.get()
                        .showReceipt(Repeat::class.java.name, obj?.body?.data1!!,obj.body?.ratingConfiguration)
                } else if (action == "PAYMENT") {


                    // A non-empty data1 list leads to a receipt. Otherwise the response message is
                    // shown and the user is sent back.
                    if (obj?.body?.data1 != null && obj.body?.data1!!.isNotEmpty()) {
                        if (bodyParam.header?.requestAction!! == "Repeat Payment") {
                            HomeController.get()
                                .showReceipt(Repeat::class.java.name, obj.body?.data1!!,obj.body?.ratingConfiguration)
                        } else {
                            HomeController.get()
                                .showReceipt(PayBills::class.java.name, obj?.body?.data1!!,obj?.body?.ratingConfiguration)
                        }
                    } else {
                        // Flags are set on the shared session object before it is posted, so
                        // subscribers see "updateBalance" and both update flags already true.
                        AppClass.appComponent.sessionData.eventBusAction = "updateBalance"
                        AppClass.appComponent.sessionData.needToUpdateRepeatTask = true
                        AppClass.appComponent.sessionData.needToUpdateBelance = true
                        EventBus.getDefault().post(AppClass.appComponent.sessionData)
                        // Navigation back through every screen happens only when the dialog's
                        // callback runs.
                        Applog.toastDialogWithOneOption(obj?.header?.ResponseMessage!!,object : Callback<String>{
                            override fun invoke(obj: String) {
                                HomeController.get().backAll()
                            }
                        })
                    }
                } else if (action == SendMoneyThroughBeneficiary::class.java.name) {
                    // nick must be non-null here.
                    HomeController.get()
                        .showReceiptForSendMoney(
                            SendMoneyThroughBeneficiary::class.java.name,
                            nick!!,
                            obj?.body?.data1!!,
                            obj.body?.ratingConfiguration
                        )
                } else {
                    // Covers QRPaymentConfirm, "RESUBSCRIPTION" and any other action, with the
                    // action string itself used as the receipt key.
                    HomeController.get().showReceipt(action, obj?.body?.data1!!,obj?.body?.ratingConfiguration)
                }
                // Logged after every successful homeNetworkCall response, whatever the action, but
                // firebaseEvent sends it only for bill payments.
                firebaseEvent("Pay_Bills_complete","True")
            }

            // obj!! throws if the failure arrives without a header.
            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                view!!.findViewById<EditText>(R.id.pin_hidden_edittext).setText("")
                view!!.findViewById<EditText>(R.id.pin_hidden_edittext).isEnabled=true
                view!!.findViewById<EditText>(R.id.pin_hidden_edittext).requestFocus()
                Applog.toastDialog(obj!!.ResponseMessage)
                // The boxes are also cleared here directly, so they end up empty alongside the
                // watcher-driven reset caused by the empty hidden field.
                view!!.findViewById<EditText>(R.id.pin_first_edittext).setText("")
                view!!.findViewById<EditText>(R.id.pin_second_edittext).setText("")
                view!!.findViewById<EditText>(R.id.pin_third_edittext).setText("")
                view!!.findViewById<EditText>(R.id.pin_forth_edittext).setText("")
                view!!.findViewById<EditText>(R.id.pin_fifth_edittext).setText("")
                view!!.findViewById<EditText>(R.id.pin_sixth_edittext).setText("")
                AppClass.appComponent.util.showKeyboard()
                firebaseEvent("Pay_Bills_complete","False")
            }

        })
    }


    /**
     * Both helpers load the drawable from resources on every call and apply it through
     * setViewBackground.
     */
    private fun setDefaultPinBackground(editText: EditText) {
        setViewBackground(editText, resources.getDrawable(R.drawable.edt_bg_normal))
    }

    private fun setFocusedPinBackground(editText: EditText) {
        setViewBackground(editText, resources.getDrawable(R.drawable.edt_bg_selected))
    }

    /**
     * Does nothing if either argument is null. The version check chooses between the background
     * property and the older setBackgroundDrawable call.
     */
    fun setViewBackground(view: View?, background: Drawable?) {
        if (view == null || background == null) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.background = background
        } else {
            view.setBackgroundDrawable(background)
        }
    }

    /**
     * Registration is tied to the started state, so fingerprint events posted while the fragment
     * is stopped are not received.
     */
    override fun onStart() {
        EventBus.getDefault().register(this)
        super.onStart()
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * The fingerprint result is accepted only when it carries a crypto object and a biometric GUID
     * is stored. The stored GUID, not the fingerprint data, is what gets submitted as the
     * credential.
     */
    @Subscribe
    fun onGetCryptoObject(fingerPrintValidateEventBus: FingerPrintValidateEventBus) {
        if (fingerPrintValidateEventBus.cryptoObject != null) {
            var biometricGuid =
                AppClass.appComponent.sharePrefMgr.getString("BIOMETRIC_GUID", "")
            // The same message covers both a missing GUID and a missing crypto object.
            if (biometricGuid.isNullOrEmpty())
                Applog.toastDialog("Thumb information is invalid, please enter PIN to proceed transaction")
            else {
                // The preference is read a second time here. The !! relies on the isNullOrEmpty
                // check just above.
                ServerCall(bodyParam, AppClass.appComponent.sharePrefMgr.getString("BIOMETRIC_GUID", "")!!)
            }
        } else {
            Applog.toastDialog("Thumb information is invalid, please enter PIN to proceed transaction")
        }
    }

    companion object {
        /**
         * The fields are assigned directly on the new instance. The vararg pairs are copied into a
         * new array, so a call with no pairs leaves an empty array rather than null.
         */
        fun instance(
            action: String,
            bodyParam: Request,
            vararg keyValuePairs: KeyValuePairs
        ): ValidatePayment {
            var payment = ValidatePayment()
            payment.action = action
            payment.bodyParam = bodyParam
            payment.keyValuePairs = arrayOf(*keyValuePairs)
            return payment
        }
    }
    /**
     * Any exception while building or sending the event is caught and printed, so analytics
     * failures do not interrupt payment handling.
     */
    fun firebaseEvent(triggerName:String, isSuccess:String){
        try {
            // The whole event is skipped unless some pair has keyValue "PayBill". For example,
            // pairs [("Biller","X"), ("Type","PayBill")] qualify, and both pairs are sent.
            if (keyValuePairs?.any { it.keyValue == "PayBill" } == true) {
                val firebaseEventModel = FirebaseEventModel()
                firebaseEventModel.action_name = triggerName
                firebaseEventModel.success = isSuccess

                val genericDataHolder = arrayListOf<GenericDataHolder>()

                // This check always passes once the "PayBill" test above has matched, since that
                // match needs at least one pair.
                if (keyValuePairs?.isNotEmpty() == true) {
                    keyValuePairs?.forEach {
                        genericDataHolder.add(GenericDataHolder(it.keyName, it.keyValue))
                    }

                }
                // calFirebaseService comes from BaseFragment and receives the action name, the
                // success text and every key/value pair.
                firebaseEventModel.genericDataHolder = genericDataHolder
                calFirebaseService(firebaseEventModel)
            }
        }catch (ex: Exception){
            ex.printStackTrace()
        }

    }
}
