/*
 * Shows a form for one insurance subcategory whose fields come from the server, checks the user's
 * entries and asks for matching insurance plans. initView requests the field definitions and
 * prepares one shared date picker, and the success callback stores the parameters and builds one
 * row per parameter into mainLay. The input view of each DROPDOWN, TEXTBOX or CALENDER parameter
 * goes into arrayOfView, so validateTransaction can pair parameter i with arrayOfView[i]. A tapped
 * calendar field is kept in clickText so that onDateSet knows where to write. On submit,
 * validateTransaction fills parsingString and genericDataHolders and sends the inquiry only when
 * no check has failed; one plan goes to InsuranceData, several go to showInsuranceInquiry, and
 * none or a failure shows a dialog.
 */
package com.eltadex.bbcustomerapp.ui.fragments.insurance

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.custom.CustomView
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Common
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.GenericDataHolder
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Category
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.InsuranceParameter
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.extensions.setSafeOnClickListener
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.Validator
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog

import java.util.ArrayList
import java.util.Calendar
import java.util.regex.Matcher
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

/**
 * The fragment is the listener for its own DatePickerDialog, so every picked date comes back
 * through onDateSet.
 */
class InsuranceSubCategory : BaseFragment(), DatePickerDialog.OnDateSetListener {

    /**
     * Set only through instance; initView and both requests read it with !!, so the fragment must
     * be created with instance before it is shown.
     */
    var category: Category? = null
    /**
     * Holds the calendar TextView the user last tapped; it stays null until a calendar field is
     * tapped, and until then onDateSet changes nothing.
     */
    internal var clickText: TextView? = null

    companion object {
        /**
         * Stores the category straight into the field on the new instance, not in an arguments
         * Bundle.
         */
        fun instance(category:Category): InsuranceSubCategory {
            return InsuranceSubCategory().apply {
                this.category=category
            }
        }
    }

