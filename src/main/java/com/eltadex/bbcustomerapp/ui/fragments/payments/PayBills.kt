/*
 * Drives a bill-payment screen. It gets a list of billing companies from a cached app-component
 * model or from a data request, and groups them by SUB_CATEGORY_NAME into a horizontal category
 * list. For the chosen category it fills the company spinner, then builds that company's
 * consumer-number, amount and server-described extra inputs. The pay button runs a two-step flow
 * chosen by isInquirySuccess, first an inquiry and then a payment, each gated by isPreRequisite
 * and sent through serverCall. Category taps arrive as PayBillsEventBus events while the fragment
 * is started, and selectedBillComapany, arrayOfView and Attr2 are rebuilt together whenever the
 * company changes.
 */
package com.eltadex.bbcustomerapp.ui.fragments.payments

import android.app.DatePickerDialog
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.textfield.TextInputLayout
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.AppClass.Companion.ctx
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewGeneralAdapter
import com.eltadex.bbcustomerapp.base.adapter.ViewHolderFactory
import com.eltadex.bbcustomerapp.constant.Constant
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.custom.CustomView
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.BillPaysUniqueCategoriesModel
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Activity
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Common.Companion.dp
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.FirebaseEventModel
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.GenericDataHolder
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.AdditionalCompInputFields
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.BillComp
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Nick
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.model.eventbus.PayBillsEventBus
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.fragments.home.Repeat
import com.eltadex.bbcustomerapp.ui.viewholders.getSpecificViewHolder
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.AsteriskPasswordTransformationMethod
import com.eltadex.bbcustomerapp.util.Validator

import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashSet
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

import kotlinx.android.synthetic.main.fr_pay_bills.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Instances come from the companion factories, which set action and, for two flows, the company
 * list before any view exists; initView reads action to pick both the header text and where the
 * company list comes from.
 */
class PayBills : BaseFragment() {

    /**
     * One dialog is shared by every CALENDER field. It is created at the end of initView; fields
     * built earlier in initView only touch it from a click handler, which runs after it exists.
     */
    private var _Datepicker: DatePickerDialog? = null
    /**
     * Holds the moment initView ran; its year, month and day become the date picker's starting
     * date.
     */
    private var _Calendar: Calendar? = null
    /**
     * The company whose inputs are on screen. Most methods below read it with !!, so it must be
     * set before validation, amount layout or request building run; the Repeat Payment path
     * resolves it from activityRepeat.companyCode.
     */
    var selectedBillComapany: BillComp? = null
    /**
     * The EditText that receives the picked date. Each CALENDER field stores itself here just
     * before showing the shared dialog, so the result lands in the field that was tapped.
     */
    internal var clickText: EditText? = null
    /**
     * The companies of the current sub-category, in billCompanies order, rebuilt by getCompanyList
     * and by the repeat branch of showFieldsAfterSelectionCompany before being bound to
     * spnBillCompany.
     */
    var selectedBillCompanies: ArrayList<BillComp>? = null
    /**
     * Written only in the payment-step amount check of isPreRequisite, where it fills the range
     * message; it stays 0.0 until IS_EXTRA_PAYMENT_ALLOWED is true for some company.
     */
    var maxAmount = 0.0
    /**
     * Set from MIN_BILL_AMOUNT in the payment-step amount check and used only in the message text
     * there.
     */
    var minAmount = 0.0
    /**
     * Assigned by initAdapter once companies are known; onGetCategory and updateAdapter use it, so
     * a category event must not come before the first company list is handled.
     */
    lateinit var adapter: RecyclerViewGeneralAdapter<RecyclerViewBaseAdapter.AdapterDataType>
    /**
     * Selects the step. While false, the pay button sends an inquiry and isPreRequisite checks
     * company, consumer number, amount and extra fields. Once true, it sends a payment and the
     * beneficiarySMOtp text is required. Category and company changes reset the related widgets,
     * and onGetCategory sets it back to false.
     */
    var isInquirySuccess: Boolean = false
    /**
     * Set when an inquiry succeeds to whether the amount row was hidden at that moment, and passed
     * to the inquiry grid.
     */
    private var isNeedAmount: Boolean = false
    /**
     * The flow key: "PAY_BILLS", "MAKE_PAYMENT", "MOBILE_RECHARGE", "life style" or "Repeat
     * Payment". It picks the header text, the company source, the cache slot written by
     * handlePayBillResponce, whether repeat prefills run, and the receipt target.
     */
    var action: String? = null
    /**
     * Given only by instanceForRepeat. Its companyCode picks the company and its actualAmount
     * prefills the amount or denomination; the Repeat Payment paths dereference it with !!.
     */
    var activityRepeat: Activity? = null
    /**
     * The full company list of the flow, either passed in by a factory or stored by
     * handlePayBillResponce; getCompanyList filters it by sub-category.
     */
    var billCompanies: Array<BillComp>? = null
    /**
     * The backing list of the category adapter. initAdapter and updateAdapter append to it rather
     * than replace it, so onGetCategory calls adapter.clearList() before rebuilding.
     */
    private val list = ArrayList<RecyclerViewBaseAdapter.AdapterDataType>()
    /**
     * Distinct sub-category names. A HashSet keeps no order, so every reader sorts it with the
     * same comparator; that keeps selectedIndex pointing at the same name everywhere.
     */
    var uniqueBillCompaniesName = HashSet<String>()
    /**
     * The category whose companies are loaded first, chosen in handlePayBillResponce.
     */
    var selectedCategory = ""
    /**
     * Index into the sorted category names. It is stored in each BillPaysUniqueCategoriesModel,
     * used as the initial scroll position, and replaced by the index carried in a PayBillsEventBus
     * event.
     */
    var selectedIndex = 0
    /**
     * One CustomView per extra input field, appended by getDynamicBillFields and read by position
     * in isPreRequisite. showFieldsAfterSelectionCompany and the prompt branch of the spinner
     * listener clear it.
     */
    var arrayOfView = ArrayList<CustomView>()
    /**
     * The extra field values serialized by isPreRequisite as label=value entries joined by "|".
     * The inquiry request sends it as attr2 when the company has additional input fields.
     */
    internal var Attr2 = ""
    /**
     * Given only for Repeat Payment; its CONSUMER_NO fills the consumer number field and that
     * field is locked.
     */
    var nick: Nick? = null

