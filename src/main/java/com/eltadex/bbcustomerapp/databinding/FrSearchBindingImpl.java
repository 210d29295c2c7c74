/*
 * Connects the city search screen's back icon and a second icon to SearchCity.onCancelClick.
 * mapBindings fills ten slots; the constructor passes nine of them to the parent and keeps slot 2
 * as a private ImageView. It then creates two click listeners with source ids 1 and 2 and calls
 * invalidateAll. The first executeBindings, triggered by flag 0x2, attaches those listeners. Later
 * fragment changes set only 0x1, since each click reads mCitiesFragment when it happens.
 */
package com.eltadex.bbcustomerapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eltadex.bbcustomerapp.R;

public class FrSearchBindingImpl extends FrSearchBinding implements com.eltadex.bbcustomerapp.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 3 to 9 are located by id. Slot 0 (the root RelativeLayout), slot 1 (back) and slot 2
     * (the private icon) come from layout tags, which the constructor clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.separatorView, 4);
        sViewsWithIds.put(R.id.header, 5);
        sViewsWithIds.put(R.id.tvTitle, 6);
        sViewsWithIds.put(R.id.recylclerView, 7);
        sViewsWithIds.put(R.id.searchHint, 8);
        sViewsWithIds.put(R.id.cancelCitySearch, 9);
    }
    // views
    @NonNull
    private final android.widget.ImageView mboundView2;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    @Nullable
    private final android.view.View.OnClickListener mCallback13;

    public FrSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FrSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[6]
            );
        this.back.setTag(null);
        this.mainLayoutRL.setTag(null);
        // Slot 2 has no public field in the parent, so this class keeps its own reference to
        // attach the listener.
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback14 = new com.eltadex.bbcustomerapp.generated.callback.OnClickListener(this, 2);
        mCallback13 = new com.eltadex.bbcustomerapp.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 3 is handled; other ids return false, and a non-SearchCity object for id 3
     * fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setCitiesFragment((com.eltadex.bbcustomerapp.ui.fragments.authentication.SearchCity) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the fragment first, then sets bit 0x1 under the lock and notifies with id 3, the same
     * id setVariable accepts.
     */
    @Override
    public void setCitiesFragment(@Nullable com.eltadex.bbcustomerapp.ui.fragments.authentication.SearchCity CitiesFragment) {
        this.mCitiesFragment = CitiesFragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes and clears the flags atomically, and sets listeners only when 0x2 is present. For
     * example, flags of 0x3 after construction plus a setCitiesFragment call attach both
     * listeners, while a lone 0x1 from a later set does nothing.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.back.setOnClickListener(mCallback13);
            this.mboundView2.setOnClickListener(mCallback14);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Both the back icon (1) and the cancel icon (2) cancel the search
        if (sourceId != 1 && sourceId != 2) {
            return;
        }
        // localize variables for thread safety
        // CitiesFragment
        com.eltadex.bbcustomerapp.ui.fragments.authentication.SearchCity CitiesFragment = mCitiesFragment;
        // CitiesFragment != null
        boolean CitiesFragmentJavaLangObjectNull = false;



        // The fragment is read once into a local so the check and the call below use the same
        // reference; when none is bound a click is ignored.
        CitiesFragmentJavaLangObjectNull = (CitiesFragment) != (null);
        if (CitiesFragmentJavaLangObjectNull) {




            CitiesFragment.onCancelClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): CitiesFragment
        flag 1 (0x2L): null
    flag mapping end*/
}
