/*
 * Collects a new email address and starts an email update. Tapping verify runs a two-stage check
 * on the field. A valid address becomes an UPDATE_EMAIL inquiry request, which goes to
 * HomeController's validate-payment bottom sheet instead of being sent from this fragment. The
 * sessionData, text and loginID fields are not read by the shown methods.
 */
package com.eltadex.bbcustomerapp.ui.fragments.accountServices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatAutoCompleteTextView

import com.google.android.material.button.MaterialButton
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.datasource.local.SessionData
import com.eltadex.bbcustomerapp.model.KeyValuePairs
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.Validator

class ChangeEmail : BaseFragment() {

    var sessionData: SessionData = AppClass.appComponent.sessionData

    var text: String = "OTP"
    lateinit var loginID: String


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates the bottom-sheet email layout as this fragment's view.
        return inflater.inflate(R.layout.email_auth_bottomsheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)

    }

    override fun initView() {

    }

    override fun initListeners() {
        // The button only starts the inquiry when isPreRequisiteForHBL returns true.
        requireView().findViewById<MaterialButton>(R.id.btnVerify).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (isPreRequisiteForHBL()){
                    callInquiry()
                }
            }
        })
    }

    /**
     * An empty field shows the error toast and moves focus to the field. Text that fails
     * ValidateEmail gets the same toast without a focus change. The emptiness test uses untrimmed
     * text, so "  " passes it and then reaches ValidateEmail as "".
     */
    private fun isPreRequisiteForHBL(): Boolean {
        if (requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.emailAddressNew).text.toString().isNotEmpty()) {
            if (Validator.ValidateEmail(
                    requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.emailAddressNew).text.toString().trim()
                )
            )
                return true

            Applog.toastDialog(getString(R.string.error_email))
            return false
        }
        Applog.toastDialog(getString(R.string.error_email))
        requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.emailAddressNew).requestFocus()
        return false
    }

    private fun callInquiry() {
        val params = BodyParams
        // The same trimmed address that passed validation is placed into the request with
        // sub-action "INQUIRY".
        val request = params.emailInquiryParam(
            "UPDATE_EMAIL", "INQUIRY",
            requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.emailAddressNew).text.toString().trim()
        )
        // An empty string and an empty KeyValuePairs array are spread into the call's trailing
        // arguments.
        HomeController.get().showValidatePaymentBottomSheet(ChangeEmail::class.java.name,request, "",
        *arrayOf<KeyValuePairs>())
    }

}
