/*
 * Static help screen that lists six numbered steps for upgrading an account at an ATM, plus a back
 * arrow that returns through HomeController. It follows the same pattern as UpgradeAtm and even
 * looks up the same upgradeHBLTV id. It still inflates its own fr_upgrade_hbl layout and wires its
 * own back-arrow id.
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

class UpgradeHBL : BaseFragment() {
    var subAction = "INQUIRY"

    override fun initView() {
        // The concatenated string becomes styled text through Html.fromHtml. White font tags mark
        // each step heading, and br tags end the lines. The trailing br after step 6 adds a final
        // line break after the last step.
        requireView().findViewById<TextView>(R.id.upgradeHBLTV).setText(Html.fromHtml("" +
                "<font color=#FFFFFF>Step 1:</font><br>" +
                "    Visit any HBL ATM<br>" +
                "    <font color=#FFFFFF>Step 2:</font><br>" +
                "    Press any key and select your preferred language<br>" +
                "    <font color=#FFFFFF>Step 3:</font><br>" +
                "    Select Branchless Banking Account Opening <br>" +
                "    <font color=#FFFFFF>Step 4:</font><br>" +
                "    Now select Branchless Banking Account Upgrade<br>" +
                "    <font color=#FFFFFF>Step 5:</font><br>" +
                "    Answer the questions and accept T&Cs<br>" +
                "    <font color=#FFFFFF>Step 6:</font><br>" +
                "    Place your thumb on the biometric device<br>"))
        // Without ScrollingMovementMethod, the text view would cut off steps that are taller than
        // its height instead of letting the user scroll to them.
        requireView().findViewById<TextView>(R.id.upgradeHBLTV).movementMethod = ScrollingMovementMethod()

    }

    override fun initListeners() {

        // This is the only listener on this screen. A tap pops back through HomeController instead
        // of going to a fixed screen.
        requireView().findViewById<ImageView>(R.id.backFromupgradehbl)
                .setOnClickListener { HomeController.get().back() }


    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fr_upgrade_hbl, container, false)
    }

    lateinit var submitBtn: Button
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)

    }

}
