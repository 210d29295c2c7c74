/*
 * Shows the terms for one insurance plan and lets the user agree, cancel or go back. The companion
 * instance factory sets the four fields before the fragment is shown. initView reads the plan's
 * logo URL and custom terms HTML, and the Agree button passes all four values unchanged to the
 * payment screen. The web view loads the terms as base64 data and shows the footer once the page
 * finishes loading. Links that the page tries to open are sent to an ACTION_VIEW intent. Cancel
 * asks for confirmation, and on yes it clears the back stack and opens the insurance home at page
 * 1.
 */
package com.eltadex.bbcustomerapp.ui.fragments.insurance

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.GenericDataHolder
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.InsurancePlan
import com.eltadex.bbcustomerapp.util.Applog

class InsuranceAgreement : BaseFragment() {

    /**
     * These fields are set only through instance; initView and the Agree button read them with !!,
     * so they must be non-null before the view is built.
     */
    internal var insurancePlan: InsurancePlan? = null
    internal var insuranceAgreementTitles: String? = null
    internal var insuranceDiscliamer: String? = null
    internal var genericDataHolders:ArrayList<GenericDataHolder>? = null



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fr_insurance_agreement, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)

    }


    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {

        // The client controls when the footer with the buttons appears and where tapped links go.
        view!!.findViewById<WebView>(R.id.webAgreement).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // Makes the footer visible only after the terms page has finished loading.
                this@InsuranceAgreement.view!!.findViewById<LinearLayout>(R.id.footer).visibility = View.VISIBLE
            }

            // Returning true stops the WebView from navigating away, so the terms stay loaded
            // while the URL opens through an ACTION_VIEW intent.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(webIntent)
                return true
            }
        }
        // Glide loads the logo asynchronously and ties the request to this fragment's lifecycle.
        Glide.with(this).load(insurancePlan?.insuranceProduct?.ProductLogoUrl).into(this@InsuranceAgreement.view!!.findViewById<ImageView>(R.id.productLogoUrl))
        view!!.findViewById<WebView>(R.id.webAgreement).settings.javaScriptEnabled = true
        view!!.findViewById<WebView>(R.id.webAgreement).settings.javaScriptCanOpenWindowsAutomatically = true
        view!!.findViewById<WebView>(R.id.webAgreement).setBackgroundColor(Color.TRANSPARENT)
        view!!.findViewById<WebView>(R.id.webAgreement).settings.setDefaultFixedFontSize(8)
        // The HTML is passed as base64 with the "base64" encoding flag, so characters such as # or
        // % are not read as URL syntax by loadData; toByteArray uses UTF-8, which matches the
        // charset in the MIME type.
        view!!.findViewById<WebView>(R.id.webAgreement).loadData(
            Base64.encodeToString(
                insurancePlan?.customTNC!!.toByteArray(),
                Base64.DEFAULT
            ), "text/html; charset=utf-8", "base64"
        )

        // Cancels drawing passes until the web view has a measured height
        view!!.findViewById<WebView>(R.id.webAgreement).viewTreeObserver.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                // The pass that first sees a non-zero height is still cancelled, because false is
                // returned after the listener removes itself; the next pass draws normally.
                override fun onPreDraw(): Boolean {
                    if (this@InsuranceAgreement.view!!.findViewById<WebView>(R.id.webAgreement).measuredHeight != 0) {
                        this@InsuranceAgreement.view!!.findViewById<WebView>(R.id.webAgreement).viewTreeObserver.removeOnPreDrawListener(
                            this
                        )
                    }
                    return false
                }
            }
        )

        view!!.findViewById<TextView>(R.id.insuranceAgreementTitle).text = insuranceAgreementTitles
    }
    companion object {

        /**
         * Every parameter is non-null, so the !! reads in initView and the Agree button hold for
         * fragments built here.
         */
        fun instance(
            insurancePlans: InsurancePlan,
            insuranceAgreementTitle: String,
            insuranceDiscliamer: String,
            genericDataHolders:ArrayList<GenericDataHolder>
        ): InsuranceAgreement {
            val insuranceAgreement = InsuranceAgreement()
            insuranceAgreement.insurancePlan = insurancePlans
            insuranceAgreement.insuranceAgreementTitles = insuranceAgreementTitle
            insuranceAgreement.insuranceDiscliamer = insuranceDiscliamer
            insuranceAgreement.genericDataHolders=genericDataHolders;
            return insuranceAgreement
        }
    }

    override fun initListeners() {

        view!!.findViewById<ImageView>(R.id.backInsuranceAgreement).setOnClickListener {
            HomeController.get().back()
        }


        view!!.findViewById<TextView>(R.id.btnAgree).setOnClickListener {
            // The disclaimer and data holders are not shown on this screen; this forwarding is
            // their only use here.
            HomeController.get().showInsurancePayment(insurancePlan!!, insuranceAgreementTitles!!, insuranceDiscliamer!!,genericDataHolders!!)
        }

        view!!.findViewById<TextView>(R.id.btnCancel).setOnClickListener {
            // Only "yes" acts; "no" and any other string leave the screen as it is.
            Applog.toastDialog("Are you sure you want to cancel?", object : Callback<String> {
                override fun invoke(p1: String) {
                    when (p1) {
                        "yes" -> {
                            // backAll runs first, so the insurance home opens at page 1 on a
                            // cleared stack instead of on top of this screen.
                            HomeController.get().backAll()
                            HomeController.get().showInsuranceHomeWithSpecificPage(1)
                        }

                        "no" -> {
                        }
                    }
                }
            }, "Yes", "No")
        }
    }
}
