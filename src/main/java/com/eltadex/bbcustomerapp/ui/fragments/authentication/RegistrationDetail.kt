/*
 * Collects the registration KYC details (CNIC number, CNIC issue date, place of birth, city of
 * residency, mother's first name and a PEP flag) and carries them forward in a
 * CreateAccountTransferObject. The caller hands that object in through instance(). On Next the
 * field values are copied into it and checked by isPreRequisite. Only if the checks pass does
 * buildTransportObject fill the remaining fields and AuthController open the account-purpose
 * screen. City choices arrive as EventBus events while the fragment is started, and the
 * server-side city is kept in genericDataHolder so its numeric value can be sent later.
 * registrationDetailCall sends an ACCOUNT_REGISTRATION request and, depending on the reply, routes
 * to either the create-PIN or the migration-PIN screen.
 */
package com.eltadex.bbcustomerapp.ui.fragments.authentication

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.FirebaseEventModel
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.GenericDataHolder
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.model.bean.transfer_bean.CreateAccountTransferObject
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.activities.ScanCNICActivity
import com.eltadex.bbcustomerapp.ui.extensions.gone
import com.eltadex.bbcustomerapp.ui.extensions.setSafeOnClickListener
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.HmsGmsUtil
import com.eltadex.bbcustomerapp.util.Validator
import kotlinx.android.synthetic.main.fr_registration_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Registration KYC screen; navigation and lookups all go through the AuthController singleton.
 */
class RegistrationDetail : BaseFragment() {

    /**
     * City picked from the server search, set only by the "searchCityFromServer" event;
     * buildTransportObject and registrationDetailCall read it with !!, so that city must be chosen
     * before either runs.
     */
    var genericDataHolder: GenericDataHolder? = null
    /**
     * PEP tick state toggled by LLPEP; copied into the transfer object and into the registration
     * request.
     */
    var PEPSelected = false
    var bottomSheetFragment: RegistrationDetailChoiceBottomSheet? = null
    /**
     * Reset to false when the registration call fails.
     */
    var isTNCAccested = false


    /**
     * Behaviour of the issuance-date info panel; created in initView, expanded by the info icon
     * and collapsed by the okay button.
     */
    private var issuanceDateInfoBottomsheet: BottomSheetBehavior<ConstraintLayout>? = null


