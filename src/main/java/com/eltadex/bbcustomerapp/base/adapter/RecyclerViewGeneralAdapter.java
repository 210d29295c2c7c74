/*
 * Adapts a caller-owned list to RecyclerView, and the factory decides each row's view type and
 * holder. Binding passes the item and its position to the holder's setItem.
 */
package com.eltadex.bbcustomerapp.base.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * One adapter for every list of the app: the factory picks each row's view type and view holder.
 */
public class RecyclerViewGeneralAdapter<T extends RecyclerViewBaseAdapter.AdapterDataType>
        extends RecyclerViewBaseAdapter<T> {
    /**
     * This is the caller's own list object, not a copy, so changes either side makes are seen by
     * the other.
     */
    private final List<T> list;
    private final ViewHolderFactory<T> factory;

    public RecyclerViewGeneralAdapter(List<T> list, ViewHolderFactory<T> factory) {
        this.list = list;
        this.factory = factory;
    }

    @Override
    public int getItemViewType(int position) {
        return factory.getItemViewType(position, list);
    }

    @NonNull
    @Override
    public GeneralViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return factory.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull GeneralViewHolder<T> holder, int position) {
        holder.setItem(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Clearing empties the caller's list too. This method itself sends no change notification to
     * the RecyclerView.
     */
    public void clearList() {
        list.clear();
    }
}
