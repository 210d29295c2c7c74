package com.eltadex.bbcustomerapp.model.bean.network_bean_request_param

/**
 * Header and Body are created eagerly, so a new request can be filled field by field without null
 * checks.
 */
class Request {
        var Header: RequestHeader? = RequestHeader()
        var Body: RequestBody? = RequestBody()

}
