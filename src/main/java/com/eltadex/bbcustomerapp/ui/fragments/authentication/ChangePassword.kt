/*
 * Runs a password change screen: the layout is inflated through data binding, three password
 * fields are validated, and the current and new passwords are sent through AuthController. On
 * success the user acknowledges the server message, after which the session is cleared and
 * AuthenticationActivity is started afresh. newInstance supplies the transfer object, which
 * initView reads to prefill the current password when a change is forced. Submission can start
 * from onSubmitClicked or from the forgotPass_btn listener, and both run isPreRequisite before
 * callChangePassword. Back navigation depends on which activity hosts the fragment.
 */
package com.eltadex.bbcustomerapp.ui.fragments.authentication

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.custom.KonnectEditTextView
import com.eltadex.bbcustomerapp.databinding.FrChangePasswordBinding
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.model.bean.transfer_bean.CreateAccountTransferObject
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.activities.AuthenticationActivity
import com.eltadex.bbcustomerapp.ui.extensions.popAllStack
import com.eltadex.bbcustomerapp.ui.extensions.setSafeOnClickListener
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.Validator
import kotlinx.android.synthetic.main.fr_change_password.*

class ChangePassword : BaseFragment() {
    var action: String = ""

    // Defaults to an empty object, so initView can read it even if newInstance was not used.
    var createAccountTransferObject = CreateAccountTransferObject()

    companion object {

        // Sets both fields on the new instance before returning it, so they are in place before
        // any lifecycle callback reads them.
        fun newInstance(action: String, createAccountTransferObject: CreateAccountTransferObject): ChangePassword {
            val changePassword = ChangePassword()
            changePassword.apply {
                this.action = action
                this.createAccountTransferObject = createAccountTransferObject
            }
            return changePassword
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FrChangePasswordBinding.inflate(inflater, container, false)
        // Gives the layout's binding variable a reference to this fragment, so layout expressions
        // can reach its public methods.
        binding.fragmentChangePassword = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }


    override fun initView() {
        // When a password change is forced, prefill the current password with the issued one
        if (createAccountTransferObject.isPasswordChangeIsRequired) {
            requireView().findViewById<KonnectEditTextView>(R.id.currentPass).setText(createAccountTransferObject.dynamicPassword)
        }
    }

    fun onBackClicked() {
        // Inside AuthenticationActivity, leaving the screen drops the whole auth back stack and
        // the session, then shows login again. In any other host it steps back one screen through
        // HomeController.
        if (activity is AuthenticationActivity) {
            AuthController.get().backAll()
            AppClass.appComponent.sessionData.clearSessionData()
            AuthController.get().showLogin()
        } else {
            HomeController.get().back()
        }
    }

    fun onSubmitClicked() {
        if (isPreRequisite()) {
            callChangePassword()
        }
    }

    override fun initListeners() {

        forgotPass_btn.setSafeOnClickListener {
            if (isPreRequisite()) {
                callChangePassword()
            }
        }
    }

    // Checks run in a fixed order and stop at the first failure, so only one toast is shown. First
    // all three fields must pass ValidatePassword, then the new and confirm values must pass
    // isNumber after trimming. Finally the untrimmed texts must be equal, so "1234" and "1234 "
    // fail at the last check even if every earlier check passed.
    private fun isPreRequisite(): Boolean {
        if (!Validator.ValidatePassword(currentPass.text.toString())) {
            val msg: String = getString(R.string.current_pass_required)
            Applog.toastDialog(msg)
            return false
        } else if (!Validator.ValidatePassword(newPass.text.toString())) {
            val msg: String = getString(R.string.new_pin_required)
            Applog.toastDialog(msg)
            return false
        } else if (!Validator.ValidatePassword(conformNewPass.text.toString())) {
            val msg: String = getString(R.string.confirm_pin_required)
            Applog.toastDialog(msg)
            return false
        } else if (!Validator.isNumber(newPass.text.toString().trim())) {
            val msg: String = getString(R.string.psd_required)
            Applog.toastDialog(msg)
            return false
        } else if (!Validator.isNumber(conformNewPass.text.toString().trim())) {
            val msg: String = getString(R.string.psd_required)
            Applog.toastDialog(msg)
            return false
        } else if (newPass.text.toString() != conformNewPass.text.toString()) {
            val msg: String = getString(R.string.error_psd_donot_match)
            Applog.toastDialog(msg)
            return false
        }

        return true
    }

    private fun callChangePassword() {
        showProgressDialog()
        // The confirm field is not sent: it is only used for the local match check.
        val request = BodyParams.changePasswordParam("CHANGE_PASSWORD", "PROCESS", currentPass.text.toString(), newPass.text.toString())
        AuthController.get().callAuthRequestHandler(request, object : ServiceListner {
            override fun success(obj: Response?) {
                dismissProgressDialog()
                // Nothing is reset until the user confirms the success dialog.
                Applog.toastDialogWithOneOption(obj!!.header!!.ResponseMessage, object : Callback<String> {
                    override fun invoke(obj: String) {
                        // Stores "0" under the change-required key once the change has succeeded.
                        AppClass.appComponent.sharePrefMgr.putString("CHANGE_PIN_REQUIRED_TIME", "0")
                        // Pops the stack and clears the session first, so the restarted
                        // AuthenticationActivity starts without the old session and the user must
                        // log in with the new password. The current activity is then finished.
                        popAllStack(this@ChangePassword)
                        AppClass.appComponent.sessionData.clearSessionData()
                        val intent = Intent(contextActivity, AuthenticationActivity::class.java)
                        startActivity(intent)
                        activity!!.finish()
                    }
                })
            }

            // On failure the session is kept and the user stays on this screen with the server's
            // message.
            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                Applog.toastDialog(obj!!.ResponseMessage)
            }

        })


    }
}
