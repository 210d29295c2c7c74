/*
 * Declares the views of the city search layout and its one bindable SearchCity fragment, with
 * static helpers that inflate the layout or bind an existing view. All overloads reduce to
 * inflateInternal or bind with R.layout.fr_search, and the shorter ones supply DataBindingUtil's
 * default component. The view fields are final and set once in the constructor.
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
import androidx.recyclerview.widget.RecyclerView;

import com.eltadex.bbcustomerapp.R;
import com.eltadex.bbcustomerapp.ui.fragments.authentication.SearchCity;

public abstract class FrSearchBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final RelativeLayout cancelCitySearch;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final RelativeLayout mainLayoutRL;

  @NonNull
  public final RecyclerView recylclerView;

  @NonNull
  public final TextView searchHint;

  @NonNull
  public final View separatorView;

  @NonNull
  public final View toolbar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only setCitiesFragment in the concrete binding marks the binding dirty, so writing this field
   * directly leaves observers unnotified.
   */
  @Bindable
  public SearchCity mCitiesFragment;

  /**
   * Each view argument is stored as given; the concrete binding decides which mapped slot feeds
   * which parameter.
   */
  public FrSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, RelativeLayout cancelCitySearch, RelativeLayout header,
      RelativeLayout mainLayoutRL, RecyclerView recylclerView, TextView searchHint,
      View separatorView, View toolbar, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.cancelCitySearch = cancelCitySearch;
    this.header = header;
    this.mainLayoutRL = mainLayoutRL;
    this.recylclerView = recylclerView;
    this.searchHint = searchHint;
    this.separatorView = separatorView;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  public abstract void setCitiesFragment(@Nullable SearchCity citiesFragment);

  @Nullable
  public SearchCity getCitiesFragment() {
    return mCitiesFragment;
  }

  /**
   * Inflates without a parent, so the root view is detached and gets no layout params from a
   * container.
   */
  @NonNull
  public static FrSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FrSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FrSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FrSearchBinding>inflateInternal(inflater, R.layout.fr_search, root, attachToRoot, component);
  }

  /**
   * Passes null root and false, matching the single-argument inflate; component may be null.
   */
  @NonNull
  @Deprecated
  public static FrSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FrSearchBinding>inflateInternal(inflater, R.layout.fr_search, null, false, component);
  }

  /**
   * Expects a view inflated from fr_search; the binding that bind returns is cast to this type.
   */
  public static FrSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FrSearchBinding bind(@NonNull View view, @Nullable Object component) {
    return (FrSearchBinding)bind(component, view, R.layout.fr_search);
  }
}
