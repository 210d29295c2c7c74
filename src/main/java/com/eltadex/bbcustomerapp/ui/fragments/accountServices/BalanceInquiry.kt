/*
 * Requests balance inquiry data when the view is set up and shows one or two account-number and
 * balance pairs. initView wires the close button and starts the call through HomeController with
 * action BALANCE_INQUIRY and subAction. A progress dialog covers the request and is dismissed in
 * both callbacks. On success each data1 entry supplies dataKey as the account number and
 * dataValueString as the amount, and a second entry reveals the hidden second row. On failure the
 * server's ResponseMessage is shown in a toast dialog.
 */
package com.eltadex.bbcustomerapp.ui.fragments.accountServices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.util.Applog

class BalanceInquiry : BaseFragment() {
    /**
     * Sent as the sub-action of the request; because it is a public var, a change made before
     * initView runs alters the request.
     */
    var subAction = "DATA_REQUEST"


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fr_balance, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {
        // The close button pops back through HomeController.
        requireView().findViewById<RelativeLayout>(R.id.closeButton).setOnClickListener {
            HomeController.get().back();
        }
        BalanceInquirySeverCall()
    }

    //SeverCall Method
    private fun BalanceInquirySeverCall() {
        showProgressDialog()
        val request = BodyParams.DataRequestParam("BALANCE_INQUIRY", subAction)

        HomeController.get().homeNetworkCall(request, object : ServiceListner {
            override fun success(obj: Response?) {
                dismissProgressDialog()
                // The !! operators throw if the response or its body is null.
                val data1 = obj!!.body!!.data1

                // Only lists of size 1 or 2 update the screen; an empty list or, for example,
                // three entries leave every view unchanged.
                if (!(data1.isNullOrEmpty())) {
                    if (data1 != null) {
                        // With one entry only the first row is filled, and the second row stays
                        // hidden.
                        if (data1.size == 1) {
                            requireView().findViewById<TextView>(R.id.AccountNumberKonnect_tv).text = data1[0]?.dataKey
                            requireView().findViewById<TextView>(R.id.AmountKonnect).text = data1[0]?.dataValueString
                        }
                        // With two entries the five second-row views are made visible first, then
                        // data1[0] fills the first row and data1[1] fills the second.
                        if (data1.size == 2) {
                            requireView().findViewById<ImageView>(R.id.imageView2).visibility =
                                View.VISIBLE;
                            requireView().findViewById<TextView>(R.id.textView10).visibility =
                                View.VISIBLE;
                            requireView().findViewById<TextView>(R.id.accountNumberHBL_tv).visibility =
                                View.VISIBLE;
                            requireView().findViewById<TextView>(R.id.textView11).visibility =
                                View.VISIBLE;
                            requireView().findViewById<TextView>(R.id.AmountHBL).visibility =
                                View.VISIBLE;
                            requireView().findViewById<TextView>(R.id.AccountNumberKonnect_tv).text =
                                data1[0]?.dataKey
                            requireView().findViewById<TextView>(R.id.AmountKonnect).text =
                                data1[0]?.dataValueString
                            requireView().findViewById<TextView>(R.id.accountNumberHBL_tv).text =
                                data1[1]?.dataKey
                            requireView().findViewById<TextView>(R.id.AmountHBL).text =
                                data1[1]?.dataValueString;
                        }
                    }
                }
            }

            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                // obj!! throws if the failure header is null.
                Applog.toastDialog(obj!!.ResponseMessage);
            }

        })
    }


    private fun initAdapter() {

    }

    /**
     * The close listener is set in initView instead, so there is nothing to attach here.
     */
    override fun initListeners() {
    }

}
