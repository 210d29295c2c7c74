/*
 * Shows one saved beneficiary (a Nick) and lets the user change its mobile number, email and name.
 * The beneficiary comes in through instance(), and every view hook reads it. setBeneDetail shows
 * the rows that fit NICK_TYPE and fills all fields. The edit button checks the input, then sends
 * an UPDATE_BENEFICIARY request through HomeController; on success it clears the cached nick list
 * and goes back to the send-money page for that type. The contact-pick button asks for
 * READ_CONTACTS through EasyPermissions and then opens the system contact picker. Both the
 * permission request and the picker use code 102, and the picked number is cleaned up before it
 * goes into the mobile field.
 */
package com.eltadex.bbcustomerapp.ui.fragments.sendMoney

import android.Manifest
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.custom.KonnectEditTextView
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Nick
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.Validator

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class EditDetailBeneficiary : BaseFragment(), EasyPermissions.PermissionCallbacks {
    /**
     * Set only by instance() and never reset here. Any hook that runs before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var nick: Nick
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fr_view_beneficiary_detail, container, false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view = view)
    }

    override fun initView() {
        setBeneDetail()
    }

    override fun initListeners() {
        // Pops the whole back stack and then opens the send-money screen on the tab for this
        // nick's type. If NICK_TYPE matches none of the four cases, only backAll runs.
        requireView().findViewById<ImageView>(R.id.backFromViewBene).setOnClickListener {
            HomeController.get().backAll()
            // Tab index by type: KONNECT_HBL is 0, CNIC is 1, OTHER_BANK is 2 and RAAST is 3. The
            // success handler in serverCallEditBeneficiary uses the same mapping.
            when (nick.NICK_TYPE) {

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

        requireView().findViewById<TextView>(R.id.editBeneficiaryBtn).setOnClickListener {
            // The request is sent only when every check in isPreRequisiteForEditBeneficiary
            // passes; the first failing check shows its own error dialog.
            if (isPreRequisiteForEditBeneficiary()) {
                serverCallEditBeneficiary()
            }
        }
        requireView().findViewById<ImageView>(R.id.pickContact).setOnClickListener {
            val perms = arrayOf(Manifest.permission.READ_CONTACTS)
            // If the permission is already granted, the picker opens at once. Otherwise code 102
            // ties the request to @AfterPermissionGranted(102) on getContact, so EasyPermissions
            // calls getContact once the user grants it.
            if (EasyPermissions.hasPermissions(AppClass.ctx, *perms)) {
                getContact()
            } else {
                EasyPermissions.requestPermissions(
                    this, getString(R.string.permission_contact),
                    102, *perms
                )
            }
        }

        // mobile number
        val beneficiaryViewMobileNumber =
            requireView().findViewById(R.id.beneficiaryViewMobileNumber) as KonnectEditTextView
        // Attaches the mobile input watcher with the format from getMobileFormat.
        // serverCallEditBeneficiary later strips "-" from this field's text before sending.
        setMobileCNICWatcher(beneficiaryViewMobileNumber, getMobileFormat())
    }

    /**
     * Choosing "yes" requests the contacts permission again; the picker opens only once it is
     * granted.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        Applog.toastDialog("Required Permission Deny", object : Callback<String> {
            override fun invoke(it: String) {
                // Any answer other than "yes" or "no" is ignored as well, so the picker stays
                // closed.
                when (it) {
                    "yes" -> EasyPermissions.requestPermissions(
                        this@EditDetailBeneficiary, getString(R.string.permission_contact),
                        102, Manifest.permission.READ_CONTACTS
                    )
                    "no" -> {
                    }
                }
            }
        }, "Allow", "Deny")
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // getContact runs through @AfterPermissionGranted(102).
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passing the result to EasyPermissions is what leads to onPermissionsGranted or
        // onPermissionsDenied and to the annotated getContact running after a grant.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    @AfterPermissionGranted(102)
    private fun getContact() {
        val intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
        // Code 102 is reused as the activity request code, so onActivityResult picks out the
        // picker's result by matching 102.
        startActivityForResult(intent, 102)
    }

    override fun onActivityResult(reqCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(reqCode, resultCode, data)
        when (reqCode) {
            // Runs only when the returned Intent carries a contact URI; if data or its URI is
            // null, nothing happens. resultCode is not checked.
            102 -> data?.data?.let { uri ->
                // query the picked contact
                val cr = AppClass.ctx.contentResolver
                // Reads the picked contact's row to get its _id and HAS_PHONE_NUMBER column;
                // moveToFirst puts the cursor on that single row.
                val contacts: Cursor? = cr.query(uri, null, null, null, null)
                contacts?.moveToFirst()

                val contactId = contacts?.getString(contacts.getColumnIndex("_id"))
                //check if contact has phone number?

                var hasPhone =
                    contacts?.getString(contacts.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))
                // HAS_PHONE_NUMBER holds a count as text. Only a value above zero leads to the
                // phone-table query keyed by CONTACT_ID; otherwise the mobile field is left as it
                // was.
                if (Integer.parseInt(
                        hasPhone
                    ) > 0
                ) {
                    //query for phone
                    val phoneCursor: Cursor? = AppClass.ctx.contentResolver.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                        arrayOf(contactId),
                        null
                    )
                    // take the first number
                    phoneCursor?.moveToFirst()
                    // Only the first phone row is used, even when the contact has several numbers.
                    val contactNumber =
                        phoneCursor?.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                    requireView().findViewById<KonnectEditTextView>(R.id.beneficiaryViewMobileNumber).requestFocus()
                    // Spaces are removed first. The !! on the next line makes the code require a
                    // number to be present at this point.
                    var mStrNumber = contactNumber?.trim()?.replace(" ","")
                    val phLength = mStrNumber?.length!!
                    // Example: "+92 300 1234567" becomes "+923001234567", which has 13 characters
                    // and starts with "+92". replace then turns it into "03001234567". A number
                    // shorter than 11 characters is left unchanged.
                    if (phLength >= 11) {
                        val code = mStrNumber?.substring(0, 3)
                        if (code == "+92") mStrNumber = mStrNumber?.replace("+92", "0")
                    }
                    // A number that fails ValidateMobileStartWith clears the field and shows a
                    // toast instead of being inserted.
                    if (!Validator.ValidateMobileStartWith(mStrNumber)) {
                        Applog.toast(getString(R.string.error_mobile_start_with))
                        requireView().findViewById<KonnectEditTextView>(R.id.beneficiaryViewMobileNumber).setText("")
                    } else {
                        requireView().findViewById<KonnectEditTextView>(R.id.beneficiaryViewMobileNumber).setText(mStrNumber)
                    }

                    // The phone cursor is closed only inside this branch; the contact cursor is
                    // closed below in both cases.
                    phoneCursor?.close()
                }
                contacts?.close()
            }
            else -> {
            }
        }
    }

    private fun serverCallEditBeneficiary() {
        showProgressDialog()
        // Only nickID, email, mobile number and name are sent. The account, CNIC and bank fields
        // are shown but not submitted. The mobile number loses its dashes, so "0300-1234567" is
        // sent as "03001234567".
        val reqParams = BodyParams.editBeneficiaryParam(
            requestAction = "UPDATE_BENEFICIARY",
            requestSubAction = "PROCESS",
            nickID = nick.ID.toString(),
            email = requireView().findViewById<KonnectEditTextView>(R.id.beneficiaryViewEmailAddress).text.toString().trim(),
            mobileNumber = requireView().findViewById<KonnectEditTextView>(R.id.beneficiaryViewMobileNumber).text.toString().trim().replace("-","")   ,
            name = requireView().findViewById<KonnectEditTextView>(R.id.beneficiaryViewName).text.toString().trim()
        )
        HomeController.get().homeNetworkCall(reqParams, object : ServiceListner {
            // The progress dialog shown before the call is dismissed on both success and failure.
            override fun success(response: Response?) {
                dismissProgressDialog()
                HomeController.get().backAll()
                // Clears the cached nick list and sets the repeat-task refresh flag, so neither
                // keeps data from before this edit. Navigation then follows the same type-to-tab
                // mapping as the back button.
                AppClass.appComponent.beneficiariesModel.nickArray = null
                AppClass.appComponent.sessionData.needToUpdateRepeatTask = true
                when (nick.NICK_TYPE) {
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

            override fun fail(response: ResponseHeader?) {
                dismissProgressDialog()
                // Shows the server's ResponseMessage in a dialog, and the user stays on this
                // screen.
                Applog.toastDialog(response!!.ResponseMessage)
            }
        })
    }

    /**
     * Email is optional and is checked only when non-empty. The mobile number is checked with its
     * dashes still in place, and the name must be non-empty. The method stops at the first
     * failure, so only one error dialog appears per tap.
     */
    private fun isPreRequisiteForEditBeneficiary(): Boolean {
        if (requireView().findViewById<KonnectEditTextView>(R.id.beneficiaryViewEmailAddress).text.toString().trim().isNotEmpty()) {
            if (!Validator.ValidateEmail(requireView().findViewById<KonnectEditTextView>(R.id.beneficiaryViewEmailAddress).text.toString().trim())) {
                Applog.toastDialog(getString(R.string.error_email))
                return false
            }
        }

        if (!Validator.ValidateMobile(requireView().findViewById<KonnectEditTextView>(R.id.beneficiaryViewMobileNumber).text.toString().trim())) {
            Applog.toastDialog(getString(R.string.error_mobile))
            return false
        }

        if ( Validator.isNullOrEmpty(requireView().findViewById<KonnectEditTextView>(R.id.beneficiaryViewName).text.toString().trim())) {
            Applog.toastDialog(getString(R.string.error_enter_name))
            return false
        }
        return true
    }

    private fun setBeneDetail() {

        // The title starts as DISPLAY_NAME; the RAAST case below replaces it, so the order of
        // these steps matters.
        requireView().findViewById<TextView>(R.id.headerViewTitle).text = nick.DISPLAY_NAME
        // Each type makes its own set of rows visible: CNIC shows the CNIC row but no account
        // rows, and OTHER_BANK adds the bank-name row. An unknown type changes no visibility here.
        when (nick.NICK_TYPE) {

            "KONNECT_HBL" -> {
                requireView().findViewById<RelativeLayout>(R.id.accountNumberViewRL).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.mobileNumberViewRL).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.emailViewRL).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.nameViewRL).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.accountTitleViewRL).visibility = View.VISIBLE
            }
            "CNIC" -> {
                requireView().findViewById<RelativeLayout>(R.id.cnicViewRL).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.mobileNumberViewRL).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.emailViewRL).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.nameViewRL).visibility = View.VISIBLE

            }
            "RAAST" -> {
                requireView().findViewById<TextView>(R.id.headerViewTitle).text = "RAAST Alias"
                requireView().findViewById<RelativeLayout>(R.id.accountNumberViewRL).visibility = View.VISIBLE
                // For RAAST, the hint on the account-number label is changed so the account row
                // shows the alias.
                requireView().findViewById<TextView>(R.id.tv_label2).hint = "RAAST ALIAS"
                requireView().findViewById<RelativeLayout>(R.id.mobileNumberViewRL).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.emailViewRL).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.nameViewRL).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.accountTitleViewRL).visibility = View.VISIBLE
            }
            "OTHER_BANK" -> {
                requireView().findViewById<RelativeLayout>(R.id.otherBankNameViewRL).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.accountNumberViewRL).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.mobileNumberViewRL).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.emailViewRL).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.nameViewRL).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.accountTitleViewRL).visibility = View.VISIBLE
            }


        }

        // Every field is filled no matter the type, so rows left hidden still hold the nick's
        // values.
        requireView().findViewById<KonnectEditTextView>(R.id.beneficiaryViewMobileNumber).setText(nick.MOBILE_NO)
        requireView().findViewById<KonnectEditTextView>(R.id.beneficiaryViewEmailAddress).setText(nick.EMAIL)
        requireView().findViewById<KonnectEditTextView>(R.id.beneficiaryViewName).setText(nick.NICK_TITLE)
        requireView().findViewById<KonnectEditTextView>(R.id.beneficiaryViewCNIC).setText(nick.CNIC)
        requireView().findViewById<KonnectEditTextView>(R.id.beneficiaryViewAccountNumber).setText(nick.ACCOUNT_NO)
        requireView().findViewById<TextView>(R.id.beneficiaryViewAccountTitle).text = nick.ACCOUNT_TITLE
        requireView().findViewById<KonnectEditTextView>(R.id.beneficiaryViewOtherBankName).setText(nick.COMPANY_NAME)
        // The edit button is made visible here, after the fields are filled.
        requireView().findViewById<TextView>(R.id.editBeneficiaryBtn).visibility=View.VISIBLE
    }

    companion object {
        /**
         * Creates the fragment and assigns nick directly on the new instance; it is not put in an
         * arguments Bundle, so this object is the only holder of the value.
         */
        fun instance(nick: Nick): EditDetailBeneficiary {
            val obj = EditDetailBeneficiary()
            obj.nick = nick
            return obj
        }
    }
}
