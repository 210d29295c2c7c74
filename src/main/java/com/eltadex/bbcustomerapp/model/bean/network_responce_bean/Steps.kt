/*
 * Every parameter has a default, so Steps can be built without arguments.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

class Steps(var IS_OTP_REQUIRED: Boolean = false, var IS_VISION_ENABLED: Boolean = false, var NEXT_ACTION: String = "")
