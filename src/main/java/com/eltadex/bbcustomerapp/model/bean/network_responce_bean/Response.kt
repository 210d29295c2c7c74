/*
 * Top-level reply envelope: Gson fills header from the "Header" key and body from "Body", and
 * either stays null when its key is absent.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

import com.google.gson.annotations.SerializedName

class Response {

    @SerializedName("Header") var 			header: ResponseHeader? = null
    @SerializedName("Body") var body: ResponseBody? = null
}
