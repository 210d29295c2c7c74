// Stand-in for Huawei HMS account/SMS retriever (com.huawei.hms:hwid, not served by any registry
// here): ReadSmsManager. start() opens a five-minute window in which the next SMS for the app is
// handed to it; there is no HMS Core on this host to read the phone's SMS, so the SMS arrives
// through deliverSms(message). Either way the app receives what HMS Core would send: the
// broadcast "com.huawei.hms.auth.api.phone.SMS_RETRIEVED" to its own package, with the extra
// "com.huawei.hms.auth.api.phone.EXTRA_STATUS" (a Status: 0 with the message in
// "com.huawei.hms.auth.api.phone.EXTRA_SMS_MESSAGE", or 15 when the window closes with no SMS).
package com.huawei.hms.support.sms;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.support.api.client.Status;

public final class ReadSmsManager {

    private static final String ACTION_SMS_RETRIEVED = "com.huawei.hms.auth.api.phone.SMS_RETRIEVED";
    private static final String EXTRA_STATUS = "com.huawei.hms.auth.api.phone.EXTRA_STATUS";
    private static final String EXTRA_SMS_MESSAGE =
            "com.huawei.hms.auth.api.phone.EXTRA_SMS_MESSAGE";
    private static final int STATUS_SUCCESS = 0;
    private static final int STATUS_TIMEOUT = 15;
    private static final long WAIT_MILLIS = 5 * 60 * 1000L;

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static final Runnable sTimeout = new Runnable() {
        @Override
        public void run() {
            finish(new Status(STATUS_TIMEOUT), null);
        }
    };

    /** The application waiting for an SMS, or null when no retrieval is open. */
    private static Context sWaitingApp;

    private ReadSmsManager() {
    }

    /** Opens (or reopens) the retrieval window for the app of this context. */
    public static Task<Void> start(Context context) {
        synchronized (ReadSmsManager.class) {
            sWaitingApp = context.getApplicationContext();
        }
        sMainHandler.removeCallbacks(sTimeout);
        sMainHandler.postDelayed(sTimeout, WAIT_MILLIS);
        // This task always succeeds at once; the task from HMS's ReadSmsManager.start can fail,
        // for instance when HMS Core is missing.
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    /**
     * An SMS arrives on this host. While a retrieval is open it is broadcast to the waiting app
     * and the retrieval closes; returns whether one was open.
     */
    public static boolean deliverSms(String message) {
        return finish(new Status(STATUS_SUCCESS), message);
    }

    private static boolean finish(Status status, String message) {
        Context app;
        synchronized (ReadSmsManager.class) {
            app = sWaitingApp;
            sWaitingApp = null;
        }
        sMainHandler.removeCallbacks(sTimeout);
        if (app == null) {
            return false;
        }
        Intent intent = new Intent(ACTION_SMS_RETRIEVED).setPackage(app.getPackageName());
        intent.putExtra(EXTRA_STATUS, status);
        if (message != null) {
            intent.putExtra(EXTRA_SMS_MESSAGE, message);
        }
        app.sendBroadcast(intent);
        return true;
    }
}
