/*
 * Passes its single home request straight to the app-wide RequestHandler, and the outcome arrives
 * through the given ServiceListner.
 */
package com.eltadex.bbcustomerapp.datasource.remote

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.datasource.source.HomeDataSource
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.network.RequestHandler

class HomeRemoteDataSource : HomeDataSource {
    private var requestHandler: RequestHandler = AppClass.appComponent.requestHandler

    override fun homeRequest(requestParam: Request, errorSuccessListner: ServiceListner) {
        requestHandler.homeRequestHandler(requestParam, errorSuccessListner)
    }
}
