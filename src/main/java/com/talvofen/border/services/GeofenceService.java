/*
 * Turns Play services geofence transitions into stored border-crossing records and user alerts.
 * The broadcast receiver starts it; onCreate puts it in the foreground with a silent ongoing
 * notification. onHandleIntent then reads the stored GeofencePrefs, updates the GeofenceEvent for
 * each triggering geofence, writes the prefs back and posts an alert. An enter stores a
 * timestamped, geocoded point; an exit completes the record with pass time, straight-line distance
 * and vehicle type and hands it to PendingManager. IntentService handles intents one at a time on
 * a worker thread and stops itself when its queue is empty, which leads to onDestroy.
 */
package com.talvofen.border.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.talvofen.border.BorderActivity;
import com.talvofen.border.R;
import com.talvofen.border.db.DatabaseManager;
import com.talvofen.border.entity.BorderRXWrapper;
import com.talvofen.border.export.Border;
import com.talvofen.border.export.geofence.GeofenceEvent;
import com.talvofen.border.export.geofence.GeofencePoint;
import com.talvofen.border.export.geofence.GeofencePrefs;
import com.talvofen.border.pending.PendingManager;
import com.talvofen.border.prefs.MyPreferences;
import com.talvofen.border.services.job.JobContent;
import com.talvofen.border.utils.AppUtils;
import com.talvofen.border.utils.BorderUtil;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.List;

public class GeofenceService extends IntentService {

    private static final String TAG = "GeofenceService";
    /**
     * One channel serves both the ongoing foreground notification and the transition alerts, so
     * its high importance applies to both.
     */
    private static final String NOTIF_CHANNEL_GEOFENCE_ID = "notif_channel_geofence_id";
    private static final String NOTIF_CHANNEL_GEOFENCE_NAME = "Geofences notification";
    /**
     * The foreground notification and the alerts use different ids, so an alert never replaces the
     * ongoing one; every alert uses 545, so each new alert replaces the previous alert.
     */
    private static final int NOTIFICATION_INITIAL_ID = 512;
    private static final int NOTIFICATION_ID = 545;
    private Vibrator vibrator;

