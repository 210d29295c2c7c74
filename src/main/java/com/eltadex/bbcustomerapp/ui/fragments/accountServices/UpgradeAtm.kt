/*
 * Static help screen that lists numbered steps for upgrading an account in person, with a back
 * arrow that returns through HomeController. initView fills a TextView with HTML-formatted steps
 * and makes it scrollable. initListeners only wires the back arrow.
 */
package com.eltadex.bbcustomerapp.ui.fragments.accountServices

import android.os.Bundle
import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.HomeController

class UpgradeAtm : BaseFragment() {
    var subAction = "INQUIRY"

    override fun initView() {
        // Html.fromHtml turns the markup into styled text: the font tags colour each step heading
        // white and the br tags break lines. Because HTML collapses whitespace, the leading spaces
        // in each string do not show up as indentation.
        requireView().findViewById<TextView>(R.id.upgradeHBLTV).setText(Html.fromHtml("" +
                "<font color=#FFFFFF>Step 1:</font><br>" +
                "    Visit any Konnect Agent shop<br>" +
                "    <font color=#FFFFFF>Step 2:</font><br>" +
                "    Provide your CNIC & Mobile Number<br>" +
                "    <font color=#FFFFFF>Step 3:</font><br>" +
                "    Provide your details <br>" +
                "    <font color=#FFFFFF>Step 4:</font><br>" +
                "    Place your thumb on the biometric device"))
        // ScrollingMovementMethod lets the TextView scroll its own content when the steps are
        // taller than the view.
        requireView().findViewById<TextView>(R.id.upgradeHBLTV).movementMethod = ScrollingMovementMethod()

    }

    override fun initListeners() {

        requireView().findViewById<ImageView>(R.id.backFromupgradeatm)
                .setOnClickListener { HomeController.get().back() }


    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fr_upgrade_atm, container, false)
    }

    lateinit var submitBtn: Button
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)

    }

}
