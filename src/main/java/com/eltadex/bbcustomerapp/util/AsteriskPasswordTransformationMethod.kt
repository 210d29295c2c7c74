/*
 * Masks a password field without copying the text. The transformation wraps the field's source,
 * reports its current length and answers '*' for every index, so edits show at once with the right
 * count.
 */
package com.eltadex.bbcustomerapp.util

import android.text.method.PasswordTransformationMethod
import android.view.View

// Hides a password or PIN as '*' characters instead of dots.
class AsteriskPasswordTransformationMethod : PasswordTransformationMethod() {

    override fun getTransformation(source: CharSequence, view: View): CharSequence = Asterisks(source)

    private class Asterisks(private val source: CharSequence) : CharSequence {
        override val length: Int get() = source.length
        override fun get(index: Int): Char = '*'
        override fun subSequence(startIndex: Int, endIndex: Int): CharSequence =
            Asterisks(source.subSequence(startIndex, endIndex))
        override fun toString(): String = "*".repeat(length)
    }
}
