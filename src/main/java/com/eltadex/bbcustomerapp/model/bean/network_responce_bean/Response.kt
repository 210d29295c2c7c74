package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

class Response {

    /**
     * Header and body are both nullable, so callers must check each before reading results.
     */
    var 			Header: ResponseHeader? = null
    var Body: ResponseBody? = null
}
