/*
 * Gives typed access to the views of the fr_customer_support layout and holds
 * mCustomerSupportFragment, the CustomerSupport object that clicks on those views are sent to.
 * Instances come from an inflate overload, which inflates R.layout.fr_customer_support, or from
 * bind on a view already inflated from it. Each overload without a component passes
 * DataBindingUtil.getDefaultComponent() to the one that takes one. setCustomerSupportFragment is
 * left to the subclass and must be called before clicks can reach a handler.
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
import com.eltadex.bbcustomerapp.ui.fragments.menu.CustomerSupport;

public abstract class FrCustomerSupportBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backFromCustomerSupport;

  @NonNull
  public final RelativeLayout callUs;

  @NonNull
  public final RelativeLayout contactUsContentRL;

  @NonNull
  public final TextView contactUsTitle;

  @NonNull
  public final RelativeLayout customerSupportHeader;

  @NonNull
  public final RelativeLayout emailUs;

  @NonNull
  public final RelativeLayout feedBack;

  @NonNull
  public final TextView headerTitleContactUs;

  /**
   * Read by the subclass's click callback at the moment of each click, so replacing it redirects
   * later clicks; it stays null until setCustomerSupportFragment runs, and while it is null clicks
   * do nothing.
   */
  @Bindable
  public CustomerSupport mCustomerSupportFragment;

  /**
   * Only stores the views it receives; the subclass passes them in this parameter order, so
   * reordering the parameters here without changing its casts would put the wrong view in a field.
   */
  public FrCustomerSupportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backFromCustomerSupport, RelativeLayout callUs, RelativeLayout contactUsContentRL,
      TextView contactUsTitle, RelativeLayout customerSupportHeader, RelativeLayout emailUs,
      RelativeLayout feedBack, TextView headerTitleContactUs) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backFromCustomerSupport = backFromCustomerSupport;
    this.callUs = callUs;
    this.contactUsContentRL = contactUsContentRL;
    this.contactUsTitle = contactUsTitle;
    this.customerSupportHeader = customerSupportHeader;
    this.emailUs = emailUs;
    this.feedBack = feedBack;
    this.headerTitleContactUs = headerTitleContactUs;
  }

  public abstract void setCustomerSupportFragment(@Nullable CustomerSupport customerSupportFragment);

  @Nullable
  public CustomerSupport getCustomerSupportFragment() {
    return mCustomerSupportFragment;
  }

  @NonNull
  public static FrCustomerSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FrCustomerSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fr_customer_support and returns the binding created for it; with
    // attachToRoot false, root only supplies layout parameters.
    return ViewDataBinding.<FrCustomerSupportBinding>inflateInternal(inflater, R.layout.fr_customer_support, root, attachToRoot, component);
  }

  @NonNull
  public static FrCustomerSupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FrCustomerSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FrCustomerSupportBinding>inflateInternal(inflater, R.layout.fr_customer_support, null, false, component);
  }

  public static FrCustomerSupportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FrCustomerSupportBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding for this layout id is of this type, so the view should come
    // from fr_customer_support.
    return (FrCustomerSupportBinding)bind(component, view, R.layout.fr_customer_support);
  }
}
