/*
 * Binds the create-account inquiry layout to a CreateAccountInquiry fragment. The constructor
 * finds the views, creates two click callbacks with source ids 1 and 2, and calls invalidateAll,
 * so the first executeBindings attaches them to back and createAccountInquiry. A click switches on
 * that id and calls onBackClicked or onNextClicked on the fragment held at that moment.
 * mDirtyFlags, guarded by synchronized(this), records pending work: invalidateAll sets 0x2,
 * setSignUpFragment sets 0x1, and only 0x2 attaches listeners.
 */
package com.eltadex.bbcustomerapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltadex.bbcustomerapp.R;

public class FrCreateAccountInquiryBindingImpl extends FrCreateAccountInquiryBinding implements com.eltadex.bbcustomerapp.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots 0 to 2, the root, back and createAccountInquiry, are absent here because they are
        // found by their tags. The other seven views go to slots 3 to 9.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.header, 3);
        sViewsWithIds.put(R.id.letsStartedTV, 4);
        sViewsWithIds.put(R.id.signUpProgress, 5);
        sViewsWithIds.put(R.id.createAccountMobileNumber, 6);
        sViewsWithIds.put(R.id.createAccountCNIC, 7);
        sViewsWithIds.put(R.id.registerContentLL, 8);
        sViewsWithIds.put(R.id.registerContentTV, 9);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public FrCreateAccountInquiryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 10 fits slots 0 through 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private FrCreateAccountInquiryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, slot 7 goes to createAccountCNIC and slot 6 to createAccountMobileNumber,
        // matching sViewsWithIds. A type mismatch at any slot throws ClassCastException.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (com.eltadex.bbcustomerapp.custom.KonnectEditTextView) bindings[7]
                , (android.widget.TextView) bindings[2]
                , (com.eltadex.bbcustomerapp.custom.KonnectEditTextView) bindings[6]
                , (android.widget.RelativeLayout) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (android.widget.ImageView) bindings[5]
        );
        // Clears the tags of the views found by tag, so they are not matched again.
        this.back.setTag(null);
        this.createAccountInquiry.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.eltadex.bbcustomerapp.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.eltadex.bbcustomerapp.generated.callback.OnClickListener(this, 2);
        // Placed last so both callbacks exist before the rebind that attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the all-ones start value with 0x2, the only bit executeBindings checks.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True for either dirty bit, even 0x1, which alone leads to no view work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Accepts only variable id 14, the same id setSignUpFragment reports. Other ids return
        // false, and a value of the wrong type throws ClassCastException.
        if (14 == variableId) {
            setSignUpFragment((com.eltadex.bbcustomerapp.ui.fragments.authentication.CreateAccountInquiry) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSignUpFragment(@Nullable com.eltadex.bbcustomerapp.ui.fragments.authentication.CreateAccountInquiry SignUpFragment) {
        this.mSignUpFragment = SignUpFragment;
        synchronized (this) {
            // The OR keeps any pending 0x2. No listener needs resetting, because each click reads
            // mSignUpFragment when it fires.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so no change is ever handled here.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and reset under one lock, so bits set by a concurrent setter are not lost
            // between the read and the clear.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reached with bit 0x2 only after invalidateAll, so a new fragment alone leaves the
        // listeners in place.
        if ((dirtyFlags & 0x2L) != 0) {

            this.back.setOnClickListener(mCallback1);
            this.createAccountInquiry.setOnClickListener(mCallback2);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Any id other than 1 or 2 matches no case and the click is ignored.
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                // SignUpFragment
                com.eltadex.bbcustomerapp.ui.fragments.authentication.CreateAccountInquiry SignUpFragment = mSignUpFragment;
                // SignUpFragment != null
                boolean SignUpFragmentJavaLangObjectNull = false;



                // A missing fragment turns the back click into a no-op.
                SignUpFragmentJavaLangObjectNull = (SignUpFragment) != (null);
                if (SignUpFragmentJavaLangObjectNull) {


                    SignUpFragment.onBackClicked();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // SignUpFragment
                com.eltadex.bbcustomerapp.ui.fragments.authentication.CreateAccountInquiry SignUpFragment = mSignUpFragment;
                // SignUpFragment != null
                boolean SignUpFragmentJavaLangObjectNull = false;



                // Without a fragment, the click on createAccountInquiry does nothing.
                SignUpFragmentJavaLangObjectNull = (SignUpFragment) != (null);
                if (SignUpFragmentJavaLangObjectNull) {


                    SignUpFragment.onNextClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): SignUpFragment
        flag 1 (0x2L): null
    flag mapping end*/
}
