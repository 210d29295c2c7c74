/*
 * Implements the login binding: it maps the fr_login view tree into a 16-slot array, creates eight
 * click callbacks with source ids 1 to 8 and attaches them on the first full refresh. Each tap
 * goes through _internalCallbackOnClick, which switches on the source id and calls one Login
 * method, provided a fragment is set. Source ids map as follows: 1 editUserName to changeNumber, 2
 * showPassword to showPassword, 3 forgotPasswordTV to showForgotPassword, 4 loginLoginBtnTV to
 * mainLogin, 5 loginTouchIV and 6 touchIDText both to mainTouchID, 7 signUpBtn to
 * openSignUpScreen, and 8 whatsappIcon to redirectToWhatsapp. The dirty flags use bit 0x1 for a
 * new fragment and 0x2 for a full refresh.
 */
package com.eltadex.bbcustomerapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltadex.bbcustomerapp.R;

public class FrLoginBindingImpl extends FrLoginBinding implements com.eltadex.bbcustomerapp.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views with ids but no binding expressions take slots 9 to 15; slot 0 is the root
        // ScrollView and slots 1 to 8 are the clickable views found by their tags.
        sViewsWithIds.put(R.id.mainConstraintLayout, 9);
        sViewsWithIds.put(R.id.login_LogoIV, 10);
        sViewsWithIds.put(R.id.loginUsernameET, 11);
        sViewsWithIds.put(R.id.imageView3, 12);
        sViewsWithIds.put(R.id.loginPasswordET, 13);
        sViewsWithIds.put(R.id.linearLayout2, 14);
        sViewsWithIds.put(R.id.login_dontHaveAccountTV, 15);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback17;
    /**
     * The numeric suffixes do not match the source ids; mCallback15 carries source id 1, for
     * example, so match a field to its case through the source id passed at construction.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    @Nullable
    private final android.view.View.OnClickListener mCallback21;
    @Nullable
    private final android.view.View.OnClickListener mCallback19;
    @Nullable
    private final android.view.View.OnClickListener mCallback20;
    @Nullable
    private final android.view.View.OnClickListener mCallback16;
    @Nullable
    private final android.view.View.OnClickListener mCallback22;
    @Nullable
    private final android.view.View.OnClickListener mCallback18;

    public FrLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the size of the bindings array: slots 0 to 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FrLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index must agree with the slot mapBindings used; for example, bindings[1] is
        // editUserName and bindings[8] is whatsappIcon.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[10]
            , (com.eltadex.bbcustomerapp.custom.KonnectEditTextView) bindings[13]
            , (android.widget.ImageView) bindings[5]
            , (com.eltadex.bbcustomerapp.custom.KonnectEditTextView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[8]
            );
        // Clears the lookup tags on the eight clickable views and the root, leaving their tags
        // free for other use.
        this.editUserName.setTag(null);
        this.forgotPasswordTV.setTag(null);
        this.loginLoginBtnTV.setTag(null);
        this.loginTouchIV.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.showPassword.setTag(null);
        this.signUpBtn.setTag(null);
        this.touchIDText.setTag(null);
        this.whatsappIcon.setTag(null);
        setRootTag(root);
        // listeners
        mCallback17 = new com.eltadex.bbcustomerapp.generated.callback.OnClickListener(this, 3);
        mCallback15 = new com.eltadex.bbcustomerapp.generated.callback.OnClickListener(this, 1);
        mCallback21 = new com.eltadex.bbcustomerapp.generated.callback.OnClickListener(this, 7);
        mCallback19 = new com.eltadex.bbcustomerapp.generated.callback.OnClickListener(this, 5);
        mCallback20 = new com.eltadex.bbcustomerapp.generated.callback.OnClickListener(this, 6);
        mCallback16 = new com.eltadex.bbcustomerapp.generated.callback.OnClickListener(this, 2);
        mCallback22 = new com.eltadex.bbcustomerapp.generated.callback.OnClickListener(this, 8);
        mCallback18 = new com.eltadex.bbcustomerapp.generated.callback.OnClickListener(this, 4);
        // Must come after the callbacks are created, because the first executeBindings attaches
        // them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing; bit 0x2 alone triggers all of the work in
                // executeBindings.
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
        // 12 is the variable id for loginFragment; any other id returns false.
        if (12 == variableId) {
            setLoginFragment((com.eltadex.bbcustomerapp.ui.fragments.authentication.Login) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLoginFragment(@Nullable com.eltadex.bbcustomerapp.ui.fragments.authentication.Login LoginFragment) {
        this.mLoginFragment = LoginFragment;
        synchronized(this) {
            // Sets the bit under the lock because executeBindings reads and clears the flags under
            // the same lock.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property observers of this binding before the rebind is scheduled.
        notifyPropertyChanged(12);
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
            // Reads and clears the flags in one locked step, so a change made during this pass
            // leads to another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full refresh attaches listeners; a new fragment alone needs no work here, because
        // the callbacks read mLoginFragment at click time.
        if ((dirtyFlags & 0x2L) != 0) {

            this.editUserName.setOnClickListener(mCallback15);
            this.forgotPasswordTV.setOnClickListener(mCallback17);
            // loginLoginBtnTV gets mCallback18, which has source id 4 and ends in mainLogin.
            this.loginLoginBtnTV.setOnClickListener(mCallback18);
            this.loginTouchIV.setOnClickListener(mCallback19);
            this.showPassword.setOnClickListener(mCallback16);
            this.signUpBtn.setOnClickListener(mCallback21);
            this.touchIDText.setOnClickListener(mCallback20);
            this.whatsappIcon.setOnClickListener(mCallback22);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // loginFragment != null
        boolean loginFragmentJavaLangObjectNull = false;
        // loginFragment
        com.eltadex.bbcustomerapp.ui.fragments.authentication.Login loginFragment = mLoginFragment;



        // A sourceId outside 1 to 8 matches no case and the click is dropped.
        switch(sourceId) {
            // Each case repeats the null check on the local copy, so clearing the fragment
            // meanwhile cannot lead to a null call.
            case 1: {
                // loginFragment != null
                loginFragmentJavaLangObjectNull = (loginFragment) != (null);
                if (loginFragmentJavaLangObjectNull) {


                    loginFragment.changeNumber();
                }
                break;
            }
            case 7: {
                // loginFragment != null
                loginFragmentJavaLangObjectNull = (loginFragment) != (null);
                if (loginFragmentJavaLangObjectNull) {


                    loginFragment.openSignUpScreen();
                }
                break;
            }
            // Cases 5 and 6 both call mainTouchID, so the touch icon and its label text behave
            // alike.
            case 5: {
                // loginFragment != null
                loginFragmentJavaLangObjectNull = (loginFragment) != (null);
                if (loginFragmentJavaLangObjectNull) {


                    loginFragment.mainTouchID();
                }
                break;
            }
            case 3: {
                // loginFragment != null
                loginFragmentJavaLangObjectNull = (loginFragment) != (null);
                if (loginFragmentJavaLangObjectNull) {


                    loginFragment.showForgotPassword();
                }
                break;
            }
            case 6: {
                // loginFragment != null
                loginFragmentJavaLangObjectNull = (loginFragment) != (null);
                if (loginFragmentJavaLangObjectNull) {


                    loginFragment.mainTouchID();
                }
                break;
            }
            case 2: {
                // loginFragment != null
                loginFragmentJavaLangObjectNull = (loginFragment) != (null);
                if (loginFragmentJavaLangObjectNull) {


                    loginFragment.showPassword();
                }
                break;
            }
            case 8: {
                // loginFragment != null
                loginFragmentJavaLangObjectNull = (loginFragment) != (null);
                if (loginFragmentJavaLangObjectNull) {


                    loginFragment.redirectToWhatsapp();
                }
                break;
            }
            // Source id 4 comes from the login button.
            case 4: {
                // loginFragment != null
                loginFragmentJavaLangObjectNull = (loginFragment) != (null);
                if (loginFragmentJavaLangObjectNull) {


                    loginFragment.mainLogin();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): loginFragment
        flag 1 (0x2L): null
    flag mapping end*/
}
