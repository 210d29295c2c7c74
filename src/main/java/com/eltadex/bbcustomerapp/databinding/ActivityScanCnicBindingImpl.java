/*
 * Concrete binding for the CNIC scan layout. It maps the layout into ten slots, passes nine of
 * them to the abstract parent, and keeps the root layout in a private field. The only behaviour it
 * binds is a click on enterManually, which finishes the bound scan activity. mDirtyFlags, guarded
 * by synchronizing on this, records pending work until executeBindings takes and clears it. With
 * no observed fields and no includes, the state lives only in these flags and in mScanActivity.
 */
package com.eltadex.bbcustomerapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@SuppressWarnings("unchecked")
public class ActivityScanCnicBindingImpl extends ActivityScanCnicBinding implements com.eltadex.bbcustomerapp.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * Created once in the constructor with source id 1 and attached only during a full rebind.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback36;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /* dirty flags
        0x1L: scanActivity
        0x2L: full rebind
    */
    private long mDirtyFlags = -1L;

    static {
        // No included layouts, so no child bindings need invalidating or rebinding here.
        sIncludes = null;
        // Maps view ids to slots 2 through 9; slots 0 and 1, the root and enterManually, are found
        // through their layout tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.eltadex.bbcustomerapp.R.id.back, 2);
        sViewsWithIds.put(com.eltadex.bbcustomerapp.R.id.cnicTitle, 3);
        sViewsWithIds.put(com.eltadex.bbcustomerapp.R.id.cnicImage, 4);
        sViewsWithIds.put(com.eltadex.bbcustomerapp.R.id.firePreview, 5);
        sViewsWithIds.put(com.eltadex.bbcustomerapp.R.id.fireFaceOverlay, 6);
        sViewsWithIds.put(com.eltadex.bbcustomerapp.R.id.dateOfIssuanceInfoBottomsheet, 7);
        sViewsWithIds.put(com.eltadex.bbcustomerapp.R.id.constraintLayoutWaiting, 8);
        sViewsWithIds.put(com.eltadex.bbcustomerapp.R.id.waves, 9);
    }

    public ActivityScanCnicBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: indexes 0 to 9, as used in the constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ActivityScanCnicBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0, which is why onFieldChange has only a default case.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (com.eltadex.bbcustomerapp.mlKitTextRecognition.GraphicOverlay) bindings[6]
            , (com.eltadex.bbcustomerapp.ui.fragments.authentication.CameraSourcePreview) bindings[5]
            , (android.widget.ImageView) bindings[9]
            );
        this.enterManually.setTag(null);
        // The root layout is kept only in this private field; the public binding does not expose
        // it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback36 = new com.eltadex.bbcustomerapp.generated.callback.OnClickListener(this, 1);
        // Starts from the full-rebind bit, so the first executeBindings installs the click
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, since a full rebind covers bit 0x1 as well.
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
        // With no child bindings, pending work means only nonzero flags.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 13: scanActivity
        if (13 == variableId) {
            setScanActivity((com.eltadex.bbcustomerapp.ui.activities.ScanCNICActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setScanActivity(@Nullable com.eltadex.bbcustomerapp.ui.activities.ScanCNICActivity ScanActivity) {
        this.mScanActivity = ScanActivity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies with the same id 13 used by setVariable.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so every field change is reported as not handled.
        switch (localFieldId) {
            default :
                return false;
        }
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot then clear under the lock, so a change made during binding sets new bits
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 0x1 alone does not reattach the listener, because the callback reads mScanActivity
        // when the tap happens.
        if ((dirtyFlags & 0x2L) != 0) {

            this.enterManually.setOnClickListener(mCallback36);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // scanActivity != null
        boolean scanActivityJavaLangObjectNull = false;
        // scanActivity
        com.eltadex.bbcustomerapp.ui.activities.ScanCNICActivity scanActivity = mScanActivity;



        // With no activity bound, the tap is a no-op; sourceId is not checked, because only one
        // callback, with id 1, exists.
        scanActivityJavaLangObjectNull = (scanActivity) != (null);
        if (scanActivityJavaLangObjectNull) {


            scanActivity.finish();
        }
    }
}
