/*
 * Ignores the String it receives; each invocation asks HomeController to step back once.
 */
package com.eltadex.bbcustomerapp.ui.fragments.payments

import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.listener.Callback

class PayBillsFieldsFailCallback : Callback<String> {
    override fun invoke(obj: String) {
        HomeController.get().back()
    }
}
