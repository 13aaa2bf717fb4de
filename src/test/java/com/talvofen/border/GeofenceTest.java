/*
 * Drives the app's geofence handling end to end under Robolectric. deliver builds the broadcast
 * the location service sends, passes it through GeofenceBroadcastReceiver, runs the
 * GeofenceService that the receiver starts, and waits until that service stops itself. The first
 * test checks the enter and exit notifications and the crossing uploaded to the test server for
 * border 101. The second puts crossings straight into the database and checks when PendingManager
 * drops, keeps or holds them. Both tests use the server, app, serverPort and waitFor inherited
 * from AppTest, and restart the server in finally blocks so later steps find it running.
 */
package com.talvofen.border;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.google.gson.JsonObject;
import com.talvofen.border.db.DatabaseManager;
import com.talvofen.border.export.VehicleType;
import com.talvofen.border.export.geofence.GeofenceEvent;
import com.talvofen.border.export.geofence.GeofencePoint;
import com.talvofen.border.network.Md5Kt;
import com.talvofen.border.pending.PendingManager;
import com.talvofen.border.receiver.GeofenceBroadcastReceiver;
import com.talvofen.border.server.BorderServer;
import com.talvofen.border.services.GeofenceService;
import com.talvofen.border.services.job.JobContent;

import java.time.Clock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

/** A border crossing reported by the location service, and the pending uploads. */
public class GeofenceTest extends AppTest {

    /**
     * Both tests read this one id, so enter and exit replace each other and each read sees only
     * the latest notification.
     */
    private static final int NOTIFICATION_ID = 545;

    @Test
    public void crossingIsSentAndNotified() {
        // Counting first lets the test find its own upload at index sentBefore, even when earlier
        // tests already sent events for border 101.
        int sentBefore = server.geoEvents(101).size();
        deliver(Geofence.GEOFENCE_TRANSITION_ENTER, location(52.0789, 23.6628), "101");
        Notification enter = notifications().getNotification(NOTIFICATION_ID);
        assertEquals(app.getString(R.string.notif_greeting_on_border),
                enter.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(inboxLines(enter), inboxLines(enter).contains("Brest - Terespol"));
        assertNotNull(app.getSystemService(NotificationManager.class)
                .getNotificationChannel("notif_channel_geofence_id"));

        // The two triggering points lie about 3.75 km apart in a straight line (about 0.99 km
        // north-south and 3.62 km east-west at this latitude), which is above the 3000 checked
        // below.
        deliver(Geofence.GEOFENCE_TRANSITION_EXIT, location(52.0700, 23.6100), "101");
        // The upload runs asynchronously, so the wait ends only when the server holds a new event
        // and the local geofence table is empty, meaning the crossing was sent and its stored row
        // removed.
        waitFor(() -> server.geoEvents(101).size() > sentBefore
                && DatabaseManager.getInstance(app).getAllGeofenceEvents().isEmpty());
        JsonObject sent = server.geoEvents(101).get(sentBefore);
        // Enter and exit are delivered moments apart, so passTime is only checked as non-negative.
        assertTrue(sent.toString(), sent.get("passTime").getAsLong() >= 0);
        assertTrue(sent.toString(), sent.get("distanceMeters").getAsDouble() > 3000);
        // The test never changes the vehicle setting, so the default CAR is expected here;
        // SettingsTest checks the same default.
        assertEquals("CAR", sent.get("vehicleType").getAsString());
        String text = notifications().getNotification(NOTIFICATION_ID)
                .extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // Either the bon voyage text or a text starting with "Welcome to" counts as the exit
        // notification.
        assertTrue(text, text.equals(app.getString(R.string.notif_bon_voyage)) || text.startsWith("Welcome to"));

        // A code that is not a stored border notifies with the test border.
        deliver(Geofence.GEOFENCE_TRANSITION_ENTER, location(54.1267, 28.3335), "999");
        String lines = inboxLines(notifications().getNotification(NOTIFICATION_ID));
        assertTrue(lines, lines.contains(JobContent.TEST_BORDER.name));
    }

    @Test
    public void pendingEventIsDroppedWhenRejectedAndKeptWhenNotSent() throws Exception {
        // CheckSum is md5("<code>_<year>"): a server in another year answers 403, the row goes.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Kt.md5("abc"));
        // The count for border 102 is taken first so the last step can show that nothing new
        // reached the server.
        int sentBefore = server.geoEvents(102).size();
        DatabaseManager db = DatabaseManager.getInstance(app);
        db.addGeoEvent(crossing(102));
        server.stop();
        // An offset of 400 days is longer than any year, so this server's year always differs from
        // the device's year.
        BorderServer other = new BorderServer(Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(400)));
        try {
            // The replacement server listens on the same port, so the app's requests reach it
            // without any other change.
            other.start(serverPort());
            PendingManager.INSTANCE.processPendings(app);
            waitFor(() -> db.getAllGeofenceEvents().isEmpty());
        } finally {
            other.stop();
            // Restarting in finally keeps the shared server available even when an assertion above
            // fails.
            server.start(serverPort());
        }

        // Server down: the row stays for the next attempt.
        db.addGeoEvent(crossing(102));
        server.stop();
        try {
            PendingManager.INSTANCE.processPendings(app);
            // With no server listening, the connection is refused and the row count does not
            // change, so the wait keys on the ConnectException logged under the PendingManager tag
            // instead.
            waitFor(() -> ShadowLog.getLogsForTag("PendingManager").stream()
                    .anyMatch(log -> log.msg.contains("ConnectException")));
        } finally {
            server.start(serverPort());
        }
        // Exactly one row remains: the first crossing was deleted after the rejection, and the
        // second was kept when the send failed.
        assertEquals(1, db.getAllGeofenceEvents().size());

        // Tracking turned off in the settings: nothing is sent.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("track_border_intersection", false).commit();
        PendingManager.INSTANCE.processPendings(app);
        // With tracking off nothing happens that could be waited for, so a fixed pause gives an
        // upload time to happen before the counts are checked.
        Thread.sleep(1500);
        assertEquals(1, db.getAllGeofenceEvents().size());
        assertEquals(sentBefore, server.geoEvents(102).size());
    }

