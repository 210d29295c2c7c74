/*
 * Shows a success message whose button label, text formatting and click behaviour are chosen by
 * the action string passed to instance. Only two actions are handled, CnicExpiryUpdate and
 * LinkAccountOTP, each matched against the class's full name. initView sets the label and message,
 * and initListeners decides what the button does. For any other action, neither the label nor the
 * message is set, and tapping the button has no effect.
 */
package com.eltadex.bbcustomerapp.ui.bottom_sheets

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.android.material.button.MaterialButton
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.ui.activities.AuthenticationActivity
import com.eltadex.bbcustomerapp.ui.fragments.accountLinking.LinkAccountOTP
import com.eltadex.bbcustomerapp.ui.fragments.menu.CnicExpiryUpdate

class SuccessBottomSheet : BaseFragment() {
    var message = ""
    var action = ""
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fr_success_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {
        when {
            // After a CNIC expiry update the message is rendered as HTML under a Login label.
            // After LinkAccountOTP it is shown as plain text with an Okay label.
            action == CnicExpiryUpdate::class.java.name -> {
                requireView().findViewById<MaterialButton>(R.id.btnSuccess)
                    .text = getString(R.string.login)
                requireView().findViewById<TextView>(R.id.successMessage)
                    .text = Html.fromHtml(message)
            }
            action == LinkAccountOTP::class.java.name -> {
                requireView().findViewById<MaterialButton>(R.id.btnSuccess)
                    .text = getString(R.string.okay)
                requireView().findViewById<TextView>(R.id.successMessage)
                    .text = message
            }
        }
    }

    override fun initListeners() {
        requireView().findViewById<MaterialButton>(R.id.btnSuccess).let {
            it.setOnClickListener {

                // After a CNIC expiry update the session is ended: a server logout is requested,
                // then saved preferences and session data are cleared. The user is then sent to
                // AuthenticationActivity, and the current activity is finished so it does not stay
                // behind the new screen.
                if (action == CnicExpiryUpdate::class.java.name) {
                    HomeController.get().logoutServerCall()
                    AppClass.appComponent.sharePrefMgr.clearPrefs()
                    AppClass.appComponent.sessionData.clearSessionData()
                    val intent = Intent(context, AuthenticationActivity::class.java)
                    startActivity(intent)
                    requireActivity().finish()
                }



                when {
                    action == LinkAccountOTP::class.java.name -> {
                        // For LinkAccountOTP, the click calls backAll and then showHome on
                        // HomeController. The two checks are independent, so a single action can
                        // trigger at most one of these branches.
                        HomeController.get().backAll()
                        HomeController.get().showHome()
                    }
                }
            }
        }

    }


    companion object {
        /**
         * Sets action and message before the fragment's view exists, so initView and initListeners
         * see them when they run.
         */
        fun instance(action:String,message: String): SuccessBottomSheet {
            val fragment = SuccessBottomSheet()
            fragment.action = action
            fragment.message = message
            return fragment
        }
    }
}
