/*
 * Ignores its String argument and calls HomeController.backAll rather than the single back() used
 * by the other callbacks.
 */
package com.eltadex.bbcustomerapp.ui.fragments.payments

import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.listener.Callback

class PayBillsServerSuccessCallback : Callback<String> {
    override fun invoke(obj: String) {
        HomeController.get().backAll()
    }
}
