/*
 * A row marker with no data that only reports the subscriptions view type to the shared adapter.
 */
package com.eltadex.bbcustomerapp.model

import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.ui.ListType

class SubscriptionModel : RecyclerViewBaseAdapter.AdapterDataType {
    override fun getItemViewType(): Int = ListType.SUBSCRIPTIONS.get()
}