    companion object {
        /**
         * Used for the three flows whose company list comes from the cache or from a data request
         * in initView.
         */
        fun instance(action: String) = PayBills().apply {
            this.action = action
        }

        /**
         * billCompanyList must hold at least one company: initView reads element 0 for both the
         * header text and the sub-category to load.
         */
        fun instanceForLifeStyle(action: String, billCompanyList: Array<BillComp>) = PayBills().apply {
            this.action = action
            this.billCompanies = billCompanyList
        }

        /**
         * For this flow, initView goes straight to showFieldsAfterSelectionCompany in repeat mode,
         * which looks the company up in billCompanyList by activityRepeat.companyCode.
         */
        fun instanceForRepeat(action: String, nick: Nick, activityRepeat: Activity, billCompanyList: Array<BillComp>) = PayBills().apply {
            this.action = action
            this.activityRepeat = activityRepeat
            this.billCompanies = billCompanyList
            this.nick = nick
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.fr_pay_bills, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        view.activateHideKeyboardUponTouchingScreen()
    }

    /**
     * Sets the header text, then gets the companies. The three network-backed flows use a
     * non-empty cached list or else request one; "life style" filters the list it was given, and
     * "Repeat Payment" jumps to the stored company. The date picker is built last.
     */
    override fun initView() {
        beneficiarySMOtp.transformationMethod = AsteriskPasswordTransformationMethod()
        // A null or empty action only shows a dialog; none of the branches below match, so no
        // companies are loaded.
        if(action == null || action!!.isEmpty()) {
            Applog.toastDialog("Action is Required")
        }else{
            when (action) {
                "PAY_BILLS" -> headerTextPayBills.text = "Pay Bills"
                "MAKE_PAYMENT" -> headerTextPayBills.text = "Make Payments"
                "MOBILE_RECHARGE" -> headerTextPayBills.text = "Mobile Recharge"
                "life style" -> headerTextPayBills.text = billCompanies!!.get(0).SUB_CATEGORY_NAME
                "Repeat Payment" -> headerTextPayBills.text = "Repeat Payment"
            }
        }
        // For the network-backed flows, a non-empty cached billCompanies2 skips the request.
        // handlePayBillResponce then stores that same list back into the same cache slot and
        // builds the category bar from it.
        when (action) {
            "PAY_BILLS" -> {
                if (AppClass.appComponent.payBillsModel.billCompanies2 == null || AppClass.appComponent.payBillsModel.billCompanies2!!.isEmpty()) getFieldsOfPayBills(action!!) else handlePayBillResponce(AppClass.appComponent.payBillsModel.billCompanies2)
            }
            "MAKE_PAYMENT" -> {
                if (AppClass.appComponent.makePaymentsModel.billCompanies2 == null || AppClass.appComponent.makePaymentsModel.billCompanies2!!.isEmpty()) getFieldsOfPayBills(action!!) else handlePayBillResponce(AppClass.appComponent.makePaymentsModel.billCompanies2)
            }
            "life style" -> {
                // The given list is filtered by the sub-category of its first company; initAdapter
                // is not called on this path, so no category bar is built.
                getCompanyList(billCompanies!![0].SUB_CATEGORY_NAME)
                spnBillCompanyRL.visibility = View.VISIBLE
                payBills_btn.visibility = View.VISIBLE
            }
            "MOBILE_RECHARGE" -> {
                if (AppClass.appComponent.mobileRechargesModel.billCompanies2 == null || AppClass.appComponent.mobileRechargesModel.billCompanies2!!.isEmpty()) getFieldsOfPayBills(action!!) else handlePayBillResponce(AppClass.appComponent.mobileRechargesModel.billCompanies2)
            }
            "Repeat Payment" -> {
                // selectedBillComapany is still null here; repeat mode fills it from
                // activityRepeat.companyCode before anything reads it.
                showFieldsAfterSelectionCompany(true,selectedBillComapany)
            }
        }


        // Today's date, read once, is where the picker opens for every CALENDER field.
        _Calendar = Calendar.getInstance()

        // Opened on today's year, month and day; the picked date goes into clickText as dd-MM-yyyy.
        _Datepicker = DatePickerDialog(requireActivity(), DatePickerDialog.OnDateSetListener { _, year, month, day -> clickText?.setText(String.format("%02d-%02d-%d", day, month + 1, year)) }, _Calendar!!.get(Calendar.YEAR), _Calendar!!.get(Calendar.MONTH), _Calendar!!.get(Calendar.DATE))


    }

    override fun initListeners() {
        backPayBills.setOnClickListener(View.OnClickListener { })
        // Each press first sends the request for the current step, then logs an analytics event.
        // Logging runs after the call is started and any exception from it is caught, so it cannot
        // stop the payment flow.
        payBills_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                serviceCallForBillPay()

                try {
                    var model = FirebaseEventModel()
                    model.action_name = "Pay_Bills_click"

                    var list = ArrayList<GenericDataHolder>()
                    // All whitespace is removed from the names, for example "Mobile Top Up"
                    // becomes "MobileTopUp"; with no company selected both values are null.
                    list.add((GenericDataHolder("Category", selectedBillComapany?.SUB_CATEGORY_NAME?.replace("\\s".toRegex(), ""))))
                    list.add((GenericDataHolder("Company", selectedBillComapany?.COMPANY_NAME?.replace("\\s".toRegex(), ""))))
                    model.genericDataHolder = list
                    calFirebaseService(model)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
    }


    /**
     * Requests the company list for actionName. On success it hands billCompanies2 to
     * handlePayBillResponce and saves the response body in shared preferences under the action
     * name. On failure it shows the response message. The progress dialog is dismissed on both
     * paths.
     */
    private fun getFieldsOfPayBills(actionName: String) {
        showProgressDialog()
        val params = BodyParams.DataRequestParamForPayBills("PAYMENT", "DATA_REQUEST", actionName)

        HomeController.get().homeNetworkCall(params, object : ServiceListner {
            override fun success(obj: Response?) {
                dismissProgressDialog()
                handlePayBillResponce(obj?.body?.billCompanies2!!)
                // Only these three actions are persisted. The when matches exact strings, so any
                // other action skips saving.
                when (actionName) {
                    "PAY_BILLS" -> AppClass.appComponent.sharePrefMgr.saveData("PAY_BILLS", obj?.body!!)
                    "MAKE_PAYMENT" -> AppClass.appComponent.sharePrefMgr.saveData("MAKE_PAYMENT", obj?.body!!)
                    "MOBILE_RECHARGE" -> AppClass.appComponent.sharePrefMgr.saveData("MOBILE_RECHARGE", obj?.body!!)
                }

            }

            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                Applog.toastDialogWithOneOption(obj?.ResponseMessage!!, { })
            }
        })
    }

    /**
     * Fills the horizontal category list. Names are sorted descending by their upper-cased form,
     * with ties broken descending by the exact text. The layout manager is reversed, so position 0
     * sits at the end edge and the list reads in ascending order from the start.
     */
    private fun initAdapter(uniqueBillCompaniesName: HashSet<String>) {
        // Tie example: "Gas" and "GAS" have the same upper-cased form, so the exact text decides,
        // and "Gas" comes first because 'a' sorts after 'A'.
        for (data in uniqueBillCompaniesName.sortedWith(compareByDescending<String> { it.toUpperCase() }.thenByDescending { it })) {
            list.add(BillPaysUniqueCategoriesModel(data, selectedIndex))
        }
        adapter = RecyclerViewGeneralAdapter(list, object : ViewHolderFactory<RecyclerViewBaseAdapter.AdapterDataType> {
            override fun getItemViewType(position: Int, list: List<RecyclerViewBaseAdapter.AdapterDataType>): Int {
                return list[position].itemViewType
            }

            override fun createViewHolder(parent: ViewGroup?, viewType: Int): GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType> {
                // context!! requires the fragment to still be attached when the RecyclerView
                // creates holders.
                return getSpecificViewHolder(context!!, parent, viewType)
            }
        })
        payBills_listRV.adapter = adapter
        // reverseLayout true places item 0 at the end edge of the horizontal list; with
        // selectedIndex as the last position, the selected category appears at the start edge.
        payBills_listRV.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true)
        payBills_listRV.scrollToPosition(selectedIndex)
    }

