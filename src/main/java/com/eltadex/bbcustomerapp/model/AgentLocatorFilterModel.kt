package com.eltadex.bbcustomerapp.model

import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.ui.ListType

/**
 * Agent-locator filter chip; position 1 marks it selected, currentFilterPosition is the chip's
 * place in the list when it was tapped.
 */
class AgentLocatorFilterModel(val actionType: String) : RecyclerViewBaseAdapter.AdapterDataType {
    var position: Int = 0
    private var filterPosition: Int = 0

    val currentFilterPosition: Int
        get() = filterPosition

    fun setCurrentFilterPosition(position: Int) {
        filterPosition = position
    }

    override fun getItemViewType(): Int = ListType.AGENT_LOCATOR.get()
}
