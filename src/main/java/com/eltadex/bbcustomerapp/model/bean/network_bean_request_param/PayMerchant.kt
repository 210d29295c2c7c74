package com.eltadex.bbcustomerapp.model.bean.network_bean_request_param

class PayMerchant {

    /**
     * Every value here, including TransactionAmount, is kept as a String, so parsing and
     * formatting fall to whoever fills or reads it.
     */
    var PayloadFormatIndicator: String? = null
    var PointOfInitiation: String? = null
    var MerchantCategoryCode: String? = null
    var TransactionAmount: String? = null
    var TerminalId: String? = null
    var CountryCode: String? = null
    var CurrencyCode: String? = null
    var MobileNumber: String? = null
    var LoyaltyNumber: String? = null
    var ReferenceId: String? = null
    var ConsumerId: String? = null
    var AdditionalAmount: String? = null
    var BillId: String? = null
    var StoreId: String? = null
    var AdditionalConsumerDataRequest: String? = null
    var CityName: String? = null
    var MerchantName: String? = null
    /**
     * Only non-null property; defaults to 0, so the first card is chosen unless a caller sets
     * another index.
     */
    var SelectedCardIndex = 0
    var MVisaMerchantPan: String? = null
    var Purpose: String? = null

}