    /**
     * Holds one "LABEL,value" entry per parameter index and is sized in getDynamicInsuranceFields;
     * validateTransaction fills it and getDataOfInsuranceProductOnCriteria sends it as the search
     * criteria.
     */
    internal lateinit var parsingString: Array<String?>
    /**
     * Holds input views in parameter order: a spinner, edit text or text view for each DROPDOWN,
     * TEXTBOX or CALENDER parameter, and none for other control types. validateTransaction reads
     * arrayOfView[i] for parameter i, so the two line up only while each parameter adds exactly
     * one view.
     */
    internal var arrayOfView = ArrayList<View>()
    /**
     * Assigned in the field-list success callback, the same callback that makes the submit button
     * visible, so a submit tap cannot reach validateTransaction before this is set.
     */
    internal lateinit var ArrayOfInsuranceParameter: Array<InsuranceParameter>
    /**
     * Reset to true on each submit and set false by a failed check; only a value of true leads to
     * the inquiry request.
     */
    var isValidate: Boolean? = true
    private lateinit var _Calendar: Calendar
    /**
     * A single dialog serves all calendar fields and is created in initView; a calendar tap uses
     * it with !!, so initView must have run first.
     */
    private var _Datepicker: DatePickerDialog? = null
    /**
     * Holds key "LABEL:" with the entered value for each recorded field; it is rebuilt on every
     * submit and handed on together with the plan results.
     */
    internal var genericDataHolders = ArrayList<GenericDataHolder>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
       return inflater.inflate(R.layout.fr_insurance_sub_list, container, false)
    }
    /**
     * setupComponents runs only once the view exists, because initView and initListeners here look
     * up views through view and requireView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        view.activateHideKeyboardUponTouchingScreen()
    }

    /**
     * Builds one vertical row per parameter: a label, the control chosen by CONTROLTYPE, a white
     * underline and any help text. The parameter array must not be null. Each call resets
     * arrayOfView and parsingString for the new list.
     */
    fun getDynamicInsuranceFields(
        pContext: Context,
        mInsuranceParameter: Array<InsuranceParameter>?
    ): LinearLayout {
        val parentLayout = LinearLayout(pContext)
        val lp1 = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )

        parentLayout.layoutParams = lp1
        parentLayout.orientation = LinearLayout.VERTICAL
        val linePar1 = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // This single LayoutParams object is shared by the rows, labels and controls, so they all
        // get the same top margin, computed by Common.dp from 10.
        linePar1.setMargins(0, Common.dp(AppClass.ctx, 10), 0, 0)
        // Every slot starts as null; a slot gets an entry only when validateTransaction records
        // that field.
        parsingString = arrayOfNulls<String>(mInsuranceParameter!!.size)

        // The list is cleared before refilling so that its indexes start at 0 again and match the
        // new parameter array.
        arrayOfView.clear()
        if (mInsuranceParameter.size > 0) {
            for (i in mInsuranceParameter.indices) {
                val linearLayout = LinearLayout(pContext)

                linearLayout.layoutParams = linePar1
                linearLayout.orientation = LinearLayout.VERTICAL

                // Tags the row with its parameter index as a string, e.g. "0" for the first
                // parameter.
                linearLayout.tag = "$i"

                val customView = CustomView()
                // Only the exact strings DROPDOWN, TEXTBOX and CALENDER build a control; a
                // parameter of any other type gets only its help text, if it has any.
                if (mInsuranceParameter[i].CONTROLTYPE.equals("DROPDOWN")) {
                    val textview = TextView(pContext)
                    textview.typeface =
                        ResourcesCompat.getFont(AppClass.ctx, R.font.luna_bold);

                    textview.setTextColor(ContextCompat.getColor(AppClass.ctx, R.color.white))
                    textview.layoutParams = linePar1
                    if (mInsuranceParameter[i].IS_REQUIRED.equals("1"))
                        textview.text = "Select " + mInsuranceParameter[i].LABEL
                    else
                        textview.text = "Select " + mInsuranceParameter[i].LABEL
                    linearLayout.addView(textview)


                    val mSpinner = AppCompatSpinner(pContext)
                    mSpinner.layoutParams = linePar1
                    mSpinner.background = null

                    // The choices come from one comma-separated string, e.g. "Single,Family" gives
                    // two items; spaces next to the commas are kept in the item text.
                    val arrayOfSpinnerItems: Array<Any> =
                        mInsuranceParameter[i].MULTIPLEVALUES.split(",").toTypedArray()
                    // validateTransaction treats spinner position 0 as no choice when the field is
                    // required.
                    bindArrayToSpinner(mSpinner, arrayOfSpinnerItems, true, "Please Select")
                    arrayOfView.add(mSpinner)
                    linearLayout.addView(mSpinner)


                    val view = View(AppClass.ctx)

                    // Adds a white strip, one unit of Common.dp high, as the spinner's underline,
                    // since the spinner's own background is removed above.
                    view.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, Common.dp(AppClass.ctx, 1)
                    )
                    view.setPadding(
                        Common.dp(AppClass.ctx, 70),
                        Common.dp(AppClass.ctx, 10),
                        Common.dp(AppClass.ctx, 30),
                        Common.dp(AppClass.ctx, 0)
                    );
                    view.setBackgroundColor(Color.WHITE)
                    view.elevation = 4.0f;
                    linearLayout.addView(view)

                } else if (mInsuranceParameter[i].CONTROLTYPE.equals("TEXTBOX")) {
                    val textview = TextView(pContext);
                    textview.layoutParams = linePar1

                    textview.setTypeface(ResourcesCompat.getFont(AppClass.ctx, R.font.luna_bold));

                    textview.setTextColor(ContextCompat.getColor(AppClass.ctx, R.color.white))
                    if (mInsuranceParameter[i].IS_REQUIRED.equals("1")) {


                        textview.text = mInsuranceParameter[i].LABEL
                    } else {

                        textview.text = mInsuranceParameter[i].LABEL
                    }

                    linearLayout.addView(textview)


                    val mEditText = AppCompatEditText(pContext)
                    mEditText.setTypeface(ResourcesCompat.getFont(AppClass.ctx, R.font.luna_bold));
                    mEditText.layoutParams = linePar1

                    mEditText.setTextColor(ContextCompat.getColor(AppClass.ctx, R.color.white))
                    mEditText.background = null
                    // Typing stops at CONTROL_MAX_LENGTH characters; validateTransaction checks
                    // the same upper bound again together with CONTROL_MIN_LENGTH.
                    mEditText.filters = arrayOf<InputFilter>(
                        InputFilter.LengthFilter(
                            mInsuranceParameter[i].CONTROL_MAX_LENGTH
                        )
                    )
                    mEditText.isSingleLine = true
                    mEditText.maxLines = 1
                    mEditText.setLines(1)
                    mEditText.setPadding(
                        Common.dp(AppClass.ctx, 20),
                        Common.dp(AppClass.ctx, 0),
                        Common.dp(AppClass.ctx, 30),
                        Common.dp(AppClass.ctx, 0)
                    );
                    // This edit text is the field's only entry in arrayOfView; the label and line
                    // around it are added to the row alone.
                    arrayOfView.add(mEditText)
                    linearLayout.addView(mEditText)
                    val line = LinearLayout(pContext)
                    // The 1 dp height is converted to pixels by hand, e.g. a density of 2.0 gives
                    // a 2-pixel line; the calendar branch builds the same line.
                    val lineparams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        (1 * resources.displayMetrics.density).toInt()
                    )

                    line.layoutParams = lineparams
                    line.setBackgroundColor(Color.WHITE)
                    line.orientation = LinearLayout.VERTICAL
                    linearLayout.addView(line)


                } else if (mInsuranceParameter[i].CONTROLTYPE.equals("CALENDER")) {
                    val textview = TextView(pContext)
                    textview.setTypeface(ResourcesCompat.getFont(AppClass.ctx, R.font.luna_bold));
                    textview.setTextColor(ContextCompat.getColor(AppClass.ctx, R.color.white))
                    textview.layoutParams = linePar1
                    if (mInsuranceParameter[i].IS_REQUIRED.equals("1")) {

                        textview.text = "Select " + mInsuranceParameter[i].LABEL
                    } else {

                        textview.text = "Select " + mInsuranceParameter[i].LABEL
                    }


                    linearLayout.addView(textview)


                    // A plain, non-editable TextView holds the date; in this class its text is set
                    // only by onDateSet, so it stays empty until a date is picked.
                    val messageEditText = TextView(pContext)
                    messageEditText.setTypeface(ResourcesCompat.getFont(AppClass.ctx, R.font.luna_bold));

                    messageEditText.layoutParams = linePar1

                    messageEditText.setTextColor(ContextCompat.getColor(AppClass.ctx, R.color.white))
                    messageEditText.background = null
                    messageEditText.setPadding(
                        Common.dp(AppClass.ctx, 20),
                        Common.dp(AppClass.ctx, 0),
                        Common.dp(AppClass.ctx, 30),
                        Common.dp(AppClass.ctx, 0)
                    );
                    linearLayout.addView(messageEditText)
                    // Being added to arrayOfView after the label does not shift its index, because
                    // arrayOfView holds only input views.
                    arrayOfView.add(messageEditText)

                    val line = LinearLayout(pContext)
                    val lineparams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        (1 * resources.displayMetrics.density).toInt()
                    )
                    line.layoutParams = lineparams
                    line.setBackgroundColor(Color.WHITE)
                    line.orientation = LinearLayout.VERTICAL
                    linearLayout.addView(line)

                    // the picked date is written back into this field by onDateSet
                    messageEditText.setSafeOnClickListener {
                        clickText = messageEditText
                        _Datepicker!!.show(activity!!.supportFragmentManager, "Datepickerdialog")

                    }
                }
                // Help text appears under the control only when it is neither null nor empty; a
                // failed regex check in validateTransaction shows the same text.
                if (null != mInsuranceParameter[i].HELP_TEXT && !mInsuranceParameter[i].HELP_TEXT.equals(
                        ""
                    )
                ) {
                    val textview = TextView(pContext)
                    textview.setTypeface(ResourcesCompat.getFont(AppClass.ctx, R.font.luna_regular));

                    textview.layoutParams = linePar1

                    textview.setTextColor(ContextCompat.getColor(AppClass.ctx, R.color.white))

                    textview.text = mInsuranceParameter[i].HELP_TEXT

                    textview.textSize = 12f
                    linearLayout.addView(textview)
                }
                parentLayout.addView(linearLayout)
            }
        }
        return parentLayout
    }

    /**
     * monthOfYear is zero-based, hence the +1 below. Day 5 with month index 0 gives "05" and "01",
     * joined with the year as dd-MM-yyyy, the format validateTransaction passes to
     * Validator.ValidateEndDate.
     */
    override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val tempstring = String.format("%02d", dayOfMonth)
        val tempstringmonth = String.format("%02d", monthOfYear + 1)
        clickText?.let { it.text = "$tempstring-$tempstringmonth-$year" }
    }
    override fun initListeners(){

        // A submit tap never sends the form directly; validateTransaction decides whether the
        // inquiry request is made.
        requireView().findViewById<TextView>(R.id.insurance_Submit).setOnClickListener {
           validateTransaction()
        }

        requireView().findViewById<ImageView>(R.id.backFromInsuranceSubCategory).setOnClickListener {
            HomeController.get().back()
        }
    }
    /**
     * Starts the field-list request, then builds the date picker from today's date and sets the
     * header from the category.
     */
    override fun initView() {
        getDataOfSubCategoryInsurance()
        _Calendar = Calendar.getInstance()
        _Datepicker = DatePickerDialog.newInstance(
            this, _Calendar.get(Calendar.YEAR), _Calendar.get(Calendar.MONTH),
            _Calendar.get(Calendar.DAY_OF_MONTH)
        )
        // Earlier days are disabled in the picker, so a date field cannot hold a day before the
        // one on which initView ran.
        _Datepicker!!.minDate = _Calendar
        view!!.findViewById<TextView>(R.id.insuranceSubCategoryHeaderTV).text = category!!.subCategoryName
    }
    private fun getDataOfSubCategoryInsurance() {
        showProgressDialog()
        // The request carries the whole category; the reply decides whether the form is built or
        // the screen is left.
        HomeController.get().homeNetworkCall(
            BodyParams.DataRequestParamForSubCategoryInsurance(
                "INSURANCE_GETDATALIST",
                "DATA_REQUEST", category!!
            ), object : ServiceListner {
                override fun success(obj: Response?) {
                    dismissProgressDialog()
                    // A non-null but empty category list means there is nothing to show, so the
                    // screen goes back without a message; a null list falls through to building
                    // the form.
                    if (obj?.body?.arrayOfCategory != null &&obj.body?.arrayOfCategory!!.size==0) {
                       HomeController.get().back()
                        return
                    }
                    // Shown in the same callback that stores ArrayOfInsuranceParameter just below,
                    // which keeps submit from running before the parameters exist.
                    requireView().findViewById<TextView>(R.id.insurance_Submit).visibility = View.VISIBLE
                    ArrayOfInsuranceParameter = obj?.body?.message?.ArrayOfInsuranceParameter!!
                    // The generated rows are appended to mainLay below whatever it already holds.
                    requireView().findViewById<LinearLayout>(R.id.mainLay).addView(
                        getDynamicInsuranceFields(
                            activity!!, obj?.body?.message?.ArrayOfInsuranceParameter
                        ))

                }

                // A failure shows the server's message with one option, and the Callback passed
                // with it goes back.
                override fun fail(obj: ResponseHeader?) {
                    dismissProgressDialog()
                    Applog.toastDialogWithOneOption(obj?.ResponseMessage!!, Callback<String> { HomeController.get().back() })
                }

            })
    }

    /**
     * Walks the parameters in order and stops at the first failed check, showing its message; each
     * field that passes may add entries to parsingString and genericDataHolders. The request is
     * sent only when no check has set isValidate to false.
     */
    fun validateTransaction() {
        isValidate = true
        genericDataHolders.clear()
        for (i in ArrayOfInsuranceParameter!!.indices) {

            if (ArrayOfInsuranceParameter!![i]?.CONTROLTYPE == "DROPDOWN") {
                // The cast relies on arrayOfView[i] being this parameter's spinner, that is, on
                // the one-view-per-parameter order built by getDynamicInsuranceFields.
                val mSpinner = arrayOfView[i] as AppCompatSpinner

                // Position 0 is refused only for a required field; an optional dropdown left at
                // position 0 falls to the next branch and records that item if it is a String.
                if (mSpinner.selectedItemPosition == 0 && ArrayOfInsuranceParameter!![i]?.IS_REQUIRED == "1") {
                    Applog.toastDialog(ArrayOfInsuranceParameter!![i]?.ERR_MSG!!)
                    isValidate = false
                    break
                } else if (mSpinner.selectedItem is String) {
                    parsingString[i] =
                        "${ArrayOfInsuranceParameter!![i]?.LABEL},${mSpinner.selectedItem as String}"
                    val genericDataHolder = GenericDataHolder()
                    genericDataHolder.dataKey = "${ArrayOfInsuranceParameter!![i]?.LABEL}:"
                    genericDataHolder.dataValueString = mSpinner.selectedItem.toString()
                    genericDataHolders.add(genericDataHolder)
                }

            } else if (ArrayOfInsuranceParameter!![i]?.CONTROLTYPE == "TEXTBOX") {
                // The error and focus are cleared first, so a field that failed on an earlier
                // submit starts over.
                val editText = arrayOfView[i] as AppCompatEditText
                editText.setError(null)
                editText.clearFocus()

                if (TextUtils.isEmpty(editText.text.toString()) && ArrayOfInsuranceParameter!![i]?.IS_REQUIRED == "1"
                ) {
                    Applog.toastDialog(ArrayOfInsuranceParameter!![i]!!.ERR_MSG)
                    editText.requestFocus();
                    isValidate = false;
                    break;
                } else if (editText.text.toString().length < ArrayOfInsuranceParameter!![i]?.CONTROL_MIN_LENGTH!! ||
                    editText.text.toString().length > ArrayOfInsuranceParameter!![i]?.CONTROL_MAX_LENGTH!!
                ) {
                    if (ArrayOfInsuranceParameter!![i]?.IS_REQUIRED == "1") {
                        Applog.toastDialog(ArrayOfInsuranceParameter!![i]!!.ERR_MSG)
                        editText.requestFocus();
                        isValidate = false;
                        break;
                    }
                }

                // Only required text fields get the regex check. find() accepts a match anywhere
                // in the text, so a pattern such as [0-9] accepts "a1" unless it is anchored with
                // ^ and $.
                if (ArrayOfInsuranceParameter!![i]?.IS_REQUIRED == "1") {
                    try {
                        val pattern: Pattern = Pattern.compile(ArrayOfInsuranceParameter!![i]?.REGEX)
                        val matcher: Matcher = pattern.matcher(editText.text.toString())
                        // A mismatch shows the field's HELP_TEXT, not its ERR_MSG.
                        if (!matcher.find()) {
                            Applog.toastDialog(ArrayOfInsuranceParameter!![i]!!.HELP_TEXT)
                            editText.requestFocus();
                            isValidate = false;
                            break;
                        }
                    } catch (ex: PatternSyntaxException) {

                        Applog.toast(ex.message!!)
                        isValidate = false;
                        break;
                    }

                }

                // An empty optional text field records nothing and leaves its parsingString slot
                // as it is.
                if (!TextUtils.isEmpty(editText.text.toString())) {
                    parsingString[i] =
                        "${ArrayOfInsuranceParameter!![i]?.LABEL},${editText.text.toString()}"
                    val genericDataHolder = GenericDataHolder()
                    genericDataHolder.dataKey = "${ArrayOfInsuranceParameter!![i]?.LABEL}:"
                    genericDataHolder.dataValueString = editText.text.toString()
                    genericDataHolders.add(genericDataHolder)
                }


            } else if (ArrayOfInsuranceParameter!![i]?.CONTROLTYPE == "CALENDER") {
                // This is the value holder from the CALENDER branch; its text is either empty or
                // the dd-MM-yyyy string from onDateSet.
                val editText = arrayOfView[i] as TextView

                // An optional calendar field's value is always added, even when empty. A required
                // calendar field must hold a picked date.
                if (editText.text.toString().trim().isEmpty() && ArrayOfInsuranceParameter!![i]?.IS_REQUIRED == "1") {
                    Applog.toastDialog(ArrayOfInsuranceParameter!![i]?.ERR_MSG!!)
                    isValidate = false;
                    break;
                }
                parsingString[i] =
                    "${ArrayOfInsuranceParameter!![i]?.LABEL},${editText.text.toString()}"
                val genericDataHolder = GenericDataHolder()
                genericDataHolder.dataKey = "${ArrayOfInsuranceParameter!![i]?.LABEL}:"
                genericDataHolder.dataValueString = editText.text.toString()
                genericDataHolders.add(genericDataHolder)

            }

            // These label checks also focus an empty required date; the calendar check above already
            // refuses one whatever its label.
            if (ArrayOfInsuranceParameter!![i]?.LABEL == "Start Date") {
                if ((arrayOfView[i] as TextView).text.toString().trim()
                        .toString().equals("") && ArrayOfInsuranceParameter!![i]?.IS_REQUIRED == "1"
                ) {
                    Applog.toastDialog(ArrayOfInsuranceParameter!![i]?.ERR_MSG!!)
                    isValidate = false;
                    (arrayOfView[i] as TextView).requestFocus();
                    break;
                }

            }

            if (ArrayOfInsuranceParameter!![i]?.LABEL == "End Date") {
                if ((arrayOfView[i] as TextView).text.toString().trim()
                        .toString().equals("") && ArrayOfInsuranceParameter!![i]?.IS_REQUIRED == "1"
                ) {
                    Applog.toastDialog(ArrayOfInsuranceParameter!![i]?.ERR_MSG!!)
                    isValidate = false;
                    (arrayOfView[i] as TextView).requestFocus();
                    break;
                }

            }
            // An End Date field is compared with the Start Date field wherever that sits in the
            // list, so their order does not matter; both texts are the dd-MM-yyyy strings that
            // onDateSet writes.
            if (ArrayOfInsuranceParameter!![i]?.LABEL == "End Date") {

                for (j in ArrayOfInsuranceParameter!!.indices) {
                    if (ArrayOfInsuranceParameter!![j]?.LABEL == "Start Date") {
                        // Only a false result from Validator.ValidateEndDate counts as a failure
                        // here.
                        if (!Validator.ValidateEndDate(
                                (arrayOfView[j] as TextView).text.toString(),
                                (arrayOfView[i] as TextView).text.toString(),
                                "dd-MM-yyyy"
                            )
                        ) {
                            Applog.toastDialog("Start Date must be less than End Date")
                            isValidate = false
                            // This break leaves only the inner search; the outer loop goes on
                            // checking later fields, but isValidate stays false, so no request is
                            // sent.
                            break
                        }
                    }
                }


            }

        }
        // isValidate stays true only if no check set it to false during the loop.
        if (isValidate == true) {

            getDataOfInsuranceProductOnCriteria()
        }
    }
    /**
     * Sends the subcategory name and the parsingString entries as criteria, then routes by how
     * many plans come back.
     */
    private fun getDataOfInsuranceProductOnCriteria() {
        showProgressDialog();
        HomeController.get().homeNetworkCall(
            BodyParams.DataRequestParamForInsuranceProductCriteria(
                "INSURANCE_INQUIRY",
                "DATA_REQUEST", category!!.subCategoryName!!, parsingString.toList() as List<String>
            ), object : ServiceListner {
                override fun success(obj: Response?) {
                    dismissProgressDialog();

                    // A null plan list and an empty one get the same message and leave the form on
                    // screen for another try.
                    if (null == obj?.body?.message?.ArrayOfInsurancePlan) {
                        Applog.toastDialog("No insurance plan is found against your search criteria")
                        return
                    }
                    if (null != obj?.body?.message?.ArrayOfInsurancePlan && obj.body?.message?.ArrayOfInsurancePlan!!.size == 0) {
                        Applog.toastDialog("No insurance plan is found against your search criteria")
                        return
                    }
                    // Exactly one plan goes to InsuranceData with index 0 and that plan; more than
                    // one goes to showInsuranceInquiry with the whole body.
                    if (obj?.body?.message?.ArrayOfInsurancePlan!!.size == 1) {

                        InsuranceData(obj?.body,0,genericDataHolders,obj?.body?.message?.ArrayOfInsurancePlan!![0],category?.subCategoryName!!)
                    } else if (obj?.body?.message?.ArrayOfInsurancePlan!!.size > 1) {
                        HomeController.get().showInsuranceInquiry(
                            category?.subCategoryName!!,
                            parsingString as Array<String>,
                            obj?.body,
                            genericDataHolders
                        )
                    }
                }

                // As in the field-list request, a failure shows the server's message and its
                // Callback goes back.
                override fun fail(obj: ResponseHeader?) {
                    dismissProgressDialog();
                    Applog.toastDialogWithOneOption(obj?.ResponseMessage!!, Callback<String> {
                        HomeController.get().back();
                    })
                }

            })
    }

}
