/*
 * Casts both values to String and orders them in descending order, so "b" comes before "a".
 */
package com.eltadex.bbcustomerapp.ui.fragments.payments

import java.util.Comparator

import kotlin.comparisons.compareValues

class PayBillsResponceComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(b as String, a as String)
}
