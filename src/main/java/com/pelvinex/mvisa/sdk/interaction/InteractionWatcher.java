/*
 * Treats every edit in a watched text field as user activity, forwarding each change to the host
 * activity's onUserInteraction so that activity sees typing as interaction.
 */
package com.pelvinex.mvisa.sdk.interaction;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;

import com.pelvinex.mvisa.sdk.activities.BaseActivity;

public class InteractionWatcher implements TextWatcher {

    private Activity activity;

    public InteractionWatcher(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only BaseActivity hosts are notified; the watcher can be attached with any other
        // Activity, which then gets no call.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).onUserInteraction();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
