// Stand-in for com.google.firebase:firebase-analytics (not served by any registry here):
// FirebaseAnalytics. There is no analytics backend on this host, so logged events are kept in
// the instance, in order, where a caller can read them back.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics sInstance;

    private final List<Pair<String, Bundle>> mEvents = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    /** The one instance for the app. */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    /** Records an event: its name and a copy of its parameters. */
    public void logEvent(String name, Bundle params) {
        synchronized (mEvents) {
            // Any name is kept; the library drops invalid names, over-long ones included.
            mEvents.add(Pair.create(name, params == null ? null : new Bundle(params)));
        }
    }

    /** The events logged so far, oldest first. */
    public List<Pair<String, Bundle>> getLoggedEvents() {
        synchronized (mEvents) {
            return Collections.unmodifiableList(new ArrayList<>(mEvents));
        }
    }
}
