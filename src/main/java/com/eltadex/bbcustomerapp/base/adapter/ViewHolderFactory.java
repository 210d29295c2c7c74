package com.eltadex.bbcustomerapp.base.adapter;

import android.view.ViewGroup;

import java.util.List;

/**
 * Tells a RecyclerViewGeneralAdapter the view type of each position and makes its view holders.
 */
public interface ViewHolderFactory<T> {
    int getItemViewType(int position, List<T> list);

    /**
     * viewType is a value returned by getItemViewType.
     */
    GeneralViewHolder<T> createViewHolder(ViewGroup parent, int viewType);
}
