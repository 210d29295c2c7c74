/*
 * Shows the outcome of the subscription request, set up through instance with a success flag, a
 * message and a result code. initView adjusts the layout from those fields and always shows the
 * message. The OK listener closes the screen and goes on to email authentication when the code is
 * 8701.
 */
package com.eltadex.bbcustomerapp.ui.fragments.accountStatement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.google.android.material.button.MaterialButton
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.GenericDataHolder

class AccountStatementSubscriptionStatus : BaseFragment() {

    // Data
    var genericDataHolderArray: Array<GenericDataHolder>? = null
    /**
     * False marks a failed request. Only then does initView hide the image and check for 8701.
     */
    var successFailStatus = true
    var msg = ""
    /**
     * Compared ignoring case, both to restyle the failure layout and to choose where OK leads.
     */
    var code = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.bs_account_statement_status, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {

        if (!successFailStatus) {

            requireView().findViewById<ImageView>(R.id.accountStatementStatusErrorEmotionIV).visibility = View.GONE

            // This check is only reached on failure. A success carrying 8701 keeps the default
            // layout but still sends OK to email authentication.
            if (code.equals("8701", true)) {

                requireView().findViewById<TextView>(R.id.accountStatementStatusErrorEmotionTV).visibility = View.GONE
                requireView().findViewById<MaterialButton>(R.id.accountStatementStatusOKBtn).text = "Edit Profile"
            }
        }

        // Runs for success and failure alike.
        requireView().findViewById<TextView>(R.id.accountStatementStatusErrorResponseTextTVTwo).text = msg
    }

    override fun initListeners() {

        requireView().findViewById<MaterialButton>(R.id.accountStatementStatusOKBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                if (code.equals("8701", true)) {

                    // This screen is popped with back before showEmailAuth opens the next one.
                    HomeController.get().back()
                    HomeController.get().showEmailAuth()
                } else {

                    HomeController.get().back()
                }
            }
        })
    }

    companion object {

        /**
         * Sets the three fields that initView and the OK listener read. msg and code must be
         * non-null strings.
         */
        fun instance(successFailStatus: Boolean, msg: String, code: String): AccountStatementSubscriptionStatus {

            val asss = AccountStatementSubscriptionStatus()
            asss.successFailStatus = successFailStatus
            asss.msg = msg
            asss.code = code
            return asss
        }
    }
}
