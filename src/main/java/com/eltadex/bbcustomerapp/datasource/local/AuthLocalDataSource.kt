/*
 * Local AuthDataSource whose seven operations all have empty bodies. None of them calls
 * errorSuccessListner, so a caller waiting on a success or error callback from this source never
 * gets one.
 */
package com.eltadex.bbcustomerapp.datasource.local

import com.eltadex.bbcustomerapp.datasource.source.AuthDataSource
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request

class AuthLocalDataSource : AuthDataSource {
    /**
     * The request is not read and no result is produced.
     */
    override fun handShake(requestParam: Request, errorSuccessListner: ServiceListner) {

    }

    override fun authenticateRequestHandler(requestParam: Request, errorSuccessListner: ServiceListner) {

    }

    override fun accountInquiry(requestParam: Request, errorSuccessListner: ServiceListner) {

    }

    override fun callUnAuthrizeRequest(requestParam: Request, errorSuccessListner: ServiceListner) {

    }

    override fun quickPay(requestParam: Request, errorSuccessListner: ServiceListner) {

    }

    override fun login(requestParam: Request, errorSuccessListner: ServiceListner) {

    }

    override fun accountCreate(requestParam: Request, errorSuccessListner: ServiceListner) {

    }

}
