/*
 * Collects a six-digit PIN twice and sends it to the server, all through one hidden text field
 * whose characters are copied into six disabled display boxes. initView masks and disables the
 * boxes and focuses the hidden field. A TextWatcher on that field fills the boxes, moves the
 * highlight and turns the next button on or off. mPIN being empty or not decides whether a next
 * click saves the first entry or reads the confirmation, checks it with isPreRequisite and calls
 * setPinServerCall. Server success saves login state and opens the auth screen; failure clears
 * both entries and starts over.
 */
package com.eltadex.bbcustomerapp.ui.fragments.authentication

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

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.FirebaseEventModel
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.model.bean.transfer_bean.CreateAccountTransferObject
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.extensions.popAllStack
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.AsteriskPasswordTransformationMethod
import com.eltadex.bbcustomerapp.util.Validator

import kotlinx.android.synthetic.main.fr_create_pin.*

class CreatePin : BaseFragment() {
    // First entry, kept as typed. While it is empty the next button is in the first-entry stage;
    // once it holds six characters the same button reads the confirmation instead.
    var mPIN: String = ""
    // Second entry, trimmed, set only when next is pressed in the confirmation stage;
    // isPreRequisite compares it with mPIN.
    var mConfirmPIN: String = ""

    companion object {
        /**
         * Builds the fragment with the onboarding data. Its mobileNumber is used as the analytics
         * login_id, sent in the set-PIN request and saved as SESSION_ID on success.
         */
        fun instance(createAccountTransferObject: CreateAccountTransferObject): CreatePin {
            return CreatePin().apply {
                this.createAccountTransferObject = createAccountTransferObject
            }
        }
    }

    // Holds a fresh empty object unless instance() replaced it, so reads of mobileNumber never see
    // null.
    var createAccountTransferObject: CreateAccountTransferObject =
        CreateAccountTransferObject()
    // False while the boxes show asterisks; the showPassword listener flips it and swaps the
    // transformation on all six boxes.
    private var isPasswordShow = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fr_create_pin, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    // The boxes are disabled so key input can only reach pin_hidden_edittext; the TextWatcher in
    // initListeners is the only thing that writes into them.
    override fun initView() {
        pin_first_edittext.isEnabled = false
        pin_second_edittext.isEnabled = false
        pin_third_edittext.isEnabled = false
        pin_forth_edittext.isEnabled = false
        pin_fifth_edittext.isEnabled = false
        pin_sixth_edittext.isEnabled = false

        val nextButton: View = nextButtonLayoutFromCreatePin
        val imageView: ImageView? = nextButton.findViewById(R.id.next)
        // The next button starts with the inactive drawable because nothing has been typed yet;
        // afterTextChanged switches it to active at length 6.
        imageView?.background = resources.getDrawable(R.drawable.oval_inactive_gradient)

        setFocusedPinBackground(pin_first_edittext)
        pin_hidden_edittext.requestFocus()
        AppClass.appComponent.util.showKeyboard()
        pin_first_edittext.transformationMethod = AsteriskPasswordTransformationMethod()
        pin_second_edittext.transformationMethod = AsteriskPasswordTransformationMethod()
        pin_third_edittext.transformationMethod = AsteriskPasswordTransformationMethod()
        pin_forth_edittext.transformationMethod = AsteriskPasswordTransformationMethod()
        pin_fifth_edittext.transformationMethod = AsteriskPasswordTransformationMethod()
        pin_sixth_edittext.transformationMethod = AsteriskPasswordTransformationMethod()

        // Analytics errors are swallowed so they cannot stop the screen from loading; login_id is
        // set only when a mobile number is present.
        try {
            var mFirebaseEventModel = FirebaseEventModel()
            mFirebaseEventModel.action_name = "Onboarding_PIN_Creation_view"
            if (createAccountTransferObject.mobileNumber.isNotEmpty()) {
                mFirebaseEventModel.login_id = createAccountTransferObject.mobileNumber
            }
            calFirebaseService(mFirebaseEventModel)
        } catch (e: Exception) {
        }
    }

