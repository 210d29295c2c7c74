/*
 * Runs the customer support screen, whose layout calls this fragment's click handlers. Back, email
 * and call are sent to AuthController when the host is AuthenticationActivity and to
 * HomeController otherwise. Feedback always goes to HomeController. Calling needs CALL_PHONE,
 * which is requested through EasyPermissions with request code 101. A denial offers a dialog that
 * can retry the call, and the permission result handler re-runs callUs once the permission is
 * granted.
 */
package com.eltadex.bbcustomerapp.ui.fragments.menu

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.databinding.FrCustomerSupportBinding
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.ui.activities.AuthenticationActivity
import com.eltadex.bbcustomerapp.util.Applog
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class CustomerSupport : BaseFragment(), EasyPermissions.PermissionCallbacks {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var binding = FrCustomerSupportBinding.inflate(inflater, container, false)
        // Exposes this fragment to the layout's binding expressions, which is how the click
        // methods below are reached.
        binding.customerSupportFragment = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {
    }

    override fun initListeners() {
    }

    fun onBackClick() {
        // The host activity decides which controller's back stack is popped: the sign-in flow's or
        // the home flow's.
        if (activity is AuthenticationActivity) {
            AuthController.get().back()
        } else {
            HomeController.get().back()
        }
    }

    fun onEmailClick() {
        if (activity is AuthenticationActivity) {
            AuthController.get().emailUs()
        } else {
            HomeController.get().emailUs()
        }
    }

    fun onCallClick() {
        callUs()
    }

    fun callFeedback(){
        // This does not check the host activity, so it goes to HomeController even during
        // authentication.
        HomeController.get().showCustomerFeedBack()
    }

    /**
     * This method will call the customer support number
     */
    @SuppressLint("MissingPermission")
    @AfterPermissionGranted(101)
    fun callUs() {
        val perms = arrayOf(Manifest.permission.CALL_PHONE)
        // The permission is checked against the application context. If it is held, the call is
        // made at once; otherwise the system request is shown with a rationale string, using the
        // same code 101 as the annotation above.
        if (EasyPermissions.hasPermissions(AppClass.ctx, *perms)) {
            if (activity is AuthenticationActivity) {
                AuthController.get().callUs()
            } else {
                HomeController.get().callUs()
            }
        } else {
            EasyPermissions.requestPermissions(
                    this, getString(R.string.call_permission_required),
                    101, *perms)
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // On denial, a dialog offers Allow or Deny. "yes" runs callUs again, which requests the
        // permission again because it is still missing. "no" shows a toast, and any other reply
        // does nothing.
        Applog.toastDialog(
                "Required Permission Deny",
                (object : Callback<String> {
                    override operator fun invoke(obj: String) {
                        when (obj) {
                            "yes" -> callUs()
                            "no" -> {
                                Applog.toast("Required Permission Deny");
                            }
                        }
                    }
                }), "Allow", "Deny")
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // This path always dispatches through AuthController, whatever activity hosts the
        // fragment.
        AuthController.get().callUs()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // A result of 0 is PackageManager.PERMISSION_GRANTED. Only the first entry is read because
        // only CALL_PHONE is requested. An empty array, as on a cancelled request, leads to no
        // call.
        if (grantResults.size > 0 && grantResults[0] == 0) {
            callUs()
        }
    }
}
