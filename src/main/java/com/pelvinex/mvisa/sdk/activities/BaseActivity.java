package com.pelvinex.mvisa.sdk.activities;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextWatcher;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvinex.mvisa.R;
import com.pelvinex.mvisa.sdk.interaction.InteractionWatcher;
import com.pelvinex.mvisa.sdk.models.facade.MVisaErrorObject;
import com.pelvinex.mvisa.sdk.models.facade.MVisaConfig;
import com.pelvinex.mvisa.util.MVisaUtil;

/**
 * Base of the SDK's screens: the host's theme (MVisaConfig), the SDK's preferences, the slide
 * animations, and the flow timeout: when the payer does nothing (no touch, no typing in a field
 * watched by additionalFieldWatcher) for the configured time, the flow's callback is told through
 * onFlowTimeOut.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected SharedPreferences sharedPreferences;
    protected boolean showCurrencySelection;

    protected int backGroundColor;
    protected int textColor;
    protected int actionButtonColor;
    protected int buttonActiveColor;
    protected int buttonFontColor;

    /** Slide a panel up from the bottom edge, and back down. */
    protected Animation bottomUp;
    protected Animation bottomDown;

    /** Watches the screen's input fields, so that typing counts as interaction. */
    protected TextWatcher additionalFieldWatcher;

    /** Set when the payer pressed back; the screens' finish() then leaves the result unset. */
    protected boolean onBackPressed;

    private final Handler timeOutHandler = new Handler(Looper.getMainLooper());
    private long timeOutMillis;
    private final Runnable timeOut = new Runnable() {
        @Override
        public void run() {
            onFlowTimeOut(new MVisaErrorObject("The payment was not completed in time."));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dialogs such as the currency list take their listener and context from their
        // constructor, which the system does not save, so a recreated screen does not restore them.
        super.onCreate(null);
        MVisaConfig config = new MVisaConfig.Builder(getApplicationContext()).build();
        backGroundColor = Color.parseColor(config.getBackgroundColor());
        textColor = Color.parseColor(config.getFontColor());
        actionButtonColor = Color.parseColor(config.getActionButtonColor());
        buttonActiveColor = Color.parseColor(config.getActionButtonActiveColor());
        buttonFontColor = Color.parseColor(config.getActionButtonFontColor());
        showCurrencySelection = config.isShowCurrencySelection();
        timeOutMillis = config.getPayMerchantAppTimeOutInSeconds() * 1000L;
        sharedPreferences = MVisaUtil.getSP(getApplicationContext());
        bottomUp = AnimationUtils.loadAnimation(this, R.anim.bottom_slide_to_top);
        bottomDown = AnimationUtils.loadAnimation(this, R.anim.top_slide_to_bottom);
        additionalFieldWatcher = new InteractionWatcher(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        restartTimeOut();
    }

    @Override
    protected void onPause() {
        timeOutHandler.removeCallbacks(timeOut);
        super.onPause();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        restartTimeOut();
    }

    @Override
    public void onBackPressed() {
        onBackPressed = true;
        super.onBackPressed();
    }

    private void restartTimeOut() {
        timeOutHandler.removeCallbacks(timeOut);
        if (timeOutMillis > 0) {
            timeOutHandler.postDelayed(timeOut, timeOutMillis);
        }
    }

    /** Tells the flow's ResponseCallback that the flow timed out. */
    protected abstract void onFlowTimeOut(MVisaErrorObject error);
}
