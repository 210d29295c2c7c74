/*
 * Wraps a string list under AdditionalParameter; it must be assigned before it is read.
 */
package com.eltadex.bbcustomerapp.model.bean.network_bean_request_param

import com.google.gson.annotations.SerializedName

class SumAdditionalParameterArray {
     @SerializedName("AdditionalParameter") lateinit var additionalParameter: List<String>
}
