/*
 * Shows the alias registration screen: when initView runs it requests the current alias data,
 * fills three read-only fields and records whether the alias is to be linked or de-linked. The
 * network callback in getRaastDeatil is the only place that sets requiredAction, iBANNumber and
 * mobileNumber, so the next button's handler depends on that response having arrived. Linking goes
 * first to the status screen with a confirmation message, while de-linking opens the payment
 * validation sheet directly. Both send the alias text currently shown.
 */
package com.eltadex.bbcustomerapp.ui.fragments.raast

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.extensions.setSafeOnClickListener
import com.eltadex.bbcustomerapp.util.Applog
import kotlinx.android.synthetic.main.fr_raast_registration.view.*

class RaastRegistration : BaseFragment() {

    // Stays empty until a response with attr1 "1" or "0" arrives. While it is empty, or after any
    // other attr1, the next button matches no branch and does nothing.
    var requiredAction = ""
    // Set in both response branches through "" + value, so a null IBAN becomes the text "null".
    var iBANNumber = ""
    // Set only in the not-linked branch, because only the link confirmation message uses it.
    var mobileNumber = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fr_raast_registration, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {
        getRaastDeatil()
        // The fields are disabled so that the alias sent later is exactly the one filled from the
        // response.
        requireView().raastRegistration_alias.getEditText().isEnabled = false
        requireView().raastRegistration_linkAccount.getEditText().isEnabled = false
        requireView().raastRegistration_accountTitle.getEditText().isEnabled = false
    }

    override fun initListeners() {
        requireView().backFromRaastRegistration.setOnClickListener {
            HomeController.get().back()
        }
        // requiredAction is read at tap time, so the branch follows the latest response.
        requireView().nextButtonLayoutRaastRegistration.next.setSafeOnClickListener {
            when (requiredAction) {
                "RAAST_LINK" -> {
                    if (requiredAction.equals("RAAST_LINK")) {
                        // For mobileNumber "123" and iBANNumber "X", this gives "Your alias",
                        // "123" and "will be linked to IBAN(X)" on three lines.
                        val temp = "Your alias" + "\n" + mobileNumber + "\n" + "will be linked to IBAN(" + iBANNumber + ")"
                        // Passes the action, a true status flag, an INQUIRY request for the alias
                        // shown, the message and code "00". Nothing is sent from this screen
                        // itself.
                        HomeController.get().showRaastStatus(
                            "RAAST_LINK",
                            true,
                            BodyParams.raastRegistrationParam(
                                "RAAST_ALIAS_REGISTRATION",
                                "INQUIRY",
                                requireView().raastRegistration_alias.text.toString(),
                                "CA_RAAST"
                            ),temp,"00")
                    }

                }
                "RAAST_D_LINK" -> {
                    // De-linking skips the status screen and goes straight to validation with a
                    // RAAST_DELETE_CUSTOMER inquiry.
                    HomeController.get().showValidatePaymentBottomSheet(
                        "RAAST_D_LINK",
                        BodyParams.raastRegistrationParam(
                            "RAAST_DELETE_CUSTOMER",
                            "INQUIRY",
                            requireView().raastRegistration_alias.text.toString(),
                            "CA_RAAST"
                        )
                    )
                }
            }
        }
    }

    private fun getRaastDeatil() {
        // Both callbacks dismiss the dialog, so it never stays up after the call completes.
        showProgressDialog()
        val bodyParams = BodyParams.DataRequestParamRaast("RAAST_ALIAS_REGISTRATION", "DATA_REQUEST")
        HomeController.get().homeNetworkCall(bodyParams, object : ServiceListner {
            override fun success(`object`: Response?) {
                dismissProgressDialog()
                // The content is revealed only on success. On failure the user is sent back
                // instead.
                requireView().raastRegistrationParent.visibility = View.VISIBLE
                // attr1: "1" = alias already linked, "0" = not linked yet
                when (`object`!!.body!!.transaction!!.attr1) {
                    "1" -> {
                        requiredAction = "RAAST_D_LINK"
                        requireView().raastRegistrationTvTitle.text = "De-Link Alias"
                        // Unlike the "0" branch, this branch uses !! on senderMobile and
                        // accountTitle, so a null there throws instead of showing "null".
                        requireView().raastRegistration_alias.setText(`object`.body!!.transaction!!.senderMobile!!)
                        requireView().raastRegistration_linkAccount.setText("Konnect")
                        requireView().raastRegistration_accountTitle.setText(`object`.body!!.transaction!!.accountTitle!!)
                        iBANNumber = "" + `object`.body!!.transaction!!.IBAN
                    }
                    "0" -> {
                        requiredAction = "RAAST_LINK"
                        requireView().raastRegistration_alias.setText("" + `object`.body!!.transaction!!.senderMobile)
                        requireView().raastRegistration_linkAccount.setText("Konnect")
                        requireView().raastRegistration_accountTitle.setText("" + `object`.body!!.transaction!!.accountTitle)
                        iBANNumber = "" + `object`.body!!.transaction!!.IBAN
                        mobileNumber = "" + `object`.body!!.transaction!!.senderMobile
                    }
                }
            }

            override fun fail(responseHeader: ResponseHeader?) {
                dismissProgressDialog()
                // Any failure shows the response message in a one-button dialog, and its callback
                // leaves the screen.
                Applog.toastDialogWithOneOption(responseHeader!!.ResponseMessage, Callback {
                    HomeController.get().back()
                })
            }
        })
    }
}
