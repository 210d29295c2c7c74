/*
 * Connects the views of a layout to a BeneficialOwnerSelector fragment. The constructor finds the
 * views, wraps two click callbacks with source ids 1 and 2, and calls invalidateAll, so the first
 * executeBindings attaches them to back and to the image view in slot 2. setFragment or
 * setVariable stores the fragment. The click handler reads that field when a click fires, so a
 * newer fragment takes effect without reattaching listeners. mDirtyFlags is shared state guarded
 * by synchronized(this): the setters and invalidateAll set bits, and executeBindings takes and
 * clears them.
 */
package com.eltadex.bbcustomerapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltadex.bbcustomerapp.R;

public class FrBeneficialOwnerSelectorBindingImpl extends FrBeneficialOwnerSelectorBinding implements com.eltadex.bbcustomerapp.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps a view id to its slot in the bindings array that mapBindings fills. Slots 0 to 2
        // have no entry here; they hold the root, back and mboundView2. Two entries use raw
        // numeric ids instead of R.id constants and are passed as they stand.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.separatorView, 4);
        sViewsWithIds.put(R.id.header, 5);
        sViewsWithIds.put(2131363601, 6);
        sViewsWithIds.put(2131363278, 7);
        sViewsWithIds.put(R.id.searchHint, 8);
        sViewsWithIds.put(R.id.cancelCitySearch, 9);
    }
    // views
    @NonNull
    private final android.widget.ImageView mboundView2;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback34;
    @Nullable
    private final android.view.View.OnClickListener mCallback33;

    public FrBeneficialOwnerSelectorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 10 covers indices 0 through 9, one more than the highest slot in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private FrBeneficialOwnerSelectorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the local field count because this binding observes no fields. Each cast
        // must match the view type in that slot of the layout, or a ClassCastException is thrown
        // here.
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
        // back, the root layout and mboundView2 are the slots without an entry in sViewsWithIds,
        // and their tags are cleared once they have been found.
        this.back.setTag(null);
        this.mainLayoutRL.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback34 = new com.eltadex.bbcustomerapp.generated.callback.OnClickListener(this, 2);
        mCallback33 = new com.eltadex.bbcustomerapp.generated.callback.OnClickListener(this, 1);
        // Runs after both callbacks exist, because the executeBindings it schedules reads them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Bit 0x2 alone is enough because executeBindings acts only
            // on that bit, and the assignment replaces the all-ones starting value.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any dirty bit is set, including the fragment bit 0x1, which
            // executeBindings never acts on.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 9 is accepted, the same id setFragment reports through
        // notifyPropertyChanged. Any other id returns false and changes nothing. A value of
        // another type throws ClassCastException.
        if (9 == variableId) {
            setFragment((com.eltadex.bbcustomerapp.ui.fragments.authentication.BeneficialOwnerSelector) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.eltadex.bbcustomerapp.ui.fragments.authentication.BeneficialOwnerSelector Fragment) {
        this.mFragment = Fragment;
        synchronized (this) {
            // Bit 0x1 marks the fragment as changed, but executeBindings ignores it, so this call
            // reattaches no listeners. Clicks pick up the new fragment because they read mFragment
            // when they fire.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and clears the flags under the lock, so a setter racing with this method
            // marks its bit again for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners are set only when bit 0x2 is present, which after construction happens only
        // through invalidateAll. A setFragment call alone sets 0x1 and skips this block.
        if ((dirtyFlags & 0x2L) != 0) {

            this.back.setOnClickListener(mCallback33);
            this.mboundView2.setOnClickListener(mCallback34);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Switches on the source id given at construction: 1 for back, 2 for mboundView2. Both
        // cases call onCancelClick on the fragment, and any other id does nothing.
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                // fragment
                com.eltadex.bbcustomerapp.ui.fragments.authentication.BeneficialOwnerSelector Fragment = mFragment;
                // Fragment != null
                boolean FragmentJavaLangObjectNull = false;



                // With no fragment set yet, or one set to null, the click is dropped silently.
                FragmentJavaLangObjectNull = (Fragment) != (null);
                if (FragmentJavaLangObjectNull) {


                    Fragment.onCancelClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // fragment
                com.eltadex.bbcustomerapp.ui.fragments.authentication.BeneficialOwnerSelector Fragment = mFragment;
                // Fragment != null
                boolean FragmentJavaLangObjectNull = false;



                FragmentJavaLangObjectNull = (Fragment) != (null);
                if (FragmentJavaLangObjectNull) {


                    Fragment.onCancelClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fragment
        flag 1 (0x2L): null
    flag mapping end*/
}
