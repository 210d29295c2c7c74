package com.eltadex.bbcustomerapp.custom

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

// A horizontal strip of items; the caller sets its layout manager, then initialize(adapter).
class HorizontalCarouselRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Without a layout manager RecyclerView shows no items, whatever the adapter.
     */
    fun <T : ViewHolder> initialize(newAdapter: Adapter<T>) {
        adapter = newAdapter
    }
}
