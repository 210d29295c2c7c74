/*
 * Shows a form for adding a beneficiary in one of four modes, chosen by the `action` string that a
 * companion factory sets. initView makes visible only the rows that mode needs. The submit button
 * runs that mode's validator and sends an "INQUIRY" request. On success the entered fields are
 * locked, an OTP row appears, and isInquirySuccess switches the next submit to "PROCESS". A
 * successful PROCESS navigates on to sending money through the new beneficiary. clearData resets
 * this two-step state each time the fragment becomes visible, and contact picking, gated by
 * READ_CONTACTS through EasyPermissions, fills the mobile number from the chosen contact.
 */
package com.eltadex.bbcustomerapp.ui.fragments.sendMoney

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Bank
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.Validator

import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

import kotlinx.android.synthetic.main.fr_add_beneficiary.*
import kotlinx.android.synthetic.main.fr_add_beneficiary.view.*

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements PermissionCallbacks so EasyPermissions can report the READ_CONTACTS outcome back to
 * this fragment for request code 103.
 */
class AddBeneficiary : BaseFragment(), EasyPermissions.PermissionCallbacks {
    /**
     * Mode key, matched as "KONNECT_HBL", "CNIC", "RAAST" or "OTHER_BANK" in initView, the back
     * listener and callAddBeneficiary. None of those `when` blocks has an else branch, so any
     * other value shows no mode rows and makes submit do nothing.
     */
    var action = ""
    /**
     * Two-step flag: false sends subAction "INQUIRY", true sends "PROCESS" and makes every
     * validator demand the OTP field. It is set to true only after a successful INQUIRY and reset
     * to false only by clearData.
     */
    var isInquirySuccess = false
    /**
     * Bank picked in the spinner, or null while the placeholder at position 0 is selected. The
     * OTHER_BANK validator rejects null before callAddBeneficiary dereferences it with !!.
     */
    var selectedBank: Bank? = null
    /**
     * Filled only by instanceForOtherBank; setOtherBank and the spinner listener use it with !!,
     * so OTHER_BANK mode needs a non-null list.
     */
    var otherBankList: Array<Bank>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Widgets of this layout are reached afterwards through the synthetic view properties, on
        // requireView() or directly on the fragment.
        return inflater.inflate(R.layout.fr_add_beneficiary, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)

    }

    /**
     * Set by every factory; when true, initView hides the header row.
     */
    var isBeneArraySizeZero: Boolean = false
    /**
     * Runs on each visibility change, including before the view exists; clearData copes with that
     * by checking for the view before touching widgets.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // clear all controls
            clearData()
        }
    }

    /**
     * Only sets rows to VISIBLE and never to GONE, so rows not named for the current mode keep
     * whatever visibility they already have.
     */
    override fun initView() {
        if (isBeneArraySizeZero) {
            requireView().header.visibility = View.GONE
        }
        when (action) {
            "KONNECT_HBL" -> {

                requireView().headerAddTitle.text = "Konnect/HBL"
                requireView().accountNumberRL.visibility = View.VISIBLE
                // Assigning `filters` replaces the field's whole filter array, leaving only this
                // 14-character cap, the length of the longer format named in the hint text.
                val FilterArray = arrayOfNulls<InputFilter>(1)
                FilterArray[0] = InputFilter.LengthFilter(14)
                requireView().beneficiaryAddAccountNumber.filters = FilterArray
                requireView().mobileNumberRL.visibility = View.VISIBLE
                requireView().emailRL.visibility = View.VISIBLE
                requireView().nameRL.visibility = View.VISIBLE
                requireView().tvHBLAccountFormat.visibility = View.VISIBLE
                requireView().tvHBLAccountFormat.text =
                    "Please enter the 11 Digit Konnect Mobile Number or 14 Digit HBL Account Number"
            }
            "CNIC" -> {
                requireView().headerAddTitle.text = "CNIC"
                requireView().cnicRL.visibility = View.VISIBLE
                requireView().mobileNumberRL.visibility = View.VISIBLE
                requireView().emailRL.visibility = View.VISIBLE
                requireView().nameRL.visibility = View.VISIBLE
                requireView().tvCNICAccountFormat.visibility = View.VISIBLE
                requireView().tvCNICAccountFormat.text =
                    "Please enter 13 digits CNIC number"
            }

            "RAAST" -> {
                // RAAST mode uses the alias field instead of the account field and relabels the
                // name row; no CNIC row is shown.
                requireView().headerAddTitle.text = "RAAST Alias"
                requireView().raast_alias_nameRL.visibility = View.VISIBLE
                requireView().nameRL.visibility = View.VISIBLE
                requireView().tv_label7.text = "NAME"
                requireView().emailRL.visibility = View.VISIBLE
                requireView().mobileNumberRL.visibility = View.VISIBLE
            }
            "OTHER_BANK" -> {
                requireView().headerAddTitle.text = "Other Bank Account"
                requireView().otherBankNameRL.visibility = View.VISIBLE
                requireView().accountNumberRL.visibility = View.VISIBLE
                requireView().mobileNumberRL.visibility = View.VISIBLE
                requireView().emailRL.visibility = View.VISIBLE
                requireView().nameRL.visibility = View.VISIBLE
                // The label, the 24-character cap and plain text input type let this field take
                // letters, so an IBAN can be typed as well as a digits-only account number.
                requireView().tv_label3.text = "ACCOUNT NUMBER / IBAN"
                val FilterArray = arrayOfNulls<InputFilter>(1)
                FilterArray[0] = InputFilter.LengthFilter(24)
                requireView().beneficiaryAddAccountNumber.filters = FilterArray
                requireView().beneficiaryAddAccountNumber.inputType =
                    InputType.TYPE_CLASS_TEXT
                // Must run after the rows are shown; it needs otherBankList to be set, because it
                // uses the list with !!.
                setOtherBank()
            }
        }
    }

    override fun initListeners() {
        // Returns to the send-money screen with the page index for the current mode. RAAST maps to
        // 3 and OTHER_BANK to 2, so the indexes do not follow the order of the branches.
        requireView().backFromAddBene.setOnClickListener {
            HomeController.get().backAll()
            when (action) {

                "KONNECT_HBL" -> {
                    HomeController.get().showSendMoneyWithCurrentPageReference(0)
                }

                "CNIC" -> {
                    HomeController.get().showSendMoneyWithCurrentPageReference(1)
                }

                "RAAST" -> {
                    HomeController.get().showSendMoneyWithCurrentPageReference(3)
                }
                "OTHER_BANK" -> {
                    HomeController.get().showSendMoneyWithCurrentPageReference(2)
                }
            }
        }
        // Each press goes through callAddBeneficiary, which decides INQUIRY or PROCESS from
        // isInquirySuccess.
        requireView().login_LoginBtnTV.setOnClickListener {
            callAddBeneficiary()
        }
        // Watchers are attached to the mobile and CNIC fields. callAddBeneficiary strips every "-"
        // from these two fields before sending, so dashed text in them is accepted.
        setMobileCNICWatcher(requireView().beneficiaryMobileNumber, getMobileFormat())
        setMobileCNICWatcher(requireView().beneficiaryAddCNIC, getCNICformat())

        // Add contact icon.
        requireView().pickContactAddbene.setOnClickListener {
            // If READ_CONTACTS is already granted the picker opens at once. Otherwise a grant from
            // the request dialog reaches getContact through its @AfterPermissionGranted(103)
            // annotation.
            if (EasyPermissions.hasPermissions(AppClass.ctx, Manifest.permission.READ_CONTACTS)) {
                // Have permission, do the thing!
                getContact()
            } else {
                // Ask for one permission
                EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.permission_contact),
                    103,
                    Manifest.permission.READ_CONTACTS
                )
            }
        }
    }

    /**
     * EasyPermissions calls this method by reflection after a grant for request code 103, so the
     * annotation value must match the code passed to requestPermissions.
     */
    @AfterPermissionGranted(103)
    private fun getContact() {
        // The picker result comes back in onActivityResult under the same code 103; permission
        // results and activity results arrive through separate callbacks, so the shared number
        // does not clash.
        val contactPickerIntent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
        startActivityForResult(
            contactPickerIntent,
            103
        )
    }

    // EasyPermission Interfaces
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Shows a dialog after a denial. Only a callback value of "yes" asks for the permission
        // again; any other reply leaves contact picking unavailable.
        Applog.toastDialog("Required Permission Deny", object : Callback<String> {
            override fun invoke(obj: String) {
                when (obj) {
                    "yes" -> EasyPermissions.requestPermissions(
                        this@AddBeneficiary, getString(R.string.permission_contact),
                        103, Manifest.permission.READ_CONTACTS
                    )
                }
            }
        }, "Allow", "Deny"
        )

    }

    /**
     * Left empty because a grant already triggers getContact through the annotation, and running
     * it here too would open the picker twice.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // getContact runs through @AfterPermissionGranted(103).
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // The result is forwarded to EasyPermissions below; without that, neither the
        // PermissionCallbacks methods nor the annotated getContact would run after the system
        // dialog closes.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Reads the picked contact's id and HAS_PHONE_NUMBER flag. If the contact has a number, it
     * queries the Phone table by CONTACT_ID and takes the first number, normalizes it and writes
     * it into the mobile field. A number rejected by ValidateMobileStartWith clears the field and
     * shows a toast instead.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 103) {
            if (data?.data != null) {
                try {
                    val contactData = data.data
                    val contactCursor = AppClass.ctx.contentResolver.query(contactData!!, null, null, null, null)
                    if (contactCursor != null) {
                        contactCursor.moveToFirst()
                        // This row id is passed below as the CONTACT_ID selection argument of the
                        // phone query.
                        val id = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID))
                        val hasPhone = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))
                        if (hasPhone.toInt() > 0) {
                            val phones = AppClass.ctx.contentResolver.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = ?", arrayOf(id), null)
                            var phoneNumber = ""
                            if (phones != null) {
                                phones.moveToFirst()
                            }
                            val loopCount = phones?.count
                            // If the phone query returns no rows, phoneNumber stays "" and goes
                            // through the same normalization and start check.
                            if (loopCount!! > 0) {
                                phoneNumber = phones?.getString(phones.getColumnIndex(Phone.NUMBER))!!
                            }
                            // Show mobile number.
                            requireView().mobileNumberRL.visibility = View.VISIBLE
                            requireView().beneficiaryMobileNumber.requestFocus()
                            // Normalization trims the number and removes every space; a number of
                            // at least 11 characters that begins with "+92" then has "+92"
                            // replaced by "0". Example: "+92 300 1234567" becomes "+923001234567"
                            // (13 characters), then "03001234567".
                            phoneNumber = phoneNumber.trim()
                            phoneNumber = phoneNumber.replace(" ", "")
                            if(phoneNumber.length >= 11){
                                val subMobileNumber = phoneNumber.substring(0, 3)
                                if (subMobileNumber.equals("+92")){
                                    phoneNumber = phoneNumber.replace("+92","0")
                                }
                            }

                            if (!Validator.ValidateMobileStartWith(phoneNumber)) {
                                Applog.toast(getString(R.string.error_mobile_start_with))
                                requireView().beneficiaryMobileNumber.setText("")
                            } else {
                                requireView().beneficiaryMobileNumber.setText(phoneNumber)
                            }

                            phones?.close()
                        }
                        contactCursor.close()
                    }
                } catch (e: Exception) {

                }
            }
        }
    }


    /**
     * All four modes pass arguments to addBeneficiaryParam in the same order: action, subAction,
     * email, mobile, name, nick type, account, CNIC, bank acronym, OTP. RAAST puts the alias text
     * in the account slot, and only OTHER_BANK fills the bank slot; the others send "".
     */
    private fun callAddBeneficiary() {
        when (action) {

            "KONNECT_HBL" -> {
                if (isPreRequisiteForHBL()) {
                    // The first submit after clearData sends INQUIRY; once an inquiry succeeds,
                    // the next submit sends PROCESS with the OTP the user typed.
                    val subAction = if (isInquirySuccess) "PROCESS" else "INQUIRY"
                    val bodyParams = BodyParams.addBeneficiaryParam(
                        "ADD_BENEFICIARY", subAction,
                        beneficiaryEmailAddress.text.toString().trim(),
                        beneficiaryMobileNumber.text.toString().trim().replace("-", ""),
                        beneficiaryName.text.toString().trim(), "KONNECT_HBL",
                        beneficiaryAddAccountNumber.text.toString().trim(),
                        beneficiaryAddCNIC.text.toString().trim().replace("-", ""),
                        "",
                        beneficiaryAddOtp.text.toString().trim()
                    )
                    serverCallAddBeneficiary(
                        bodyParams
                    )
                }
            }
            "CNIC" -> {
                if (isPreRequisiteForCNIC()) {
                    val subAction = if (isInquirySuccess) "PROCESS" else "INQUIRY"


                    val bodyParams = BodyParams.addBeneficiaryParam(
                        "ADD_BENEFICIARY", subAction,
                        beneficiaryEmailAddress.text.toString().trim(),
                        beneficiaryMobileNumber.text.toString().trim().replace("-", ""),
                        beneficiaryName.text.toString().trim(), "CNIC",
                        beneficiaryAddAccountNumber.text.toString().trim(),
                        beneficiaryAddCNIC.text.toString().trim().replace("-", ""),
                        "",
                        beneficiaryAddOtp.text.toString().trim()
                    )

                    serverCallAddBeneficiary(
                        bodyParams

                    )
                }
            }

            "RAAST" -> {
                // Before validating, the RAAST branch shows the same header, name label and rows
                // that initView shows for this mode, except the mobile row.
                requireView().headerAddTitle.text = "RAAST Alias"
                requireView().nameRL.visibility = View.VISIBLE
            requireView().tv_label7.text = "NAME"
                requireView().raast_alias_nameRL.visibility = View.VISIBLE
                requireView().emailRL.visibility = View.VISIBLE
                if (isPreRequisiteForRAASTAlias()) {
                    val subAction = if (isInquirySuccess) "PROCESS" else "INQUIRY"


                    val bodyParams = BodyParams.addBeneficiaryParam(
                        "ADD_BENEFICIARY", subAction,
                        beneficiaryEmailAddress.text.toString().trim(),
                        beneficiaryMobileNumber.text.toString().trim().replace("-", ""),
                        beneficiaryName.text.toString().trim(), "RAAST",
                        raast_alias_beneficiaryName.text.toString().trim(),
                        beneficiaryAddCNIC.text.toString().trim().replace("-", ""),
                        "",
                        beneficiaryAddOtp.text.toString().trim()
                    )

                    serverCallAddBeneficiary(
                        bodyParams

                    )
                }
            }

            "OTHER_BANK" -> {

                // selectedBank!! below relies on this validator having returned false while no
                // bank is selected.
                if (isPreRequisiteForOtherBanke()) {
                    val subAction = if (isInquirySuccess) "PROCESS" else "INQUIRY"


                    val bodyParams = BodyParams.addBeneficiaryParam(
                        "ADD_BENEFICIARY", subAction,
                        beneficiaryEmailAddress.text.toString().trim(),
                        beneficiaryMobileNumber.text.toString().trim().replace("-", ""),
                        beneficiaryName.text.toString().trim(), "OTHER_BANK",
                        beneficiaryAddAccountNumber.text.toString().trim(),
                        beneficiaryAddCNIC.text.toString().trim().replace("-", ""),
                        selectedBank!!.BANK_ACCRONYM,
                        beneficiaryAddOtp.text.toString().trim()
                    )

                    serverCallAddBeneficiary(
                        bodyParams

                    )

                }


            }
        }
    }

    /**
     * The spinner is bound with a "SELECT BANK" entry that the listener treats as position 0, so
     * list items sit one position later. For example, position 3 selects otherBankList[2].
     */
    fun setOtherBank() {
        requireView().spnOtherBankAccount.bindArrayToSpinner(
            otherBankList!!,
            true, "SELECT BANK"
        )
        requireView().spnOtherBankAccount.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Choosing the placeholder drops the selection and hides the format hint, so
                    // the OTHER_BANK validator will stop at "select a bank".
                    if (position == 0) {
                        requireView().tvAccountFormat.visibility = View.GONE
                        selectedBank = null
                        requireView().beneficiaryAddAccountNumber.setText("")

                        return
                    }
                    // Each bank change clears the account field, so a number typed for one bank is
                    // not kept for another, and shows that bank's ACCOUNT_FORMAT followed by " or
                    // IBAN" as a hint.
                    selectedBank = otherBankList!![position - 1]
                    requireView().tvAccountFormat.visibility = View.VISIBLE
                    requireView().tvAccountFormat.text = otherBankList!![position - 1].ACCOUNT_FORMAT + " or IBAN"
                    requireView().beneficiaryAddAccountNumber.setText("")


                }

                override fun onNothingSelected(parent: AdapterView<*>) {}
            }

    }

    /**
     * Shows a progress dialog and sends the request through HomeController. The success branch is
     * chosen from the subAction recorded in the sent request's header, not from isInquirySuccess,
     * so it reflects what was actually sent.
     */
    private fun serverCallAddBeneficiary(bodyParam: Request) {

        showProgressDialog()
        HomeController.get()
            .homeNetworkCall(bodyParam, object : ServiceListner {
                override fun success(obj: Response?) {
                    dismissProgressDialog()


                    if (bodyParam.header!!.subAction!!.equals("INQUIRY")) {
                        // After a successful INQUIRY, the entered fields and the bank spinner are
                        // locked so the PROCESS request carries the same details that were
                        // inquired. The account title row appears for every nick type except
                        // "CNIC", and the OTP row and focus come next.
                        isInquirySuccess = true
                        requireView().beneficiaryEmailAddress.isEnabled = false
                        requireView().beneficiaryMobileNumber.isEnabled = false
                        requireView().beneficiaryName.isEnabled = false
                        requireView().beneficiaryAddAccountNumber.isEnabled = false
                        requireView().beneficiaryAddCNIC.isEnabled = false
                        requireView().spnOtherBankAccount.isClickable = false

                        if (bodyParam.body!!.transaction!!.nickType != "CNIC") {
                            requireView().accountTitleRL.visibility = View.VISIBLE
                            requireView().beneficiaryAddAccountTitle.text =
                                obj!!.body!!.transaction!!.accountTitle
                        }
                        requireView().otpRL.visibility = View.VISIBLE
                        requireView().beneficiaryAddOtp.requestFocus()
                        // Contact picking is disabled too, because it would overwrite the locked
                        // mobile field.
                        requireView().pickContactAddbene.isEnabled = false

                    } else {
                        // After a successful PROCESS, drops the cached nickArray on the app-wide
                        // beneficiariesModel, then opens the send-money screen with this class's
                        // name and the returned nickData.
                        AppClass.appComponent.beneficiariesModel.nickArray = null
                        HomeController.get().showSendMoneyThroughBeneficiary(
                            AddBeneficiary::class.java.name, obj!!.body!!.nickData!!
                        )
                    }


                }

                // A failure leaves isInquirySuccess unchanged: a failed INQUIRY keeps the form
                // editable, and a failed PROCESS keeps it in the OTP step.
                override fun fail(obj: ResponseHeader?) {
                    dismissProgressDialog()
                    Applog.toastDialog(obj!!.ResponseMessage)
                }
            })

    }


    /**
     * Checks run in order, and the first failure shows its message, focuses the field and returns
     * false: account number, mobile, email, name, then OTP. Email is checked only when non-empty,
     * and OTP only after a successful inquiry.
     */
    private fun isPreRequisiteForHBL(): Boolean {

        // Validators receive the trimmed text, including any dashes.
        if (!Validator.ValidateHBLKonnectAccountNumber(requireView().beneficiaryAddAccountNumber.text.toString().trim())) {
            Applog.toastDialog(getString(R.string.error_valid_account_number))
            requireView().beneficiaryAddAccountNumber.requestFocus()
            return false
        } else if (!Validator.ValidateMobile(requireView().beneficiaryMobileNumber.text.toString().trim())) {
            Applog.toastDialog(getString(R.string.error_mobile))
            requireView().beneficiaryMobileNumber.requestFocus()
            return false
        } else if (!requireView().beneficiaryEmailAddress.text.toString().isNullOrEmpty() && !Validator.ValidateEmail(requireView().beneficiaryEmailAddress.text.toString().trim())) {
            Applog.toastDialog(getString(R.string.error_email))
            requireView().beneficiaryEmailAddress.requestFocus()
            return false
        } else if (Validator.isNullOrEmpty(requireView().beneficiaryName.text.toString().trim())) {
            Applog.toastDialog(getString(R.string.error_enter_name))
            requireView().beneficiaryName.requestFocus()
            return false
        } else if (isInquirySuccess && Validator.isNullOrEmpty(
                requireView().beneficiaryAddOtp.text.toString().trim()
            )
        ) {
            Applog.toastDialog(getString(R.string.psd_required))
            requireView().beneficiaryAddOtp.requestFocus()
            return false
        } else {
            return true
        }

    }

    /**
     * Same order and rules as the HBL check, with the CNIC field in place of the account number.
     */
    private fun isPreRequisiteForCNIC(): Boolean {

        if (!Validator.ValidateCNIC(requireView().beneficiaryAddCNIC.text.toString().trim())) {
            Applog.toastDialog(getString(R.string.error_cnic))
            requireView().beneficiaryAddCNIC.requestFocus()
            return false
        } else if (!Validator.ValidateMobile(requireView().beneficiaryMobileNumber.text.toString().trim())) {
            Applog.toastDialog(getString(R.string.error_mobile))
            requireView().beneficiaryMobileNumber.requestFocus()
            return false
        } else if (!requireView().beneficiaryEmailAddress.text.toString().isNullOrEmpty() && !Validator.ValidateEmail(requireView().beneficiaryEmailAddress.text.toString().trim())) {
            Applog.toastDialog(getString(R.string.error_email))
            requireView().beneficiaryEmailAddress.requestFocus()
            return false
        } else if (Validator.isNullOrEmpty(requireView().beneficiaryName.text.toString().trim())) {
            Applog.toastDialog(getString(R.string.error_enter_name))
            requireView().beneficiaryName.requestFocus()
            return false
        } else if (isInquirySuccess && Validator.isNullOrEmpty(
                requireView().beneficiaryAddOtp.text.toString().trim()
            )
        ) {
            Applog.toastDialog(getString(R.string.psd_required))
            requireView().beneficiaryAddOtp.requestFocus()
            return false
        } else {
            return true
        }
    }

    /**
     * Order: bank selected, generic account check, mobile, optional email, name, the bank's own
     * REGEX when it has one, then OTP after inquiry. Unlike the other validators, the OTP failure
     * here uses error_otp and does not move focus.
     */
    private fun isPreRequisiteForOtherBanke(): Boolean {

        if (selectedBank == null) {
            Applog.toastDialog("please select a bank first")
            return false

        } else if (!Validator.ValidateAccountNumber(requireView().beneficiaryAddAccountNumber.text.toString().trim())) {
            Applog.toastDialog(getString(R.string.error_valid_account_number))
            requireView().beneficiaryAddAccountNumber.requestFocus()
            return false
        } else if (!Validator.ValidateMobile(requireView().beneficiaryMobileNumber.text.toString().trim())) {
            Applog.toastDialog(getString(R.string.error_mobile))
            requireView().beneficiaryMobileNumber.requestFocus()
            return false
        } else if (!requireView().beneficiaryEmailAddress.text.toString().isNullOrEmpty() && !Validator.ValidateEmail(requireView().beneficiaryEmailAddress.text.toString().trim())) {
            Applog.toastDialog(getString(R.string.error_email))
            requireView().beneficiaryEmailAddress.requestFocus()
            return false
        } else if (Validator.isNullOrEmpty(requireView().beneficiaryName.text.toString().trim())) {
            Applog.toastDialog(getString(R.string.error_enter_name))
            requireView().beneficiaryName.requestFocus()
            return false
        } else if (!Validator.isNullOrEmpty(selectedBank!!.REGEX)) {
            try {
                // find() succeeds if any part of the text matches, unless the pattern itself is
                // anchored. The text is tested untrimmed, unlike the earlier checks.
                val p = Pattern.compile(selectedBank!!.REGEX)
                val m = p.matcher(requireView().beneficiaryAddAccountNumber.text.toString())
                if (!m.find()) {
                    requireView().beneficiaryAddAccountNumber
                        .error = null
                    requireView().beneficiaryAddAccountNumber.clearFocus()
                    if (!Validator.isNullOrEmpty(selectedBank!!.REGEX))
                        Applog.toastDialog("Data Provided is not valid")
                    else
                        Applog.toastDialog("Data Provided is not valid")

                    return false
                }
            } catch (e: PatternSyntaxException) {
                Applog.toast(e.message!!)
                return false
            }
        }

        if (isInquirySuccess && Validator.isNullOrEmpty(
                requireView().beneficiaryAddOtp.text.toString().trim()
            )
        ) {
            Applog.toastDialog(getString(R.string.error_otp))
            return false
        } else {
            return true
        }

    }

    /**
     * The alias passes if it satisfies either the mobile or the IBAN validator. Name and, after
     * inquiry, OTP are then required; mobile and email are not checked in this mode but are still
     * sent.
     */
    private fun isPreRequisiteForRAASTAlias(): Boolean {
        if (!Validator.ValidateMobile(requireView().raast_alias_beneficiaryName.text.toString().trim())
                && !Validator.ValidateIban(raast_alias_beneficiaryName.text.toString().trim())
        ) {
            Applog.toastDialog(getString(R.string.raast_name_validation))
            requireView().beneficiaryAddAccountNumber.requestFocus()
            return false
        } else if (Validator.isNullOrEmpty(requireView().beneficiaryName.text.toString().trim())) {
            Applog.toastDialog(getString(R.string.error_enter_name))
            requireView().beneficiaryName.requestFocus()
            return false
        } else if (isInquirySuccess && Validator.isNullOrEmpty(
                requireView().beneficiaryAddOtp.text.toString().trim()
            )
        ) {
            Applog.toastDialog(getString(R.string.psd_required))
            requireView().beneficiaryAddOtp.requestFocus()
            return false
        } else {
            return true
        }

    }


    /**
     * The flag is reset even before the view exists. Widgets are touched only when the nullable
     * view has them, because setUserVisibleHint can run before onCreateView.
     */
    private fun clearData() {
        isInquirySuccess = false
        // Undoes the INQUIRY lock, empties the inputs and hides the title and OTP rows. The bank
        // spinner selection, selectedBank and the RAAST alias field are left as they are.
        if (view?.beneficiaryAddAccountNumber != null) {
            requireView().beneficiaryEmailAddress.isEnabled = true
            requireView().beneficiaryMobileNumber.isEnabled = true
            requireView().beneficiaryName.isEnabled = true
            requireView().beneficiaryAddAccountNumber.isEnabled = true
            requireView().beneficiaryAddCNIC.isEnabled = true
            requireView().spnOtherBankAccount.isClickable = true
            requireView().pickContactAddbene.isEnabled = true
            requireView().beneficiaryAddOtp.setText("")
            requireView().beneficiaryAddAccountNumber.setText("")
            requireView().beneficiaryMobileNumber.setText("")
            requireView().beneficiaryEmailAddress.setText("")
            requireView().beneficiaryName.setText("")
            requireView().beneficiaryAddCNIC.setText("")
            requireView().accountTitleRL.visibility = View.GONE
            requireView().otpRL.visibility = View.GONE
        }


    }

    companion object {
        /**
         * Sets action and the header flag on a new instance; it supplies no otherBankList, so it
         * cannot serve OTHER_BANK mode.
         */
        fun instance(action: String,
                     isBeneArraySizeZero: Boolean): AddBeneficiary {
            val elmForum = AddBeneficiary()
            elmForum.action = action
            elmForum.isBeneArraySizeZero = isBeneArraySizeZero
            return elmForum
        }

        /**
         * The only factory that supplies otherBankList, which setOtherBank and the spinner
         * listener require for OTHER_BANK mode.
         */
        fun instanceForOtherBank(action: String, otherBankList: Array<Bank>?,isBeneArraySizeZero: Boolean): AddBeneficiary {
            val elmForum = AddBeneficiary()
            elmForum.action = action
            elmForum.isBeneArraySizeZero = isBeneArraySizeZero
            elmForum.otherBankList = otherBankList
            return elmForum
        }

        /**
         * Sets the same two fields as instance, without a bank list.
         */
        fun instanceForRaastAlias(action: String,
                                  isBeneArraySizeZero: Boolean): AddBeneficiary {
            val elmForum = AddBeneficiary()
            elmForum.action = action
            elmForum.isBeneArraySizeZero = isBeneArraySizeZero
            return elmForum
        }
    }

}
