package com.eltadex.bbcustomerapp.base.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row's view holder: the adapter hands it each item to show with the item's position.
 */
public abstract class GeneralViewHolder<T> extends RecyclerView.ViewHolder {

    public GeneralViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * This is called again whenever a holder is reused, so every view must be set each time.
     */
    public abstract void setItem(int position, T data);
}
