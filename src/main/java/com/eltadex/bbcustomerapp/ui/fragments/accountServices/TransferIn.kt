/*
 * Collects an amount and a PIN, checks them, submits a TRANSFER_IN payment through HomeController,
 * and then opens a receipt from the response. initView masks the PIN field with asterisks and
 * wires the submit button, and each tap runs preRequisit and calls transferServerCall only when it
 * returns true. transferServerCall reads both fields again, builds the request with
 * BodyParams.TransferBodyParameters and shows a progress dialog. It then hands the reply's data1
 * and ratingConfiguration to showReceipt, or toasts the server's message on failure. Every field
 * lookup goes through requireView, so all of this needs the inflated view to exist.
 */
package com.eltadex.bbcustomerapp.ui.fragments.accountServices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewGeneralAdapter
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.AsteriskPasswordTransformationMethod
import com.eltadex.bbcustomerapp.util.Validator

class TransferIn : BaseFragment() {

    private val list: MutableList<RecyclerViewBaseAdapter.AdapterDataType> = mutableListOf()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fr_transfer_in,
            container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {
        // The transformation only changes how the PIN is drawn; text.toString() still returns the
        // typed characters, and those are what the request carries.
        requireView().findViewById<EditText>(R.id.beneficiarySMOtp).transformationMethod =
            AsteriskPasswordTransformationMethod()
        submitBtn =requireView(). findViewById(R.id.subscriptionSubmit)
        submitBtn.setOnClickListener {
            // Validation runs before every submit, so a failed check opens no progress dialog and
            // sends no request.
            if (preRequisit(subAction))
                transferServerCall()
        }
    }

    override fun initListeners() {

    }

    var subAction = "INQUIRY"

    lateinit var adapter: RecyclerViewGeneralAdapter<RecyclerViewBaseAdapter.AdapterDataType>

    lateinit var submitBtn: TextView

    /**
     * Checks run in this order: the amount is not empty (Validator.isNullOrEmpty), the PIN is not
     * empty, then Validator.ValidatePin. The first check that fails toasts its own message and
     * returns false, and both PIN failures also move focus to the PIN field. Values are trimmed
     * first, so an amount made only of spaces counts as empty.
     */
    private fun preRequisit(subAction: String): Boolean {
        val amount: String =requireView().findViewById<EditText?>(R.id.edt_displayName).text.toString().trim()

        if (Validator.isNullOrEmpty(amount)) {
            Applog.toastDialog(getString(R.string.amount_required))
            return false
        }

        val pin: String =requireView().findViewById<EditText?>(R.id.beneficiarySMOtp).text.toString().trim()
        // An empty PIN gets psd_required, not valid_pin, because this check runs before
        // ValidatePin.
        if (pin.isEmpty()) {
            Applog.toastDialog(getString(R.string.psd_required))
            requireView().findViewById<EditText?>(R.id.beneficiarySMOtp).requestFocus()
            return false
        }
        val pinText: String =requireView().findViewById<EditText?>(R.id.beneficiarySMOtp).text.toString().trim()
        if (!Validator.ValidatePin(pinText)) {
            Applog.toastDialog(getString(R.string.valid_pin))
            requireView().findViewById<EditText?>(R.id.beneficiarySMOtp).requestFocus()
            return false
        }

        return true
    }

    private fun transferServerCall() {
        showProgressDialog()
        // Amount and PIN are read again at send time and trimmed the same way as in preRequisit,
        // so the request carries the values that were just checked. The arguments go in as
        // "TRANSFER", "PAYMENT", amount, PIN, "TRANSFER_IN".
        val transferBean: Request = BodyParams.TransferBodyParameters(
            "TRANSFER",
            "PAYMENT", requireView().findViewById<EditText?>(R.id.edt_displayName).text.toString().trim(),
            requireView().findViewById<EditText?>(R.id.beneficiarySMOtp).text.toString().trim()
            , "TRANSFER_IN"
        )
        HomeController.get().homeNetworkCall(transferBean, object : ServiceListner {
            override fun success(obj: Response?) {
                dismissProgressDialog()
                // The receipt is tagged with this class's fully qualified name. Both data1 and
                // ratingConfiguration must be non-null, or the !! throws after the dialog has
                // already been dismissed.
                HomeController.get().showReceipt(
                    TransferIn::class.java.name,
                    obj?.body?.data1!!,
                    obj?.body?.ratingConfiguration!!
                )

            }

            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                // The !! throws if the header is null, so the failure toast needs a header to show
                // its message.
                Applog.toastDialog(obj!!.ResponseMessage)
            }
        })
    }

    private fun initAdapter() {}

}
