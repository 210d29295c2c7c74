/*
 * Runs a cash withdrawal as a two-step exchange. The user enters an amount and a masked code, and
 * the submit button checks the input and sends a request through HomeController. A successful
 * inquiry reply changes that same request object to the payment step and opens the inquiry grid. A
 * successful payment reply opens the receipt. The shown request flow never reads the adapter and
 * list fields.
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
import com.eltadex.bbcustomerapp.custom.KonnectEditTextView
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.AsteriskPasswordTransformationMethod
import com.eltadex.bbcustomerapp.util.Validator

class CashWithdraw : BaseFragment() {

    lateinit var adapter: RecyclerViewGeneralAdapter<RecyclerViewBaseAdapter.AdapterDataType>
    private val list: MutableList<RecyclerViewBaseAdapter.AdapterDataType> = mutableListOf()
    lateinit var submitBtn: TextView

    /**
     * Checked by preRequisit and copied into every request built here; the success handler changes
     * only the request header, not this field.
     */
    var subAction = "INQUIRY"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fr_withdraw_cash, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {
        // Only the displayed characters change. The request still reads the raw text of this field
        // and trims it.
        requireView().findViewById<KonnectEditTextView>(R.id.beneficiarySMOtp).transformationMethod =
            AsteriskPasswordTransformationMethod()

        submitBtn = requireView().findViewById(R.id.subscriptionSubmit)
        submitBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A failed check has already shown its own toast, so nothing more is done here.
                if (preRequisit(subAction)) {
                    cashWithdrawSeverCall()
                }

            }
        })
    }

    /**
     * Returns false only when the sub-action is "INQUIRY" and the amount is blank. For example, "
     * " trims to "", so the amount_required toast is shown. "PAYMENT" and any unknown value pass
     * without checks.
     */
    private fun preRequisit(subAction: String): Boolean {

        when (subAction) {
            "INQUIRY" -> {
                val edt_displayName = requireView().findViewById<KonnectEditTextView>(R.id.edt_displayName)
                val amount = edt_displayName.text.toString()
                if (Validator.isNullOrEmpty(amount.trim())) {
                    Applog.toastDialog(getString(R.string.amount_required))
                    return false
                }
                return true
            }

            "PAYMENT" -> {
                return true
            }

        }

        return true
    }

    private fun initAdapter() {

    }

    override fun initListeners() {

        requireView().findViewById<ImageView>(R.id.backFromSendMoney).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                HomeController.get().back()
            }
        })
    }


    /**
     * Builds the request from the transaction type "CASH_WITHDRAW", the current sub-action, the
     * amount text as typed (untrimmed) and the trimmed code.
     */
    private fun cashWithdrawSeverCall() {

        // Both callbacks dismiss this dialog before doing anything else, so it never stays up
        // after a reply.
        showProgressDialog()
        val requestParam = BodyParams.CashWithdrawParam(
            "CASH_WITHDRAW", subAction,
            requireView().findViewById<KonnectEditTextView>(R.id.edt_displayName).text.toString(),
            requireView().findViewById<KonnectEditTextView>(R.id.beneficiarySMOtp).text.toString()
                .trim()
        )

        HomeController.get().homeNetworkCall(requestParam, object : ServiceListner {
            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                Applog.toastDialog(obj!!.ResponseMessage)

            }

            override fun success(response: Response?) {
                dismissProgressDialog()
                // Branches on the request's own header, not on the fragment field. This is what
                // lets the reused request move from INQUIRY to PAYMENT.
                when (requestParam.header!!.subAction!!) {
                    "INQUIRY" -> {
                        // Inquiry done; the same request is sent again as the payment step
                        requestParam.header!!.subAction = "PAYMENT"
                        // The grid receives the inquiry result (data1) together with the mutated
                        // request object.
                        HomeController.get().showInquiryGrid("javaClass", response!!.body!!.data1!!, requestParam)

                    }

                    else -> {
                        // Any non-INQUIRY header ends here. The receipt gets this class's name,
                        // the response data1 and its rating configuration.
                        HomeController.get().showReceipt(

                            CashWithdraw::class.java.name,

                            response?.body?.data1!!,
                            response?.body?.ratingConfiguration!!

                        )
                    }
                }
            }

        })
    }
}
