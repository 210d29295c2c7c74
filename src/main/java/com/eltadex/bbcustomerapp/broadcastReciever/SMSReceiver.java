/*
 * Receives SMS Retriever broadcasts and hands the message text to the listener when retrieval
 * succeeded. Other actions, a missing extras bundle, any non-SUCCESS status and a null listener
 * all end with nothing passed on.
 */
package com.eltadex.bbcustomerapp.broadcastReciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Passes the SMS text from the Google SMS Retriever broadcast to the listener.
 */
public class SMSReceiver extends BroadcastReceiver {

    private OTPReceivedListener listener;

    /**
     * Built this way, listener stays null, and onReceive then forwards nothing.
     */
    public SMSReceiver() {
    }

    public SMSReceiver(OTPReceivedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status != null && status.getStatusCode() == CommonStatusCodes.SUCCESS && listener != null) {
            // The full message text is passed, not a code picked out of it, so the listener has to
            // extract the OTP itself.
            listener.onOTPReceived(extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE));
        }
    }

    public interface OTPReceivedListener {
        void onOTPReceived(String otp);
    }
}
