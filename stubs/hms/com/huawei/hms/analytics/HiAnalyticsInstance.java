// Stand-in for Huawei HMS analytics (com.huawei.hms:hianalytics, not served by any registry here):
// HiAnalyticsInstance. There is no analytics backend on this host, so reported events are kept
// in the instance, in order, where a caller can read them back.
package com.huawei.hms.analytics;

import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HiAnalyticsInstance {

    private final List<Pair<String, Bundle>> mEvents = new ArrayList<>();

    HiAnalyticsInstance() {
    }

    /** Records an event: its id and a copy of its parameters. */
    public void onEvent(String eventId, Bundle params) {
        synchronized (mEvents) {
            mEvents.add(Pair.create(eventId, params == null ? null : new Bundle(params)));
        }
    }

    /** The events reported so far, oldest first. */
    public List<Pair<String, Bundle>> getReportedEvents() {
        synchronized (mEvents) {
            return Collections.unmodifiableList(new ArrayList<>(mEvents));
        }
    }
}
