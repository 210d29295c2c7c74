/*
 * Connects three clickable views of the forgot-password layout to methods of the ForgotPassword
 * variable. The constructor gathers the layout's views into a 23-slot array, creates one click
 * listener per source id and calls invalidateAll, so the first executeBindings attaches the
 * listeners. A click returns through _internalCallbackOnClick, which reads the variable at that
 * moment and calls the matching method, so the variable may be set before or after the listeners
 * are attached. mDirtyFlags, guarded by synchronized(this), uses bit 0x1 for a new variable and
 * bit 0x2 for a full rebind, and none of the input views receive a bound value.
 */
package com.eltadex.bbcustomerapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eltadex.bbcustomerapp.R;

public class FrForgotPasswordBindingImpl extends FrForgotPasswordBinding implements com.eltadex.bbcustomerapp.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps layout ids to slots 4 to 22 of the bindings array; slot 0 is the root, and
        // mapBindings fills slots 1 to 3, the three clickable views, without this table.
        sViewsWithIds.put(R.id.forgotPassHeader, 4);
        sViewsWithIds.put(R.id.forgotPassIcon, 5);
        sViewsWithIds.put(2131362534, 6);
        sViewsWithIds.put(R.id.CNIC_RL, 7);
        sViewsWithIds.put(2131362531, 8);
        sViewsWithIds.put(R.id.createAccount_cid, 9);
        sViewsWithIds.put(R.id.date_dd, 10);
        sViewsWithIds.put(2131362325, 11);
        sViewsWithIds.put(R.id.date_clash, 12);
        sViewsWithIds.put(R.id.date_mm, 13);
        sViewsWithIds.put(2131362326, 14);
        sViewsWithIds.put(R.id.year_clash, 15);
        sViewsWithIds.put(R.id.date_yyyy, 16);
        sViewsWithIds.put(2131362327, 17);
        sViewsWithIds.put(R.id.forgotPassContentLL, 18);
        sViewsWithIds.put(2131362533, 19);
        sViewsWithIds.put(2131362524, 20);
        sViewsWithIds.put(2131362523, 21);
        sViewsWithIds.put(R.id.forgotPassContentTV, 22);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // click listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;

    public FrForgotPasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 covers slots 0 through 22, so adding a mapped view needs both this size and the table
        // above to grow.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private FrForgotPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields are passed, so onFieldChange has no cases; slots are not in field
        // order, e.g. slot 21 goes to forgotPassChangePasswordDop and slot 20 goes to
        // forgotPassChangePasswordNPass.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (com.eltadex.bbcustomerapp.custom.KonnectEditTextView) bindings[11]
            , (com.eltadex.bbcustomerapp.custom.KonnectEditTextView) bindings[14]
            , (com.eltadex.bbcustomerapp.custom.KonnectEditTextView) bindings[17]
            , (android.widget.TextView) bindings[12]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.ImageView) bindings[1]
            , (com.eltadex.bbcustomerapp.custom.KonnectEditTextView) bindings[21]
            , (com.eltadex.bbcustomerapp.custom.KonnectEditTextView) bindings[20]
            , (android.widget.TextView) bindings[3]
            , (com.eltadex.bbcustomerapp.custom.KonnectEditTextView) bindings[8]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.TextView) bindings[22]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[15]
            );
        this.forgotPassBack.setTag(null);
        this.forgotPassChangePasswordSubmit.setTag(null);
        this.forgotPassInquiry.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // listeners
        mCallback11 = new com.eltadex.bbcustomerapp.generated.callback.OnClickListener(this, 3);
        mCallback10 = new com.eltadex.bbcustomerapp.generated.callback.OnClickListener(this, 2);
        mCallback9 = new com.eltadex.bbcustomerapp.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value instead of ORing into it; 0x2 is the only bit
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
        // 8 is the id the setter passes to notifyPropertyChanged; any other id returns false and
        // changes nothing.
        if (8 == variableId) {
            setForgotPassFragment((com.eltadex.bbcustomerapp.ui.fragments.authentication.ForgotPassword) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setForgotPassFragment(@Nullable com.eltadex.bbcustomerapp.ui.fragments.authentication.ForgotPassword ForgotPassFragment) {
        this.mForgotPassFragment = ForgotPassFragment;
        synchronized(this) {
            // Bit 0x1 alone makes the next executeBindings only clear the flags, because the click
            // callbacks read the field when they run.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock keeps a flag that another thread sets during the
        // view updates for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // After invalidateAll the flags are 0x2, so all three views receive their listeners; a
        // variable change alone (0x1) skips this block.
        if ((dirtyFlags & 0x2L) != 0) {

            this.forgotPassBack.setOnClickListener(mCallback9);
            this.forgotPassChangePasswordSubmit.setOnClickListener(mCallback11);
            this.forgotPassInquiry.setOnClickListener(mCallback10);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // A tap on forgotPassInquiry fires mCallback10, built with id 2, which calls
        // onNextClicked; ids outside 1 to 3 do nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.eltadex.bbcustomerapp.ui.fragments.authentication.ForgotPassword forgotPassFragment = mForgotPassFragment;
                // forgotPassFragment != null
                boolean forgotPassFragmentJavaLangObjectNull = false;

                // The local copy stops a concurrent setter from nulling the field between this
                // check and the call; with no variable set, the click is ignored.
                forgotPassFragmentJavaLangObjectNull = (forgotPassFragment) != (null);
                if (forgotPassFragmentJavaLangObjectNull) {

                    forgotPassFragment.onBackClicked();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.eltadex.bbcustomerapp.ui.fragments.authentication.ForgotPassword forgotPassFragment = mForgotPassFragment;
                // forgotPassFragment != null
                boolean forgotPassFragmentJavaLangObjectNull = false;

                forgotPassFragmentJavaLangObjectNull = (forgotPassFragment) != (null);
                if (forgotPassFragmentJavaLangObjectNull) {

                    forgotPassFragment.onNextClicked();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                com.eltadex.bbcustomerapp.ui.fragments.authentication.ForgotPassword forgotPassFragment = mForgotPassFragment;
                // forgotPassFragment != null
                boolean forgotPassFragmentJavaLangObjectNull = false;

                forgotPassFragmentJavaLangObjectNull = (forgotPassFragment) != (null);
                if (forgotPassFragmentJavaLangObjectNull) {

                    // The submit click is only passed on to the variable; this binding reads none
                    // of the input fields before the call.
                    forgotPassFragment.onSubmitClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
