package com.eltadex.bbcustomerapp.model.bean.network_bean_request_param

import com.google.gson.annotations.SerializedName

class ExcisePaymentRequest {
    @SerializedName("LoginId") var loginId: String? = null
    @SerializedName("ApplicationId") var applicationId: String? = null
    @SerializedName("BankId") var bankId: String? = null
    @SerializedName("AcquirerId") var acquirerId: String? = null
    @SerializedName("DeviceToken") var deviceToken: String? = null
    @SerializedName("MobileNumber") var mobileNumber: String? = null
    @SerializedName("ReviewLevel") var reviewLevel: String? = null
    @SerializedName("IsExistingCustomerCountry") var isExistingCustomerCountry: String? = null
    @SerializedName("AccountIndicator") var accountIndicator: String? = null
    @SerializedName("FilerInd") var filerInd: String? = null
    @SerializedName("ParentBankCode") var parentBankCode: String? = null
}
