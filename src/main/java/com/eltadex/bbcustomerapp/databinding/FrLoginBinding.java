/*
 * Gives typed access to the fr_login layout's views, including the username and password
 * KonnectEditTextView fields, the buttons and icons, and the Login fragment that their click
 * handlers call. The view fields are public and final and are set once in the constructor from
 * views the concrete subclass has already located and cast, so they do not change for the life of
 * the binding. The inflate overloads create the view tree from fr_login and bind wraps an existing
 * one; the overloads without a component pass the default one from DataBindingUtil.
 * setLoginFragment is left to the subclass, which stores the fragment and schedules a rebind.
 */
package com.eltadex.bbcustomerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eltadex.bbcustomerapp.R;
import com.eltadex.bbcustomerapp.custom.KonnectEditTextView;
import com.eltadex.bbcustomerapp.ui.fragments.authentication.Login;

public abstract class FrLoginBinding extends ViewDataBinding {
  @NonNull
  public final ImageView editUserName;

  @NonNull
  public final TextView forgotPasswordTV;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final TextView loginDontHaveAccountTV;

  @NonNull
  public final TextView loginLoginBtnTV;

  @NonNull
  public final ImageView loginLogoIV;

  @NonNull
  public final KonnectEditTextView loginPasswordET;

  @NonNull
  public final ImageView loginTouchIV;

  @NonNull
  public final KonnectEditTextView loginUsernameET;

  @NonNull
  public final ConstraintLayout mainConstraintLayout;

  @NonNull
  public final ImageView showPassword;

  @NonNull
  public final TextView signUpBtn;

  @NonNull
  public final TextView touchIDText;

  @NonNull
  public final ImageView whatsappIcon;

  /**
   * The fragment that click handlers call; it is read at click time, and while it is null, taps on
   * the bound views do nothing.
   */
  @Bindable
  public Login mLoginFragment;

  /**
   * The subclass passes views by position, so the argument order must match its super call;
   * swapping two arguments of the same type, such as the two KonnectEditTextView fields, would
   * still compile but bind the wrong views.
   */
  public FrLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView editUserName, TextView forgotPasswordTV, ImageView imageView3,
      LinearLayout linearLayout2, TextView loginDontHaveAccountTV, TextView loginLoginBtnTV,
      ImageView loginLogoIV, KonnectEditTextView loginPasswordET, ImageView loginTouchIV,
      KonnectEditTextView loginUsernameET, ConstraintLayout mainConstraintLayout,
      ImageView showPassword, TextView signUpBtn, TextView touchIDText, ImageView whatsappIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editUserName = editUserName;
    this.forgotPasswordTV = forgotPasswordTV;
    this.imageView3 = imageView3;
    this.linearLayout2 = linearLayout2;
    this.loginDontHaveAccountTV = loginDontHaveAccountTV;
    this.loginLoginBtnTV = loginLoginBtnTV;
    this.loginLogoIV = loginLogoIV;
    this.loginPasswordET = loginPasswordET;
    this.loginTouchIV = loginTouchIV;
    this.loginUsernameET = loginUsernameET;
    this.mainConstraintLayout = mainConstraintLayout;
    this.showPassword = showPassword;
    this.signUpBtn = signUpBtn;
    this.touchIDText = touchIDText;
    this.whatsappIcon = whatsappIcon;
  }

  /**
   * Implementations also mark the binding dirty and request a rebind, so a new fragment is seen by
   * the next click.
   */
  public abstract void setLoginFragment(@Nullable Login loginFragment);

  @Nullable
  public Login getLoginFragment() {
    return mLoginFragment;
  }

  @NonNull
  public static FrLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FrLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes which XML is inflated; the returned object is the concrete binding for
    // fr_login.
    return ViewDataBinding.<FrLoginBinding>inflateInternal(inflater, R.layout.fr_login, root, attachToRoot, component);
  }

  @NonNull
  public static FrLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching the tree.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FrLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the caller must place the returned root view into a container itself.
    return ViewDataBinding.<FrLoginBinding>inflateInternal(inflater, R.layout.fr_login, null, false, component);
  }

  public static FrLoginBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated instead of creating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FrLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from fr_login, whose layout id is passed for the
    // lookup.
    return (FrLoginBinding)bind(component, view, R.layout.fr_login);
  }
}
