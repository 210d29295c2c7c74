/*
 * A row marker with no data whose only job is to report the repeat view type to the shared
 * adapter.
 */
package com.eltadex.bbcustomerapp.model

import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.ui.ListType

class RepeatModel : RecyclerViewBaseAdapter.AdapterDataType {
    override fun getItemViewType(): Int = ListType.REPEAT.get()
}
