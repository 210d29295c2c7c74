/*
 * Each invocation ignores its String argument and makes HomeController step back once.
 */
package com.eltadex.bbcustomerapp.ui.fragments.payments

import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.listener.Callback

class PayBillsResponceCallback : Callback<String> {
    override fun invoke(obj: String) {
        HomeController.get().back()
    }
}
