/*
 * Compares by casting each value to String and reversing the natural order, so "b" comes before
 * "a".
 */
package com.eltadex.bbcustomerapp.ui.fragments.payments

import java.util.Comparator

import kotlin.comparisons.compareValues

class PayBillsUpdateComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(b as String, a as String)
}
