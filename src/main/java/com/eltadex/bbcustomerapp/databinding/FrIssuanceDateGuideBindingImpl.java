/*
 * Implements the issuance date guide binding with a dirty-flag scheme in which bit 0x1 marks a new
 * fragment and bit 0x2 marks a full refresh. The constructor maps the view tree, creates one click
 * callback with source id 1 and calls invalidateAll, so the first executeBindings attaches that
 * callback to Okbtn. A tap then reaches _internalCallbackOnClick, which reads the current fragment
 * and calls onOKClick on it when it is set. Setting the fragment only raises 0x1, which
 * executeBindings ignores, because the callback reads the field at click time.
 */
package com.eltadex.bbcustomerapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltadex.bbcustomerapp.R;

public class FrIssuanceDateGuideBindingImpl extends FrIssuanceDateGuideBinding implements com.eltadex.bbcustomerapp.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.mainTransactionReceipt, 2);
        sViewsWithIds.put(R.id.imageView11, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback35;

    public FrIssuanceDateGuideBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the size of the bindings array, covering slots 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FrIssuanceDateGuideBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            );
        // Clears the tag that marked Okbtn for lookup during mapping, so the view's tag is free
        // again.
        this.Okbtn.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback35 = new com.eltadex.bbcustomerapp.generated.callback.OnClickListener(this, 1);
        // Runs last so that the flag it sets leads the first executeBindings to wire the click
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing; bit 0x2 alone is enough because it is the only bit
                // executeBindings acts on.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 5 is the variable id for cnicGuideFragment; any other id returns false, telling the
        // caller the variable was not applied.
        if (5 == variableId) {
            setCnicGuideFragment((com.eltadex.bbcustomerapp.ui.fragments.authentication.IssuanceDateGuide) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCnicGuideFragment(@Nullable com.eltadex.bbcustomerapp.ui.fragments.authentication.IssuanceDateGuide CnicGuideFragment) {
        this.mCnicGuideFragment = CnicGuideFragment;
        synchronized(this) {
            // Sets the bit under the lock because executeBindings reads and clears the flags under
            // the same lock.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reads and clears the flags in one locked step, so a change made during this pass
            // sets a fresh bit and leads to another pass.
            mDirtyFlags = 0;
        }
        // The listener is attached only on a full refresh; the fragment is looked up on each click
        // rather than captured here.
        if ((dirtyFlags & 0x2L) != 0) {

            this.Okbtn.setOnClickListener(mCallback35);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // cnicGuideFragment
        com.eltadex.bbcustomerapp.ui.fragments.authentication.IssuanceDateGuide cnicGuideFragment = mCnicGuideFragment;
        // cnicGuideFragment != null
        boolean cnicGuideFragmentJavaLangObjectNull = false;



        // Checks the local copy taken above, so the call below cannot hit null even if the field
        // is cleared meanwhile.
        cnicGuideFragmentJavaLangObjectNull = (cnicGuideFragment) != (null);
        if (cnicGuideFragmentJavaLangObjectNull) {




            cnicGuideFragment.onOKClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cnicGuideFragment
        flag 1 (0x2L): null
    flag mapping end*/
}
