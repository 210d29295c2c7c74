/*
 * Collects the remaining account-registration details and submits them through AuthController as
 * an ACCOUNT_REGISTRATION request. The details are the CNIC issuing date, city of residence, place
 * of birth, mother's name and an optional referral code. On load it fetches referral codes for the
 * mobile number to fill a spinner. The city pickers and the terms screen report back by posting
 * CreateAccountTransferObject events, which onGetDataFromEventBus routes on fromWhereScreen.
 * Submitting runs isPreRequisite first, then opens the terms screen, or sends an INQUIRY request
 * once terms are accepted. Acceptance locks the inputs until a failure unlocks them, and success
 * hands the filled transfer object to the OTP screen.
 */
package com.eltadex.bbcustomerapp.ui.fragments.authentication

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.databinding.FrCreateAccountWithDetailBinding
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.GenericDataHolder
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.model.bean.transfer_bean.CreateAccountTransferObject
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.Validator
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.fr_create_account_with_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Fragment that owns the form; the layout binding calls the public on...Click methods, and
 * initListeners wires the same actions to the views directly.
 */
class CreateAccountDetail : BaseFragment() {
    /**
     * City picked from the server search; its dataValueInt is sent as the residence city, and it
     * is filled only by the searchCityFromServer event.
     */
    var genericDataHolder: GenericDataHolder? = null
    /**
     * Set only from a TNCAccepted event and cleared on a failed submit; while false, Next opens
     * the terms screen instead of calling the server.
     */
    var isTNCAccested=false
    /**
     * Brings the mobile and CNIC numbers from the previous step and collects this form's values
     * before being passed to the OTP screen.
     */
    var createAccountTransferObject = CreateAccountTransferObject()
    fun onCityResidenceClick(){
        AuthController.get().showSearchCityFromServer()
    }
    fun onBackClick(){
        AuthController.get().back()
    }
    /**
     * Same flow as the submit button listener: validation first, then the terms screen if not yet
     * accepted, otherwise the INQUIRY request.
     */
    fun onNextClick(){
        if (isPreRequisite()) {
            if (!isTNCAccested) {
                // The class name is passed so the terms screen knows which form opened it; its
                // answer comes back as a TNCAccepted event.
                AuthController.get().showCreateAccountTNC(CreateAccountDetail::class.java.name)
            } else {
                createAccountDetailCall("INQUIRY")
            }
        }
    }

    fun onPlaceOfBirthClick(){
        AuthController.get().showSearchCity()
    }
    fun onCNICGuideClick(){
        AuthController.get().showIssuanceDateGuide()
    }

