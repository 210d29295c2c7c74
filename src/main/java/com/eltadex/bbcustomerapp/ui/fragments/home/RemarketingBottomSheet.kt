/*
 * Shows a yes/no remarketing prompt and sends the user's answer one of two ways, then always
 * closes the sheet with HomeController.get().back(). When action names EditProfile, initView
 * clears isServercallNeeded, and both button listeners check that flag on each click. With the
 * flag cleared, the answer is posted as a GenericDataHolder on EventBus. Otherwise
 * serverCallRemarketing sends it through HomeController and, on success, posts the session data.
 */
package com.eltadex.bbcustomerapp.ui.fragments.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.button.MaterialButton
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.GenericDataHolder
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.fragments.accountServices.EditProfile

import org.greenrobot.eventbus.EventBus

class RemarketingBottomSheet : BaseFragment() {

    /**
     * action is set only by instance(). If the fragment is recreated it stays empty, so
     * isServercallNeeded stays true and answers go to the server.
     */
    var action= ""
    var isServercallNeeded = true
    companion object {
        fun instance(
            action: String
        ): RemarketingBottomSheet {
            val inst = RemarketingBottomSheet()
            inst.action = action
            return inst
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fr_remarketing_popup, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    // When opened from EditProfile the answer is posted back via EventBus instead of sent to the server
    override fun initView() {
        if(action == EditProfile::class.java.name){
            isServercallNeeded = false
        }
    }

    override fun initListeners() {
        // The two button listeners are identical except for the literal answer, "YES" here and
        // "NO" for btnNo.
        view!!.findViewById<MaterialButton>(R.id.btnYes).setOnClickListener {
            if(isServercallNeeded){
                serverCallRemarketing("YES")
            }else{
                val data = GenericDataHolder()
                // attr1 carries this class's name so a subscriber can tell this answer apart from
                // other GenericDataHolder posts.
                data.attr1 = RemarketingBottomSheet::class.java.name
                data.attr2 = "YES"
                EventBus.getDefault().post(data)
                HomeController.get().back()
            }

        }
        view!!.findViewById<MaterialButton>(R.id.btnNo).setOnClickListener {
            if(isServercallNeeded){
                serverCallRemarketing("NO")
            }else{
                val data = GenericDataHolder()
                data.attr1 = RemarketingBottomSheet::class.java.name
                data.attr2 = "NO"
                EventBus.getDefault().post(data)
                HomeController.get().back()
            }
        }
    }

    /**
     * status is sent with the fixed values "REMARKETING" and "PROCESS". The progress dialog shown
     * here is dismissed in both callbacks.
     */
    fun serverCallRemarketing(status:String){
        showProgressDialog()
        val request = BodyParams.remarketingParam("REMARKETING","PROCESS",status)
        HomeController.get().homeNetworkCall(request, object : ServiceListner {
            override fun success(obj: Response?) {
                dismissProgressDialog()
                // The shared session object is changed in place and then posted itself, with
                // eventBusAction "checkForUpdatePin" and both update flags set to false.
                AppClass.appComponent.sessionData.also {
                    it.eventBusAction = "checkForUpdatePin"
                    it.needToUpdateRepeatTask = false
                    it.needToUpdateBelance = false
                }.let { EventBus.getDefault().post(it) }
                HomeController.get().back()
            }

            // On failure the dialog is dismissed and the sheet is closed, but no event is posted.
            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                HomeController.get().back()
            }
        })
    }

}
