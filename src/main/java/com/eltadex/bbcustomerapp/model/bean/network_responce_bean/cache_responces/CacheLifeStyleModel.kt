/*
 * Wraps a nullable array of LifeStyleList entries. Each new instance is handed to the app
 * component for injection.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean.cache_responces

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.LifeStyleList

class CacheLifeStyleModel {

    var lifeStyleList: Array<LifeStyleList>? = null

    init {
        AppClass.appComponent.inject(this)
    }

}
