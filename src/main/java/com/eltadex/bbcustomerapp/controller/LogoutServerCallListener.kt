/*
 * Implements ServiceListner with empty fail and success bodies, so any response or error header
 * passed to it is dropped without effect.
 */
package com.eltadex.bbcustomerapp.controller

import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader

class LogoutServerCallListener : ServiceListner {
    override fun fail(responseHeader: ResponseHeader?) {}

    override fun success(response: Response?) {}
}
