package com.eltadex.bbcustomerapp.model

import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.ui.ListType

/**
 * Bill-payment category row; position is the index of the selected category in the list.
 */
class BillPaysUniqueCategoriesModel(val categoryName: String, var position: Int) : RecyclerViewBaseAdapter.AdapterDataType {
    override fun getItemViewType(): Int = ListType.BILL_PAYS_CATEGORIES.get()
}