    /** The broadcast as the location service sends it, through the receiver into the service. */
    private void deliver(int transition, Location location, String... requestIds) {
        // Each Geofence is written to a Parcel and stored as a marshalled byte array, the form in
        // which GeofencingEvent.fromIntent reads the geofence_list extra.
        ArrayList<byte[]> geofences = new ArrayList<>();
        for (String id : requestIds) {
            // The region is always the Brest coordinates with a 3000 m radius; only the request id
            // tells the borders apart.
            Geofence geofence = new Geofence.Builder().setRequestId(id)
                    .setCircularRegion(52.0789, 23.6628, 3000)
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                    .build();
            Parcel parcel = Parcel.obtain();
            ((Parcelable) geofence).writeToParcel(parcel, 0);
            geofences.add(parcel.marshall());
            // marshall has already copied the bytes, so the parcel can go back to the pool here.
            parcel.recycle();
        }
        Intent broadcast = new Intent(app, GeofenceBroadcastReceiver.class)
                .putExtra("com.google.android.location.intent.extra.transition", transition)
                .putExtra("com.google.android.location.intent.extra.geofence_list", geofences)
                .putExtra("com.google.android.location.intent.extra.triggering_location", location);
        // Parsing with the Play services API first shows the hand-built broadcast is well formed
        // before the app's receiver gets it.
        GeofencingEvent event = GeofencingEvent.fromIntent(broadcast);
        assertEquals(transition, event.getGeofenceTransition());
        assertEquals(requestIds[0], event.getTriggeringGeofences().get(0).getRequestId());

        new GeofenceBroadcastReceiver().onReceive(app, broadcast);
        // Robolectric records started services instead of running them, so the test builds the
        // service from the recorded intent and runs it itself.
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        assertEquals(GeofenceService.class.getName(), serviceIntent.getComponent().getClassName());
        ServiceController<GeofenceService> service =
                Robolectric.buildService(GeofenceService.class, serviceIntent).create().startCommand(0, 1);
        // deliver returns only after the service has stopped itself, so callers see its
        // notification and stored rows.
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
    }

    /**
     * A fix from the "fused" provider with 20 m accuracy, stamped with the current time.
     */
    private static Location location(double lat, double lon) {
        Location location = new Location("fused");
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(20);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * A stored truck crossing whose passTime of 600000 equals the gap between its enter and exit
     * timestamps, with 3500 m travelled.
     */
    private static GeofenceEvent crossing(int borderCode) {
        GeofenceEvent event = new GeofenceEvent(borderCode);
        long now = System.currentTimeMillis();
        event.enter = new GeofencePoint(now - 600_000, 52.05, 23.69);
        event.exit = new GeofencePoint(now, 52.03, 23.65);
        event.passTime = 600_000L;
        event.distanceMeters = 3500;
        event.vehicleType = VehicleType.TRUCK;
        return event;
    }

    /**
     * Arrays.toString joins the inbox lines into one string such as "[Brest - Terespol]", used
     * both for contains checks and as the assertion message.
     */
    private static String inboxLines(Notification notification) {
        return Arrays.toString(notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));
    }

    private ShadowNotificationManager notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class));
    }
}
