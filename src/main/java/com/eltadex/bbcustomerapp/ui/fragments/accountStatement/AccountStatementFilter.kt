package com.eltadex.bbcustomerapp.ui.fragments.accountStatement

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.model.eventbus.AccountStatementFilterEventBus
import com.eltadex.bbcustomerapp.util.Applog
import org.greenrobot.eventbus.EventBus
import java.util.Calendar
import java.util.Locale

/**
 * Picks the period of the account statement: the last number of days, or a from and to date.
 * Apply posts the choice to AccountStatement (attr1 = days, or attr2 = from and attr3 = to as
 * dd/MM/yyyy) and closes the filter.
 */
class AccountStatementFilter : BaseFragment() {

    private var fromDate = ""
    private var toDate = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fr_account_statement_filter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
    }

    override fun initView() {
    }

    override fun initListeners() {
        requireView().findViewById<ImageView>(R.id.asf_back).setOnClickListener {
            HomeController.get().back()
        }
        val periodGroup = requireView().findViewById<RadioGroup>(R.id.asf_periodGroup)
        val fromDateTV = requireView().findViewById<TextView>(R.id.asf_fromDate)
        val toDateTV = requireView().findViewById<TextView>(R.id.asf_toDate)

        // A period and a date range exclude each other: choosing one clears the other.
        periodGroup.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId != -1) {
                fromDate = ""
                toDate = ""
                fromDateTV.text = ""
                toDateTV.text = ""
            }
        }
        fromDateTV.setOnClickListener {
            pickDate { date ->
                fromDate = date
                fromDateTV.text = date
                periodGroup.clearCheck()
            }
        }
        toDateTV.setOnClickListener {
            pickDate { date ->
                toDate = date
                toDateTV.text = date
                periodGroup.clearCheck()
            }
        }

        requireView().findViewById<TextView>(R.id.asf_apply).setOnClickListener {
            val filter = AccountStatementFilterEventBus()
            when (periodGroup.checkedRadioButtonId) {
                R.id.asf_last7 -> filter.attr1 = "7"
                R.id.asf_last15 -> filter.attr1 = "15"
                R.id.asf_last30 -> filter.attr1 = "30"
                else -> {
                    if (fromDate.isEmpty() || toDate.isEmpty()) {
                        Applog.toastDialog("Please select a period or both dates")
                        return@setOnClickListener
                    }
                    filter.attr2 = fromDate
                    filter.attr3 = toDate
                }
            }
            EventBus.getDefault().post(filter)
            HomeController.get().back()
        }
    }

    /**
     * Shows a date picker (no later than today) and hands the picked date as dd/MM/yyyy.
     */
    private fun pickDate(onPicked: (String) -> Unit) {
        val today = Calendar.getInstance()
        val dialog = DatePickerDialog(requireContext(), { _, year, month, dayOfMonth ->
            onPicked(String.format(Locale.ENGLISH, "%02d/%02d/%04d", dayOfMonth, month + 1, year))
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH))
        dialog.datePicker.maxDate = today.timeInMillis
        dialog.show()
    }
}
