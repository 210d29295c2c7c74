/*
 * Shows the user's daily, monthly and yearly debit and credit limits, fetched in one network
 * request. After onCreateView inflates fr_transaction_limits, onViewCreated hands over to
 * setupComponents from BaseFragment. initView then shows a progress dialog and sends a VIEW_LIMITS
 * data request through HomeController. The success callback copies six entries of the response's
 * data1 list into six amount and label TextView pairs, and the fail callback toasts the server's
 * message. The back arrow returns through HomeController.
 */
package com.eltadex.bbcustomerapp.ui.fragments.accountServices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewGeneralAdapter
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.util.Applog

class TransactionLimits : BaseFragment() {

    private val list: MutableList<RecyclerViewBaseAdapter.AdapterDataType> = mutableListOf()

    override fun initListeners() {
        // Uses requireView, so this must run only after the inflated view exists; called earlier
        // it throws IllegalStateException.
        requireView().findViewById<ImageView>(R.id.backFromSendMoney)
            .setOnClickListener { HomeController.get().back() }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fr_transaction_limits,
            container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {
        // Both the success and the fail callbacks dismiss the dialog opened here, so each way the
        // request ends closes it.
        showProgressDialog()
        val viewLimit = BodyParams.DataRequestParam("VIEW_LIMITS", "DATA_REQUEST")
        HomeController.get().homeNetworkCall(viewLimit, object : ServiceListner {
            override fun success(obj: Response?) {
                dismissProgressDialog()

                // Limits are read from fixed positions of data1 (key = label, value = amount)
                val data1 = obj!!.body!!.data1!!
                // Indices 1, 2, 4, 5, 7 and 8 are read and 0, 3 and 6 are not, so data1 must hold
                // at least nine entries or the read at index 8 throws. Each index feeds both an
                // amount view (dataValueString) and its label (dataKey); for example, index 4
                // fills monthlyDebitAmount and tv_debit_amount_m.
                requireView().findViewById<TextView>(R.id.dailyDebitAmount).text = data1[1].dataValueString
                requireView().findViewById<TextView>(R.id.tv_debit_amount_d).text = data1[1].dataKey

                requireView().findViewById<TextView>(R.id.dailyCreditAmount).text = data1[2].dataValueString
                requireView().findViewById<TextView>(R.id.tv_credit_amount_d).text = data1[2].dataKey

                requireView().findViewById<TextView>(R.id.monthlyDebitAmount).text = data1[4].dataValueString
                requireView().findViewById<TextView>(R.id.tv_debit_amount_m).text = data1[4].dataKey

                requireView().findViewById<TextView>(R.id.monthlyCreditAmount).text = data1[5].dataValueString
                requireView().findViewById<TextView>(R.id.tv_credit_amount_m).text = data1[5].dataKey

                requireView().findViewById<TextView>(R.id.yearlyDebitAmount).text = data1[7].dataValueString
                requireView().findViewById<TextView>(R.id.tv_debit_amount_y).text = data1[7].dataKey

                requireView().findViewById<TextView>(R.id.yearlyCreditAmount).text = data1[8].dataValueString
                requireView().findViewById<TextView>(R.id.tv_credit_amount_y).text = data1[8].dataKey

            }

            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                // The !! throws if fail receives a null header, so a toast needs a header to show.
                Applog.toastDialog(obj!!.ResponseMessage)
            }
        })
    }


    lateinit var adapter: RecyclerViewGeneralAdapter<RecyclerViewBaseAdapter.AdapterDataType>

}
