/*
 * Runs the first sign-up step: takes a mobile number and CNIC, checks them locally, then asks the
 * server through AuthController whether sign-up may go on. The layout is bound with this fragment
 * as signUpFragment, so the layout can call onNextClicked and onBackClicked. onNextClicked calls
 * accountInquiry only when isPreRequisite passes, and a progress dialog stays up until success or
 * fail dismisses it. A success whose header code is "9001" shows the server message and goes back;
 * any other success passes the sent numbers on to showCreateAccount.
 */
package com.eltadex.bbcustomerapp.ui.fragments.authentication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.custom.KonnectEditTextView
import com.eltadex.bbcustomerapp.databinding.FrCreateAccountInquiryBinding
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.model.bean.transfer_bean.CreateAccountTransferObject
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.Validator

class CreateAccountInquiry : BaseFragment() {

    override fun initView() {
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FrCreateAccountInquiryBinding.inflate(inflater, container, false)
        binding.signUpFragment = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    fun onNextClicked() {
        if (isPreRequisite()) {
            accountInquiry()
        }
    }

    override fun initListeners() {
        // accountInquiry removes every '-' from both fields, so any dashes these watchers add are
        // not sent.
        setMobileCNICWatcher(requireView().findViewById(R.id.createAccount_MobileNumber), getMobileFormat())
        setMobileCNICWatcher(requireView().findViewById(R.id.createAccount_CNIC), getCNICformat())
    }

    fun onBackClicked() {
        AuthController.get().back()
    }

    private fun accountInquiry() {
        showProgressDialog()
        // Trimmed, then all dashes removed: " 0300-1234567 " becomes "03001234567".
        val mobileNumber = requireView().findViewById<KonnectEditTextView>(R.id.createAccount_MobileNumber).text.toString().trim().replace("-", "")
        val cnicNumber = requireView().findViewById<KonnectEditTextView>(R.id.createAccount_CNIC).text.toString().trim().replace("-", "")
        val request = BodyParams.accountInquiryParam("SIGNUP", "INQUIRY", mobileNumber, cnicNumber)

        AuthController.get().callAccountInquiry(request, object : ServiceListner {
            override fun success(obj: Response?) {
                dismissProgressDialog()
                // A null response or header makes this comparison false, so that case also goes on
                // to account creation; "9001" is the only code treated as a refusal.
                if (obj?.header?.Code == "9001") {
                    // The header's ResponseMessage must be non-null here, or the !! throws.
                    Applog.toastDialogWithOneOption(obj?.header?.ResponseMessage!!) {
                        AuthController.get().back()
                    }
                } else {
                    val createAccountTransferObject = CreateAccountTransferObject()
                    // The values sent in the request are passed on, so edits made while the call
                    // ran are not.
                    createAccountTransferObject.mobileNumber = mobileNumber
                    createAccountTransferObject.CNICNumber = cnicNumber
                    AuthController.get().showCreateAccount(createAccountTransferObject)
                }

            }

            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                // On failure both the header and its ResponseMessage must be non-null, or the !!
                // throws.
                Applog.toastDialog(obj?.ResponseMessage!!)
            }

        })


    }

    /**
     * Checks run in order and stop at the first failure, showing one message: mobile empty, mobile
     * start, mobile format, then CNIC. CNIC is checked only once the mobile passes, and an empty
     * CNIC has no separate check. These checks see the raw text, dashes included, while the
     * request uses the text with dashes removed.
     */
    private fun isPreRequisite(): Boolean {
        if (Validator.isNullOrEmpty(requireView().findViewById<KonnectEditTextView>(R.id.createAccount_MobileNumber).text.toString())) {
            Applog.toastDialog(getString(R.string.error_mobile_number_required))
            return false
        } else if (!Validator.ValidateMobileStartWith(requireView().findViewById<KonnectEditTextView>(R.id.createAccount_MobileNumber).text.toString())) {
            Applog.toastDialog(getString(R.string.error_mobile_start_with))
            return false
        } else if (!Validator.ValidateMobile(requireView().findViewById<KonnectEditTextView>(R.id.createAccount_MobileNumber).text.toString())) {
            Applog.toastDialog(getString(R.string.error_mobile))
            return false
        } else if (!Validator.ValidateCNIC(requireView().findViewById<KonnectEditTextView>(R.id.createAccount_CNIC).text.toString())) {
            Applog.toastDialog(getString(R.string.error_cnic))
            return false
        }
        return true
    }

}
