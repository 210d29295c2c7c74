/*
 * Implements the authentication data source by forwarding each call unchanged to the
 * RequestHandler taken from the app component. No method changes the request or returns a value;
 * results reach the caller only through the ServiceListner passed to each call.
 */
package com.eltadex.bbcustomerapp.datasource.remote

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.datasource.source.AuthDataSource
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.network.RequestHandler

class AuthRemoteDataSource : AuthDataSource {
    /**
     * Read once at construction, so AppClass.appComponent must already be set up before an
     * instance is created.
     */
    private var requestHandler: RequestHandler = AppClass.appComponent.requestHandler
    override fun callUnAuthrizeRequest(requestParam: Request, errorSuccessListner: ServiceListner) {
        requestHandler.unAuthrizeRequest(requestParam, errorSuccessListner)
    }

    override fun handShake(requestParam: Request, errorSuccessListner: ServiceListner) {
        requestHandler.handShake(requestParam, errorSuccessListner)

    }

    override fun login(requestParam: Request, errorSuccessListner: ServiceListner) {
        requestHandler.login(requestParam, errorSuccessListner)
    }

    /**
     * Calls the handler's accountInquiey method, whose name differs from this one.
     */
    override fun accountInquiry(requestParam: Request, errorSuccessListner: ServiceListner) {
        requestHandler.accountInquiey(requestParam, errorSuccessListner)
    }

    override fun accountCreate(requestParam: Request, errorSuccessListner: ServiceListner) {
        requestHandler.accountCreate(requestParam, errorSuccessListner)
    }

    override fun quickPay(requestParam: Request, errorSuccessListner: ServiceListner) {
        requestHandler.quickPay(requestParam, errorSuccessListner)
    }

    /**
     * Calls authRequestHandler on the handler, not a method of the same name.
     */
    override fun authenticateRequestHandler(
        requestParam: Request,
        errorSuccessListner: ServiceListner
    ) {
        requestHandler.authRequestHandler(requestParam,errorSuccessListner)
    }
}
