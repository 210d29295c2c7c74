/*
 * Declares the views of the server-backed city search layout and its one bindable
 * GetCitiesFromServer fragment, together with static helpers that inflate
 * fr_search_cities_from_server or bind an existing view of it. The view fields are final and
 * assigned once in the constructor, while the fragment field changes only through the abstract
 * setter, which a concrete subclass must implement. Every inflate path ends in inflateInternal
 * with this layout's id, and the overloads without a component fill in DataBindingUtil's default.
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
import com.eltadex.bbcustomerapp.ui.fragments.authentication.GetCitiesFromServer;

public abstract class FrSearchCitiesFromServerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final RelativeLayout cancelCitySearch;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final RecyclerView recylclerView;

  @NonNull
  public final RelativeLayout searchCitiesFromSearchRL;

  @NonNull
  public final TextView searchHint;

  @NonNull
  public final View separatorView;

  @NonNull
  public final View toolbar;

  @NonNull
  public final TextView tvTitle;

  /**
   * May be null until the setter runs; getCitiesFromServerFragment returns it as is.
   */
  @Bindable
  public GetCitiesFromServer mCitiesFromServerFragment;

  /**
   * Stores each view exactly as passed; argument order must match the subclass's slot casts.
   */
  public FrSearchCitiesFromServerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView back, RelativeLayout cancelCitySearch, RelativeLayout header,
      RecyclerView recylclerView, RelativeLayout searchCitiesFromSearchRL, TextView searchHint,
      View separatorView, View toolbar, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.cancelCitySearch = cancelCitySearch;
    this.header = header;
    this.recylclerView = recylclerView;
    this.searchCitiesFromSearchRL = searchCitiesFromSearchRL;
    this.searchHint = searchHint;
    this.separatorView = separatorView;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  public abstract void setCitiesFromServerFragment(
      @Nullable GetCitiesFromServer citiesFromServerFragment);

  @Nullable
  public GetCitiesFromServer getCitiesFromServerFragment() {
    return mCitiesFromServerFragment;
  }

  @NonNull
  public static FrSearchCitiesFromServerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root supplies layout params when non-null; attachToRoot decides whether the view is also added
   * to it.
   */
  @NonNull
  public static FrSearchCitiesFromServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FrSearchCitiesFromServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FrSearchCitiesFromServerBinding>inflateInternal(inflater, R.layout.fr_search_cities_from_server, root, attachToRoot, component);
  }

  /**
   * Same as inflate(inflater) but with a caller-chosen component, which may be null.
   */
  @NonNull
  @Deprecated
  public static FrSearchCitiesFromServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FrSearchCitiesFromServerBinding>inflateInternal(inflater, R.layout.fr_search_cities_from_server, null, false, component);
  }

  public static FrSearchCitiesFromServerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts whatever bind returns for this layout id; the view must come from
   * fr_search_cities_from_server.
   */
  @Deprecated
  public static FrSearchCitiesFromServerBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FrSearchCitiesFromServerBinding)bind(component, view, R.layout.fr_search_cities_from_server);
  }
}
