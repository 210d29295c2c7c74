/*
 * Shows a receipt-style confirmation screen for an inquiry result and, for bill payments, decides
 * whether and how the user may pay. The companion factories assign the fields directly on a new
 * instance. initView then renders the GenericDataHolder rows and calls payBillHandling, which sets
 * alreadyPayed and maxAmount from the response's bill status and the company's flags. When the
 * next button is tapped, isPreRequisite validates the entered or chosen amount.
 * fillDataInfoBodyParam then writes that amount into bodyParam with sub-action PAYMENT and opens
 * HomeController's validate-payment screen. When type is "PAY_BILLS", Firebase events are also
 * logged when the screen is shown and when the pay button is tapped.
 */
package com.eltadex.bbcustomerapp.ui.fragments.validate_payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.custom.DynamicUI
import com.eltadex.bbcustomerapp.model.KeyValuePairs
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.FirebaseEventModel
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.GenericDataHolder
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.BillComp
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Nick
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.ui.activities.AuthenticationActivity
import com.eltadex.bbcustomerapp.ui.fragments.subscriptions.BuyBundle
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.Validator

import kotlinx.android.synthetic.main.fr_inquiry_grid.view.*

import java.text.DecimalFormat
import java.util.ArrayList

class InquiryGrid : BaseFragment() {

    companion object {

        /**
         * Leaves selectedBillComapany null, so initView skips payBillHandling and the next button
         * goes straight to validate payment with bodyParam unchanged; obj, isNeedAmount and type
         * keep their defaults.
         */
        fun instance(
            action: String,
            genericDataHolderArray: Array<GenericDataHolder>,
            bodyParam: Request
        ): InquiryGrid {

            val inquiryGrid = InquiryGrid()
            inquiryGrid.action = action
            inquiryGrid.bodyParam = bodyParam
            inquiryGrid.genericDataHolderArray = genericDataHolderArray
            inquiryGrid.selectedBillComapany = null
            return inquiryGrid
        }

        /**
         * Leaves type empty, so the PAY_BILLS Firebase events and the extra key-value pairs passed
         * on payment are skipped for instances built here.
         */
        fun instance(
            action: String,
            genericDataHolderArray: Array<GenericDataHolder>,
            bodyParam: Request,
            selectedBillComapany: BillComp?,
            obj: Response?,
            isNeedAmount: Boolean
        ): InquiryGrid {

            val inquiryGrid = InquiryGrid()
            inquiryGrid.action = action
            inquiryGrid.bodyParam = bodyParam
            inquiryGrid.genericDataHolderArray = genericDataHolderArray
            inquiryGrid.selectedBillComapany = selectedBillComapany
            inquiryGrid.obj = obj
            inquiryGrid.isNeedAmount = isNeedAmount
            return inquiryGrid
        }

        /**
         * The only factory that sets type; passing "PAY_BILLS" turns on the Firebase logging and
         * the Category/Company/Amount pairs sent to the validate-payment screen.
         */
        fun instance(
            type: String,
            action: String,
            genericDataHolderArray: Array<GenericDataHolder>,
            bodyParam: Request,
            selectedBillComapany: BillComp?,
            obj: Response?,
            isNeedAmount: Boolean
        ): InquiryGrid {

            val inquiryGrid = InquiryGrid()
            inquiryGrid.type = type
            inquiryGrid.action = action
            inquiryGrid.bodyParam = bodyParam
            inquiryGrid.genericDataHolderArray = genericDataHolderArray
            inquiryGrid.selectedBillComapany = selectedBillComapany
            inquiryGrid.obj = obj
            inquiryGrid.isNeedAmount = isNeedAmount
            return inquiryGrid
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fr_inquiry_grid, container, false)
    }

    /**
     * Rows shown on the receipt; when null or empty, nothing is rendered and payBillHandling is
     * never called.
     */
    var genericDataHolderArray: Array<GenericDataHolder>? = null
    /**
     * initView and fillDataInfoBodyParam dereference body, transaction and header with !!, so a
     * request without these throws instead of being skipped.
     */
    var bodyParam: Request = Request()
    var action: String = ""
    /**
     * Inquiry response whose transaction billStatus and amount decide in payBillHandling whether
     * payment is allowed and what the upper limit is.
     */
    var obj: Response? = null
    var nick: Nick? = null
    var selectedBillComapany: BillComp? = null
    /**
     * Both stay 0.0 until payBillHandling or isPreRequisite sets them, and isPreRequisite compares
     * the typed amount against whatever they hold at that point.
     */
    var maxAmount = 0.0
    var minAmount = 0.0
    /**
     * Read only in the partial-payment, non-denomination branch of payBillHandling, where it
     * enables the typed amount field.
     */
    var isNeedAmount = false
    var isWantShare = false
    private var type = ""

