/*
 * A screen that collects an old mobile number, an old PIN and a new PIN typed twice, checks them
 * locally, and then sends a SET_PIN request. The request also carries account details held in
 * createAccountTransferObject, which instance() sets before the fragment is shown. On success it
 * stores the mobile number as the session id, clears the first-time flag, empties the back stack
 * and opens the auth screen. On failure it shows the server's message. The back arrow asks for
 * confirmation before it restarts mobile number authentication.
 */
package com.eltadex.bbcustomerapp.ui.fragments.authentication

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.custom.MaterialEditText
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.model.bean.transfer_bean.CreateAccountTransferObject
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.extensions.popAllStack
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.AsteriskPasswordTransformationMethod
import com.eltadex.bbcustomerapp.util.Validator

class SetPin : BaseFragment() {

    private var isPasswordShow: Boolean = false
    /**
     * Holds the mobile number, CNIC number, mother's name and birth place sent with the request.
     * It is an empty object unless instance() replaces it.
     */
    var createAccountTransferObject: CreateAccountTransferObject = CreateAccountTransferObject()

    companion object {
        // The object is assigned as a plain property after construction and is not put in the
        // fragment's arguments.
        fun instance(createAccountTransferObject: CreateAccountTransferObject): SetPin {
            val pin = SetPin()
            pin.createAccountTransferObject = createAccountTransferObject
            return pin
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fr_set_pin, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {
        // All three PIN fields use the asterisk transformation, so typed digits are masked.
        requireView().findViewById<MaterialEditText>(R.id.OldPIN).editText.transformationMethod = AsteriskPasswordTransformationMethod()
        requireView().findViewById<MaterialEditText>(R.id.newPIN).editText.transformationMethod = AsteriskPasswordTransformationMethod()
        requireView().findViewById<MaterialEditText>(R.id.confirmPIN).editText.transformationMethod = AsteriskPasswordTransformationMethod()
        // Focus starts on the old mobile number field, and the keyboard is opened straight away.
        requireView().findViewById<MaterialEditText>(R.id.oldMobileNumber).requestFocus()
        AppClass.appComponent.util.showKeyboard()
    }

    override fun initListeners() {
        // The next button sits inside its own layout, so it is looked up through that layout. The
        // request is only sent when every local check passes.
        requireView().findViewById<View>(R.id.setPINNextButtonLayout).findViewById<ImageView>(R.id.next).setOnClickListener {
            if (isPreRequisite()) {
                setPinServerCall()
            }
        }
        requireView().findViewById<ImageView>(R.id.backFromSetPIN).setOnClickListener {
            // The callback receives "yes" or "no". On "yes" the auth stack is cleared and mobile
            // number auth is reopened with the CreatePin class name passed in. On "no" nothing
            // happens.
            Applog.toastDialog("Are you sure you want to leave? you're so close!", object : Callback<String> {
                override fun invoke(obj: String) {
                    when (obj) {
                        "yes" -> {
                            AuthController.get().backAll()
                            AuthController.get().showMobileNumberAuth(CreatePin::class.java.name)
                        }
                        "no" -> {

                        }
                    }
                }
            }, "OK", "Cancel")
        }
        // Applies mobileFormat to the old mobile number field as the user types.
        setMobileCNICMaterialWatcher(requireView().findViewById<MaterialEditText>(R.id.oldMobileNumber), mobileFormat)
    }

    private fun setPinServerCall() {
        // The progress dialog opens before the call, and both success and fail dismiss it.
        showProgressDialog()
        // Argument order matters here: the new PIN comes before the old PIN. The mobile number
        // from the transfer object comes before the typed old number. Dashes are stripped from the
        // typed number, so "12-34" is sent as "1234".
        val request = BodyParams
                .setPINPassword("SET_PIN", "PROCESS",
                        requireView().findViewById<MaterialEditText>(R.id.newPIN).text.trim().toString(),
                        requireView().findViewById<MaterialEditText>(R.id.OldPIN).text.trim().toString(),
                        createAccountTransferObject.mobileNumber,
                        requireView().findViewById<MaterialEditText>(R.id.oldMobileNumber).text.trim().toString().replace("-", ""),
                        createAccountTransferObject.CNICNumber,
                        createAccountTransferObject.motherName,
                        createAccountTransferObject.birthPlace)
        AuthController.get().callUnAuthrizeRequest(request, object : ServiceListner {
            override fun success(response: Response?) {
                dismissProgressDialog()
                // The mobile number from the transfer object becomes SESSION_ID. IS_FIRST_TIME is
                // set to false so the first-time state is not used again.
                AppClass.appComponent.sharePrefMgr.putString("SESSION_ID", createAccountTransferObject.mobileNumber)
                AppClass.appComponent.sharePrefMgr.putBoolean("IS_FIRST_TIME", false)
                // The back stack is emptied before the auth screen is shown.
                SetPin@ popAllStack()
                AuthController.get().showAuth()
            }

            override fun fail(header: ResponseHeader?) {
                dismissProgressDialog()
                // Shows the message text from the server's response header.
                Applog.toastDialogWithOneOption(header!!.ResponseMessage)
            }
        })
    }

    private fun isPreRequisite(): Boolean {
        // Every check runs even after one fails, so each bad field gets its error in the same
        // pass. confirmPIN can receive up to three setError calls, and the mismatch check always
        // runs last.
        var isValied: Boolean = true
        if (!Validator.ValidateMobile(requireView().findViewById<MaterialEditText>(R.id.oldMobileNumber).text.trim().toString().replace("-", ""))) {
            isValied = false
            requireView().findViewById<MaterialEditText>(R.id.oldMobileNumber).setError("Please enter old mobile number")
        }
        if (!Validator.ValidatePassword(requireView().findViewById<MaterialEditText>(R.id.OldPIN).text.trim().toString())) {
            isValied = false
            requireView().findViewById<MaterialEditText>(R.id.OldPIN).setError("Please enter old PIN/Password")
        }
        if (!Validator.ValidatePassword(requireView().findViewById<MaterialEditText>(R.id.newPIN).text.trim().toString())) {
            isValied = false
            requireView().findViewById<MaterialEditText>(R.id.newPIN).setError(getString(R.string.new_pin_required))
        }
        if (!Validator.ValidatePassword(requireView().findViewById<MaterialEditText>(R.id.confirmPIN).text.trim().toString())) {
            isValied = false
            requireView().findViewById<MaterialEditText>(R.id.confirmPIN).setError(getString(R.string.confirm_pin_required))
        }
        // These numeric checks follow the password checks on the same fields. Their setError calls
        // therefore come after any earlier error on newPIN or confirmPIN.
        if (!Validator.isNumber(requireView().findViewById<MaterialEditText>(R.id.newPIN).text.trim().toString())) {
            isValied = false
            requireView().findViewById<MaterialEditText>(R.id.newPIN).setError(getString(R.string.psd_required))
        }
        if (!Validator.isNumber(requireView().findViewById<MaterialEditText>(R.id.confirmPIN).text.trim().toString())) {
            isValied = false
            requireView().findViewById<MaterialEditText>(R.id.confirmPIN).setError(getString(R.string.psd_required))
        }
        // Both values are trimmed before comparing, so "1234 " and "1234" count as a match.
        if (requireView().findViewById<MaterialEditText>(R.id.newPIN).text.trim().toString() != requireView().findViewById<MaterialEditText>(R.id.confirmPIN).text.trim().toString()) {
            isValied = false
            requireView().findViewById<MaterialEditText>(R.id.confirmPIN).setError(getString(R.string.error_psd_donot_match))
        }
        return isValied
    }

    private fun setFocusedPinBackground(mPinEditText: EditText) {
        // Uses the selected drawable; setDefaultPinBackground below uses the normal one. Both go
        // through setViewBackground.
        setViewBackground(mPinEditText, resources.getDrawable(R.drawable.edt_bg_selected))
    }

    private fun setDefaultPinBackground(mPinEditText: EditText) {
        setViewBackground(mPinEditText, resources.getDrawable(R.drawable.edt_bg_normal))
    }

    // For Build.VERSION.SDK_INT <= 15
    @Suppress("DEPRECTATION")
    @SuppressLint("ObsoleteSDKInt")
    fun setViewBackground(view: View?, background: Drawable?) {
        // A null view or a null drawable leaves the background unchanged.
        if (view == null || background == null)
            return

        // From JELLY_BEAN (API 16) on, the background property is set directly. Older versions use
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.background = background
        } else {
            view.setBackgroundDrawable(background)
        }
    }

}
