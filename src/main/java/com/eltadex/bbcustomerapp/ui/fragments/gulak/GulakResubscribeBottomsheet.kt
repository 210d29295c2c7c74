package com.eltadex.bbcustomerapp.ui.fragments.gulak

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseBottomSheet
import com.eltadex.bbcustomerapp.controller.HomeController

/**
 * Shown after a matured gulak is claimed: offers to buy the same gulak again, or to return home.
 */
class GulakResubscribeBottomsheet : BaseBottomSheet() {

    /**
     * Passed to showBuyGulak unchanged, so the purchase list opens on the claimed gulak.
     */
    private var gulakId: String = ""

    companion object {
        /**
         * gulakId is set only here, so create the sheet through this.
         */
        fun instance(gulakId: String): GulakResubscribeBottomsheet {
            val sheet = GulakResubscribeBottomsheet()
            sheet.gulakId = gulakId
            return sheet
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottomsheet_gulak_resubscribe, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
    }

    override fun initView() {
    }

    override fun initListeners() {
        // The purchase list opens on this gulak, so the user can buy it again.
        requireView().findViewById<TextView>(R.id.btnResubscribeGulak).setOnClickListener {
            // The sheet closes first, then the purchase list opens.
            dismiss()
            HomeController.get().showBuyGulak(gulakId)
        }
        requireView().findViewById<TextView>(R.id.btnResubscribeLater).setOnClickListener {
            dismiss()
            // Later leaves the gulak screens for home, and nothing is bought.
            HomeController.get().backAll()
        }
    }
}
