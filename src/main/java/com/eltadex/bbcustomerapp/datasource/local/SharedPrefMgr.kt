/*
 * Wraps the injected SharedPreferences with string, boolean and JSON helpers, and offers two reset
 * routines that wipe the store but carry chosen keys across. Objects pass through Gson as JSON
 * strings and are always read back as ResponseBody. Each reset reads the keys to keep, clears
 * everything with a synchronous commit, then writes the kept values back through the same put
 * helpers, so those helpers and the SharedPrefConst keys must stay in step.
 */
package com.eltadex.bbcustomerapp.datasource.local

import android.content.SharedPreferences

import com.google.gson.Gson
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.model.bean.ProfilePojo
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseBody

import javax.inject.Inject

class SharedPrefMgr {
    @Inject
    lateinit var preferences: SharedPreferences
    @Inject
    lateinit var profilePojo: ProfilePojo

    /**
     * Fills both lateinit fields from the app component in the constructor; any method touching
     * preferences before injection would throw UninitializedPropertyAccessException.
     */
    init {
        AppClass.appComponent.inject(this)
    }

    /**
     * Wipes the store but keeps the session, biometric, cache, first-run, PIN-timing, update and
     * icon values, the device token and the six cached ResponseBody entries. A missing string
     * comes back as its default, so after a reset SESSION_ID, for example, exists with the value
     * "" instead of being absent.
     */
    fun clearPrefs() {
        val sessionId = getString(SharedPrefConst.SESSION_ID, "")
        val biometricGuid = getString(SharedPrefConst.BIOMETRIC_GUID, "")
        val cacheVersion = getString(SharedPrefConst.CACHE_VERSION, "")
        val isFirstTime = getBoolean(SharedPrefConst.IS_FIRST_TIME, true)
        val changePinRequiredTime = getString(SharedPrefConst.CHANGE_PIN_REQUIRED_TIME, "0")
        // getData parses each cached entry now; an absent key gives an empty string, which Gson
        // turns into null, so that entry is skipped on restore.
        val lifestyle = getData(SharedPrefConst.LIFESTYLE)
        val mobileRechatge = getData(SharedPrefConst.MOBILE_RECHARGE)
        val defaultBundle = getData(SharedPrefConst.DEFAULT_BUNDLE)
        val bundles = getData(SharedPrefConst.BUNDLES)
        val makePayment = getData(SharedPrefConst.MAKE_PAYMENT)
        val payBills = getData(SharedPrefConst.PAY_BILLS)
        val deviceToken = getString(SharedPrefConst.DEVICE_TOKEN, "")
        val isGulakFirstOpen = getBoolean(SharedPrefConst.IS_GULAK_FIRST_OPEN, true)
        val softUpdateCount = getString(SharedPrefConst.SOFT_UPDATE_COUNT, "0")
        val appUpdateVersion = getString(SharedPrefConst.APP_UPDATE_VERSION, "")
        val showWhatsappIcon = getString(SharedPrefConst.SHOW_WHATSAPP_ICON, "")

        // commit() is synchronous, so the clear is finished before the apply() writes below queue
        // the restored values.
        preferences.edit().clear().commit()

        putBoolean(SharedPrefConst.IS_GULAK_FIRST_OPEN, isGulakFirstOpen)
        putString(SharedPrefConst.SESSION_ID, sessionId)
        putString(SharedPrefConst.BIOMETRIC_GUID, biometricGuid)
        putString(SharedPrefConst.CACHE_VERSION, cacheVersion)
        putBoolean(SharedPrefConst.IS_FIRST_TIME, isFirstTime)
        putString(SharedPrefConst.CHANGE_PIN_REQUIRED_TIME, changePinRequiredTime)
        putString(SharedPrefConst.SOFT_UPDATE_COUNT, softUpdateCount)
        putString(SharedPrefConst.APP_UPDATE_VERSION, appUpdateVersion)
        putString(SharedPrefConst.SHOW_WHATSAPP_ICON, showWhatsappIcon)

        if (lifestyle != null) {
            saveData(SharedPrefConst.LIFESTYLE, lifestyle)
        }
        if (mobileRechatge != null) {
            saveData(SharedPrefConst.MOBILE_RECHARGE, mobileRechatge)
        }
        if (defaultBundle != null) {
            saveData(SharedPrefConst.DEFAULT_BUNDLE, defaultBundle)
        }
        if (bundles != null) {
            saveData(SharedPrefConst.BUNDLES, bundles)
        }
        if (makePayment != null) {
            saveData(SharedPrefConst.MAKE_PAYMENT, makePayment)
        }
        if (payBills != null) {
            saveData(SharedPrefConst.PAY_BILLS, payBills)
        }
        // The token is written back only when non-empty, so a missing token leaves the key absent
        // instead of storing "".
        if (deviceToken!=null && deviceToken.isNotEmpty()){
            putString(SharedPrefConst.DEVICE_TOKEN, deviceToken)
        }
    }

