/*
 * Pairs a Header and a Body, both created empty so callers can set their fields directly.
 */
package com.eltadex.bbcustomerapp.model.bean.network_bean_request_param

import com.google.gson.annotations.SerializedName

class Request {
        @SerializedName("Header") var header: RequestHeader? = RequestHeader()
        @SerializedName("Body") var body: RequestBody? = RequestBody()

}
