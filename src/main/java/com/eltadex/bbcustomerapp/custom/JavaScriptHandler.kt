/*
 * Exposes setResult to page JavaScript in a WebView and passes its three strings unchanged to
 * HomeActivity.javascriptCallFinished.
 */
package com.eltadex.bbcustomerapp.custom

import android.webkit.JavascriptInterface
import com.eltadex.bbcustomerapp.ui.activities.HomeActivity

class JavaScriptHandler(internal var parentActivity: HomeActivity) {

    @JavascriptInterface
    fun setResult(invoiceId: String, msg: String, status: String) {
        parentActivity.javascriptCallFinished(invoiceId, msg, status)
    }
}
