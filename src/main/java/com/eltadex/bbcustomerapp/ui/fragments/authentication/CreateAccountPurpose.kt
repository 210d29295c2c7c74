/*
 * Collects the beneficiary owner and purpose of account during account registration and drives the
 * next steps of that flow. Both fields are read-only: tapping one asks AuthController to open a
 * selector, and the choice comes back as a CreateAccountTransferObject event whose fromWhereScreen
 * says which field it fills. The next arrow validates both fields, then looks up referral data to
 * choose between a friend-for-cashback chooser and the terms screen. A later TNCAccepted event
 * locks the inputs and sends the registration INQUIRY request, whose reply routes to a PIN screen
 * or, on failure, unlocks the inputs and goes back.
 */
package com.eltadex.bbcustomerapp.ui.fragments.authentication

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.custom.MaterialEditText
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.FriendsForCashBackModel
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.FirebaseEventModel
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.GenericDataHolder
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.model.bean.transfer_bean.CreateAccountTransferObject
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.Validator

import java.util.regex.Pattern

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CreateAccountPurpose : BaseFragment() {
    /**
     * Set only by a "searchBeneficialOwner" event; its dataValueInt is sent as beneficiaryOwner,
     * so the registration request must not run before a selection arrives, or reading this
     * lateinit property throws.
     */
    private lateinit var beneficiaryOwnerHolder: GenericDataHolder

    /**
     * True from an accepted TNCAccepted event until a failed registration reply resets it.
     */
    private var isTNCAccepted = false

    /**
     * Set only by a "searchPurposeOfAccount" event and sent as puposeOfAccount; the same lateinit
     * rule as the beneficiary owner holder applies.
     */
    private lateinit var purposeOfAccountHolder: GenericDataHolder

    /**
     * Copied from the TNCAccepted event and sent as FATCACheck; stays empty until that event
     * arrives.
     */
    private var FATCA_status = ""

    /**
     * Holds the event's refreerCode when it is non-empty; the registration request reads
     * refreerCode from the stored transfer object instead.
     */
    var referralVouchers = ""

    companion object {

        /**
         * Stores the action and transfer object directly on the new instance's fields rather than
         * in an arguments Bundle.
         */
        fun newInstance(
            action: String,
            createAccountTransferObject: CreateAccountTransferObject
        ): CreateAccountPurpose {
            val args = CreateAccountPurpose()
            args.action = action
            args.createAccountTransferObject = createAccountTransferObject
            return args
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fr_create_account_pupose, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    private var action = ""
    /**
     * Read by every selector and by both requests; newInstance replaces this default with the
     * caller's object.
     */
    private var createAccountTransferObject = CreateAccountTransferObject()

    /**
     * Turns off focus but keeps clicks on both inner edit texts, so a tap opens a selector instead
     * of the keyboard and text can only arrive through the EventBus handler.
     */
    override fun initView() {
        requireView().findViewById<MaterialEditText>(R.id.purposeOfAccount).editText.isFocusable =
            false
        requireView().findViewById<MaterialEditText>(R.id.purposeOfAccount).editText.isClickable =
            true

        requireView().findViewById<MaterialEditText>(R.id.beneficiaryOwner).editText.isFocusable =
            false
        requireView().findViewById<MaterialEditText>(R.id.beneficiaryOwner).editText.isClickable =
            true

    }


    /**
     * For each input, the arrow icon and the field itself open the same selector, both passing the
     * stored transfer object so the chosen value returns in an event.
     */
    override fun initListeners() {
        requireView().findViewById<View>(R.id.nextButtonLayoutAccountPurpose)
            .findViewById<ImageView>(R.id.next).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The referral lookup runs only when both fields are filled; otherwise
                    // isPreRequisite has already flagged the empty ones.
                    if (isPreRequisite()) {
                        getReferralDetail()
                    }

                }
            })

        requireView().findViewById<ImageView>(R.id.accountPurposeBack)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    AuthController.get().back()
                }
            })


        requireView().findViewById<ImageView>(R.id.purposeOfAccountIvDown)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    AuthController.get()
                        .showAccountPurposeSelector(createAccountTransferObject)
                }
            })


        requireView().findViewById<MaterialEditText>(R.id.purposeOfAccount).editText.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    AuthController.get()
                        .showAccountPurposeSelector(createAccountTransferObject)
                }
            })

        requireView().findViewById<ImageView>(R.id.beneficiaryOwnerIvDown)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    AuthController.get()
                        .showBeneficiaryOwnerSelector(createAccountTransferObject)
                }
            })

        requireView().findViewById<MaterialEditText>(R.id.beneficiaryOwner).editText.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    AuthController.get()
                        .showBeneficiaryOwnerSelector(createAccountTransferObject)
                }
            })
    }

    /**
     * Checks both fields rather than stopping at the first, so both errors can show at once; for
     * example, with only the purpose filled, the result is false and only the beneficiary owner
     * field gets an error. Any exception while reading the views gives a toast and false.
     */
    private fun isPreRequisite(): Boolean {
        var isValidated = false
        try {

            isValidated = true


            if (Validator.isNullOrEmpty(requireView().findViewById<MaterialEditText>(R.id.beneficiaryOwner).text.toString())) {
                isValidated = false
                requireView().findViewById<MaterialEditText>(R.id.beneficiaryOwner).setError(
                    getString(
                        R.string.error_beneficiary_owner
                    )
                )
            }

            if (Validator.isNullOrEmpty(requireView().findViewById<MaterialEditText>(R.id.purposeOfAccount).text.toString())) {
                isValidated = false
                requireView().findViewById<MaterialEditText>(R.id.purposeOfAccount).setError(
                    getString(
                        R.string.error_purpose_of_acount
                    )
                )
            }
        } catch (exception: Exception) {
            Applog.toastDialog("Please enter valid data")
            isValidated = false
        }

        return isValidated
    }

    /**
     * Validates the fatherName field on each edit: text over 50 characters after trimming gets a
     * length error, and text failing the pattern gets a pattern error. Both checks run
     * independently, so both may call setError.
     */
    private val fatherNameTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (requireView().findViewById<MaterialEditText>(R.id.fatherName).text
                    .trim().length > 50
            ) {
                requireView().findViewById<MaterialEditText>(R.id.fatherName).setError(
                    getString(
                        R.string.father_name_limit_error
                    )
                )
            }
            // Accepts only letters and spaces with no character repeated more than twice in a row:
            // "Ahmed Ali" and "Anna" match, while "Maaa" fails on its run of three. An empty
            // string fails because the group must match at least once.
            val pattern: Pattern =
                Pattern.compile("^(?=.{0,}$)(([a-zA-Z ])\\2?(?!\\2))+$")
            if (!pattern.matcher(
                    requireView().findViewById<MaterialEditText>(R.id.fatherName).text
                        .trim()
                ).find()
            ) {
                requireView().findViewById<MaterialEditText>(R.id.fatherName).setError(
                    getString(
                        R.string.error_father_name_regix
                    )
                )
            }
        }

        override fun afterTextChanged(s: Editable?) {}
    }

