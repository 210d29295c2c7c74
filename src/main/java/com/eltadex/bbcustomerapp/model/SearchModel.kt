/*
 * Wraps a city name as a search list row with the search view type. Its toString returns that
 * name, so converting the row to text shows the city.
 */
package com.eltadex.bbcustomerapp.model

import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.ui.ListType

class SearchModel(cityNameRandom : String) : RecyclerViewBaseAdapter.AdapterDataType {
    val cityName : String = cityNameRandom
    override fun getItemViewType(): Int = ListType.SEARCH.get()
    override fun toString(): String {
        return cityName
    }
}
