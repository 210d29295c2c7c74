/*
 * Shows a placeholder "coming soon" screen inflated from fr_general_coming_soon, with a back arrow
 * that returns through HomeController. Callers build it with instance, which stores fragName and
 * headerText on the new fragment. initView then replaces the csTitle text with headerText only
 * when fragName names MobileRechargeBundleViewHolder.
 */
package com.eltadex.bbcustomerapp.ui.fragments.validate_payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.ui.extensions.setSafeOnClickListener
import com.eltadex.bbcustomerapp.ui.viewholders.MobileRechargeBundleViewHolder

class ComingSoonFrag : BaseFragment() {

    var fragName: String  = ""
    var headerText: String  = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fr_general_coming_soon, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {
        // The comparison ignores case and uses the fully qualified class name. With an empty
        // fragName or any other name, the layout's own title stays, and headerText goes unused.
        if (!(fragName.isEmpty()) && fragName.equals(MobileRechargeBundleViewHolder::class.java.name, ignoreCase = true)) {
            requireView().findViewById<TextView>(R.id.csTitle).text = headerText
        }
    }

    override fun initListeners() {
        requireView().findViewById<ImageView>(R.id.backFromGeneralCommonSoon).apply {
            setSafeOnClickListener {
                HomeController.get().back()
            }
        }
    }

    companion object {
        /**
         * The values are assigned as plain properties right after construction, so they must be
         * set before the view is created for initView to see them.
         */
        fun instance(fragName: String, headerText: String): ComingSoonFrag {
            val theFragment = ComingSoonFrag()
            theFragment.fragName = fragName
            theFragment.headerText = headerText
            return theFragment
        }
    }

}
