package com.eltadex.bbcustomerapp.ui.fragments.authentication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import com.google.android.material.button.MaterialButton
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.constant.Constant
import com.eltadex.bbcustomerapp.controller.AuthController

/**
 * The account's key fact statement (the page at Constant.KFS_URL), opened from the terms screen's
 * KFS box. Back or OK returns to the terms screen.
 */
class CreateAccountKFS : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fr_create_account_kfs, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
    }

    override fun initView() {
        val webView = requireView().findViewById<WebView>(R.id.webViewKFS)
        // Links in the statement open inside this view, not in a browser.
        webView.webViewClient = WebViewClient()
        // JavaScript stays off, the WebView default, unlike the pages in FAQs.
        webView.loadUrl(Constant.KFS_URL)
    }

    override fun initListeners() {
        requireView().findViewById<ImageView>(R.id.backFromCreateAccountKFS).setOnClickListener {
            // Back and OK both return to the terms screen, and neither records that the statement
            // was read.
            AuthController.get().back()
        }
        requireView().findViewById<MaterialButton>(R.id.bKFSOkay).setOnClickListener {
            AuthController.get().back()
        }
    }
}
