/*
 * Shows one purchased insurance with its product logo and custom terms page, and lets the user
 * file a claim or a cancellation with a comment. The purchasedInsurance field must be set through
 * instance before the view is built, because initView and ClaimInsurance read it. The Claim and
 * Cancel buttons record the chosen action in reqAction and ask for confirmation. A "yes" hides
 * layCliam and shows laySubmit, where btnProcess checks the comment and sends the request through
 * HomeController, and btnBack swaps the two layouts back. After a successful reply is
 * acknowledged, the user is taken to page 1 of the insurance home.
 */
package com.eltadex.bbcustomerapp.ui.fragments.insurance

import android.content.Intent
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
import com.eltadex.bbcustomerapp.custom.KonnectEditTextView
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.PurchasedInsurance
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.Validator

class InsuranceCancel : BaseFragment() {


    companion object {

        /**
         * Stores the insurance in a plain field on the new fragment, not in its arguments bundle.
         */
        fun instance(purchasedInsurance: PurchasedInsurance):
                InsuranceCancel = InsuranceCancel().apply {
            this.purchasedInsurance = purchasedInsurance
        }
    }

    var purchasedInsurance: PurchasedInsurance? = null
    /**
     * Starts as the cancel action and is overwritten by btnClaim or btnCancel, so btnProcess sends
     * whichever of the two buttons was tapped last.
     */
    var reqAction: String? = "INSURANCE_CANCEL"
    var str: String = ""




    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fr_insurance_cancel, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {

        // Any link tapped inside the terms page is handed to an external app through ACTION_VIEW,
        // and the footer is revealed only once the page has finished loading.
        requireView().findViewById<WebView>(R.id.webAgreement)
            .setWebViewClient(object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    requireView().findViewById<LinearLayout>(R.id.footer).visibility =
                        View.VISIBLE
                }

                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    val uri = Uri.parse(url)
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                    return false
                }
            })



        Glide.with(this).load(purchasedInsurance?.insurancePlan?.insuranceProduct?.ProductLogoUrl)
            .into(requireView().findViewById<ImageView>(R.id.productLogoUrl))




        requireView().findViewById<WebView>(R.id.webAgreement).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.webAgreement).settings.javaScriptCanOpenWindowsAutomatically = true
        requireView().findViewById<WebView>(R.id.webAgreement).setBackgroundColor(0x00000000)
        requireView().findViewById<WebView>(R.id.webAgreement).settings.defaultFixedFontSize =8
        // The HTML is Base64-encoded so that loadData with the "base64" encoding takes characters
        // such as # and % literally. customTNC must be non-null, or the !! throws a
        // NullPointerException.
        requireView().findViewById<WebView>(R.id.webAgreement).loadData(Base64.encodeToString(purchasedInsurance?.insurancePlan?.customTNC!!.toByteArray(), Base64.DEFAULT), "text/html; charset=utf-8", "base64")




        val vto = requireView().findViewById<WebView>(R.id.webAgreement).viewTreeObserver
        vto.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                if (requireView().findViewById<WebView>(R.id.webAgreement).measuredHeight != 0) {
                    requireView().findViewById<WebView>(R.id.webAgreement).viewTreeObserver.removeOnPreDrawListener(this)
                }
                return false
            }
        })


        // The claim/cancel buttons show only when the status equals "ACTIVE" exactly, which is
        // case-sensitive. A null status leaves the layout's own default visibility.
        if(purchasedInsurance?.INSURANCE_STATUS!=null) {
            if (purchasedInsurance?.INSURANCE_STATUS.equals("ACTIVE")) {
                requireView().findViewById<LinearLayout>(R.id.layCliam).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.layCliam).visibility = View.GONE
            }
        }
	requireView().findViewById<TextView>(R.id.txtInsuranceCancelTitle).text="Insurance Claim/Cancel"
    }

    override fun initListeners() {
        // Clears the whole back stack and reopens the insurance home on page 1, which
        // InsuranceHome fills with the availed-insurance tab.
        requireView().findViewById<ImageView>(R.id.backInsuranceCancel).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                HomeController.get().backAll()
                HomeController.get().showInsuranceHomeWithSpecificPage(1)
            }
        })
	requireView().findViewById<TextView>(R.id.btnClaim).setOnClickListener(object :View.OnClickListener {
            override fun onClick(v: View?) {
                reqAction = "INSURANCE_CLAIM"
                insuranceDialog("Are you sure you want to claim this insurance?")

            }
        })
	requireView().findViewById<TextView>(R.id.btnCancel).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                reqAction="INSURANCE_CANCEL"
                insuranceDialog("Are you sure you want to cancel this insurance?")


            }
        })
	requireView().findViewById<TextView>(R.id.btnProcess).setOnClickListener(object :View.OnClickListener {
            override fun onClick(v: View?) {


                // A comment that Validator judges null or empty stops the submission: a message is
                // shown and focus moves to the comment field.
                if (Validator.isNullOrEmpty(requireView().findViewById<KonnectEditTextView>(R.id.edtComment).text.toString())) {
                    Applog.toastDialog("Please enter comment")
                    requireView().findViewById<KonnectEditTextView>(R.id.edtComment).requestFocus()
                    return
                }
                 // Only the two known actions send a request. Any other reqAction value does
                 // nothing here.
                 if (reqAction.equals("INSURANCE_CANCEL")){
                    ClaimInsurance("INSURANCE_CANCEL")
                }else if (reqAction.equals("INSURANCE_CLAIM")){

                    ClaimInsurance("INSURANCE_CLAIM")
                }
            }

        })
	requireView().findViewById<TextView>(R.id.btnBack).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Leaving the submit form throws away the typed comment and any error, then
                // restores the claim/cancel buttons.
                requireView().findViewById<KonnectEditTextView>(R.id.edtComment).setError(null)
                requireView().findViewById<KonnectEditTextView>(R.id.edtComment).setText("")
                requireView().findViewById<LinearLayout>(R.id.laySubmit).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.layCliam).visibility = View.VISIBLE
            }
        })
    }


    /**
     * Only a "yes" answer moves on to the comment form. "no" and any other value leave the layout
     * as it is.
     */
    fun insuranceDialog(title :String){
        Applog.toastDialog(title,object :Callback<String>{
            override fun invoke(p1: String) {
                when(p1){
                    "no"->{

                    }
                    "yes"->{
                        //laySubmit
                        requireView().findViewById<LinearLayout>(R.id.laySubmit).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.layCliam).visibility = View.GONE
                    }

                }
            }

        },"Yes","No")
    }


    fun ClaimInsurance(requestAction :String){
        showProgressDialog()
        // The action, the fixed stage "PROCESS", the transaction id and the typed comment make up
        // the request body. TRAN_ID must be non-null, or the !! throws.
        val request  =BodyParams.insuranceCancelClaimParam(requestAction,"PROCESS",purchasedInsurance?.TRAN_ID!!,requireView().findViewById<KonnectEditTextView>(R.id.edtComment)?.text.toString())

        val listner = object : ServiceListner{
            // Closes the spinner and shows the server's ResponseMessage. Navigation back to the
            // availed tab happens only after the user dismisses that dialog.
            override fun success(obj: Response?) {
                dismissProgressDialog()
                Applog.toastDialogWithOneOption(obj?.header?.ResponseMessage!!,object : Callback<String> {
                    override fun invoke(p1: String) {
                        HomeController.get().backAll()
                        HomeController.get().showInsuranceHomeWithSpecificPage(1)
                    }
                })
            }

            // On failure the server's message is shown and the submit form stays open with the
            // comment intact, so the user can retry.
            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                Applog.toastDialog(obj?.ResponseMessage!!)
            }
        }

        HomeController.get().homeNetworkCall(request,listner)
    }

}