    /**
     * Keeps only the session ID and biometric GUID, restoring "" for either one that was missing.
     */
    fun forceFullyClearCache() {
        val sessionId = getString(SharedPrefConst.SESSION_ID, "")
        val biometricGuid = getString(SharedPrefConst.BIOMETRIC_GUID, "")
        preferences.edit().clear().commit()

        putString(SharedPrefConst.SESSION_ID, sessionId)
        putString(SharedPrefConst.BIOMETRIC_GUID, biometricGuid)
    }

    /**
     * Renaming any key orphans values already saved under the old string, and both reset routines
     * restore values by these keys.
     */
    object SharedPrefConst {
        const val SHARED_PREF_FILE = "KONNECT_pref_file"

        const val IS_FIRST_TIME = "IS_FIRST_TIME"
        const val IS_SCREEN_SHOT_DISABLE= "IS_SCREEN_SHOT_DISABLE"
        const val IS_EDIT_TEXT_DISABLE = "IS_EDIT_TEXT_DISABLE"
        const val DEVICE_TOKEN = "DEVICE_TOKEN"
        const val IS_VISION_ENABLED = "IS_VISION_ENABLED"
        const val SESSION_ID = "SESSION_ID"
        const val CACHE_VERSION = "CACHE_VERSION"
        const val REFERRER_CODE = "REFERRER_CODE"
        const val BIOMETRIC_GUID = "BIOMETRIC_GUID"
        const val CHANGE_PIN_REQUIRED_TIME = "CHANGE_PIN_REQUIRED_TIME"
        const val IS_CHANGE_PIN_REQUIRED = "IS_CHANGE_PIN_REQUIRED"
        const val LIFESTYLE = "LIFESTYLE"
        const val MOBILE_RECHARGE = "MOBILE_RECHARGE"
        const val DEFAULT_BUNDLE = "DEFAULT_BUNDLE"
        const val BUNDLES = "BUNDLES"
        const val MAKE_PAYMENT = "MAKE_PAYMENT"
        const val PAY_BILLS = "PAY_BILLS"
        const val APP_USER = "APP_USER"
        const val IS_GULAK_FIRST_OPEN = "IS_GULAK_FIRST_OPEN"
        const val DO_NOT_ASK_AGAIN = "DO_NOT_ASK_AGAIN"
        const val SOFT_UPDATE_COUNT = "SOFT_UPDATE_COUNT"
        const val APP_UPDATE_VERSION = "APP_UPDATE_VERSION"
        const val SHOW_WHATSAPP_ICON = "SHOW_WHATSAPP_ICON"
    }

    /**
     * apply() writes asynchronously; a null value removes the key, as
     * SharedPreferences.Editor.putString defines.
     */
    fun putString(field: String, value: String?) {
        preferences.edit().putString(field, value).apply()
    }

    fun getString(field: String, defaultValue: String): String? {
        return preferences.getString(field, defaultValue)
    }

    fun putBoolean(field: String, value: Boolean) {
        preferences.edit().putBoolean(field, value).apply()
    }

    fun getBoolean(field: String, defaultValue: Boolean): Boolean {
        return preferences.getBoolean(field, defaultValue)
    }

    /**
     * Any object is accepted, but getData reads every key back as ResponseBody, so only objects of
     * that shape round-trip.
     */
    fun saveData(field: String, p_data: Any) {
        val prefsEditor = preferences.edit()
        prefsEditor.putString(field, Gson().toJson(p_data))
        prefsEditor.apply()
    }

    /**
     * Returns null both for a missing key and for a value that fails to parse; in the second case
     * the entry is also removed.
     */
    fun getData(p_key: String): ResponseBody? {
        var userObj: ResponseBody? = null
        val json=getString(p_key, "")
        if (json!=null) {
            try {
                userObj = Gson().fromJson(json, ResponseBody::class.java)
            } catch (e: Exception) {
                // Stored value is not valid JSON for ResponseBody; drop it
                deleteData(p_key)
            }
        }
        return userObj
    }
    fun deleteData(p_key: String) {
        val prefsEditor = preferences.edit()
        prefsEditor.remove(p_key)
        prefsEditor.apply()
    }
}
