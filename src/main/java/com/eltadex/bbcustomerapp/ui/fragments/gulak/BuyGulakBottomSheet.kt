/*
 * Shows a bottom sheet where the user picks a tenure for one Gulak, displays the principal,
 * reward, total and maturity date for the picked tenure, and on confirm builds a PURCHASE_GULAK
 * payment request for HomeController. gulakData, and for confirmation also action, must be set
 * through the companion factories before the view is created. initView adds one radio button per
 * tenure; the group's listener stores selectedTenure and refreshes the amounts and dates, and the
 * confirm listener later reads that field. The data flows from the factory fields, through the
 * radio selection, into the request attributes.
 */
package com.eltadex.bbcustomerapp.ui.fragments.gulak

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseBottomSheet
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Gulak
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Tenure
import com.eltadex.bbcustomerapp.network.BodyParams

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class BuyGulakBottomSheet : BaseBottomSheet() {

    private lateinit var gulakData: Gulak
    /**
     * Assigned only by the radio group listener; the confirm click reads it, so a tenure must have
     * been checked first.
     */
    private lateinit var selectedTenure: Tenure
    /**
     * Only instance() sets this; newInstance() leaves it unset, while the confirm click reads it.
     */
    private lateinit var action: String
    private lateinit var fragmentReference: FragmentManager

    companion object {
        fun newInstance(data: Gulak): BuyGulakBottomSheet {
            val f = BuyGulakBottomSheet()
            f.gulakData = data
            return f
        }

        fun instance(
            childFragmentManager: FragmentManager,
            data: Gulak,
            action: String
        ): BuyGulakBottomSheet {
            val f = BuyGulakBottomSheet()
            f.gulakData = data
            f.action = action
            f.fragmentReference = childFragmentManager
            return f
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottomsheet_buy_gulak, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        expandBottomSheet()
    }

    override fun initView() {
        // After the loop this holds the last button created, which is the one checked by default.
        lateinit var radioTenure: RadioButton
        val color = arrayOf(
            intArrayOf(resources.getColor(R.color.white))
        )
        // White is used for both the radio tint and the label text.
        val colorList = IntArray(1)
        colorList [0] = resources.getColor(R.color.white)
        // DURATION is split on a space into "<number> <unit>", e.g. "6 Months" becomes the label
        // "6 months later" and the button id 6.
        gulakData.TENURES!!.TENURE!!.forEach { t ->

            radioTenure = RadioButton(requireContext()).apply {

                buttonTintList = ColorStateList(color, colorList)
                setTextColor(colorList[0])
                textSize = 28f
                text = "${t.DURATION.toLowerCase()} later"
                // the numeric part of the duration doubles as the button id
                id = t.DURATION.split(" ")[0].toInt()
            }

            requireView().findViewById<RadioGroup>(R.id.rgTenures).addView(radioTenure)
        }


        requireView().findViewById<RadioGroup>(R.id.rgTenures)
            .setOnCheckedChangeListener { _, checkedId ->

                gulakData.TENURES?.TENURE!!.forEach {
                    // Matches the checked id against each tenure's leading number; with "12
                    // Months" checked, id 12 selects that tenure. If several tenures share that
                    // number, each is passed to updateInfo, and the last one stays selected.
                    if (checkedId == it.DURATION?.split(" ")!![0]!!.toInt()) {
                        updateInfo(it)
                        selectedTenure = it
                    }
                }
            }

        // The listener is attached before this check, so checking the last button fills the info
        // views and sets selectedTenure without any user tap.
        requireView().findViewById<RadioGroup>(R.id.rgTenures).check(radioTenure.id)

    }

    override fun initListeners() {
        requireView().findViewById<MaterialButton>(R.id.btnConfirm)
            ?.setOnClickListener {
                // The sheet is dismissed before the payment request is built and handed on.
                dismiss()

                val gulakInitiateRequest =
                    BodyParams.DataRequestParam("PURCHASE_GULAK", "PAYMENT")

                gulakInitiateRequest.body?.transaction?.attr1 = gulakData.GULAK_ID.toString()
                // The duration is split again, e.g. "6 Months" gives attr2 "6" and attr3 "Months".
                gulakInitiateRequest.body?.transaction?.attr2 = selectedTenure.DURATION?.split(" ")!![0]
                gulakInitiateRequest.body?.transaction?.attr3 = selectedTenure.DURATION?.split(" ")!![1]
                gulakInitiateRequest.body?.transaction?.attr4 = gulakData.GULAK_NAME
                gulakInitiateRequest.body?.transaction?.attr5 = gulakData.GULAK_AMOUNT.toString()
                gulakInitiateRequest.body?.transaction?.attr10 = selectedTenure.TENURE_ID

                // Passes the stored action together with the filled request to the payment
                // validation sheet.
                HomeController.get().showValidatePaymentBottomSheet(
                    action,
                    gulakInitiateRequest
                )

            }
    }

    private fun updateInfo(it: Tenure) {

        // Both amounts go through their string form into BigDecimal, so 1000 plus a reward of 50
        // shows "1050".
        requireView().findViewById<TextView>(R.id.txtTotalAmount).text =
            "${gulakData.GULAK_AMOUNT.toString().toBigDecimal() + it.REWARD_AMOUNT.toString().toBigDecimal()}"
        requireView().findViewById<TextView>(R.id.txtPrincipalAmount).text = gulakData.GULAK_AMOUNT.toString()
        requireView().findViewById<TextView>(R.id.txtRewardAmount).text = it.REWARD_AMOUNT.toString()

        val duration = it.DURATION!!.split(" ")[0].toInt()
        // The unit is compared to "Years" ignoring case; any other unit is counted as months.
        val durationType = when (it.DURATION!!.split(" ")[1].equals("Years", true)) {
            true -> {
                Calendar.YEAR
            }
            else -> {
                Calendar.MONTH
            }
        }

        // The maturity date is counted from the current moment, e.g. "2 Years" selected today
        // shows the date two years ahead.
        val calender = Calendar.getInstance()
        calender.time = Date()

        calender.add(durationType, duration)
        val maturityDate = calender.time

        val simpleDateFormat: SimpleDateFormat = SimpleDateFormat("dd MMMM, yyyy")
        val monthDayFormat: SimpleDateFormat = SimpleDateFormat("MMMM dd")
        requireView().findViewById<TextView>(R.id.txtDate).text = simpleDateFormat.format(maturityDate)
        requireView().findViewById<TextView>(R.id.txtDate2).text = "on ${monthDayFormat.format(maturityDate)}"
    }


    fun expandBottomSheet() {

        // Only sets a show listener, so the sheet is expanded when the dialog next appears, not
        // right away.
        dialog?.setOnShowListener { dialog ->
            val d = dialog as BottomSheetDialog
            val bottomSheet =
                d.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout?
            val behaviour = BottomSheetBehavior.from(bottomSheet!!)
            behaviour.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

}
