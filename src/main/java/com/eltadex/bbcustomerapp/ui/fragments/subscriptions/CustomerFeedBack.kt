/*
 * Shows a feedback form and sends the entered text to the server. Tapping submit first checks that
 * the trimmed text is not empty; if it is, a toast is shown and nothing is sent. Otherwise
 * feedBackServerCall shows a progress dialog and hands a CUSTOMER_FEEDBACK / PROCESS request
 * carrying the trimmed text to HomeController. Both callbacks dismiss the dialog: failure shows
 * the header message, and success shows the message in a one-button dialog whose button navigates
 * back.
 */
package com.eltadex.bbcustomerapp.ui.fragments.subscriptions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.custom.KonnectEditTextView
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.activities.HomeActivity
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.Validator

class CustomerFeedBack : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fr_customer_feedback, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {
        // The activity is cast to HomeActivity, so the cast throws if this fragment is hosted by
        // any other activity.
        view?.findViewById<KonnectEditTextView>(R.id.edt_FeedBack)?.background = ContextCompat.getDrawable(activity as HomeActivity, R.drawable.address_field_buy_bundle)

    }

    override fun initListeners() {
        view?.findViewById<ImageView>(R.id.backFromCustomerFeedback)?.setOnClickListener {
            HomeController.get().back()
        }
        view?.findViewById<Button>(R.id.submitBtn)?.setOnClickListener {
            // The network call is made only when validation passes.
            if (preRequisit("PROCESS"))
                feedBackServerCall()
        }
    }
    private fun preRequisit(subAction: String): Boolean {

        // Because of trim, input made only of spaces or newlines counts as empty and is rejected.
        if (Validator.isNullOrEmpty(view?.findViewById<KonnectEditTextView>(R.id.edt_FeedBack)?.text.toString().trim())) {
            Applog.toastDialog(getString(R.string.feedback_validate))
            return false
        }

        return true
    }
    private fun feedBackServerCall() {
        showProgressDialog()
        // The text is trimmed the same way as in preRequisit, so the value sent matches the value
        // that was checked.
        val requestParam = BodyParams.FeedBackParam("CUSTOMER_FEEDBACK","PROCESS",  view?.findViewById<KonnectEditTextView>(R.id.edt_FeedBack)?.text.toString().trim())
        HomeController.get().homeNetworkCall(requestParam, object : ServiceListner {
            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                // The header is asserted non-null, so a null header throws a NullPointerException.
                Applog.toastDialog(obj!!.ResponseMessage)
            }

            override fun success(obj: Response?) {
                dismissProgressDialog()
                // Navigation back waits until the user presses the dialog's single option.
                Applog.toastDialogWithOneOption(
                    obj!!.header!!.ResponseMessage,
                    Callback {
                        HomeController.get().back()
                    }
                )
            }
        })
    }
}
