/*
 * Bottom sheet that offers two ways to give identity card details during onboarding. Scanning
 * hands off to the owning RegistrationDetail fragment, and manual entry just closes the sheet.
 * Showing the sheet, and each of the two choices, posts a FirebaseEventModel on the default
 * EventBus. Each event takes its starting login id from createAccountTransferObject's mobile
 * number, so instance() should set that object before the sheet is shown. calFirebaseService fills
 * in a login id when that number is null or empty.
 */
package com.eltadex.bbcustomerapp.ui.fragments.authentication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.databinding.FrRegistrationChoiceBottomSheetBinding
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.FirebaseEventModel
import com.eltadex.bbcustomerapp.model.bean.transfer_bean.CreateAccountTransferObject
import org.greenrobot.eventbus.EventBus

/**
 * The parent fragment is held directly so that onScanClicked can call into it.
 */
class RegistrationDetailChoiceBottomSheet(private val fragment: RegistrationDetail) : BottomSheetDialogFragment() {

    /**
     * Assigned only inside the show listener, so it is null until the dialog is shown; nothing in
     * this class reads it.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>? = null
    /**
     * Default-constructed until instance() replaces it; its mobileNumber is the starting login id
     * of each event posted here.
     */
    var createAccountTransferObject: CreateAccountTransferObject = CreateAccountTransferObject()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the custom theme is in place before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val binding = FrRegistrationChoiceBottomSheetBinding.inflate(inflater, container, false)
        // Exposes this sheet to the layout's binding expressions so they can refer to its methods.
        binding.bottomSheetFragment = this
        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dialog = dialog
        // The design_bottom_sheet container exists only once the dialog is showing, so the
        // behavior is looked up here. The !! throws if that view is missing.
        dialog?.setOnShowListener { dialog ->
            val d = dialog as BottomSheetDialog
            val bottomSheet = d
                    .findViewById<FrameLayout>(R.id.design_bottom_sheet)
            bottomSheetBehavior = BottomSheetBehavior.from<FrameLayout>(bottomSheet!!)
        }


        // Posts a view event each time the sheet's view is created.
        val firebaseEventModel = FirebaseEventModel()
        firebaseEventModel.action_name = "Onboarding_Scan_CNIC_view"
        firebaseEventModel.login_id = createAccountTransferObject.mobileNumber
        firebaseEventModel.success = "True"
        calFirebaseService(firebaseEventModel)
    }

    fun onScanClicked() {
        // The parent starts the scan before the sheet dismisses; the click event is posted after
        // the dismiss.
        fragment.openScanCNICActivityForResults()
        dismiss()
        val firebaseEventModel = FirebaseEventModel()
        firebaseEventModel.action_name = "Onboarding_Camera_CNIC_click"
        firebaseEventModel.login_id = createAccountTransferObject.mobileNumber
        firebaseEventModel.success = "True"
        calFirebaseService(firebaseEventModel)
    }

    /**
     * Only logs the choice and closes the sheet; no call is made to the parent fragment.
     */
    fun onEnterManuallyClicked() {
        val firebaseEventModel = FirebaseEventModel()
        firebaseEventModel.action_name = "Onboarding_Enter_Manually_click"
        firebaseEventModel.login_id = createAccountTransferObject.mobileNumber
        firebaseEventModel.success = "True"
        calFirebaseService(firebaseEventModel)
        dismiss()
    }

    /**
     * A login id that is already set is posted unchanged. For example, a null mobileNumber
     * combined with an empty session LOGIN_ID is posted as "GUEST".
     */
    fun calFirebaseService(firebaseEventModel: FirebaseEventModel) {

        // Without a login id, fall back to the session's login id, or "GUEST" if there is none
        if (firebaseEventModel.login_id.isNullOrEmpty()) {
            if (AppClass.appComponent.sessionData.LOGIN_ID.isEmpty()) {
                firebaseEventModel.login_id = "GUEST"
            } else {
                firebaseEventModel.login_id = AppClass.appComponent.sessionData.LOGIN_ID
            }
        }

        EventBus.getDefault().post(firebaseEventModel)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Builds the sheet for its parent fragment and swaps in the caller's transfer object
         * before the sheet is shown.
         */
        fun instance(createAccountTransferObject: CreateAccountTransferObject, fragment: RegistrationDetail): RegistrationDetailChoiceBottomSheet {
            val sheet = RegistrationDetailChoiceBottomSheet(fragment)
            sheet.createAccountTransferObject = createAccountTransferObject
            return sheet
        }
    }
}
