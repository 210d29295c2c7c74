/*
 * Declares the authentication operations that AuthRepository implements by delegation. Each one
 * takes a Request and a ServiceListner and returns nothing, so callers get results only through
 * the listener. Adding an operation here means adding it to every implementer, including
 * AuthRepository.
 */
package com.eltadex.bbcustomerapp.datasource.source

import com.eltadex.bbcustomerapp.datasource.DataSource
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request

interface AuthDataSource : DataSource {
  fun handShake(requestParam: Request,errorSuccessListner: ServiceListner)
  fun login(requestParam: Request,errorSuccessListner: ServiceListner)
  fun accountInquiry(requestParam: Request,errorSuccessListner: ServiceListner)
  fun accountCreate(requestParam: Request,errorSuccessListner: ServiceListner)
  fun quickPay(requestParam: Request,errorSuccessListner: ServiceListner)
  fun authenticateRequestHandler(requestParam: Request,errorSuccessListner: ServiceListner)
  fun callUnAuthrizeRequest(requestParam: Request,errorSuccessListner: ServiceListner)
}
