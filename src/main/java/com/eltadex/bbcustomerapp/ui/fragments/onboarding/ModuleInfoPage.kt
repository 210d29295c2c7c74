/*
 * Shows one web page inside the fragment, builds a FirebaseEventModel naming the screen that
 * opened it, and handles back through the navigation controller that belongs to the host activity.
 * instance() fills className and url before the fragment is shown. initView loads url and hands
 * the event to the base class's calFirebaseService, and initListeners wires the back icon. Both
 * find their views through requireView(), so they only work after onCreateView has returned the
 * inflated layout.
 */
package com.eltadex.bbcustomerapp.ui.fragments.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.constant.Constant
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.FirebaseEventModel
import com.eltadex.bbcustomerapp.ui.activities.AuthenticationActivity

/**
 * The information page of a feature (by default the page at Constant.MODULE_INFO), opened from
 * that feature's info icon. className names the screen that opened it.
 */
class ModuleInfoPage : BaseFragment() {

    /**
     * Only the part after the last dot is sent as sub_action. An empty value, or one with no dot,
     * is sent whole.
     */
    var className: String = ""
    var url: String = Constant.MODULE_INFO

    companion object {
        fun instance(className: String, url: String = Constant.MODULE_INFO): ModuleInfoPage {
            val fragment = ModuleInfoPage()
            fragment.className = className
            fragment.url = url
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fr_module_info_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
    }

    override fun initView() {
        val webView = requireView().findViewById<WebView>(R.id.webViewModuleInfo)
        // A plain WebViewClient makes links clicked in the page open in this WebView instead of
        // being handed to another app.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(url)

        // Which feature's information was viewed: the opening screen's simple name.
        val firebaseEventModel = FirebaseEventModel()
        firebaseEventModel.action_name = "Module_Info_view"
        // For example, "com.app.ui.HomeFragment" is sent as "HomeFragment".
        firebaseEventModel.sub_action = className.substringAfterLast('.')
        calFirebaseService(firebaseEventModel)
    }

    override fun initListeners() {
        requireView().findViewById<ImageView>(R.id.backFromModuleInfo).setOnClickListener {
            // Under AuthenticationActivity the auth controller pops the page; under any other host
            // the home controller does.
            if (requireActivity() is AuthenticationActivity) {
                AuthController.get().back()
            } else {
                HomeController.get().back()
            }
        }
    }
}
