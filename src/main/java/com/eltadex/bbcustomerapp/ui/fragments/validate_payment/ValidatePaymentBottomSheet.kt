/*
 * Collects a six-digit PIN, or a stored biometric value, and submits the caller's Request with it
 * as the transaction password. A hidden EditText takes every keystroke, and its TextWatcher
 * mirrors each digit into six disabled boxes. When the length reaches six, the watcher calls
 * validatePayment. validatePayment picks AuthController.callQuickPay or
 * HomeController.homeNetworkCall from the action string, opens the screen matching that action on
 * success, and resets the PIN for a retry on failure. Fingerprint results reach onGetCryptoObject
 * over EventBus while the fragment is started, and analytics events carry the key-value pairs
 * given to instance.
 */
package com.eltadex.bbcustomerapp.ui.fragments.validate_payment

import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.datasource.local.SessionData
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
import com.eltadex.bbcustomerapp.ui.activities.AuthenticationActivity
import com.eltadex.bbcustomerapp.ui.extensions.gone
import com.eltadex.bbcustomerapp.ui.extensions.setSafeOnClickListener
import com.eltadex.bbcustomerapp.ui.fragments.accountServices.ChangeEmail
import com.eltadex.bbcustomerapp.ui.fragments.qr_payment.QRPaymentConfirmSessionLess
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.AsteriskPasswordTransformationMethod

import kotlinx.android.synthetic.main.fr_validate_bottom_sheet.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Bottom-sheet content hosted by either an AuthenticationActivity or another activity, and every
 * navigation call is routed to AuthController or HomeController accordingly.
 */
class ValidatePaymentBottomSheet : BaseFragment() {

    /**
     * Selects both the network path and the success screen: it is compared with the class names of
     * ChangeEmail and QRPaymentConfirmSessionLess and with "RESUBSCRIPTION", "GULAK_CLAIM",
     * "RAAST_LINK" and "RAAST_D_LINK", and any other value gets the generic receipt.
     */
    var action = ""
    /**
     * Mutated in place by validatePayment, which writes the password and possibly the subAction,
     * so body.transaction and header must be non-null before submission or the !! operators throw.
     */
    var bodyParam = Request()
    /**
     * HTML text shown only in the RESUBSCRIPTION success sheet; other actions ignore it.
     */
    var msgtxt = ""
    var nick: Nick? = null
    /**
     * Cleared only after a successful session-less quick pay.
     */
    var sessionData: SessionData = AppClass.appComponent.sessionData
    /**
     * False while the boxes are masked with asterisks; showPassword flips it together with the
     * transformation methods.
     */
    private var isPasswordShow = false
    /**
     * Copied into every analytics event this class sends; null or empty means the event carries no
     * generic data.
     */
    var keyValuePairs: Array<out KeyValuePairs>? = null


