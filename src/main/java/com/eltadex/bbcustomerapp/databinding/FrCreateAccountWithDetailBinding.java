/*
 * Holds the typed view handles for the fr_create_account_with_detail layout, including several
 * custom edit views, a referral spinner and tappable text and image views, plus one bindable
 * CreateAccountDetail variable. Static inflate and bind factories all end in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.fr_create_account_with_detail, returning the concrete binding for that layout. The view
 * fields are final once constructed. The abstract setter is the only route by which the fragment
 * reaches the click handlers the concrete binding installs.
 */
package com.eltadex.bbcustomerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eltadex.bbcustomerapp.R;
import com.eltadex.bbcustomerapp.custom.KonnectEditTextView;
import com.eltadex.bbcustomerapp.ui.fragments.authentication.CreateAccountDetail;

public abstract class FrCreateAccountWithDetailBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout CNICIssuanceGuide;

  @NonNull
  public final RelativeLayout aa;

  @NonNull
  public final ImageView accountCreateBack;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView createAccountCid;

  @NonNull
  public final KonnectEditTextView createAccountCidDate;

  @NonNull
  public final KonnectEditTextView createAccountCidMm;

  @NonNull
  public final KonnectEditTextView createAccountCidYyyy;

  @NonNull
  public final TextView createAccountCor;

  @NonNull
  public final TextView createAccountDetailSubmitBtn;

  @NonNull
  public final KonnectEditTextView createAccountMMN;

  @NonNull
  public final TextView createAccountPob;

  @NonNull
  public final TextView dateClash;

  @NonNull
  public final RelativeLayout dateDd;

  @NonNull
  public final RelativeLayout dateMm;

  @NonNull
  public final RelativeLayout dateYyyy;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final TextView letsStartedTV;

  @NonNull
  public final KonnectEditTextView referralCode;

  @NonNull
  public final RelativeLayout referralCodeRL;

  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final ImageView signUpProgress;

  @NonNull
  public final AppCompatSpinner spnReferralCode;

  /**
   * Typed as a plain View, so only View methods are reachable without a cast.
   */
  @NonNull
  public final View spnReferralCodeView;

  @NonNull
  public final TextView yearClash;

  /**
   * Fragment that receives the five click callbacks from the concrete binding. It stays null until
   * setCreateAccountFragment runs, and getCreateAccountFragment returns it unchanged.
   */
  @Bindable
  public CreateAccountDetail mCreateAccountFragment;

  /**
   * Receives 28 views already resolved from the inflated hierarchy, in the same order as the
   * parameter list. The concrete binding relies on that order when it casts its array slots, so
   * adding or moving a view means changing both classes together.
   */
  public FrCreateAccountWithDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout CNICIssuanceGuide, RelativeLayout aa, ImageView accountCreateBack, RelativeLayout container,
      TextView createAccountCid, KonnectEditTextView createAccountCidDate, KonnectEditTextView createAccountCidMm,
      KonnectEditTextView createAccountCidYyyy, TextView createAccountCor, TextView createAccountDetailSubmitBtn,
      KonnectEditTextView createAccountMMN, TextView createAccountPob, TextView dateClash, RelativeLayout dateDd,
      RelativeLayout dateMm, RelativeLayout dateYyyy, RelativeLayout header, ImageView imageView4,
      ImageView imageView5, ImageView imageView6, TextView letsStartedTV, KonnectEditTextView referralCode,
      RelativeLayout referralCodeRL, ScrollView scrollView2, ImageView signUpProgress,
      AppCompatSpinner spnReferralCode, View spnReferralCodeView, TextView yearClash) {
    super(_bindingComponent, _root, _localFieldCount);
    this.CNICIssuanceGuide = CNICIssuanceGuide;
    this.aa = aa;
    this.accountCreateBack = accountCreateBack;
    this.container = container;
    this.createAccountCid = createAccountCid;
    this.createAccountCidDate = createAccountCidDate;
    this.createAccountCidMm = createAccountCidMm;
    this.createAccountCidYyyy = createAccountCidYyyy;
    this.createAccountCor = createAccountCor;
    this.createAccountDetailSubmitBtn = createAccountDetailSubmitBtn;
    this.createAccountMMN = createAccountMMN;
    this.createAccountPob = createAccountPob;
    this.dateClash = dateClash;
    this.dateDd = dateDd;
    this.dateMm = dateMm;
    this.dateYyyy = dateYyyy;
    this.header = header;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.letsStartedTV = letsStartedTV;
    this.referralCode = referralCode;
    this.referralCodeRL = referralCodeRL;
    this.scrollView2 = scrollView2;
    this.signUpProgress = signUpProgress;
    this.spnReferralCode = spnReferralCode;
    this.spnReferralCodeView = spnReferralCodeView;
    this.yearClash = yearClash;
  }

  /**
   * Implementations keep the fragment and queue a rebind. With null, taps on accountCreateBack,
   * CNICIssuanceGuide, createAccountCor, createAccountPob and createAccountDetailSubmitBtn do
   * nothing.
   */
  public abstract void setCreateAccountFragment(@Nullable CreateAccountDetail createAccountFragment);

  @Nullable
  public CreateAccountDetail getCreateAccountFragment() {
    return mCreateAccountFragment;
  }

  /**
   * Uses the default component. root, when not null, gives layout parameters, and attachToRoot
   * decides whether the inflated view is added to it.
   */
  @NonNull
  public static FrCreateAccountWithDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Accepts an explicit component and forwards it to inflateInternal unchanged.
   */
  @Deprecated
  @NonNull
  public static FrCreateAccountWithDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FrCreateAccountWithDetailBinding>inflateInternal(inflater, R.layout.fr_create_account_with_detail, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and does not attach, so the caller must place getRoot() in a view tree
   * itself.
   */
  @NonNull
  public static FrCreateAccountWithDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the default variant, but forwards the given component with a null parent and
   * attachToRoot false.
   */
  @Deprecated
  @NonNull
  public static FrCreateAccountWithDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FrCreateAccountWithDetailBinding>inflateInternal(inflater, R.layout.fr_create_account_with_detail, null, false, component);
  }

  /**
   * Wraps a view already inflated from fr_create_account_with_detail, using the default component.
   * The result is cast to this type.
   */
  public static FrCreateAccountWithDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes the component, the view and the layout id to ViewDataBinding.bind and casts the result.
   */
  @Deprecated
  public static FrCreateAccountWithDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (FrCreateAccountWithDetailBinding)bind(component, view, R.layout.fr_create_account_with_detail);
  }
}
