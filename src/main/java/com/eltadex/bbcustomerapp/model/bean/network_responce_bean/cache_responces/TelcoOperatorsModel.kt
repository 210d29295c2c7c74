/*
 * Keeps telecom operators as a nullable array of GenericDataHolder entries. Each new instance goes
 * through app-component injection.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean.cache_responces

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.GenericDataHolder

class TelcoOperatorsModel {
    var telcoOperators: Array<GenericDataHolder>? = null

    init {
        AppClass.appComponent.inject(this)
    }

}