    companion object{
        /**
         * Sets the fields directly with apply, so they are plain instance fields rather than
         * fragment arguments. For example, instance("RAAST_LINK", req) leaves msgtxt as "" and
         * keyValuePairs as an empty array.
         */
        fun instance(
            action: String,
            bodyParam: Request,
            msgText: String = "",
            vararg keyValuePairs: KeyValuePairs
        ): ValidatePaymentBottomSheet {
            return ValidatePaymentBottomSheet().apply {
                this@apply.action = action
                this@apply.bodyParam = bodyParam
                this@apply.msgtxt = msgText
                // The vararg arrives as an array, so a call with no pairs stores an empty array,
                // not null, and the isNotEmpty checks below cover that case.
                this@apply.keyValuePairs = keyValuePairs
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Passing false for attachToRoot leaves attaching the inflated view to the fragment
        // machinery.
        return inflater.inflate(R.layout.fr_validate_bottom_sheet, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupComponents()

        activateHideKeyboardUponTouchingScreen(view)

    }


    override fun initView() {
        // The fingerprint row is shown only when a BIOMETRIC_GUID value is stored, and
        // onGetCryptoObject reads the same key again before submitting.
        var stringBiometricGuid = AppClass.appComponent.sharePrefMgr.getString("BIOMETRIC_GUID", "")
        if (stringBiometricGuid.isNullOrEmpty()){
            validateFingerPrintLL.visibility = View.GONE
        }
        else{
            validateFingerPrintLL.visibility = View.VISIBLE
        }

        // The visible boxes never take input themselves; all typing goes to pin_hidden_edittext,
        // and the watcher writes digits into these boxes.
        pin_first_edittext.isEnabled = false
        pin_second_edittext.isEnabled = false
        pin_third_edittext.isEnabled = false
        pin_forth_edittext.isEnabled = false
        pin_fifth_edittext.isEnabled = false
        pin_sixth_edittext.isEnabled = false
        // The gray background marks the slot the next digit will fill, so before any input that is
        // the first box.
        setFocusedPinBackground(pin_first_edittext)

        // Focusing the hidden field and raising the keyboard lets the user start typing without
        // tapping anything.
        pin_hidden_edittext.requestFocus()
        AppClass.appComponent.util.showKeyboard()

        // All six boxes start masked; the showPassword listener swaps these transformations for
        // null and back.
        pin_first_edittext.transformationMethod =  AsteriskPasswordTransformationMethod()
        pin_second_edittext.transformationMethod =  AsteriskPasswordTransformationMethod()
        pin_third_edittext.transformationMethod =  AsteriskPasswordTransformationMethod()
        pin_forth_edittext.transformationMethod =  AsteriskPasswordTransformationMethod()
        pin_fifth_edittext.transformationMethod =  AsteriskPasswordTransformationMethod()
        pin_sixth_edittext.transformationMethod =  AsteriskPasswordTransformationMethod()


        // The analytics call is wrapped so that any exception from building or sending the event
        // is only printed and view setup still completes.
        try {

            val firebaseEventModel = FirebaseEventModel()
            firebaseEventModel.action_name = "Auth_view"
            firebaseEventModel.success = "True"

            // Pairs are attached only when present and keep their order, so two pairs yield a list
            // of two GenericDataHolder entries in the same order.
            if (keyValuePairs != null && keyValuePairs!!.isNotEmpty()) {
                val list = ArrayList<GenericDataHolder>()

                for (keyValuePairs in keyValuePairs!!) {
                    Applog.d("keyKey", keyValuePairs.keyName)
                    Applog.d("keyValue", keyValuePairs.keyValue)
                    list.add(GenericDataHolder(keyValuePairs.keyName, keyValuePairs.keyValue))
                }

                firebaseEventModel.genericDataHolder = list
            }

            calFirebaseService(firebaseEventModel)

        } catch (ex: Exception) {
            ex.printStackTrace()
        }


    }


    /**
     * Wires the PIN watcher, the show/hide toggle, the fingerprint button and the two back
     * controls.
     */
    override fun initListeners() {
        pin_hidden_edittext.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // TextWatcher calls afterTextChanged after onTextChanged, so when "123456" is
                // typed the sixth box is already filled and the hidden field disabled before the
                // submission starts here.
                if (s.length == 6) {
                    if (requireView().findViewById<EditText>(R.id.pin_hidden_edittext) != null) {
                        validatePayment(bodyParam, requireView().findViewById<EditText>(R.id.pin_hidden_edittext).text.toString())
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // The hidden field holds the whole PIN; each digit is mirrored into its own visible box.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Each branch highlights the box at index length, writes the newest character into
                // the box at index length-1 and clears the boxes after it. For example, "907" puts
                // "7" in the third box, highlights the fourth and clears the fourth to sixth. A
                // backspace from "907" to "90" lands in the length-2 branch, so deletion is
                // handled by the same rewrite. Lengths above six match no branch and change
                // nothing.
                when {
                    // The empty case also runs when validatePayment clears the hidden field, which
                    // is how a submission resets every box and background.
                    s.isEmpty() -> {
                        setFocusedPinBackground(requireView().findViewById(R.id.pin_first_edittext))
                        requireView().findViewById<EditText>(R.id.pin_first_edittext).setText("")
                        requireView().findViewById<EditText>(R.id.pin_second_edittext).setText("")
                        requireView().findViewById<EditText>(R.id.pin_third_edittext).setText("")
                        requireView().findViewById<EditText>(R.id.pin_forth_edittext).setText("")
                        requireView().findViewById<EditText>(R.id.pin_fifth_edittext).setText("")
                        requireView().findViewById<EditText>(R.id.pin_sixth_edittext).setText("")
                        setDefaultPinBackground(requireView().findViewById(R.id.pin_second_edittext))
                        setDefaultPinBackground(requireView().findViewById(R.id.pin_third_edittext))
                        setDefaultPinBackground(requireView().findViewById(R.id.pin_forth_edittext))
                        setDefaultPinBackground(requireView().findViewById(R.id.pin_fifth_edittext))
                        setDefaultPinBackground(requireView().findViewById(R.id.pin_sixth_edittext))
                    }
                    s.length == 1 -> {
                        setFocusedPinBackground(requireView().findViewById(R.id.pin_second_edittext))
                        requireView().findViewById<EditText>(R.id.pin_first_edittext).setText(s[0].toString() + "")
                        requireView().findViewById<EditText>(R.id.pin_second_edittext).setText("")
                        requireView().findViewById<EditText>(R.id.pin_third_edittext).setText("")
                        requireView().findViewById<EditText>(R.id.pin_forth_edittext).setText("")
                        requireView().findViewById<EditText>(R.id.pin_fifth_edittext).setText("")
                        requireView().findViewById<EditText>(R.id.pin_sixth_edittext).setText("")
                        setDefaultPinBackground(requireView().findViewById(R.id.pin_third_edittext))
                        setDefaultPinBackground(requireView().findViewById(R.id.pin_forth_edittext))
                        setDefaultPinBackground(requireView().findViewById(R.id.pin_fifth_edittext))
                        setDefaultPinBackground(requireView().findViewById(R.id.pin_sixth_edittext))
                    }
                    s.length == 2 -> {
                        setFocusedPinBackground(requireView().findViewById(R.id.pin_third_edittext))
                        requireView().findViewById<EditText>(R.id.pin_second_edittext).setText(s[1].toString() + "")
                        requireView().findViewById<EditText>(R.id.pin_third_edittext).setText("")
                        requireView().findViewById<EditText>(R.id.pin_forth_edittext).setText("")
                        requireView().findViewById<EditText>(R.id.pin_fifth_edittext).setText("")
                        requireView().findViewById<EditText>(R.id.pin_sixth_edittext).setText("")
                        setDefaultPinBackground(requireView().findViewById(R.id.pin_forth_edittext))
                        setDefaultPinBackground(requireView().findViewById(R.id.pin_fifth_edittext))
                        setDefaultPinBackground(requireView().findViewById(R.id.pin_sixth_edittext))
                    }
                    s.length == 3 -> {
                        setFocusedPinBackground(requireView().findViewById(R.id.pin_forth_edittext))
                        requireView().findViewById<EditText>(R.id.pin_third_edittext).setText(s[2].toString() + "")
                        requireView().findViewById<EditText>(R.id.pin_forth_edittext).setText("")
                        requireView().findViewById<EditText>(R.id.pin_fifth_edittext).setText("")
                        requireView().findViewById<EditText>(R.id.pin_sixth_edittext).setText("")
                        setDefaultPinBackground(requireView().findViewById(R.id.pin_fifth_edittext))
                        setDefaultPinBackground(requireView().findViewById(R.id.pin_sixth_edittext))
                    }
                    s.length == 4 -> {
                        setFocusedPinBackground(requireView().findViewById(R.id.pin_fifth_edittext))
                        requireView().findViewById<EditText>(R.id.pin_forth_edittext).setText(s[3].toString() + "")
                        requireView().findViewById<EditText>(R.id.pin_fifth_edittext).setText("")
                        requireView().findViewById<EditText>(R.id.pin_sixth_edittext).setText("")
                    }
                    s.length == 5 -> {
                        setFocusedPinBackground(requireView().findViewById(R.id.pin_sixth_edittext))
                        requireView().findViewById<EditText>(R.id.pin_fifth_edittext).setText(s[4].toString() + "")
                        requireView().findViewById<EditText>(R.id.pin_sixth_edittext).setText("")
                    }
                    // Disabling the hidden field stops a seventh digit while the request is in
                    // flight; only the fail callbacks enable it again.
                    s.length == 6 -> {
                        val view = requireView().findViewById<EditText>(R.id.pin_sixth_edittext)
                        setFocusedPinBackground(view)
                        requireView().findViewById<EditText>(R.id.pin_sixth_edittext).setText(s[5].toString() + "")
                        requireView().findViewById<EditText>(R.id.pin_hidden_edittext).isEnabled = false
                        AppClass.appComponent?.util?.closeKeyboard(activity!!)
                    }
                }
            }
        })

        // The boxes are disabled and cannot take focus for typing, so a tap on the PIN area hands
        // focus back to the hidden field and reopens the keyboard.
        pin_layout2.setOnClickListener {
            pin_hidden_edittext.requestFocus()
            AppClass.appComponent.util.showKeyboard()
        }

        // A null transformation shows the raw digits, and an AsteriskPasswordTransformationMethod
        // masks them again; only the visible boxes change, because the hidden field is never
        // shown.
        showPassword.setOnClickListener {
            if (isPasswordShow) {
                pin_first_edittext.transformationMethod =  AsteriskPasswordTransformationMethod()
                pin_second_edittext.transformationMethod =  AsteriskPasswordTransformationMethod()
                pin_third_edittext.transformationMethod =  AsteriskPasswordTransformationMethod()
                pin_forth_edittext.transformationMethod =  AsteriskPasswordTransformationMethod()
                pin_fifth_edittext.transformationMethod =  AsteriskPasswordTransformationMethod()
                pin_sixth_edittext.transformationMethod =  AsteriskPasswordTransformationMethod()
                isPasswordShow = false
                // Keeps the cursor at the end of the hidden field so the next digit is appended
                // after the ones already entered.
                pin_hidden_edittext.setSelection(pin_hidden_edittext.text.length)
                showPassword.setImageResource(R.mipmap.icon_unseen)
            } else {
                pin_first_edittext.transformationMethod = null
                pin_second_edittext.transformationMethod = null
                pin_third_edittext.transformationMethod = null
                pin_forth_edittext.transformationMethod = null
                pin_fifth_edittext.transformationMethod = null
                pin_sixth_edittext.transformationMethod = null
                pin_hidden_edittext.setSelection(pin_hidden_edittext.text.length)
                isPasswordShow = true
                showPassword.setImageResource(R.mipmap.icon_eye)
            }
        }

        // Starts the fingerprint prompt through the controller matching the host activity; the
        // outcome comes back as a FingerPrintValidateEventBus event handled by onGetCryptoObject.
        validate_touchIV.setOnClickListener {
            if (activity is AuthenticationActivity) AuthController.get().showFingerPrintValidate("javaClass") else HomeController.get().showFingerPrintValidate("javaClass")
        }

        // The back button and the down card run the same back navigation on the controller
        // matching the host activity.
        validatePaymentBSBack.setSafeOnClickListener{
            if(activity is AuthenticationActivity)  AuthController.get().back() else HomeController.get().back()
        }
        cvDownBottomSheetVP.setSafeOnClickListener {
            if(activity is AuthenticationActivity)  AuthController.get().back() else HomeController.get().back()
        }


    }

    /**
     * Shared by the PIN watcher and the fingerprint handler, so pinOrGuid is either the six typed
     * characters or the stored BIOMETRIC_GUID value.
     */
    fun validatePayment(bodyParam: Request, pinOrGuid: String) {
        // The progress dialog opened here is dismissed at the start of each success and fail
        // callback below.
        showProgressDialog()
        bodyParam.body!!.transaction!!.password = pinOrGuid

        // Every action except ChangeEmail and "RESUBSCRIPTION" is sent with subAction "PAYMENT";
        // those two keep whatever subAction the caller set.
        if (action != ChangeEmail::class.java.name && action != "RESUBSCRIPTION") {
            bodyParam.header!!.subAction = "PAYMENT"
        }

        // Only the session-less QR flow goes through AuthController.callQuickPay; all other
        // actions use HomeController.homeNetworkCall.
        if (action == QRPaymentConfirmSessionLess::class.java.name ) {
            bodyParam.body!!.transaction!!.password = pinOrGuid
            AuthController.get().callQuickPay(bodyParam, object : ServiceListner {
                override fun success(obj: Response?) {
                    dismissProgressDialog()
                    // The receipt is opened under the QRPaymentConfirmSessionLess name using data1
                    // and ratingConfiguration from the response body.
                    AuthController.get().showReceiptBottomSheet(QRPaymentConfirmSessionLess::class.java.name, obj?.body?.data1!!, obj?.body?.ratingConfiguration)
                    // Session data is cleared only after the receipt sheet has been requested,
                    // since the quick-pay flow runs without a logged-in session.
                    sessionData.clearSessionData()
                }

                override fun fail(obj: ResponseHeader?) {
                    dismissProgressDialog()
                    // Clearing the hidden field fires the watcher's empty branch, which resets the
                    // boxes. Re-enabling and focusing it allow a new PIN, because the six-digit
                    // branch had disabled it.
                    requireView().findViewById<EditText>(R.id.pin_hidden_edittext).setText("")
                    requireView().findViewById<EditText>(R.id.pin_hidden_edittext).isEnabled = true
                    requireView().findViewById<EditText>(R.id.pin_hidden_edittext).requestFocus()
                    Applog.toastDialogWithOneOption(obj?.ResponseMessage!!, object : Callback<String> {
                        override fun invoke(obj: String) {}
                    })

                }
            })
        } else {
            HomeController.get().homeNetworkCall(bodyParam, object : ServiceListner {
                override fun success(obj: Response?) {
                    // Clearing the hidden field fires the watcher's empty branch, so the boxes are
                    // reset before the next screen is shown.
                    requireView().findViewById<EditText>(R.id.pin_hidden_edittext).setText("")
                    dismissProgressDialog()
                    if (action == ChangeEmail::class.java.name) {
                        // The email-change flow passes the request's requestAction and the request
                        // itself to the email message screen instead of showing a receipt.
                        HomeController.get().showEmailAuthMessage(bodyParam.header!!.requestAction!!,bodyParam)
                    } else if (action == "RESUBSCRIPTION") {
                        // Shows a one-button sheet with msgtxt rendered as HTML; OKAY pops every
                        // screen through backAll, and the second button is hidden.
                        HomeController.get().showGeneralBottomSheetWithTwoButton(ValidatePaymentBottomSheet::class.java.name){button,no,msg_tv->
                            msg_tv.text = Html.fromHtml(msgtxt)
                            button.text = "OKAY"
                            button.setOnClickListener{
                                HomeController.get().backAll()
                            }
                            no.gone()
                        }
                    }
                    else {
                        if (action== "GULAK_CLAIM") {
                            // The Gulak receipt is built from the whole response body plus the
                            // attr1 value the caller put in the request's transaction.
                            HomeController.get().showRedeemGulakReceiptBottomSheet(childFragmentManager, obj?.body!!,bodyParam.body!!.transaction!!.attr1!!)
                        }
                        else if(action== "RAAST_LINK"){
                            // The current sheet is popped before the Raast status screen is shown,
                            // and the same pattern is used for de-linking below.
                            HomeController.get().back()
                            HomeController.get().showRaastStatus("RAAST_LINK_SUCCESS",true,bodyParam,"Alias\nRegistered\nSuccessfully","00")
                        }
                        else if(action== "RAAST_D_LINK"){
                            HomeController.get().back()
                            HomeController.get().showRaastStatus("RAAST_D_LINK_SUCCESS",true,bodyParam,"Alias\nDe-Linked\nSuccessfully","00")
                        }
                        else {
                            // Every action not matched above falls through to the generic receipt,
                            // which reads data1 and ratingConfiguration from the response.
                            HomeController.get().showRecieptBottomSheet(action, obj?.body?.data1!!, obj?.body?.ratingConfiguration)
                        }

                    }

                    // The completion event is sent only after the next screen has been requested,
                    // and the try block stops an analytics failure from reaching the network
                    // callback.
                    try {

                        val firebaseEventModel = FirebaseEventModel()
                        firebaseEventModel.action_name = "Payment_complete"
                        firebaseEventModel.success = "True"

                        if (keyValuePairs != null && keyValuePairs!!.isNotEmpty()) {
                            val list = ArrayList<GenericDataHolder>()

                            for (keyValuePairs in keyValuePairs!!) {
                                list.add(GenericDataHolder(keyValuePairs.keyName, keyValuePairs.keyValue))
                            }

                            firebaseEventModel.genericDataHolder = list
                        }

                        calFirebaseService(firebaseEventModel)

                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                }

                override fun fail(obj: ResponseHeader?) {
                    dismissProgressDialog()
                    requireView().findViewById<EditText>(R.id.pin_hidden_edittext).setText("")
                    requireView().findViewById<EditText>(R.id.pin_hidden_edittext).isEnabled = true
                    requireView().findViewById<EditText>(R.id.pin_hidden_edittext).requestFocus()
                    // Unlike the quick-pay failure, this path shows a simple toast dialog with the
                    // server's message and no callback.
                    Applog.toastDialog(obj!!.ResponseMessage)
                    // The boxes are also cleared here, though the hidden field's reset above
                    // already triggers the watcher's empty branch.
                    requireView().findViewById<EditText>(R.id.pin_first_edittext).setText("")
                    requireView().findViewById<EditText>(R.id.pin_second_edittext).setText("")
                    requireView().findViewById<EditText>(R.id.pin_third_edittext).setText("")
                    requireView().findViewById<EditText>(R.id.pin_forth_edittext).setText("")
                    requireView().findViewById<EditText>(R.id.pin_fifth_edittext).setText("")
                    requireView().findViewById<EditText>(R.id.pin_sixth_edittext).setText("")
                    // Reopens the keyboard so the user can type a new PIN immediately.
                    AppClass.appComponent?.util?.showKeyboard()

                    try {

                        val firebaseEventModel = FirebaseEventModel()
                        firebaseEventModel.action_name = "Payment_complete"
                        // Same payload as the success event, with success set to "False" so the
                        // two outcomes share one action name.
                        firebaseEventModel.success = "False"

                        if (keyValuePairs != null && keyValuePairs!!.isNotEmpty()) {
                            val list = ArrayList<GenericDataHolder>()

                            for (keyValuePairs in keyValuePairs!!) {
                                list.add(GenericDataHolder(keyValuePairs.keyName, keyValuePairs.keyValue))
                            }

                            firebaseEventModel.genericDataHolder = list
                        }

                        calFirebaseService(firebaseEventModel)

                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                }
            })
        }
    }

    /**
     * White marks a box the cursor has not reached, while gray, set by setFocusedPinBackground,
     * marks the box that takes the next digit.
     */
    private fun setDefaultPinBackground(editText: EditText) {
        setViewBackground(editText, resources.getDrawable(R.drawable.white_rectangul))
    }

    private fun setFocusedPinBackground(editText: EditText) {
        setViewBackground(editText, resources.getDrawable(R.drawable.gray_rectangul))
    }

    /**
     * A null view or drawable is ignored. Otherwise the API level decides between the background
     * property and the older setBackgroundDrawable.
     */
    fun setViewBackground(view: View?, background: Drawable?) {
        if (view == null || background == null) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.background = background
        } else {
            @Suppress("DEPRECATION")
            view.setBackgroundDrawable(background)
        }
    }



    /**
     * Registering in onStart and unregistering in onStop limits fingerprint events to the time the
     * fragment is started, and every register call has a matching unregister.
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
     * A non-null cryptoObject counts as a passed fingerprint check, but the request is sent only
     * if a BIOMETRIC_GUID value is stored. That value, not a typed PIN, becomes the password, and
     * both failure cases show the same prompt to enter the PIN.
     */
    @Subscribe
    fun onGetCryptoObject(fingerPrintValidateEventBus: FingerPrintValidateEventBus) {
        if (fingerPrintValidateEventBus.cryptoObject != null) {
            if (AppClass.appComponent.sharePrefMgr.getString("BIOMETRIC_GUID", "").isNullOrEmpty()) {
                Applog.toastDialog("Thumb information is invalid, please enter PIN to proceed transaction")
            } else {
                validatePayment(bodyParam, AppClass.appComponent.sharePrefMgr.getString("BIOMETRIC_GUID", "")!!)
            }
        } else {
            Applog.toastDialog("Thumb information is invalid, please enter PIN to proceed transaction")
        }
    }
}
