/*
 * Labelled on/off row, inflated from a layout into this RelativeLayout. The label text comes from
 * the listLabel XML attribute. The inner switch reports changes through a relay to a listener that
 * can be registered at any time. The only constructor takes an AttributeSet, so the field is
 * created from XML.
 */
package com.pelvinex.mvisa.controls.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.pelvinex.mvisa.R;

public class ListToggleField extends RelativeLayout {

    private Context mContext;
    private View view;
    private TextView tvLabel;
    private String listLabel;
    private SwitchCompat toggleSwitch;
    private CompoundButton.OnCheckedChangeListener listener;

    public ListToggleField(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        mContext = ctx;
        TypedArray a = mContext.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ListToggleField,
                0, 0
        );

        listLabel = a.getString(R.styleable.ListToggleField_listLabel);
        // The TypedArray is recycled once the label is read, as typed arrays must be returned
        // after use.
        a.recycle();
        initialize();
    }

    private void initialize() {

        view = inflate(mContext, R.layout.mvisa_sdk_list_toggle_component, this);
        tvLabel = findViewById(R.id.list_toggle_label);
        toggleSwitch = findViewById(R.id.toggle_switch);

        tvLabel.setText(listLabel);
        // The relay looks up the listener when each event arrives, so a listener set later still
        // gets every change. Changes made while none is registered are dropped.
        toggleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(ListToggleField.this.listener != null) {
                    ListToggleField.this.listener.onCheckedChanged(buttonView, isChecked);
                }
            }
        });

    }

    public void setText(String label) {

        tvLabel.setText(label);
    }

    public boolean isChecked(){
        return toggleSwitch.isChecked();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the switch is disabled. The inner relative_layout is dimmed to 40% opacity when
        // disabled and set back to full opacity when enabled.
        toggleSwitch.setEnabled(enabled);
        RelativeLayout rv = findViewById(R.id.relative_layout);
        if (!enabled) {
            rv.setAlpha(0.4f);
        } else {
            rv.setAlpha(1);
        }
    }

    public void setChecked(boolean checked) {
        // When the state actually changes, this also fires the registered listener through the
        // switch.
        toggleSwitch.setChecked(checked);
    }

    public void setOnCheckStateChangedListener(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
    }

}
