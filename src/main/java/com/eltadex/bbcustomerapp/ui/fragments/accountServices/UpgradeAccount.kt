/*
 * Menu screen that lets the user pick how to upgrade their account, where each tappable item hands
 * navigation to HomeController. All wiring is done in initListeners, and initView sets nothing.
 * The layout is inflated without attaching it to the container. The view is then set up and made
 * to hide the keyboard on outside touches.
 */
package com.eltadex.bbcustomerapp.ui.fragments.accountServices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.HomeController

class UpgradeAccount:BaseFragment(){
    override fun initListeners() {

        requireView().findViewById<ImageView>(R.id.backUpgradeAccount)
            .setOnClickListener { HomeController.get().back() }
        requireView().findViewById<LinearLayout>(R.id.upgradeHBL).setOnClickListener { HomeController.get().showUpgradeByHBL() }
        requireView().findViewById<LinearLayout>(R.id.UpgradeATM).setOnClickListener { HomeController.get().showUpgradeByATM() }
        // Passes this class's fully qualified name as the key that showModuleInfoPage receives.
        requireView().findViewById<ImageView>(R.id.moduleInfoUpgradeAccount).setOnClickListener { HomeController.get().showModuleInfoPage(UpgradeAccount::class.java.getName()) }

    }

    override fun initView() {


    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        return inflater.inflate(R.layout.fr_upgrade_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)

    }

}
