package com.eltadex.bbcustomerapp.listener

import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader

// Outcome of a server request: the whole response on success, its header on failure.
interface ServiceListner {
    fun success(obj: Response?)
    fun fail(obj: ResponseHeader?)
}
