/*
 * Shows a prompt to send an email verification link and reports the result by switching between
 * verify, success and failure layouts. The caller supplies the action and request body through
 * instance. Pressing okay or retry posts a DATA_REQUEST through HomeController. A returned email
 * is saved into session data. The other two buttons open HomeActivity and close the current
 * activity.
 */
package com.eltadex.bbcustomerapp.ui.fragments.accountServices

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.activities.HomeActivity
import com.eltadex.bbcustomerapp.util.Applog
import kotlinx.android.synthetic.main.fr_email_auth_message.*

class EmailAuthMessage : BaseFragment() {

    // Passed unchanged into every verification request, so a retry resends the same body.
    var bodyParam: Request = Request()
    var message = ""
    var action = ""

    companion object {
        /**
         * Use this factory so that action and bodyParam are set before any button can send the
         * request.
         */
        fun instance(
            action: String, bodyParam: Request) =
            EmailAuthMessage().apply {
                this.action = action
                this.bodyParam = bodyParam
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fr_email_auth_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {

    }

    override fun initListeners() {


        btnOkay.setOnClickListener {
            sendVerificationLink()
        }
        // Finishing the host activity after starting HomeActivity keeps back navigation from
        // returning to this screen.
        btnOkay2.setOnClickListener {
            val intent = Intent(context, HomeActivity::class.java)
            startActivity(intent)
            activity!!.finish()
        }

        btnOkay3.setOnClickListener {
            val intent = Intent(context, HomeActivity::class.java)
            startActivity(intent)
            activity!!.finish()
        }

        // Retry repeats the request with the same action and bodyParam.
        btnRetry.setOnClickListener {
            sendVerificationLink()
        }
    }


    fun sendVerificationLink() {
        showProgressDialog()

        val request = BodyParams.DataRequestParamEmailAuth(
            action,
            "DATA_REQUEST",
            bodyParam
        )

        HomeController.get().homeNetworkCall(request, object : ServiceListner {
            override fun success(obj: Response?) {
                dismissProgressDialog()
                // A successful call counts only if the transaction carries an email; a null email
                // shows the failure layout instead.
                if (obj!!.body!!.transaction!!.email != null) {

                    AppClass.appComponent.sessionData.EMAIL = obj.body!!.transaction!!.email!!
                    layoutVerifyMessage.visibility = View.GONE

                    // Clears a failure layout left by an earlier attempt, so a successful retry
                    // shows only the success layout.
                    if (layoutFail.visibility == View.VISIBLE)
                        layoutFail.visibility = View.GONE

                    layoutSuccess.visibility = View.VISIBLE

                } else {
                    dismissProgressDialog()
                    layoutVerifyMessage.visibility = View.GONE
                    layoutFail.visibility = View.VISIBLE
                }

            }

            // On failure the layouts stay as they are and the server's message is shown in a
            // dialog.
            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                Applog.toastDialog(obj!!.ResponseMessage)
            }
        })

    }

}
