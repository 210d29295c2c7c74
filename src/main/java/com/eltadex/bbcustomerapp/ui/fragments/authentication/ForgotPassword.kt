/*
 * Drives a two-step password reset screen. The first step checks the CNIC and a day/month/year
 * date of birth typed into three fields, then sends an INQUIRY request. On success it asks
 * AuthController to show the OTP screen with the shared CreateAccountTransferObject. When that
 * object comes back over EventBus with this class's name in fromWhereScreen and a non-empty otp,
 * the screen swaps to the new-password fields and isInquirySuccess turns true, so the next submit
 * sends a PROCESS request carrying the otp and new password. A failed request clears the password
 * fields and, in the second step, returns the screen to the first step.
 */
package com.eltadex.bbcustomerapp.ui.fragments.authentication

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.databinding.FrForgotPasswordBinding
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.model.bean.transfer_bean.CreateAccountTransferObject
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.Validator
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.fr_forgot_password.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Holds its current step in isInquirySuccess and its request data in createAccountTransferObject.
 * The three text watchers only check input as it is typed; the gate before each request is
 * isPreRequisiteForInquiry or isPreRequisiteForPayment.
 */
class ForgotPassword : BaseFragment() {
    private var isValidate=false
    /**
     * False during the inquiry step. Only forgetPasswordOTP sets it true, after a matching OTP
     * event, and only a failed request resets it to false; onNextClicked reads it to choose
     * between INQUIRY and PROCESS.
     */
    private var isInquirySuccess = false
    /**
     * Created in onViewCreated, which runs before onStart registers for events, and replaced
     * wholesale by each CreateAccountTransferObject event. The click handlers and the server
     * callback read it, so it must be set before either can run.
     */
    lateinit var createAccountTransferObject: CreateAccountTransferObject

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding sets this fragment as the layout's forgotPassFragment variable, but only its
        // root is returned; later code reaches the widgets through requireView() and synthetic
        // properties rather than the binding.
        val view = FrForgotPasswordBinding.inflate(inflater, container, false)
        view.forgotPassFragment = this
        return view.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        createAccountTransferObject = CreateAccountTransferObject()
        activateHideKeyboardUponTouchingScreen(view)
    }

    /**
     * Serves both steps. It first refreshes CNICNumber and dateOfBirth from the fields, then sends
     * INQUIRY or PROCESS depending on isInquirySuccess, each only after its prerequisite check
     * passes.
     */
    fun onNextClicked() {
        // Dashes in the typed CNIC are removed before ValidateCNIC sees it, so "12-34" is stored
        // as "1234".
        createAccountTransferObject.CNICNumber = requireView().forgotPass_cnic.text.toString().trim().replace("-", "")
        // The parts are joined as day/month/year with no padding. "05", "07" and "1990" give
        // "05/07/1990". A one-digit day "5" gives "5/07/1990", which is 9 characters and fails the
        // 10-character check in isPreRequisiteForInquiry.
        createAccountTransferObject.dateOfBirth = requireView().createAccount_cid_date.text.toString()+"/"+requireView().createAccount_cid_mm.text.toString()+"/"+requireView().createAccount_cid_yyyy.text.toString()


        if (isInquirySuccess) {
            if (isPreRequisiteForPayment()) {
                forgotPasswordServerCall(
                    BodyParams.forgotPasswordParam("FORGOT_PASSWORD_PDATA", "PROCESS", createAccountTransferObject.CNICNumber,
                        createAccountTransferObject.dateOfBirth, createAccountTransferObject.otp,
                        requireView().forgotPassChangePassword_nPass.text.toString()))
            }
        } else {
            if (isPreRequisiteForInquiry()) {
                // The inquiry request has the same shape as the PROCESS one; otp and the
                // new-password text are sent as they currently stand.
                forgotPasswordServerCall(
                    BodyParams.forgotPasswordParam(
                        "FORGOT_PASSWORD_PDATA", "INQUIRY", createAccountTransferObject.CNICNumber,
                        createAccountTransferObject.dateOfBirth, createAccountTransferObject.otp,
                        requireView().forgotPassChangePassword_nPass.text.toString()))
            }

        }
    }

    fun onBackClicked() {
        AuthController.get().back()
    }

    /**
     * Unlike onNextClicked, this does not re-read the CNIC and date fields. It sends the values
     * already held in createAccountTransferObject, which come from the last onNextClicked or from
     * the OTP event's object. It does nothing during the inquiry step.
     */
    fun onSubmitClicked() {
            if (isInquirySuccess && isPreRequisiteForPayment()) {
                forgotPasswordServerCall(
                    BodyParams.forgotPasswordParam(
                        "FORGOT_PASSWORD_PDATA", "PROCESS", createAccountTransferObject.CNICNumber,
                        createAccountTransferObject.dateOfBirth, createAccountTransferObject.otp,
                        requireView().forgotPassChangePassword_nPass.text.toString()))
            }
    }


    /**
     * Each call adds another listener to the three date fields rather than replacing an existing
     * one.
     */
    override fun initView() {
        dDTextWatcher()
        mMTextWatcher()
        yearTextWatcher()
    }

    override fun initListeners() {
        setMobileCNICWatcher(requireView().forgotPass_cnic, getCNICformat())
    }


    /**
     * Acts only when the field holds exactly two characters. Clearing the field from the dialog
     * callback fires the watcher again with length 0, which is ignored.
     */
    fun dDTextWatcher() {
        requireView().createAccount_cid_date.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (requireView().createAccount_cid_date.text.toString().length == 2) {
                    try {
                        val day = Integer.parseInt(requireView().createAccount_cid_date.text.toString())
                        // Only the range 1..31 is checked here: "00" and "32" fail, while "31"
                        // passes.
                        if (1 > day || 31 < day) {
                            val d= getString(R.string.day_invalid)
                            // The field is cleared only when the user confirms the dialog, not
                            // when the dialog appears.
                            Applog.toastDialogWithOneOption(d, object : Callback<String>{
                                override fun invoke(obj: String) {
                                    requireView().createAccount_cid_date.setText("")
                                }
                            })
                        } else {
                            // A valid day moves the cursor to the month field, so entry can
                            // continue without a tap.
                            requireView().createAccount_cid_mm.requestFocus()
                        }
                    } catch (e: Exception) {
                        // Non-digit input such as "1a" makes parseInt throw and takes the same
                        // path as an out-of-range day.
                        val d= getString(R.string.day_invalid)
                        Applog.toastDialogWithOneOption(d, object : Callback<String>{
                            override fun invoke(obj: String) {
                                requireView().createAccount_cid_date.setText("")
                            }
                        })
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    /**
     * Uses the same two-character trigger as the day watcher, accepts 1..12, and on success moves
     * focus to the year field.
     */
    fun mMTextWatcher() {
        requireView().createAccount_cid_mm.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (requireView().createAccount_cid_mm.text.toString().length == 2) {
                    try {
                        val month =
                            Integer.parseInt(requireView().createAccount_cid_mm.text.toString())
                        if (1 > month || 12 < month) {
                            val d= getString(R.string.month_invalid)
                            Applog.toastDialogWithOneOption(d, object : Callback<String>{
                                override fun invoke(obj: String) {
                                    requireView().createAccount_cid_mm.setText("")
                                }
                            })
                        } else {
                            requireView().createAccount_cid_yyyy.requestFocus()
                        }
                    } catch (e: Exception) {
                        val d= getString(R.string.month_invalid)
                        Applog.toastDialogWithOneOption(d, object : Callback<String>{
                            override fun invoke(obj: String) {
                                requireView().createAccount_cid_mm.setText("")
                            }
                        })
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    /**
     * Fires at exactly four characters and runs two checks: first the year alone against the
     * current calendar year, then the whole date against today.
     */
    fun yearTextWatcher() {
        requireView().createAccount_cid_yyyy.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (requireView().createAccount_cid_yyyy.text.toString().length == 4) {
                    try {
                        val year = Integer.parseInt(requireView().createAccount_cid_yyyy.text.toString())
                        val mCurrentYear = Calendar.getInstance().get(Calendar.YEAR)
                        // Only a year later than the current one fails here. The dialog clears
                        // just the year field, and execution continues to the full-date check
                        // below.
                        if (year > mCurrentYear) {
                            val d= getString(R.string.year_invalid)
                            Applog.toastDialogWithOneOption(d, object : Callback<String>{
                                override fun invoke(obj: String) {
                                    requireView().createAccount_cid_yyyy.setText("")
                                }
                            })
                        }
                        val dateStr: String =
                            requireView().createAccount_cid_date.text.toString() + "/" + requireView().createAccount_cid_mm.getText()
                                .toString() + "/" + requireView().createAccount_cid_yyyy.text.toString()
                        // The full check runs only when day and month are both two digits, which
                        // makes the string exactly 10 characters. With a one-digit day or month it
                        // is skipped here and left to isPreRequisiteForInquiry.
                        if (dateStr.isNotEmpty() && dateStr.length == 10) {
                            var sdf: SimpleDateFormat? = null
                            sdf = SimpleDateFormat("dd/MM/yyyy")
                            var strDate: Date? = null

                            strDate = sdf.parse(dateStr)
                            var date = Date()
                            // Formatting and re-parsing today drops the time of day. A date equal
                            // to today therefore compares equal and is accepted, while tomorrow is
                            // after it and is rejected; this dialog clears all three fields.
                            if (strDate.after(sdf.parse(sdf.format(date)))) {
                                val d= getString(R.string.year_invalid)
                                Applog.toastDialogWithOneOption(d, object : Callback<String>{
                                    override fun invoke(obj: String) {
                                        requireView().createAccount_cid_date.setText("")
                                        requireView().createAccount_cid_mm.setText("")
                                        requireView().createAccount_cid_yyyy.setText("")
                                    }
                                })

                            }
                        }
                    } catch (e: Exception) {
                        // An unparseable year or date string lands here and clears only the year
                        // field.
                        val d= getString(R.string.year_invalid)
                        Applog.toastDialogWithOneOption(d, object : Callback<String>{
                            override fun invoke(obj: String) {
                                requireView().createAccount_cid_yyyy.setText("")
                            }
                        })
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each with its own message: CNIC,
     * then day, month and year presence, then the 10-character dd/MM/yyyy form, then a date not
     * after today.
     */
    private fun isPreRequisiteForInquiry(): Boolean {
        // Any exception thrown inside, such as a parse failure, is caught below; it shows a
        // generic message and returns false.
        try {

            if (Validator.ValidateCNIC(createAccountTransferObject.CNICNumber).not()) {
               val d= getString(R.string.error_cnic)
                Applog.toastDialog(d)
                return false
            }

            if (Validator.isNullOrEmpty(requireView().createAccount_cid_date.text!!.toString())) {
                val d= getString(R.string.dob_required_day)
                Applog.toastDialog(d)
                return false
            }
            if (Validator.isNullOrEmpty(requireView().createAccount_cid_mm.text!!.toString())) {
                val d= getString(R.string.dob_required_mm)
                Applog.toastDialog(d)
                return false
            }
            if (Validator.isNullOrEmpty(requireView().createAccount_cid_yyyy.text!!.toString())) {
                val d= getString(R.string.dob_required_yyy)
                Applog.toastDialog(d)
                return false
            }

            val dateStr: String =
                requireView().createAccount_cid_date.text.toString() + "/" + requireView().createAccount_cid_mm.getText()
                    .toString() + "/" + requireView().createAccount_cid_yyyy.text.toString()
            if (dateStr.isNotEmpty() && dateStr.length == 10) {
                var sdf: SimpleDateFormat? = null
                sdf = SimpleDateFormat("dd/MM/yyyy")
                var strDate: Date? = null

                strDate = sdf.parse(dateStr)
                var date = Date()
                // Uses the same midnight comparison as the year watcher, so a date of birth equal
                // to today passes.
                if (strDate.after(sdf.parse(sdf.format(date)))) {
                    val d= getString(R.string.year_invalid)
                    Applog.toastDialog(d)
                    return false
                }
            } else{
                Applog.toastDialog("Valid date is required")
                return false
            }
        }catch (e:Exception){
            Applog.toastDialog("Please enter valid data")
            return false
        }
        return true
    }

    /**
     * Runs before every PROCESS request. It reads the CNIC and date of birth from
     * createAccountTransferObject, not from the fields, and reads the two password fields
     * directly.
     */
    private fun isPreRequisiteForPayment(): Boolean {

        if (Validator.ValidateCNIC(createAccountTransferObject.CNICNumber).not()) {
            val d= getString(R.string.error_cnic)
            Applog.toastDialog(d)
            return false
        }
        if (Validator.isNullOrEmpty(createAccountTransferObject.dateOfBirth)) {
            val d= getString(R.string.error_date_of_birth)
           Applog.toast(d)
            return false
        }

        // Emptiness is judged on trimmed text, but the match below compares untrimmed text. So
        // "abc " against "abc" passes both presence checks and then fails as a mismatch.
        if (Validator.isNullOrEmpty(requireView().forgotPassChangePassword_nPass.text.toString().trim())) {
            Applog.toast(getString(R.string.psd_required))
            return false
        }

        if (Validator.isNullOrEmpty(requireView().forgotPassChangePassword_dop.text.toString().trim())) {
            Applog.toast(getString(R.string.psd_required))
            return false
        }

        if (requireView().forgotPassChangePassword_nPass.text.toString() != requireView().forgotPassChangePassword_dop.text.toString()) {
            Applog.toast(getString(R.string.error_psd_donot_match))
            return false
        }

        return true
    }

    /**
     * Shows a progress dialog and sends the request through AuthController.callUnAuthrizeRequest.
     * The result is routed by the subAction of the request that was sent, not by anything in the
     * response.
     */
    private fun forgotPasswordServerCall(bodyParam: Request) {
        showProgressDialog()
        AuthController.get().callUnAuthrizeRequest(
            bodyParam, object : ServiceListner {
                override fun success(obj: Response?) {
                    dismissProgressDialog()
                    // After a successful inquiry the OTP screen is opened with the shared transfer
                    // object and this class's full name, which is the same value forgetPasswordOTP
                    // compares against fromWhereScreen.
                    if (bodyParam.header?.subAction == "INQUIRY") {
                        AuthController.get().showOTP(ForgotPassword::class.java.name,createAccountTransferObject)
                    } else if (bodyParam.header?.subAction == "PROCESS") {
                        // The server's ResponseMessage is shown, and going back happens only once
                        // the user confirms the dialog.
                        Applog.toastDialogWithOneOption(obj?.header?.ResponseMessage!!, object : Callback<String>{
                            override fun invoke(obj: String) {
                                AuthController.get().back()
                            }
                        })
                    }
                }

                override fun fail(obj: ResponseHeader?) {
                    dismissProgressDialog()
                    // The callback can arrive after the view is gone. Returning here, after the
                    // progress dialog is already dismissed, keeps requireView() from throwing.
                    if (view == null) return

                    // Both password fields are cleared on any failure, in either step.
                    requireView().forgotPassChangePassword_dop.setText("")
                    requireView().forgotPassChangePassword_nPass.setText("")
                    // A failure in the second step drops back to the inquiry layout, so the next
                    // onNextClicked sends INQUIRY again and a fresh OTP round is needed.
                    if(isInquirySuccess)
                    {
                        isInquirySuccess=false

                        requireView().forgotPassChangePassword_submit.visibility=View.GONE
                        requireView().forgotPasswordChangePasswordLL.visibility=View.GONE
                        requireView().forgotPasswordInqiueryLL.visibility=View.VISIBLE
                        requireView().findViewById<View>(R.id.forgotPass_inquiry).visibility = View.VISIBLE

                    }
                    // When the header is null, no message is shown and only the reset above takes
                    // effect.
                    if (obj != null) {
                        Applog.toastDialog(obj.ResponseMessage)
                    }
                }


            })
    }

    // Switches to the change-password fields once an OTP has been entered for this screen
    @Subscribe
    fun forgetPasswordOTP(createAccountTransferObject: CreateAccountTransferObject) {
        // The field is replaced before the check below. An event from another screen still swaps
        // in its object even though the layout stays unchanged.
        this.createAccountTransferObject = createAccountTransferObject
        // Both conditions must hold: fromWhereScreen equal to this class's full name, and an otp
        // other than the empty string.
        if(createAccountTransferObject.fromWhereScreen == ForgotPassword::class.java.name && createAccountTransferObject.otp!="")
        {
            requireView().findViewById<View>(R.id.forgotPassChangePassword_submit).visibility = View.VISIBLE

            requireView().forgotPasswordChangePasswordLL.visibility=View.VISIBLE
            requireView().forgotPasswordInqiueryLL.visibility=View.GONE

            requireView().findViewById<View>(R.id.forgotPass_inquiry).visibility = View.GONE

            // From here on, onNextClicked and onSubmitClicked send PROCESS instead of INQUIRY.
            isInquirySuccess = true
        }

    }
    /**
     * Events reach forgetPasswordOTP only between this registration and the unregister in onStop.
     * The view already exists by then, so the requireView() calls in that handler have a view to
     * return.
     */
    override fun onStart() {
        EventBus.getDefault().register(this)
        super.onStart()
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

}
