package com.eltadex.bbcustomerapp.base.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the app's list adapters: every row item tells which view type (a ListType value) shows it.
 */
public abstract class RecyclerViewBaseAdapter<T extends RecyclerViewBaseAdapter.AdapterDataType>
        extends RecyclerView.Adapter<GeneralViewHolder<T>> {

    public interface AdapterDataType {
        /**
         * RecyclerView reuses holders only between rows that share this value.
         */
        int getItemViewType();
    }
}
