/*
 * Declares the single home operation, homeRequest, whose result comes back through the
 * ServiceListner rather than a return value.
 */
package com.eltadex.bbcustomerapp.datasource.source

import com.eltadex.bbcustomerapp.datasource.DataSource
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request

interface HomeDataSource : DataSource {
    fun homeRequest(requestParam: Request,errorSuccessListner: ServiceListner)

}