    public GeofenceService() {
        super("GeofenceService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        // Fetched once per service instance and may be null; vibrate checks for that.
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // On Android 8.0+ this must follow the receiver's startForegroundService promptly or the
        // system raises an error; it runs once per instance, before any intent is handled.
        startForeground(NOTIFICATION_INITIAL_ID, createNotificationInitial());
    }


    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        // Passing true drops the ongoing notification; the cancel below targets the same id that
        // startForeground used.
        stopForeground(true);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_INITIAL_ID);
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "onHandleIntent");
        // Read once per intent; the same object is changed in the loop and saved after each
        // geofence, so all geofences of one event accumulate in one stored map.
        GeofencePrefs geoFenceEvents = MyPreferences.INSTANCE.getGeoFenceEvents(getApplicationContext());
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        // On error nothing is stored or notified; the code is only mapped to a fixed key for the
        // log.
        if (geofencingEvent.hasError()) {
            String errorMessage = GeofenceErrorMessages.getErrorString(this,
                    geofencingEvent.getErrorCode());
            Log.e(TAG, "error: " + errorMessage + " geofencingEvent.getErrorCode() " + geofencingEvent.getErrorCode());
        } else {
            // Vibrates for 1000 ms once per intent, before the transition type is checked, so
            // dwell events vibrate too.
            vibrate(1000);
            int geofenceTransition = geofencingEvent.getGeofenceTransition();
            Log.d(TAG, "geofenceTransition type:" + geofenceTransition);

            List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();
            for (Geofence geofence : triggeringGeofences) {
                // Request ids must be decimal integer strings used as border codes; parseInt
                // throws NumberFormatException for anything else, and it is not caught here.
                int borderCode = Integer.parseInt(geofence.getRequestId());

                // The first transition for a code creates an empty record; later transitions for
                // that code update the stored record.
                if (!geoFenceEvents.map.containsKey(borderCode)) {
                    geoFenceEvents.map.put(borderCode, new GeofenceEvent(borderCode));
                }
                GeofenceEvent evForBorderCode = geoFenceEvents.map.get(borderCode);

                float distances[] = null;

                Location triggeringLocation = geofencingEvent.getTriggeringLocation();
                Bundle params = new Bundle();
                switch (geofenceTransition) {
                    case Geofence.GEOFENCE_TRANSITION_ENTER:
                        Log.d(TAG, "geofenceTransition GEOFENCE_TRANSITION_ENTER");
                        // A new enter overwrites any earlier one, so pass time is measured from
                        // the latest enter.
                        evForBorderCode.enter = new GeofencePoint(System.currentTimeMillis(),
                                triggeringLocation.getLatitude(), triggeringLocation.getLongitude());
                        defineCountryCode(evForBorderCode.enter);

                        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "GEOFENCE");
                        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "GEOFENCE_TRANSITION_ENTER");
                        params.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(borderCode));
                        FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                        break;
                    case Geofence.GEOFENCE_TRANSITION_EXIT:
                        Log.d(TAG, "geofenceTransition GEOFENCE_TRANSITION_EXIT");
                        // An exit counts only after an enter was recorded for this code; otherwise
                        // it is logged and skipped but still saved and notified below. The enter
                        // is not cleared afterwards, so a second exit without a new enter is
                        // measured from the same enter.
                        if (evForBorderCode.enter != null) {
                            evForBorderCode.exit = new GeofencePoint(System.currentTimeMillis(),
                                    triggeringLocation.getLatitude(), triggeringLocation.getLongitude());
                            defineCountryCode(evForBorderCode.exit);
                            // Pass time in milliseconds: enter at 1,000,000 and exit at 1,600,000
                            // gives 600,000 ms, ten minutes.
                            evForBorderCode.passTime = evForBorderCode.exit.updateDateTime - evForBorderCode.enter.updateDateTime;

                            distances = new float[1];
                            // distanceBetween writes the distance in meters into distances[0];
                            // only that slot is read, so a one-element array is enough.
                            Location.distanceBetween(evForBorderCode.enter.lat, evForBorderCode.enter.lon,
                                    evForBorderCode.exit.lat, evForBorderCode.exit.lon, distances);
                            evForBorderCode.distanceMeters = distances[0];
                            evForBorderCode.vehicleType = MyPreferences.INSTANCE.getVehicleType(getApplicationContext());

                            // Handed on only once enter, exit, pass time, distance and vehicle
                            // type are all filled in.
                            PendingManager.INSTANCE.addAndProcessPendings(getApplicationContext(), evForBorderCode);

                            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "GEOFENCE");
                            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "GEOFENCE_TRANSITION_EXIT");
                            params.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(borderCode));
                            FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                        } else {
                            Log.w(TAG, "skipped because evForBorderCode.enter is NULL");
                        }
                        break;
                    case Geofence.GEOFENCE_TRANSITION_DWELL:
                        Log.d(TAG, "geofenceTransition GEOFENCE_TRANSITION_DWELL");
                        break;
                    default:
                        Log.w(TAG, "no data");
                        break;
                }
                // Saved after each geofence whatever the transition type, so updates from earlier
                // geofences in the loop are already stored if a later one throws.
                MyPreferences.INSTANCE.updateGeoFenceEvents(getApplicationContext(), geoFenceEvents);

                // Called for every transition type, including dwell and unknown ones, with
                // debugInfo always null.
                findBorderAndSendNotification(geofenceTransition, evForBorderCode, null);
            }
        }
    }

    /**
     * Fills the point's country code from the device geocoder; on an empty result or IOException
     * the field is left as is, and the exit alert then falls back to the generic text.
     */
    private void defineCountryCode(GeofencePoint point) {
        try {
            String geocoderCC = AppUtils.getCountryCodeUsingGeocoder(this, point.lat, point.lon);
            if (!TextUtils.isEmpty(geocoderCC)) {
                point.countryCode = geocoderCC;
                Log.d(TAG, "defineCountryCode cc is " + geocoderCC);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // try to read in DB or self border geofence case
    private void findBorderAndSendNotification(int geofenceTransition, GeofenceEvent evForBorderCode, String debugInfo) {
        Log.d(TAG, "findBorderAndSendNotification for geofenceEvent.borderCode + " + evForBorderCode.borderCode);
        BorderRXWrapper fromDB = DatabaseManager.getInstance(getApplicationContext()).getBorder(evForBorderCode.borderCode);
        // A code with no border row is treated as the test border and notified without checking
        // the tracking setting; a real border is notified only when that setting allows it.
        if (fromDB.border != null) {
            if (MyPreferences.INSTANCE.allowTrackBorderIntersection(getApplicationContext())) {
                sendNotification(geofenceTransition, fromDB.border, evForBorderCode, debugInfo);
            } else {
                Log.d(TAG, "findBorderAndSendNotification SKIPPED notification because user disabled this feature in Settings");
            }
        } else {
            Log.d(TAG, "triggeringGeofences test border case");
            sendNotification(geofenceTransition, JobContent.TEST_BORDER, evForBorderCode, debugInfo);
        }
    }

    /**
     * On devices running Android 8.0 (API level 26) and higher, you must create a NotificationChannel
     * to display notifications.
     */
    private static void createNotificationChannel(Context context, String channelId, String channelName) {
        Log.d(TAG, "createNotificationChannel channelId:  " + channelId);
        // High importance lets the alerts show as heads-up. Creating a channel whose id already
        // exists keeps the existing one, so repeating this before each notification changes
        // nothing after the first time.
        NotificationChannel notificationChannel = NotificationChannelFactory.create(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setLightColor(Color.BLUE);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Posts a notification in the notification bar when a transition is detected.
     * If the user clicks the notification, control goes to the BorderActivity.
     */
    private void sendNotification(int geofenceTransition, Border border, GeofenceEvent event, String debugInfo) {
        Log.d(TAG, "sendNotification for geoTransitionType: " + geofenceTransition);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(getApplicationContext(), NOTIF_CHANNEL_GEOFENCE_ID, NOTIF_CHANNEL_GEOFENCE_NAME);
        }
        // addParentStack places BorderActivity's declared parent under it, so Back from the opened
        // border leads to that parent instead of leaving the app.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(BorderActivity.class);
        Intent notifIntent = BorderActivity.makeIntent(this, border.code, border.version);
        stackBuilder.addNextIntent(notifIntent);
        // Request code 1 with FLAG_UPDATE_CURRENT makes every alert share one PendingIntent whose
        // extras are replaced by the newest border; Android 12+ requires a mutability flag such as
        // FLAG_IMMUTABLE.
        PendingIntent notificationPendingIntent =
                stackBuilder.getPendingIntent(1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Create notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIF_CHANNEL_GEOFENCE_ID)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(getNotificationIcon())
                .setContentTitle(getString(R.string.app_name))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSound(RingtoneManager.getDefaultUri(
                        RingtoneManager.TYPE_NOTIFICATION))
                .setAutoCancel(true)
                .setContentIntent(notificationPendingIntent);

        // Only enter and exit set content text; dwell and other types leave the alert with just
        // the title.
        switch (geofenceTransition) {

            case Geofence.GEOFENCE_TRANSITION_ENTER:
                builder.setContentText(getString(R.string.notif_greeting_on_border));
                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                // Four inbox lines: greeting, quoted border name and two follow-up strings; the
                // loop bound 4 matches the array length.
                String[] msgs = {getString(R.string.notif_greeting_on_border), " '" + border.name + "! '", getString(R.string.notif_greeting_on_border2),
                        getString(R.string.notif_greeting_on_border3)};
                inboxStyle.setBigContentTitle(getString(R.string.app_name));
                for (int i = 0; i < 4; i++) {
                    inboxStyle.addLine(msgs[i]);
                }
                builder.setStyle(inboxStyle);
                break;
            case Geofence.GEOFENCE_TRANSITION_EXIT:
                // exit is null when an exit was skipped for lack of an enter; a null or empty
                // localized name falls back to the farewell text, otherwise the name is the
                // template's first argument.
                String countryName = event.exit != null
                        ? BorderUtil.getCountryNameLocalized(getApplicationContext(), event.exit.countryCode)
                        : null;
                if (TextUtils.isEmpty(countryName))
                    builder.setContentText(getString(R.string.notif_bon_voyage));
                else {
                    builder.setContentText(MessageFormat.format(getString(R.string.notif_welcome_to_country_template), countryName));
                }
                break;
        }
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    private int getNotificationIcon() {
        return R.drawable.ic_launcher_white;
    }

    private void vibrate(long timeout) {
        Log.d(TAG, "vibrate");
        // Nothing happens without a vibrator service or motor; Android 8.0+ takes a one-shot
        // VibrationEffect, older versions take the duration directly.
        if (vibrator != null && vibrator.hasVibrator()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.d(TAG, "vibrate case 1");
                vibrator.vibrate(VibrationEffect.createOneShot(timeout, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                Log.d(TAG, "vibrate case 2");
                vibrator.vibrate(timeout);
            }
        }
    }

    /**
     * Builds the notification for startForeground: low priority, empty text and ongoing, so the
     * user cannot swipe it away while the service runs.
     */
    private Notification createNotificationInitial() {
        Log.d(TAG, "createNotificationInitial");
        // The channel must exist before startForeground on 8.0+, and onCreate calls this before
        // any alert has created it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(getApplicationContext(), NOTIF_CHANNEL_GEOFENCE_ID, NOTIF_CHANNEL_GEOFENCE_NAME);
        }

        // Create notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIF_CHANNEL_GEOFENCE_ID)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(getNotificationIcon())
                .setContentTitle(getString(R.string.app_name))
                .setContentText("")
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setAutoCancel(false)
                .setOngoing(true);

        return builder.build();
    }

    /**
     * Maps the three geofence status codes handled here to fixed key strings for logging; any
     * other code gives unknown_geofence_error.
     */
    public static class GeofenceErrorMessages {
        private GeofenceErrorMessages() {
        }

        public static String getErrorString(Context context, int errorCode) {
            switch (errorCode) {
                case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                    return "geofence_not_available";
                case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                    return "geofence_too_many_geofences";
                case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                    return "geofence_too_many_pending_intents";
                default:
                    return "unknown_geofence_error";
            }
        }
    }


}
