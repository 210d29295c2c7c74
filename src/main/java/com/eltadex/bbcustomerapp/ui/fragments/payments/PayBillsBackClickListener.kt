/*
 * A single shared click listener that asks HomeController to go back, whichever view was clicked.
 */
package com.eltadex.bbcustomerapp.ui.fragments.payments

import android.view.View

import com.eltadex.bbcustomerapp.controller.HomeController

object PayBillsBackClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        HomeController.get().back()
    }
}