    /**
     * Appends the sorted names again with the current selectedIndex and refreshes. The sort
     * matches initAdapter, so index positions keep meaning the same names.
     */
    fun updateAdapter(uniqueBillCompaniesName: HashSet<String>) {
        for (e in uniqueBillCompaniesName.sortedWith(compareByDescending<String> { it.toUpperCase() }.thenByDescending { it })) {
            println(e)
        }
        for (data in uniqueBillCompaniesName.sortedWith(compareByDescending<String> { it.toUpperCase() }.thenByDescending { it })) {
            list.add(BillPaysUniqueCategoriesModel(data, selectedIndex))
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Registration comes before super.onStart and unregistration before super.onStop. Category
     * events are delivered only between the two; an event posted while stopped is not received.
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
     * Handles a category tap. It hides and resets every company-dependent widget and the step
     * flag, rebuilds the category list around the tapped index, then loads that category's
     * companies. Loading them auto-selects the first company and shows its fields.
     */
    @Subscribe
    fun onGetCategory(payBillsEventBus: PayBillsEventBus) {
        // Removing the dynamic views does not clear arrayOfView here;
        // showFieldsAfterSelectionCompany clears it when getCompanyList shows the next company.
        dynamicViewBillPay.removeAllViews()
        consumerNumberRL.visibility = View.GONE
        edtConsumerNumber.setText("")
        edtConsumerNumber.isEnabled = true
        lldetails.visibility = View.GONE
        llBillInputFields.visibility = View.GONE
        tlAmountRL.visibility = View.GONE
        tlAmount.setText("")
        tlAmount.isEnabled = true
        spnBillDenominations.setEnabled(true)
        layBillDenomination.visibility = View.GONE
        isInquirySuccess = false
        spnBillCompany.setEnabled(true)
        selectedIndex = payBillsEventBus.index
        // Empties the adapter before updateAdapter appends, so the list is rebuilt rather than
        // doubled.
        adapter.clearList()
        otpSMRL.visibility = View.GONE
        updateAdapter(uniqueBillCompaniesName)
        adapter.notifyDataSetChanged()

        // The event must carry its billPaysUniqueCategoriesModel; categoryName is read with !!.
        getCompanyList(payBillsEventBus.billPaysUniqueCategoriesModel!!.categoryName)
        spnBillCompanyRL.visibility = View.VISIBLE
        isInquirySuccess = false
        payBills_btn.text = "Next"
        // Cleared after getCompanyList has already shown the first company. The reference stays
        // null unless the spinner's item-selected callback runs showFieldsAfterSelectionCompany
        // again, and until then isPreRequisite reports that no company is selected.
        selectedBillComapany = null

    }

    /**
     * Keeps the companies whose SUB_CATEGORY_NAME equals categoryName exactly, in their original
     * order, and binds them. With no matches, the spinner holds only the prompt and no company is
     * shown.
     */
    fun getCompanyList(categoryName: String) {
        selectedBillCompanies = ArrayList()
        for (item in billCompanies!!) {
            if (item.SUB_CATEGORY_NAME == categoryName) {
                selectedBillCompanies!!.add(item)
            }
        }
        setSubCategories(selectedBillCompanies!!.toTypedArray())
    }

    /**
     * Builds one vertical row per field description, choosing the widget by m_CONTROL_TYPE_NAME
     * compared without case. It records each row's input view in arrayOfView for isPreRequisite.
     * Null or empty fields give an empty layout and add nothing to arrayOfView.
     */
    fun getDynamicBillFields(pContext: Context, fields: Array<AdditionalCompInputFields>?): LinearLayout {
        var parentLayout: LinearLayout

        parentLayout = LinearLayout(pContext)
        parentLayout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        parentLayout.orientation = LinearLayout.VERTICAL
        var params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A 10dp top margin; this one LayoutParams object is shared by every row and by most child
        // views below.
        params.setMargins(0, dp(ctx, 10), 0, 0)

        if (fields == null || fields.isEmpty())
            return parentLayout

        for (i in 0..(fields.size - 1)) {
            var linearLayoutH = LinearLayout(pContext)
            linearLayoutH.layoutParams = params
            linearLayoutH.orientation = LinearLayout.VERTICAL
            // The tag is the field index as text, for example "0" or "1".
            linearLayoutH.tag = "" + i

            // Each field gets a new CustomView. None is added for a DROP_DOWN_LIST with empty
            // m_MULTIPLE_VALUES, nor for a control type not listed below.
            var customView = CustomView()

            if (fields[i].m_CONTROL_TYPE_NAME.equals("DROP_DOWN_LIST", true)) {
                var tvA = TextView(pContext)
                tvA.typeface = ResourcesCompat.getFont(ctx, R.font.luna_bold)
                tvA.layoutParams = params
                tvA.setPadding(0, 0, 0, 10)
                tvA.setTextColor(resources.getColor(R.color.white))
                if (fields[i].m_IS_REQUIRED.equals("1", true))
                    tvA.text = "" + fields[i].m_FIELD_LABEL
                else
                    tvA.text = fields[i].m_FIELD_LABEL

                var spinner = AppCompatSpinner(pContext)
                spinner.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(ctx, 30))

                // Without values, neither the label nor the spinner is added and the row stays
                // empty.
                if (!Validator.isNullOrEmpty(fields[i].m_MULTIPLE_VALUES)) {
                    tvA.setPadding(dp(ctx, 5), 0, 0, dp(ctx, 5))
                    linearLayoutH.addView(tvA)
                    var arrayValue: ArrayList<String>?
                    arrayValue = ArrayList<String>()
                    // Splitting on commas keeps the surrounding spaces: "A, B" gives "A" and " B".
                    // Text without a comma becomes a single item.
                    if (fields[i].m_MULTIPLE_VALUES.contains(",")) {
                        arrayValue!!.addAll(fields[i].m_MULTIPLE_VALUES.split(','))
                    } else {
                        arrayValue!!.add(fields[i].m_MULTIPLE_VALUES)
                    }
                    spinner.background.setColorFilter(resources.getColor(R.color.white), PorterDuff.Mode.SRC_ATOP)
                    // The list is bound with a SELECT prompt; isPreRequisite treats position 0 as
                    // nothing selected.
                    bindArrayToSpinner(spinner, arrayValue.toTypedArray(), true, "SELECT")
                    linearLayoutH.addView(spinner)
                    customView!!.view = spinner
                    arrayOfView.add(customView!!)

                    // Two dividers follow the spinner. The first is a transparent spacer whose
                    // height is 1 × density truncated, so 2 px at density 2.625. The second is a
                    // 1dp white line.
                    var divaider = LinearLayout(AppClass.ctx)
                    val scale = AppClass.ctx.getResources()
                            .getDisplayMetrics().density
                    val pixels = (1 * scale).toInt()
                    divaider.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pixels)
                    divaider.orientation = LinearLayout.VERTICAL
                    divaider.background = null
                    var divaider1 = View(AppClass.ctx)
                    divaider1.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(AppClass.ctx, 1))
                    divaider1.setPadding(dp(AppClass.ctx, 10), dp(AppClass.ctx, 10), dp(AppClass.ctx, 30), dp(AppClass.ctx, 0))
                    divaider1.setBackgroundColor(Color.WHITE)
                    divaider1.elevation = 4F
                    linearLayoutH.addView(divaider)
                    linearLayoutH.addView(divaider1)

                }
            } else if (fields[i].m_CONTROL_TYPE_NAME.equals("TEXTBOX", true)) {
                var tvA = TextView(ctx)
                tvA.layoutParams = params
                tvA.typeface = ResourcesCompat.getFont(ctx, R.font.luna_bold)
                tvA.setTextColor(ContextCompat.getColor(ctx, R.color.white))

                var edtText = EditText(ctx)
                edtText.typeface = ResourcesCompat.getFont(ctx, R.font.luna_bold)
                edtText.layoutParams = params
                edtText.setTextColor(ContextCompat.getColor(ctx, R.color.white))
                edtText.setHintTextColor(ContextCompat.getColor(ctx, R.color.colorAppGrayDark))
                edtText.background = null
                if (fields[i].m_IS_REQUIRED.equals("1", true))
                    tvA.text = "" + fields[i].m_FIELD_LABEL
                else
                    tvA.text = fields[i].m_FIELD_LABEL

                // Only "Numeric", compared without case, switches to a digits keyboard; any other
                // data type keeps the default input type.
                if (fields[i].m_DATA_TYPE.equals("Numeric", true))
                    edtText.inputType = InputType.TYPE_CLASS_NUMBER

                // Typing is capped at m_CONTROL_MAX_LENGTH characters, the same maximum that
                // isPreRequisite checks later.
                edtText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(fields[i].m_CONTROL_MAX_LENGTH.toInt()))

                edtText.setPadding(dp(ctx, 20), dp(ctx, 0), dp(ctx, 30), dp(ctx, 0))
                var divaider1 = View(ctx)
                divaider1.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(ctx, 1))
                divaider1.setPadding(dp(ctx, 70), dp(ctx, 10), dp(ctx, 30), dp(ctx, 0))
                divaider1.setBackgroundColor(Color.WHITE)
                divaider1.elevation = 4F
                linearLayoutH.addView(tvA)
                linearLayoutH.addView(edtText)
                linearLayoutH.addView(divaider1)

