/*
 * Wires the registration choice bottom sheet's two buttons to the bound fragment. The constructor
 * fills seven slots with mapBindings, creates two click listeners tagged 1 and 2 that route back
 * into _internalCallbackOnClick, and calls invalidateAll so the first executeBindings attaches
 * them. The dirty flags are shared under the instance lock: bit 0x1 marks a new fragment and bit
 * 0x2 the initial pass. Only 0x2 reattaches listeners, because each click reads
 * mBottomSheetFragment at that moment.
 */
package com.eltadex.bbcustomerapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eltadex.bbcustomerapp.R;

public class FrRegistrationChoiceBottomSheetBindingImpl extends FrRegistrationChoiceBottomSheetBinding implements com.eltadex.bbcustomerapp.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 3 to 6 are found by id. The root in slot 0 and the two buttons in slots 1 and 2 have
     * no entry here and are located by their layout tags, which the constructor then clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.cvDownBottomSheet, 3);
        sViewsWithIds.put(R.id.constraintLayout_waiting, 4);
        sViewsWithIds.put(R.id.howToScan, 5);
        sViewsWithIds.put(R.id.waves, 6);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;

    public FrRegistrationChoiceBottomSheetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FrRegistrationChoiceBottomSheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (android.widget.ImageView) bindings[6]
            );
        this.dateOfIssuanceInfoBottomsheet.setTag(null);
        this.enterManually.setTag(null);
        this.scanCNIC.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new com.eltadex.bbcustomerapp.generated.callback.OnClickListener(this, 1);
        mCallback4 = new com.eltadex.bbcustomerapp.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    /**
     * Assigns rather than ORs, so any pending 0x1 bit is dropped; that loses nothing since
     * executeBindings acts only on 0x2.
     */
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
     * Only variable id 2 is handled, and it is routed to setBottomSheetFragment. Any other id
     * returns false, and an object of the wrong type for id 2 throws ClassCastException from the
     * cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setBottomSheetFragment((com.eltadex.bbcustomerapp.ui.fragments.authentication.RegistrationDetailChoiceBottomSheet) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the fragment before raising flag 0x1, so a rebind or click that follows sees the new
     * value; notifyPropertyChanged uses the same id 2 that setVariable accepts.
     */
    @Override
    public void setBottomSheetFragment(@Nullable com.eltadex.bbcustomerapp.ui.fragments.authentication.RegistrationDetailChoiceBottomSheet BottomSheetFragment) {
        this.mBottomSheetFragment = BottomSheetFragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Copies and clears the flags in one locked step, so a change made during binding schedules a
     * new pass instead of being lost. Example: after construction and setBottomSheetFragment the
     * flags are 0x3; 0x3 & 0x2 is nonzero, so both listeners are set. A later
     * setBottomSheetFragment gives 0x1; 0x1 & 0x2 is 0, so nothing is redone.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.enterManually.setOnClickListener(mCallback4);
            this.scanCNIC.setOnClickListener(mCallback3);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case copies the field into a local once, so the null check and the call use the
        // same object; with no fragment bound a click does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // BottomSheetFragment
                com.eltadex.bbcustomerapp.ui.fragments.authentication.RegistrationDetailChoiceBottomSheet BottomSheetFragment = mBottomSheetFragment;
                // BottomSheetFragment != null
                boolean BottomSheetFragmentJavaLangObjectNull = false;

                BottomSheetFragmentJavaLangObjectNull = (BottomSheetFragment) != (null);
                if (BottomSheetFragmentJavaLangObjectNull) {

                    BottomSheetFragment.onScanClicked();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // BottomSheetFragment
                com.eltadex.bbcustomerapp.ui.fragments.authentication.RegistrationDetailChoiceBottomSheet BottomSheetFragment = mBottomSheetFragment;
                // BottomSheetFragment != null
                boolean BottomSheetFragmentJavaLangObjectNull = false;

                BottomSheetFragmentJavaLangObjectNull = (BottomSheetFragment) != (null);
                if (BottomSheetFragmentJavaLangObjectNull) {

                    BottomSheetFragment.onEnterManuallyClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): BottomSheetFragment
        flag 1 (0x2L): null
    flag mapping end*/
}
