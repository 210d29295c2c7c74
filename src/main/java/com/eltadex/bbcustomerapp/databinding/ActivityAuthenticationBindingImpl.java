/*
 * Concrete binding for the authentication layout. It resolves the layout's views into a seven-slot
 * array, hands them to the abstract parent, and sends taps on QuickPay to the bound activity.
 * Pending work is kept as bits in mDirtyFlags, guarded by synchronizing on this: setters and
 * change callbacks set bits, and executeBindings takes a snapshot and clears them before acting.
 * The included menu binding is invalidated, checked for pending work and rebound along with this
 * one, so the two stay in step.
 */
package com.eltadex.bbcustomerapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@SuppressWarnings("unchecked")
public class ActivityAuthenticationBindingImpl extends ActivityAuthenticationBinding implements com.eltadex.bbcustomerapp.generated.callback.OnClickListener.Listener {

    /**
     * Describes one include under root slot 0: the fr_menu_auth layout fills slot 4 of the
     * bindings array.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * Created once in the constructor and attached to QuickPay only when the full-rebind bit is
     * set.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback23;

    /* dirty flags
        0x1L: menuInclude
        0x2L: activity
        0x4L: full rebind
    */
    private long mDirtyFlags = -1L;

    static {
        // Seven slots, matching the count passed to mapBindings in the constructor.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"fr_menu_auth"},
            new int[] {4},
            new int[] {com.eltadex.bbcustomerapp.R.layout.fr_menu_auth});
        // Maps three view ids to slots 3, 5 and 6, which become toolbarInclude, mainContainer and
        // imageView10 in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131363545, 3);
        sViewsWithIds.put(2131362943, 5);
        sViewsWithIds.put(com.eltadex.bbcustomerapp.R.id.imageView10, 6);
    }

    public ActivityAuthenticationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots 0 to 2 are not in the id map; they are found through their layout tags, which the
        // constructor clears afterwards.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ActivityAuthenticationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count; menuInclude is that field, arriving as localFieldId 0 in
        // onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.FrameLayout) bindings[5]
            , (com.eltadex.bbcustomerapp.databinding.FrMenuAuthBinding) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.view.View) bindings[3]
            );
        this.QuickPay.setTag(null);
        this.authDrawerLayout.setTag(null);
        // Links the menu binding to this one as its container.
        setContainedBinding(this.menuInclude);
        this.rootContainer.setTag(null);
        // Stores this binding on the root view, so a later bind on the same view can find it.
        setRootTag(root);
        // listeners
        mCallback23 = new com.eltadex.bbcustomerapp.generated.callback.OnClickListener(this, 1);
        // Sets the full-rebind bit, so the first executeBindings installs the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, since bit 0x4 already covers the narrower bits.
                mDirtyFlags = 0x4L;
        }
        menuInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the menu counts as pending here, even when this binding's own flags are
        // 0.
        if (menuInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id but 1, telling the caller that the variable does not belong to
        // this layout.
        boolean variableSet = true;
        // 1: activity
        if (1 == variableId) {
            setActivity((com.eltadex.bbcustomerapp.ui.activities.AuthenticationActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.eltadex.bbcustomerapp.ui.activities.AuthenticationActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Uses the same id 1 as setVariable, so observers of the activity property are told of the
        // change.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        menuInclude.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMenuInclude((com.eltadex.bbcustomerapp.databinding.FrMenuAuthBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMenuInclude(com.eltadex.bbcustomerapp.databinding.FrMenuAuthBinding MenuInclude, int fieldId) {
        // 0: any property changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then clearing under the lock means a change made while bindings run sets
            // fresh bits for the next pass instead of being wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full rebind reattaches the listener; a new activity (bit 0x2) needs none, because
        // the callback reads mActivity when the tap happens.
        if ((dirtyFlags & 0x4L) != 0) {

            this.QuickPay.setOnClickListener(mCallback23);
        }
        // Runs the menu's pending bindings after this binding's own.
        executeBindingsOn(menuInclude);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // activity
        com.eltadex.bbcustomerapp.ui.activities.AuthenticationActivity activity = mActivity;
        // activity != null
        boolean activityJavaLangObjectNull = false;



        // sourceId is not checked, because the only callback created uses id 1; with no activity
        // set, the tap does nothing.
        activityJavaLangObjectNull = (activity) != (null);
        if (activityJavaLangObjectNull) {



            activity.onQuickPayClick();
        }
    }
}
