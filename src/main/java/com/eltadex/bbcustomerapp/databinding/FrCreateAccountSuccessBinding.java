/*
 * Holds the typed view handles and the one bindable fragment variable for the
 * fr_create_account_success layout, and offers static factories that either inflate that layout or
 * wrap a view already inflated from it. Every factory ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.fr_create_account_success, so the object returned is the
 * concrete binding the data binding library creates for that layout. The abstract setter is where
 * that concrete binding takes a new fragment and queues a rebind.
 */
package com.eltadex.bbcustomerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eltadex.bbcustomerapp.R;
import com.eltadex.bbcustomerapp.ui.fragments.authentication.CreateAccountSuccess;

public abstract class FrCreateAccountSuccessBinding extends ViewDataBinding {
  @NonNull
  public final TextView accountMadeTitle;

  @NonNull
  public final ImageView backSuccess;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final TextView letsStartedTV;

  @NonNull
  public final TextView loginBtnSuccess;

  @NonNull
  public final TextView sendSmsTextSuccess;

  @NonNull
  public final ImageView sentSmsIcon;

  @NonNull
  public final ImageView signUpProgress;

  @NonNull
  public final TextView userNameHint;

  /**
   * Fragment that the concrete binding forwards back and login clicks to. It is null until
   * setFragmentAccountCreateSuccess runs, and the getter returns it as is.
   */
  @Bindable
  public CreateAccountSuccess mFragmentAccountCreateSuccess;

  /**
   * Receives the views already resolved from the inflated hierarchy. All nine view fields are
   * final, so they are fixed for the life of the binding and only the fragment variable can
   * change.
   */
  public FrCreateAccountSuccessBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView accountMadeTitle, ImageView backSuccess, RelativeLayout header, TextView letsStartedTV,
      TextView loginBtnSuccess, TextView sendSmsTextSuccess, ImageView sentSmsIcon, ImageView signUpProgress,
      TextView userNameHint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountMadeTitle = accountMadeTitle;
    this.backSuccess = backSuccess;
    this.header = header;
    this.letsStartedTV = letsStartedTV;
    this.loginBtnSuccess = loginBtnSuccess;
    this.sendSmsTextSuccess = sendSmsTextSuccess;
    this.sentSmsIcon = sentSmsIcon;
    this.signUpProgress = signUpProgress;
    this.userNameHint = userNameHint;
  }

  /**
   * Implementations store the fragment and queue a rebind. With null, taps on backSuccess and
   * loginBtnSuccess reach no fragment and do nothing.
   */
  public abstract void setFragmentAccountCreateSuccess(@Nullable CreateAccountSuccess fragmentAccountCreateSuccess);

  @Nullable
  public CreateAccountSuccess getFragmentAccountCreateSuccess() {
    return mFragmentAccountCreateSuccess;
  }

  /**
   * Uses the default DataBindingComponent. When root is not null it supplies layout parameters,
   * and attachToRoot decides whether the inflated view is added to it.
   */
  @NonNull
  public static FrCreateAccountSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Accepts an explicit component and passes it to inflateInternal unchanged.
   */
  @Deprecated
  @NonNull
  public static FrCreateAccountSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FrCreateAccountSuccessBinding>inflateInternal(inflater, R.layout.fr_create_account_success, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and does not attach, so the root gets no container layout parameters
   * and the caller must add getRoot() to a view tree.
   */
  @NonNull
  public static FrCreateAccountSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FrCreateAccountSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FrCreateAccountSuccessBinding>inflateInternal(inflater, R.layout.fr_create_account_success, null, false, component);
  }

  /**
   * Wraps a view already inflated from fr_create_account_success, using the default component. The
   * result is cast to this type.
   */
  public static FrCreateAccountSuccessBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FrCreateAccountSuccessBinding bind(@NonNull View view, @Nullable Object component) {
    return (FrCreateAccountSuccessBinding)bind(component, view, R.layout.fr_create_account_success);
  }
}
