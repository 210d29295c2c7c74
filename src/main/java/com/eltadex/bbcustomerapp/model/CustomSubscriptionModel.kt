package com.eltadex.bbcustomerapp.model

import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.SubscriptionPackages
import com.eltadex.bbcustomerapp.ui.ListType

/**
 * One subscription package row; the first row of a group carries the group's name and
 * description, the others carry empty strings. isLastInGroup is not kept.
 */
class CustomSubscriptionModel(
    val imageURL: String?,
    val groupName: String,
    val groupDescription: String,
    isLastInGroup: Boolean,
    val subscriptionPackage: SubscriptionPackages
) : RecyclerViewBaseAdapter.AdapterDataType {
    override fun getItemViewType(): Int = ListType.SUBSCRIPTIONS.get()
}
