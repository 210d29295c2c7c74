/*
 * Helpers for building requests: a key lookup over GenericDataHolder arrays, a collector that
 * fills DeviceInfo from Build, Settings.Secure and TelephonyManager, and a dp-to-pixel converter.
 * The device helpers sit in the companion object, while getValue needs a Common instance.
 */
package com.eltadex.bbcustomerapp.model.bean.network_bean_request_param

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager

import com.facebook.FacebookSdk
import com.eltadex.bbcustomerapp.AppClass

class Common {
    /**
     * Scans in array order and returns dataValueString, never dataValueInt, of the first holder
     * whose dataKey equals pKey. A null or empty array, or no match, gives null.
     */
    fun getValue(pDataMap: Array<GenericDataHolder>?, pKey: String): Any? {
        if (pDataMap != null && pDataMap.size > 0) {
            for (lData in pDataMap) {
                if (lData.dataKey != null && lData.dataKey == pKey) {
                    return lData.dataValueString
                }
            }
        }
        return null
    }

    companion object {


        @SuppressLint("MissingPermission", "HardwareIds")
        fun extractDeviceInfo(context: Context): DeviceInfo? {

            val api = Build.VERSION.SDK_INT
            var deviceInfo: DeviceInfo = DeviceInfo()
            try {
                deviceInfo.Model = Build.MODEL.toString() //Model Number
                deviceInfo.Manufacturer = Build.MANUFACTURER // Manufacturer
                val telephonyManager =
                    context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

                try {
                    // Reads the Android id through the AppClass context; a failure only prints the
                    // trace and leaves Id null.
                    deviceInfo.Id = Settings.Secure.getString(AppClass.ctx.getContentResolver(), Settings.Secure.ANDROID_ID)
                } catch (t: Exception) {
                    t.printStackTrace()
                }

                // Prefers the telephony device id, otherwise the Android id read through the
                // FacebookSdk context; any exception makes it an empty string.
                val gadID: String = try {
                    if (telephonyManager?.getDeviceId() != null)
                        telephonyManager?.getDeviceId()
                    else
                        Settings.Secure.getString(
                            FacebookSdk.getApplicationContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID
                        )
                } catch (t: Exception) {
                    ""

                }

                // Id takes gadID only when the Settings lookup gave null or empty.
                if (deviceInfo.Id.isNullOrEmpty()) {
                    deviceInfo.Id = gadID
                }
                if (gadID != null) {
                    deviceInfo.IMEI = IMEIVerifier.verify(gadID)
                } else {
                    deviceInfo.IMEI = IMEIVerifier.verify(
                        Settings.Secure.getString(
                            context.getContentResolver(),
                            Settings.Secure.ANDROID_ID
                        )
                    )
                }

                // Fall back to the Android id when the IMEI could not be verified
                if (deviceInfo.IMEI.equals("NA", true)) {
                    deviceInfo.IMEI = IMEIVerifier.verify(
                        Settings.Secure.getString(
                            context.getContentResolver(),
                            Settings.Secure.ANDROID_ID
                        )
                    )
                }


                try {
                    // getImei is asked only on API 26 and above, and only while IMEI is null,
                    // empty or "NA" in any case; an exception keeps the prior value.
                    if ((deviceInfo.IMEI.isNullOrEmpty() || deviceInfo.IMEI.equals("NA", true)) && api >= Build.VERSION_CODES.O) {
                        deviceInfo.IMEI = telephonyManager?.getImei()
                    }
                } catch (e: Exception) {
                }
                // From API 29 a remaining "NA" is replaced by the Android id in Id.
                if (deviceInfo.IMEI.equals("NA", true) && api > Build.VERSION_CODES.P) {
                    deviceInfo.IMEI = deviceInfo.Id
                } // Device Id

                if (deviceInfo.IMEI.equals("NA", true)) {
                    deviceInfo.IMEI = deviceInfo.Id
                } // Device Id

                deviceInfo.Chipset = Build.BOARD // Chipset

                deviceInfo.CPUArchitecture = System.getProperty("os.arch") // CPU Architecture

                try {
                    // IMSI stays null if reading the subscriber id throws.
                    deviceInfo.IMSI = telephonyManager?.getSubscriberId()
                } catch (ignored: Exception) {
                }

            } catch (e: Exception) {
                // Any other exception discards the partly filled object, so the caller gets a
                // DeviceInfo with every field null.
                deviceInfo = DeviceInfo()
            }

            return deviceInfo
        }

        /**
         * Multiplies by display density and truncates: 10 dp at density 2.75 gives 27.5, returned
         * as 27.
         */
        fun dp(context: Context, dpValue: Int): Int {
            val diff = context.resources.getDisplayMetrics().density
            return (dpValue * diff).toInt()
        }

    }
}