    /**
     * Same instance the caller passed to instance(), so fields written here are seen by anyone
     * else holding it; it is also forwarded to the next screens.
     */
    var createAccountTransferObject = CreateAccountTransferObject()
    /**
     * Starts empty and is copied unchanged into refreerCode and the request.
     */
    var referralVouchers: String = ""
    /**
     * Starts empty and is copied unchanged into FATCA_STATUS and the request.
     */
    var FATCA_status: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fr_registration_detail, container, false)
    }


    companion object {
        /**
         * Stores the caller's object by reference rather than through arguments, so it is not
         * restored if the system recreates the fragment.
         */
        fun instance(createAccountTransferObject: CreateAccountTransferObject): RegistrationDetail {
            val fragment = RegistrationDetail()
            fragment.createAccountTransferObject = createAccountTransferObject
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupComponents()


        activateHideKeyboardUponTouchingScreen(view)

    }


    override fun initView() {

        // Applies the CNICformat and dateformat masks to what the user types, so the issue date
        // reaches validation as a 10-character dd/MM/yyyy string.
        cnicNumber.setMobileCNICMaterialWatcher(CNICformat)
        dateOfIssue.setMobileCNICMaterialWatcher(dateformat)

        // Place of birth and city of residency cannot be typed into; tapping them opens a search
        // instead, and the chosen value comes back through onGetDataFromEventBus.
        placeOfBirth.editText.isFocusable = false
        placeOfBirth.editText.isClickable = true

        cityOfResidency.editText.isFocusable = false
        cityOfResidency.editText.isClickable = true


        /**
         * Case: HMS available but not GMS (Huawei), the vision API option is hidden
         */
        if(HmsGmsUtil.isHmsAvailable(AppClass.ctx) && !HmsGmsUtil.isGmsAvailable(AppClass.ctx)){
            visionAPIFL.gone()
        }else{
            // Outside the HMS-only case, a stored preference decides whether the scan-choice sheet
            // is shown.
            enableDisableVissionAPI()
        }


        // BottomSheetBehavior.from throws if dateOfIssuanceInfoBottomsheet is not a
        // CoordinatorLayout child with a bottom-sheet behaviour, so the layout must provide one.
        issuanceDateInfoBottomsheet = BottomSheetBehavior.from(dateOfIssuanceInfoBottomsheet)

    }


    override fun initListeners() {

        backFromRegistrationDetail.setOnClickListener {
            AuthController.get().back()
        }

        scanCNIC.setOnClickListener {
            openScanCNICActivityForResults()
        }


        // The server search fills city of residency and sets genericDataHolder, while the local
        // search (ivDown and placeOfBirth) fills place of birth only.
        cityOfResidencyIvDown.setOnClickListener {
            AuthController.get().showSearchCityFromServer()

        }

        ivDown.setOnClickListener {
            AuthController.get().showSearchCity()
        }

        cityOfResidency.editText.setOnClickListener {
            AuthController.get().showSearchCityFromServer()

        }

        placeOfBirth.editText.setOnClickListener {

            AuthController.get().showSearchCity()

        }

        ivDateOfIssueInfo.setOnClickListener {
            issuanceDateInfoBottomsheet?.state = BottomSheetBehavior.STATE_EXPANDED
        }

        bOkay.setOnClickListener {
            issuanceDateInfoBottomsheet?.state = BottomSheetBehavior.STATE_COLLAPSED
        }


        // When unticked, the description dialog decides the state, and any answer other than "yes"
        // or "no" leaves it unchanged; when already ticked, a tap unticks immediately without the
        // dialog.
        LLPEP.setOnClickListener {
            if (!PEPSelected) {
                AuthController.get().showPepDescription(object : Callback<String> {
                    override operator fun invoke(obj: String) {
                        when (obj) {
                            "yes" -> {
                                PEPTick.setImageDrawable(context?.getDrawable(R.mipmap.check_box_green))
                                PEPSelected = true
                            }

                            "no" -> {
                                PEPTick.setImageDrawable(context?.getDrawable(R.drawable.custom_checkbox))
                                PEPSelected = false
                            }
                        }
                    }
                })
            } else {
                PEPTick.setImageDrawable(context?.getDrawable(R.drawable.custom_checkbox))
                PEPSelected = false
            }
        }

        // Fields are copied into the object before validation because isPreRequisite reads
        // CNICNumber from the object, not from the field; "12345-1234567-1" is stored as
        // "1234512345671".
        nextButtonLayoutRegistrationDetail.findViewById<ImageView>(R.id.next).setSafeOnClickListener {
            createAccountTransferObject?.CNICIssuingDate = dateOfIssue.text.trim()
            createAccountTransferObject?.CNICNumber = cnicNumber.text.replace("-", "").trim()
            createAccountTransferObject?.cityOfResidency = cityOfResidency.text.trim()
            // The placeOfBirth property receives the server city holder, while the typed
            // place-of-birth text goes to birthPlace.
            createAccountTransferObject?.placeOfBirth = genericDataHolder
            createAccountTransferObject?.motherName = motherFirstName.text.trim()
            createAccountTransferObject?.birthPlace = placeOfBirth.text.trim()

            // buildTransportObject runs only after every check passes, because it dereferences
            // genericDataHolder.
            if (isPreRequisite()) {
                buildTransportObject()
                AuthController.get().showCreateAccountPurpose(
                    RegistrationDetail::class.java.name,
                    createAccountTransferObject
                )
                // Analytics errors are swallowed, and navigation has already happened, so the flow
                // continues either way.
                try {
                    val firebaseEventModel = FirebaseEventModel()
                    firebaseEventModel.action_name = "Onboarding_KYC_next_click"
                    firebaseEventModel.login_id =
                        createAccountTransferObject.mobileNumber
                    firebaseEventModel.success = "True"
                    calFirebaseService(firebaseEventModel)
                } catch (e: Exception) {
                }
            }



        }


    }

    fun openScanCNICActivityForResults() {
        val registerScreen = Intent(activity, ScanCNICActivity::class.java)
        // Request code 890 is matched in onActivityResult.
        startActivityForResult(registerScreen, 890)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled results and other request codes are ignored; an OK result with no intent
        // throws at data!!.
        if (requestCode == 890 && resultCode == Activity.RESULT_OK) {

            // Only non-empty extras overwrite a field, so a partial scan keeps whatever the user
            // had typed; the "ExpiryDate" extra is written into the issue-date field.
            if (data!!.getStringExtra("CNIC")?.isNotEmpty() == true)
                cnicNumber.editText.setText(data.getStringExtra("CNIC"))

            if (!data.getStringExtra("ExpiryDate").isNullOrEmpty())
                dateOfIssue.editText.setText(data.getStringExtra("ExpiryDate"))

            Applog.d(
                "date",
                data?.getStringExtra("CNIC") + "" + data.getStringExtra("ExpiryDate")
            )

        }

    }


    private fun buildTransportObject() {
        var mobileNumber = createAccountTransferObject.mobileNumber
        createAccountTransferObject?.CNICNumber =
            createAccountTransferObject.CNICNumber.replace("-", "").trim()
        // Status "50" is fixed here and is also passed literally in registrationDetailCall.
        createAccountTransferObject?.accountStatus = "50"
        createAccountTransferObject?.CNICIssuingDate = dateOfIssue.text.trim()
        createAccountTransferObject?.placeOfBirth = genericDataHolder
        createAccountTransferObject?.birthPlace = placeOfBirth.text.trim()
        // Replaces the city display text set in the Next handler with the holder's dataValueInt as
        // a string, which is the form sent to the server.
        createAccountTransferObject?.cityOfResidency =
            genericDataHolder!!.dataValueInt.toString()
        createAccountTransferObject?.motherName = motherFirstName.text.trim()
        createAccountTransferObject?.refreerCode = referralVouchers
        createAccountTransferObject?.PEPSelected = PEPSelected
        createAccountTransferObject?.FATCA_STATUS = FATCA_status
    }

    /**
     * Uses EventBus's default posting thread mode, so the handler runs on the poster's thread;
     * because it touches views, events must be posted on the main thread.
     */
    @Subscribe
    fun onGetDataFromEventBus(obj: CreateAccountTransferObject) {
        util.closeKeyboard(requireActivity())
        // The keyboard closes for every event, but only the two known fromWhereScreen values
        // change any field.
        when (obj.fromWhereScreen) {
            // Case for Place of Birth
            "searchCity" -> {
                // For the local search, the chosen city name travels in the event's
                // cityOfResidency field.
                placeOfBirth.editText.setText(obj.cityOfResidency)

                dateOfIssue.editText.requestFocus()
            }

            // Case for City of Residency
            "searchCityFromServer" -> {
                // For the server search, the event's placeOfBirth carries the GenericDataHolder,
                // and the field shows its toString text.
                genericDataHolder = obj.placeOfBirth
                cityOfResidency.editText.setText("${obj.placeOfBirth}")
                dateOfIssue.editText.requestFocus()

            }

        }
    }


    override fun onStart() {
        // Registered only while started, so city events posted while stopped are not delivered;
        // registering twice without unregistering makes EventBus throw.
        EventBus.getDefault().register(this)
        super.onStart()
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }


    /**
     * The mobile-number checks toast and return false at once, but the later checks only mark
     * isvalid, so all field errors appear together; any exception shows a generic toast and yields
     * false.
     */
    private fun isPreRequisite(): Boolean {
        return try {

            var isvalid = true
            if (Validator.isNullOrEmpty(createAccountTransferObject.mobileNumber)) {
                Applog.toastDialog(getString(R.string.error_mobile_number_required))
                return false
            } else if (!Validator.ValidateMobileStartWith(
                    createAccountTransferObject.mobileNumber
                )
            ) {
                Applog.toastDialog(getString(R.string.error_mobile_start_with))
                return false
            } else if (!Validator.ValidateCNIC(
                    createAccountTransferObject.CNICNumber.replace(
                        "-",
                        ""
                    ).trim()
                )
            ) {
                isvalid = false
                cnicNumber.setError(getString(R.string.error_cnic))
            }
            if (Validator.isNullOrEmpty(dateOfIssue.text)) {
                isvalid = false
                dateOfIssue.setError(getString(R.string.cnic_required_issuing_date))
            }


            //condition to check the valid future date conditions
            if (dateOfIssue.text.isNotEmpty() && dateOfIssue.text.length == 10) {
                try {
                    val sdf = SimpleDateFormat("dd/MM/yyyy")
                    val strDate = sdf.parse(dateOfIssue.text)
                    if (!Date().after(strDate)) {

                        isvalid = false
                        dateOfIssue.setError(getString(R.string.invalid_date_cid_future))

                    }
                } catch (e: Exception) {
                    isvalid = false
                    dateOfIssue.setError(getString(R.string.invalid_date_cid))

                }

            }
            // Validator.isDateValid runs independently of the parse above, so one date can collect
            // several errors, with the last setError call showing.
            if (dateOfIssue.text.isNotEmpty() && dateOfIssue.text.length == 10 && !Validator.isDateValid(
                    dateOfIssue.text, "dd/MM/yyyy"
                )
            ) {
                isvalid = false
                dateOfIssue.setError(getString(R.string.invalid_date_cid))

            }

            // Catches partial input; "1/8/2020" has 8 characters and gets the invalid-date error
            // without being parsed.
            if (dateOfIssue.text.length < 10) {
                isvalid = false
                dateOfIssue.setError(getString(R.string.invalid_date_cid))

            }
            if (Validator.isNullOrEmpty(cityOfResidency.text)) {
                isvalid = false
                cityOfResidency.setError(getString(R.string.error_select_city))
            }
            if (Validator.isNullOrEmpty(placeOfBirth.text)) {
                isvalid = false
                placeOfBirth.setError(getString(R.string.place_of_birth_required))
            }

            if (Validator.isNullOrEmpty(motherFirstName.text)) {
                isvalid = false
                motherFirstName.setError(getString(R.string.mother_name_required))
            }
            return isvalid
        } catch (e: Exception) {

            Applog.toastDialog("Please enter valid information")
            false

        }
    }

    /**
     * Builds the ACCOUNT_REGISTRATION request from the current field text and genericDataHolder,
     * so those must already be filled; the progress dialog stays up until either callback
     * dismisses it.
     */
    private fun registrationDetailCall(subAction: String) {
        showProgressDialog()
        val request: Request =
            BodyParams.createAccountParam(
                "ACCOUNT_REGISTRATION",
                subAction,
                createAccountTransferObject.mobileNumber,
                createAccountTransferObject.CNICNumber.replace("-", "").trim(),
                "50", dateOfIssue.text.trim(),
                placeOfBirth.text.trim(),
                genericDataHolder!!.dataValueInt.toString(),
                motherFirstName.text.trim(),
                referralVouchers, PEPSelected, FATCA_status
            )
        AuthController.get()
            .callAccountCreate(request, object : ServiceListner {
                override fun success(obj: Response?) {
                    dismissProgressDialog()


                    // A transaction whose attr1 is "OLD_PIN_REQUIRED" leads to the migration PIN
                    // screen; any other success leads to creating a new PIN.
                    if (obj!!.body!!.transaction != null && obj.body!!.transaction!!.attr1 == "OLD_PIN_REQUIRED") {
                        AuthController.get()
                            .showSetPinForMigration(createAccountTransferObject)
                    } else {
                        AuthController.get().showCreatePin(createAccountTransferObject)
                    }

                    // Logs the KYC view event with place of birth and mother's first name, flagged
                    // for the extra Facebook event call, and swallows any error.
                    try {
                        val firebaseEventModel = FirebaseEventModel()
                        firebaseEventModel.action_name = "Onboarding_KYC_view"
                        firebaseEventModel.login_id =
                            createAccountTransferObject.mobileNumber
                        firebaseEventModel.success = "True"
                        val genericDataHolder: java.util.ArrayList<GenericDataHolder> = java.util.ArrayList()
                        genericDataHolder.add(
                            GenericDataHolder(
                                "Place_of_birth",
                                placeOfBirth.text
                            )
                        )
                        genericDataHolder.add(
                            GenericDataHolder(
                                "Mothers_First_Name",
                                motherFirstName.text
                            )
                        )
                        firebaseEventModel.genericDataHolder = genericDataHolder
                        firebaseEventModel.facebookEventCall = true
                        calFirebaseService(firebaseEventModel)
                    } catch (e: Exception) {
                    }


                }
                override fun fail(obj: ResponseHeader?) {
                    dismissProgressDialog()
                    try {
                        val firebaseEventModel = FirebaseEventModel()
                        firebaseEventModel.action_name = "Onboarding_KYC_view"
                        firebaseEventModel.login_id =
                            createAccountTransferObject.mobileNumber
                        firebaseEventModel.success = "False"
                        val genericDataHolder: java.util.ArrayList<GenericDataHolder> = java.util.ArrayList()
                        genericDataHolder.add(
                            GenericDataHolder(
                                "Place_of_birth",
                                placeOfBirth.text
                            )
                        )
                        genericDataHolder.add(
                            GenericDataHolder(
                                "Mother's_First_Name",
                                motherFirstName.text
                            )
                        )
                        firebaseEventModel.genericDataHolder = genericDataHolder
                        firebaseEventModel.facebookEventCall = true
                        calFirebaseService(firebaseEventModel)
                    } catch (e: Exception) {
                    }

                    // For code "9000", a one-button dialog sends the user back to the auth screen;
                    // the if has no else, so the toast below also appears.
                    if (obj?.Code.equals("9000"))

                        Applog.toastDialogWithOneOption(
                            obj?.ResponseMessage!!,
                            object : Callback<String> {
                                override operator fun invoke(obj: String) {
                                    AuthController.get().backAll()
                                    AuthController.get().showAuth()
                                }
                            })


                    Applog.toastDialog(obj!!.ResponseMessage)
                    // Re-enables the input fields and the Next button so the user can correct the
                    // details and submit again.
                    isTNCAccested = false
                    cnicNumber.isEnabled = true
                    dateOfIssue.isEnabled = true
                    cityOfResidency.isEnabled = true
                    placeOfBirth.isEnabled = true
                    motherFirstName.isEnabled = true

                    nextButtonLayoutRegistrationDetail.findViewById<ImageView>(R.id.next).isClickable = true


                }
            })
    }

    private fun enableDisableVissionAPI() {
        // A missing preference counts as enabled, so the choice sheet appears by default.
        val isVisionAPIEnabled = AppClass.appComponent.sharePrefMgr.getBoolean(
            "IS_VISION_ENABLED", true
        )

        if (isVisionAPIEnabled) {
            // The sheet is created with this fragment and the shared transfer object and is shown
            // as soon as initView runs.
            bottomSheetFragment = RegistrationDetailChoiceBottomSheet.instance(
                createAccountTransferObject,
                this@RegistrationDetail
            )
            bottomSheetFragment!!.show(childFragmentManager, bottomSheetFragment!!.tag)
        } else {
            visionAPIFL.visibility = View.GONE
        }
    }
}
