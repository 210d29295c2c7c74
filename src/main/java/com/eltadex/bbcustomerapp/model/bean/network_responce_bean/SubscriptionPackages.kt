/*
 * Describes one subscription bundle for the subscriptions list, which is Serializable and reports
 * the SUBSCRIPTIONS view type.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.ui.ListType

import java.io.Serializable

/**
 * The first nine values must be given, and the last five default to empty strings, so callers may
 * omit them.
 */
class SubscriptionPackages(
     val BUNDLE_ID: String,
    val BUNDLE_NAME: String,
    val SHORT_DESCRIPTION: String,
    val DISPLAY_PRICE: String,
    var BUNDLE_URL: String,
    var IMAGE_URL: String,
    var PACKAGE_TYPE: String,
    var IS_ACTIVE: String,
    var DETAIL_DESCRIPTION: String,
    var BUNDLE_PACKAGE_ID: String = "",
    var EXPIRY_DATE: String = "",
    var AUTO_RESUBSCRIBED_ENABLED: String = "",
    var RESUBSCRIBE_MSG: String = "",
    var CANCEL_SUBSCRIBE_MSG: String = ""

) : Serializable, RecyclerViewBaseAdapter.AdapterDataType {
    override fun getItemViewType() = ListType.SUBSCRIPTIONS.get()
}
