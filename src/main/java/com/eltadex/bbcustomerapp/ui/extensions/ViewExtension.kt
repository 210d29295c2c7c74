/*
 * Shorthand setters for the three visibility states of a view.
 */
package com.eltadex.bbcustomerapp.ui.extensions

import android.view.View

fun View.visible() {
    this.visibility = View.VISIBLE
}

fun View.gone() {
    this.visibility = View.GONE
}

fun View.invisible() {
    this.visibility = View.INVISIBLE
}
