/*
 * Insurance category item for RecyclerViewBaseAdapter lists that reports the INSURANCE view type
 * and serves as its own display label.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

import com.google.gson.annotations.SerializedName
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.ui.ListType

class Category : RecyclerViewBaseAdapter.AdapterDataType {

    @SerializedName("CategoryName") var categoryName: String? = null
    var CategoryDescription: String? = null
    var SubCategories: Array<SubCategory>? = null
    @SerializedName("SubCategoryName") var subCategoryName: String? = null

    override fun getItemViewType(): Int {
        return ListType.INSURANCE.get()

    }

    /**
     * Returns the category name for display, but throws NullPointerException when categoryName is
     * null, for example when the key is missing from JSON.
     */
    override fun toString(): String {
        return categoryName!!
    }
}