                // The EditText, not its label, is recorded, because isPreRequisite dispatches on
                // the view's type.
                customView!!.view = edtText
                arrayOfView.add(customView!!)
            } else if (fields[i].m_CONTROL_TYPE_NAME.equals("RADIO_BUTTON", true)) {
                // The radio button is added straight to the row, not to a RadioGroup, and is
                // checked alone by isChecked during validation.
                var radioButton = AppCompatRadioButton(ctx)
                radioButton.typeface = ResourcesCompat.getFont(ctx, R.font.luna_bold)
                radioButton.layoutParams = params
                if (fields[i].m_IS_REQUIRED.equals("1", true))
                    radioButton.text = "" + fields[i].m_FIELD_LABEL
                else
                    radioButton.text = fields[i].m_FIELD_LABEL
                linearLayoutH.addView(radioButton)

                customView!!.view = radioButton
                arrayOfView.add(customView!!)
            } else if (fields[i].m_CONTROL_TYPE_NAME.equals("CHECK_BOX", true)) {
                var checkBox = AppCompatCheckBox(ctx)
                checkBox.typeface = ResourcesCompat.getFont(ctx, R.font.luna_bold)
                checkBox.layoutParams = params
                if (fields[i].m_IS_REQUIRED.equals("1", true))
                    checkBox.text = "" + fields[i].m_FIELD_LABEL
                else
                    checkBox.text = fields[i].m_FIELD_LABEL

                customView!!.view = checkBox
                arrayOfView.add(customView!!)
                linearLayoutH.addView(checkBox)
            } else if (fields[i].m_CONTROL_TYPE_NAME.equals("CHECK_BOX_LIST", true)) {
                // One check box per comma-separated value, all gathered in the listCheck of a
                // single CustomView. A non-empty listCheck is how isPreRequisite recognizes this
                // kind of field.
                val arrayValue = fields[i].m_MULTIPLE_VALUES.split(",")
                for (k in arrayValue.indices) {
                    var checkBox = AppCompatCheckBox(ctx)
                    checkBox.typeface = ResourcesCompat.getFont(ctx, R.font.luna_bold)
                    checkBox.layoutParams = params
                    checkBox.text = arrayValue[k]
                    linearLayoutH.addView(checkBox)
                    customView!!.listCheck.add(checkBox)
                }

                arrayOfView.add(customView!!)
            } else if (fields[i].m_CONTROL_TYPE_NAME.equals("CALENDER", true)) {
                // The label is shown as the TextInputLayout's hint. The inner EditText is not
                // focusable, so the keyboard does not open and the value comes only from the date
                // picker.
                var tvA = TextInputLayout(ctx)
                tvA.layoutParams = params

                var edtText = AppCompatEditText(ctx)
                edtText.typeface = ResourcesCompat.getFont(ctx, R.font.luna_bold)
                edtText.layoutParams = params
                if (fields[i].m_IS_REQUIRED.equals("1", true))
                    tvA.hint = "" + fields[i].m_FIELD_LABEL
                else
                    tvA.hint = fields[i].m_FIELD_LABEL

                tvA.addView(edtText)
                linearLayoutH.addView(tvA)

                edtText.isFocusable = false

                edtText.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Taps while the dialog is already open are ignored, so clickText cannot
                        // be switched to another field in the middle of a pick.
                        if (_Datepicker!!.isShowing()) {
                            return;
                        }
                        clickText = edtText
                        _Datepicker!!.show()
                    }
                })

                customView!!.view = edtText
                arrayOfView.add(customView!!)

            }
            if (fields[i].m_HELP_TEXT != null && fields[i].m_HELP_TEXT != "") {
                var tvA = TextView(ctx)
                tvA.typeface = ResourcesCompat.getFont(ctx, R.font.luna_regular)
                tvA.layoutParams = params
                tvA.setTextColor(ContextCompat.getColor(ctx, R.color.white))
                tvA.text = fields[i].m_HELP_TEXT
                tvA.textSize = 12F
            }

            parentLayout.addView(linearLayoutH)
        }

        return parentLayout
    }


    /**
     * Binds the companies behind a SELECT prompt. When there is at least one company, it selects
     * position 1, the first company, and shows its fields at once. The selection listener is
     * attached only after that.
     */
    fun setSubCategories(selectedBillCompanies: Array<BillComp>) {
        bindArrayToSpinner(spnBillCompany, selectedBillCompanies, true, "SELECT")
        if (selectedBillCompanies.isNotEmpty()) {
            spnBillCompany.setSelection(1)
            showFieldsAfterSelectionCompany(false, spnBillCompany.selectedItem as BillComp)
        }

        spnBillCompany.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(adapterView: AdapterView<*>, view: View?, i: Int, l: Long) {
                // Position 0 is the prompt. It clears everything tied to a company and hides the
                // pay button; selectedBillComapany keeps its previous value.
                if (i == 0) {
                    arrayOfView.clear()
                    otpSMRL.visibility = View.GONE
                    dynamicViewBillPay.removeAllViews()
                    edtConsumerNumber.setText("")
                    edtConsumerNumber.isEnabled = true
                    tlAmount.setText("")
                    tlAmount.isEnabled = true
                    spnBillDenominations.isEnabled = true
                    consumerNumberRL.visibility = View.GONE
                    tlAmountRL.visibility = View.GONE
                    payBills_btn.visibility = View.GONE
                    layBillDenomination.visibility = View.GONE
                    return
                }
                payBills_btn.visibility = View.VISIBLE
                // The cast assumes every non-prompt spinner item is a BillComp, which holds
                // because only BillComp arrays are bound to spnBillCompany.
                showFieldsAfterSelectionCompany(false, spnBillCompany.selectedItem as BillComp)
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
    }

    /**
     * Chooses the amount widget for the selected company. An amount is asked for only when
     * IS_PARTIAL_PAYMENT_ALLOWED is true. It uses a denomination spinner when AMOUNT_TYPE equals
     * Constant.DENOMINATION and denominations exist, and otherwise a free amount field. BILL_BASED
     * companies get it only once isInquirySuccess is true.
     */
    private fun showRelevantFieldsForSelectedBillCompany() {
        if (selectedBillComapany!!.CONSUMER_NO_LABEL != null && selectedBillComapany!!.CONSUMER_NO_LABEL != "") {
            edtConsumerNumber.hint = "" + selectedBillComapany!!.CONSUMER_NO_LABEL
            edtConsumerNumberTitle.text = "" + selectedBillComapany!!.CONSUMER_NO_LABEL
        }

        tlAmountRL.visibility = View.GONE
        layBillDenomination.visibility = View.GONE


        // The consumer number's length cap and keyboard follow the company. Non-numeric input also
        // turns off suggestions.
        edtConsumerNumber.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(selectedBillComapany!!.CONSUMER_NO_MAX_LENGTH))
        if (selectedBillComapany!!.CONSUMER_NO_DATA_TYPE.equals("Numeric", true))
            edtConsumerNumber.inputType = InputType.TYPE_CLASS_NUMBER
        else
            edtConsumerNumber.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS

        // BILL_BASED companies show no amount input before the inquiry; the amount is chosen after
        // the inquiry succeeds.
        if (selectedBillComapany!!.CATEGORY_CODE.equals("BILL_BASED", true)) {
            if (isInquirySuccess) {
                if (selectedBillComapany!!.IS_PARTIAL_PAYMENT_ALLOWED) {
                    // The denomination case needs a non-empty AMOUNT_DENOMINATION_ARRAY. A
                    // DENOMINATION company without one gets only an "Error" toast and no amount
                    // widget.
                    if (selectedBillComapany!!.AMOUNT_TYPE.equals(Constant.DENOMINATION, true) && selectedBillComapany!!.AMOUNT_DENOMINATION_ARRAY != null && selectedBillComapany!!.AMOUNT_DENOMINATION_ARRAY.isNotEmpty()) {
                        spnBillDenominations.visibility = View.VISIBLE
                        layBillDenomination.visibility = View.VISIBLE
                        bindArrayToSpinner(spnBillDenominations, selectedBillComapany!!.AMOUNT_DENOMINATION_ARRAY, true, "SELECT")
                        // Repeat Payment preselects the denomination whose text equals
                        // actualAmount.toString() exactly. getIndex returns 0, the prompt, when
                        // nothing matches.
                        if (action.equals("Repeat Payment"))
                            spnBillDenominations.setSelection(getIndex(spnBillDenominations,activityRepeat!!.actualAmount.toString()))
                    } else {
                        if (selectedBillComapany!!.AMOUNT_TYPE.equals(Constant.DENOMINATION, true)) {
                            Applog.toast("Error")
                        } else {
                            tlAmountRL.visibility = View.VISIBLE
                            if (action.equals("Repeat Payment"))
                                tlAmount.setText(activityRepeat?.actualAmount!!.toString())
                        }
                    }
                }
            }
        } else {
            // Any category other than BILL_BASED decides the amount widget right away, using the
            // same rules as the post-inquiry branch above.
            if (selectedBillComapany!!.IS_PARTIAL_PAYMENT_ALLOWED) {
                if (selectedBillComapany!!.AMOUNT_TYPE.equals(Constant.DENOMINATION, true) && selectedBillComapany!!.AMOUNT_DENOMINATION_ARRAY != null && selectedBillComapany!!.AMOUNT_DENOMINATION_ARRAY.isNotEmpty()) {
                    spnBillDenominations.visibility = View.VISIBLE
                    layBillDenomination.visibility = View.VISIBLE
                    bindArrayToSpinner(spnBillDenominations, selectedBillComapany!!.AMOUNT_DENOMINATION_ARRAY, true, "SELECT")
                    if (action.equals("Repeat Payment"))
                        spnBillDenominations.setSelection(getIndex(spnBillDenominations,activityRepeat!!.actualAmount.toString()))
                } else {
                    if (selectedBillComapany!!.AMOUNT_TYPE.equals(Constant.DENOMINATION, true)) {
                        Applog.toast("Error")
                    } else {
                        tlAmountRL.visibility = View.VISIBLE
                        if (action.equals("Repeat Payment"))
                            tlAmount.setText(activityRepeat?.actualAmount!!.toString())
                    }
                }
            }
        }

    }

    /**
     * Sends a request built by serviceCallForBillPay and routes the reply by step. After an
     * inquiry it opens the inquiry grid. After a payment, non-empty data1 opens the receipt;
     * otherwise it flags balance and repeat-task refresh and shows the header message. Failures
     * only show their message.
     */
    fun serverCall(requestParam: Request) {
        HomeController.get().homeNetworkCall(requestParam, object : ServiceListner {
            override fun success(obj: Response?) {
                dismissProgressDialog()

                if (!isInquirySuccess) {
                    // A hidden amount row (for example, a BILL_BASED company before its inquiry)
                    // makes isNeedAmount true. The inquiry grid receives it along with the request
                    // and the selected company.
                    isNeedAmount = tlAmountRL.visibility != View.VISIBLE
                    // Only PAY_BILLS uses the grid variant that also takes the action for
                    // analytics; every other action uses the plain one.
                    if (action!= null && action!!.isNotEmpty() && action.equals("PAY_BILLS")) {
                        HomeController.get().showInquiryGridOfPayBillsWithFirebase(action!!, PayBills::class.java.name, obj!!.body!!.data1!!,requestParam,selectedBillComapany, obj,isNeedAmount)
                    }else{
                        HomeController.get().showInquiryGridOfPayBills(PayBills::class.java.name, obj!!.body!!.data1!!,requestParam,selectedBillComapany, obj,isNeedAmount)
                    }
                } else {
                    if (obj?.body?.data1 != null && obj?.body?.data1!!.isNotEmpty()) {
                        // A repeat payment names Repeat as the receipt's source screen; every
                        // other flow names PayBills.
                        if (action.equals("Repeat Payment"))
                            HomeController.get().showReceipt(Repeat::class.java.name, obj?.body?.data1!!, obj?.body?.ratingConfiguration!!)
                        else
                            HomeController.get().showReceipt(PayBills::class.java.name, obj?.body?.data1!!, obj?.body?.ratingConfiguration!!)
                    } else {
                        // The shared sessionData is flagged for balance and repeat-task refresh
                        // and then posted, so event bus subscribers of that type can react before
                        // the message dialog is shown.
                        var appComponent = AppClass.appComponent
                        appComponent.sessionData.eventBusAction = "updateBalance"
                        appComponent.sessionData.needToUpdateRepeatTask = true
                        appComponent.sessionData.needToUpdateBelance = true
                        EventBus.getDefault().post(appComponent.sessionData)
                        Applog.toastDialogWithOneOption(obj?.header?.ResponseMessage!!, { })
                    }
                }
            }

            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                Applog.toastDialog(obj!!.ResponseMessage)
            }
        })
    }

    /**
     * Builds a PAYMENT/INQUIRY request on each press and fills it for the current step, but only
     * after isPreRequisite passes. In the inquiry step, isPreRequisite also rebuilds Attr2, which
     * is read a few lines later, so the check must run before the request is filled.
     */
    fun serviceCallForBillPay() {
        val request = BodyParams.DataRequestParam("PAYMENT", "INQUIRY")

        if (!isInquirySuccess) {
            if (isPreRequisite()) {
                showProgressDialog()
                // Both the company code and the trimmed consumer number go only into the inquiry.
                // trim { it <= ' ' } strips spaces and control characters at both ends.
                request.body!!.transaction!!.paymentType = "PAY_BILLS"
                request.body!!.transaction!!.accessKey = selectedBillComapany!!.COMPANY_CODE
                request.body!!.transaction!!.consumerNumber = edtConsumerNumber.text.toString().trim { it <= ' ' }
                // Partial-payment companies send either the selected denomination text or the
                // typed amount; all other companies send amount null.
                if (selectedBillComapany!!.IS_PARTIAL_PAYMENT_ALLOWED) {
                    if (selectedBillComapany!!.AMOUNT_TYPE.equals(Constant.DENOMINATION, true)) {
                        if (selectedBillComapany!!.AMOUNT_DENOMINATION_ARRAY != null && selectedBillComapany!!.AMOUNT_DENOMINATION_ARRAY.isNotEmpty()) {
                            request.body!!.transaction!!.amount = (spnBillDenominations.selectedItem as String).trim { it <= ' ' }
                        } else {
                            Applog.toastDialog("Denominations not available")
                            return
                        }
                    } else {
                        request.body!!.transaction!!.amount = tlAmount.text.toString().trim { it <= ' ' }
                        // The amount field is locked once it has been submitted; it unlocks again
                        // when the company or the category changes.
                        if (tlAmountRL.visibility == View.VISIBLE) tlAmount.isEnabled = false
                    }
                } else {
                    request.body!!.transaction!!.amount = null
                }

                // attr2 is set only when the company has extra fields, and it carries the Attr2
                // string isPreRequisite has just built.
                if (selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS != null && selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS.isNotEmpty())
                    request.body!!.transaction!!.attr2 = Attr2

                serverCall(request)
            }
        } else {
            if (isPreRequisite()) {
                showProgressDialog()

                // The payment step reuses the INQUIRY request with subAction PAYMENT. It does not
                // set accessKey or consumerNumber here, only the amount and the beneficiarySMOtp
                // text as password.
                request.header!!.subAction = "PAYMENT"

                if (selectedBillComapany!!.IS_PARTIAL_PAYMENT_ALLOWED) {
                    if (selectedBillComapany!!.AMOUNT_TYPE.equals(Constant.DENOMINATION, true)) {
                        if (selectedBillComapany!!.AMOUNT_DENOMINATION_ARRAY != null && selectedBillComapany!!.AMOUNT_DENOMINATION_ARRAY.isNotEmpty()) {
                            request.body!!.transaction!!.amount = (spnBillDenominations.selectedItem as String).trim { it <= ' ' }
                        } else {
                            Applog.toastDialog("Denominations not available")
                            return
                        }
                    } else {
                        request.body!!.transaction!!.amount = tlAmount.text.toString().trim { it <= ' ' }
                        if (tlAmountRL.visibility == View.VISIBLE) tlAmount.isEnabled = false
                    }
                } else {
                    request.body!!.transaction!!.amount = null
                }

                request.body!!.transaction!!.password = beneficiarySMOtp.text.toString().trim()

                serverCall(request)
            }
        }
    }

    /**
     * Checks the current step and returns false after showing the first problem in a dialog. The
     * inquiry step checks company, consumer number, NON_BILL_BASED amount and each extra field,
     * builds Attr2, and returns true without reading beneficiarySMOtp. The payment step checks the
     * BILL_BASED amount, then beneficiarySMOtp.
     */
    private fun isPreRequisite(): Boolean {
        if (!isInquirySuccess) {
            if (selectedBillComapany == null) {
                Applog.toastDialog("Please select company name")
                return false
            } else if (!Validator.isNullOrEmpty(selectedBillComapany!!.CONSUMER_NO_LABEL)) {
                if (Validator.isNullOrEmpty(edtConsumerNumber.text.toString())) {
                    Applog.toastDialog("Please Enter ${selectedBillComapany!!.CONSUMER_NO_LABEL}")
                    return false
                } else if (selectedBillComapany!!.CONSUMER_NO_DATA_TYPE.equals("Numeric", true) && !Validator.isNumber(edtConsumerNumber.text.toString())) {
                    Applog.toastDialog("${selectedBillComapany!!.CONSUMER_NO_LABEL} must be numeric")
                    return false
                } else if (selectedBillComapany!!.CONSUMER_NO_DATA_TYPE.equals("Numeric", true) && !Validator.isNumber(edtConsumerNumber.text.toString())) {
                    Applog.toastDialog("${selectedBillComapany!!.CONSUMER_NO_LABEL} must be numeric")
                    return false
                } else if (edtConsumerNumber.text.toString().trim { it <= ' ' }.length in (selectedBillComapany!!.CONSUMER_NO_MIN_LENGTH..selectedBillComapany!!.CONSUMER_NO_MAX_LENGTH)) {
                    if (!Validator.isNullOrEmpty(selectedBillComapany!!.CONSUMER_NO_REGEX)) {
                        try {
                            // find() needs a match anywhere in the text, not across all of it: a
                            // pattern of \d{4} accepts "ab1234cd". A malformed pattern shows its
                            // syntax message and blocks the step.
                            val pattern = Pattern.compile(selectedBillComapany!!.CONSUMER_NO_REGEX)
                            if (!pattern.matcher(edtConsumerNumber.text.toString()).find()) {
                                edtConsumerNumber.error = null
                                edtConsumerNumber.clearFocus()
                                if (!Validator.isNullOrEmpty(this.selectedBillComapany!!.CONSUMER_NO_DATA_TYPE))
                                    Applog.toastDialog("Data Provided is not valid")
                                else
                                    Applog.toastDialog("Data Provided is not valid")
                                return false
                            }
                        } catch (exception: PatternSyntaxException) {
                            Applog.toast(exception.message!!)
                            return false
                        }
                    }
                } else {
                    // Equal limits give a single-length message, for example "length must be 11";
                    // different limits name both.
                    if (selectedBillComapany!!.CONSUMER_NO_MIN_LENGTH != selectedBillComapany!!.CONSUMER_NO_MAX_LENGTH)
                        Applog.toastDialog("${selectedBillComapany!!.CONSUMER_NO_LABEL} length must be between ${selectedBillComapany!!.CONSUMER_NO_MIN_LENGTH} & ${selectedBillComapany!!.CONSUMER_NO_MAX_LENGTH}")
                    else
                        Applog.toastDialog("${selectedBillComapany!!.CONSUMER_NO_LABEL} length must be ${selectedBillComapany!!.CONSUMER_NO_MIN_LENGTH}")

                    edtConsumerNumber.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(selectedBillComapany!!.CONSUMER_NO_MAX_LENGTH))
                    return false
                }
            }

            // Default-locale DecimalFormat: 10000.0 prints as "10,000" in an English locale.
            val formatter = DecimalFormat();
            formatter.setDecimalSeparatorAlwaysShown(false);

            // NON_BILL_BASED with a typed amount: it must be present and lie within
            // MIN_BILL_AMOUNT..MAX_BILL_AMOUNT inclusive. With limits 100 and 5000, the values 50
            // and 6000 fail and 100 passes.
            if (selectedBillComapany!!.CATEGORY_CODE.equals("NON_BILL_BASED", true) && selectedBillComapany!!.IS_PARTIAL_PAYMENT_ALLOWED && !selectedBillComapany!!.AMOUNT_TYPE.equals(Constant.DENOMINATION, true)) {//denomination option =3
                if (Validator.isNullOrEmpty(tlAmount.text.toString())) {
                    Applog.toastDialog("Please enter amount")
                    return false
                } else if ((tlAmount.text.toString().trim { it <= ' ' }.toDouble() < selectedBillComapany!!.MIN_BILL_AMOUNT) || (tlAmount.text.toString().trim { it <= ' ' }.toDouble() > selectedBillComapany!!.MAX_BILL_AMOUNT)) {
                    if ((selectedBillComapany!!.MIN_BILL_AMOUNT) != (selectedBillComapany!!.MAX_BILL_AMOUNT))
                        Applog.toastDialog("Amount must be between ${formatter.format(selectedBillComapany!!.MIN_BILL_AMOUNT)} & ${formatter.format(selectedBillComapany!!.MAX_BILL_AMOUNT)}")
                    else
                        Applog.toastDialog("Amount must be ${formatter.format(selectedBillComapany!!.MIN_BILL_AMOUNT)}")

                    return false
                }else if(selectedBillComapany!!.AMOUNT_TYPE.equals(Constant.MULTIPLES, true)){
                    // AMOUNT_TYPE "2" requires a whole multiple, and a multiple of 0 disables the
                    // check. Example: multiple 500 accepts 1500 and rejects 1200. The amount text
                    // is parsed as a decimal, so a fractional amount is rejected here.
                    if(selectedBillComapany!!.AMOUNT_IN_MULTIPLES.toInt() != 0 && tlAmount.text.toString().trim().toDouble() % selectedBillComapany!!.AMOUNT_IN_MULTIPLES.toInt() != 0.0 ){
                        Applog.toastDialog("Amount must be multiple of ${selectedBillComapany!!.AMOUNT_IN_MULTIPLES}")
                        return false
                    }
                }
            }else{
                // NON_BILL_BASED with denominations: position 0 of the spinner is the prompt and
                // is rejected.
                if(selectedBillComapany!!.CATEGORY_CODE.equals("NON_BILL_BASED", true) && selectedBillComapany!!.IS_PARTIAL_PAYMENT_ALLOWED && selectedBillComapany!!.AMOUNT_TYPE.equals(Constant.DENOMINATION, true)) {
                    if (selectedBillComapany!!.AMOUNT_TYPE.equals(Constant.DENOMINATION, true)) {
                        if (spnBillDenominations.selectedItemPosition == 0) {
                            Applog.toastDialog("Select amount from bill denominations")
                            return false
                        }
                    }
                }
            }

            // Walks arrayOfView and builds one entry per field, checking requiredness, length and
            // regex from ADDITIONAL_INPUT_FIELDS at the same index.
            if (this.selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS != null && this.selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS!!.isNotEmpty()) {
                var fieldValues = ""
                // arrayOfView[fieldIndex] is paired with ADDITIONAL_INPUT_FIELDS[fieldIndex]. The pairing
                // holds only while getDynamicBillFields added exactly one entry per field, in
                // field order.
                for (fieldIndex in 0..(arrayOfView.size - 1)) {
                    var str = "";
                    // Single-widget fields have an empty listCheck; CHECK_BOX_LIST entries keep
                    // their boxes in listCheck instead of view.
                    if (arrayOfView[fieldIndex].listCheck.size == 0) {
                        // A chosen item gives label=value, for example "Plan=Monthly". An optional
                        // spinner left on the prompt adds an empty entry.
                        if (arrayOfView[fieldIndex].view is AppCompatSpinner) {
                            var spinner: AppCompatSpinner = (arrayOfView[fieldIndex].view as AppCompatSpinner?)!!
                            if (spinner.selectedItemPosition != 0) {
                                str = "" + this.selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS[fieldIndex].m_FIELD_LABEL + "=" + spinner.selectedItem.toString()
                            } else if (selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS[fieldIndex].m_IS_REQUIRED.equals("1", true)) {
                                if (!selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS[fieldIndex].m_ERR_MSG.isNullOrEmpty())
                                    Applog.toastDialog(selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS[fieldIndex].m_ERR_MSG)
                                else
                                    Applog.toastDialog("Please select " + selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS[fieldIndex].m_FIELD_LABEL)
                                return false
                            }

                        } else if (arrayOfView[fieldIndex].view is EditText) {
                            // A required EditText must not be empty. The length and regex checks
                            // below then run unless the field is optional and left blank.
                            var editText: EditText = (arrayOfView[fieldIndex].view as EditText?)!!

                            if (selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS[fieldIndex].m_IS_REQUIRED.equals("1", true)) {
                                editText.error = null
                                if (Validator.isNullOrEmpty(editText.text.toString())) {
                                    if (!Validator.isNullOrEmpty(this.selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS[fieldIndex].m_ERR_MSG))
                                        Applog.toastDialog(selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS[fieldIndex].m_ERR_MSG)
                                    else
                                        Applog.toastDialog("Please enter " + selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS[fieldIndex].m_FIELD_LABEL)

                                    return false
                                }
                            }
                            run {
                                // An optional field with min 4 and max 8 accepts "" but rejects
                                // "ab". Length is counted on trimmed text, while the regex sees
                                // the raw text.
                                if ((selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS[fieldIndex].m_IS_REQUIRED.equals("0", true) && editText.text?.indices?.count()!! == 0).not()) {
                                    if (editText.text.toString().trim { it <= ' ' }.length in (selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS[fieldIndex].m_CONTROL_MIN_LENGTH.toInt()..selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS[fieldIndex].m_CONTROL_MAX_LENGTH.toInt())) {
                                        try {
                                            if ((selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS[fieldIndex].m_IS_REQUIRED.equals("0", true) && editText.text!!.indices.count() == 0).not()) {
                                                if (!Validator.isNullOrEmpty(this.selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS[fieldIndex].m_REGEX)) {
                                                    val pattern = Pattern.compile(this.selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS[fieldIndex].m_REGEX)
                                                    if (!pattern.matcher(editText.text.toString()).find()) {
                                                        if (!Validator.isNullOrEmpty(this.selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS[fieldIndex].m_DATA_TYPE))
                                                            Applog.toastDialog("Data Provided is not valid")
                                                        else
                                                            Applog.toastDialog("Data Provided is not valid")

                                                        return false
                                                    }
                                                }
                                            }
                                        } catch (exception: PatternSyntaxException) {
                                            Applog.toast(exception.message!!)
                                            return false
                                        }
                                    } else {
                                        if (this.selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS[fieldIndex].m_CONTROL_MIN_LENGTH.toInt() != this.selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS[fieldIndex].m_CONTROL_MAX_LENGTH.toInt()) {
                                            if (!selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS[fieldIndex].m_ERR_MSG.isNullOrEmpty())
                                                Applog.toastDialog(selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS[fieldIndex].m_ERR_MSG)
                                            else
                                                Applog.toastDialog("${selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS[fieldIndex].m_FIELD_LABEL} length must be between ${selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS[fieldIndex].m_CONTROL_MIN_LENGTH} & ${selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS[fieldIndex].m_CONTROL_MAX_LENGTH}")
                                        } else {
                                            if (!selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS[fieldIndex].m_ERR_MSG.isNullOrEmpty())
                                                Applog.toastDialog(selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS[fieldIndex].m_ERR_MSG)
                                            else
                                                Applog.toastDialog("${selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS[fieldIndex].m_FIELD_LABEL} length must be ${selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS[fieldIndex].m_CONTROL_MIN_LENGTH}")
                                        }

                                        return false
                                    }
                                }
                            }
                            // The untrimmed text is sent, for example "Ref= 12" if the user typed
                            // a leading space.
                            str = "" + selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS[fieldIndex].m_FIELD_LABEL + "=" + editText.text.toString()
                        } else if (arrayOfView[fieldIndex].view is AppCompatRadioButton) {
                            var radioButton: AppCompatRadioButton = (arrayOfView[fieldIndex].view as AppCompatRadioButton?)!!
                            // Only a required radio button has to be checked. An optional
                            // unchecked one still adds label=its own text.
                            if (!selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS[fieldIndex].m_IS_REQUIRED.equals("1", true) || radioButton.isChecked)
                                str = "" + selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS[fieldIndex].m_FIELD_LABEL + "=" + radioButton.text.toString()
                            else {
                                Applog.toastDialog(selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS[fieldIndex].m_ERR_MSG)
                                return false
                            }
                        } else if (arrayOfView[fieldIndex].view is AppCompatCheckBox) {
                            var checkBox: AppCompatCheckBox = (arrayOfView[fieldIndex].view as AppCompatCheckBox?)!!
                            // Same rule as the radio button: an optional unchecked box still adds
                            // label=its text.
                            if (!selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS[fieldIndex].m_IS_REQUIRED.equals("1", true) || checkBox.isChecked)
                                str = "" + selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS[fieldIndex].m_FIELD_LABEL + "=" + checkBox.text.toString()
                            else {
                                if (!selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS[fieldIndex].m_ERR_MSG.isNullOrEmpty())
                                    Applog.toastDialog(selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS[fieldIndex].m_ERR_MSG)
                                else
                                    Applog.toastDialog("Please check the value of checkbox")
                                return false
                            }
                        }

                    } else {
                        var strItem = ""
                        var isChecked = false
                        // Each checked box's text is followed by a comma, and the entry ends with
                        // "|".
                        for (li in 0..(arrayOfView[fieldIndex].listCheck.size - 1)) {

                            if (arrayOfView[fieldIndex].listCheck[li].isChecked) {
                                strItem += arrayOfView[fieldIndex].listCheck[li].text.toString() + ","
                                isChecked = true
                            }
                        }
                        // With boxes A, B and C and only A and C checked, the entry is
                        // "Days=A,C,|". With none checked it is "Days=|", which is kept for
                        // optional lists.
                        str += "" + selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS[fieldIndex].m_FIELD_LABEL + "=" + strItem + "|"
                        // The entry is built first, but a required list with nothing checked still
                        // fails here.
                        if (selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS[fieldIndex].m_IS_REQUIRED.equals("1", true) && (!isChecked == true)) {
                            Applog.toastDialog(selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS[fieldIndex].m_ERR_MSG)
                            return false
                        }
                    }
                    // Joins entries with "|". The entries "Plan=Monthly", "" and "Ref=12" give
                    // "Plan=Monthly||Ref=12". An empty first entry leaves fieldValues empty, so
                    // the next entry starts without a separator.
                    fieldValues = if (fieldValues.equals("", true)) fieldValues + str else fieldValues + "|" + str
                }
                // Attr2 changes only after every field passes; a failed check leaves the previous
                // value in place.
                Attr2 = fieldValues
            }
            return true
        }

        // Payment step, BILL_BASED with a typed amount. The test uses MIN_BILL_AMOUNT and
        // MAX_BILL_AMOUNT, while the message uses minAmount and maxAmount.
        if (selectedBillComapany!!.CATEGORY_CODE.equals("BILL_BASED", true) && selectedBillComapany!!.IS_PARTIAL_PAYMENT_ALLOWED && !selectedBillComapany!!.AMOUNT_TYPE.equals(Constant.DENOMINATION, true)) {
            var formatter = DecimalFormat();

            if (Validator.isNullOrEmpty(tlAmount.text.toString())) {
                Applog.toastDialog("Please enter amount")
                return false
            } else {

                // maxAmount is refreshed only when IS_EXTRA_PAYMENT_ALLOWED; otherwise the message
                // shows whatever value it held before.
                minAmount = selectedBillComapany!!.MIN_BILL_AMOUNT
                if (selectedBillComapany!!.IS_EXTRA_PAYMENT_ALLOWED)
                    maxAmount = selectedBillComapany!!.MAX_BILL_AMOUNT
                if ((tlAmount.text.toString().trim { it <= ' ' }.toDouble() < selectedBillComapany!!.MIN_BILL_AMOUNT) || (tlAmount.text.toString().trim { it <= ' ' }.toDouble() > selectedBillComapany!!.MAX_BILL_AMOUNT)) {
                    if (minAmount != (maxAmount))
                        Applog.toastDialog("Amount must be between ${formatter.format(minAmount)} & ${formatter.format(maxAmount)}")
                    else
                        Applog.toastDialog("Amount must be ${formatter.format(minAmount)}")

                    return false
                }
            }

            // The same multiple rule as in the inquiry step, here applied to BILL_BASED amounts
            // entered after the inquiry.
            if(selectedBillComapany!!.AMOUNT_TYPE.equals(Constant.MULTIPLES, true)){
                if(selectedBillComapany!!.AMOUNT_IN_MULTIPLES.toInt() != 0 && tlAmount.text.toString().trim().toDouble() % selectedBillComapany!!.AMOUNT_IN_MULTIPLES.toInt() != 0.0 ){
                    Applog.toastDialog("Amount must be multiple of ${selectedBillComapany!!.AMOUNT_IN_MULTIPLES}")
                    return false
                }
            }


        } else {
            // BILL_BASED with denominations: the prompt at position 0 is rejected.
            if (selectedBillComapany!!.CATEGORY_CODE.equals("BILL_BASED", true) && selectedBillComapany!!.IS_PARTIAL_PAYMENT_ALLOWED && selectedBillComapany!!.AMOUNT_TYPE.equals(Constant.DENOMINATION, true)) {
                if (selectedBillComapany!!.AMOUNT_TYPE.equals(Constant.DENOMINATION, true)) {
                    if (spnBillDenominations.selectedItemPosition == 0) {
                        Applog.toastDialog("Select Amount From Bill Denominations")
                        return false
                    }
                }
            }
        }

        // Reached only in the payment step. An empty text or one that fails Validator.ValidatePin
        // focuses beneficiarySMOtp and opens the keyboard.
        val pIn: EditText = beneficiarySMOtp
        if (pIn.text.toString().trim().length == 0) {
            Applog.toastDialog(getString(R.string.psd_required))
            beneficiarySMOtp.requestFocus()
            AppClass.appComponent.util.showKeyboard()
            return false
        } else if (!Validator.ValidatePin(pIn.text.toString().trim())) {
            Applog.toastDialog(getString(R.string.valid_pin))
            beneficiarySMOtp.requestFocus()
            AppClass.appComponent.util.showKeyboard()
            return false
        } else {
            return true
        }


    }


    /**
     * Makes a company current and rebuilds its inputs. It resets the consumer number, amount,
     * denomination spinner, extra fields and beneficiarySMOtp row, then adds the dynamic fields,
     * the consumer-number row and the amount widgets. Repeat mode first looks the company up by
     * activityRepeat.companyCode and locks the spinner.
     */
    private fun showFieldsAfterSelectionCompany(isRepeatTask: Boolean, selectedBillComapanyParam: BillComp?) {
        if(isRepeatTask){
            selectedBillCompanies = ArrayList()
            for (item in billCompanies!!) {
                // Every company with a matching code is collected, and the loop leaves the last
                // match in selectedBillComapany; the loop below then settles on the first match.
                if (item.COMPANY_CODE == activityRepeat!!.companyCode) {
                    selectedBillCompanies?.add(item)
                    selectedBillComapany = item
                }
            }
            // With duplicate codes, the first matching company wins.
            if (billCompanies != null && billCompanies!!.isNotEmpty()) {
                for (item in billCompanies!!) {
                    if (item.COMPANY_CODE == activityRepeat!!.companyCode) {
                        selectedBillComapany = item
                        break
                    }
                }
            }
            // setSubCategories already selects position 1 and shows that company through the
            // non-repeat path. Afterwards the spinner is pointed at the company found here and
            // disabled.
            setSubCategories(selectedBillCompanies!!.toTypedArray())
            spnBillCompanyRL.visibility = View.VISIBLE
            payBills_btn.visibility = View.VISIBLE
            // Matches each item's toString() against COMPANY_NAME; with no match, getIndex gives
            // 0, the prompt.
            spnBillCompany.setSelection(getIndex(spnBillCompany,selectedBillComapany!!.COMPANY_NAME))
            spnBillCompany.isEnabled = false
        }else
            this.selectedBillComapany = selectedBillComapanyParam
        // The beneficiarySMOtp row hides on every company change. arrayOfView is cleared before
        // the new fields are built, so field indexes start again at 0.
        arrayOfView.clear()
        otpSMRL.visibility = View.GONE
        dynamicViewBillPay.removeAllViews()
        edtConsumerNumber.setText("")
        edtConsumerNumber.isEnabled = true
        tlAmount.setText("")
        tlAmount.isEnabled = true
        spnBillDenominations.isEnabled = true
        // Dynamic fields are added only when the company defines them.
        if (this.selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS != null && this.selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS.isNotEmpty()) {
            dynamicViewBillPay.addView(getDynamicBillFields(requireActivity(), this.selectedBillComapany!!.ADDITIONAL_INPUT_FIELDS))
        }

        // The row's visibility follows CONSUMER_NO_LABEL, which is the same condition
        // isPreRequisite uses to check the number.
        if (Validator.isNullOrEmpty(this.selectedBillComapany!!.CONSUMER_NO_LABEL)) consumerNumberRL.visibility = View.GONE else {
            consumerNumberRL.visibility = View.VISIBLE
            if(action.equals("Repeat Payment")){
                // A null nick puts the text "null" into the field, because toString() on a null
                // reference gives "null".
                edtConsumerNumber.setText(nick?.CONSUMER_NO.toString())
                edtConsumerNumber.isEnabled = false
            }

        }
        if (!Validator.isNullOrEmpty(this.selectedBillComapany!!.CONSUMER_NO_LABEL)) {
            if (this.selectedBillComapany!!.HELP_TEXT != null) {
                consumerHelptext.text = this.selectedBillComapany!!.HELP_TEXT
            }
        } else {
            consumerNumberRL.visibility = View.GONE
        }

        // Runs after the resets above, so the amount widgets are decided on cleared fields.
        showRelevantFieldsForSelectedBillCompany()//show amount fields

        lldetails.visibility = View.VISIBLE
        llBillInputFields.visibility = View.VISIBLE

    }

    private fun showFieldsForLifeStyle(selectedBillComapanyParam: BillComp?) {
        selectedBillCompanies = ArrayList()
        for (item in billCompanies!!) {
            selectedBillCompanies?.add(item)
            selectedBillComapany = item
        }
        setSubCategories(selectedBillCompanies!!.toTypedArray())
        spnBillCompanyRL.visibility = View.VISIBLE
        payBills_btn.visibility = View.VISIBLE
    }

    /**
     * A linear, case-sensitive search on each item's toString(). It returns 0, the prompt, when
     * nothing matches: "500" does not match "500.00".
     */
    private fun getIndex(spinner: Spinner, companyName: String): Int {
        for (i in 0 until spinner.count) {
            if (spinner.getItemAtPosition(i).toString().equals(companyName)) {
                return i
            }
        }
        return 0
    }

    /**
     * Stores the list and writes it back into the action's cache slot, even when the list is null
     * or empty. With no companies it only shows a dialog. Otherwise it builds the category bar,
     * loads the companies of the selected category and logs an analytics event for one name.
     */
    fun handlePayBillResponce(billCompaniesFromResponce: Array<BillComp>?) {
        billCompanies = billCompaniesFromResponce

        // Any other action, such as "life style" or "Repeat Payment", leaves every cache slot
        // untouched.
        when (action) {
            "PAY_BILLS" -> AppClass.appComponent.payBillsModel.billCompanies2 = billCompanies
            "MAKE_PAYMENT" -> AppClass.appComponent.makePaymentsModel.billCompanies2 = billCompanies
            "MOBILE_RECHARGE" -> AppClass.appComponent.mobileRechargesModel.billCompanies2 = billCompanies
        }
        if (billCompanies == null || billCompanies!!.isEmpty()) {
            Applog.toastDialogWithOneOption("Company data not found", { })
        } else {
            // Duplicate sub-category names collapse into one entry.
            uniqueBillCompaniesName = billCompanies!!.map { item -> item.SUB_CATEGORY_NAME }.toHashSet()
            // For {"water","Gas","electricity"} the descending sort gives water, Gas, electricity.
            // selectedIndex becomes 3 − 1 = 2 and selectedCategory "electricity", the name first
            // in alphabetical order, which the reversed layout shows at the start edge.
            selectedIndex = uniqueBillCompaniesName.sortedWith(compareByDescending<String> { it.toUpperCase() }.thenByDescending { it }).size - 1
            selectedCategory = uniqueBillCompaniesName.sortedWith(compareByDescending<String> { it.toUpperCase() }.thenByDescending { it }).get(selectedIndex)
            initAdapter(uniqueBillCompaniesName);
            getCompanyList(selectedCategory)
            spnBillCompanyRL.visibility = View.VISIBLE
            // first() on a HashSet follows hash order, not the sorted order, so the logged
            // category may differ from selectedCategory.
            if (uniqueBillCompaniesName.isNotEmpty() && uniqueBillCompaniesName.size > 0)
                setFirebaseEvent(uniqueBillCompaniesName.first())
        }
    }

    /**
     * Maps a category name, matched exactly and case-sensitively, to a pair of analytics events: a
     * click event with success "True" and a view event. Each is sent in its own try block so one
     * failure does not stop the other. Names with empty branches and unlisted names send nothing.
     */
    fun setFirebaseEvent(iconName: String = "") {

        when (iconName) {

            "internet" -> {
                // Click event: carries success "True"; the view event that follows carries no
                // success value.
                try {
                    var model = FirebaseEventModel()
                    model.action_name = "Pay_Bills_Internet_click"
                    model.success = "True"
                    calFirebaseService(model)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    var model = FirebaseEventModel()
                    model.action_name = "Pay_Bills_Internet_view"
                    calFirebaseService(model)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            "tax" -> {

            }

            "shopping" -> {

            }

            "otherbankcreditcard" -> {
                try {
                    var model = FirebaseEventModel()
                    model.action_name = "Pay_Bills_Other_Bank_Credit_Card_click"
                    model.success = "True"
                    calFirebaseService(model)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    var model = FirebaseEventModel()
                    model.action_name = "Pay_Bills_Other_Bank_Credit_Card_view"
                    calFirebaseService(model)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            "education" -> {

            }

            "excise" -> {

            }

            "donations" -> {

            }

            "eipo" -> {

            }

            "gas" -> {

                try {
                    var model = FirebaseEventModel()
                    model.action_name = "Pay_Bills_Gas_click"
                    model.success = "True"
                    calFirebaseService(model)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    var model = FirebaseEventModel()
                    model.action_name = "Pay_Bills_Gas_view"
                    calFirebaseService(model)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            "corporatepayment" -> {

            }

            "telephone" -> {
                try {
                    var model = FirebaseEventModel()
                    model.action_name = "Pay_Bills_Telephone_click"
                    model.success = "True"
                    calFirebaseService(model)

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    var model = FirebaseEventModel()
                    model.action_name = "Pay_Bills_Telephone_view"
                    calFirebaseService(model)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            "electricity" -> {
                try {
                    var model = FirebaseEventModel()
                    model.action_name = "Pay_Bills_Electricity_click"
                    model.success = "True"
                    calFirebaseService(model)

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    var model = FirebaseEventModel()
                    model.action_name = "Pay_Bills_Electricity_view"
                    calFirebaseService(model)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            "loanrepayment" -> {

            }

            "water" -> {
                try {
                    var model = FirebaseEventModel()
                    model.action_name = "Pay_Bills_Water_click"
                    model.success = "True"
                    calFirebaseService(model)

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    var model = FirebaseEventModel()
                    model.action_name = "Pay_Bills_Water_view"
                    calFirebaseService(model)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            "government" -> {

            }

            "apppayments" -> {

            }
        }


    }

}
