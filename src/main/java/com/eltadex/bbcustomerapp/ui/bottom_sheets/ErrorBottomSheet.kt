/*
 * Shows an error message in a bottom sheet with a single Okay button whose effect depends on the
 * action string given by the caller. instance sets action and message on the new sheet before it
 * is shown. initView renders the message and initListeners wires the button, and both read those
 * fields.
 */
package com.eltadex.bbcustomerapp.ui.bottom_sheets

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.android.material.button.MaterialButton
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseBottomSheet
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.ui.fragments.accountLinking.LinkAccountOTP

class ErrorBottomSheet : BaseBottomSheet() {
    var message: String = ""
    var action = ""
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fr_error_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {
        // The message is parsed as HTML, so any markup in it is rendered instead of shown as
        // literal text.
        requireView().findViewById<TextView>(R.id.errorMessage).text = Html.fromHtml(message)
    }

    override fun initListeners() {
        requireView().findViewById<MaterialButton>(R.id.btnOkay).let {
            it.setOnClickListener {
                when {
                    // When the action is LinkAccountOTP's full class name, Okay navigates back
                    // through HomeController instead of only closing the sheet. Any other action,
                    // including the empty default, just dismisses it.
                    action == LinkAccountOTP::class.java.name -> {
                        HomeController.get().back()
                    }
                    else -> {
                        dismiss()
                    }
                }
            }
        }

    }


    companion object {
        fun instance(action:String,message: String): ErrorBottomSheet {
            val fragment = ErrorBottomSheet()
            fragment.action = action
            fragment.message = message
            return fragment
        }
    }
}
