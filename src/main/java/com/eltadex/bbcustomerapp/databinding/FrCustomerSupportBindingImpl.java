/*
 * Connects four clickable views of the customer-support layout to methods of the CustomerSupport
 * variable. The constructor gathers the layout's views into a nine-slot array, creates one click
 * listener per source id and calls invalidateAll, so the first executeBindings attaches the
 * listeners. A click returns through _internalCallbackOnClick, which reads the variable at that
 * moment and calls the matching method, so the variable may be set before or after the listeners
 * are attached. mDirtyFlags, guarded by synchronized(this), uses bit 0x1 for a new variable and
 * bit 0x2 for a full rebind.
 */
package com.eltadex.bbcustomerapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eltadex.bbcustomerapp.R;

public class FrCustomerSupportBindingImpl extends FrCustomerSupportBinding implements com.eltadex.bbcustomerapp.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the layout ids of four views to slots 5 to 8 of the bindings array; slot 0 is the
        // root, and mapBindings fills slots 1 to 4 without this table.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.customerSupportHeader, 5);
        sViewsWithIds.put(R.id.headerTitleContactUs, 6);
        sViewsWithIds.put(R.id.contactUsContentRL, 7);
        sViewsWithIds.put(R.id.contactUsTitle, 8);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // click listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;

    public FrCustomerSupportBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FrCustomerSupportBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields are passed, which is why onFieldChange has no cases; each cast
        // reads one slot, e.g. slot 1 becomes backFromCustomerSupport and slot 3 becomes callUs.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[6]
            );
        this.backFromCustomerSupport.setTag(null);
        this.callUs.setTag(null);
        this.emailUs.setTag(null);
        this.feedBack.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // listeners
        mCallback7 = new com.eltadex.bbcustomerapp.generated.callback.OnClickListener(this, 3);
        mCallback8 = new com.eltadex.bbcustomerapp.generated.callback.OnClickListener(this, 4);
        mCallback5 = new com.eltadex.bbcustomerapp.generated.callback.OnClickListener(this, 1);
        mCallback6 = new com.eltadex.bbcustomerapp.generated.callback.OnClickListener(this, 2);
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
        // 7 is the id the setter passes to notifyPropertyChanged; any other id returns false and
        // changes nothing.
        if (7 == variableId) {
            setCustomerSupportFragment((com.eltadex.bbcustomerapp.ui.fragments.menu.CustomerSupport) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCustomerSupportFragment(@Nullable com.eltadex.bbcustomerapp.ui.fragments.menu.CustomerSupport CustomerSupportFragment) {
        this.mCustomerSupportFragment = CustomerSupportFragment;
        synchronized(this) {
            // Bit 0x1 alone makes the next executeBindings only clear the flags, because the click
            // callbacks read the field when they run.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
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
        // After invalidateAll the flags are 0x2, so this test passes and all four views receive
        // their listeners; a variable change alone (0x1) skips this block.
        if ((dirtyFlags & 0x2L) != 0) {

            this.backFromCustomerSupport.setOnClickListener(mCallback5);
            this.callUs.setOnClickListener(mCallback7);
            this.emailUs.setOnClickListener(mCallback6);
            this.feedBack.setOnClickListener(mCallback8);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // A tap on emailUs fires mCallback6, built with id 2, which calls onEmailClick; ids
        // outside 1 to 4 do nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.eltadex.bbcustomerapp.ui.fragments.menu.CustomerSupport customerSupportFragment = mCustomerSupportFragment;
                // customerSupportFragment != null
                boolean customerSupportFragmentJavaLangObjectNull = false;

                // The local copy stops a concurrent setter from nulling the field between this
                // check and the call; with no variable set, the click is ignored.
                customerSupportFragmentJavaLangObjectNull = (customerSupportFragment) != (null);
                if (customerSupportFragmentJavaLangObjectNull) {

                    customerSupportFragment.onBackClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.eltadex.bbcustomerapp.ui.fragments.menu.CustomerSupport customerSupportFragment = mCustomerSupportFragment;
                // customerSupportFragment != null
                boolean customerSupportFragmentJavaLangObjectNull = false;

                customerSupportFragmentJavaLangObjectNull = (customerSupportFragment) != (null);
                if (customerSupportFragmentJavaLangObjectNull) {

                    customerSupportFragment.onEmailClick();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                com.eltadex.bbcustomerapp.ui.fragments.menu.CustomerSupport customerSupportFragment = mCustomerSupportFragment;
                // customerSupportFragment != null
                boolean customerSupportFragmentJavaLangObjectNull = false;

                customerSupportFragmentJavaLangObjectNull = (customerSupportFragment) != (null);
                if (customerSupportFragmentJavaLangObjectNull) {

                    customerSupportFragment.onCallClick();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                com.eltadex.bbcustomerapp.ui.fragments.menu.CustomerSupport customerSupportFragment = mCustomerSupportFragment;
                // customerSupportFragment != null
                boolean customerSupportFragmentJavaLangObjectNull = false;

                customerSupportFragmentJavaLangObjectNull = (customerSupportFragment) != (null);
                if (customerSupportFragmentJavaLangObjectNull) {

                    customerSupportFragment.callFeedback();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
