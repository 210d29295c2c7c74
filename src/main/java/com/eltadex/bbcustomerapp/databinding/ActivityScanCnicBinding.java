/*
 * Holds typed references to the views of the CNIC scan layout, among them a camera preview and a
 * graphic overlay, plus one bindable scan activity variable. Static factories either inflate
 * activity_scan_cnic or wrap a view tree built from it, and every overload without a component
 * argument supplies DataBindingUtil.getDefaultComponent() to its deprecated counterpart.
 * ActivityScanCnicBindingImpl assigns the final view fields through the constructor and implements
 * setScanActivity, which must be called before the manual-entry button can reach the activity.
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

import com.google.android.material.button.MaterialButton;
import com.eltadex.bbcustomerapp.R;
import com.eltadex.bbcustomerapp.mlKitTextRecognition.GraphicOverlay;
import com.eltadex.bbcustomerapp.ui.activities.ScanCNICActivity;
import com.eltadex.bbcustomerapp.ui.fragments.authentication.CameraSourcePreview;

@SuppressWarnings("unchecked")
public abstract class ActivityScanCnicBinding extends ViewDataBinding {
    @NonNull
    public final ImageView back;
    @NonNull
    public final ImageView cnicImage;
    @NonNull
    public final TextView cnicTitle;
    @NonNull
    public final ConstraintLayout constraintLayoutWaiting;
    @NonNull
    public final ConstraintLayout dateOfIssuanceInfoBottomsheet;
    /**
     * Button whose click listener ActivityScanCnicBindingImpl attaches; a tap finishes the bound
     * activity.
     */
    @NonNull
    public final MaterialButton enterManually;
    /**
     * Overlay view drawn on top of firePreview, exposed as its custom type so callers can use its
     * own methods without casting.
     */
    @NonNull
    public final GraphicOverlay fireFaceOverlay;
    /**
     * Camera preview exposed as its custom type, so callers can drive it directly from this field.
     */
    @NonNull
    public final CameraSourcePreview firePreview;
    @NonNull
    public final ImageView waves;
    /**
     * Read when the manual-entry button is tapped; while it is null the tap is ignored. Assign it
     * with setScanActivity so that a rebind is requested.
     */
    @Bindable
    public ScanCNICActivity mScanActivity;

    /**
     * ActivityScanCnicBindingImpl passes 0 for _localFieldCount, so the base class observes no
     * fields for this layout.
     */
    public ActivityScanCnicBinding(Object _bindingComponent, View _root,
                                      int _localFieldCount, ImageView back, ImageView cnicImage, TextView cnicTitle,
                                      ConstraintLayout constraintLayoutWaiting, ConstraintLayout dateOfIssuanceInfoBottomsheet,
                                      MaterialButton enterManually, GraphicOverlay fireFaceOverlay,
                                      CameraSourcePreview firePreview, ImageView waves) {
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.cnicImage = cnicImage;
        this.cnicTitle = cnicTitle;
        this.constraintLayoutWaiting = constraintLayoutWaiting;
        this.dateOfIssuanceInfoBottomsheet = dateOfIssuanceInfoBottomsheet;
        this.enterManually = enterManually;
        this.fireFaceOverlay = fireFaceOverlay;
        this.firePreview = firePreview;
        this.waves = waves;
    }

    @NonNull
    public static ActivityScanCnicBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards to the deprecated overload with the default component, keeping one place where
        // the layout id is named.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static ActivityScanCnicBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true, the inflated tree is added to root; otherwise root only supplies
        // layout parameters.
        return ViewDataBinding.<ActivityScanCnicBinding>inflateInternal(inflater, R.layout.activity_scan_cnic, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityScanCnicBinding inflate(@NonNull LayoutInflater inflater) {
        // Has no parent argument, so it ends in a detached inflate with a null root.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static ActivityScanCnicBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable Object component) {
        // Root null and attachToRoot false: the caller must add the returned view tree itself.
        return ViewDataBinding.<ActivityScanCnicBinding>inflateInternal(inflater, R.layout.activity_scan_cnic, null, false, component);
    }

    public static ActivityScanCnicBinding bind(@NonNull View view) {
        // Wraps a view already inflated from activity_scan_cnic rather than inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @Deprecated
    public static ActivityScanCnicBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the view having been inflated from activity_scan_cnic; the base bind
        // is handed that layout id.
        return (ActivityScanCnicBinding) bind(component, view, R.layout.activity_scan_cnic);
    }

    @Nullable
    public ScanCNICActivity getScanActivity() {
        return mScanActivity;
    }

    /**
     * ActivityScanCnicBindingImpl stores the activity, sets dirty bit 0x1, announces property id
     * 13 and requests a rebind.
     */
    public abstract void setScanActivity(@Nullable ScanCNICActivity scanActivity);
}
