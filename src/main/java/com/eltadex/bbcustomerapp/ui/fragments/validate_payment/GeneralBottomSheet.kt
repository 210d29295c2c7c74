/*
 * Shows a notice sheet whose content comes entirely from its layout. The only code is the OK
 * listener, which pops the sheet through AuthController when the host is AuthenticationActivity
 * and through HomeController for any other host.
 */
package com.eltadex.bbcustomerapp.ui.fragments.validate_payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.ui.activities.AuthenticationActivity

/**
 * A general notice sheet: its message and OK, which closes it through the host's controller.
 */
class GeneralBottomSheet : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fr_general_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
    }

    /**
     * Left empty because nothing in the sheet is filled at runtime.
     */
    override fun initView() {
    }

    override fun initListeners() {
        requireView().findViewById<TextView>(R.id.generalSheet_ok).setOnClickListener {
            // If the fragment is detached, activity is null, the check fails and HomeController is
            // used.
            if (activity is AuthenticationActivity) {
                AuthController.get().back()
            } else {
                HomeController.get().back()
            }
        }
    }
}
