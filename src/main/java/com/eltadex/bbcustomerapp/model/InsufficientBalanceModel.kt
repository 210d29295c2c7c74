/*
 * Bundles a flag for showing a bottom sheet with an error code, an error message and a func value.
 */
package com.eltadex.bbcustomerapp.model

class InsufficientBalanceModel(shouldShowBottomsheet: Boolean, code: String?, errorMsg: String?, func: String?) {
    var shouldShowBottomsheet = shouldShowBottomsheet
    var errMsg = errorMsg
    var errCode = code
    var func = func
}