/**
 * Sends a DATA_REQUEST for the stored mobile number to decide the next screen; the progress dialog
 * stays up until either callback dismisses it.
 */
private fun getReferralDetail() {
        showProgressDialog()

        val params: Request = BodyParams.DataRequestParam(
            "ACCOUNT_REGISTRATION",
            "DATA_REQUEST",
            createAccountTransferObject.mobileNumber
        )
        AuthController.get().callAccountCreate(params, object : ServiceListner {
            override fun success(obj: Response?) {
                dismissProgressDialog()
                // The chooser needs more than one entry: with exactly one entry, or none, the flow
                // goes to the terms screen as if there were no referral data. The non-null
                // assertions mean a success reply without a body or data1 throws here.
                if (obj!!.body!!.data1!!.isNotEmpty() &&
                    obj!!.body!!.data1!!.size > 1
                ) {
                    val refernceList: ArrayList<FriendsForCashBackModel> =
                        arrayListOf<FriendsForCashBackModel>()
                    // Each entry's key, values and four attributes are copied field for field into
                    // a FriendsForCashBackModel, keeping the reply's order.
                    obj.body!!.data1!!.forEach {
                        val dattt = FriendsForCashBackModel(
                            it.dataKey,
                            it.dataValueInt,
                            it.dataValueString,
                            it.attr1,
                            it.attr2,
                            it.attr3,
                            it.attr4
                        )

                        refernceList.add(dattt)

                    }

                    // The transaction's attr1 is passed to the chooser only when it is present and
                    // non-empty; otherwise the one-argument overload is used.
                    if (obj.body!!.transaction!!.attr1.isNullOrEmpty()) {
                        AuthController.get().showChooseFriendForCashback(refernceList)
                    } else {
                        AuthController.get()
                            .showChooseFriendForCashback(refernceList, obj.body!!.transaction!!.attr1!!)

                    }

                } else {
                    AuthController.get()
                        .showCreateAccountTNC(RegistrationDetail::class.java.name)
                }


            }

            // A failed lookup does not stop registration: it leads to the same terms screen as a
            // reply with too few entries.
            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                AuthController.get()
                    .showCreateAccountTNC(RegistrationDetail::class.java.name)

            }
        })

    }

    /**
     * Sends the registration request with the data gathered on earlier screens plus this screen's
     * two selections and the FATCA status; the only caller passes "INQUIRY". placeOfBirth must be
     * non-null and both selection holders must be set, or this throws before any request goes out.
     */
    private fun registrationDetailCall(subAction: String) {
        showProgressDialog()
        // cityID is the place-of-birth holder's integer value as trimmed text, so 42 becomes "42";
        // fathersName is always sent empty.
        val params = BodyParams.createAccountParam(
            "ACCOUNT_REGISTRATION",
            subAction,
            mobileNumber = createAccountTransferObject.mobileNumber,
            cnic = createAccountTransferObject.CNICNumber,
            accountStatus = createAccountTransferObject.accountStatus,
            CNICIssuingDate = createAccountTransferObject.CNICIssuingDate,
            placeOfBirth = createAccountTransferObject.birthPlace,
            cityID = createAccountTransferObject.placeOfBirth!!.dataValueInt.toString()
                .trim(),
            motherName = createAccountTransferObject.motherName,
            referralCode = createAccountTransferObject.refreerCode.trim(),
            isAttr10value = createAccountTransferObject.PEPSelected,
            FATCACheck = FATCA_status,
            beneficiaryOwner = beneficiaryOwnerHolder.dataValueInt,
            puposeOfAccount = purposeOfAccountHolder.dataValueInt,
            fathersName = ""
        )

        AuthController.Companion.get().callAccountCreate(params, object : ServiceListner {
            override fun success(obj: Response?) {
                dismissProgressDialog()
                // Only an attr1 of exactly "OLD_PIN_REQUIRED" in a present transaction routes to
                // the migration PIN screen; a missing transaction or any other value leads to
                // normal PIN creation.
                if ((obj!!.body!!.transaction != null) && (obj!!.body!!.transaction!!.attr1 == "OLD_PIN_REQUIRED")) {
                    AuthController.Companion.get()
                        .showSetPinForMigration(createAccountTransferObject)
                } else {
                    AuthController.Companion.get().showCreatePin(createAccountTransferObject)
                }


                // The analytics event is sent after navigation has started, and any exception is
                // swallowed, so reporting cannot change where the user goes. It records the place
                // of birth and mother's name with success "True".
                try {
                    var firebaseEventModel = FirebaseEventModel()
                    firebaseEventModel.action_name = "Onboarding_KYC_view"
                    firebaseEventModel.login_id = createAccountTransferObject.mobileNumber
                    firebaseEventModel.success = "True"
                    var dataList: MutableList<GenericDataHolder> =
                        mutableListOf<GenericDataHolder>()
                    var dataModel = GenericDataHolder(
                        "Place_of_birth",
                        createAccountTransferObject.birthPlace
                    )
                    dataList.add(dataModel)
                    var dataModelMother = GenericDataHolder(
                        "Mothers_First_Name",
                        createAccountTransferObject.motherName
                    )
                    dataList.add(dataModelMother)

                    firebaseEventModel.genericDataHolder = ArrayList(dataList)

                    firebaseEventModel.facebookEventCall = true
                    calFirebaseService(firebaseEventModel)
                } catch (e: Exception) {

                }

            }

            // Sends the same analytics event with success "False", then reports the error and
            // undoes the lock that an accepted TNCAccepted event applied.
            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                try {
                    //firebase call
                    var firebaseEventModel = FirebaseEventModel()
                    firebaseEventModel.action_name = "Onboarding_KYC_view"
                    firebaseEventModel.login_id = createAccountTransferObject.mobileNumber
                    firebaseEventModel.success = "False"
                    var dataList: MutableList<GenericDataHolder> =
                        mutableListOf<GenericDataHolder>()
                    var dataModel = GenericDataHolder(
                        "Place_of_birth",
                        createAccountTransferObject.birthPlace
                    )
                    dataList.add(dataModel)
                    var dataModelMother = GenericDataHolder(
                        "Mother's_First_Name",
                        createAccountTransferObject.motherName
                    )
                    dataList.add(dataModelMother)

                    firebaseEventModel.genericDataHolder = ArrayList(dataList)

                    firebaseEventModel.facebookEventCall = true
                    calFirebaseService(firebaseEventModel)
                } catch (e: Exception) {

                }
                // Code "9000" shows a one-option dialog whose callback clears the back stack and
                // returns to the authentication start; there is no else, so the general toast
                // below still follows.
                if (obj?.Code == "9000") {
                    Applog.toastDialogWithOneOption(
                        obj?.ResponseMessage!!,
                        object : Callback<String> {
                            override fun invoke(pin: String) {
                                AuthController.Companion.get().backAll()
                                AuthController.Companion.get().showAuth()

                            }
                        })
                }
                // Shown for every failure; a null header throws here.
                Applog.toastDialog(obj!!.ResponseMessage)
                // Resetting the flag and re-enabling both fields and the next arrow lets the user
                // change selections and try again after going back.
                isTNCAccepted = false

                requireView().findViewById<MaterialEditText>(R.id.purposeOfAccount).isEnabled =
                    true

                requireView().findViewById<MaterialEditText>(R.id.beneficiaryOwner).isEnabled =
                    true

                requireView().findViewById<View>(R.id.nextButtonLayoutAccountPurpose)
                    .findViewById<ImageView>(R.id.next).isClickable = true
                AuthController.get().back()
            }
        })
    }

    /**
     * Registered only between onStart and onStop, so events posted while the fragment is stopped
     * are not delivered to its handler.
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
     * The parameter shadows the field of the same name, so every createAccountTransferObject in
     * this method is the event's object, while registrationDetailCall reads the field's object. A
     * fromWhereScreen value outside the three cases is ignored.
     */
    @Subscribe
    fun onGetDataFromEventBus(createAccountTransferObject: CreateAccountTransferObject) {
        getUtil().closeKeyboard(requireActivity())
        when (createAccountTransferObject.fromWhereScreen) {

            "searchBeneficialOwner" -> {
                // Stores the holder for the request and shows its dataValueString in the field;
                // both are asserted non-null, so an event without a beneficial owner throws.
                beneficiaryOwnerHolder = createAccountTransferObject.beneficialOwner!!
                requireView().findViewById<MaterialEditText>(R.id.beneficiaryOwner).editText.setText(
                    createAccountTransferObject.beneficialOwner!!.dataValueString!!
                )
            }
            "searchPurposeOfAccount" -> {
                purposeOfAccountHolder = createAccountTransferObject.purposeOfAcount!!
                requireView().findViewById<MaterialEditText>(R.id.purposeOfAccount).editText.setText(
                    createAccountTransferObject.purposeOfAcount!!.dataValueString!!
                )
            }
            "TNCAccepted" -> {
                // On acceptance, both fields and the next arrow are disabled before the request,
                // so the selections cannot change and the arrow cannot be used while the request
                // runs.
                isTNCAccepted = createAccountTransferObject.TNCAccept
                if (isTNCAccepted) {

                    requireView().findViewById<MaterialEditText>(R.id.purposeOfAccount).isEnabled =
                        false

                    requireView().findViewById<MaterialEditText>(R.id.beneficiaryOwner).isEnabled =
                        false

                    requireView().findViewById<View>(R.id.nextButtonLayoutAccountPurpose)
                        .findViewById<ImageView>(R.id.next).isClickable = false
                    // referralVouchers keeps its previous value when the event's code is empty.
                    if (createAccountTransferObject.refreerCode.length > 0) {
                        referralVouchers = createAccountTransferObject.refreerCode
                    }
                    FATCA_status = createAccountTransferObject.FATCA_STATUS
                    registrationDetailCall("INQUIRY")

                } else {

                    // A declined terms event only unlocks the inputs; nothing is sent.
                    requireView().findViewById<MaterialEditText>(R.id.purposeOfAccount).isEnabled =
                        true

                    requireView().findViewById<MaterialEditText>(R.id.beneficiaryOwner).isEnabled =
                        true

                    requireView().findViewById<View>(R.id.nextButtonLayoutAccountPurpose)
                        .findViewById<ImageView>(R.id.next).isClickable = true
                }
            }
        }
    }
}
