// Stands in for Google Analytics' com.google.android.gms.analytics.Tracker (not served by any registry):
// keeps the current screen name and logs each hit instead of sending it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /** The screen that later hits belong to. */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        // Only writes the hit to the debug log, while the real Tracker sends it to Google
        // Analytics.
        Log.d("Tracker", trackingId + " screen=" + screenName + " " + params);
    }
}
