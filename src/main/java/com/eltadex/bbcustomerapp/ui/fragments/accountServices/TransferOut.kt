/*
 * Collects an amount and a masked PIN, checks them in a fixed order, and sends a transfer-out
 * request, showing a receipt on success or the server's message on failure. The submit listener
 * set in initView only calls transferServerCall when preRequisit passes, so no request goes out
 * with invalid input. Both fields are read from the view each time rather than cached. The
 * progress dialog shown before the network call is dismissed in both the success and the fail
 * callback.
 */
package com.eltadex.bbcustomerapp.ui.fragments.accountServices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.eltadex.bbcustomerapp.AppClass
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
import com.eltadex.bbcustomerapp.util.AsteriskPasswordTransformationMethod
import com.eltadex.bbcustomerapp.util.Validator

class TransferOut : BaseFragment() {
    lateinit var adapter: RecyclerViewGeneralAdapter<RecyclerViewBaseAdapter.AdapterDataType>
    private val list: MutableList<RecyclerViewBaseAdapter.AdapterDataType> = ArrayList()
    var subAction = "INQUIRY"
    lateinit var submitBtn: TextView

    override fun initView() {
        // AsteriskPasswordTransformationMethod is a TransformationMethod, which changes only how
        // the PIN is displayed, so reading the field's text still returns the typed digits used
        // for validation and the request.
        requireView().findViewById<EditText>(R.id.beneficiarySMOtp).transformationMethod =
                AsteriskPasswordTransformationMethod()
        submitBtn = requireView().findViewById(R.id.subscriptionSubmit)
        submitBtn.setOnClickListener {
            // Each failed check inside preRequisit has already shown its own message, so a false
            // result just drops the click.
            if (preRequisit(subAction))
                transferServerCall()
        }
    }

    override fun initListeners() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fr_transfer_out, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }
    /**
     * Stops at the first failure, in this order: empty amount, empty PIN, then a PIN that
     * Validator.ValidatePin rejects. Values are trimmed first, so an amount of "   " counts as
     * missing. The two PIN failures also focus the PIN field and raise the keyboard so the user
     * can retype it at once.
     */
    private fun preRequisit(subAction: String): Boolean {
        if (Validator.isNullOrEmpty(requireView().findViewById<EditText>(R.id.edt_displayName).text.toString().trim())) {
            Applog.toastDialog(getString(R.string.amount_required))
            return false
        }
        if (requireView().findViewById<EditText>(R.id.beneficiarySMOtp).text.toString().trim()
                        .isEmpty()) {
            Applog.toastDialog(getString(R.string.psd_required))
            requireView().findViewById<EditText>(R.id.beneficiarySMOtp).requestFocus()
            AppClass.appComponent.util.showKeyboard()
            return false
        }
        if (!Validator.ValidatePin(requireView().findViewById<EditText>(R.id.beneficiarySMOtp).text.toString().trim())) {
            Applog.toastDialog(getString(R.string.valid_pin))
            requireView().findViewById<EditText>(R.id.beneficiarySMOtp).requestFocus()
            AppClass.appComponent.util.showKeyboard()
            return false
        }
        return true
    }
    private fun initAdapter() {


    }
    private fun transferServerCall() {
        showProgressDialog()
        // Amount and PIN are trimmed here the same way preRequisit trimmed them, so "  500 " is
        // sent as "500". The fixed strings tag the request as a transfer-out payment.
        val request = BodyParams.TransferBodyParameters("TRANSFER", "PAYMENT", requireView().findViewById<EditText>(R.id.edt_displayName).text.toString().trim(),
                requireView().findViewById<EditText>(R.id.beneficiarySMOtp).text.toString().trim(), "TRANSFER_OUT")
        HomeController.get().homeNetworkCall(request, object : ServiceListner {
            override fun success(obj: Response?) {
                dismissProgressDialog()
                HomeController.get().showReceipt(TransferIn::class.java.getName(),obj?.body?.data1!!,obj?.body?.ratingConfiguration!!)

            }

            // The header's ResponseMessage is shown unchanged in a toast dialog.
            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                Applog.toastDialog(obj!!.ResponseMessage)
            }
        })
    }

}