    /**
     * Set by payBillHandling; when true, the next button navigates back instead of paying.
     */
    private var alreadyPayed = false

    override fun initView() {
        val recieptContainer = view!!.findViewById(R.id.dynamicViewReceipt) as LinearLayout
        // The second check runs only after the first has shown the array to be non-null, so its !!
        // cannot fail here.
        if (genericDataHolderArray != null && genericDataHolderArray?.isNotEmpty()!!) {
            val dynamicView =
                DynamicUI.getFeeLayoutForReciept(
                    AppClass.ctx,
                    genericDataHolderArray
                )
            recieptContainer.addView(dynamicView)

            // Reached only when receipt rows exist, so a company with an empty row array leaves
            // the next button at its layout default.
            if (selectedBillComapany != null)
                payBillHandling(
                    selectedBillComapany!!
                )
        }
        // The attr1 message is shown only when the caller passed BuyBundle's class name as the
        // action.
        if (!bodyParam.body!!.transaction!!.attr1.isNullOrEmpty() && action == BuyBundle::class.java.name) {
            view!!.responseMsg.visibility = View.VISIBLE
            view!!.responseMsg.text = bodyParam.body!!.transaction!!.attr1
        }

        // The try block also catches failures from the !! on obj, so a missing response only skips
        // the event; whitespace is stripped from names, so "Mobile Postpaid" is sent as
        // "MobilePostpaid".
        if (selectedBillComapany != null && type.isNotEmpty() && type == "PAY_BILLS") {
            try {
                val firebaseEventModel = FirebaseEventModel()
                firebaseEventModel.action_name = "Pay_Bills_Confirm_Payment_view"
                val mutableList = mutableListOf<GenericDataHolder>()
                mutableList.add(
                    GenericDataHolder(
                        "Category",
                        selectedBillComapany?.SUB_CATEGORY_NAME?.replace("\\s".toRegex(), "")
                    )
                )
                mutableList.add(
                    GenericDataHolder(
                        "Company",
                        selectedBillComapany?.COMPANY_NAME?.replace("\\s".toRegex(), "")
                    )
                )
                if (!obj!!.body!!.transaction!!.amount.isNullOrEmpty()) {
                    mutableList.add(
                        GenericDataHolder(
                            "Amount",
                            "" + obj!!.body!!.transaction!!.amount
                        )
                    )
                } else {
                    mutableList.add(
                        GenericDataHolder(
                            "Amount",
                            " "
                        )
                    )
                }
                // On the JVM, mutableListOf returns a java.util.ArrayList, so this cast succeeds.
                firebaseEventModel.genericDataHolder = mutableList as ArrayList<GenericDataHolder>?
                calFirebaseService(firebaseEventModel)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Example: a billStatus of "Paid" is neither UNPAID nor PARTIAL, so the button reads "OK" and
     * alreadyPayed becomes true; "partial" matches ignoring case and allows payment; a null or
     * empty status hides the button, leaving only close.
     */
    fun payBillHandling(selectedBillComapany: BillComp?) {
        //  to check bill status, if already paid, show "OK" button, if unpaid or partial, allow payment
        if (!obj?.body?.transaction?.billStatus.isNullOrEmpty()) {
            if (!(obj?.body?.transaction?.billStatus.equals(
                    "UNPAID",
                    ignoreCase = true
                ) || obj?.body?.transaction?.billStatus.equals(
                    "PARTIAL",
                    ignoreCase = true
                ))
            ) {
                view!!.transactionReceiptNext.visibility = View.VISIBLE
                view!!.transactionReceiptNext.text = "OK"
                alreadyPayed = true
                return
            }
            view!!.transactionReceiptNext.visibility = View.VISIBLE
            alreadyPayed = false
            // Amount limits and input controls are set up only for categories other than
            // NON_BILL_BASED.
            if (!selectedBillComapany!!.CATEGORY_CODE.equals(
                    "NON_BILL_BASED",
                    ignoreCase = true
                )
            ) {
                if (!selectedBillComapany.IS_EXTRA_PAYMENT_ALLOWED)
                    // Caps payment at the billed amount, for example "1500" gives maxAmount
                    // 1500.0; a null or non-numeric amount throws here.
                    maxAmount = obj?.body?.transaction?.amount!!.toDouble()
                if (selectedBillComapany.IS_PARTIAL_PAYMENT_ALLOWED) {
                    // With AMOUNT_TYPE "3" the amount comes from the denomination spinner; any
                    // other type uses the typed field.
                    if (selectedBillComapany.AMOUNT_TYPE.equals("3", ignoreCase = true)) {
                        if (selectedBillComapany.AMOUNT_DENOMINATION_ARRAY != null && selectedBillComapany.AMOUNT_DENOMINATION_ARRAY.size > 0) {
                            view!!.spnBillDenominationsReceipt.visibility = View.VISIBLE
                            view!!.layBillDenominationReceipt.visibility = View.VISIBLE
                            view!!.spinnerController.visibility = View.VISIBLE
                            // isPreRequisite treats spinner position 0 as no choice, so the first
                            // entry cannot be submitted.
                            bindArrayToSpinner(
                                view!!.spnBillDenominationsReceipt,
                                selectedBillComapany.AMOUNT_DENOMINATION_ARRAY as Array<Any>,
                                true,
                                "SELECT"
                            )
                        } else {
                            Applog.toastDialog("Error")
                        }
                    } else {
                        if (isNeedAmount) {
                            view!!.layBillDenominationReceipt.visibility = View.VISIBLE
                            view!!.etController.visibility = View.VISIBLE
                            view!!.tlAmountReceipt.isEnabled = true
                        }
                    }
                }
            }
        } else {
            // Without a bill status there is nothing to pay, so only the close button remains
            // usable.
            view!!.transactionReceiptNext.visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initListeners() {

        // Three outcomes: go back when already paid; validate and submit when a bill company is
        // set; otherwise forward bodyParam unchanged.
        view!!.transactionReceiptNext.setOnClickListener {

            if (alreadyPayed) {
                if (activity is AuthenticationActivity)
                    AuthController.get().back()
                else HomeController.get().back()
            } else {
                if (selectedBillComapany != null) {
                    fillDataInfoBodyParam()
                } else HomeController.get().showValidatePayment(
                    whereFromToCall = action,
                    bodyParam = bodyParam
                )
            }
        }


        // Goes back through the controller that matches the hosting activity, the same choice the
        // paid case makes.
        view!!.closeBtnInquiry.setOnClickListener {
            if (activity is AuthenticationActivity)
                AuthController.get().back()
            else HomeController.get().back()
        }
    }

    /**
     * The amount is written only for BILL_BASED companies; any other category code sends
     * bodyParam's existing amount unchanged, although the sub-action is still set to PAYMENT.
     */
    private fun fillDataInfoBodyParam() {

        if (isPreRequisite()) {
            bodyParam.header!!.subAction = "PAYMENT"
            if (selectedBillComapany!!.CATEGORY_CODE.equals("BILL_BASED", ignoreCase = true)) {
                if (selectedBillComapany!!.IS_PARTIAL_PAYMENT_ALLOWED) {
                    if (selectedBillComapany!!.AMOUNT_TYPE.equals("3", ignoreCase = true)) {
                        // The denominations are checked again here because this path does not
                        // depend on payBillHandling having shown the spinner.
                        if (selectedBillComapany!!.AMOUNT_DENOMINATION_ARRAY == null) {
                            Applog.toastDialog("Denominations not available")
                            return
                        }
                        if (selectedBillComapany!!.AMOUNT_DENOMINATION_ARRAY.size == 0) {
                            Applog.toastDialog("Denominations not available")
                            return
                        }
                        // The selected item is cast to String, and trim drops spaces and control
                        // characters (everything at or below ' ').
                        bodyParam.body!!.transaction!!.amount =
                            (view!!.spnBillDenominationsReceipt.selectedItem as String).trim { it <= ' ' }
                    } else {
                        bodyParam.body!!.transaction!!.amount =
                            view!!.tlAmountReceipt.text!!.toString().trim { it <= ' ' }
                    }
                } else {
                    // Without partial payment the request carries no amount at all.
                    bodyParam.body!!.transaction!!.amount = null
                }
            }

            // Amount shown on the next screen: the typed text first, then the response amount,
            // otherwise a single space.
            var amount = " "
            if ((type.isNotEmpty() && type == "PAY_BILLS")) {
                if (view!!.tlAmountReceipt != null && view!!.tlAmountReceipt.text!!.isNotEmpty()) {
                    amount = view!!.tlAmountReceipt.text!!.toString()
                } else if (!obj?.body!!.transaction!!.amount.isNullOrEmpty()) {
                    amount = "" + obj?.body!!.transaction!!.amount
                }
                // The spread operator passes the array as the vararg keyValuePairs.
                HomeController.get().showValidatePayment(
                    whereFromToCall = action,
                    bodyParam = bodyParam,
                    keyValuePairs = *arrayOf(
                        KeyValuePairs("type", "PayBill"),
                        KeyValuePairs(
                            "Category",
                            "" + selectedBillComapany?.SUB_CATEGORY_NAME?.replace("\\s".toRegex(), "")
                        ),
                        KeyValuePairs(
                            "Company",
                            "" + selectedBillComapany?.COMPANY_NAME?.replace("\\s".toRegex(), "")
                        ),
                        KeyValuePairs("Amount", amount)
                    )
                )
            } else {
                HomeController.get().showValidatePayment(
                    whereFromToCall = action,
                    bodyParam = bodyParam
                )
            }

            // Firebase Logging
            if (type.isNotEmpty() && type == "PAY_BILLS") {
                // Click event, using the same amount precedence as the key-value pairs above; any
                // exception only prints a stack trace, and navigation has already happened.
                try {
                    val firebaseEventModel = FirebaseEventModel()
                    firebaseEventModel.action_name = "Pay_Bills_Pay_click"
                    val mutableList = mutableListOf<GenericDataHolder>()
                    mutableList.add(
                        GenericDataHolder(
                            "Category",
                            selectedBillComapany?.SUB_CATEGORY_NAME?.replace("\\s".toRegex(), "")
                        )
                    )
                    mutableList.add(
                        GenericDataHolder(
                            "Company",
                            selectedBillComapany?.COMPANY_NAME?.replace("\\s".toRegex(), "")
                        )
                    )
                    if (view!!.tlAmountReceipt != null && view!!.tlAmountReceipt.text!!.isNotEmpty()) {
                        mutableList.add(
                            GenericDataHolder(
                                "Amount",
                                view!!.tlAmountReceipt.text!!.toString()
                            )
                        )
                    } else if (!obj?.body!!.transaction!!.amount.isNullOrEmpty()) {
                        mutableList.add(GenericDataHolder("Amount", obj?.body!!.transaction!!.amount))
                    } else {
                        mutableList.add(GenericDataHolder("Amount", " "))
                    }
                    firebaseEventModel.genericDataHolder =
                        mutableList as ArrayList<GenericDataHolder>?
                    calFirebaseService(firebaseEventModel)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    }

    fun isPreRequisite(): Boolean {
        if (selectedBillComapany!!.CATEGORY_CODE.equals("BILL_BASED", ignoreCase = true)) {
            if (selectedBillComapany!!.IS_PARTIAL_PAYMENT_ALLOWED) {
                if (!selectedBillComapany!!.AMOUNT_TYPE.equals("3", ignoreCase = true)) {
                    // Formats with the default locale's grouping, for example 1500.0 becomes
                    // "1,500" in an English locale.
                    val decimal = DecimalFormat()
                    if (Validator.isNullOrEmpty(
                            view!!.tlAmountReceipt.text!!.toString())
                    ) {
                        Applog.toastDialog("Please enter amount")
                        return false
                    }
                    minAmount = selectedBillComapany!!.MIN_BILL_AMOUNT
                    if (selectedBillComapany!!.IS_EXTRA_PAYMENT_ALLOWED) {
                        maxAmount = selectedBillComapany!!.MAX_BILL_AMOUNT
                    }
                    // The entered amount is checked against minAmount and maxAmount, which the
                    // message also shows; maxAmount
                    // is only set to MAX_BILL_AMOUNT when extra payment is allowed, otherwise it
                    // keeps the bill amount set in payBillHandling.
                    if (view!!.tlAmountReceipt.text!!.toString().trim { it <= ' ' }
                            .toDouble() < minAmount || view!!.tlAmountReceipt.text!!.toString()
                            .trim { it <= ' ' }
                            .toDouble() > maxAmount
                    ) {
                        if (minAmount == maxAmount) {
                            Applog.toastDialog("Amount must be " + decimal.format(minAmount))
                            return false
                        }
                        Applog.toastDialog(
                            "Amount must be between " + decimal.format(minAmount)
                                    + " & "
                                    + decimal.format(maxAmount)
                        )
                        return false
                    }
                    // Example: with multiples of 50, an input of 250 gives 250.0 % 50 = 0.0 and
                    // passes, while 260 leaves 10.0 and is rejected; a zero multiple skips the
                    // check, since x % 0 would yield NaN and reject every amount.
                    if (selectedBillComapany!!.AMOUNT_TYPE.equals("2", ignoreCase = true)) {
                        if (selectedBillComapany!!.AMOUNT_IN_MULTIPLES.toInt() != 0) {
                            // The text is parsed as a double, so a decimal amount such as
                            // "250.5" fails the check.
                            if (view!!.tlAmountReceipt.text!!.toString().trim { it <= ' ' }.toDouble() % selectedBillComapany!!.AMOUNT_IN_MULTIPLES.toInt() != 0.0) {
                                Applog.toastDialog("Amount must be multiple of " + selectedBillComapany!!.AMOUNT_IN_MULTIPLES)
                                return false
                            }
                            return true
                        }
                    }
                } else {
                    // Denomination branch: position 0 means no denomination was chosen.
                    if (view!!.spnBillDenominationsReceipt.selectedItemPosition == 0) {
                        Applog.toastDialog("Select Amount From Bill Denominations")
                        return false
                    }
                }
            }
        }
        // Reached for non-bill-based companies, companies without partial payment, and amounts
        // that passed every range and multiple check.
        return true
    }
}
