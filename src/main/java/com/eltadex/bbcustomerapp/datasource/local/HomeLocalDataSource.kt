/*
 * Local HomeDataSource whose homeRequest does nothing and never calls its ServiceListner back.
 */
package com.eltadex.bbcustomerapp.datasource.local

import com.eltadex.bbcustomerapp.datasource.source.HomeDataSource
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request

class HomeLocalDataSource : HomeDataSource {
    override fun homeRequest(requestParam: Request, errorSuccessListner: ServiceListner) {

    }
}
