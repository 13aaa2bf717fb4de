/*
 * Runs JobContent.doJob twice against the same database and preferences. The first run has a
 * recent last-update time and must leave everything as it was. The second run has that time reset
 * to zero and must send one update broadcast, rewrite border 101, store the geofence ids and save
 * a new time. The start-up worker must settle before location permission is granted, and the
 * geofence PendingIntent is fired last.
 */
package com.talvofen.border;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.gms.location.Geofence;

import com.talvofen.border.db.DatabaseManager;
import com.talvofen.border.export.Border;
import com.talvofen.border.job.JobsHelper;
import com.talvofen.border.prefs.MyPreferences;
import com.talvofen.border.receiver.GeofenceBroadcastReceiver;
import com.talvofen.border.services.job.JobContent;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** The border update runs at most once in 3 hours. */
public class UpdateJobTest extends AppTest {

    /**
     * The extra key under which the transition type travels; the test puts it on the fill-in
     * intent and reads it back from the broadcast.
     */
    private static final String TRANSITION = "com.google.android.location.intent.extra.transition";

    @Test
    public void updatesBordersAtMostOnceInThreeHours() throws Exception {
        // The start-up run has ended (it found no permission, so it saved no update time).
        waitFor(() -> WorkManager.getInstance(app)
                .getWorkInfosByTag(JobsHelper.UpdateBordersWorker.class.getName()).get()
                .get(0).getState() == WorkInfo.State.ENQUEUED);
        // Granted only after the start-up worker is back in ENQUEUED, so that only the two doJob
        // calls below run with the permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Counts update broadcasts: it must still be 0 after the skipped run and 1 after the real
        // one.
        AtomicInteger broadcasts = new AtomicInteger();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.incrementAndGet();
            }
        }, new IntentFilter(JobContent.ACTION_BORDER_LIST_IS_UPDATED));
        DatabaseManager db = DatabaseManager.getInstance(app);
        // Seeds border 101 under a name the update must replace, so a skipped run shows up as "old
        // name" staying put.
        db.updateBorderBecauseNewVersion(new Border(101, "pl", "old name", 52.0, 23.0, null, 0, 1, null));

        // Two hours back (7,200,000 ms) is inside the three-hour window, so this run must skip.
        long lastUpdate = System.currentTimeMillis() - 2 * 60 * 60 * 1000L;
        MyPreferences.INSTANCE.setLastUpdateTimeOfBorderList(app, lastUpdate);
        JobContent.doJob(app);
        // Runs pending main-thread work, where the local broadcast is delivered, before the
        // counter is read.
        ShadowLooper.idleMainLooper();
        assertEquals(0, broadcasts.get());
        assertEquals("old name", db.getBorder(101).border.name);
        assertTrue(MyPreferences.INSTANCE.getGeoFenceIds(app).isEmpty());
        assertEquals(lastUpdate, MyPreferences.INSTANCE.getLastUpdateTimeOfBorderList(app));

        // Zero lies far more than three hours back, so this run must update.
        MyPreferences.INSTANCE.setLastUpdateTimeOfBorderList(app, 0);
        // Taken before the call, so a saved time of at least start proves this run wrote it.
        long start = System.currentTimeMillis();
        JobContent.doJob(app);
        ShadowLooper.idleMainLooper();
        assertEquals(1, broadcasts.get());
        Border stored = db.getBorder(101).border;
        assertEquals("Brest - Terespol", stored.name);
        assertEquals(3, stored.version);
        assertEquals(Arrays.asList("101", "102", "201", "202", "301"), MyPreferences.INSTANCE.getGeoFenceIds(app));
        assertTrue(MyPreferences.INSTANCE.getLastUpdateTimeOfBorderList(app) >= start);

        // The location service adds each crossing to the fences' intent, which has to let it.
        PendingIntent fences = PendingIntent.getBroadcast(app, 0,
                new Intent(app, GeofenceBroadcastReceiver.class), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        // FLAG_NO_CREATE returns the existing PendingIntent or null, so this line also fails if
        // the job never registered the fences.
        fences.send(app, 0, new Intent().putExtra(TRANSITION, Geofence.GEOFENCE_TRANSITION_EXIT));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(Geofence.GEOFENCE_TRANSITION_EXIT, sent.get(sent.size() - 1).getIntExtra(TRANSITION, -1));
    }
}
