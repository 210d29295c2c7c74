/*
 * A fragment that collects a mobile number for one of three flows: a bundle purchase, a prepaid
 * top up (CATEGORY_CODE "NON_BILL_BASED") or a postpaid top up ("BILL_BASED"). Each factory fills
 * either billCompany or bundle. Which one carries data then decides the branch taken in initView,
 * on the Next click, when picking a contact and when a contact result arrives. The number is
 * typed, copied from the session LOGIN_ID, or delivered as a GetContactModel on EventBus while the
 * fragment is between onStart and onStop. Next runs isPreRequisite first. After that, prepaid
 * navigates straight to an amount screen, postpaid sends an inquiry and opens the amount screen
 * with the response, and a bundle sends a BUNDLE_PURCHASE inquiry and opens a confirmation bottom
 * sheet. Analytics events go through calFirebaseService, each inside its own try/catch, so an
 * exception while building or sending an event is only printed and does not stop the flow.
 */
package com.eltadex.bbcustomerapp.ui.fragments.mobile_recharge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.custom.MaterialEditText
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.GetContactModel
import com.eltadex.bbcustomerapp.model.KeyValuePairs
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.FirebaseEventModel
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.GenericDataHolder
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.BillComp
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.MobileBundles
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.extensions.setSafeOnClickListener
import com.eltadex.bbcustomerapp.ui.extensions.visible
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.Validator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MobileRechargeMobileNumberInquiry : BaseFragment(){

    /**
     * Company for the prepaid or postpaid flows, set by instance(); in the bundle flow it stays
     * the default object created in init.
     */
    lateinit var billCompany : BillComp
    /**
     * Bundle for the bundle flow, set by instanceForBundle(); in the company flows it stays the
     * default object created in init.
     */
    lateinit var bundle : MobileBundles




/**
 * Both lateinit fields get a default here, so the field that a factory does not set can still be
 * read by the branch checks without throwing UninitializedPropertyAccessException.
 */
init {
    billCompany = BillComp()
    bundle  =  MobileBundles()
}

    companion object {
        /**
         * Creates the screen for a prepaid or postpaid company, overwriting the init default of
         * billCompany while bundle keeps its default.
         */
        fun instance(billCompany: BillComp) :MobileRechargeMobileNumberInquiry {
            val inquiry =  MobileRechargeMobileNumberInquiry().apply {
            }
            inquiry.billCompany = billCompany
            return  inquiry
        }
        /**
         * Creates the screen for a bundle, overwriting the init default of bundle while
         * billCompany keeps its default.
         */
        fun instanceForBundle(bundle: MobileBundles) :MobileRechargeMobileNumberInquiry {
            val inquiry =  MobileRechargeMobileNumberInquiry().apply {
            }
            inquiry.bundle = bundle
            return  inquiry
        }
    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fr_mobile_recharge_mobile_number_inquiry, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {
        // Attaches the base class watcher with mobileFormat to the number field; every request
        // below removes "-" from this field's text before sending it.
        setMobileCNICMaterialWatcher(requireView().findViewById(R.id.mr_mobileNumberET),mobileFormat)
        // Bundle flow: shows the header and titles it with the bundle's sub-category name, or
        // "Mobile Bundle" when that name is null or empty. MSISDN is logged as " " because no
        // number has been entered yet.
        if (bundle.bundlID?.isNotEmpty() == true) {
            requireView().findViewById<RelativeLayout>(R.id.mr_mobileInputHeader).visible()
            if(bundle.billCompany_SUB_CATEGORY_NAME.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.mr_amountInputHeaderTV).text = "Mobile Bundle"
            }else{
                requireView().findViewById<TextView>(R.id.mr_amountInputHeaderTV).text = bundle.billCompany_SUB_CATEGORY_NAME
            }

            try {
                val  firebaseEventModel = FirebaseEventModel()
                firebaseEventModel.action_name = "Mobile_Bundle_Mobile_Number_view"
                firebaseEventModel.success = "True"
                firebaseEventModel.genericDataHolder = arrayListOf(
                    GenericDataHolder("Network" , bundle.networkOperator),
                    GenericDataHolder("Bundle_Name" , bundle.title),
                    GenericDataHolder("MSISDN" , " "),
                    GenericDataHolder("Amount" , bundle.amount)
                )
                calFirebaseService(firebaseEventModel)
            }catch (e : Exception){e.printStackTrace()}
        }
        // Comparison ignores case, so "bill_based" also matches; a null or any other category code
        // logs no view event.
        if(billCompany.CATEGORY_CODE.equals("NON_BILL_BASED",true)) {
            try {
                val  firebaseEventModel = FirebaseEventModel()
                firebaseEventModel.action_name = "Mobile_Prepaid_Mobile_Number_view"
                firebaseEventModel.success = "True"
                calFirebaseService(firebaseEventModel)
            }catch (e : Exception){e.printStackTrace()}

        }else if (billCompany.CATEGORY_CODE.equals("BILL_BASED",true)){
            try {
                val  firebaseEventModel = FirebaseEventModel()
                firebaseEventModel.action_name = "Mobile_Postpaid_Mobile_Number_view"
                firebaseEventModel.success = "True"
                calFirebaseService(firebaseEventModel)
            }catch (e : Exception){e.printStackTrace()}

        }


    }

    override fun initListeners() {

        //  IV_Back
        requireView().findViewById<ImageView>(R.id.mr_mobileInputHeader_back).setSafeOnClickListener {
            HomeController.get().back()
        }

        //   Next Button
        requireView().findViewById<View>(R.id.mr_mobile_inquiry_submit_btn).findViewById<ImageView>(R.id.next).setOnClickListener {


                 // Order matters: an empty or null SUB_CATEGORY_NAME is treated as the bundle flow
                 // before the category code is checked, so a company without a sub-category name
                 // never reaches the prepaid or postpaid branches. The bundle call also needs a
                 // non-empty bundlID; without one the click does nothing.
                 if (billCompany.SUB_CATEGORY_NAME.isNullOrEmpty()){

                     if (bundle.bundlID?.isNotEmpty()==true && isPreRequisite()){
                         serviceCallBundleMobileRecharge()
                     }


                 }else if (billCompany.CATEGORY_CODE.equals("NON_BILL_BASED",true)){


                     // Prepaid flow: no network call is made here; the amount screen receives an
                     // unsent inquiry request, and the click event is logged only after navigation
                     // has been started.
                     if (isPreRequisite()) {
                         openAmountScreenForNonBillBased()


                         try {
                             val  firebaseEventModel = FirebaseEventModel()
                             firebaseEventModel.action_name = "Mobile_Prepaid_Mobile_Number_Next_click"
                             firebaseEventModel.success = "True"
                             firebaseEventModel.genericDataHolder = arrayListOf(
                                 GenericDataHolder("Network",billCompany.COMPANY_CODE),
                                 GenericDataHolder("Bundle_Name"," "),
                                 GenericDataHolder("MSISDN",requireView().findViewById<MaterialEditText>(R.id.mr_mobileNumberET).text),
                                 GenericDataHolder("Amount"," "),
                             )
                             calFirebaseService(firebaseEventModel)
                         }catch (e : Exception){e.printStackTrace()}
                     }



                 }else  if (billCompany.CATEGORY_CODE.equals("BILL_BASED",true)) {

            // Postpaid flow: validation runs here and again inside the service call, so the same
            // error is set either way.
            if (isPreRequisite()) {

                serviceCallForBillBasedMobileRecharge()
            }

        }
        }


        //  Image Use my mobile   From here -------------------------------------------------------------------------------------------------------
        requireView().findViewById<ImageView>(R.id.mr_useMyNumberIV).setOnClickListener {
            // Both the image and the text copy the session LOGIN_ID into the number field
            // unchanged.
            requireView().findViewById<MaterialEditText>(R.id.mr_mobileNumberET).text = AppClass.appComponent.sessionData.LOGIN_ID
        }
        //  Textview use my mobile
        requireView().findViewById<TextView>(R.id.mr_useMyNumberTV).setOnClickListener {
            requireView().findViewById<MaterialEditText>(R.id.mr_mobileNumberET).text = AppClass.appComponent.sessionData.LOGIN_ID
        }    //  Image   Use my mobile   To here  ---------------------------------------------------------------------------------------------------

        //   Image   Choose from contacts   From here ---------------------------------------------------------------------------------------------
        requireView().findViewById<ImageView>(R.id.mr_otherMobileNumberIV).setOnClickListener {
            // In the company flow, COMPANY_CODE is passed as the identifier that onGetContactModel
            // later compares against the result. In the bundle flow "" is passed and the result is
            // accepted without matching. If neither applies, no contacts screen opens.
            if (billCompany.COMPANY_CODE != null) {
                HomeController.get().showGetContacts(MobileRechargeMobileNumberInquiry::class.java.name,billCompany.COMPANY_CODE,)
            }else if (bundle.bundlID?.isNotEmpty()== true){
                HomeController.get().showGetContacts(MobileRechargeMobileNumberInquiry::class.java.name,"")
            }
        }
        //  Textview Choose from contacts
        requireView().findViewById<TextView>(R.id.mr_otherMobileNumberTV).setOnClickListener {
            // Same behaviour as the image above, so both controls open the same contact picker.
            if (billCompany.COMPANY_CODE != null) {
                HomeController.get().showGetContacts(MobileRechargeMobileNumberInquiry::class.java.name,billCompany.COMPANY_CODE)
            }else if (bundle.bundlID?.isNotEmpty()== true){
                HomeController.get().showGetContacts(MobileRechargeMobileNumberInquiry::class.java.name,"")
            }
        }
        //   Image   Choose from contacts To here ----------------------------------------------------------------------------------------------------

    }


    /**
     * Checks run in order: empty, then starting prefix, then full format. The first failure sets
     * its message on the field and returns false, so only one error shows at a time. The exact
     * rules live in Validator.
     */
    private fun isPreRequisite(): Boolean {
        if (Validator.isNullOrEmpty(requireView().findViewById<MaterialEditText>(R.id.mr_mobileNumberET).text)) {
            requireView().findViewById<MaterialEditText>(R.id.mr_mobileNumberET).setError(getString(R.string.error_mobile_number_required))

            return false
        } else if (!Validator.ValidateMobileStartWith(requireView().findViewById<MaterialEditText>(R.id.mr_mobileNumberET).text)) {
            requireView().findViewById<MaterialEditText>(R.id.mr_mobileNumberET).setError(getString(R.string.error_mobile_start_with))
            return false
        }
        else if (!Validator.ValidateMobile(requireView().findViewById<MaterialEditText>(R.id.mr_mobileNumberET).text)) {
            requireView().findViewById<MaterialEditText>(R.id.mr_mobileNumberET).setError(getString(R.string.error_mobile))
            return false
        } else {
            return true
        }
    }

   /**
    * Builds a PAYMENT/INQUIRY request without sending it. The !! calls rely on DataRequestParam's
    * constructor filling body and transaction, and throw if either is null. The consumer number
    * has "-" removed and is trimmed, so "0300-1234567" becomes "03001234567".
    */
   private fun openAmountScreenForNonBillBased() {

           val requestParam = BodyParams.DataRequestParam("PAYMENT", "INQUIRY")
           requestParam.body!!.transaction!!.paymentType = "PAY_BILLS"
           requestParam.body!!.transaction!!.accessKey = billCompany.COMPANY_CODE
           requestParam.body!!.transaction!!.consumerNumber = requireView().findViewById<MaterialEditText>(R.id.mr_mobileNumberET).text.replace("-", "").trim().toString()
           HomeController.get().showMobileRechargeAmountInputForPrepaid(billCompany, requestParam)

    }
    /**
     * Validates again, then sends the same PAYMENT/INQUIRY shape as the prepaid path through
     * homeNetworkCall. The progress dialog shown first is dismissed in both callbacks before
     * anything else runs.
     */
    private fun serviceCallForBillBasedMobileRecharge(){

        if (isPreRequisite()){
            showProgressDialog()
            val requestParam = BodyParams.DataRequestParam("PAYMENT", "INQUIRY")
            requestParam.body!!.transaction!!.paymentType = "PAY_BILLS"
            requestParam.body!!.transaction!!.accessKey = billCompany.COMPANY_CODE
            requestParam.body!!.transaction!!.consumerNumber = requireView().findViewById<MaterialEditText>(R.id.mr_mobileNumberET).text.replace("-", "").trim().toString()
            HomeController.get().homeNetworkCall(requestParam, object : ServiceListner {
                override fun success(obj: Response?) {

                    dismissProgressDialog()
                    // The response is forced non-null; a null response throws after the dialog has
                    // already been dismissed.
                    HomeController.get().showMobileRechargeAmountInputForPostpaid(billCompany, requestParam, obj!!)


                    try {
                        val  firebaseEventModel = FirebaseEventModel()
                        firebaseEventModel.action_name = "Mobile_Postpaid_Mobile_Number_Next_click"
                        firebaseEventModel.success = "True"
                        firebaseEventModel.genericDataHolder = arrayListOf(
                            GenericDataHolder("Network",billCompany.COMPANY_CODE),
                            GenericDataHolder("Bundle_Name"," "),
                            GenericDataHolder("MSISDN",requireView().findViewById<MaterialEditText>(R.id.mr_mobileNumberET).text),
                            GenericDataHolder("Amount"," "),
                        )
                        calFirebaseService(firebaseEventModel)
                    }catch (e : Exception){e.printStackTrace()}

                    // Also logs Confirm_Payment_view. Its MSISDN comes from the request, so it is
                    // the stripped number, while the event above logs the raw field text.
                    try {
                        val  firebaseEventModel = FirebaseEventModel()
                        firebaseEventModel.action_name = "Confirm_Payment_view"
                        firebaseEventModel.success = "True"
                        firebaseEventModel.genericDataHolder = arrayListOf(
                            GenericDataHolder("Payment_Type","Mobile Top Up"),
                            GenericDataHolder("Payment_Category","Postpaid"),
                            GenericDataHolder("Company" , "" +billCompany.COMPANY_CODE),
                            GenericDataHolder("MSISDN" , requestParam.body!!.transaction!!.consumerNumber),
                            GenericDataHolder("Amount" , " "),
                        )
                        calFirebaseService(firebaseEventModel)
                    }catch (e : Exception){e.printStackTrace()}
                }

                override fun fail(obj: ResponseHeader?) {
                    dismissProgressDialog()
                    // Shows the server's ResponseMessage; both the header and its message must be
                    // non-null or this throws.
                    Applog.toastDialog(obj!!.ResponseMessage!!)

                    try {
                        val  firebaseEventModel = FirebaseEventModel()
                        firebaseEventModel.action_name = "Mobile_Postpaid_Mobile_Number_Next_click"
                        firebaseEventModel.success = "False"
                        firebaseEventModel.genericDataHolder = arrayListOf(
                            GenericDataHolder("Network",billCompany.COMPANY_CODE),
                            GenericDataHolder("Bundle_Name"," "),
                            GenericDataHolder("MSISDN",requireView().findViewById<MaterialEditText>(R.id.mr_mobileNumberET).text),
                            GenericDataHolder("Amount"," "),
                        )
                        calFirebaseService(firebaseEventModel)
                    }catch (e : Exception){e.printStackTrace()}

                }
            })
        }

    }

    /**
     * Bundle inquiry: uses BUNDLE_PURCHASE instead of PAYMENT, takes its accessKey from
     * bundle.companyCode, and carries the bundle ID in attr1.
     */
    private fun serviceCallBundleMobileRecharge(){

        if (isPreRequisite()){
            showProgressDialog()
            val requestParam = BodyParams.DataRequestParam("BUNDLE_PURCHASE", "INQUIRY")
            requestParam.body!!.transaction!!.paymentType = "PAY_BILLS"
            requestParam.body!!.transaction!!.accessKey = bundle.companyCode
            requestParam.body!!.transaction!!.consumerNumber = requireView().findViewById<MaterialEditText>(R.id.mr_mobileNumberET).text.replace("-", "").trim().toString()
            requestParam.body!!.transaction!!.attr1 = bundle.bundlID
            HomeController.get().homeNetworkCall(requestParam, object : ServiceListner {
                override fun success(obj: Response?) {

                    dismissProgressDialog()
                   // Passes the response's data1, the request, the bundle and the response to the
                   // confirmation sheet, plus analytics pairs built from the bundle and the
                   // stripped number; obj, body and data1 must all be non-null.
                   HomeController.get().showRecieptConfirmBottomSheetForBundle(MobileRechargeMobileNumberInquiry::class.java.name,childFragmentManager,obj!!.body!!.data1!!,requestParam,bundle,obj, false, *arrayOf(KeyValuePairs("Payment_Type","Mobile Top Up"),KeyValuePairs("Payment_Category","Bundles"),KeyValuePairs("Company" , "" +bundle.networkOperator),KeyValuePairs("MSISDN" , "" +requestParam.body!!.transaction!!.consumerNumber),KeyValuePairs("Amount" , "" +bundle.amount)))
                    try {
                        val  firebaseEventModel = FirebaseEventModel()
                        firebaseEventModel.action_name = "Mobile_Bundle_Mobile_Number_Next_click"
                        firebaseEventModel.success = "True"
                        firebaseEventModel.genericDataHolder = arrayListOf(
                            GenericDataHolder("Network",bundle.networkOperator),
                            GenericDataHolder("Bundle_Name",bundle.title),
                            GenericDataHolder("MSISDN",requireView().findViewById<MaterialEditText>(R.id.mr_mobileNumberET).text),
                            GenericDataHolder("Amount",bundle.amount),
                        )
                        calFirebaseService(firebaseEventModel)
                    }catch (e : Exception){e.printStackTrace()}

                }

                // The failure path mirrors the postpaid one: it dismisses the dialog, shows the
                // server message and logs the click with success "False".
                override fun fail(obj: ResponseHeader?) {
                    dismissProgressDialog()
                    Applog.toastDialog(obj!!.ResponseMessage!!)

                    try {
                        val  firebaseEventModel = FirebaseEventModel()
                        firebaseEventModel.action_name = "Mobile_Bundle_Mobile_Number_Next_click"
                        firebaseEventModel.success = "False"
                        firebaseEventModel.genericDataHolder = arrayListOf(
                            GenericDataHolder("Network",bundle.networkOperator),
                            GenericDataHolder("Bundle_Name",bundle.title),
                            GenericDataHolder("MSISDN",requireView().findViewById<MaterialEditText>(R.id.mr_mobileNumberET).text),
                            GenericDataHolder("Amount",bundle.amount),
                        )
                        calFirebaseService(firebaseEventModel)
                    }catch (e : Exception){e.printStackTrace()}

                }
            })
        }

    }

    /**
     * The fragment is registered for EventBus while started, so a GetContactModel posted back from
     * the contacts screen reaches onGetContactModel once this fragment starts again.
     */
    override fun onStart() {
        EventBus.getDefault().register(this)
        super.onStart()
    }

    /**
     * Unregisters on stop; a non-sticky event posted while the fragment is stopped is not
     * delivered to it.
     */
    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    @Subscribe
    fun onGetContactModel(getContactModel: GetContactModel) {
        // Company flow: the number is used only if the result's contactidentifier equals this
        // company's code, so results meant for another company screen are ignored.
        if (billCompany.COMPANY_CODE != null && this.billCompany.COMPANY_CODE == getContactModel.contactidentifier ) {
            requireView().findViewById<MaterialEditText>(R.id.mr_mobileNumberET).text = getContactModel.contactNumber
        }
        // Bundle flow: any contact result overwrites the field, since the picker was opened with
        // an empty identifier.
        if (bundle.bundlID?.isNotEmpty()== true) {
            requireView().findViewById<MaterialEditText>(R.id.mr_mobileNumberET).text = getContactModel.contactNumber
        }
    }
}
