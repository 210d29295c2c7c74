/*
 * Holds the body sections: transaction, device, other data and merchant start as empty objects,
 * while the excise request starts null.
 */
package com.eltadex.bbcustomerapp.model.bean.network_bean_request_param

import com.google.gson.annotations.SerializedName

class RequestBody {
    @SerializedName("Transaction") var transaction: TransactionData? = TransactionData()
    @SerializedName("DeviceInformation") var deviceInformation: DeviceInfo? = DeviceInfo()
    /**
     * Has no annotation, so Gson uses the name ContactsDetail unchanged.
     */
    var ContactsDetail: Array<ContactDetail>? = null
    @SerializedName("OtherData") var otherData: DataHolder? = DataHolder()
    @SerializedName("PayMerchant") var payMerchant: PayMerchant? = PayMerchant()
    @SerializedName("ExcisePaymentRequest") var excisePaymentRequest: ExcisePaymentRequest? = null
}
