// Stand-in for com.google.android.libraries.places:places (not served by any registry here):
// Places, which must be initialised with the app's API key before the autocomplete is used.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {

    private static Context sAppContext;
    private static String sApiKey;

    private Places() {
    }

    public static synchronized void initialize(Context context, String apiKey) {
        if (apiKey == null || apiKey.isEmpty()) {
            throw new IllegalArgumentException("API key must not be empty");
        }
        sAppContext = context.getApplicationContext();
        sApiKey = apiKey;
    }

    public static synchronized boolean isInitialized() {
        return sAppContext != null && sApiKey != null;
    }
}
