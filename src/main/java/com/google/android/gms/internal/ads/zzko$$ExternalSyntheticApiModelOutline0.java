/*
 * Static helpers that either return a new builder or value object from the platform media and
 * media-metrics APIs, or cast their argument to a listener type. The overloads share the name m.
 * The no-argument builder methods carry different suffixes because Java cannot overload on return
 * type alone.
 */
package com.google.android.gms.internal.ads;

import android.media.AudioRouting;
import android.media.MediaCodecInfo;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;

public final class zzko$$ExternalSyntheticApiModelOutline0 {
    public static AudioRouting.OnRoutingChangedListener m(Object obj) {
        // The cast is unchecked at compile time. An argument that does not implement the listener
        // interface throws ClassCastException here, while null passes through as null.
        return (AudioRouting.OnRoutingChangedListener) obj;
    }

    public static MediaCodecInfo.VideoCapabilities.PerformancePoint m(int i, int i2, int i3) {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(i, i2, i3);
    }

    public static NetworkEvent.Builder m() {
        return new NetworkEvent.Builder();
    }

    public static PlaybackErrorEvent.Builder m_2() {
        return new PlaybackErrorEvent.Builder();
    }

    public static PlaybackMetrics.Builder m_3() {
        return new PlaybackMetrics.Builder();
    }

    public static PlaybackStateEvent.Builder m_4() {
        return new PlaybackStateEvent.Builder();
    }

    public static TrackChangeEvent.Builder m(int i) {
        return new TrackChangeEvent.Builder(i);
    }

    public static void m_5() {
    }

    public static void m$1() {
    }
}
