/*
 * Lists the tenure options of one gulak as radio buttons, keeps the checked option, and sends a
 * purchase inquiry for it. The companion factory fills the lateinit fields, and initView and
 * confirm read them. initView builds one button per tenure and checks the last one. The group's
 * check listener stores that button's Tenure in selectedTenure, which confirm combines with
 * gulakData to build the request. On success the reward amount from the response is copied into
 * the request before the receipt bottom sheet opens.
 */
package com.eltadex.bbcustomerapp.ui.fragments.gulak

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.custom.HBLRadioGroup
import com.eltadex.bbcustomerapp.custom.TenureRadioButton
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Gulak
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Tenure
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.util.Applog

class TenureSelectionFragment : BaseFragment() {

    private lateinit var fragmentReference: FragmentManager
    /**
     * Written only by the radio-group check listener and read by confirm, so a tenure must have
     * been checked before the confirm button is pressed.
     */
    private lateinit var selectedTenure: Tenure
    private lateinit var gulakData: Gulak
    private lateinit var action: String

    companion object {
        /**
         * Sets the fields directly on the new instance rather than through an arguments Bundle.
         */
        fun instance(
            childFragmentManager: FragmentManager,
            data: Gulak,
            action: String
        ): TenureSelectionFragment {
            val fragment = TenureSelectionFragment()
            fragment.gulakData = data
            fragment.action = action
            fragment.fragmentReference = childFragmentManager

            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fr_tenure_selection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
    }

    override fun initView() {


        // The formatted resource string is treated as HTML. API 24 and above use the flag
        // overload, and older versions use the single-argument one.
        val text =
            getString(R.string.your_gulak_rs, gulakData.GULAK_AMOUNT)
        val htmlAsSpanned =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
                text,
                Html.FROM_HTML_MODE_LEGACY
            ) else Html.fromHtml(text)

        requireView().findViewById<TextView>(R.id.txtGulakAmount).text = htmlAsSpanned

        // After the loop this holds the last button created. With an empty tenure list it stays
        // unassigned, and checking it below throws UninitializedPropertyAccessException.
        lateinit var tenure: TenureRadioButton

        gulakData.TENURES!!.TENURE!!.forEach {
            tenure = TenureRadioButton(context)
            // The view id is the leading number of DURATION, so "6 Months" gives id 6. Two tenures
            // with the same number would share an id, and a non-numeric first word throws
            // NumberFormatException.
            tenure.id = it.DURATION.split(" ")[0].toInt()
            tenure.tenure = it
            // With an amount of 500, a reward of 50 and a duration of "6 Months", this shows "Get
            // Rs. 500 + 50" and "6 months later".
            tenure.updateTextViews(
                "Get Rs. ${gulakData.GULAK_AMOUNT} + ${it.REWARD_AMOUNT}",
                it.DURATION.toLowerCase() + " later"
            )
            tenure.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            tenure.gravity = Gravity.CENTER_HORIZONTAL

            requireView().findViewById<HBLRadioGroup>(R.id.rgTenures).addView(tenure)
        }

        requireView().findViewById<HBLRadioGroup>(R.id.rgTenures)
            .setOnCheckChangedListener { _, checkedId ->

                // Remember the tenure of the checked button

                gulakData.TENURES!!.TENURE!!.forEach {
                    // Every pass looks up the same button by checkedId, so the field ends up
                    // holding that button's tenure whatever the list order.
                    val selectedTenure =
                        requireView().findViewById<HBLRadioGroup>(R.id.rgTenures)
                            .findViewById<TenureRadioButton>(checkedId).tenure
                    this@TenureSelectionFragment.selectedTenure = selectedTenure
                }

            }

        //Select the last added item
        tenure.isChecked = true

        // Scroll to bottom
        requireView().findViewById<ScrollView>(R.id.scrollView).post(Runnable {
            // Posted so the scroll runs after layout, when the added buttons already count toward
            // the content height.
            requireView().findViewById<ScrollView>(R.id.scrollView)
                .fullScroll(View.FOCUS_DOWN)
        })
    }

    override fun initListeners() {

        // Back btn
        requireView().findViewById<ImageView>(R.id.backFromTenureSelection)!!
            .setOnClickListener { HomeController.get().back() }

        // The confirm button starts the inquiry call.
        requireView().findViewById<TextView>(R.id.btnGetGulak).setOnClickListener {

            // Call service from here
            confirm();
        }
    }


    private fun confirm() {
        showProgressDialog()

        val requestParam: Request = BodyParams.DataRequestParam(
            "PURCHASE_GULAK",
            "INQUIRY"
        )

        requestParam.body?.transaction?.attr1 = gulakData.GULAK_ID.toString()
        // DURATION is split on a space: "6 Months" puts "6" in attr2 and "Months" in attr3. A
        // one-word duration makes index 1 throw.
        requestParam.body?.transaction?.attr2 = selectedTenure.DURATION.split(" ")[0]
        requestParam.body?.transaction?.attr3 = selectedTenure.DURATION.split(" ")[1]
        requestParam.body?.transaction?.attr4 = gulakData.GULAK_NAME
        requestParam.body?.transaction?.attr5 = gulakData.GULAK_AMOUNT.toString()
        requestParam.body?.transaction?.attr10 = selectedTenure.TENURE_ID

        HomeController.get().homeNetworkCall(requestParam, object : ServiceListner {
            override fun success(obj: Response?) {
                dismissProgressDialog()

                // Takes the reward from the first tenure of the first gulak in the response and
                // stores it on the same request object that is passed to the bottom sheet.
                requestParam.body?.transaction?.REWARD_AMOUNT =
                    obj!!.body!!.gulakList!![0]!!.TENURES!!.TENURE[0]!!.REWARD_AMOUNT.toString()
                HomeController.get().showRecieptConfirmBottomSheetForGulak(
                    "PURCHASE_GULAK",
                    childFragmentManager,
                    obj?.body?.data1!!,
                    requestParam,
                    "Get Gulak"
                )
            }

            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                // On failure, the response message is shown as a toast dialog.
                Applog.toastDialog(obj!!.ResponseMessage)
            }
        })
    }
}
