package com.eltadex.bbcustomerapp.fingerprintauth

import androidx.core.hardware.fingerprint.FingerprintManagerCompat

// What FingerPrintAuthHelper reports; onAuthFailed codes are the ones in FingerPrintAuthHelper.
interface FingerPrintAuthCallback {
    fun onNoFingerPrintHardwareFound()
    fun onNoFingerPrintRegistered()
    fun onBelowMarshmallow()
    fun hardwareAvailable(isAvailable: Boolean?)
    fun onAuthSuccess(cryptoObject: FingerprintManagerCompat.CryptoObject?)
    fun onAuthFailed(errorCode: Int, errorMessage: String?)
}
