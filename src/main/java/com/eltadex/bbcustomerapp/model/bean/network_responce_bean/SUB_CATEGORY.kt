/*
 * Holds one sub-category entry, with its bill companies and widgets, and reports the life-style
 * view type so a RecyclerViewBaseAdapter can list it.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

import com.google.gson.annotations.SerializedName
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.ui.ListType

class SUB_CATEGORY : RecyclerViewBaseAdapter.AdapterDataType {
    override fun getItemViewType() = ListType.LIFE_STYLE.get()
    var CATEGORY_CODE: String? = null
    var CATEGORY_DISPLAY_NAME: String? = null
    var CATEGORY_ICON_URL: String? = null
    /**
     * The JSON key "BillCompanies" is mapped onto this lower-case property.
     */
    @SerializedName("BillCompanies") var billCompanies: Array<BillComp>? = null
    var DESCRIPTION: String? = null
    var DISPLAY_ORDER: String? = null
    var WIDGET: Array<WIDGET>? = null
}
