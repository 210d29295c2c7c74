package com.eltadex.bbcustomerapp.util

import android.content.Context
import android.net.ConnectivityManager
import android.view.inputmethod.InputMethodManager
import com.eltadex.bbcustomerapp.AppClass
import javax.inject.Inject

// The app and the system services read through it; AppModule provides one instance.
class SystemServices {

    @Inject
    lateinit var app: AppClass

    init {
        // AppClass.appComponent must already be built when an instance is created, otherwise `app`
        // is never set.
        AppClass.appComponent.inject(this)
    }

    /**
     * Both services are fetched from `app` on every read, not cached.
     */
    val cm: ConnectivityManager
        get() = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    val imm: InputMethodManager
        get() = app.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
