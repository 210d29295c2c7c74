/*
 * Shows either a confirmation panel or a result panel for alias linking, configured entirely by
 * the fields set in instance. For "RAAST_LINK" it shows the message as body text, and OK forwards
 * the stored request to payment validation. For the two success actions it shows the message as
 * the title, and OK calls backAll. Decline always steps back once.
 */
package com.eltadex.bbcustomerapp.ui.fragments.raast

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.GenericDataHolder
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.ui.extensions.setSafeOnClickListener
import kotlinx.android.synthetic.main.bs_raast_status.view.*

class RaastStatus : BaseFragment() {

    var genericDataHolderArray: Array<GenericDataHolder>? = null
    var successFailStatus = true
    var msg = ""
    var code = ""
    var requiredAction = ""
    var bodyParam = Request()

    companion object {
        // Assigns the values straight to fields of a new fragment, so it must be built through
        // this method before its view is created for initView to see them.
        fun instance(
            requiredAction: String,
            successFailStatus: Boolean,
            bodyParam: Request,
            msg: String,
            code: String
        ):RaastStatus {
            return RaastStatus().also {
                it.requiredAction = requiredAction
                it.successFailStatus = successFailStatus
                it.bodyParam = bodyParam
                it.msg = msg
                it.code = code
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bs_raast_status, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {
        // Any other action leaves the layout exactly as inflated.
        when (requiredAction) {
            "RAAST_D_LINK_SUCCESS" -> {
                requireView().accountStatementStatusResponse.visibility = View.VISIBLE
                requireView().raastStatusText.visibility = View.GONE
                // Success panels offer no decline, so only OK remains.
                requireView().raastStatusDeclineBtn.visibility = View.GONE
                requireView().raastStatusTitle.text = msg
            }
            "RAAST_LINK_SUCCESS" -> {
                requireView().accountStatementStatusResponse.visibility = View.VISIBLE
                requireView().raastStatusText.visibility = View.GONE
                requireView().raastStatusDeclineBtn.visibility = View.GONE
                requireView().raastStatusTitle.text = msg
            }
            "RAAST_LINK" -> {
                requireView().accountStatementStatusResponse.visibility = View.VISIBLE
                // On the confirmation panel the decline button stays visible so the user can back
                // out before validation. The title and error icon are hidden, and the message goes
                // in the body text.
                requireView().raastStatusTitle.visibility = View.GONE
                requireView().raastStatusErrorEmotionIV.visibility = View.GONE
                requireView().raastStatusText.text = msg
            }
        }
    }

    override fun initListeners() {
        requireView().raastStatusOKBtn.setSafeOnClickListener {
            when (requiredAction) {
                "RAAST_LINK" -> {
                    // Forwards bodyParam unchanged, as it was given to instance.
                    HomeController.get().showValidatePaymentBottomSheet("RAAST_LINK", bodyParam)
                }
                "RAAST_D_LINK_SUCCESS" -> {
                    HomeController.get().backAll()
                }
                "RAAST_LINK_SUCCESS" -> {
                    HomeController.get().backAll()
                }
            }
        }
        // Steps back one screen whatever requiredAction is.
        requireView().raastStatusDeclineBtn.setSafeOnClickListener {
            HomeController.get().back()
        }
    }
}
