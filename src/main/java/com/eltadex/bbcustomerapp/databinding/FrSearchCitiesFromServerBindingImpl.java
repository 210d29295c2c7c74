/*
 * Connects a city-search screen's back icon and a second icon to the fragment stored in
 * mCitiesFromServerFragment. The constructor maps the inflated views into a ten-slot array, clears
 * their tags and marks everything dirty. executeBindings then attaches two click listeners, and
 * each click goes through _internalCallbackOnClick to onCancelClicked on whichever fragment is set
 * at that moment. mDirtyFlags is the state that setters and executeBindings share, and every
 * access to it synchronizes on this.
 */
package com.eltadex.bbcustomerapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltadex.bbcustomerapp.R;

public class FrSearchCitiesFromServerBindingImpl extends FrSearchCitiesFromServerBinding implements com.eltadex.bbcustomerapp.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final android.widget.ImageView mboundView2;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    static {
        sIncludes = null;
        // Views found only by id get fixed slots 3 to 9 in the bindings array; slots 0 to 2 hold
        // the root layout, back and mboundView2, which are matched by their tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.separatorView, 4);
        sViewsWithIds.put(R.id.citiesCloseIconIV, 5);
        sViewsWithIds.put(R.id.toolbarTV, 6);
        sViewsWithIds.put(R.id.citiesSearchRV, 7);
        sViewsWithIds.put(R.id.searchHint, 8);
        sViewsWithIds.put(R.id.cancelCitySearch, 9);
    }
    /**
     * Bit 0x1 means the fragment variable changed and bit 0x2 means a full rebind; for example,
     * after construction it is 0x2, setting the fragment makes it 0x3, and executeBindings resets
     * it to 0.
     */
    private long mDirtyFlags = -1L;

    public FrSearchCitiesFromServerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 10 is the length of the bindings array, one slot for each index 0 to 9 that the
        // private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private FrSearchCitiesFromServerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.RelativeLayout) bindings[9]
                , (android.widget.RelativeLayout) bindings[5]
                , (androidx.recyclerview.widget.RecyclerView) bindings[7]
                , (android.widget.RelativeLayout) bindings[0]
                , (android.widget.TextView) bindings[8]
                , (android.view.View) bindings[4]
                , (android.view.View) bindings[3]
                , (android.widget.TextView) bindings[6]
        );
        this.back.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.searchCitiesFromSearchRL.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.eltadex.bbcustomerapp.generated.callback.OnClickListener(this, 2);
        // Source ids 1 and 2 are what _internalCallbackOnClick receives; executeBindings puts
        // callback 1 on back and callback 2 on mboundView2.
        mCallback1 = new com.eltadex.bbcustomerapp.generated.callback.OnClickListener(this, 1);
        // Replaces the starting value of -1 with just 0x2, so the first executeBindings attaches
        // the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 4 is accepted; any other id returns false, telling the caller this
        // binding did not take the value.
        if (4 == variableId) {
            setCitiesFromServerFragment((com.eltadex.bbcustomerapp.ui.fragments.authentication.GetCitiesFromServer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCitiesFromServerFragment(@Nullable com.eltadex.bbcustomerapp.ui.fragments.authentication.GetCitiesFromServer CitiesFromServerFragment) {
        this.mCitiesFromServerFragment = CitiesFromServerFragment;
        synchronized (this) {
            // Sets only bit 0x1, and executeBindings does nothing for that bit alone, because the
            // click callbacks read the field at click time rather than at bind time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners are attached only on a full rebind, so a later change of fragment needs no
        // rewiring.
        if ((dirtyFlags & 0x2L) != 0) {
            this.back.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // both the back icon and the cancel icon close the search
        switch (sourceId) {
            case 1:
            case 2: {
                // localize variables for thread safety
                com.eltadex.bbcustomerapp.ui.fragments.authentication.GetCitiesFromServer CitiesFromServerFragment = mCitiesFromServerFragment;
                boolean CitiesFromServerFragmentJavaLangObjectNull = false;

                // The field was first copied to a local so the null check and the call see the
                // same fragment even if the setter runs in between; with no fragment set, a click
                // does nothing.
                CitiesFromServerFragmentJavaLangObjectNull = (CitiesFromServerFragment) != (null);
                if (CitiesFromServerFragmentJavaLangObjectNull) {

                    CitiesFromServerFragment.onCancelClicked();
                }
                break;
            }
        }
    }

    /**
     * The super constructor was given 0 observed fields, so no field change ever reaches this
     * method and it always reports false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