    override fun initListeners() {
        // First entry stores the PIN, second entry confirms it
        nextButtonLayoutFromCreatePin.findViewById<ImageView>(R.id.next).setOnClickListener {
            // First-entry stage. Input shorter or longer than six characters after trimming is
            // ignored, so pressing next with "12345" does nothing.
            if (mPIN.isEmpty()) {
                val psd = pin_hidden_edittext.text.toString().trim()
                if (psd.isNotEmpty() && pin_hidden_edittext.text.toString().trim().length == 6) {
                    // Stored untrimmed, while the length check above used the trimmed text.
                    mPIN = pin_hidden_edittext.text.toString()
                    tvTitle.text = getString(R.string.create_confirm_pin)
                    pin_first_edittext.setText("")
                    pin_second_edittext.setText("")
                    pin_third_edittext.setText("")
                    pin_forth_edittext.setText("")
                    pin_fifth_edittext.setText("")
                    pin_sixth_edittext.setText("")
                    // Clearing the hidden field fires onTextChanged with length 0, which also
                    // empties the boxes and puts the highlight back on the first one, ready for
                    // the confirmation entry.
                    pin_hidden_edittext.setText("")
                    pin_hidden_edittext.requestFocus()
                    nextButtonLayoutFromCreatePin.findViewById<ImageView>(R.id.next)?.background =
                        resources.getDrawable(R.drawable.oval_inactive_gradient)
                    AppClass.appComponent.util.showKeyboard()
                }

            } else if (mPIN.isNotEmpty() && mPIN.length == 6) {
                mConfirmPIN = pin_hidden_edittext.text.toString().trim()
                if (isPreRequisite) {
                    setPinServerCall(mPIN)
                }
            }
        }

        // Asks before leaving. "yes" clears the auth back stack and reopens the mobile-number
        // screen, tagged with this class name; "no" leaves the screen unchanged.
        backFromCreatePin.setOnClickListener {
            Applog.toastDialog(
                "Are you sure you want to leave? you're so close!",
                object : Callback<String> {
                    override operator fun invoke(obj: String) {
                        when (obj) {
                            "yes" -> {
                                AuthController.get().backAll()
                                AuthController.get().showMobileNumberAuth(CreatePin::class.java.name)
                            }
                            "no" -> {
                            }
                        }
                    }
                },
                "OK",
                "Cancel"
            )
        }

        pin_hidden_edittext.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Sends the "enter" event only during the first entry, each time the field reaches
                // exactly one character, so clearing and retyping sends it again.
                if (mPIN.isEmpty() && s.length == 1) {
                    try {
                        var mFirebaseEventModel = FirebaseEventModel()
                        mFirebaseEventModel.action_name = "Onboarding_PIN_Creation_Enter"
                        if (createAccountTransferObject.mobileNumber.isNotEmpty()) {
                            mFirebaseEventModel.login_id = createAccountTransferObject.mobileNumber
                        }
                        mFirebaseEventModel.success = "True"
                        calFirebaseService(mFirebaseEventModel)
                    } catch (e: Exception) {
                    }
                }
                // The button looks active only at exactly six characters; any other length, seven
                // included, shows it as inactive.
                if (s.length == 6) {
                    val nextButton: View = nextButtonLayoutFromCreatePin
                    val imageView: ImageView? = nextButton.findViewById(R.id.next)
                    imageView?.background = resources.getDrawable(R.drawable.oval_active_gradient)
                } else {
                    val nextButton: View = nextButtonLayoutFromCreatePin
                    val imageView: ImageView? = nextButton.findViewById(R.id.next)
                    imageView?.background =
                        resources.getDrawable(R.drawable.oval_inactive_gradient)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Each length writes only the newest character into its box, clears the boxes after it
            // and moves the highlight to the next empty box. Example: typing 4 then 7 gives length
            // 2, so box two shows "7" and box three is highlighted; deleting from three characters
            // back to two clears box three the same way.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                when (s.length) {
                    0 -> {
                        setFocusedPinBackground(pin_first_edittext)
                        pin_first_edittext.setText("")
                        pin_second_edittext.setText("")
                        pin_third_edittext.setText("")
                        pin_forth_edittext.setText("")
                        pin_fifth_edittext.setText("")
                        pin_sixth_edittext.setText("")
                        setDefaultPinBackground(pin_second_edittext)
                        setDefaultPinBackground(pin_third_edittext)
                        setDefaultPinBackground(pin_forth_edittext)
                        setDefaultPinBackground(pin_fifth_edittext)
                        setDefaultPinBackground(pin_sixth_edittext)
                    }
                    1 -> {
                        setFocusedPinBackground(pin_second_edittext)
                        // Char plus String gives a one-character String for setText.
                        pin_first_edittext.setText(s[0] + "")
                        pin_second_edittext.setText("")
                        pin_third_edittext.setText("")
                        pin_forth_edittext.setText("")
                        pin_fifth_edittext.setText("")
                        pin_sixth_edittext.setText("")
                        setDefaultPinBackground(pin_third_edittext)
                        setDefaultPinBackground(pin_forth_edittext)
                        setDefaultPinBackground(pin_fifth_edittext)
                        setDefaultPinBackground(pin_sixth_edittext)
                    }
                    2 -> {
                        setFocusedPinBackground(pin_third_edittext)
                        pin_second_edittext.setText(s[1] + "")
                        pin_third_edittext.setText("")
                        pin_forth_edittext.setText("")
                        pin_fifth_edittext.setText("")
                        pin_sixth_edittext.setText("")
                        setDefaultPinBackground(pin_forth_edittext)
                        setDefaultPinBackground(pin_fifth_edittext)
                        setDefaultPinBackground(pin_sixth_edittext)
                    }
                    3 -> {
                        setFocusedPinBackground(pin_forth_edittext)
                        pin_third_edittext.setText(s[2] + "")
                        pin_forth_edittext.setText("")
                        pin_fifth_edittext.setText("")
                        pin_sixth_edittext.setText("")
                        setDefaultPinBackground(pin_fifth_edittext)
                        setDefaultPinBackground(pin_sixth_edittext)
                    }
                    4 -> {
                        setFocusedPinBackground(pin_fifth_edittext)
                        pin_forth_edittext.setText(s[3] + "")
                        pin_fifth_edittext.setText("")
                        pin_sixth_edittext.setText("")
                    }
                    5 -> {
                        setFocusedPinBackground(pin_sixth_edittext)
                        pin_fifth_edittext.setText(s[4] + "")
                        pin_sixth_edittext.setText("")
                    }
                    6 -> {
                        setFocusedPinBackground(pin_sixth_edittext)
                        pin_sixth_edittext.setText(s[5] + "")
                        // A full PIN hides the keyboard; activity!! throws if the fragment is no
                        // longer attached to an activity.
                        AppClass.appComponent.util.closeKeyboard(activity!!)
                    }
                    else -> {
                    }
                }
            }
        })


        // The boxes are disabled, so this overlay is what brings back focus and the keyboard when
        // the user taps the PIN area.
        viewforClickListener.setOnClickListener {
            pin_hidden_edittext.requestFocus()
            AppClass.appComponent.util.showKeyboard()
        }

        // Toggles between masked and plain text on all six boxes and updates the eye icon to match
        // the new state.
        showPassword.setOnClickListener { v ->
            if (isPasswordShow) {
                pin_first_edittext.transformationMethod = AsteriskPasswordTransformationMethod()
                pin_second_edittext.transformationMethod = AsteriskPasswordTransformationMethod()
                pin_third_edittext.transformationMethod = AsteriskPasswordTransformationMethod()
                pin_forth_edittext.transformationMethod = AsteriskPasswordTransformationMethod()
                pin_fifth_edittext.transformationMethod = AsteriskPasswordTransformationMethod()
                pin_sixth_edittext.transformationMethod = AsteriskPasswordTransformationMethod()
                isPasswordShow = false
                // Moves the cursor in the hidden field to the end so new digits are appended.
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
    }

    // Sends mPIN, trimmed, rather than the pPIN argument, together with the mobile number. The
    // progress dialog stays up until one of the callbacks dismisses it.
    private fun setPinServerCall(pPIN: String) {
        showProgressDialog()
        val request = BodyParams.setPINPassword(
            "SET_PIN",
            "PROCESS",
            mPIN.trim(),
            "", createAccountTransferObject.mobileNumber
        )
        AuthController.get().callUnAuthrizeRequest(request, object : ServiceListner {
            override fun success(obj: Response?) {
                dismissProgressDialog()

                // The mobile number is saved as SESSION_ID and IS_FIRST_TIME is set to false
                // before the back stack is popped, so the auth screen opened below sees these
                // values.
                AppClass.appComponent.sharePrefMgr.putString(
                    "SESSION_ID",
                    createAccountTransferObject.mobileNumber
                )
                AppClass.appComponent.sharePrefMgr.putBoolean(
                    "IS_FIRST_TIME", false
                )
                // Clears this fragment's stack before showAuth opens the next screen; the success
                // analytics event is sent between the two steps.
                popAllStack(this@CreatePin)
                try {
                    var mFirebaseEventModel = FirebaseEventModel()
                    mFirebaseEventModel.action_name = "Onboarding_PIN_Creation_Proceed_click"
                    if (createAccountTransferObject.mobileNumber.isNotEmpty()) {
                        mFirebaseEventModel.login_id = createAccountTransferObject.mobileNumber
                    }
                    mFirebaseEventModel.success = "True"
                    calFirebaseService(mFirebaseEventModel)
                } catch (e: Exception) {
                }

                AuthController.get().showAuth()
            }

            // A rejected request returns to the first-entry stage: the title is reset, both PINs
            // and all fields are cleared and the keyboard is shown again.
            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                tvTitle.text = getString(R.string.create_pin)
                mPIN = ""
                mConfirmPIN = ""
                pin_first_edittext.setText("")
                pin_second_edittext.setText("")
                pin_third_edittext.setText("")
                pin_forth_edittext.setText("")
                pin_fifth_edittext.setText("")
                pin_sixth_edittext.setText("")
                pin_hidden_edittext.setText("")
                pin_hidden_edittext.requestFocus()
                AppClass.appComponent.util.showKeyboard()
                // obj!! throws if the failure arrives without a header, before the analytics event
                // is sent.
                Applog.toastDialogWithOneOption(obj!!.ResponseMessage)
                try {
                    var mFirebaseEventModel = FirebaseEventModel()
                    mFirebaseEventModel.action_name = "Onboarding_PIN_Creation_Proceed_click"
                    if (createAccountTransferObject.mobileNumber.isNotEmpty()) {
                        mFirebaseEventModel.login_id = createAccountTransferObject.mobileNumber
                    }
                    mFirebaseEventModel.success = "False"
                    calFirebaseService(mFirebaseEventModel)
                } catch (e: Exception) {
                }
            }
        })
    }

    // Runs its checks in order: both entries pass Validator.ValidatePassword, then
    // Validator.isNumber, then they must match. The first check that fails shows its dialog and
    // returns false, so reading this property can open a dialog.
    private val isPreRequisite: Boolean
        private get() {
            var isValid = false
            if (!Validator.ValidatePassword(mPIN)) {
                val errMsg = getString(R.string.new_pin_required)
                Applog.toastDialog(errMsg)
                return isValid
            }
            if (!Validator.ValidatePassword(mConfirmPIN)) {
                val errMsg = getString(R.string.confirm_pin_required)
                Applog.toastDialog(errMsg)
                return isValid
            }
            if (!Validator.isNumber(mPIN.trim())) {
                val errMsg = getString(R.string.psd_required)
                Applog.toastDialog(errMsg)
                return isValid
            }
            if (!Validator.isNumber(mConfirmPIN.trim())) {
                val errMsg = getString(R.string.psd_required)
                Applog.toastDialog(errMsg)
                return isValid
            }
            // Example: "123456" against "123465" ends here. The reset to the first-entry stage
            // runs only in the dialog callback, so the entries stay in place until the dialog is
            // answered.
            if (mPIN != mConfirmPIN) {
                val errMsg = getString(R.string.error_psd_donot_match)
                Applog.toastDialogWithOneOption(errMsg, object : Callback<String> {
                    override operator fun invoke(obj: String) {
                        tvTitle.text = getString(R.string.create_pin)
                        mPIN = ""
                        mConfirmPIN = ""
                        pin_first_edittext.setText("")
                        pin_second_edittext.setText("")
                        pin_third_edittext.setText("")
                        pin_forth_edittext.setText("")
                        pin_fifth_edittext.setText("")
                        pin_sixth_edittext.setText("")
                        pin_hidden_edittext.setText("")
                        pin_hidden_edittext.requestFocus()
                        AppClass.appComponent.util.showKeyboard()
                    }
                })
                return isValid
            }
            isValid = true
            return isValid
        }

    // Highlights the box that will receive the next digit.
    private fun setFocusedPinBackground(editText: EditText) {
        setViewBackground(editText, resources.getDrawable(R.drawable.edt_bg_selected))
    }

    // Returns a box to its normal background after later characters are deleted.
    private fun setDefaultPinBackground(editText: EditText) {
        setViewBackground(editText, resources.getDrawable(R.drawable.edt_bg_normal))
    }

    // Does nothing if either argument is null. It uses the background property from JELLY_BEAN on
    // and the older setBackgroundDrawable below that.
    fun setViewBackground(
        view: View?,
        background: Drawable?
    ) {
        if (view == null || background == null) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.background = background
        } else {
            @Suppress("DEPRECATION")
            view.setBackgroundDrawable(background)
        }
    }
}
