/*
 * Keeps base's result when it is nonzero; only on a tie does it compare both values as Strings in
 * reverse order.
 */
package com.eltadex.bbcustomerapp.ui.fragments.payments

import java.util.Comparator

import kotlin.comparisons.compareValues

class PayBillsAdapterThenComparator<T>(
    val base: Comparator<T>
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val previousCompare = base.compare(a, b)
        return if (previousCompare != 0) previousCompare else compareValues(b as String, a as String)
    }
}
