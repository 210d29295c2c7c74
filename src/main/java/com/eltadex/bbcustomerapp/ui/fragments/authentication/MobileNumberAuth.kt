/*
 * Shows the mobile-number entry screen of the authentication flow and starts the number inquiry.
 * When the view is set up it asks for location permission. Once permission is held, it stores the
 * last known latitude and longitude as strings in the shared session data, using the HMS client
 * when only HMS is available and the Google fused client otherwise. It also asks the server for
 * device data: an empty reply on the first launch sends the user to onboarding, and otherwise the
 * input is revealed, prefilled and given dash-formatted suggestions. Tapping next validates the
 * number and opens a non-cancelable bottom sheet carrying the inquiry request.
 */
package com.eltadex.bbcustomerapp.ui.fragments.authentication

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task
import com.google.android.material.textfield.TextInputLayout
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.FirebaseEventModel
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.activities.AuthenticationActivity
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.HmsGmsUtil
import com.eltadex.bbcustomerapp.util.Validator
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements EasyPermissions callbacks so that results for request code 101 come back through
 * onPermissionsGranted and onPermissionsDenied.
 */
class MobileNumberAuth : BaseFragment(), EasyPermissions.PermissionCallbacks {
    /**
     * Picks the provider by the same rule as callLocationPermissions: the HMS path runs only when
     * HMS is available and GMS is not, so devices with both take the Google path.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        if (HmsGmsUtil.isHmsAvailable(AppClass.ctx) && !HmsGmsUtil.isGmsAvailable(AppClass.ctx))
            getUserCurrentLocationForHuawei()
        else
            getUserCurrentLocation()
    }

    private fun getUserCurrentLocation() {
        // context_ is asserted non-null, so this throws a NullPointerException if it is missing
        // when permission arrives.
        val fusedLocationProviderClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context_!!)
        // lastLocation only returns a cached fix and makes no fresh request; with no fix the
        // result is null and the session is left unchanged. No failure listener is attached on
        // this path.
        val task: Task<Location> = fusedLocationProviderClient.lastLocation
        task.addOnSuccessListener { location ->
            if (location != null) {
                // Both coordinates are written together and only when a fix exists, as
                // Double.toString text, e.g. 24.86 becomes "24.86"; otherwise earlier session
                // values remain.
                AppClass.appComponent.sessionData.lat = location!!.latitude.toString()
                AppClass.appComponent.sessionData.lng = location!!.longitude.toString()
            }
        }
    }

    private fun getUserCurrentLocationForHuawei() {
        // The try block only catches exceptions thrown while getting the client or task; failures
        // of the task itself reach the failure listener. Both cases are only logged.
        try {
            val fusedLocationProviderClient = com.huawei.hms.location.LocationServices.getFusedLocationProviderClient(context_!!)
            val task = fusedLocationProviderClient.lastLocation
            task.addOnSuccessListener { location ->
                if (location == null) {
                    Applog.d("LocationLogin", "getLastLocation onSuccess location is null")
                    return@addOnSuccessListener
                }
                val locationLat = location.latitude.toString()
                AppClass.appComponent.sessionData.lat = locationLat
                val locationLng = location.longitude.toString()
                AppClass.appComponent.sessionData.lng = locationLng
            }
                    .addOnFailureListener { e -> Applog.d("LocationLogin", "getLastLocation onFailure:" + e.message) }
        } catch (e: Exception) {
            Applog.d("LocationLogin", "getLastLocation exception:" + e.message)
        }
    }

    /**
     * Set by instance() before the fragment is shown; initView compares it with the Login class
     * name. The empty default counts as any non-Login value, so the back button is hidden.
     */
    var action: String = ""
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fr_mobile_number_auth, container, false)
    }

    companion object {
        /**
         * Factory that creates the fragment and sets action on it.
         */
        fun instance(action: String): MobileNumberAuth {
            val mobileNumberAuth = MobileNumberAuth()
            mobileNumberAuth.action = action
            return mobileNumberAuth
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
    }

    override fun initView() {
        // INVISIBLE keeps the button's space in the layout, so the other views do not shift when
        // it is hidden.
        if (action != Login::class.java.name) {
            val backButton: ImageView = requireView().findViewById(R.id.backFromNumberAuth)
            backButton.visibility = View.INVISIBLE
        }

        // Location lookup and the device-info request are both asynchronous, so their results can
        // arrive in either order.
        callLocationPermissions()
        getDeviceInfo()

        // Reports the screen view under the action name Onboarding_MSISDN_view.
        val firebaseEvent = FirebaseEventModel().apply {
            action_name = "Onboarding_MSISDN_view"
        }
        calFirebaseService(firebaseEvent)
    }

    override fun initListeners() {
        // Nullable lookups mean a missing next layout or image quietly leaves next without a
        // handler, while the non-null back-button lookup below throws if that view is absent.
        val nextButtonLayout: View? = requireView().findViewById(R.id.mobileAuthNextButtonLayout)
        if (nextButtonLayout != null) {
            val ivNext: ImageView? = nextButtonLayout.findViewById(R.id.next)
            if (ivNext != null) {
                ivNext.setOnClickListener {
                    // Validation errors are shown on the TextInputLayout, and only a number that
                    // passes every check starts the inquiry.
                    if (isPreRequisite()) {
                        numberAuthInquiry()
                    }
                }
            }
        }

        val backButton: ImageView = requireView().findViewById(R.id.backFromNumberAuth)
        backButton.setOnClickListener { AuthController.get().back() }
    }

    internal fun openKeyBoard() {
        // The fragment must be attached, because a null activity makes the cast to
        // InputMethodManager throw.
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(requireView().findViewById(R.id.mobileNumberACTV), InputMethodManager.SHOW_IMPLICIT)
    }

    fun numberAuthInquiry() {
        // Dashes added for display are removed and the result trimmed, so "0300-1234567 " is sent
        // as "03001234567".
        val formatPhoneNo = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.mobileNumberACTV).text.toString().replace("-", "")
        val request = BodyParams.checkMobileNumber("MSISDN_INQUIRY", "INQUIRY", formatPhoneNo.trim())
        // Uses the same HMS-only rule as the location lookup. The sheet is not cancelable and
        // belongs to childFragmentManager, so it lives within this fragment.
        if (HmsGmsUtil.isHmsAvailable(AppClass.ctx) && !HmsGmsUtil.isGmsAvailable(AppClass.ctx)) {
            val bottomSheet = MobileNumberAuthBottomSheetHuawei.instance(request)
            bottomSheet.isCancelable = false
            bottomSheet.show(childFragmentManager, bottomSheet.tag)
        } else {
            val bottomSheet = MobileNumberAuthBottomSheet.instance(request)
            bottomSheet.isCancelable = false
            bottomSheet.show(childFragmentManager, bottomSheet.tag)
        }
    }

    private fun getDeviceInfo() {
        // The progress dialog is dismissed first in both success and fail, before any view is
        // touched.
        showProgressDialog()
        val request = BodyParams.TNCRegistrationParam("MSISDN_INQUIRY", "DATA_REQUEST")
        AuthController.get().callAccountCreateTNC(request, object : ServiceListner {
            override fun success(obj: Response?) {
                dismissProgressDialog()
                // Both the response and its body are asserted non-null.
                val data1 = obj!!.body!!.data1
                // Onboarding happens only when the reply has no data and IS_FIRST_TIME, which
                // defaults to true, is still set. The flag is cleared before navigating, so later
                // empty replies fall through and show an empty input instead.
                if (data1 == null || data1.isEmpty()) {
                    if (AppClass.appComponent.sharePrefMgr.getBoolean("IS_FIRST_TIME", true)) {
                        AppClass.appComponent.sharePrefMgr.putBoolean("IS_FIRST_TIME", false)
                        AuthController.get().showOnboarding()
                        return
                    }
                }
                // The input area is made visible only here or after the failure dialog is
                // acknowledged.
                val constraintLayout: ConstraintLayout = requireView().findViewById(R.id.mobileAuthConstraintLayout)
                constraintLayout.visibility = View.VISIBLE
                val mobileNumberlayout: TextInputLayout = requireView().findViewById(R.id.mobileNumberlayout)
                val mobileNumberACTV: AutoCompleteTextView = requireView().findViewById(R.id.mobileNumberACTV)
                setMobileCNICMaterialWatcher(mobileNumberlayout, mobileNumberACTV, mobileFormat)
                // The field is prefilled with the first entry's raw value when it is non-empty;
                // the dashed form is used only for the suggestion list below.
                if (data1 != null) {
                    if (data1.size > 0) {
                        if (data1[0] != null) {
                            if (!Validator.isNullOrEmpty(data1[0]!!.dataValueString)) {
                                val text: AutoCompleteTextView = requireView().findViewById(R.id.mobileNumberACTV)
                                text.setText(data1[0]!!.dataValueString)
                            }
                        }
                    }
                }
                val list = ArrayList<String>()
                for (datum in data1.orEmpty()) {
                    // Each suggestion is shown with a dash after the fourth character, e.g.
                    // "03001234567" becomes "0300-1234567". Values shorter than four characters
                    // are shown as they are, and missing values are skipped.
                    val value = datum?.dataValueString ?: continue
                    list.add(if (value.length >= 4) value.substring(0, 4) + "-" + value.substring(4) else value)
                }
                // The adapter uses the application context and the custom_spinner row layout.
                val adapter = ArrayAdapter<String>(AppClass.ctx, R.layout.custom_spinner, list)
                requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.mobileNumberACTV).setAdapter(adapter)
                // After 500 ms the field takes focus and openKeyBoard asks for the soft keyboard
                // implicitly.
                Handler().postDelayed({
                    if(requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.mobileNumberACTV) != null) {
                        requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.mobileNumberACTV).requestFocus()
                        openKeyBoard()
                    }
                }, 500)
            }

            // On failure the server message is shown with one option, and the input is revealed
            // only after the user taps it, with no prefill or suggestions. Onboarding is never
            // triggered from this path.
            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                Applog.toastDialogWithOneOption(obj!!.ResponseMessage!!, object : Callback<String> {
                    override fun invoke(p1: String) {
                        val constraintLayout: ConstraintLayout = requireView().findViewById(R.id.mobileAuthConstraintLayout)
                        constraintLayout.visibility = View.VISIBLE
                        val mobileNumberlayout: TextInputLayout = requireView().findViewById(R.id.mobileNumberlayout)
                        val mobileNumberACTV: AutoCompleteTextView = requireView().findViewById(R.id.mobileNumberACTV)
                        setMobileCNICMaterialWatcher(mobileNumberlayout, mobileNumberACTV, mobileFormat)
                        Handler().postDelayed({
                            requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.mobileNumberACTV).requestFocus()
                            openKeyBoard()
                        }, 500)
                    }
                })
            }
        })
    }

    /**
     * Checks run in order (empty, starting digits, full format), and the first that fails sets its
     * own error message and returns false.
     */
    private fun isPreRequisite(): Boolean {
        if (Validator.isNullOrEmpty(requireView().findViewById<AutoCompleteTextView>(R.id.mobileNumberACTV).text.toString())) {
            requireView().findViewById<TextInputLayout>(R.id.mobileNumberlayout).error = getString(R.string.error_mobile_number_required)
            return false
        } else if (!Validator.ValidateMobileStartWith(requireView().findViewById<AutoCompleteTextView>(R.id.mobileNumberACTV).text.toString())) {
            requireView().findViewById<TextInputLayout>(R.id.mobileNumberlayout).error = getString(R.string.error_mobile_start_with)
            return false
        } else if (!Validator.ValidateMobile(requireView().findViewById<AutoCompleteTextView>(R.id.mobileNumberACTV).text.toString())) {
            requireView().findViewById<TextInputLayout>(R.id.mobileNumberlayout).error = getString(R.string.error_mobile)
            return false
        }
        return true
    }

    /**
     * The annotation makes EasyPermissions call this method again once every permission in request
     * 101 is granted, so this code must match the one passed to requestPermissions below.
     */
    @AfterPermissionGranted(101)
    fun callLocationPermissions() {
        val perms = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // The activity is cast to AuthenticationActivity, so the fragment must be hosted there.
        if (EasyPermissions.hasPermissions(activity as AuthenticationActivity, *perms)) {
            if (HmsGmsUtil.isHmsAvailable(AppClass.ctx) && !HmsGmsUtil.isGmsAvailable(AppClass.ctx))
                getUserCurrentLocationForHuawei()
            else
                getUserCurrentLocation()
        } else {
            // The permission_splash text is used as the rationale, and the result returns through
            // onRequestPermissionsResult.
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.permission_splash),
                    101, *perms
            )
        }
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        // The stored flag is true only when shouldShowRequestPermissionRationale is true for both
        // coarse and fine location, that is, after an earlier denial that was not permanent. It is
        // false after a grant or after the user chose never to be asked again.
        var doNotAskAgain = false
        var showRationale = true
        var showRationale1 = true
        permissions.forEach {
            showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity as AuthenticationActivity, Manifest.permission.ACCESS_COARSE_LOCATION)
            showRationale1 = ActivityCompat.shouldShowRequestPermissionRationale(activity as AuthenticationActivity, Manifest.permission.ACCESS_FINE_LOCATION)
        }

        if (showRationale && showRationale1) {
            AppClass.appComponent.sharePrefMgr.putBoolean("DO_NOT_ASK_AGAIN", true)
            doNotAskAgain = true
        } else {
            AppClass.appComponent.sharePrefMgr.putBoolean("DO_NOT_ASK_AGAIN", false)
            doNotAskAgain = false
        }

        // Only the first grant result is checked, and an empty result array skips the dialog. When
        // it is denied and the flag is set, the user is offered a retry instead of forwarding to
        // EasyPermissions.
        if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED && doNotAskAgain) {
            // Choosing "yes" calls callLocationPermissions, which asks again while permission is
            // still missing; "no" does nothing, so location stays unset.
            toastDialog("Please give Location Access from the settings section on your phone to access Lifestyle", object : Callback<String> {
                override fun invoke(result: String) {
                    when (result) {
                        "yes" -> if (doNotAskAgain) {
                            callLocationPermissions()
                        } else {
                            Applog.d("Don't show again")
                        }
                        "no" -> {
                        }
                    }
                }
            }, "Allow", "Deny")
        } else {
            // Grants, empty results and denials with the flag false go to EasyPermissions, which
            // dispatches to the permission callbacks and the annotated method.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            // Forward results to EasyPermissions
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
        }

    }

    /**
     * A denial is ignored, so the session coordinates are not set by this fragment.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
    }
}
