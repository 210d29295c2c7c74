/*
 * Wraps update data and a soft-update count from the server response.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

import com.google.gson.annotations.SerializedName
import com.eltadex.bbcustomerapp.AppClass

class AppUpdateResponse {

    @SerializedName("AppUpdateData") var appUpdateData: AppUpdateData? = null

    var SOFT_UPDATE_COUNT: String? = null

    /**
     * Every construction injects through AppClass.appComponent, including Gson's no-arg
     * construction, so the component must already be set up.
     */
    init {
        AppClass.appComponent.inject(this)
    }
}
