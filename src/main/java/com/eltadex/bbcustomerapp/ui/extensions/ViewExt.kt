/*
 * Shows a Snackbar anchored to this view with the given text and duration.
 */
package com.eltadex.bbcustomerapp.ui.extensions

import android.view.View
import com.google.android.material.snackbar.Snackbar

fun View.showSnackbar(snackbarText: String, timeLength: Int) {
    Snackbar.make(this, snackbarText, timeLength).show()
}
