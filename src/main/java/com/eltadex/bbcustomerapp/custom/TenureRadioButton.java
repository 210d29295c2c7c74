/*
 * A selectable view that inflates a layout with two labels and an image, swapping the image
 * between selected and unselected drawables as its checked state changes. A click only ever checks
 * it and then notifies the listener, so unchecking must come from outside through
 * setChecked(false), which leaves radio-style exclusivity to the caller.
 */
package com.eltadex.bbcustomerapp.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltadex.bbcustomerapp.R;
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Tenure;

public class TenureRadioButton extends LinearLayout implements Checkable {
    private TextView textView1;
    private TextView textView2;
    private ImageView imageView1;

    public Tenure tenure;
    private OnCheckUpdateListener onCheckUpdateListener;

    private boolean isChecked = false;

    private View view;

    public TenureRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public TenureRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TenureRadioButton(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's children to this LinearLayout and
        // returns this, so view is non-null from here on.
        view = inflater.inflate(R.layout.custom_radiobutton, this);
        textView1 = view.findViewById(R.id.textView1);
        textView2 = view.findViewById(R.id.textView2);
        imageView1 = view.findViewById(R.id.imageView1);

        redrawLayout();
    }

    public void updateTextViews(String tenure, String tenureClass) {
        textView1.setText(tenure);
        textView2.setText(tenureClass);
        redrawLayout();
    }

    @Override
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;

        if (isChecked) {
            if (imageView1 != null)
                imageView1.setImageResource(R.drawable.bg_radiobutton_selected);
        } else {
            if (imageView1 != null)
                imageView1.setImageResource(R.drawable.bg_radiobutton);
        }

        // Fires only when the state is checked, including a repeated setChecked(true); unchecking
        // never notifies the listener.
        if (onCheckUpdateListener != null & this.isChecked) {
            onCheckUpdateListener.onCheckUpdated(this);
        }

        redrawLayout();
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Only moves unchecked to checked; calling it on a checked view does nothing.
     */
    public void toggle() {
        if (!isChecked()) {
            setChecked(true);
        }
    }

    /**
     * Each call (from init, updateTextViews and setChecked) replaces the click listener with a new
     * one that calls toggle.
     */
    private void redrawLayout() {
        if (view != null) {
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle();
                }
            });
        }
    }

    public void setOnCheckUpdateListener(OnCheckUpdateListener onCheckUpdateListener) {
        this.onCheckUpdateListener = onCheckUpdateListener;
    }

    public interface OnCheckUpdateListener {
        /**
         * Receives the view that became checked.
         */
        void onCheckUpdated(View radioButton);
    }

}
