/*
 * A fragment that shows the signed-in user's profile, lets them edit it and submits the changes.
 * When the view is set up, it fills the account number, avatar and email icon from SessionData,
 * then sends a MANAGE_PROFILE data request to prefill the editable fields and the remarketing
 * switch. The remarketing consent choice is kept in remarketingConsentStatus, which is written by
 * the switch listener and by EventBus events from RemarketingBottomSheet. Those events arrive only
 * between onStart and onStop. Submit runs preRequisit and, if it passes, sends the edited values,
 * updates the session's account title, posts the session on EventBus and navigates back.
 */
package com.eltadex.bbcustomerapp.ui.fragments.accountServices

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewGeneralAdapter
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.custom.KonnectEditTextView
import com.eltadex.bbcustomerapp.datasource.local.SessionData
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.GenericDataHolder
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.fragments.home.RemarketingBottomSheet
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.Validator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class EditProfile : BaseFragment() {
    lateinit var adapter: RecyclerViewGeneralAdapter<RecyclerViewBaseAdapter.AdapterDataType>
    var sessionData: SessionData = AppClass.appComponent.sessionData

    /**
     * Sent as the sub action of every MANAGE_PROFILE submit request built in
     * manageProfileServerCall.
     */
    var subAction = "PROCESS"
    /**
     * Stays empty until the switch is turned off or a consent event arrives, and is sent in the
     * submit request in whatever state it is in.
     */
    var remarketingConsentStatus=""

    /**
     * Set in onCreateView. copyTextToClipboard looks up its own local manager instead of using
     * this field.
     */
    var clipBoardManager: ClipboardManager? = null
    var clipData: ClipData? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        clipBoardManager = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        return inflater.inflate(R.layout.fr_edit_profile, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        // Hides the soft keyboard when the user touches outside an input.
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {

        val accountNumber = requireView().findViewById<TextView>(R.id.accountNumber)
        accountNumber.text = sessionData.LOGIN_ID


        // Any gender other than "F", including null, gets the male icon.
        if (sessionData.gender == "F") {
            requireView().findViewById<ImageView>(R.id.myProfile_iv).setImageResource(R.mipmap.icon_female)
        } else {
            requireView().findViewById<ImageView>(R.id.myProfile_iv).setImageResource(R.mipmap.icon_male)

        }
        // Only the pencil icon is hidden when the session has no email; the email label stays
        // clickable and also opens the email dialog.
        if (sessionData.EMAIL.isNullOrEmpty())
            requireView().findViewById<ImageView>(R.id.editEmail).visibility = View.GONE
        else
            requireView().findViewById<ImageView>(R.id.editEmail).visibility = View.VISIBLE

        // Dismissed in both the success and the fail callback.
        showProgressDialog()
        // For Prefill
        val request = BodyParams.DataRequestParam("MANAGE_PROFILE", "DATA_REQUEST")

        HomeController.get().homeNetworkCall(request, object : ServiceListner {

            override fun success(obj: Response?) {
                dismissProgressDialog()
                val data = obj!!.body!!.transaction
                requireView().findViewById<KonnectEditTextView>(R.id.edt_displayName).setText(data?.firstName)
                requireView().findViewById<TextView>(R.id.emailAdress).setText(data?.email)
                requireView().findViewById<KonnectEditTextView>(R.id.address).setText(data?.attr1)
                requireView().findViewById<TextView>(R.id.iban).setText(data?.IBAN)

                // The switch is on only for the exact value "YES", so null, empty or "yes" all
                // leave it off.
                requireView().findViewById<SwitchCompat>(R.id.switch_button_remarketing).isChecked =
                    !data?.attr2.isNullOrEmpty() && (data?.attr2 == "YES")


                // The listener is attached after isChecked is prefilled, so setting the saved
                // value neither opens the popup nor marks consent as "NO". Turning the switch on
                // does not set the status itself; the value comes back through
                // onEventReceiveFromRemarketing.
                requireView().findViewById<SwitchCompat>(R.id.switch_button_remarketing)
                    .setOnCheckedChangeListener { _, checked ->
                        if(checked)
                            HomeController.get().showRemarketingPopUP(EditProfile::class.java.name)
                        else
                            remarketingConsentStatus="NO"
                    }

            }

            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()

                // On failure the fields stay blank, but the switch still gets the same listener so
                // consent can be changed.
                requireView().findViewById<SwitchCompat>(R.id.switch_button_remarketing)
                    .setOnCheckedChangeListener { _, checked ->
                        if(checked)
                            HomeController.get().showRemarketingPopUP(EditProfile::class.java.name)
                        else
                            remarketingConsentStatus="NO"
                    }

            }
        })
    }

    private fun preRequisit(
        subAction: String

    ): Boolean {
        // The checks run in order and stop at the first failure with a toast: name required, email
        // optional but validated if present, address required, PIN required and validated. For
        // example, name "A", empty email, address "x" and an empty PIN end at the psd_required
        // toast.
        if (Validator.isNullOrEmpty(requireView().findViewById<KonnectEditTextView>(R.id.edt_displayName).text.toString().trim())) {

            Applog.toastDialog(getString(R.string.display_name_required))

            return false
        }
        if (!Validator.isNullOrEmpty(requireView().findViewById<TextView>(R.id.emailAdress).text.toString().trim())) {
            if (!Validator.ValidateEmail(requireView().findViewById<TextView>(R.id.emailAdress).text.toString().trim())) {

                Applog.toastDialog(getString(R.string.valid_email))

                return false
            }
        }
        if (Validator.isNullOrEmpty(requireView().findViewById<KonnectEditTextView>(R.id.address).text.toString().trim())) {
            Applog.toastDialog(getString(R.string.address_required))

            return false
        }
        // An empty PIN and a PIN rejected by ValidatePin both reach the same psd_required message.
        if (!Validator.isNullOrEmpty(requireView().findViewById<KonnectEditTextView>(R.id.pin).text.toString().trim())) {
            if (Validator.ValidatePin(requireView().findViewById<KonnectEditTextView>(R.id.pin).text.toString().trim()))
                return true
        }
        Applog.toastDialog(getString(R.string.psd_required))
        return false
    }

    override fun initListeners() {

        requireView().findViewById<ImageView>(R.id.backFromEditProfile).setOnClickListener {
            HomeController.get().back()
        }
        requireView().findViewById<TextView>(R.id.profile_submit).setOnClickListener {
            if (preRequisit("PROCESS")) {
                manageProfileServerCall()
            }

        }
        requireView().findViewById<TextView>(R.id.emailAdress).setOnClickListener {
            showEmailDialog()
        }
        requireView().findViewById<ImageView>(R.id.editEmail).setOnClickListener {
            showEmailDialog()
        }
        requireView().findViewById<ImageView>(R.id.copyIBAN).setOnClickListener {
            copyTextToClipboard()

        }
    }

    override fun onStart() {
        // Registration is paired with unregister in onStop, so consent events posted while the
        // fragment is stopped are not delivered here.
        EventBus.getDefault().register(this)
        super.onStart()

    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }
    @Subscribe
    fun onEventReceiveFromRemarketing(data: GenericDataHolder) {
        // Only events tagged with RemarketingBottomSheet's class name are handled. The popup
        // itself is opened with EditProfile's class name.
        if (!data.attr1.isNullOrEmpty() && data.attr1.equals(RemarketingBottomSheet::class.java.name)) {
            if(!data.attr2.isNullOrEmpty()){
                remarketingConsentStatus=data.attr2!!
                // Only "NO" turns the switch off; any other non-empty value is stored without
                // touching the switch. Unchecking fires the switch listener, which sets the status
                // to "NO" again, so the two stay consistent.
                if(remarketingConsentStatus=="NO")
                   requireView().findViewById<SwitchCompat>(R.id.switch_button_remarketing).isChecked=false

            }
        }
    }

    private fun manageProfileServerCall() {

        showProgressDialog()
        // The values are trimmed the same way preRequisit trimmed them when validating.
        val request = BodyParams.ManageProfile(
            "MANAGE_PROFILE", subAction,
            requireView().findViewById<KonnectEditTextView>(R.id.edt_displayName).text.toString().trim(),
            requireView().findViewById<KonnectEditTextView>(R.id.address).text.toString().trim(),
              requireView().findViewById<KonnectEditTextView>(R.id.pin).text.toString().trim(),
            remarketingConsentStatus)
        HomeController.get().homeNetworkCall(request, object : ServiceListner {

            override fun success(obj: Response?) {
                dismissProgressDialog()

                // The new account title comes from attr1 of the response transaction. The session
                // object is then posted on EventBus tagged "updateUserName" before the fragment
                // navigates back.
                AppClass.appComponent.sessionData.ACCOUNT_TITLE = obj?.body?.transaction?.attr1!!
                AppClass.appComponent.sessionData.eventBusAction = "updateUserName"
                EventBus.getDefault().post(AppClass.appComponent.sessionData)
                HomeController.get().back()


            }

            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                // Shows the server's response message as the error.
                Applog.toastDialog(obj!!.ResponseMessage)

            }
        })
    }

    private fun initAdapter() {

    }

    fun showEmailDialog() {
        // Both the email label and the pencil icon route here, and email editing goes through
        // HomeController's email auth flow.
        HomeController.get().showEmailAuth()
    }

    private fun copyTextToClipboard() {

        // Copies whatever the IBAN view currently shows, which is the prefilled value, or blank if
        // the prefill request failed.
        val textToBeCopied: CharSequence = requireView().findViewById<TextView>(R.id.iban).text

        //get clipboard manager object
        val clipBoardManager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        //create a new ClipData object
        val clipData = ClipData.newPlainText("text", textToBeCopied)

        //set it to clipboard
        clipBoardManager.setPrimaryClip(clipData)
        Applog.toast("Copied to Clipboard")
    }
}
