/*
 * Returns base's nonzero result unchanged; on a tie it falls back to a descending String
 * comparison of the two values.
 */
package com.eltadex.bbcustomerapp.ui.fragments.payments

import java.util.Comparator

import kotlin.comparisons.compareValues

class PayBillsUpdateThenComparator<T>(
    val base: Comparator<T>
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val previousCompare = base.compare(a, b)
        return if (previousCompare != 0) previousCompare else compareValues(b as String, a as String)
    }
}
