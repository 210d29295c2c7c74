/*
 * Declares the views of the layout R.layout.fr_create_account_inquiry and a bindable
 * CreateAccountInquiry field, along with static factories that inflate the layout or wrap an
 * existing view. The concrete subclass receives the views from its bindings array, passes them up
 * through the constructor, and implements setSignUpFragment. All factory overloads end in
 * ViewDataBinding.inflateInternal or bind with this layout id, and they cast the result to this
 * type.
 */
package com.eltadex.bbcustomerapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.eltadex.bbcustomerapp.R;

public abstract class FrCreateAccountInquiryBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView back;
    @NonNull
    public final com.eltadex.bbcustomerapp.custom.KonnectEditTextView createAccountCNIC;
    @NonNull
    public final android.widget.TextView createAccountInquiry;
    @NonNull
    public final com.eltadex.bbcustomerapp.custom.KonnectEditTextView createAccountMobileNumber;
    @NonNull
    public final android.widget.RelativeLayout header;
    @NonNull
    public final android.widget.TextView letsStartedTV;
    @NonNull
    public final android.widget.LinearLayout registerContentLL;
    @NonNull
    public final android.widget.TextView registerContentTV;
    @NonNull
    public final android.widget.ImageView signUpProgress;
    /**
     * Read by the subclass's click handler on each click, so it holds whatever fragment was last
     * set, or null.
     */
    @Bindable
    public com.eltadex.bbcustomerapp.ui.fragments.authentication.CreateAccountInquiry mSignUpFragment;

    /**
     * Takes the views in alphabetical field order. createAccountCNIC and createAccountMobileNumber
     * share a type, so passing them in swapped positions compiles but binds the wrong views.
     */
    public FrCreateAccountInquiryBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.ImageView back
            , com.eltadex.bbcustomerapp.custom.KonnectEditTextView createAccountCNIC
            , android.widget.TextView createAccountInquiry
            , com.eltadex.bbcustomerapp.custom.KonnectEditTextView createAccountMobileNumber
            , android.widget.RelativeLayout header
            , android.widget.TextView letsStartedTV
            , android.widget.LinearLayout registerContentLL
            , android.widget.TextView registerContentTV
            , android.widget.ImageView signUpProgress
    ) {
        // Passes the observed-field count through unchanged; the subclass uses 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.createAccountCNIC = createAccountCNIC;
        this.createAccountInquiry = createAccountInquiry;
        this.createAccountMobileNumber = createAccountMobileNumber;
        this.header = header;
        this.letsStartedTV = letsStartedTV;
        this.registerContentLL = registerContentLL;
        this.registerContentTV = registerContentTV;
        this.signUpProgress = signUpProgress;
    }

    /**
     * Implemented by the subclass so that setting the fragment also marks a dirty bit and notifies
     * listeners of the property.
     */
    public abstract void setSignUpFragment(@Nullable com.eltadex.bbcustomerapp.ui.fragments.authentication.CreateAccountInquiry SignUpFragment);

    @Nullable
    public com.eltadex.bbcustomerapp.ui.fragments.authentication.CreateAccountInquiry getSignUpFragment() {
        return mSignUpFragment;
    }

    @NonNull
    public static FrCreateAccountInquiryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Falls back to DataBindingUtil's default component, which is null unless one has been
        // set.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FrCreateAccountInquiryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The parent supplies layout params; the inflated view is added to it only when
        // attachToRoot is true.
        return (FrCreateAccountInquiryBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fr_create_account_inquiry, root, attachToRoot, component);
    }

    @NonNull
    public static FrCreateAccountInquiryBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Inflates with no parent and no attachment, the same as the four-argument form with a
        // null root.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FrCreateAccountInquiryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // The inflated root is returned unattached and gets no layout params from a parent.
        return (FrCreateAccountInquiryBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fr_create_account_inquiry, null, false, component);
    }

    public static FrCreateAccountInquiryBinding bind(@NonNull View view) {
        // Wraps a view already inflated from fr_create_account_inquiry without inflating it again.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FrCreateAccountInquiryBinding bind(@NonNull View view, @Nullable Object component) {
        // Calls the inherited static bind with this layout id, and the result is cast to this
        // type.
        return (FrCreateAccountInquiryBinding) bind(component, view, R.layout.fr_create_account_inquiry);
    }
}
