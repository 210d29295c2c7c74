/*
 * A row with no data that tells the shared adapter to use the mobile top-up bundle view type.
 */
package com.eltadex.bbcustomerapp.model

import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.ui.ListType

class MobileTopUpModel : RecyclerViewBaseAdapter.AdapterDataType {
    override fun getItemViewType(): Int = ListType.MOBILE_TOP_UP_BUNDLE.get()
}
