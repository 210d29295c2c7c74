/*
 * Gives typed access to the views of the fr_menu_auth layout: an icon and a companion View for
 * each drawer entry, plus a back icon. Unlike the other bindings here, it declares no bindable
 * variable and no setter, so this class wires no click handling; callers reach the views through
 * the fields and attach behavior themselves. The fields are set once in the constructor from views
 * the concrete subclass has located. The inflate overloads build the tree from fr_menu_auth and
 * bind wraps an existing one, using the default binding component from DataBindingUtil when none
 * is given.
 */
package com.eltadex.bbcustomerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eltadex.bbcustomerapp.R;

/**
 * Has no variables, so binding work in a subclass is limited to view mapping.
 */
public abstract class FrMenuAuthBinding extends ViewDataBinding {
  @NonNull
  public final ImageView authDrawerMenuAgentLocatorIcon;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View authDrawerMenuAgentLocatorView;

  @NonNull
  public final ImageView authDrawerMenuBackIV;

  @NonNull
  public final ImageView authDrawerMenuDiscountIcon;

  @NonNull
  public final View authDrawerMenuDiscountView;

  @NonNull
  public final ImageView authDrawerMenuFaqIcon;

  @NonNull
  public final View authDrawerMenuFaqView;

  @NonNull
  public final ImageView authDrawerMenuLoginIcon;

  @NonNull
  public final View authDrawerMenuLoginView;

  @NonNull
  public final ImageView authDrawerMenuSupportIcon;

  @NonNull
  public final View authDrawerMenuSupportView;

  /**
   * The subclass passes views by position, so the order matters: each icon is followed by its
   * View, except the back icon, which stands alone between the agent locator pair and the discount
   * pair.
   */
  public FrMenuAuthBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView authDrawerMenuAgentLocatorIcon, View authDrawerMenuAgentLocatorView,
      ImageView authDrawerMenuBackIV, ImageView authDrawerMenuDiscountIcon,
      View authDrawerMenuDiscountView, ImageView authDrawerMenuFaqIcon, View authDrawerMenuFaqView,
      ImageView authDrawerMenuLoginIcon, View authDrawerMenuLoginView,
      ImageView authDrawerMenuSupportIcon, View authDrawerMenuSupportView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authDrawerMenuAgentLocatorIcon = authDrawerMenuAgentLocatorIcon;
    this.authDrawerMenuAgentLocatorView = authDrawerMenuAgentLocatorView;
    this.authDrawerMenuBackIV = authDrawerMenuBackIV;
    this.authDrawerMenuDiscountIcon = authDrawerMenuDiscountIcon;
    this.authDrawerMenuDiscountView = authDrawerMenuDiscountView;
    this.authDrawerMenuFaqIcon = authDrawerMenuFaqIcon;
    this.authDrawerMenuFaqView = authDrawerMenuFaqView;
    this.authDrawerMenuLoginIcon = authDrawerMenuLoginIcon;
    this.authDrawerMenuLoginView = authDrawerMenuLoginView;
    this.authDrawerMenuSupportIcon = authDrawerMenuSupportIcon;
    this.authDrawerMenuSupportView = authDrawerMenuSupportView;
  }

  @NonNull
  public static FrMenuAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FrMenuAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes which XML is inflated; the result is the concrete binding for
    // fr_menu_auth.
    return ViewDataBinding.<FrMenuAuthBinding>inflateInternal(inflater, R.layout.fr_menu_auth, root, attachToRoot, component);
  }

  @NonNull
  public static FrMenuAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching the tree.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FrMenuAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the caller must place the returned root view into a container itself.
    return ViewDataBinding.<FrMenuAuthBinding>inflateInternal(inflater, R.layout.fr_menu_auth, null, false, component);
  }

  public static FrMenuAuthBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated instead of creating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FrMenuAuthBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from fr_menu_auth, whose layout id is passed for the
    // lookup.
    return (FrMenuAuthBinding)bind(component, view, R.layout.fr_menu_auth);
  }
}
