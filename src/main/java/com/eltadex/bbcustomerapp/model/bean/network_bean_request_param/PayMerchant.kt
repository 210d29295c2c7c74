/*
 * Models the merchant payment section that RequestBody embeds under the PayMerchant key. Gson's
 * SerializedName maps each Kotlin property to a PascalCase JSON key. Every field is a nullable
 * string except the card index, so any field the caller does not set stays null rather than
 * becoming an empty value.
 */
package com.eltadex.bbcustomerapp.model.bean.network_bean_request_param

import com.google.gson.annotations.SerializedName

class PayMerchant {

    @SerializedName("PayloadFormatIndicator") var payloadFormatIndicator: String? = null
    @SerializedName("PointOfInitiation") var pointOfInitiation: String? = null
    @SerializedName("MerchantCategoryCode") var merchantCategoryCode: String? = null
    @SerializedName("TransactionAmount") var transactionAmount: String? = null
    @SerializedName("TerminalId") var terminalId: String? = null
    @SerializedName("CountryCode") var countryCode: String? = null
    @SerializedName("CurrencyCode") var currencyCode: String? = null
    @SerializedName("MobileNumber") var mobileNumber: String? = null
    @SerializedName("LoyaltyNumber") var loyaltyNumber: String? = null
    @SerializedName("ReferenceId") var referenceId: String? = null
    @SerializedName("ConsumerId") var consumerId: String? = null
    @SerializedName("AdditionalAmount") var additionalAmount: String? = null
    @SerializedName("BillId") var billId: String? = null
    @SerializedName("StoreId") var storeId: String? = null
    @SerializedName("AdditionalConsumerDataRequest") var additionalConsumerDataRequest: String? = null
    @SerializedName("CityName") var cityName: String? = null
    @SerializedName("MerchantName") var merchantName: String? = null
    /**
     * This is the one non-null field: an Int starting at 0, so a request always carries an index,
     * and 0 cannot be told apart from no choice being made.
     */
    @SerializedName("SelectedCardIndex") var selectedCardIndex = 0
    @SerializedName("MVisaMerchantPan") var mVisaMerchantPan: String? = null
    @SerializedName("Purpose") var purpose: String? = null

}
