/*
 * A shared web-page screen. The title and address come from the constructor, the defaults show the
 * FAQ page, and subclasses such as DiscountAndVouchers pass their own. It reuses the view-pager
 * layout: it sets the header, hides the coming-soon text and loads the page. Back goes through
 * AuthController under AuthenticationActivity, otherwise through HomeController.
 */
package com.eltadex.bbcustomerapp.ui.fragments.menu

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.constant.Constant
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.ui.activities.AuthenticationActivity

/**
 * Frequently asked questions, shown from the bank's FAQ page (a page given as title and url, for
 * DiscountAndVouchers). Opened from the menus before and
 * after login.
 */
open class FAQs(private val title: String = "FAQs", private val url: String = Constant.FAQsURL) : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is the same one the view-pager screens use, which is why initView adjusts its
        // header and text.
        return inflater.inflate(R.layout.fr_view_pager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        requireView().findViewById<TextView>(R.id.headerTitleViewPager).text = title
        // The page takes the place of the layout's coming-soon message, so that message is hidden.
        requireView().findViewById<TextView>(R.id.comingSoonText).visibility = View.GONE
        val webView = requireView().findViewById<WebView>(R.id.webView)
        // JavaScript is turned on for the loaded page, and @SuppressLint only silences the lint
        // warning about this.
        webView.settings.javaScriptEnabled = true
        // Links open inside the page's own view.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(url)
    }

    override fun initListeners() {
        requireView().findViewById<ImageView>(R.id.backFromViewPager).setOnClickListener {
            // The host activity decides which controller pops this screen, so it works from the
            // menus both before and after login.
            if (activity is AuthenticationActivity) {
                AuthController.get().back()
            } else {
                HomeController.get().back()
            }
        }
    }
}
