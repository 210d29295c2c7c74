/*
 * Shows one insurance category row by its subcategory name and, on tap, passes that Category to
 * HomeController.showInsuranceSubCategory.
 */
package com.eltadex.bbcustomerapp.ui.viewholders

import android.view.View
import android.widget.TextView
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Category

class InsuranceProductsViewHolder(private val view: View) : GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType>(view) {

    override fun setItem(position: Int, data: RecyclerViewBaseAdapter.AdapterDataType) {
        val category = data as Category
        view.findViewById<TextView>(R.id.menuTitle).text = category.subCategoryName
        // Set anew on each bind, so a recycled row opens the category it now displays.
        view.setOnClickListener {
            HomeController.get().showInsuranceSubCategory(category)
        }
    }

}
