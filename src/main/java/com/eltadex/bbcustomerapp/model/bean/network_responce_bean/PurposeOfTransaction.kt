/*
 * Wraps an array of generic data holders and, on every construction, passes itself to the app-wide
 * component's inject.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.GenericDataHolder

class PurposeOfTransaction {

    var genericDataHoldersArrayList: Array<GenericDataHolder>? = null

    init {
        AppClass.appComponent.inject(this)
    }
}
