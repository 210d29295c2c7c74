/*
 * Tells whether Google Play services or Huawei Mobile Services are usable. Each check is true only
 * for its provider's SUCCESS result, so missing, disabled or outdated services give false.
 */
package com.eltadex.bbcustomerapp.util

import android.content.Context
import com.google.android.gms.common.GoogleApiAvailability
import com.huawei.hms.api.HuaweiApiAvailability

object HmsGmsUtil {

    fun isGmsAvailable(context: Context): Boolean =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) ==
                com.google.android.gms.common.ConnectionResult.SUCCESS

    fun isHmsAvailable(context: Context): Boolean =
        HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context) ==
                com.huawei.hms.api.ConnectionResult.SUCCESS
}
