package com.eltadex.bbcustomerapp.model.bean.network_bean_request_param

/**
 * Every member but ContactsDetail starts as a fresh object; ContactsDetail stays null until
 * assigned.
 */
class RequestBody {
    var Transaction: TransactionData? = TransactionData()
    var DeviceInformation: DeviceInfo? = DeviceInfo()
    var ContactsDetail: Array<ContactDetail>? = null
    var OtherData: DataHolder? = DataHolder()
    var PayMerchant: PayMerchant? = PayMerchant()
}
