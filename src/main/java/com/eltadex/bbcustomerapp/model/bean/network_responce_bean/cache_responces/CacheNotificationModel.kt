/*
 * Wraps a nullable array of NotificationModel entries. Each new instance is handed to the app
 * component for injection.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean.cache_responces

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.NotificationModel

class CacheNotificationModel {
    var notification: Array<NotificationModel>? = null

    init {
        AppClass.appComponent.inject(this)
    }

}
