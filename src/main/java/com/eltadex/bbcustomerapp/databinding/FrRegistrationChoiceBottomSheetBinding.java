/*
 * Declares the views and the one bindable fragment of the registration choice bottom sheet layout,
 * plus static entry points that inflate or bind that layout. Every inflate and bind overload ends
 * in a call that names R.layout.fr_registration_choice_bottom_sheet, so the binding created is the
 * one registered for that layout. The view fields are filled once in the constructor and never
 * change, while mBottomSheetFragment is written through the abstract setter.
 */
package com.eltadex.bbcustomerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.eltadex.bbcustomerapp.R;
import com.eltadex.bbcustomerapp.ui.fragments.authentication.RegistrationDetailChoiceBottomSheet;

public abstract class FrRegistrationChoiceBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayoutWaiting;

  @NonNull
  public final CardView cvDownBottomSheet;

  @NonNull
  public final ConstraintLayout dateOfIssuanceInfoBottomsheet;

  @NonNull
  public final MaterialButton enterManually;

  @NonNull
  public final ImageView howToScan;

  @NonNull
  public final MaterialButton scanCNIC;

  @NonNull
  public final ImageView waves;

  /**
   * Click handlers read this at click time. Set it through setBottomSheetFragment rather than
   * directly, since only the setter marks the binding dirty and notifies observers.
   */
  @Bindable
  public RegistrationDetailChoiceBottomSheet mBottomSheetFragment;

  /**
   * Called by the concrete binding with views it has already located and cast; _localFieldCount is
   * passed straight to the base class.
   */
  public FrRegistrationChoiceBottomSheetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout constraintLayoutWaiting, CardView cvDownBottomSheet,
      ConstraintLayout dateOfIssuanceInfoBottomsheet, MaterialButton enterManually,
      ImageView howToScan, MaterialButton scanCNIC, ImageView waves) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayoutWaiting = constraintLayoutWaiting;
    this.cvDownBottomSheet = cvDownBottomSheet;
    this.dateOfIssuanceInfoBottomsheet = dateOfIssuanceInfoBottomsheet;
    this.enterManually = enterManually;
    this.howToScan = howToScan;
    this.scanCNIC = scanCNIC;
    this.waves = waves;
  }

  public abstract void setBottomSheetFragment(
      @Nullable RegistrationDetailChoiceBottomSheet bottomSheetFragment);

  @Nullable
  public RegistrationDetailChoiceBottomSheet getBottomSheetFragment() {
    return mBottomSheetFragment;
  }

  /**
   * Uses the app-wide default component from DataBindingUtil and no parent, so the resulting root
   * view is not attached anywhere.
   */
  @NonNull
  public static FrRegistrationChoiceBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With a non-null root the layout params come from it; attachToRoot decides whether the inflated
   * view is also added to root.
   */
  @NonNull
  public static FrRegistrationChoiceBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FrRegistrationChoiceBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FrRegistrationChoiceBottomSheetBinding>inflateInternal(inflater, R.layout.fr_registration_choice_bottom_sheet, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FrRegistrationChoiceBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FrRegistrationChoiceBottomSheetBinding>inflateInternal(inflater, R.layout.fr_registration_choice_bottom_sheet, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout; the cast assumes bind returns this type for
   * the layout id.
   */
  public static FrRegistrationChoiceBottomSheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FrRegistrationChoiceBottomSheetBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FrRegistrationChoiceBottomSheetBinding)bind(component, view, R.layout.fr_registration_choice_bottom_sheet);
  }
}
