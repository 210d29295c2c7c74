/*
 * Holds typed references to the views of the beneficial owner selector layout, among them a
 * header, a list and a search hint, plus one bindable fragment variable. Static factories either
 * inflate fr_beneficial_owner_selector or wrap an existing view tree built from it; the overloads
 * without a component argument all pass DataBindingUtil.getDefaultComponent() to the deprecated
 * ones. The view fields are final and are set only through the constructor. Storing the fragment
 * and reacting to it is left to subclasses through setFragment.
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
import com.eltadex.bbcustomerapp.ui.fragments.authentication.BeneficialOwnerSelector;

@SuppressWarnings("unchecked")
public abstract class FrBeneficialOwnerSelectorBinding extends ViewDataBinding {
    @NonNull
    public final ImageView back;
    /**
     * Declared as a RelativeLayout, so callers can set listeners or change visibility on the whole
     * area, not just one icon.
     */
    @NonNull
    public final RelativeLayout cancelCitySearch;
    @NonNull
    public final RelativeLayout header;
    @NonNull
    public final RelativeLayout mainLayoutRL;
    /**
     * List view for the selectable entries; the name is used exactly as the layout's id gives it.
     */
    @NonNull
    public final RecyclerView recylclerView;
    @NonNull
    public final TextView searchHint;
    /**
     * Kept as a plain View, so it carries no behaviour beyond layout and visibility.
     */
    @NonNull
    public final View separatorView;
    /**
     * Toolbar area typed as a plain View rather than a binding, so nothing inside it is rebound
     * from here.
     */
    @NonNull
    public final View toolbar;
    @NonNull
    public final TextView tvTitle;
    /**
     * Bindable fragment variable; getFragment returns it as is and may return null before
     * setFragment runs.
     */
    @Bindable
    public BeneficialOwnerSelector mFragment;

    /**
     * _localFieldCount tells the base class how many observable fields the subclass will track;
     * every view argument is stored unchanged in its matching field.
     */
    public FrBeneficialOwnerSelectorBinding(Object _bindingComponent, View _root,
                                               int _localFieldCount, ImageView back, RelativeLayout cancelCitySearch,
                                               RelativeLayout header, RelativeLayout mainLayoutRL, RecyclerView recylclerView,
                                               TextView searchHint, View separatorView, View toolbar, TextView tvTitle) {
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

    @NonNull
    public static FrBeneficialOwnerSelectorBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards to the deprecated overload with the default component, so both overloads
        // produce the same kind of binding.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static FrBeneficialOwnerSelectorBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot decides whether the new tree is added to root or only sized against it.
        return ViewDataBinding.<FrBeneficialOwnerSelectorBinding>inflateInternal(inflater, R.layout.fr_beneficial_owner_selector, root, attachToRoot, component);
    }

    @NonNull
    public static FrBeneficialOwnerSelectorBinding inflate(@NonNull LayoutInflater inflater) {
        // Has no parent argument, so it inflates with a null root and does not attach.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static FrBeneficialOwnerSelectorBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable Object component) {
        // The result is detached; the caller adds its root view, for example when returning it
        // from a fragment's view creation.
        return ViewDataBinding.<FrBeneficialOwnerSelectorBinding>inflateInternal(inflater, R.layout.fr_beneficial_owner_selector, null, false, component);
    }

    public static FrBeneficialOwnerSelectorBinding bind(@NonNull View view) {
        // Wraps a view already inflated from fr_beneficial_owner_selector instead of inflating a
        // new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @Deprecated
    public static FrBeneficialOwnerSelectorBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the view coming from fr_beneficial_owner_selector, whose layout id is
        // passed to the base bind.
        return (FrBeneficialOwnerSelectorBinding) bind(component, view, R.layout.fr_beneficial_owner_selector);
    }

    @Nullable
    public BeneficialOwnerSelector getFragment() {
        return mFragment;
    }

    /**
     * Subclasses decide how a new fragment is stored and how a rebind is triggered; assigning
     * mFragment directly skips that step.
     */
    public abstract void setFragment(@Nullable BeneficialOwnerSelector fragment);
}
