/*
 * Binds the auth drawer menu layout to its views. A static table gives each id-bearing view a
 * slot, mapBindings fills a 12-slot array from the inflated root, and the constructor hands slots
 * 1 to 11 to the parent class while keeping slot 0 as the root ConstraintLayout. The layout has no
 * variables or expressions, so the dirty-flag cycle of invalidateAll, requestRebind and
 * executeBindings only sets and clears one flag and never touches a view.
 */
package com.eltadex.bbcustomerapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.eltadex.bbcustomerapp.R;

public class FrMenuAuthBindingImpl extends FrMenuAuthBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array. Slot 0 holds the root, which needs no entry
     * here, so mapBindings is asked for 12 slots to cover entries up to 11.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(2131361994, 1);
        sViewsWithIds.put(2131362002, 2);
        sViewsWithIds.put(R.id.authDrawerMenu_loginIcon, 3);
        sViewsWithIds.put(2131361998, 4);
        sViewsWithIds.put(R.id.authDrawerMenu_discountIcon, 5);
        sViewsWithIds.put(2131362000, 6);
        sViewsWithIds.put(R.id.authDrawerMenu_faqIcon, 7);
        sViewsWithIds.put(2131362004, 8);
        sViewsWithIds.put(R.id.authDrawerMenu_supportIcon, 9);
        sViewsWithIds.put(2131361996, 10);
        sViewsWithIds.put(R.id.authDrawerMenu_agentLocatorIcon, 11);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public FrMenuAuthBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FrMenuAuthBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[11]
            , (android.view.View) bindings[10]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.view.View) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.view.View) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (android.view.View) bindings[2]
            , (android.widget.ImageView) bindings[9]
            , (android.view.View) bindings[8]
            );
        // Slot 0 is the root; clearing its tag removes the marker mapBindings used to find it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
     * Stores nothing and returns true for any id and any object, null included.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the flags so hasPendingBindings turns false; no view depends on any value.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
