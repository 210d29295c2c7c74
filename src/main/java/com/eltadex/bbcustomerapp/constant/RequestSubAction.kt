package com.eltadex.bbcustomerapp.constant

/** Below is the values of "requestSubAction" for API.
 * These SHOULD NOT be changed
 * NOTE: Don't consider CAPITAL/small*/

 object RequestSubAction {
     /**
      * Sent as "requestSubAction" alongside a RequestAction value to pick the step within that
      * action.
      */
     const val INQUIRY = "INQUIRY"
     const val PAYMENT = "PAYMENT"
     const val DATA_REQUEST = "DATA_REQUEST"
     const val PROCESS = "PROCESS"
}
