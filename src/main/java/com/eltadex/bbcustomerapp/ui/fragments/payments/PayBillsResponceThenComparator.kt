/*
 * Defers to base first; when base reports a tie, it breaks the tie by a reverse String comparison,
 * e.g. "b" before "a".
 */
package com.eltadex.bbcustomerapp.ui.fragments.payments

import java.util.Comparator

import kotlin.comparisons.compareValues

class PayBillsResponceThenComparator<T>(
    val base: Comparator<T>
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val previousCompare = base.compare(a, b)
        return if (previousCompare != 0) previousCompare else compareValues(b as String, a as String)
    }
}
