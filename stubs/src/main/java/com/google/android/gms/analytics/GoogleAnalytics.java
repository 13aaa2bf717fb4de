/*
 * Stand-in for the analytics part of Google Play services (com.google.android.gms:play-services-analytics,
 * not served by any registry), written for this project: a plain stand-in that sends nothing.
 */
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Hands out trackers; holds no connection.
 */
public final class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    /**
     * The configuration resource is not read: the tracker sends nothing.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