    companion object {

        /**
         * Builds the fragment with the transfer object from the previous step; its mobileNumber
         * and CNICNumber are used by validation and by both requests.
         */
        fun instance(createAccountTransferObject: CreateAccountTransferObject): CreateAccountDetail {
            val f = CreateAccountDetail()
            f.createAccountTransferObject =createAccountTransferObject
            return f
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        var viewBindingHome = FrCreateAccountWithDetailBinding.inflate(inflater, container, false)
        // Exposes this fragment to the layout so its click bindings reach the on...Click methods.
        viewBindingHome.createAccountFragment=this
        return viewBindingHome.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    /**
     * The date watchers are attached before getReferralDetail starts the referral lookup and shows
     * the progress dialog.
     */
    override fun initView() {
        dDTextWatcher()
        mMTextWatcher()
        yearTextWatcher()
        getReferralDetail()
    }

    override fun initListeners() {
        createAccount_detail_submitBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (isPreRequisite()) {
                    if (!isTNCAccested) {
                        AuthController.get().showCreateAccountTNC(CreateAccountDetail::class.java.name)
                    } else {
                        createAccountDetailCall("INQUIRY")
                    }
                }
            }
        })
        accountCreateBack.setOnClickListener {
            AuthController.get().back()
        }
        createAccount_cor.setOnClickListener {
            AuthController.get().showSearchCityFromServer()
        }
        createAccount_pob.setOnClickListener {
            AuthController.get().showSearchCity()
        }
        CNIC_issuance_guide.setOnClickListener {
            AuthController.get().showIssuanceDateGuide()
        }
    }

    /**
     * Copies the form into createAccountTransferObject and sends the registration request with the
     * given sub-action; on success the OTP screen takes over, on failure the form is unlocked
     * again.
     */
    private fun createAccountDetailCall(subAction: String) {
        showProgressDialog()
        // The issuing date is joined as day/month/year, so 05, 09 and 2015 give "05/09/2015", the
        // dd/MM/yyyy shape that isPreRequisite parses.
        val issuingDate =  createAccount_cid_date.text.toString()+"/"+
                            createAccount_cid_mm.text.toString()+"/"+createAccount_cid_yyyy.text.toString()
                            createAccountTransferObject.CNICIssuingDate =  issuingDate
                            createAccountTransferObject.cityOfResidency = createAccount_cor.text.toString().trim()
                            // placeOfBirth receives genericDataHolder, the city chosen in the
                            // server search, while birthPlace receives the typed place-of-birth
                            // text.
                            createAccountTransferObject.placeOfBirth=genericDataHolder
                            createAccountTransferObject.birthPlace = createAccount_pob.text.toString().trim()
        createAccountTransferObject.motherName=createAccount_MMN.text.toString().trim()
        // The city id sent is genericDataHolder's dataValueInt, and genericDataHolder is non-null
        // only after a searchCityFromServer event has arrived.
        val mParams=BodyParams.createAccountParam("ACCOUNT_REGISTRATION",subAction,createAccountTransferObject.mobileNumber,
            createAccountTransferObject.CNICNumber,"50",issuingDate,
            createAccount_pob.text.toString().trim(),
            genericDataHolder!!.dataValueInt.toString(),
            createAccount_MMN.text.toString().trim(),
            referralCode.text.toString().trim())
        AuthController.get().callAccountCreate(mParams, object : ServiceListner {
            override fun success(obj: Response?) {
                dismissProgressDialog()
                // The local name shadows the view, but the right side still reads the referralCode
                // view because the local is not declared yet. An empty code leaves refreerCode
                // unchanged.
                val referralCode = referralCode.text.toString().trim()
                if(referralCode.length!=0)
                createAccountTransferObject.refreerCode = referralCode
                AuthController.get().showOTP("createAccountTNC", createAccountTransferObject)
            }
            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                if (obj != null) {
                    // Code "9000" is compared case-sensitively, since false means don't ignore
                    // case. Confirming that dialog clears the back stack and opens login.
                    if (obj.Code.equals("9000", false)) {
                        Applog.toastDialogWithOneOption(obj.ResponseMessage,
                            object : Callback<String> {
                                override fun invoke(obj: String) {
                                    AuthController.get().popAllStack()
                                    AuthController.get().showLogin()

                                }
                            })
                    }
                }
                Applog.toastDialog(obj!!.ResponseMessage)
                // A failure resets acceptance and re-enables the inputs that the TNCAccepted
                // handler disabled, so the next submit goes through the terms screen again.
                isTNCAccested=false
                createAccount_cid_date.setEnabled(true)
                createAccount_cid_mm.setEnabled(true)
                createAccount_cid_yyyy.setEnabled(true)
                createAccount_cor.setEnabled(true)
                createAccount_pob.setEnabled(true)
                createAccount_MMN.setEnabled(true)
                createAccount_detail_submitBtn.setClickable(true)
            }
        })
    }
    /**
     * Asks the server for referral data for the mobile number. A non-empty data1 list fills the
     * spinner, while an empty list or a failure hides the referral row.
     */
    fun getReferralDetail() {
        showProgressDialog()
        val mParams = BodyParams.DataRequestParam(
            "ACCOUNT_REGISTRATION",
            "DATA_REQUEST",
            createAccountTransferObject.mobileNumber
        )
        AuthController.get().callAccountCreate(mParams, object : ServiceListner {
            override fun success(obj: Response?) {
                dismissProgressDialog()
                if (obj!!.body!!.data1!!.size > 0) {
                    spnReferralCode.bindArrayToSpinner(
                        obj.body!!.data1 as Array<Any>,
                        true,
                        getString(R.string.reference_code),
                        2
                    )
                    // A stored REFERRER_CODE other than empty or "organic" is preselected. Its
                    // text goes into the referralCode field even when no spinner entry matches, as
                    // long as the list has entries.
                    if (!AppClass.appComponent.sharePrefMgr.getString("REFERRER_CODE", "").isNullOrEmpty()
                        && AppClass.appComponent.sharePrefMgr.getString("REFERRER_CODE", "") != "organic") {
                        var referrerCode = AppClass.appComponent.sharePrefMgr.getString("REFERRER_CODE", "")
                        for (i in obj.body!!.data1!!.indices) {
                            if(obj.body!!.data1!![i].dataValueString == referrerCode)
                                // Entry i sits at spinner position i + 1, because the listener
                                // below treats position 0 as no choice.
                                spnReferralCode.setSelection(i + 1)
                            referralCode.setText(referrerCode)
                        }
                    }
                    spnReferralCode.onItemSelectedListener =
                        object : AdapterView.OnItemSelectedListener {
                            override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {
                                // Position 0 is the prompt entry, so picking it leaves the typed
                                // code unchanged.
                                if (position == 0)
                                    return

                                referralCode.setText((spnReferralCode.selectedItem as GenericDataHolder).dataValueString)
                            }

                            override fun onNothingSelected(adapterView: AdapterView<*>) {

                            }

                        }
                } else {
                    referralCodeRL.visibility = View.GONE
                }
            }

            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                referralCodeRL.visibility = View.GONE
            }

        })
    }
    /**
     * Checks the form in order and stops at the first failure, showing its message and returning
     * false. Any exception, such as an unparsable date, shows a generic message and also returns
     * false.
     */
    private fun isPreRequisite(): Boolean {
        try {
            if (Validator.isNullOrEmpty(createAccountTransferObject.mobileNumber)) {
                Applog.toastDialog( getString(R.string.error_mobile_number_required))
                return false
            }
            if (!Validator.ValidateMobileStartWith(createAccountTransferObject.mobileNumber)) {
                Applog.toastDialog( getString(R.string.error_mobile_start_with))
                return false
            }
            if (!Validator.ValidateCNIC(createAccountTransferObject.CNICNumber)) {
                Applog.toastDialog( getString(R.string.error_cnic))
                return false
            }
            if (Validator.isNullOrEmpty(createAccount_cid_date.text.toString())) {
                Applog.toastDialog(getString(R.string.cnic_required_issuing_date_day))
                return false
            }
            if (Validator.isNullOrEmpty(createAccount_cid_mm.text.toString())) {
                Applog.toastDialog(getString(R.string.cnic_required_issuing_date_mm))
                return false
            }
            if (Validator.isNullOrEmpty(createAccount_cid_yyyy.text.toString())) {
                Applog.toastDialog(getString(R.string.cnic_required_issuing_date_yyy))
                return false
            }
            // SimpleDateFormat is lenient by default, so out-of-range parts roll over instead of
            // failing: 31/02/2021 parses as 3 March 2021.
            val sdf = SimpleDateFormat("dd/MM/yyyy")
            val date = sdf.parse(createAccount_cid_date.text.toString()+"/"+
                    createAccount_cid_mm.text.toString()+"/"+ createAccount_cid_yyyy.text.toString())
            // The parsed date is midnight of the issuing day, so today's date passes. Tomorrow or
            // any later date is rejected because the issuing date must lie before the current
            // time.
            if(!Date().after(date)){
                Applog.toastDialog(getString(R.string.invalid_date))
                return false
            }
            if (Validator.isNullOrEmpty( createAccount_cid_mm.text.toString())) {
                Applog.toastDialog( getString(R.string.cnic_required_issuing_date_mm))
                return false
            }
            if (Validator.isNullOrEmpty( createAccount_cid_yyyy.text.toString())) {
                Applog.toastDialog( getString(R.string.cnic_required_issuing_date_yyy))
                return false
            }
            // The year must have at least 4 characters. For example, "215" parses as year 215 and
            // passes the date check, so it is caught here.
            if ( createAccount_cid_yyyy.text.toString().length<4) {
                Applog.toastDialog( getString(R.string.year_invalid_size))
                return false
            }
            if (Validator.isNullOrEmpty( createAccount_cor.text.toString())) {
                Applog.toastDialog( getString(R.string.error_select_city))
                return false
            }
            if (Validator.isNullOrEmpty( createAccount_pob.text.toString())) {
                Applog.toastDialog( getString(R.string.place_of_birth_required))
                return false
            }
            if (Validator.isNullOrEmpty( createAccount_MMN.text.toString())) {
                Applog.toastDialog( getString(R.string.mother_name_required))
                return false
            }
            return true

        } catch (e: Exception) {
            Applog.toastDialog( "Please enter valid data")
            return false
        }
    }
    /**
     * Validates the day once two characters are entered. A value from 1 to 31 moves focus to the
     * month field. Anything else, including non-digits such as "3a", shows a dialog that clears
     * the field when confirmed.
     */
    fun dDTextWatcher(){
        createAccount_cid_date.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence, start: Int,
                    count: Int, after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence, start: Int,
                    before: Int, count: Int
                ) {
                    // The check fires only at length 2, so a single digit such as "5" is left
                    // alone.
                    if (createAccount_cid_date.text.toString().length == 2) {
                        var i: Int
                        try {
                            i = Integer.parseInt(createAccount_cid_date.getText().toString())
                            if (1 > i || 31 < i) {
                                Applog.toastDialogWithOneOption(getString(R.string.day_invalid),
                                    object : Callback<String> {
                                        override fun invoke(obj: String) {
                                            createAccount_cid_date.setText("")
                                        }
                                    })
                            } else {
                                createAccount_cid_mm.requestFocus()
                            }
                        } catch (e: Exception) {
                            Applog.toastDialogWithOneOption(getString(R.string.day_invalid),
                                object : Callback<String> {
                                    override fun invoke(obj: String) {
                                        createAccount_cid_date.setText("")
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
     * Same pattern for the month, with range 1 to 12: "13" is rejected, while "07" moves focus to
     * the year field.
     */
    fun mMTextWatcher(){
        createAccount_cid_mm.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence, start: Int,
                count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence, start: Int,
                before: Int, count: Int
            ) {
                if (createAccount_cid_mm.text.toString().length == 2) {
                    var i: Int
                    try {
                        i = Integer.parseInt(createAccount_cid_mm.getText().toString())
                        if (1 > i || 12 < i) {
                            Applog.toastDialogWithOneOption(getString(R.string.month_invalid),
                                object : Callback<String> {
                                    override fun invoke(obj: String) {
                                        createAccount_cid_mm.setText("")
                                    }
                                })
                        } else {
                            createAccount_cid_yyyy.requestFocus()
                        }
                    } catch (e: Exception) {
                        Applog.toastDialogWithOneOption(getString(R.string.month_invalid),
                            object : Callback<String> {
                                override fun invoke(obj: String) {
                                    createAccount_cid_mm.setText("")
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
     * Checks the year at length 4 against the current calendar year. A later year is rejected, but
     * earlier years have no lower bound here, and focus stays in the field.
     */
    fun yearTextWatcher(){
        createAccount_cid_yyyy.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence, start: Int,
                count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence, start: Int,
                before: Int, count: Int
            ) {
                if (createAccount_cid_yyyy.text.toString().length == 4) {
                    var i: Int
                    val maxValue = Calendar.getInstance().get(Calendar.YEAR)
                    try {
                        i = Integer.parseInt(createAccount_cid_yyyy.getText().toString())
                        if (i > maxValue) {
                            Applog.toastDialogWithOneOption(getString(R.string.year_invalid),
                                object : Callback<String> {
                                    override fun invoke(obj: String) {
                                        createAccount_cid_yyyy.setText("")
                                    }
                                })
                        }

                    } catch (e: Exception) {
                        Applog.toastDialogWithOneOption(getString(R.string.year_invalid),
                            object : Callback<String> {
                                override fun invoke(obj: String) {
                                    createAccount_cid_yyyy.setText("")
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
     * Registration lasts from onStart to onStop, so results posted by the picker and terms screens
     * are received only while this fragment is started.
     */
    override fun onStart() {
        EventBus.getDefault().register(this)
        super.onStart()
    }

    override
    fun onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop()
    }
    @Subscribe()
    fun onGetDataFromEventBus(createAccountTransferObject: CreateAccountTransferObject) {
        util.closeKeyboard(requireActivity())
        when (createAccountTransferObject.fromWhereScreen) {

            "searchCityFromServer" -> {
                // The server city search returns its choice in placeOfBirth. It is kept for its id
                // and shown in the city-of-residence field.
                genericDataHolder=createAccountTransferObject.placeOfBirth
                createAccount_cor.setText( createAccountTransferObject.placeOfBirth.toString())
            }
            "searchCity" -> {
                // The local city search returns its choice in cityOfResidency, which is shown in
                // the place-of-birth field.
                createAccount_pob.setText( createAccountTransferObject!!.cityOfResidency)
            }
            "TNCAccepted" -> {
                isTNCAccested=createAccountTransferObject.TNCAccept
                // Accepting locks the inputs and the submit button while the INQUIRY request runs;
                // the fail path of createAccountDetailCall unlocks them.
                if(isTNCAccested) {
                    createAccount_cid_date.setEnabled(false)
                    createAccount_cid_mm.setEnabled(false)
                    createAccount_cid_yyyy.setEnabled(false)
                    createAccount_cor.setEnabled(false)
                    createAccount_pob.setEnabled(false)
                    createAccount_MMN.setEnabled(false)
                    createAccount_detail_submitBtn.setClickable(false)
                    createAccountDetailCall("INQUIRY")
                }else{
                    isTNCAccested=false
                    createAccount_cid_date.setEnabled(true)
                    createAccount_cid_mm.setEnabled(true)
                    createAccount_cid_yyyy.setEnabled(true)
                    createAccount_cor.setEnabled(true)
                    createAccount_pob.setEnabled(true)
                    createAccount_MMN.setEnabled(true)
                    createAccount_detail_submitBtn.setClickable(true)
                }
            }
        }

    }
}
