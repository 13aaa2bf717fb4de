/*
 * Stand-in for the analytics part of Google Play services (com.google.android.gms:play-services-analytics,
 * not served by any registry), written for this project: a plain stand-in that sends nothing.
 */
package com.google.android.gms.analytics;

/**
 * Keeps its settings and sends nothing.
 */
public final class Tracker {

    private long sessionTimeoutSeconds;

    Tracker() {
    }

    public void setSessionTimeout(long seconds) {
        sessionTimeoutSeconds = seconds;
    }
}
