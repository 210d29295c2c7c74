/*
 * Collects and checks a mobile recharge amount for one bill company, then passes it on. Prepaid
 * (NON_BILL_BASED) entries go to a network call whose success opens a receipt confirmation sheet.
 * Postpaid (BILL_BASED) entries open a payment validation sheet unless the bill inquiry shows the
 * bill as settled. The companion factories set billCompany, requestParam and
 * billBasedInquiryResponse, which every later step reads, and the amount is written into
 * requestParam's transaction just before it leaves this screen. Denomination strings fill a
 * three-column grid: a tapped denomination arrives through EventBus and is copied into the amount
 * field, and every text change re-marks the matching tile.
 */
package com.eltadex.bbcustomerapp.ui.fragments.mobile_recharge

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewGeneralAdapter
import com.eltadex.bbcustomerapp.base.adapter.ViewHolderFactory
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.custom.DynamicUI
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.KeyValuePairs
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.FirebaseEventModel
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.GenericDataHolder
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.BillComp
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.MobileRechargeDenominationModel
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.GlideApp
import com.eltadex.bbcustomerapp.ui.extensions.gone
import com.eltadex.bbcustomerapp.ui.extensions.setSafeOnClickListener
import com.eltadex.bbcustomerapp.ui.extensions.visible
import com.eltadex.bbcustomerapp.ui.viewholders.getSpecificViewHolder
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.Validator
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.fr_mobile_recharge_amount_input.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Build through the companion factories so that billCompany, and requestParam for the paths that
 * read it, are set before the view is created; instance() leaves requestParam and
 * billBasedInquiryResponse at their empty defaults.
 */
@SuppressLint("ValidFragment")
public class MobileRechargeAmountInput : BaseFragment() {


    /**
     * Drives every branch: CATEGORY_CODE picks prepaid or postpaid, AMOUNT_TYPE and
     * AMOUNT_DENOMINATION_ARRAY shape the input, and the MIN/MAX and multiple fields bound the
     * amount.
     */
    var billCompany = BillComp()
    /**
     * The code dereferences body and transaction with !!, so both must be present on the prepaid
     * and postpaid paths.
     */
    var requestParam = Request()
    /**
     * Result of the earlier bill inquiry; only its body.data1 fee rows and transaction.billStatus
     * are read, and only on the BILL_BASED path.
     */
    var billBasedInquiryResponse = Response()

    /**
     * These feed only the BILL_BASED error message. minAmount is refreshed on each check, but
     * maxAmount changes only when extra payment is allowed and otherwise keeps its last value, 0.0
     * at first.
     */
    private var maxAmount = 0.0
    private var minAmount = 0.0

    companion object {
        fun instance(billCompany: BillComp) = MobileRechargeAmountInput().apply {
            this.billCompany = billCompany
        }

        /**
         * Prepaid entry point: the request must already hold the consumer number in
         * body.transaction, which analytics and the network call read.
         */
        fun instanceForPrepaid(billCompany: BillComp, request: Request) = MobileRechargeAmountInput().apply {
            this.billCompany = billCompany
            requestParam = request
        }

        /**
         * Postpaid entry point: also takes the inquiry response whose fee rows and bill status
         * initView shows.
         */
        fun instanceForPostpaid(billCompany: BillComp,
                                request: Request, billBasedInquiryResponse: Response) = MobileRechargeAmountInput().apply {
            this.billCompany = billCompany
            requestParam = request
            this.billBasedInquiryResponse = billBasedInquiryResponse
        }

    }

    private var otherAmountArray: Array<String>? = null

    /**
     * This is assigned only in initDenominationAdapter, so it exists only when billCompany has a
     * non-empty denomination array.
     */
    lateinit var denominationAdapter: RecyclerViewGeneralAdapter<RecyclerViewBaseAdapter.AdapterDataType>
    /**
     * Backing list for the denomination grid; putDenomination and updateAdapter both clear and
     * refill this same list rather than replacing it.
     */
    private var denominationList = mutableListOf<RecyclerViewBaseAdapter.AdapterDataType>()
    /**
     * Set by transactionStatusAndHandling; when true, the BILL_BASED click skips the payment
     * sheet. It stays false unless a non-empty status other than UNPAID or PARTIAL is seen.
     */
    private var alreadyPaid = false

