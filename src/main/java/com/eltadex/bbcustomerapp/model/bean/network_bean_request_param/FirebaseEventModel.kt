/*
 * Event payload of action, login and result strings, a facebookEventCall flag starting false, and
 * an optional GenericDataHolder list.
 */
package com.eltadex.bbcustomerapp.model.bean.network_bean_request_param

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class FirebaseEventModel {
    var action_name: String? = null
    var sub_action: String? = null
    var request_action: String? = null
    var login_id: String? = null
    var success: String? = null
    var FBMessage: String? = null
    var facebookEventCall: Boolean = false
    var genericDataHolder: ArrayList<GenericDataHolder>? = null

}
