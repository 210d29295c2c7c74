/*
 * Shows the ticket purchase screen with a back button that pops HomeController's stack and a buy
 * button. Instances are built through instance(action), which stores the action string on the new
 * fragment.
 */
package com.eltadex.bbcustomerapp.ui.fragments.menu

import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.HomeController
import java.nio.charset.Charset

class PSLTicketsBuying : BaseFragment() {
    /**
     * Holds the empty string unless instance sets it.
     */
    var action: String? = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fr_psl_tickets_buying, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)

    }

    override fun initView() {
    }

    override fun initListeners() {
        requireView().findViewById<ImageView>(R.id.backFromPSLTicketBuying).setOnClickListener {
            HomeController.get().back()
        }
        requireView().findViewById<TextView>(R.id.buyTickets).setOnClickListener {
        }
    }
    companion object {
        /**
         * The action is set as a plain field after construction, not passed as a fragment
         * argument.
         */
        fun instance(action: String): PSLTicketsBuying {
            val dialog = PSLTicketsBuying()
            dialog.action = action
            return dialog
        }
    }
    /**
     * Base64-encodes the string's UTF-8 bytes. Base64.DEFAULT wraps long output and ends it with a
     * newline.
     */
    fun String.encode(): String {
        val bytes = this.toByteArray(Charset.forName("UTF-8"))
        return Base64.encodeToString(bytes, Base64.DEFAULT)
    }
}
