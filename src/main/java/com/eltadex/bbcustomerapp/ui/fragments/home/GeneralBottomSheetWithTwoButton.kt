package com.eltadex.bbcustomerapp.ui.fragments.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.android.material.button.MaterialButton
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment

/**
 * The caller's changeFn fully configures both buttons and the message, so this class adds no
 * listeners of its own.
 */
class GeneralBottomSheetWithTwoButton : BaseFragment() {

    var changeFn: ((MaterialButton, MaterialButton, TextView) -> Unit)? = null
    var action= ""
    var isServercallNeeded = true
    companion object {
        fun instance(
            action: String,
            changeFn: (MaterialButton, MaterialButton, TextView) -> Unit
        ): GeneralBottomSheetWithTwoButton {
            // Fields are set directly rather than through arguments, so action and changeFn are
            // lost if the system recreates the fragment.
            val inst = GeneralBottomSheetWithTwoButton()
            inst.action = action
            inst.changeFn = changeFn
            return inst
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fr_gen_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    // The caller configures the two buttons and the message text
    override fun initView() {
        // changeFn is set only by instance(); if the fragment is recreated it is null and the
        // buttons and message are left as inflated.
        changeFn?.invoke(
            view!!.findViewById(R.id.btnYes),
            view!!.findViewById(R.id.btnNo),
            view!!.findViewById(R.id.tv_message)
        )
    }

    override fun initListeners() {

    }

}
