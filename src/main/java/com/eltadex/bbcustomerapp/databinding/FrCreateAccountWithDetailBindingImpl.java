/*
 * Concrete binding for the account-detail form. The view tree is resolved once into a 29-slot
 * array, five views receive click listeners on the first binding pass, and each click is forwarded
 * to the CreateAccountDetail fragment held at that moment. The shared state is mDirtyFlags,
 * guarded by synchronizing on the binding: invalidateAll writes 0x2, setCreateAccountFragment ORs
 * in 0x1, both queue a rebind, and executeBindings takes and clears the word. Only 0x2 causes view
 * work, since the handlers look the fragment up when a tap arrives. The listeners carry source ids
 * 1 to 5, and each id routes a tap to one fragment method.
 */
package com.eltadex.bbcustomerapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltadex.bbcustomerapp.R;

public class FrCreateAccountWithDetailBindingImpl extends FrCreateAccountWithDetailBinding implements com.eltadex.bbcustomerapp.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 6 to 28 come from view ids. Slots 0 to 5 are found through layout tags: 0 is the
        // root, 1 accountCreateBack, 2 CNICIssuanceGuide, 3 createAccountCor, 4 createAccountPob
        // and 5 createAccountDetailSubmitBtn. Every tagged view except the root gets a click
        // listener.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.header, 6);
        sViewsWithIds.put(R.id.letsStartedTV, 7);
        sViewsWithIds.put(R.id.signUpProgress, 8);
        sViewsWithIds.put(R.id.scrollView2, 9);
        sViewsWithIds.put(R.id.container, 10);
        sViewsWithIds.put(R.id.createAccount_cid, 11);
        sViewsWithIds.put(R.id.date_dd, 12);
        sViewsWithIds.put(R.id.create_account_cid_date, 13);
        sViewsWithIds.put(R.id.date_clash, 14);
        sViewsWithIds.put(R.id.date_mm, 15);
        sViewsWithIds.put(R.id.create_account_cid_mm, 16);
        sViewsWithIds.put(R.id.year_clash, 17);
        sViewsWithIds.put(R.id.date_yyyy, 18);
        sViewsWithIds.put(R.id.create_account_cid_yyyy, 19);
        sViewsWithIds.put(R.id.imageView4, 20);
        sViewsWithIds.put(R.id.imageView5, 21);
        sViewsWithIds.put(R.id.aa, 22);
        sViewsWithIds.put(R.id.createAccount_mmn, 23);
        sViewsWithIds.put(R.id.referralCodeRL, 24);
        sViewsWithIds.put(R.id.referralCode, 25);
        sViewsWithIds.put(R.id.spnReferralCode, 26);
        sViewsWithIds.put(R.id.spnReferralCodeView, 27);
        sViewsWithIds.put(R.id.imageView6, 28);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback27;
    /**
     * Each listener is built once in the constructor and reused on every pass; field names do not
     * follow source-id order.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback25;
    @Nullable
    private final android.view.View.OnClickListener mCallback28;
    @Nullable
    private final android.view.View.OnClickListener mCallback26;
    @Nullable
    private final android.view.View.OnClickListener mCallback24;

    /**
     * mapBindings fills a 29-slot array, one slot per resolved view including the root. No
     * included layouts are involved.
     */
    public FrCreateAccountWithDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private FrCreateAccountWithDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed local fields. The casts follow the parent constructor's parameter
        // order; for example, slot 2 goes to CNICIssuanceGuide, slot 1 to accountCreateBack and
        // slot 5 to createAccountDetailSubmitBtn. A slot whose view type differs from its cast
        // throws ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (com.eltadex.bbcustomerapp.custom.KonnectEditTextView) bindings[13]
            , (com.eltadex.bbcustomerapp.custom.KonnectEditTextView) bindings[16]
            , (com.eltadex.bbcustomerapp.custom.KonnectEditTextView) bindings[19]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (com.eltadex.bbcustomerapp.custom.KonnectEditTextView) bindings[23]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[14]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.TextView) bindings[7]
            , (com.eltadex.bbcustomerapp.custom.KonnectEditTextView) bindings[25]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.ScrollView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[26]
            , (android.view.View) bindings[27]
            , (android.widget.TextView) bindings[17]
            );
        // Clears the tags on the five clickable views now that the fields hold them.
        this.CNICIssuanceGuide.setTag(null);
        this.accountCreateBack.setTag(null);
        this.createAccountCor.setTag(null);
        this.createAccountDetailSubmitBtn.setTag(null);
        this.createAccountPob.setTag(null);
        // mboundView0 is used only to clear its tag and has no other use in this class.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers this binding on root so it can be looked up from the view later.
        setRootTag(root);
        // listeners
        mCallback27 = new com.eltadex.bbcustomerapp.generated.callback.OnClickListener(this, 4);
        // Source id per listener: mCallback24 is 1, mCallback25 is 2, mCallback26 is 3,
        // mCallback27 is 4 and mCallback28 is 5. The numbers select the case in
        // _internalCallbackOnClick, so field, id and target view must stay in step.
        mCallback25 = new com.eltadex.bbcustomerapp.generated.callback.OnClickListener(this, 2);
        mCallback28 = new com.eltadex.bbcustomerapp.generated.callback.OnClickListener(this, 5);
        mCallback26 = new com.eltadex.bbcustomerapp.generated.callback.OnClickListener(this, 3);
        mCallback24 = new com.eltadex.bbcustomerapp.generated.callback.OnClickListener(this, 1);
        // Called after all five listeners exist, and leaves 0x2 set so the first executeBindings
        // attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assignment, not OR: a pending 0x1 is replaced by 0x2, the only bit that triggers
        // listener setup.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set, including 0x1 alone, which produces no view change in
        // executeBindings.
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
        // Only variable id 6 is handled, and other ids return false with nothing changed. A
        // non-CreateAccountDetail object under id 6 throws ClassCastException at the cast.
        if (6 == variableId) {
            setCreateAccountFragment((com.eltadex.bbcustomerapp.ui.fragments.authentication.CreateAccountDetail) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCreateAccountFragment(@Nullable com.eltadex.bbcustomerapp.ui.fragments.authentication.CreateAccountDetail CreateAccountFragment) {
        // Stores the fragment, then sets bit 0x1 under the lock, notifies property callbacks for
        // id 6 and queues a rebind. Null is accepted and turns all five click actions into no-ops.
        this.mCreateAccountFragment = CreateAccountFragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this never reports a change.
        return false;
    }

    @Override
    public void executeBindings() {
        // Taking and clearing the flags under the lock keeps bits set by a concurrent setter for
        // the next pass. For example, the constructor leaves 0x2, so the five setOnClickListener
        // calls run; setCreateAccountFragment later leaves 0x1, 0x1 & 0x2 is 0, and nothing is
        // reattached.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // The same listener objects are used on every pass, so a repeated invalidateAll only
            // sets the same listeners again.
            this.CNICIssuanceGuide.setOnClickListener(mCallback25);
            this.accountCreateBack.setOnClickListener(mCallback24);
            this.createAccountCor.setOnClickListener(mCallback26);
            this.createAccountDetailSubmitBtn.setOnClickListener(mCallback28);
            this.createAccountPob.setOnClickListener(mCallback27);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Routes by source id: 1 calls onBackClick, 2 onCNICGuideClick, 3 onCityResidenceClick, 4
        // onPlaceOfBirthClick and 5 onNextClick. An unknown id is ignored.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // createAccountFragment != null
                boolean createAccountFragmentJavaLangObjectNull = false;
                // createAccountFragment
                com.eltadex.bbcustomerapp.ui.fragments.authentication.CreateAccountDetail createAccountFragment = mCreateAccountFragment;



                // A single read into a local means a fragment cleared from another thread between
                // the check and the call cannot throw a NullPointerException. With no fragment the
                // back tap is dropped.
                createAccountFragmentJavaLangObjectNull = (createAccountFragment) != (null);
                if (createAccountFragmentJavaLangObjectNull) {



                    createAccountFragment.onBackClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // createAccountFragment != null
                boolean createAccountFragmentJavaLangObjectNull = false;
                // createAccountFragment
                com.eltadex.bbcustomerapp.ui.fragments.authentication.CreateAccountDetail createAccountFragment = mCreateAccountFragment;



                // Tap on CNICIssuanceGuide, with the same single read and null check.
                createAccountFragmentJavaLangObjectNull = (createAccountFragment) != (null);
                if (createAccountFragmentJavaLangObjectNull) {



                    createAccountFragment.onCNICGuideClick();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // createAccountFragment != null
                boolean createAccountFragmentJavaLangObjectNull = false;
                // createAccountFragment
                com.eltadex.bbcustomerapp.ui.fragments.authentication.CreateAccountDetail createAccountFragment = mCreateAccountFragment;



                // Tap on createAccountCor; it is ignored while no fragment is set.
                createAccountFragmentJavaLangObjectNull = (createAccountFragment) != (null);
                if (createAccountFragmentJavaLangObjectNull) {



                    createAccountFragment.onCityResidenceClick();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // createAccountFragment != null
                boolean createAccountFragmentJavaLangObjectNull = false;
                // createAccountFragment
                com.eltadex.bbcustomerapp.ui.fragments.authentication.CreateAccountDetail createAccountFragment = mCreateAccountFragment;



                // Tap on createAccountPob; it is ignored while no fragment is set.
                createAccountFragmentJavaLangObjectNull = (createAccountFragment) != (null);
                if (createAccountFragmentJavaLangObjectNull) {



                    createAccountFragment.onPlaceOfBirthClick();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // createAccountFragment != null
                boolean createAccountFragmentJavaLangObjectNull = false;
                // createAccountFragment
                com.eltadex.bbcustomerapp.ui.fragments.authentication.CreateAccountDetail createAccountFragment = mCreateAccountFragment;



                // Tap on createAccountDetailSubmitBtn. onNextClick runs only when a fragment is
                // set, so a submit tap before setCreateAccountFragment is lost.
                createAccountFragmentJavaLangObjectNull = (createAccountFragment) != (null);
                if (createAccountFragmentJavaLangObjectNull) {



                    createAccountFragment.onNextClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): createAccountFragment
        flag 1 (0x2L): null
    flag mapping end*/
}
