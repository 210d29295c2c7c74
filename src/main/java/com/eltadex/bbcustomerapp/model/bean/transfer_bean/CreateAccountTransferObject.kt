/*
 * Mutable carrier for values gathered during account creation, from mobile number and CNIC details
 * to FATCA, OTP and device-binding data. Text fields start empty and flags start false, so unset
 * entries read as blank rather than null. The three GenericDataHolder selections start as null.
 */
package com.eltadex.bbcustomerapp.model.bean.transfer_bean

import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.GenericDataHolder

class CreateAccountTransferObject {
    var accountStatus = ""
    var mobileNumber = ""
    var CNICNumber = ""
    var CNICIssuingDate = ""
    var dateOfBirth = ""
    var cityOfResidency = ""
    var motherName = ""
    var purposeOfAcount: GenericDataHolder? = null
    var beneficialOwner: GenericDataHolder? = null
    var birthPlace = ""
    var FATCAMessage = ""
    var FATCA_STATUS = ""
    var placeOfBirth: GenericDataHolder? = null
    var otp = ""
    var dynamicPassword = ""
    var fromWhereScreen = ""
    var displayName = ""
    var isPasswordChangeIsRequired = false
    var TNCAccept = false
    var refreerCode = ""
    var PEPSelected = false
    /**
     * These three strings are nullable yet start empty, so code reading them should treat both
     * null and "" as unset.
     */
    var deviceBind_identifier: String? = ""
    var deviceBind_send_number: String? = ""
    var deviceBind_pass_code_expiry: String? = ""
    var deviceBind_pass_code_user_name = ""



}
