/*
 * Collects a CNIC date, checks its format and sends it to the server, then reports the result in a
 * dialog. The action string passed to instance() decides in initView whether the screen shows a
 * back arrow or a logout button. A date watcher is attached to the input in initView and again in
 * onResume. The update button validates the input and only then calls callCNICExpiryUpdate, which
 * posts the trimmed date through AuthController. Success or failure is reported through
 * HomeController.
 */
package com.eltadex.bbcustomerapp.ui.fragments.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.custom.MaterialEditText
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.activities.HomeActivity
import com.eltadex.bbcustomerapp.ui.fragments.home.Home
import com.eltadex.bbcustomerapp.util.Validator
import java.util.regex.Pattern

class CnicExpiryUpdate : BaseFragment() {
    /**
     * Must be set through instance() before the view is created, because initView asserts it is
     * non-null.
     */
    var action: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fr_update_cnic_expiry, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)

    }

    override fun initView() {
        // HomeActivity's class name shows the back arrow and hides logout, and Home's class name
        // does the opposite. Any other value leaves both buttons as the layout defines them.
        when {
            action!!.equals(HomeActivity::class.java.name) -> {
                requireView().findViewById<ImageView>(R.id.backFromupdatecnic).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.logout).visibility = View.GONE
            }
        }
        when {
            action!!.equals(Home::class.java.name) -> {
                requireView().findViewById<ImageView>(R.id.backFromupdatecnic).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.logout).visibility = View.VISIBLE
            }
        }

        setMobileCNICMaterialWatcher(requireView().findViewById(R.id.dateOfCNicIssuance), getDateformat())
    }

    override fun onResume() {
        super.onResume()
        // The watcher is attached again on every resume, with the same format from
        // getDateformat().
        setMobileCNICMaterialWatcher(requireView().findViewById(R.id.dateOfCNicIssuance), getDateformat())
    }

    override fun initListeners() {
        requireView().findViewById<TextView>(R.id.updateCNICBtn).setOnClickListener {
            // Date in dd/MM/20yy form
            val pattern =
                Pattern.compile("(0[1-9]|1\\d|2\\d|3[01])\\/(0[1-9]|1[0-2])\\/(20)\\d{2}")
            // Checks run in order: an empty field gets the required error, a value that fails the
            // pattern gets the invalid-date error, and otherwise the request is sent only if the
            // field reports no error (null, empty or the text "null"). For example, 05/11/2031
            // passes, but 5/11/2031 and 05/13/2031 fail.
            if (Validator.isNullOrEmpty(requireView().findViewById<MaterialEditText>(R.id.dateOfCNicIssuance).text)) {
                requireView().findViewById<MaterialEditText>(R.id.dateOfCNicIssuance).setError(
                    getString(R.string.cnic_required_issuing_date))

            } else if (!pattern.matcher(requireView().findViewById<MaterialEditText>(R.id.dateOfCNicIssuance).text.trim()).matches()){
                requireView().findViewById<MaterialEditText>(R.id.dateOfCNicIssuance).setError(
                    getString(R.string.invalid_date))
            }

            else if (requireView().findViewById<MaterialEditText>(R.id.dateOfCNicIssuance).getError() == null || requireView().findViewById<MaterialEditText>(R.id.dateOfCNicIssuance).getError().length==0 || requireView().findViewById<MaterialEditText>(R.id.dateOfCNicIssuance).getError().equals("null")){
                callCNICExpiryUpdate()
            }
        }

        requireView().findViewById<ImageView>(R.id.backFromupdatecnic).setOnClickListener {
            HomeController.get().back()
        }
        requireView().findViewById<ImageView>(R.id.logout).setOnClickListener {
            HomeController.get().logout()
        }
    }

    /**
     * The progress dialog shown here is dismissed in both the success and fail callbacks.
     */
    private fun callCNICExpiryUpdate() {
        showProgressDialog()
        // The trimmed date is sent, which is the same value the pattern accepted.
        val reqParam = BodyParams.updateCNICExpiryParam("CNIC_EXPIRY_UPDATE", "PROCESS",requireView().findViewById<MaterialEditText>(
            R.id.dateOfCNicIssuance).text.trim())
        AuthController.get().callAuthRequestHandler(reqParam, object : ServiceListner {
            override fun success(obj: Response?) {
                dismissProgressDialog()

                // The success text is read from body.transaction.attr1 of the response, with each
                // level asserted non-null.
                HomeController.get().showSuccessDialog(CnicExpiryUpdate::class.java.name, obj?.body!!.transaction!!.attr1!!)
            }

            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                // On failure, the dialog shows ResponseMessage from the response header.
                HomeController.get().showErrorDialog(CnicExpiryUpdate::class.java.name, obj!!.ResponseMessage)
            }

        })
    }

    companion object {
        /**
         * Sets action right after construction, so initView can read it.
         */
        fun instance(action: String): CnicExpiryUpdate {
            val fragment = CnicExpiryUpdate()
            fragment.action = action
            return fragment
        }
    }
}
