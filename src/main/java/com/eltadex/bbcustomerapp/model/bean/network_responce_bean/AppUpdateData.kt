/*
 * Carries app update details as nullable strings with defaults, so it can be built with no
 * arguments; being Serializable, it can go into Intent extras.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

import java.io.Serializable

class AppUpdateData(var ID: String? = null, var APP_VERSION: String? = null, var DEVICE_MODEL: String? = null,
                    var UPDATE_ON_VERSION: String? = null, var UPDATE_MESSAGE: String? = null, var DOWNLOAD_LINK: String? = null,
                    var IS_ACTIVE: String? = null, var IS_HARD_UPDATE: String? = null, var DEVICE_CHANNEL: String? = null) : Serializable {

}
