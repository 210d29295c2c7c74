/*
 * Shows the user's linked core account for transfers, or a way to link one. On open it sends a
 * TRANSFER request with subAction DATA_REQUEST. The reply picks one of three views: an empty
 * state, a bottom sheet of core accounts to link, or the linked account's details with Transfer In
 * and Transfer Out tabs. The same request method also unlinks, by sending subAction INQUIRY after
 * the user confirms. When the session disables account linking, the empty-state link button starts
 * a phone call instead, guarded by the CALL_PHONE permission under request code 101.
 */
package com.eltadex.bbcustomerapp.ui.fragments.accountServices

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.datasource.local.SessionData
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.adapter.FragmentPagerAdapter
import com.eltadex.bbcustomerapp.util.Applog

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class LinkedAccount : BaseFragment(), EasyPermissions.PermissionCallbacks {

    lateinit var submitBtn: Button

    /**
     * Read once when the fragment is built. Linking counts as enabled when ACCOUNT_LINKING_ENABLED
     * is null or any non-zero value; only 0 disables it.
     */
    var sessionData: SessionData = AppClass.appComponent.sessionData

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fr_link_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {
        // DATA_REQUEST makes the success callback take the view-selection branch rather than the
        // unlink branch.
        linkAccountServiceCall("DATA_REQUEST")
    }

    /**
     * Shows a progress dialog that both callbacks dismiss. The success path depends on subAction,
     * so callers must pass either "DATA_REQUEST" or "INQUIRY" for the handling below to make
     * sense.
     */
    fun linkAccountServiceCall(subAction : String){
        showProgressDialog()
        val requestParam = BodyParams.DataRequestParam("TRANSFER", subAction)

        HomeController.get().homeNetworkCall(requestParam, object : ServiceListner {
            override fun success(obj: Response?) {
                dismissProgressDialog()
                // The branch is chosen by the subAction this call sent, which the closure
                // captures, not by anything in the response.
                if (requestParam.header!!.subAction!!.equals("INQUIRY")) {
                    Applog.toastDialog(obj!!.header!!.ResponseMessage)
                    HomeController.get().back()
                } else {
                        // The empty state is tested first. A reply whose transaction attr1 is
                        // exactly "Core Account not exist" shows it even when coreAccountList is
                        // also present.
                        if (obj!!.body!!.transaction != null && obj.body!!.transaction!!.attr1.equals("Core Account not exist")) {
                            requireView().findViewById<ConstraintLayout>(R.id.constaintEmpty).visibility = View.VISIBLE
                        } else if (obj.body!!.coreAccountList != null
                                && (sessionData.ACCOUNT_LINKING_ENABLED == null || sessionData.ACCOUNT_LINKING_ENABLED != 0)) {
                            // Reached only when coreAccountList is non-null and linking is not
                            // disabled. For example, with a list present but the flag set to 0,
                            // control falls through to the details branch.
                            HomeController.get().showLinkAccountBottomSheet(obj.body!!.coreAccountList!!, LinkedAccount::class.java.name)
                        } else {
                            requireView().findViewById<ConstraintLayout>(R.id.constaintEmpty).visibility = View.GONE
                            requireView().findViewById<ImageView>(R.id.imageView7).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.home_balanceTitleTV2).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.homeAmount2).visibility = View.VISIBLE
                            // Only the first entry of data1 is shown: dataKey goes to homeAmount2
                            // and dataValueString to homeAmount. A null or empty data1 throws
                            // here.
                            requireView().findViewById<TextView>(R.id.homeAmount2).text = obj.body!!.data1!![0].dataKey
                            requireView().findViewById<TextView>(R.id.home_balanceTitleTV).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.homeAmount).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.homeAmount).text = obj.body!!.data1!![0].dataValueString
                            requireView().findViewById<TextView>(R.id.UnlinkAccountbtn).visibility = View.VISIBLE
                            // A new adapter is built on each successful load, replacing whatever
                            // the pager held, and its pages are child fragments of this fragment.
                            val ad = FragmentPagerAdapter(childFragmentManager)
                            ad.addFragment(TransferIn(), "Transfer In")
                            ad.addFragment(TransferOut(), "Transfer Out")
                            // set Fragment to ViewPager
                            requireView().findViewById<ViewPager>(R.id.viewPagerLinkAccount).adapter = ad
                            // A limit of 1 keeps the neighbouring page alive, so with only two
                            // tabs both stay loaded while the user swipes.
                            requireView().findViewById<ViewPager>(R.id.viewPagerLinkAccount).offscreenPageLimit = 1
                            requireView().findViewById<ViewPager>(R.id.viewPagerLinkAccount).currentItem = 0
                            // Runs after the adapter is set, so the tabs are built from the
                            // pager's current pages and stay in step with it.
                            requireView().findViewById<TabLayout>(R.id.link_account_TabLayout).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.viewPagerLinkAccount))
                        }
                    }
            }

            // Either request shows the server message and leaves the screen on failure, whether it
            // was loading or unlinking.
            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                Applog.toastDialog(obj!!.ResponseMessage)
                HomeController.get().back()
            }
        })
    }

    override fun initListeners() {

        requireView().findViewById<ImageView>(R.id.backFromLinkAccount).setOnClickListener {
            HomeController.get().back()
        }

        // Asks for confirmation first. "yes" reruns the TRANSFER request as INQUIRY, whose success
        // navigates back. "no" leaves everything unchanged.
        requireView().findViewById<TextView>(R.id.UnlinkAccountbtn).setOnClickListener {
            Applog.toastDialog("Are you sure you want to unlink HBL account?", object : Callback<String> {
                override fun invoke(obj: String) {
                    when (obj) {
                        "yes" -> {
                            linkAccountServiceCall("INQUIRY")
                        }
                        "no" -> {

                        }
                    }
                }
            }, "Yes", "No")
        }

        requireView().findViewById<ImageView>(R.id.backFromLinkAccountEmpty).setOnClickListener {
            HomeController.get().back()
        }

        requireView().findViewById<ImageView>(R.id.moduleInfoLinkAccount).setOnClickListener {
            HomeController.get().showModuleInfoPage(LinkedAccount::class.java.name)
        }

        requireView().findViewById<ImageView>(R.id.moduleInfoLinkAccountEmpty).setOnClickListener {
            HomeController.get().showModuleInfoPage(LinkedAccount::class.java.name)
        }

        // Uses the same flag rule as the bottom-sheet branch above. A flag of exactly 0 sends the
        // user to phone banking instead.
        requireView().findViewById<TextView>(R.id.linkCallForEmpty).setOnClickListener {
            if(sessionData.ACCOUNT_LINKING_ENABLED == null || sessionData.ACCOUNT_LINKING_ENABLED != 0) {
                showProgressDialog()
                // Uses the ACCOUNT_LINKING transaction rather than TRANSFER. If the reply has no
                // coreAccountList, nothing happens beyond closing the dialog.
                val requestParam = BodyParams.DataRequestParam("ACCOUNT_LINKING", "DATA_REQUEST")
                HomeController.get().homeNetworkCall(requestParam, object : ServiceListner {
                    override fun success(obj: Response?) {

                        dismissProgressDialog()
                        if (obj!!.body!!.coreAccountList != null) {
                            HomeController.get().showLinkAccountBottomSheet(
                                obj.body!!.coreAccountList!!,
                                LinkedAccount::class.java.name
                            )
                        }
                    }

                    override fun fail(obj: ResponseHeader?) {
                        dismissProgressDialog()
                        // Unlike the TRANSFER failure path, this one keeps the user on the empty
                        // screen.
                        Applog.toastDialog(obj!!.ResponseMessage)
                    }
                })
            } else {
             callUs()
            }
        }
    }

    /**
     * EasyPermissions calls this method again once request code 101 is granted, so that number
     * must match the one passed to requestPermissions below.
     */
    @AfterPermissionGranted(101)
    @SuppressLint("MissingPermission")
    fun callUs() {
        val perms = arrayOf(Manifest.permission.CALL_PHONE)
        if (EasyPermissions.hasPermissions(AppClass.ctx, *perms)) {
            HomeController.get().callHBLPhoneBanking()
        } else {
            // The rationale string is shown if the user has declined before. The result comes back
            // through onRequestPermissionsResult and the callbacks below.
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.call_permission_required),
                101,
                *perms
            )
        }
    }

    /**
     * Offers a retry. "Allow" calls callUs, which asks for the permission again. "Deny" only shows
     * a toast.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        Applog.toastDialog("Required Permission Deny", object : Callback<String> {
            override fun invoke(obj: String) {
                when (obj) {
                    "yes" -> {
                        callUs()
                    }
                    "no" -> {
                        Applog.toast("Required Permission Deny")
                    }
                }
            }

        }, "Allow", "Deny")
    }

    /**
     * Places the call directly, without checking requestCode, since 101 is the only code this
     * fragment requests.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        HomeController.get().callHBLPhoneBanking()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {

        // Only the first result is checked. If it was granted, callUs runs again, now finds the
        // permission and places the call. An empty or denied result does nothing here.
        if (grantResults.size > 0) {
            when(grantResults[0]){
                PackageManager.PERMISSION_GRANTED -> {
                    callUs()
                }
            }

        }
    }
}
