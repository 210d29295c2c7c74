/*
 * Holder for a contact's name and number, with three flags that start false.
 */
package com.eltadex.bbcustomerapp.model.bean.network_bean_request_param

class ContactDetail {
    var alreadyBeneficiary: Boolean = false
    var name: String? = null
    var phonenumber: String? = null
    var isAdded: Boolean = false

    var isAccountExisted: Boolean = false


}
