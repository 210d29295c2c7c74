/*
 * Receives the HMS phone-auth SMS broadcast and passes the message text to an optional
 * OTPReceivedListener. onReceive reads the status parcelable from the intent extras; only a
 * success status with a message extra reaches the listener, while timeout and other codes are
 * ignored.
 */
package com.eltadex.bbcustomerapp.broadcastReciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.support.api.client.Status;

public class HmsSMSBroadcastReceiver extends BroadcastReceiver {

    private OTPReceivedListener listener;

    /**
     * Built this way the listener stays null, so received messages are read but never delivered.
     */
    public HmsSMSBroadcastReceiver() {
    }

    public HmsSMSBroadcastReceiver(OTPReceivedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without extras carries neither status nor message, so it is ignored.
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        Status status = extras.getParcelable("com.huawei.hms.auth.api.phone.EXTRA_STATUS");
        // 15 = timeout, 0 = success
        if (status.getStatusCode() == 15) {
        } else if (status.getStatusCode() == 0 && extras.containsKey("com.huawei.hms.auth.api.phone.EXTRA_SMS_MESSAGE")) {
            String message = (String) extras.get("com.huawei.hms.auth.api.phone.EXTRA_SMS_MESSAGE");
            if (this.listener != null) {
                // The whole SMS body is handed over; picking the code out of it is left to the
                // listener.
                listener.onOTPReceived(message);
            }
        }
    }

    public interface OTPReceivedListener {
        void onOTPReceived(String otp);
    }
}
