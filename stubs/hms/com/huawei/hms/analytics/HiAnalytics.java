// Stand-in for Huawei HMS analytics (com.huawei.hms:hianalytics, not served by any registry here):
// HiAnalytics, the entry point that hands out the app's analytics instance.
package com.huawei.hms.analytics;

import android.content.Context;

public final class HiAnalytics {

    private static HiAnalyticsInstance sInstance;

    private HiAnalytics() {
    }

    /** The one analytics instance for the app. */
    public static synchronized HiAnalyticsInstance getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HiAnalyticsInstance();
        }
        return sInstance;
    }
}
