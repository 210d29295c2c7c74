/*
 * Pairs a success flag with a FingerprintManagerCompat crypto object, which may be null.
 */
package com.eltadex.bbcustomerapp.model.eventbus

import androidx.core.hardware.fingerprint.FingerprintManagerCompat

class FingerPrintValidateEventBus(
    var isSuccess: Boolean,
    var cryptoObject: FingerprintManagerCompat.CryptoObject?
)
