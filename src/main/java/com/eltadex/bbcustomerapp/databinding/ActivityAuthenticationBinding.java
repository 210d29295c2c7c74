/*
 * Holds typed references to the views of the authentication screen layout plus one bindable
 * activity variable, and offers static factories that either inflate that layout or attach to a
 * view tree that already exists. Each inflate or bind overload without a component argument passes
 * DataBindingUtil.getDefaultComponent() to its deprecated counterpart, so every path resolves
 * R.layout.activity_authentication the same way. ActivityAuthenticationBindingImpl fills the final
 * view fields through the constructor and implements setActivity. Callers set the activity after
 * creating the binding so that clicks have somewhere to go.
 */
package com.eltadex.bbcustomerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.eltadex.bbcustomerapp.R;
import com.eltadex.bbcustomerapp.ui.activities.AuthenticationActivity;

@SuppressWarnings("unchecked")
public abstract class ActivityAuthenticationBinding extends ViewDataBinding {
    /**
     * Click target whose listener ActivityAuthenticationBindingImpl installs on a full rebind;
     * each tap forwards to the activity's onQuickPayClick.
     */
    @NonNull
    public final ImageView QuickPay;
    @NonNull
    public final DrawerLayout authDrawerLayout;
    @NonNull
    public final ImageView imageView10;
    @NonNull
    public final FrameLayout mainContainer;
    /**
     * Binding of the included menu layout, tracked by ActivityAuthenticationBindingImpl as its one
     * observed local field, so the menu's invalidation and pending work move with this binding.
     */
    @NonNull
    public final FrMenuAuthBinding menuInclude;
    @NonNull
    public final ConstraintLayout rootContainer;
    /**
     * Typed as a plain View rather than a binding, so nothing inside the toolbar is rebound from
     * here.
     */
    @NonNull
    public final View toolbarInclude;
    /**
     * Read at click time by the click callback, and a null value makes the click a no-op; assign
     * it through setActivity so the dirty bit and rebind request follow.
     */
    @Bindable
    public AuthenticationActivity mActivity;

    /**
     * _localFieldCount tells the base class how many observable fields to track;
     * ActivityAuthenticationBindingImpl passes 1, for menuInclude.
     */
    public ActivityAuthenticationBinding(Object _bindingComponent, View _root,
                                            int _localFieldCount, ImageView QuickPay, DrawerLayout authDrawerLayout,
                                            ImageView imageView10, FrameLayout mainContainer, FrMenuAuthBinding menuInclude,
                                            ConstraintLayout rootContainer, View toolbarInclude) {
        super(_bindingComponent, _root, _localFieldCount);
        this.QuickPay = QuickPay;
        this.authDrawerLayout = authDrawerLayout;
        this.imageView10 = imageView10;
        this.mainContainer = mainContainer;
        this.menuInclude = menuInclude;
        this.rootContainer = rootContainer;
        this.toolbarInclude = toolbarInclude;
    }

    @NonNull
    public static ActivityAuthenticationBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the deprecated four-argument overload with the default component, so both
        // overloads inflate the same layout.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static ActivityAuthenticationBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityAuthenticationBinding>inflateInternal(inflater, R.layout.activity_authentication, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityAuthenticationBinding inflate(@NonNull LayoutInflater inflater) {
        // Has no parent argument, so it ends in an inflate with a null root that is not attached
        // anywhere.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static ActivityAuthenticationBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable Object component) {
        // Root null and attachToRoot false: the returned tree is detached, and the caller must add
        // it, for example with setContentView.
        return ViewDataBinding.<ActivityAuthenticationBinding>inflateInternal(inflater, R.layout.activity_authentication, null, false, component);
    }

    public static ActivityAuthenticationBinding bind(@NonNull View view) {
        // Wraps a view already inflated from activity_authentication instead of inflating a new
        // one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @Deprecated
    public static ActivityAuthenticationBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityAuthenticationBinding) bind(component, view, R.layout.activity_authentication);
    }

    @Nullable
    public AuthenticationActivity getActivity() {
        return mActivity;
    }

    /**
     * ActivityAuthenticationBindingImpl stores the activity, sets dirty bit 0x2, announces
     * property id 1 and requests a rebind.
     */
    public abstract void setActivity(@Nullable AuthenticationActivity activity);
}
