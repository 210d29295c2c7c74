/*
 * Shows a payment confirmation bottom sheet that lists receipt rows and, when confirmed, passes
 * the request on to a payment validation sheet. A caller builds it through one of the companion
 * factories, which fill the public fields before the sheet is shown. `initView` adds the rows and,
 * for bill or bundle flows, reads the bill status from `obj` to decide whether the button still
 * pays or only closes. The button's listener dismisses the sheet, sends the request to
 * `AuthController` or `HomeController` depending on `action`, and logs an analytics event built
 * from `keyValuePairs`.
 */
package com.eltadex.bbcustomerapp.ui.fragments.reciepts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseBottomSheet
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.custom.DynamicUI
import com.eltadex.bbcustomerapp.model.KeyValuePairs
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.FirebaseEventModel
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.GenericDataHolder
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.BillComp
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.MobileBundles
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.ui.fragments.qr_payment.QRPaymentConfirmSessionLess
import kotlinx.android.synthetic.main.fr_transaction_confirm_bottom_sheet.view.*
import java.util.ArrayList

class TransactionConfirmBottomSheet : BaseBottomSheet() {
    var keyValuePairs: Array<KeyValuePairs>? = null
    /**
     * Compared against "PURCHASE_GULAK" and against the class name of
     * `QRPaymentConfirmSessionLess` to pick the route taken on confirm.
     */
    var action = ""
    var obj: Response? = null
    /**
     * Its `header` must be non-null by the time the button is tapped, because the click handler
     * writes `subAction` through `header!!`.
     */
    var bodyParam: Request = Request()
    private lateinit var fragmentReference: FragmentManager
    var genericDataHolderArray: Array<GenericDataHolder>? = null
    var billCompany: BillComp? = null
    var bundle: MobileBundles? = null
    var isNeedAmount: Boolean = false
    /**
     * When true, `initView` replaces the heading with `title` and sets the button text to the
     * confirm string.
     */
    var isChangeTitle: Boolean = false
    var title: String = ""
    /**
     * Only `transactionStatusAndHandling` sets this, so it stays false in flows without a bill or
     * bundle, and a tap always goes on to validation.
     */
    private var alreadyPayed: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fr_transaction_confirm_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    /**
     * Reads views through `view!!`, so it must run only after `onCreateView` has returned a view.
     */
    override fun initView() {
        if (isChangeTitle) {
            view!!.confirmPaymentTV.text = title
            view!!.confirmPaymentPayBtn.text = getString(R.string.confirm)
        }
        // The status handling and the view event are nested here, so with null or empty rows the
        // button keeps its layout defaults and nothing is logged.
        if (genericDataHolderArray.isNullOrEmpty().not()) {
            val rootView =
                view!!.confirmPayment_ParentsLL.confirmPayment_ScrollView.confirmPayment_Receipt
            rootView.addView(
                DynamicUI.getFeeLayoutForReciept(
                    AppClass.ctx,
                    genericDataHolderArray,
                    false
                )
            )
            // `instanceForGulak` sets neither field, so only the bill and bundle flows check the
            // status and log "Confirm_Payment_view".
            if (billCompany != null || bundle != null) {
                transactionStatusAndHandling()
                try {
                    // Copies each key/value pair into a `GenericDataHolder` so it can travel with
                    // the event; with no pairs the event carries an empty list.
                    val arraylist: ArrayList<GenericDataHolder> = ArrayList()
                    if (keyValuePairs != null && keyValuePairs!!.isNotEmpty()) {
                        for (keyValuePair in this.keyValuePairs!!) {
                            arraylist.add(
                                GenericDataHolder(
                                    keyValuePair.keyName,
                                    keyValuePair.keyValue
                                )
                            )
                        }
                    }
                    val model = FirebaseEventModel()
                    model.action_name = "Confirm_Payment_view"
                    model.success = "True"
                    model.genericDataHolder = arraylist
                    calFirebaseService(model)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    }

    override fun initListeners() {
        view!!.confirmPaymentPayBtn.setOnClickListener {
            // The sheet closes before any routing, so the next sheet is not stacked on top of this
            // one.
            dismiss()
            if (alreadyPayed.not()) {
                // Throws if the request has no header; the session-less QR branch and both
                // `HomeController` branches receive the request with this sub-action set.
                bodyParam.header!!.subAction = "PAYMENT"
                if (action == "PURCHASE_GULAK") {
                    val model = FirebaseEventModel()
                    model.action_name = "Pay_click"
                    model.success = "True"
                    calFirebaseService(model)
                }
                // The session-less QR flow validates through `AuthController` and returns early,
                // which also skips the "Pay_click" event logged below.
                if (action == QRPaymentConfirmSessionLess::class.java.name) {
                    AuthController.get().showValidatePaymentBottomSheet(
                        action,
                        bodyParam
                    )
                    return@setOnClickListener
                } else {
                    // Spreads the stored pairs into the vararg so the validation sheet gets the
                    // same rows; with none, the shorter overload is used.
                    if (keyValuePairs.isNullOrEmpty().not()) {
                        HomeController.get()
                            .showValidatePaymentBottomSheet(
                                action,
                                bodyParam,
                                "",
                                *keyValuePairs!!
                            )
                    } else {
                        HomeController.get()
                            .showValidatePaymentBottomSheet(
                                action,
                                bodyParam
                            )
                    }
                }
            }
            // Runs for both payable and already-paid bills, so pressing "OK" on a paid bill still
            // logs "Pay_click".
            try {
                val arraylist: ArrayList<GenericDataHolder> = ArrayList()
                if (keyValuePairs != null && keyValuePairs!!.isNotEmpty()) {
                    for (keyValuePair in this.keyValuePairs!!) {
                        arraylist.add(
                            GenericDataHolder(
                                keyValuePair.keyName,
                                keyValuePair.keyValue
                            )
                        )
                    }
                }
                val model = FirebaseEventModel()
                model.action_name = "Pay_click"
                model.success = "True"
                model.genericDataHolder = arraylist
                calFirebaseService(model)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // Unpaid or partially paid bills stay payable; any other known status turns the button into a plain "OK".
    private fun transactionStatusAndHandling() {
        // The comparison ignores case. For example, "partial" takes the first branch and keeps the
        // button payable, "PAID" takes the second and turns it into "OK", and a null or empty
        // status hides the button.
        if (!obj?.body?.transaction?.billStatus.isNullOrEmpty() && (obj?.body?.transaction?.billStatus.equals(
                "UNPAID",
                true
            ) || obj?.body?.transaction?.billStatus.equals("PARTIAL", true))
        ) {
            view!!.confirmPaymentPayBtn.visibility = View.VISIBLE
            alreadyPayed = false
        } else if (!obj?.body?.transaction?.billStatus.isNullOrEmpty()) {
            view!!.confirmPaymentPayBtn.visibility = View.VISIBLE
            view!!.confirmPaymentPayBtn.text = "OK"
            alreadyPayed = true
        } else {
            view!!.confirmPaymentPayBtn.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Used for bill payments: sets `billCompany` and the response, so `initView` checks the
         * status. Passing no pairs yields an empty array, not null.
         */
        fun instance(
            action: String,
            childFragmentManager: FragmentManager,
            genericDataHolderArray: Array<GenericDataHolder>,
            bodyParam: Request,
            billCompany: BillComp?,
            obj: Response?,
            isNeedAmount: Boolean,
            vararg keyValuePairs: KeyValuePairs
        ): TransactionConfirmBottomSheet {
            val sheet = TransactionConfirmBottomSheet()
            sheet.fragmentReference = childFragmentManager
            sheet.action = action
            sheet.bodyParam = bodyParam
            sheet.genericDataHolderArray = genericDataHolderArray
            sheet.billCompany = billCompany
            sheet.obj = obj
            sheet.isNeedAmount = isNeedAmount
            // A vararg of a reference type arrives typed as `Array<out KeyValuePairs>`, so it is
            // cast to fit the field.
            sheet.keyValuePairs = keyValuePairs as Array<KeyValuePairs>
            return sheet
        }

        /**
         * Leaves `billCompany`, `bundle`, `obj` and `keyValuePairs` null. As a result no status
         * check runs, and unless `action` is the session-less QR class name, the tap goes to
         * `HomeController` with only the action and request.
         */
        fun instanceForGulak(
            action: String,
            childFragmentManager: FragmentManager,
            genericDataHolderArray: Array<GenericDataHolder>,
            bodyParam: Request,
            isChangeTitle: Boolean,
            title: String
        ): TransactionConfirmBottomSheet {
            val sheet = TransactionConfirmBottomSheet()
            sheet.fragmentReference = childFragmentManager
            sheet.action = action
            sheet.bodyParam = bodyParam
            sheet.genericDataHolderArray = genericDataHolderArray
            sheet.isChangeTitle = isChangeTitle
            sheet.title = title
            return sheet
        }

        /**
         * Mirrors `instance` but stores a mobile bundle in place of a bill company; either one is
         * enough to trigger the status check in `initView`.
         */
        fun instanceForBundle(
            action: String,
            childFragmentManager: FragmentManager,
            genericDataHolderArray: Array<GenericDataHolder>,
            bodyParam: Request,
            bundle: MobileBundles?,
            obj: Response?,
            isNeedAmount: Boolean,
            vararg keyValuePairs: KeyValuePairs
        ): TransactionConfirmBottomSheet {
            val sheet = TransactionConfirmBottomSheet()
            sheet.fragmentReference = childFragmentManager
            sheet.action = action
            sheet.bodyParam = bodyParam
            sheet.genericDataHolderArray = genericDataHolderArray
            sheet.bundle = bundle
            sheet.obj = obj
            sheet.isNeedAmount = isNeedAmount
            sheet.keyValuePairs = keyValuePairs as Array<KeyValuePairs>
            return sheet
        }
    }
}
