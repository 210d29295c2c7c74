/*
 * Carries four nullable strings; with no annotations, their serialized keys are the property names
 * as written.
 */
package com.eltadex.bbcustomerapp.model.bean.network_bean_request_param

class PSLTicketRequestInfo {

    var email: String? = null
    var phone_no: String? = null
    var name: String? = null
    var secret_key: String? = null

}
