/*
 * Gives typed access to the views of the fr_issuance_date_guide layout and holds the
 * IssuanceDateGuide fragment that the layout's click handling calls. The inflate overloads build a
 * new view tree from that layout, while bind wraps a tree that is already inflated; all of them go
 * through ViewDataBinding with a binding component, the default one from DataBindingUtil when none
 * is passed. The concrete subclass supplies setCnicGuideFragment, which stores the fragment in
 * mCnicGuideFragment and schedules a rebind.
 */
package com.eltadex.bbcustomerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eltadex.bbcustomerapp.R;
import com.eltadex.bbcustomerapp.ui.fragments.authentication.IssuanceDateGuide;

public abstract class FrIssuanceDateGuideBinding extends ViewDataBinding {
  @NonNull
  public final TextView Okbtn;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final ConstraintLayout mainTransactionReceipt;

  /**
   * The fragment that OK clicks are sent to; while it is null, a tap on Okbtn does nothing.
   */
  @Bindable
  public IssuanceDateGuide mCnicGuideFragment;

  /**
   * The views arrive already located and cast by the subclass; _localFieldCount is the number of
   * observed fields, which the subclass passes as 0.
   */
  public FrIssuanceDateGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView Okbtn, ImageView imageView11, ConstraintLayout mainTransactionReceipt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.Okbtn = Okbtn;
    this.imageView11 = imageView11;
    this.mainTransactionReceipt = mainTransactionReceipt;
  }

  public abstract void setCnicGuideFragment(@Nullable IssuanceDateGuide cnicGuideFragment);

  @Nullable
  public IssuanceDateGuide getCnicGuideFragment() {
    return mCnicGuideFragment;
  }

  @NonNull
  public static FrIssuanceDateGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot keep their LayoutInflater meaning: when attachToRoot is true, the
    // inflated tree is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FrIssuanceDateGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FrIssuanceDateGuideBinding>inflateInternal(inflater, R.layout.fr_issuance_date_guide, root, attachToRoot, component);
  }

  @NonNull
  public static FrIssuanceDateGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FrIssuanceDateGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so no parent layout params are applied and the caller must add the
    // returned root view itself.
    return ViewDataBinding.<FrIssuanceDateGuideBinding>inflateInternal(inflater, R.layout.fr_issuance_date_guide, null, false, component);
  }

  public static FrIssuanceDateGuideBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FrIssuanceDateGuideBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from fr_issuance_date_guide, whose layout id is
    // passed for the lookup.
    return (FrIssuanceDateGuideBinding)bind(component, view, R.layout.fr_issuance_date_guide);
  }
}