    /**
     * attachToRoot is false because the fragment manager adds the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fr_mobile_recharge_amount_input, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    /**
     * Builds the screen from billCompany. It hides the header when there is no consumer number
     * label, loads the logo and sets up denominations, then fills in the branch for the category.
     * A CATEGORY_CODE that matches neither value gets no header text and no event.
     */
    override fun initView() {

        if (billCompany.CONSUMER_NO_LABEL.isNullOrEmpty())
            gone(requireView().mr_amountInputHeader)

        if (billCompany.ICON_URL != null && !billCompany.ICON_URL.isEmpty()) {
            setTelcoOperatorLogo(billCompany.ICON_URL)
        }

        handledenominationAmountType()

        // Prepaid: no amount has been chosen yet, so Bundle_Name and Amount are sent as a single
        // space.
        if (billCompany.CATEGORY_CODE.equals("NON_BILL_BASED", true)) {
            requireView().mr_amountInputHeaderTV.text = billCompany.SUB_CATEGORY_NAME
            // Inside the try, a Request without body or transaction throws at the !!, and only the
            // analytics event is skipped.
            try {
                val fireBaseModel = FirebaseEventModel()
                fireBaseModel.action_name = "Mobile_Prepaid_Amount_view"
                fireBaseModel.success = "True"
                val hashmap = arrayListOf<GenericDataHolder>()
                hashmap.add(GenericDataHolder("Network", billCompany.COMPANY_CODE))
                hashmap.add(GenericDataHolder("Bundle_Name", " "))
                hashmap.add(GenericDataHolder("MSISDN", requestParam.body!!.transaction!!.consumerNumber))
                hashmap.add(GenericDataHolder("Amount", " "))
                fireBaseModel.genericDataHolder = hashmap
                calFirebaseService(fireBaseModel)
            }catch (e: Exception){
                e.printStackTrace()
            }
        } else if (billCompany.CATEGORY_CODE.equals("BILL_BASED", true)) {
            requireView().mr_amountInputHeaderTV.text = billCompany.SUB_CATEGORY_NAME

            // Fee rows are drawn and the bill status is checked only when the inquiry returned at
            // least one data1 entry. Otherwise the submit button keeps its layout visibility and
            // alreadyPaid stays false.
            if (billBasedInquiryResponse.body?.data1 != null) {
                if (billBasedInquiryResponse.body?.data1!!.isNotEmpty()) {
                    visible(requireView().mr_amountInputReceiptParentView)
                    requireView().mr_amountInputReceiptParentView.mr_amountInputReceipt.addView(DynamicUI.getFeeLayoutForReciept(AppClass.ctx,
                            billBasedInquiryResponse.body?.data1, false))
                    transactionStatusAndHandling(billCompany)
                }
            }
            try {
                val fireBaseModel = FirebaseEventModel()
                fireBaseModel.action_name = "Mobile_Postpaid_Amount_view"
                fireBaseModel.success = "True"
                val hashmap = arrayListOf<GenericDataHolder>()
                hashmap.add(GenericDataHolder("Network", billCompany.COMPANY_CODE))
                hashmap.add(GenericDataHolder("Bundle_Name", " "))
                hashmap.add(GenericDataHolder("MSISDN", requestParam.body!!.transaction!!.consumerNumber))
                hashmap.add(GenericDataHolder("Amount", " "))
                fireBaseModel.genericDataHolder = hashmap
                calFirebaseService(fireBaseModel)
            }catch (e: Exception){
                e.printStackTrace()
            }
        }

    }

