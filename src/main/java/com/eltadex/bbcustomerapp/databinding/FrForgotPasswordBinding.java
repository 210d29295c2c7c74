/*
 * Gives typed access to the views of the fr_forgot_password layout, which include the
 * KonnectEditTextView inputs, their RelativeLayout and LinearLayout containers, and the clickable
 * forgotPassBack, forgotPassInquiry and forgotPassChangePasswordSubmit views. It also holds
 * mForgotPassFragment, the ForgotPassword object those clicks are sent to. Instances come from an
 * inflate overload, which inflates R.layout.fr_forgot_password, or from bind on a view already
 * inflated from it. Overloads without a component pass DataBindingUtil.getDefaultComponent() to
 * the ones that take one, and setForgotPassFragment is left to the subclass.
 */
package com.eltadex.bbcustomerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eltadex.bbcustomerapp.R;
import com.eltadex.bbcustomerapp.custom.KonnectEditTextView;
import com.eltadex.bbcustomerapp.ui.fragments.authentication.ForgotPassword;

public abstract class FrForgotPasswordBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout CNICRL;

  @NonNull
  public final TextView createAccountCid;

  /**
   * The binding attaches no text or watchers to this or the other KonnectEditTextView fields, so
   * their input is read and written through these fields directly.
   */
  @NonNull
  public final KonnectEditTextView createAccountCidDate;

  @NonNull
  public final KonnectEditTextView createAccountCidMm;

  @NonNull
  public final KonnectEditTextView createAccountCidYyyy;

  /**
   * dateClash and yearClash are only held; nothing in this binding sets their text or visibility.
   */
  @NonNull
  public final TextView dateClash;

  @NonNull
  public final RelativeLayout dateDd;

  @NonNull
  public final RelativeLayout dateMm;

  @NonNull
  public final RelativeLayout dateYyyy;

  @NonNull
  public final ImageView forgotPassBack;

  @NonNull
  public final KonnectEditTextView forgotPassChangePasswordDop;

  @NonNull
  public final KonnectEditTextView forgotPassChangePasswordNPass;

  @NonNull
  public final TextView forgotPassChangePasswordSubmit;

  @NonNull
  public final KonnectEditTextView forgotPassCnic;

  @NonNull
  public final LinearLayout forgotPassContentLL;

  @NonNull
  public final TextView forgotPassContentTV;

  @NonNull
  public final RelativeLayout forgotPassHeader;

  @NonNull
  public final ImageView forgotPassIcon;

  @NonNull
  public final TextView forgotPassInquiry;

  @NonNull
  public final LinearLayout forgotPasswordChangePasswordLL;

  @NonNull
  public final LinearLayout forgotPasswordInqiueryLL;

  @NonNull
  public final TextView yearClash;

  /**
   * Read at each click by the subclass, not when listeners are attached; it is null until
   * setForgotPassFragment runs, and while it is null the three clickable views do nothing.
   */
  @Bindable
  public ForgotPassword mForgotPassFragment;

  /**
   * Only stores the 22 views it receives; the subclass casts each one from a fixed slot in this
   * parameter order, e.g. CNICRL from slot 7 and forgotPassBack from slot 1, so the order here and
   * there must stay in step.
   */
  public FrForgotPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout CNICRL, TextView createAccountCid, KonnectEditTextView createAccountCidDate,
      KonnectEditTextView createAccountCidMm, KonnectEditTextView createAccountCidYyyy,
      TextView dateClash, RelativeLayout dateDd, RelativeLayout dateMm, RelativeLayout dateYyyy,
      ImageView forgotPassBack, KonnectEditTextView forgotPassChangePasswordDop,
      KonnectEditTextView forgotPassChangePasswordNPass, TextView forgotPassChangePasswordSubmit,
      KonnectEditTextView forgotPassCnic, LinearLayout forgotPassContentLL,
      TextView forgotPassContentTV, RelativeLayout forgotPassHeader, ImageView forgotPassIcon,
      TextView forgotPassInquiry, LinearLayout forgotPasswordChangePasswordLL,
      LinearLayout forgotPasswordInqiueryLL, TextView yearClash) {
    super(_bindingComponent, _root, _localFieldCount);
    this.CNICRL = CNICRL;
    this.createAccountCid = createAccountCid;
    this.createAccountCidDate = createAccountCidDate;
    this.createAccountCidMm = createAccountCidMm;
    this.createAccountCidYyyy = createAccountCidYyyy;
    this.dateClash = dateClash;
    this.dateDd = dateDd;
    this.dateMm = dateMm;
    this.dateYyyy = dateYyyy;
    this.forgotPassBack = forgotPassBack;
    this.forgotPassChangePasswordDop = forgotPassChangePasswordDop;
    this.forgotPassChangePasswordNPass = forgotPassChangePasswordNPass;
    this.forgotPassChangePasswordSubmit = forgotPassChangePasswordSubmit;
    this.forgotPassCnic = forgotPassCnic;
    this.forgotPassContentLL = forgotPassContentLL;
    this.forgotPassContentTV = forgotPassContentTV;
    this.forgotPassHeader = forgotPassHeader;
    this.forgotPassIcon = forgotPassIcon;
    this.forgotPassInquiry = forgotPassInquiry;
    this.forgotPasswordChangePasswordLL = forgotPasswordChangePasswordLL;
    this.forgotPasswordInqiueryLL = forgotPasswordInqiueryLL;
    this.yearClash = yearClash;
  }

  /**
   * Null is accepted; clicks then reach no handler.
   */
  public abstract void setForgotPassFragment(@Nullable ForgotPassword forgotPassFragment);

  @Nullable
  public ForgotPassword getForgotPassFragment() {
    return mForgotPassFragment;
  }

  @NonNull
  public static FrForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FrForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fr_forgot_password and returns its binding; with attachToRoot false, root
    // only supplies layout parameters.
    return ViewDataBinding.<FrForgotPasswordBinding>inflateInternal(inflater, R.layout.fr_forgot_password, root, attachToRoot, component);
  }

  @NonNull
  public static FrForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FrForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view is returned unattached.
    return ViewDataBinding.<FrForgotPasswordBinding>inflateInternal(inflater, R.layout.fr_forgot_password, null, false, component);
  }

  public static FrForgotPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FrForgotPasswordBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding for this layout id is of this type, so the view should come
    // from fr_forgot_password.
    return (FrForgotPasswordBinding)bind(component, view, R.layout.fr_forgot_password);
  }
}
