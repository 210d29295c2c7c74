/*
 * Concrete binding for the account-created screen. It resolves the layout's views into one array,
 * attaches click listeners to the back and login views on the first binding pass, and forwards
 * each click to whatever fragment is set at that moment. The shared state is mDirtyFlags, guarded
 * by synchronizing on the binding: invalidateAll and the fragment setter set bits and queue a
 * rebind, and executeBindings takes and clears them. Bit 0x2 is the only bit that does view work.
 * Bit 0x1, a new fragment, changes nothing on screen because the handlers read the fragment only
 * when a click arrives.
 */
package com.eltadex.bbcustomerapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltadex.bbcustomerapp.R;

public class FrCreateAccountSuccessBindingImpl extends FrCreateAccountSuccessBinding implements com.eltadex.bbcustomerapp.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to array slots 3 to 9. Slots 0 to 2 hold the root, backSuccess and
        // loginBtnSuccess, which are found through their layout tags instead, giving 10 slots in
        // all.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.header, 3);
        sViewsWithIds.put(R.id.letsStartedTV, 4);
        sViewsWithIds.put(R.id.signUpProgress, 5);
        sViewsWithIds.put(R.id.accountMadeTitle, 6);
        sViewsWithIds.put(R.id.sendSmsTextSuccess, 7);
        sViewsWithIds.put(R.id.sentSmsIcon, 8);
        sViewsWithIds.put(R.id.userNameHint, 9);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback32;
    /**
     * mCallback32 and mCallback31 are built once in the constructor and reused for every binding
     * pass.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback31;

    /**
     * mapBindings walks root once and fills the 10-slot array from sViewsWithIds and the tags.
     * There are no included layouts.
     */
    public FrCreateAccountSuccessBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FrCreateAccountSuccessBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the local field count because no observable fields are watched. The slots
        // are cast in the order of the parent constructor's parameters; for example, slot 6
        // becomes accountMadeTitle and slot 1 becomes backSuccess.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[9]
            );
        // The tags only served to locate these views during mapBindings, so they are cleared once
        // the references are held.
        this.backSuccess.setTag(null);
        this.loginBtnSuccess.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to root so it can be found again from the view.
        setRootTag(root);
        // listeners
        mCallback32 = new com.eltadex.bbcustomerapp.generated.callback.OnClickListener(this, 2);
        // The source id picks the branch in _internalCallbackOnClick: mCallback31 (id 1) goes on
        // backSuccess and mCallback32 (id 2) on loginBtnSuccess. Ids, fields and views must stay
        // paired.
        mCallback31 = new com.eltadex.bbcustomerapp.generated.callback.OnClickListener(this, 1);
        // Runs last, after both listeners exist, and leaves 0x2 set so the first executeBindings
        // attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs: 0x2 alone forces listener setup, and any pending 0x1 is dropped
        // because it drives no view change.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts, including 0x1 from a new fragment, even though that bit alone leads
        // to no work in executeBindings.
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
        // Only variable id 10 is handled, and other ids return false with nothing changed. An
        // object with id 10 that is not a CreateAccountSuccess throws ClassCastException at the
        // cast.
        if (10 == variableId) {
            setFragmentAccountCreateSuccess((com.eltadex.bbcustomerapp.ui.fragments.authentication.CreateAccountSuccess) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragmentAccountCreateSuccess(@Nullable com.eltadex.bbcustomerapp.ui.fragments.authentication.CreateAccountSuccess FragmentAccountCreateSuccess) {
        // The field is written before the lock and the bit is set inside it.
        // notifyPropertyChanged(10) tells registered property callbacks, and then a rebind is
        // queued.
        this.mFragmentAccountCreateSuccess = FragmentAccountCreateSuccess;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable fields are tracked; only the setter and
        // invalidateAll can mark this binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        // Flags are copied and zeroed under the lock, so a setter racing with this pass leaves its
        // bit for the next pass. For example, after construction the flags are 0x2, so both
        // listeners are set; a later setFragmentAccountCreateSuccess leaves 0x1, 0x1 & 0x2 is 0,
        // and the views are left alone.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {

            this.backSuccess.setOnClickListener(mCallback31);
            this.loginBtnSuccess.setOnClickListener(mCallback32);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId comes from the listener that fired: 1 for backSuccess and 2 for
        // loginBtnSuccess. Any other id does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // fragmentAccountCreateSuccess != null
                boolean fragmentAccountCreateSuccessJavaLangObjectNull = false;
                // fragmentAccountCreateSuccess
                com.eltadex.bbcustomerapp.ui.fragments.authentication.CreateAccountSuccess fragmentAccountCreateSuccess = mFragmentAccountCreateSuccess;



                // The field is read once into a local, so a null written from another thread
                // between the check and the call cannot cause a NullPointerException. With no
                // fragment the back tap is dropped.
                fragmentAccountCreateSuccessJavaLangObjectNull = (fragmentAccountCreateSuccess) != (null);
                if (fragmentAccountCreateSuccessJavaLangObjectNull) {



                    fragmentAccountCreateSuccess.onBackClicked();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // fragmentAccountCreateSuccess != null
                boolean fragmentAccountCreateSuccessJavaLangObjectNull = false;
                // fragmentAccountCreateSuccess
                com.eltadex.bbcustomerapp.ui.fragments.authentication.CreateAccountSuccess fragmentAccountCreateSuccess = mFragmentAccountCreateSuccess;



                // Same single read and null check, so a login tap before a fragment is set is
                // ignored.
                fragmentAccountCreateSuccessJavaLangObjectNull = (fragmentAccountCreateSuccess) != (null);
                if (fragmentAccountCreateSuccessJavaLangObjectNull) {



                    fragmentAccountCreateSuccess.onLoginClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fragmentAccountCreateSuccess
        flag 1 (0x2L): null
    flag mapping end*/
}