    override fun initListeners() {

        requireView().mr_input_amount_back.setSafeOnClickListener {
            HomeController.get().back()
        }


        // The tap target is the next image inside the submit button, not the button itself. Each
        // category validates with isPreRequisite before acting, and other categories do nothing.
        requireView().mr_amountInput_submit_btn.findViewById<ImageView>(R.id.next).setOnClickListener {
            if (billCompany.CATEGORY_CODE.equals("NON_BILL_BASED", true)) {
                if (isPreRequisite())
                    // This method runs isPreRequisite again before the request; the text has not
                    // changed, so it gives the same result.
                    serviceCallForNonBillBasedMobileRecharge()

            } else if (billCompany.CATEGORY_CODE.equals("BILL_BASED", true)) {
                if (isPreRequisite()) {
                    // trim { it <= ' ' } strips spaces and control characters from both ends, so "
                    // 250 " is stored as "250".
                    requestParam.body!!.transaction!!.amount = requireView().mr_mobileNumberET.text.trim { it <= ' ' }
                    if (!alreadyPaid) {
                        // subAction is switched to PAYMENT before requestParam goes to the sheet,
                        // so the sheet receives the request already marked as a payment.
                        requestParam.header!!.subAction = "PAYMENT"
                        HomeController.get().showValidatePaymentBottomSheet(MobileRechargeAmountInput::class.java.name,
                                requestParam, "", *arrayOf(KeyValuePairs("Payment_Type", "Mobile Top Up"),
                                KeyValuePairs("Payment_Category", "Postpaid"),
                                KeyValuePairs("Company", "" + billCompany.COMPANY_CODE),
                                KeyValuePairs("MSISDN", "" + requestParam.body!!.transaction!!.consumerNumber),
                                KeyValuePairs("Amount", requireView().mr_mobileNumberET.text.trim { it <= ' ' })))

                    }
                    // Both events fire whether or not the payment sheet was shown, and both read
                    // the amount just stored in the transaction.
                    try {
                        val fireBaseModel = FirebaseEventModel()
                        fireBaseModel.action_name = "Mobile_Postpaid_Amount_Next_click"
                        fireBaseModel.success = "True"
                        val hashmap = arrayListOf<GenericDataHolder>()
                        hashmap.add(GenericDataHolder("Network", billCompany.COMPANY_CODE))
                        hashmap.add(GenericDataHolder("Bundle_Name", " "))
                        hashmap.add(GenericDataHolder("MSISDN", requestParam.body!!.transaction!!.consumerNumber))
                        hashmap.add(GenericDataHolder("Amount", requestParam.body!!.transaction!!.amount))
                        fireBaseModel.genericDataHolder = hashmap
                        calFirebaseService(fireBaseModel)
                    }catch (e: Exception){
                        e.printStackTrace()
                    }
                    try {
                        val fireBaseModel = FirebaseEventModel()
                        fireBaseModel.action_name = "Pay_click"
                        fireBaseModel.success = "True"
                        val hashmap = arrayListOf<GenericDataHolder>()
                        hashmap.add(GenericDataHolder("Payment_Type", "Mobile Top Up"))
                        hashmap.add(GenericDataHolder("Payment_Category", "Postpaid"))
                        hashmap.add(GenericDataHolder("Company", "" + billCompany.COMPANY_CODE))
                        hashmap.add(GenericDataHolder("MSISDN", requestParam.body!!.transaction!!.consumerNumber))
                        hashmap.add(GenericDataHolder("Amount", requestParam.body!!.transaction!!.amount))
                        fireBaseModel.genericDataHolder = hashmap
                        calFirebaseService(fireBaseModel)
                    }catch (e: Exception){
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    private fun isPreRequisite(): Boolean {

        if (Validator.isNullOrEmpty(requireView().mr_mobileNumberET.text)) {
            requireView().mr_mobileNumberET.setError("Please enter amount")
            return false
        }
        // With no forced decimal separator, whole limits print without a trailing point, so 100.0
        // shows as 100.
        val formatter = DecimalFormat()
        formatter.isDecimalSeparatorAlwaysShown = false

        if (billCompany.CATEGORY_CODE.equals("NON_BILL_BASED", true)) {

            if (Validator.isNullOrEmpty(requireView().mr_mobileNumberET.text)) {
                requireView().mr_mobileNumberET.setError("Please enter amount")
                return false
            }
            // The range is inclusive at both ends. Example: with min 10 and max 500, both 10 and
            // 500 pass and 5 fails. When min equals max, for instance both 100, the message asks
            // for that single amount.
            if (requireView().mr_mobileNumberET.text.trim { it <= ' ' }.toDouble() < billCompany.MIN_BILL_AMOUNT
                    || requireView().mr_mobileNumberET.text.trim { it <= ' ' }.toDouble() > billCompany.MAX_BILL_AMOUNT) {
                if (billCompany.MIN_BILL_AMOUNT != billCompany.MAX_BILL_AMOUNT)
                    requireView().mr_mobileNumberET.setError("Amount must be between " + formatter.format(billCompany.MIN_BILL_AMOUNT)
                            + " & " + formatter.format(billCompany.MAX_BILL_AMOUNT))
                else
                    requireView().mr_mobileNumberET.setError("Amount must be " + formatter.format(billCompany.MIN_BILL_AMOUNT))
                return false
            }


            // Multiples are enforced only for amount type "2" with a non-zero step, so the modulo
            // never divides by zero. The entry is parsed as a Double here, so a decimal entry
            // that passed the range check fails this test unless it is an exact multiple.
            // Example: step 50, entry 250 passes and entry 260 fails.
            if (billCompany.AMOUNT_TYPE.equals("2", true) && billCompany.AMOUNT_IN_MULTIPLES.toInt() != 0) {
                if (requireView().mr_mobileNumberET.text.trim { it <= ' ' }.toDouble() % billCompany.AMOUNT_IN_MULTIPLES.toInt() != 0.0) {
                    requireView().mr_mobileNumberET.setError("Amount must be multiple of " + billCompany.AMOUNT_IN_MULTIPLES)
                    return false
                }
            }


        } else if (billCompany.CATEGORY_CODE.equals("BILL_BASED", true) && billCompany.IS_PARTIAL_PAYMENT_ALLOWED) {
            val formatter = DecimalFormat()

            if (Validator.isNullOrEmpty(requireView().mr_mobileNumberET.text)) {
                requireView().mr_mobileNumberET.setError("Please enter amount")
                return false
            }

            // The range test below uses billCompany's limits directly; minAmount and maxAmount
            // feed only the error text.
            minAmount = billCompany.MIN_BILL_AMOUNT
            if (billCompany.IS_EXTRA_PAYMENT_ALLOWED)
                maxAmount = billCompany.MAX_BILL_AMOUNT

            if (requireView().mr_mobileNumberET.text.trim { it <= ' ' }.toDouble() < billCompany.MIN_BILL_AMOUNT
                    || requireView().mr_mobileNumberET.text.trim { it <= ' ' }.toDouble() > billCompany.MAX_BILL_AMOUNT) {
                if (minAmount!= maxAmount) {
                    requireView().mr_mobileNumberET.setError("Amount must be between " + formatter.format(minAmount) +
                            " & " + formatter.format(maxAmount))
                }
                else {
                    requireView().mr_mobileNumberET.setError("Amount must be " + formatter.format(minAmount))
                }
                return false
            }

            // Unlike the prepaid branch, a failed multiple check here shows a toast dialog instead
            // of a field error, and a step of zero skips the check. Example: with step 100, an
            // entry of 350 fails.
            if (billCompany.AMOUNT_TYPE.equals("2", true)) {
                if (billCompany.AMOUNT_IN_MULTIPLES.toInt() != 0) {
                    if (requireView().mr_mobileNumberET.text.trim { it <= ' ' }.toDouble() % billCompany.AMOUNT_IN_MULTIPLES.toInt() != 0.0) {
                        Applog.toastDialog("Amount must be multiple of " + billCompany.AMOUNT_IN_MULTIPLES)
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * Shows progress, writes the trimmed amount into the transaction, then sends requestParam;
     * both callbacks dismiss the progress before anything else.
     */
    private fun serviceCallForNonBillBasedMobileRecharge() {
        if (isPreRequisite()) {
            showProgressDialog()
            requestParam.body!!.transaction!!.amount = requireView().mr_mobileNumberET.text.trim { it <= ' ' }
            HomeController.get().homeNetworkCall(requestParam, object : ServiceListner {
                override fun success(obj: Response?) {
                    dismissProgressDialog()
                    // The response's body.data1 is forced non-null and handed to the confirmation
                    // sheet together with the whole response, the request and billCompany.
                    HomeController.get().showRecieptConfirmBottomSheet(MobileRechargeAmountInput::class.java.name, childFragmentManager,
                            obj!!.body!!.data1!!, requestParam, billCompany, obj,
                            false, *arrayOf(KeyValuePairs("Payment_Type", "Mobile Top Up"),
                            KeyValuePairs("Payment_Category", "Prepaid"),
                            KeyValuePairs("Company", "" + billCompany.COMPANY_CODE),
                            KeyValuePairs("MSISDN", "" + requestParam.body!!.transaction!!.consumerNumber),
                            KeyValuePairs("Amount", "" + requestParam.body!!.transaction!!.amount)))
                    try {
                        val fireBaseModel = FirebaseEventModel()
                        fireBaseModel.action_name = "Mobile_Prepaid_Amount_Next_click"
                        fireBaseModel.success = "True"
                        val hashmap = arrayListOf<GenericDataHolder>()
                        hashmap.add(GenericDataHolder("Network", billCompany.COMPANY_CODE))
                        hashmap.add(GenericDataHolder("Bundle_Name", " "))
                        hashmap.add(GenericDataHolder("MSISDN", requestParam.body!!.transaction!!.consumerNumber))
                        hashmap.add(GenericDataHolder("Amount", requestParam.body!!.transaction!!.amount))
                        fireBaseModel.genericDataHolder = hashmap
                        calFirebaseService(fireBaseModel)
                    }catch (e: Exception){
                        e.printStackTrace()
                    }
                }

                override fun fail(obj: ResponseHeader?) {
                    dismissProgressDialog()
                    // The server's ResponseMessage from the header is shown unchanged, and the
                    // failure event is logged with success False.
                    Applog.toastDialog(obj!!.ResponseMessage)
                    try {
                        val fireBaseModel = FirebaseEventModel()
                        fireBaseModel.action_name = "Mobile_Prepaid_Amount_Next_click"
                        fireBaseModel.success = "False"
                        val hashmap = arrayListOf<GenericDataHolder>()
                        hashmap.add(GenericDataHolder("Network", "" + billCompany.COMPANY_CODE))
                        hashmap.add(GenericDataHolder("Bundle_Name", " "))
                        hashmap.add(GenericDataHolder("MSISDN", requestParam.body!!.transaction!!.consumerNumber))
                        hashmap.add(GenericDataHolder("Amount", requestParam.body!!.transaction!!.amount))
                        fireBaseModel.genericDataHolder = hashmap
                        calFirebaseService(fireBaseModel)
                    }catch (e: Exception){
                        e.printStackTrace()
                    }
                }

            })
        }
    }

    /**
     * Decides from the inquiry's billStatus, compared case-insensitively, whether to offer
     * payment. A non-empty status other than UNPAID or PARTIAL hides the button and sets
     * alreadyPaid, and a missing or empty status hides the button without touching alreadyPaid.
     * Example: PAID hides the button and sets alreadyPaid to true.
     */
    fun transactionStatusAndHandling(billCompany: BillComp?) {
        if ((billBasedInquiryResponse.body?.transaction?.billStatus != null)
                && (!billBasedInquiryResponse.body?.transaction?.billStatus.isNullOrEmpty()))
        {
            // Only unpaid or partially paid bills can still be paid
            if (billBasedInquiryResponse.body?.transaction?.billStatus.equals("UNPAID", true) ||
                    billBasedInquiryResponse.body?.transaction?.billStatus.equals("PARTIAL", true)) {

                requireView().mr_amountInput_submit_btn.visibility = View.VISIBLE
                alreadyPaid = false
            } else{
                requireView().mr_amountInput_submit_btn.visibility = View.GONE
                alreadyPaid = true
            }
        }
        else {
            requireView().mr_amountInput_submit_btn.visibility = View.GONE
        }
    }

    /**
     * Addresses containing https: load through the generated GlideApp API and all others through
     * plain Glide; both show icon_postpaid_main while loading and on failure.
     */
    private fun setTelcoOperatorLogo(imgUri: String) {
        if (imgUri.contains("https:")) {
            GlideApp.with(AppClass.ctx)
                    .load(imgUri)
                    .placeholder(R.mipmap.icon_postpaid_main)
                    .error(R.mipmap.icon_postpaid_main)
                    .into(requireView().mr_amountInputNetworkProviderIV)
        } else {
            Glide.with(AppClass.ctx)
                    .load(imgUri)
                    .placeholder(R.mipmap.icon_postpaid_main)
                    .error(R.mipmap.icon_postpaid_main)
                    .into(requireView().mr_amountInputNetworkProviderIV)
        }
    }

    /**
     * AMOUNT_TYPE 3 makes the field non-focusable, so the user fills it only by picking a
     * denomination, whose handler sets the text in code. A non-empty denomination array shows the
     * grid, fills it and starts the text watcher; the watcher is added only in that case.
     */
    private fun handledenominationAmountType() {
        if (billCompany.AMOUNT_TYPE.equals("3", true)) {
            visible(requireView().mr_amountInputPaymentOptionRV)
            requireView().mr_mobileNumberET.editText.isFocusable = false
        } else {
            requireView().mr_mobileNumberET.editText.isFocusable = true
            requireView().mr_mobileNumberET.editText.isFocusableInTouchMode = true
        }

        if (billCompany.AMOUNT_DENOMINATION_ARRAY != null && !billCompany.AMOUNT_DENOMINATION_ARRAY.isEmpty()) {
            visible(requireView().mr_amountInputPaymentOptionRV)
            putDenomination(billCompany.AMOUNT_DENOMINATION_ARRAY)
            textWatcherForDenomitaion()
        }
    }


    /**
     * Each item supplies its own view type, and getSpecificViewHolder builds the matching holder;
     * context_2 must be non-null by the time holders are created.
     */
    private fun initDenominationAdapter(denominList: MutableList<RecyclerViewBaseAdapter.AdapterDataType>) {
        denominationAdapter = RecyclerViewGeneralAdapter(denominList, object : ViewHolderFactory<RecyclerViewBaseAdapter.AdapterDataType> {
            override fun getItemViewType(position: Int, data: MutableList<RecyclerViewBaseAdapter.AdapterDataType>): Int {
                return data.get(position).getItemViewType()
            }

            override fun createViewHolder(parent: ViewGroup?, viewType: Int): GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType> {
                return getSpecificViewHolder(context_2!!, parent, viewType)
            }
        })
        requireView().mr_amountInputPaymentOptionRV.adapter = denominationAdapter
        // Three columns, so twelve denominations take four rows.
        requireView().mr_amountInputPaymentOptionRV.layoutManager = GridLayoutManager(context_2, 3)
    }

    /**
     * Each string becomes a model built with the one-argument constructor, then a new adapter is
     * created over this list.
     */
    private fun putDenomination(valueList: Array<String>) {
        denominationList.clear()
        valueList.forEach {
            denominationList.add(MobileRechargeDenominationModel(it))
        }
        initDenominationAdapter(denominationList)
    }

    /**
     * The fragment is registered only between onStart and onStop, so denomination picks posted
     * while it is stopped are not delivered here.
     */
    override fun onStart() {
        EventBus.getDefault().register(this)
        super.onStart()
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * With EventBus's default thread mode this runs on the posting thread, and it touches views,
     * so posts must come from the main thread. setText also fires the watcher from
     * textWatcherForDenomitaion, which calls updateAdapter as well.
     */
    @Subscribe
    fun onGetAmountDenomination(mobileRechargeDenominationModel: MobileRechargeDenominationModel) {
        requireView().mr_mobileNumberET.editText.setText(mobileRechargeDenominationModel.amount)
        updateAdapter(mobileRechargeDenominationModel.amount)

    }

    /**
     * Rebuilds every tile, and each denomination whose string equals amount exactly gets 1 as its
     * third constructor argument. Example: with the array 50, 100, 200 and amount 100, only 100 is
     * marked; amount 100.0 or null marks none. It needs denominationAdapter, which only
     * putDenomination assigns.
     */
    private fun updateAdapter(amount: String?) {
        denominationList.clear()
        if (billCompany.AMOUNT_DENOMINATION_ARRAY != null && !billCompany.AMOUNT_DENOMINATION_ARRAY.isEmpty()) {
            billCompany.AMOUNT_DENOMINATION_ARRAY.forEach {
                if (it == amount) {
                    denominationList.add(MobileRechargeDenominationModel(it, null, 1))
                } else {
                    denominationList.add(MobileRechargeDenominationModel(it))
                }
            }
        }
        denominationAdapter.notifyDataSetChanged()
    }

    /**
     * Any edit clears the error set by isPreRequisite on both the inner field and its layout, then
     * re-marks the tile that matches the new text.
     */
    private fun textWatcherForDenomitaion() {
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                requireView().mr_mobileNumberET.editText.error = null
                requireView().mr_mobileNumberET.textInputLayout.error = null
                updateAdapter(requireView().mr_mobileNumberET.text)
            }

        }
        requireView().mr_mobileNumberET.editText.addTextChangedListener(watcher)
    }
}
