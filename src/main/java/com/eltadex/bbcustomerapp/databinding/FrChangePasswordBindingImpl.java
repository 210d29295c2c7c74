/*
 * Binds the change-password layout to a ChangePassword fragment. The constructor finds the views,
 * creates one click callback with source id 1, and calls invalidateAll, so the first
 * executeBindings attaches it to changePassBack. A click reads mFragmentChangePassword at that
 * moment and calls onBackClicked on it if it is set. Setters and invalidateAll mark bits in
 * mDirtyFlags under synchronized(this), and executeBindings takes and clears them; only bit 0x2
 * leads to any view work.
 */
package com.eltadex.bbcustomerapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltadex.bbcustomerapp.R;

public class FrChangePasswordBindingImpl extends FrChangePasswordBinding implements com.eltadex.bbcustomerapp.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array. Slots 0 and 1, the root and
        // changePassBack, have no entry because they are found by their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.changePassHeader, 2);
        sViewsWithIds.put(R.id.currentPassIcon, 3);
        sViewsWithIds.put(R.id.forgotPasswordInqiueryLL, 4);
        sViewsWithIds.put(R.id.currentPass, 5);
        sViewsWithIds.put(R.id.newPass, 6);
        sViewsWithIds.put(R.id.conformNewPass, 7);
        sViewsWithIds.put(R.id.forgotPassContentLL, 8);
        sViewsWithIds.put(R.id.changePassContentTV, 9);
        sViewsWithIds.put(R.id.forgotPassBtn, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback12;

    public FrChangePasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 11 covers slots 0 through 10; the highest entry in sViewsWithIds is
        // forgotPassBtn at 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private FrChangePasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent constructor's alphabetical order. For example, slot 7 goes
        // to conformNewPass and slot 5 to currentPass, matching sViewsWithIds. A wrong slot or
        // type fails with ClassCastException here.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[9]
                , (android.widget.RelativeLayout) bindings[2]
                , (com.eltadex.bbcustomerapp.custom.KonnectEditTextView) bindings[7]
                , (com.eltadex.bbcustomerapp.custom.KonnectEditTextView) bindings[5]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.TextView) bindings[10]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.LinearLayout) bindings[4]
                , (com.eltadex.bbcustomerapp.custom.KonnectEditTextView) bindings[6]
        );
        // Only the tag-found views, changePassBack and the root layout, have their tags cleared.
        this.changePassBack.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback12 = new com.eltadex.bbcustomerapp.generated.callback.OnClickListener(this, 1);
        // Must come after mCallback12 is assigned, since the rebind it requests attaches that
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting only 0x2 drops the all-ones start value; that one bit is all executeBindings
            // needs to attach the back listener.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending work for any set bit, including 0x1 from setFragmentChangePassword,
            // even though executeBindings does nothing for 0x1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 11 is the one setFragmentChangePassword passes to notifyPropertyChanged. Any
        // other id returns false, and a value of a different type throws ClassCastException.
        if (11 == variableId) {
            setFragmentChangePassword((com.eltadex.bbcustomerapp.ui.fragments.authentication.ChangePassword) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragmentChangePassword(@Nullable com.eltadex.bbcustomerapp.ui.fragments.authentication.ChangePassword FragmentChangePassword) {
        this.mFragmentChangePassword = FragmentChangePassword;
        synchronized (this) {
            // ORs in 0x1 so a pending 0x2 from invalidateAll survives. The click listener reads
            // the field directly, so no listener is reattached.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because there are no observed fields that could change.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and zeroing the flags inside one lock means a concurrent setter either lands
            // before this snapshot or leaves its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only bit 0x2 attaches the listener, so a rebind caused only by a new fragment leaves the
        // views as they are.
        if ((dirtyFlags & 0x2L) != 0) {

            this.changePassBack.setOnClickListener(mCallback12);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // fragmentChangePassword
        com.eltadex.bbcustomerapp.ui.fragments.authentication.ChangePassword FragmentChangePassword = mFragmentChangePassword;
        // fragmentChangePassword != null
        boolean FragmentChangePasswordJavaLangObjectNull = false;



        // A click before any fragment is set, or after it is set to null, does nothing.
        FragmentChangePasswordJavaLangObjectNull = (FragmentChangePassword) != (null);
        if (FragmentChangePasswordJavaLangObjectNull) {


            FragmentChangePassword.onBackClicked();
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fragmentChangePassword
        flag 1 (0x2L): null
    flag mapping end*/
}
