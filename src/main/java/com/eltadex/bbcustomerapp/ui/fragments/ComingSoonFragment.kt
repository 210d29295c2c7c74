/*
 * Shows a placeholder screen inflated from fr_general_coming_soon, whose back arrow returns
 * through HomeController. Instances are built through instance(), which attaches a Nick to the
 * fragment.
 */
package com.eltadex.bbcustomerapp.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Nick

class ComingSoonFragment : BaseFragment() {

    companion object {
        /**
         * The Nick is set as a plain property rather than in the arguments bundle, so a fragment
         * recreated by the system has nick null.
         */
        fun instance(nick: Nick): ComingSoonFragment {
            val comingSoonFragment = ComingSoonFragment()
            comingSoonFragment.nick = nick
            return comingSoonFragment
        }
    }

    var nick: Nick? = null
    /*on Create*/
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fr_general_coming_soon, container, false)
    }

    //initial fun
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {
    }

    /**
     * requireView() throws if called before onCreateView has returned a view or after that view is
     * destroyed.
     */
    override fun initListeners() {
        requireView().findViewById<ImageView>(R.id.backFromGeneralCommonSoon).setOnClickListener { _ ->
            HomeController.get().back()
        }
    }
}
