/*
 * Wraps the NotificationChannel constructor, which needs Android 8.0+; GeofenceService calls it
 * only behind that version check.
 */
package com.talvofen.border.services;

import android.app.NotificationChannel;

final class NotificationChannelFactory {

    static NotificationChannel create(String channelId, CharSequence name, int importance) {
        return new NotificationChannel(channelId, name, importance);
    }
}
