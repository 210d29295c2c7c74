/*
 * Shows a temporary banner over an activity's content. Each show method first sets mBkColor, from
 * a color resource or, for the custom case, from the metadata. It then calls setUpGSMLayout, which
 * inflates the layout, fills in the text and an optional button, adds the view to the activity,
 * animates it in and schedules its removal. The banner goes away after the delay or when the
 * button is tapped, whichever comes first. mBkColor must be set before inflateAndAttachGSM runs,
 * because that method reads the field rather than taking the color as a parameter.
 */
package com.pelvinex.mvisa.controls.message;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvinex.mvisa.R;
import com.pelvinex.mvisa.controls.button.VPrimaryButton;
import com.pelvinex.mvisa.controls.helper.VAnimationUtils;

/**
 * Class responsible to show GlobalStatusMessages
 */

public class VGlobalStatusMessage implements VGlobalStatusMessageView {
    private final Activity mParent;
    /**
     * Written by each show method just before layout and read only in inflateAndAttachGSM.
     */
    private int mBkColor;
    /**
     * Passed to expand; the collapse calls below pass the literal 8, which is the same value.
     */
    private static final int DECELERATION_FACTOR = 8;
    private final VGSMMetaData mData;

    public VGlobalStatusMessage(Activity parent, VGSMMetaData metaData) {
        mParent = parent;
        mData = metaData;
    }

    @Override
    public void showSuccess() {
        if (mParent == null) return;
        mBkColor = mParent.getResources().getColor(R.color.v_gsm_success);
        setUpGSMLayout();
    }

    @Override
    public void showFailure() {
        if (mParent == null) return;
        mBkColor = mParent.getResources().getColor(R.color.v_gsm_failure);
        setUpGSMLayout();

    }

    @Override
    public void showWarning() {
        if (mParent == null) return;
        mBkColor = mParent.getResources().getColor(R.color.v_gsm_warning);
        setUpGSMLayout();

    }

    @Override
    public void showAlert() {
        if (mParent == null) return;
        mBkColor = mParent.getResources().getColor(R.color.v_gsm_alert);
        setUpGSMLayout();

    }

    @Override
    public void showCustomGSM() {
        // The custom variant also needs mData up front, because it reads the background color from
        // it.
        if (mParent == null || mData == null) return;
        mBkColor = mData.getBgColor();
        setUpGSMLayout();
    }

    private void setUpGSMLayout() {

        if (mParent == null) return;
        // Every show method therefore does nothing when the metadata is null, including the four
        // preset variants.
        if (mData == null) return;

        final View gsmView = inflateAndAttachGSM(mParent, mData);
        // Focusing the banner and giving it the message as its content description lets
        // accessibility services read it out.
        gsmView.requestFocus();
        gsmView.setContentDescription(mData.getGSMMessage());

        VAnimationUtils.expand(gsmView, DECELERATION_FACTOR);
        // The delay counts from when the banner is attached. A duration of 0 means "unset" and
        // becomes 3000 ms; for example, animationDuration 5000 schedules removal 5000 ms later.
        gsmView.postDelayed(new Runnable() {

            @Override
            public void run() {

                mParent.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        VAnimationUtils.collapse(gsmView, 8);
                        ViewGroup parent = (ViewGroup) gsmView.getParent();
                        // The parent is null if a button tap has already removed the banner, so
                        // this delayed removal then does nothing.
                        if (parent != null) {
                            parent.removeView(gsmView);
                        }
                    }
                });


            }
        }, mData.getAnimationDuration() == 0 ? 3000 : mData.getAnimationDuration());


    }

    /**
     * Only null or zero length counts as empty, so whitespace-only button text such as " " still
     * produces a text button.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    private View inflateAndAttachGSM(Activity parent, VGSMMetaData gsmData) {
        // Inflated with a null root; the real layout params are supplied by addContentView below.
        final View gsmView = parent.getLayoutInflater().inflate(R.layout.v_gsm_container, null);
        View ll = gsmView.findViewById(R.id.v_gsm_ll);
        TextView tv = gsmView.findViewById(R.id.v_gsm_message);
        VPrimaryButton btn = gsmView.findViewById(R.id.v_gsm_btn);

        tv.setText(gsmData.getGSMMessage());
        ll.setBackgroundColor(mBkColor);

        boolean enableBtnDefaultClickFeature = false;

        // Text takes priority over an icon. The icon is used only when the button text is null or
        // empty, and it is sized with the metadata's pixel dimensions.
        if (isEmpty(gsmData.getBtnText())) {
            if (gsmData.getIcon() != null) {
                btn.setWidth(gsmData.getIconWidthPx());
                btn.setHeight(gsmData.getIconHtPx());
                btn.setBackground(gsmData.getIcon());
                enableBtnDefaultClickFeature = true;
            }
        } else {
            btn.setText(gsmData.getBtnText());
            btn.setTextColor(gsmData.getBtnTextColor());
            btn.setBackgroundColor(gsmData.getBtnDefaultColor(), gsmData.getBtnPressedColor());
            enableBtnDefaultClickFeature = true;
        }

        // The button is made visible only when text or an icon was configured; otherwise it keeps
        // whatever visibility the layout defines.
        if (enableBtnDefaultClickFeature) {
            btn.setVisibility(View.VISIBLE);
        }

        if( !gsmData.isClickable()){
            btn.setClickable(false);
        }


        ViewGroup.LayoutParams rLayout = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The banner spans the full width and wraps its height, and it is added on top of the
        // activity's existing content.
        parent.addContentView(gsmView, rLayout);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap dismisses the banner immediately; the delayed removal scheduled later then
                // finds no parent.
                VAnimationUtils.collapse(gsmView, 8);
                ViewGroup parent = (ViewGroup) gsmView.getParent();
                if (parent != null) {
                    parent.removeView(gsmView);
                }
            }
        });
        return gsmView;
    }

}
