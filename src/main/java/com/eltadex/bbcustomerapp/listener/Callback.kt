package com.eltadex.bbcustomerapp.listener

// A one-value answer handed back to the caller (e.g. "yes"/"no" from a dialog).
fun interface Callback<T> {
    operator fun invoke(obj: T)
}
