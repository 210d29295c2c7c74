/*
 * Vertical layout that makes its TenureRadioButton children behave as a single-choice group.
 * addView registers the group as each such child's check-update listener; when a child reports a
 * check, onCheckUpdated unchecks the previously checked child, remembers the new one and forwards
 * the group and the child's id to an optional OnCheckChangedListener.
 */
package com.eltadex.bbcustomerapp.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class HBLRadioGroup extends LinearLayout implements TenureRadioButton.OnCheckUpdateListener {
    private View previouslySelectedChild;
    private OnCheckChangedListener onCheckChangedListener;

    public HBLRadioGroup(Context context) {
        super(context);
        init(context);
    }

    public HBLRadioGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HBLRadioGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public HBLRadioGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
    }

    @Override
    public void addView(View child) {
        // Only this one-argument overload registers the group; children added through the other
        // addView overloads do not report checks here.
        super.addView(child);
        if (child instanceof TenureRadioButton)
            ((TenureRadioButton) child).setOnCheckUpdateListener(this);
    }

    @Override
    public void onCheckUpdated(View view) {
        if (view instanceof TenureRadioButton) {
            // The remembered child is null until the first check, so the first report unchecks
            // nothing.
            if (this.previouslySelectedChild != null)
                ((TenureRadioButton) this.previouslySelectedChild).setChecked(false);
            this.previouslySelectedChild = view;
            // The listener receives the group itself and the checked child's view id, which is
            // View.NO_ID unless the child was given an id.
            if (onCheckChangedListener != null)
                onCheckChangedListener.onCheckedChanged(this, view.getId());
        }
    }

    public void setOnCheckChangedListener(OnCheckChangedListener onCheckChangedListener) {
        this.onCheckChangedListener = onCheckChangedListener;
    }

    public interface OnCheckChangedListener {
        void onCheckedChanged(View view, int i);
    }
}
