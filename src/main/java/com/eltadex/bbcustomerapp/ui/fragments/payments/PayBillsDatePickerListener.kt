/*
 * A shared date-set listener whose onDateSet takes no action for any chosen year, month or day.
 */
package com.eltadex.bbcustomerapp.ui.fragments.payments

import android.app.DatePickerDialog
import android.widget.DatePicker

object PayBillsDatePickerListener : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(picker: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
    }
}
