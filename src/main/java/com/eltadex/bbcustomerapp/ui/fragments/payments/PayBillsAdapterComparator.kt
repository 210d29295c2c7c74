/*
 * Casts both values to String and compares them in reverse, so "b" sorts before "a".
 */
package com.eltadex.bbcustomerapp.ui.fragments.payments

import java.util.Comparator

import kotlin.comparisons.compareValues

class PayBillsAdapterComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(b as String, a as String)
}
