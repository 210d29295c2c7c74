/*
 * Declares the view fields and the inflate and bind factories for the layout
 * R.layout.fr_change_password, plus a bindable ChangePassword fragment field. A concrete subclass
 * supplies setFragmentChangePassword and fills the fields through the constructor. Callers get an
 * instance from inflate, which inflates the layout, or from bind, which wraps a view already
 * inflated from it. Both delegate to ViewDataBinding and cast the result to this type.
 */
package com.eltadex.bbcustomerapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.eltadex.bbcustomerapp.R;

public abstract class FrChangePasswordBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView changePassBack;
    @NonNull
    public final android.widget.TextView changePassContentTV;
    @NonNull
    public final android.widget.RelativeLayout changePassHeader;
    @NonNull
    public final com.eltadex.bbcustomerapp.custom.KonnectEditTextView conformNewPass;
    @NonNull
    public final com.eltadex.bbcustomerapp.custom.KonnectEditTextView currentPass;
    @NonNull
    public final android.widget.ImageView currentPassIcon;
    @NonNull
    public final android.widget.TextView forgotPassBtn;
    @NonNull
    public final android.widget.LinearLayout forgotPassContentLL;
    @NonNull
    public final android.widget.LinearLayout forgotPasswordInqiueryLL;
    @NonNull
    public final com.eltadex.bbcustomerapp.custom.KonnectEditTextView newPass;
    @Bindable
    public com.eltadex.bbcustomerapp.ui.fragments.authentication.ChangePassword mFragmentChangePassword;

    /**
     * Takes the views in alphabetical field order, not layout order. A subclass must pass them in
     * exactly this order; three of them share the KonnectEditTextView type, and a swap between
     * those would not be caught by the compiler.
     */
    public FrChangePasswordBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.ImageView changePassBack
            , android.widget.TextView changePassContentTV
            , android.widget.RelativeLayout changePassHeader
            , com.eltadex.bbcustomerapp.custom.KonnectEditTextView conformNewPass
            , com.eltadex.bbcustomerapp.custom.KonnectEditTextView currentPass
            , android.widget.ImageView currentPassIcon
            , android.widget.TextView forgotPassBtn
            , android.widget.LinearLayout forgotPassContentLL
            , android.widget.LinearLayout forgotPasswordInqiueryLL
            , com.eltadex.bbcustomerapp.custom.KonnectEditTextView newPass
    ) {
        // _localFieldCount is the number of observable fields the subclass tracks; the subclass
        // passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.changePassBack = changePassBack;
        this.changePassContentTV = changePassContentTV;
        this.changePassHeader = changePassHeader;
        this.conformNewPass = conformNewPass;
        this.currentPass = currentPass;
        this.currentPassIcon = currentPassIcon;
        this.forgotPassBtn = forgotPassBtn;
        this.forgotPassContentLL = forgotPassContentLL;
        this.forgotPasswordInqiueryLL = forgotPasswordInqiueryLL;
        this.newPass = newPass;
    }

    /**
     * Left abstract so the concrete binding can mark itself dirty and request a rebind, not just
     * store the field.
     */
    public abstract void setFragmentChangePassword(@Nullable com.eltadex.bbcustomerapp.ui.fragments.authentication.ChangePassword FragmentChangePassword);

    @Nullable
    public com.eltadex.bbcustomerapp.ui.fragments.authentication.ChangePassword getFragmentChangePassword() {
        // Returns null until a fragment has been set.
        return mFragmentChangePassword;
    }

    @NonNull
    public static FrChangePasswordBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses whatever default DataBindingComponent DataBindingUtil holds, which may be null.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FrChangePasswordBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, the parent still supplies layout params, but the inflated view
        // is not added to it.
        return (FrChangePasswordBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fr_change_password, root, attachToRoot, component);
    }

    @NonNull
    public static FrChangePasswordBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FrChangePasswordBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and false, so the inflated root is returned unattached and gets no
        // layout params from a parent.
        return (FrChangePasswordBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fr_change_password, null, false, component);
    }

    public static FrChangePasswordBinding bind(@NonNull View view) {
        // For a view already inflated from fr_change_password, such as a fragment's root view;
        // nothing is inflated again.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FrChangePasswordBinding bind(@NonNull View view, @Nullable Object component) {
        // Calls the inherited static bind with the layout id of fr_change_password, and the result
        // is cast to this type.
        return (FrChangePasswordBinding) bind(component, view, R.layout.fr_change_password);
    }
}
