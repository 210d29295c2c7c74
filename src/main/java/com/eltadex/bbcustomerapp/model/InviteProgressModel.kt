/*
 * A row marker with no data that only tells the shared adapter to use the invite progress view
 * type.
 */
package com.eltadex.bbcustomerapp.model

import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.ui.ListType

class InviteProgressModel : RecyclerViewBaseAdapter.AdapterDataType {
    override fun getItemViewType(): Int = ListType.INVITE_PROGRESS.get()
}
