/*
 * Answers connectivity questions from the activeNetworkInfo read through services.cm. Injection
 * runs in init, so services is set before any getter is read. Each getter queries the current
 * network afresh rather than caching a result.
 */
package com.eltadex.bbcustomerapp.network

import android.net.ConnectivityManager
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.util.SystemServices
import javax.inject.Inject

class InternetConnection {
    @Inject
    lateinit var services : SystemServices

    init {
        AppClass.appComponent.inject(this)
    }

    val isOnline: Boolean
        get() {
            val netInfo = services.cm.activeNetworkInfo

            return netInfo != null && netInfo.isAvailable && netInfo.isConnected

        }

    val isDataPlanEnabled: Boolean
        get() {
            val netInfo = services.cm.activeNetworkInfo
            // A missing active network yields false, as in isOnline. Only the network type is
            // checked, not whether it is connected.
            return if (netInfo != null && netInfo.type == ConnectivityManager.TYPE_MOBILE)
                true
            else
                false
        }

    val isWifiEnabled: Boolean
        get() {
            val netInfo = services.cm.activeNetworkInfo
            return if (netInfo != null && netInfo.type == ConnectivityManager.TYPE_WIFI)
                true
            else
                false
        }
}
