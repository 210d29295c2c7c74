/*
 * Shows a send-money form for one saved beneficiary (a Nick), revealing the rows that match its
 * NICK_TYPE and collecting amount, purpose, a CNIC issue date and a PIN. One of the companion
 * factories fills nick, action and, for repeats, the repeat activity and purpose list; the view
 * hooks then fill the form and attach the spinner and date watchers. The send button runs
 * isPreRequisite and then callAddBeneficiary, which builds a Request whose subAction is INQUIRY or
 * PAYMENT. serverCallAddBeneficiary sends it through HomeController and opens either the inquiry
 * grid or a receipt. The back icon, the network success path, instanceForRepeat and onDetach share
 * isHardwareBack, which decides whether detaching reopens a send-money tab.
 */
package com.eltadex.bbcustomerapp.ui.fragments.sendMoney

import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSpinner

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.custom.KonnectEditTextView
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Activity
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.GenericDataHolder
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Nick
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.fragments.home.Repeat
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.AsteriskPasswordTransformationMethod
import com.eltadex.bbcustomerapp.util.Validator

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * All state lives in public or private fields set before the view exists, so the factory methods
 * must fill them before the fragment is shown.
 */
class SendMoneyThroughBeneficiary : BaseFragment() {

    /**
     * Compared with AddBeneficiary's class name and with "Repeat Payment". It chooses the back
     * navigation, the receipt screen and whether the amount is prefilled.
     */
    var action: String? = null
    /**
     * Chooses the PAYMENT or INQUIRY subAction in callAddBeneficiary, and whether isPreRequisite
     * checks the PIN field.
     */
    var isInquirySuccess = false
    /**
     * Set only by instanceForRepeat. setPurposeOfTransaction tests isInitialized before reading
     * it, because instance() leaves it unset.
     */
    lateinit var purposeList: Array<GenericDataHolder>
    /**
     * Stays null while spinner position 0 is selected. isPreRequisite rejects null, which is what
     * lets callAddBeneficiary use !! on it.
     */
    private var purposeOfTransaction: GenericDataHolder? = null
    /**
     * Its NICK_TYPE drives which rows are shown, the purpose filtering and the tab reopened on
     * back. Its ID is sent as the beneficiary reference.
     */
    var nick = Nick()
    /**
     * Only actualAmount is read, to prefill the amount in the "Repeat Payment" flow.
     */
    var activityRepeat = Activity()
    /**
     * RAAST-tagged purposes, in the same order as the spinner entries when the beneficiary is
     * RAAST. Spinner position i maps to element i-1.
     */
    var raastPurposeList = mutableListOf<GenericDataHolder>()
    /**
     * Starts true, so detaching reopens the send-money tab. The back icon, every network success
     * and instanceForRepeat set it false to stop onDetach from navigating.
     */
    var isHardwareBack = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fr_send_money_through_beneficiary_detail, container, false)

    /**
     * initView and initListeners reach widgets through view!!, so they can only work once
     * onCreateView has returned a view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    /**
     * setBeneDetail runs first so the rows are visible and filled before the purpose spinner is
     * bound. The date watchers are attached afterwards.
     */
    override fun initView() {
        setBeneDetail()
        setPurposeOfTransaction()
        dDTextWatcher()
        mMTextWatcher()
        yearTextWatcher()
        view!!.findViewById<RelativeLayout>(R.id.amountRL).requestFocus()
        val otp = view!!.findViewById<KonnectEditTextView>(R.id.beneficiarySMOtp)
        // Masks the PIN field with asterisks as it is typed.
        otp.transformationMethod = AsteriskPasswordTransformationMethod()
    }

    override fun initListeners() {
        // The flag is cleared before navigating so onDetach, which checks it, does not repeat the
        // navigation below.
        view!!.findViewById<ImageView>(R.id.backFromSMBene).setOnClickListener {
            isHardwareBack = false
            // Tab index by beneficiary type: KONNECT_HBL gives 0, CNIC gives 1 and OTHER_BANK
            // gives 2. RAAST or any other type only gets backAll.
            if (action == AddBeneficiary::class.java.name) {
                HomeController.get().backAll()
                when (nick.NICK_TYPE) {
                    "KONNECT_HBL" -> {
                        HomeController.get().showSendMoneyWithCurrentPageReference(0)
                    }
                    "CNIC" -> {
                        HomeController.get().showSendMoneyWithCurrentPageReference(1)
                    }
                    "OTHER_BANK" -> {
                        HomeController.get().showSendMoneyWithCurrentPageReference(2)
                    }
                }
            } else if (action == "Repeat Payment") {
                HomeController.get().backAll()

            } else {
                HomeController.get().backAll()
                when (nick.NICK_TYPE) {
                    "KONNECT_HBL" -> {
                        HomeController.get().showSendMoneyWithCurrentPageReference(0)
                    }
                    "CNIC" -> {
                        HomeController.get().showSendMoneyWithCurrentPageReference(1)
                    }
                    "OTHER_BANK" -> {
                        HomeController.get().showSendMoneyWithCurrentPageReference(2)
                    }
                }
            }
        }
        // Nothing is sent unless every check in isPreRequisite passes.
        view!!.findViewById<TextView>(R.id.sendMoneyThroughBeneBtn).setOnClickListener {
            if (isPreRequisite())
                callAddBeneficiary()
        }
        view!!.findViewById<ImageView>(R.id.pickContact).setOnClickListener {
        }
    }

    /**
     * Runs the back-icon navigation only while isHardwareBack is still true, for example on a
     * system back. There is no separate "Repeat Payment" branch here, and both branches apply the
     * same mapping. Example: a CNIC beneficiary detached with the flag true gets backAll, then tab
     * 1.
     */
    override fun onDetach() {
        super.onDetach()

        if (isHardwareBack) {
            if (action == AddBeneficiary::class.java.name) {
                HomeController.get().backAll()
                when (nick.NICK_TYPE) {
                    "KONNECT_HBL" -> {
                        HomeController.get().showSendMoneyWithCurrentPageReference(0)
                    }
                    "CNIC" -> {
                        HomeController.get().showSendMoneyWithCurrentPageReference(1)
                    }
                    "OTHER_BANK" -> {
                        HomeController.get().showSendMoneyWithCurrentPageReference(2)
                    }
                }
            } else {
                HomeController.get().backAll()
                when (nick.NICK_TYPE) {
                    "KONNECT_HBL" -> {
                        HomeController.get().showSendMoneyWithCurrentPageReference(0)
                    }
                    "CNIC" -> {
                        HomeController.get().showSendMoneyWithCurrentPageReference(1)
                    }
                    "OTHER_BANK" -> {
                        HomeController.get().showSendMoneyWithCurrentPageReference(2)
                    }
                }
            }
        }
    }

    /**
     * Handles request code 102 with RESULT_OK by reading the picked contact's raw contact id and
     * HAS_PHONE_NUMBER column. When that column is 1, it queries phone rows by CONTACT_ID. The
     * intent data, its URI and both query results are asserted with !!, so a null at any of those
     * points throws.
     */
    override fun onActivityResult(reqCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(reqCode, resultCode, data)

        if (reqCode == 102 && resultCode == android.app.Activity.RESULT_OK) {
            val contactData = data!!.data
            val cursor =  AppClass.ctx.contentResolver.query(contactData!!, null, null, null, null)!!
            if (cursor.moveToFirst()) {
                val id = cursor.getString(cursor                  .getColumnIndex("name_raw_contact_id"))

                val hasPhone = cursor.getString(
                    cursor
                        .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)
                )
                if (hasPhone.toInt() == 1) {
                    val phonesCursor = AppClass.ctx
                        .contentResolver.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id,
                        null, null)!!
                    // Each phone row overwrites the mobile field, so the last number returned is
                    // the one left in the field.
                    while (phonesCursor.moveToNext()) {
                        var phoneNumber = phonesCursor
                            .getString(
                                phonesCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                            )
                        view!!.findViewById<KonnectEditTextView>(R.id.beneficiarySMMobileNumber).setText(phoneNumber)
                    }
                }
            }
        }
    }

    /**
     * For CNIC beneficiaries the three date fields are joined as dd/MM/yyyy, e.g. "05", "03",
     * "2020" becomes "05/03/2020". Other types send the date variable unchanged from its initial
     * value.
     */
    private fun callAddBeneficiary() {
        val subAction = if (isInquirySuccess) "PAYMENT" else "INQUIRY"
        var issuanceDate =""
        if(nick.NICK_TYPE == "CNIC"){
            val day = view!!.findViewById<KonnectEditTextView>(R.id.SM_cid_date).text.toString()
            val month = view!!.findViewById<KonnectEditTextView>(R.id.SM_cid_mm).text.toString()
            val year = view!!.findViewById<KonnectEditTextView>(R.id.SM_cid_yyyy).text.toString()
            issuanceDate = day+"/"+month+"/"+year
            val sdf = SimpleDateFormat("dd/MM/yyyy")
            // isPreRequisite has already parsed the same text inside its try block, so this parse
            // normally succeeds. SimpleDateFormat is lenient by default, so "31/02/2020" parses as
            // 2 March 2020 rather than failing.
            val resultDate = sdf.parse(issuanceDate)
            // Compares against the current instant, not against midnight. A date of today is
            // therefore earlier than now and passes.
            if(System.currentTimeMillis() < resultDate.time){
                Applog.toast("Date is Invalid")
                return
            }
        }
        // The request carries action SEND_MONEY, the subAction, nick.ID as text, the trimmed
        // amount, the purpose's dataValueInt, the issue date and the trimmed PIN.
        val bodyParam = BodyParams.sendMoneyBeneficiaryParam("SEND_MONEY", subAction, nick.ID.toString(),
            view!!.findViewById<KonnectEditTextView>(R.id.beneficiarySMAmount).text.toString().trim(), purposeOfTransaction!!.dataValueInt,
            issuanceDate, view!!.findViewById<KonnectEditTextView>(R.id.beneficiarySMOtp).text.toString().trim())
        serverCallAddBeneficiary(bodyParam)
    }

    /**
     * The progress dialog is shown before the call and dismissed first in both the success and
     * fail callbacks.
     */
    private fun serverCallAddBeneficiary(bodyParam: Request) {
        showProgressDialog()

        HomeController.get().homeNetworkCall(bodyParam, object : ServiceListner {
            override fun success(obj: Response?) {
                dismissProgressDialog()

                // On a successful inquiry, the same Request object is switched to PAYMENT and
                // handed to the inquiry grid. Whatever submits that object next sends a payment,
                // not a second inquiry.
                if (bodyParam.header!!.subAction!! == "INQUIRY") {
                    bodyParam.header!!.subAction = "PAYMENT"
                    // The payment completes on the PIN screen, whose receipt goes home with
                    // backAll; onDetach must not reopen the send-money tabs over it.
                    isHardwareBack = false
                    HomeController.get().showInquiryGrid(SendMoneyThroughBeneficiary.javaClass.name, obj!!.body!!.data1!!, bodyParam)
                } else {
                    // A PAYMENT response is a finished transfer. The receipt type depends on the
                    // action: Repeat's receipt for repeat payments, the send-money receipt with
                    // the nick otherwise. data1 and ratingConfiguration are asserted non-null.
                    isHardwareBack = false
                    if (action == "Repeat Payment") {
                        HomeController.get().showReceipt(Repeat::class.java.name, obj?.body?.data1!!,obj.body?.ratingConfiguration!!)
                    } else {
                        HomeController.get().showReceiptForSendMoney(
                            SendMoneyThroughBeneficiary::class.java.name, nick, obj?.body?.data1!!,obj.body?.ratingConfiguration!!
                        )
                    }                }
            }

            // The server's ResponseMessage is shown as is. The form stays open, so the user can
            // correct it and send again.
            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                Applog.toastDialog(obj!!.ResponseMessage)
            }
        })
    }

    /**
     * Checks run in a fixed order and the first failure shows its own dialog and returns false.
     * Any exception thrown inside, such as a parse error or a null from !!, is caught and reported
     * with one generic message.
     */
    private fun isPreRequisite(): Boolean {
        try {
            if(nick.NICK_TYPE == "CNIC"){
                if (Validator.isNullOrEmpty(view!!.findViewById<KonnectEditTextView>(R.id.SM_cid_date).text!!.toString())) {
                    Applog.toastDialog(getString(R.string.cnic_required_issuing_date_day))
                    return false
                }
                if (Validator.isNullOrEmpty(view!!.findViewById<KonnectEditTextView>(R.id.SM_cid_mm).text!!.toString())) {
                    Applog.toastDialog(getString(R.string.cnic_required_issuing_date_mm))
                    return false
                }
                if (Validator.isNullOrEmpty(view!!.findViewById<KonnectEditTextView>(R.id.SM_cid_yyyy).text!!.toString())) {
                    Applog.toastDialog(getString(R.string.cnic_required_issuing_date_yyy))
                    return false
                }else{
                    val day = view!!.findViewById<KonnectEditTextView>(R.id.SM_cid_date).text.toString()
                    val month = view!!.findViewById<KonnectEditTextView>(R.id.SM_cid_mm).text.toString()
                    val year = view!!.findViewById<KonnectEditTextView>(R.id.SM_cid_yyyy).text.toString()
                    val issuanceDate = day+"/"+month+"/"+year

                    // Length 10 means the day and month were entered with two digits and the year
                    // with four. "05/03/2020" passes, while "5/3/2020" (8 characters) is rejected.
                    if (issuanceDate.isEmpty() || issuanceDate.length != 10) {
                        Applog.toastDialog("Valid date is required")
                        return false
                    }
                        val sdf = SimpleDateFormat("dd/MM/yyyy")

                        val date1 = sdf.parse(issuanceDate)
                        // Formatting and reparsing the current Date truncates it to midnight
                        // today. An issue date equal to today is therefore not "after" and passes;
                        // tomorrow fails.
                        val date2 = sdf.parse(sdf.format(Date()))
                        if (date1.after(date2)){
                            Applog.toastDialog(getString(R.string.year_invalid))
                            return false
                        }

                }

            }

            // Only emptiness is checked here; the amount text goes to the request trimmed but
            // otherwise unchecked.
            if (Validator.isNullOrEmpty(view!!.findViewById<KonnectEditTextView>(R.id.beneficiarySMAmount).text.toString().trim())) {
                Applog.toastDialog(getString(R.string.error_amount))
                return false
            }
            if (purposeOfTransaction == null) {
                Applog.toastDialog(getString(R.string.error_purpose_of_transaction))
                return false
            }
            // The PIN is checked only on the payment step. On failure the field is focused and the
            // keyboard opened so it can be corrected at once.
            if (isInquirySuccess) {
                if (view!!.findViewById<KonnectEditTextView>(R.id.beneficiarySMOtp).text.toString().trim().isEmpty()) {
                    Applog.toastDialog(getString(R.string.psd_required))
                    view!!.findViewById<KonnectEditTextView>(R.id.beneficiarySMOtp).requestFocus()
                    AppClass.appComponent.util.showKeyboard()
                    return false
                }
                if (!Validator.ValidatePin(view!!.findViewById<KonnectEditTextView>(R.id.beneficiarySMOtp).text.toString().trim())) {
                    Applog.toastDialog(getString(R.string.valid_pin))
                    view!!.findViewById<KonnectEditTextView>(R.id.beneficiarySMOtp).requestFocus()
                    AppClass.appComponent.util.showKeyboard()
                    return false
                }
            }

            return true
        } catch (e: Exception) {
            Applog.toastDialog("Please enter valid data")
            return false
        }

    }

    /**
     * Every field is filled whatever the type, but only the rows listed for the nick's type are
     * made visible. RAAST shows the account title and alias rows; CNIC also shows the issue-date
     * row.
     */
    private fun setBeneDetail() {
        view!!.findViewById<TextView>(R.id.headerSMTitle).setText(nick.DISPLAY_NAME)

        view!!.findViewById<RelativeLayout>(R.id.amountRL).visibility = View.VISIBLE
        when (nick.NICK_TYPE) {
            "KONNECT_HBL" -> {
                view!!.findViewById<RelativeLayout>(R.id.nameSMRL).visibility = View.VISIBLE
                view!!.findViewById<RelativeLayout>(R.id.accountNumberSMRL).visibility = View.VISIBLE
            }
            "CNIC" -> {
                view!!.findViewById<RelativeLayout>(R.id.nameSMRL).visibility = View.VISIBLE
                view!!.findViewById<RelativeLayout>(R.id.cnicSMRL).visibility = View.VISIBLE
                view!!.findViewById<RelativeLayout>(R.id.cnicIssuingDateRL).visibility = View.VISIBLE

            }
            "RAAST" -> {
                view!!.findViewById<RelativeLayout>(R.id.accountTitleSMRL).visibility = View.VISIBLE
                view!!.findViewById<RelativeLayout>(R.id.raastAliasSMRL).visibility = View.VISIBLE
            }
            "OTHER_BANK" -> {
                view!!.findViewById<RelativeLayout>(R.id.nameSMRL).visibility = View.VISIBLE
                view!!.findViewById<RelativeLayout>(R.id.otherBankNameSMRL).visibility = View.VISIBLE
                view!!.findViewById<RelativeLayout>(R.id.accountNumberSMRL).visibility = View.VISIBLE
            }
        }
        view!!.findViewById<KonnectEditTextView>(R.id.beneficiarySMMobileNumber).setText(nick.MOBILE_NO)
        view!!.findViewById<KonnectEditTextView>(R.id.beneficiarySMEmailAddress).setText(nick.EMAIL)
        view!!.findViewById<KonnectEditTextView>(R.id.beneficiarySMName).setText(nick.NICK_TITLE)
        view!!.findViewById<KonnectEditTextView>(R.id.beneficiarySMCNIC).setText(nick.CNIC)
        view!!.findViewById<KonnectEditTextView>(R.id.beneficiarySMAccountNumber).setText(nick.ACCOUNT_NO)
        view!!.findViewById<TextView>(R.id.beneficiarySMAccountTitle).setText(nick.ACCOUNT_TITLE)
        // The RAAST alias field is filled from ACCOUNT_NO, the same value as the account number
        // field.
        view!!.findViewById<KonnectEditTextView>(R.id.beneficiaryRaastAliasET).setText(nick.ACCOUNT_NO)
        view!!.findViewById<KonnectEditTextView>(R.id.beneficiarySMOtherBankName).setText(nick.COMPANY_NAME)

        view!!.findViewById<RelativeLayout>(R.id.purposeOfPaymentSMRL).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.sendMoneyThroughBeneBtn).visibility = View.VISIBLE
        // Repeat payments prefill the amount from the earlier activity's actualAmount, converted
        // with toString.
        if (action == "Repeat Payment") {
            view!!.findViewById<KonnectEditTextView>(R.id.beneficiarySMAmount).setText(activityRepeat.actualAmount.toString())
        }


    }

    /**
     * If the app-wide purpose list is null, the repeat flow's purposeList seeds it when it was set
     * and is non-empty. If the list is still null, the spinner is left unbound, but the selection
     * listener is still attached.
     */
    fun setPurposeOfTransaction() {
        if (AppClass.appComponent.purposeOfTransaction.genericDataHoldersArrayList == null) {
            if (::purposeList.isInitialized && purposeList.isNotEmpty()) {
                AppClass.appComponent.purposeOfTransaction.genericDataHoldersArrayList = purposeList
            }
        }
        if (AppClass.appComponent.purposeOfTransaction.genericDataHoldersArrayList != null) {
            if ("RAAST".equals(nick.NICK_TYPE, ignoreCase = true)) {

                // Keeps only purposes whose attr1 equals "RAAST" ignoring case, preserving their
                // order so spinner positions line up with raastPurposeList.
                AppClass.appComponent.purposeOfTransaction.genericDataHoldersArrayList!!.forEach {
                    if ("RAAST".equals(it.attr1, ignoreCase = true))
                        raastPurposeList.add(it)
                }
                bindArrayToSpinner(view!!.findViewById(R.id.spnPurposeOfPaymentSM), raastPurposeList.toTypedArray() as Array<Any>, true, "SELECT PURPOSE")

            } else {
                bindArrayToSpinner(
                    view!!.findViewById(R.id.spnPurposeOfPaymentSM), AppClass.appComponent.purposeOfTransaction.genericDataHoldersArrayList as Array<Any>, true, "SELECT PURPOSE"
                )
            }
        }

        view!!.findViewById<AppCompatSpinner>(R.id.spnPurposeOfPaymentSM).setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            // Position 0 means no selection, and any other position i reads list element i-1. For
            // example, position 3 picks element 2 of raastPurposeList for RAAST, or of the
            // app-wide list otherwise.
            override fun onItemSelected(adapterView: AdapterView<*>, view: View?, i: Int, l: Long) {
                if (i == 0) {
                    purposeOfTransaction = null
                } else {
                    if ("RAAST".equals(nick.NICK_TYPE, ignoreCase = true)) {
                        purposeOfTransaction = raastPurposeList.get(i - 1)
                    } else {
                        purposeOfTransaction = AppClass.appComponent.purposeOfTransaction.genericDataHoldersArrayList!!.get(i - 1)
                    }
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {

            }
        })
    }

    /**
     * Acts once the day field holds exactly 2 characters. A value outside 1..31, or non-numeric
     * text, opens a dialog whose callback clears the field; a valid day moves focus to the month.
     * The day is not checked against the month here.
     */
    fun dDTextWatcher() {
        view!!.findViewById<KonnectEditTextView>(R.id.SM_cid_date).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (view!!.findViewById<KonnectEditTextView>(R.id.SM_cid_date).text.toString().length == 2) {
                    try {
                        val getDay = view!!.findViewById<KonnectEditTextView>(R.id.SM_cid_date).text.toString().toInt()

                        if (1 > getDay || 31 < getDay) {
                            Applog.toastDialogWithOneOption(getString(R.string.day_invalid), object : Callback<String> {
                                override fun invoke(obj: String) {
                                    // Clearing re-enters onTextChanged with length 0, which the
                                    // length test ignores, so no second dialog appears.
                                    view!!.findViewById<KonnectEditTextView>(R.id.SM_cid_date).setText("")
                                }
                            })
                        }else{
                            view!!.findViewById<KonnectEditTextView>(R.id.SM_cid_mm).requestFocus()
                        }

                    }catch (e: Exception){
                        Applog.toastDialogWithOneOption(getString(R.string.day_invalid), object : Callback<String> {
                            override fun invoke(obj: String) {
                                view!!.findViewById<KonnectEditTextView>(R.id.SM_cid_date).setText("")
                            }
                        })
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

    }

    /**
     * Same pattern as the day watcher for 2 characters in the range 1..12. "13" or "ab" opens the
     * dialog and clears the field; "07" moves focus to the year.
     */
    fun mMTextWatcher() {
        view!!.findViewById<KonnectEditTextView>(R.id.SM_cid_mm).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (view!!.findViewById<KonnectEditTextView>(R.id.SM_cid_mm).text.toString().length == 2) {
                    try {
                        val  getMonth = view!!.findViewById<KonnectEditTextView>(R.id.SM_cid_mm).text.toString().toInt()
                        if (1 > getMonth || 12 < getMonth) {
                            Applog.toastDialogWithOneOption(getString(R.string.month_invalid), object : Callback<String> {
                                override fun invoke(obj: String) {
                                    view!!.findViewById<KonnectEditTextView>(R.id.SM_cid_mm).setText("")
                                }
                            })
                        }else{

                            view!!.findViewById<KonnectEditTextView>(R.id.SM_cid_yyyy).requestFocus()
                        }
                    }catch (e: Exception){
                        Applog.toastDialogWithOneOption(getString(R.string.month_invalid), object : Callback<String> {
                            override fun invoke(obj: String) {
                                view!!.findViewById<KonnectEditTextView>(R.id.SM_cid_mm).setText("")
                            }
                        })
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

    }
    /**
     * Acts at exactly 4 characters. A year after the current calendar year opens a dialog that
     * clears only the year.
     */
    fun yearTextWatcher() {
        view!!.findViewById<KonnectEditTextView>(R.id.SM_cid_yyyy).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (view!!.findViewById<KonnectEditTextView>(R.id.SM_cid_yyyy).text.toString().length == 4) {
                    try {
                        val enteredYear = view!!.findViewById<KonnectEditTextView>(R.id.SM_cid_yyyy).text.toString().toInt()
                        val  calendar = Calendar.getInstance()
                        if (enteredYear > calendar.get(Calendar.YEAR)   ) {
                            Applog.toastDialogWithOneOption(getString(R.string.year_invalid), object : Callback<String> {
                                override fun invoke(obj: String) {
                                    view!!.findViewById<KonnectEditTextView>(R.id.SM_cid_yyyy).setText("")
                                }
                            })
                        }
                        // The year check above does not return, so this full-date check still
                        // runs. When day, month and year join to 10 characters and the date is
                        // after today's midnight, a dialog clears all three fields.
                        val day = view!!.findViewById<KonnectEditTextView>(R.id.SM_cid_date).text.toString()
                        val month = view!!.findViewById<KonnectEditTextView>(R.id.SM_cid_mm).text.toString()
                        val year = view!!.findViewById<KonnectEditTextView>(R.id.SM_cid_yyyy).text.toString()
                        val issuanceDate = day+"/"+month+"/"+year

                        if (issuanceDate.isNotEmpty() && issuanceDate.length == 10) {
                            val sdf = SimpleDateFormat("dd/MM/yyyy")
                            val date1 = sdf.parse(issuanceDate)
                            val date2 = sdf.parse(sdf.format(Date()))
                            if (date1.after(date2)  ) {
                                Applog.toastDialogWithOneOption(getString(R.string.year_invalid), object : Callback<String> {
                                    override fun invoke(obj: String) {
                                        view!!.findViewById<KonnectEditTextView>(R.id.SM_cid_date).setText("")
                                        view!!.findViewById<KonnectEditTextView>(R.id.SM_cid_mm).setText("")
                                        view!!.findViewById<KonnectEditTextView>(R.id.SM_cid_yyyy).setText("")
                                    }
                                })
                            }
                        }
                    }catch (e: Exception){
                        // Non-numeric year text, or a date string SimpleDateFormat cannot parse,
                        // ends here and clears only the year.
                        Applog.toastDialogWithOneOption(getString(R.string.year_invalid), object : Callback<String> {
                            override fun invoke(obj: String) {
                                view!!.findViewById<KonnectEditTextView>(R.id.SM_cid_yyyy).setText("")
                            }
                        })
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

    }

    companion object {

        /**
         * Regular entry: sets only nick and action, leaving purposeList uninitialized and
         * isHardwareBack true.
         */
        fun instance(action: String, nick: Nick): SendMoneyThroughBeneficiary {
            val frag = SendMoneyThroughBeneficiary()
            frag.nick = nick
            frag.action = action
            return frag
        }

        /**
         * Repeat entry: also supplies the earlier activity and a purpose list used to seed the
         * app-wide one. It starts with isHardwareBack false, so onDetach does not reopen a
         * send-money tab.
         */
        fun instanceForRepeat(action: String, activityRepeat: Activity, nick: Nick, purposeList: Array<GenericDataHolder>): SendMoneyThroughBeneficiary {
            val frag = SendMoneyThroughBeneficiary()
            frag.nick = nick
            frag.activityRepeat = activityRepeat
            frag.purposeList = purposeList
            frag.action = action
            frag.isHardwareBack = false
            return frag
        }
    }

}
