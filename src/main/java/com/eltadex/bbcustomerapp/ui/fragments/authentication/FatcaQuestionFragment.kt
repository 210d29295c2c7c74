/*
 * Shows a yes/no question and records the answer on the shared account-creation transfer object.
 * The question text comes from that object's FATCAMessage, and both buttons go through
 * fatcaAcceptanceCAll with "T" or "F". That call marks terms as accepted, posts the same object on
 * the default EventBus and pops the AuthController stack. It pops three screens when the fragment
 * was reached from ChooseFriendForCashBack with a non-empty friend value, and two otherwise.
 */
package com.eltadex.bbcustomerapp.ui.fragments.authentication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.android.material.button.MaterialButton
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.model.FriendsForCashBackModel
import com.eltadex.bbcustomerapp.model.bean.transfer_bean.CreateAccountTransferObject

import org.greenrobot.eventbus.EventBus

class FatcaQuestionFragment : BaseFragment() {

    /**
     * Compared against ChooseFriendForCashBack's class name to decide whether the referral branch
     * applies; the empty default never matches.
     */
    var action = ""
    var createAccountTransferObject = CreateAccountTransferObject()
    var friendForCashBack = FriendsForCashBackModel()

    companion object {

        // The given transfer object is stored by reference, so the fields set on answer are on the
        // caller's object, which is also the one posted.
        fun instance(action: String, createAccountTransferObject: CreateAccountTransferObject, friendForCashBack: FriendsForCashBackModel): FatcaQuestionFragment {
            val fragment = FatcaQuestionFragment()
            fragment.action = action
            fragment.createAccountTransferObject = createAccountTransferObject
            fragment.friendForCashBack = friendForCashBack
            return fragment
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fr_fatca_question, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {
        // Filled from the transfer object, so it must be set before this view is built.
        requireView().findViewById<TextView>(R.id.Question).setText(createAccountTransferObject.FATCAMessage)
    }

    override fun initListeners() {
        requireView().findViewById<MaterialButton>(R.id.btnYes).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // "T" records a yes answer; "F" on the No button records a no.
                fatcaAcceptanceCAll("T")

            }

        })

        requireView().findViewById<MaterialButton>(R.id.btnNo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                fatcaAcceptanceCAll("F")

            }

        })
    }

    private fun fatcaAcceptanceCAll(status: String) {
        createAccountTransferObject.FATCA_STATUS = status
        // Referral branch: only when coming from the friend-selection screen and the friend's
        // dataValueString is non-null and non-empty; otherwise falls through to the plain path
        // below.
        if (action == ChooseFriendForCashBack::class.java.name) {
            if (friendForCashBack.dataValueString?.isNotEmpty() == true) {
                createAccountTransferObject.refreerCode = friendForCashBack.dataValueString!!
                createAccountTransferObject.TNCAccept = true
                createAccountTransferObject.fromWhereScreen = "TNCAccepted"
                EventBus.getDefault().post(createAccountTransferObject)
                // Three back steps here against two below, so this path leaves one more screen
                // than the default path does.
                AuthController.get().back()
                AuthController.get().back()
                AuthController.get().back()
                return
            }
        }
        // Both paths post the object before popping, so a subscriber receives it with
        // FATCA_STATUS, TNCAccept and fromWhereScreen already set.
        createAccountTransferObject.TNCAccept = true
        createAccountTransferObject.fromWhereScreen = "TNCAccepted"
        EventBus.getDefault().post(createAccountTransferObject)
        AuthController.get().back()
        AuthController.get().back()


    }


}
