/*
 * A named, described group of SubscriptionPackages, shown as a SUBSCRIPTIONS row.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.ui.ListType
import java.io.Serializable

/**
 * Java serialization of this class only succeeds when every SubscriptionPackages element is also
 * Serializable.
 */
class PackagesGroup(val GROUP_NAME: String, val GROUP_DESCRIPTION: String, var SubscriptionPackages: Array<SubscriptionPackages>) : Serializable, RecyclerViewBaseAdapter.AdapterDataType {
    override fun getItemViewType(): Int {
        return ListType.SUBSCRIPTIONS.get()
    }
}
