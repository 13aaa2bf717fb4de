/*
 * Refreshes the list of border points from a server at most once per three-hour window and
 * registers a geofence around each point. doJob runs updateBordersFromServer, which returns a list
 * only when the window has passed and the server sent a non-empty list, after storing it in the
 * database and sending a local broadcast. Only then does tryToRegisterGeoFencies run: it removes
 * the geofences saved by the previous run, adds the new ones with a broadcast PendingIntent, and
 * saves the new ids and the update time in MyPreferences. The update time is written only by that
 * last step, so a run that stops early leaves the window open and the next run fetches again.
 */
package com.talvofen.border.services.job;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.talvofen.border.db.DatabaseManager;
import com.talvofen.border.export.Border;
import com.talvofen.border.network.ServerConnector;
import com.talvofen.border.prefs.MyPreferences;
import com.talvofen.border.receiver.GeofenceBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

public class JobContent {
    private static final String TAG = "JobContent";

    /* local broadcast */
    public static final String ACTION_BORDER_LIST_IS_UPDATED =
            "com.talvofen.border.action.ACTION_BORDER_LIST_IS_UPDATED";

    /*
       check/update only once in 3 hours
     */
    private static final long GET_LIST_OF_BORDERS_TIME_CACHE = 3 * 60 * 60 * 1000L; // in millis
    /**
     * Each geofence is dropped by the location service 24 hours after it is added unless a later
     * run adds it again; the list window above is 3 × 60 × 60 × 1000 = 10,800,000 ms.
     */
    private static final long EXPIRATION_GEOPOINT_DURATION = 24 * 60 * 60 * 1000L;  // in millis
    /**
     * Radius of the circle drawn around each border's latitude and longitude.
     */
    private static final float GEOFENCE_RADIUS_IN_METERS = 3000;    // meters

    /**
     * Geofences change only when a fresh non-empty list came back, so inside the three-hour window
     * the fences from the last run stay as they are.
     */
    public static void doJob(Context applicationContext) {

        Log.d(TAG, "doJob");

        /* update current border list if needed from the server */
        List<Border> list = updateBordersFromServer(applicationContext);

        // A null list means either that the window has not passed or that the server returned
        // nothing; both skip registration.
        if(list != null && !list.isEmpty()) {
            Log.d(TAG, "doJob case 1");

            tryToRegisterGeoFencies(applicationContext, list);
        } else {
            Log.d(TAG, "doJob case 2");
        }

    }


    @WorkerThread
    private static List<Border> updateBordersFromServer(Context context) {

        Log.d(TAG, "updateBordersFromServer");

        // Example: a stored time two hours ago gives a difference of 7,200,000 ms, below
        // 10,800,000, so no server call is made.
        long lastUpdatedTime = MyPreferences.INSTANCE.getLastUpdateTimeOfBorderList(context);

        // Getting list of Borders only once in 3 hours
        if(System.currentTimeMillis() - lastUpdatedTime < GET_LIST_OF_BORDERS_TIME_CACHE) {
            Log.d(TAG, "updateBordersFromServer NO NEED to get new data from server");
            return null;
        }
        // A null list and an empty list are handled the same: nothing is stored or broadcast.
        List<Border> list = new ServerConnector().getAllBorders();

        if(list != null && !list.isEmpty()) {
            Log.d(TAG, "updateBordersFromServer case throwing broadcast ACTION_BORDER_LIST_IS_UPDATED");

            // The database is updated before the broadcast is sent, so listeners are told only
            // after the new rows have been handed to the database.
            DatabaseManager.getInstance(context).updateShortsBorders(list);

            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_BORDER_LIST_IS_UPDATED));

            return list;
        }
        return null;
    }



    private static void tryToRegisterGeoFencies(Context context, List<Border> borders) {

        Log.d(TAG, "tryToRegisterGeoFencies");

        // check permission again
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Returning here also skips saving the update time, so the next doJob calls the server
            // again.
            Log.d(TAG, "tryToRegisterGeoFencies case NO PERMISSION exit");

            return;
        }


        // Build the Geofence Object
        List<String> listSaverMarkerIds = new ArrayList<>();
        List<Geofence> geofenceList = new ArrayList<>();

        Log.d(TAG, "tryToRegisterGeoFencies onConnected case 2");

        GeofencingClient client = LocationServices.getGeofencingClient(context);

        // Ids saved at the end of the previous successful registration; each is a border code as a
        // string.
        List<String> listSaverGeoFenceIds = MyPreferences.INSTANCE.getGeoFenceIds(context);

        if (!listSaverGeoFenceIds.isEmpty()) {

            Log.d(TAG, "tryToRegisterGeoFencies onConnected case 3. client.removeGeofences... " +
                    " listSaverGeoFenceIds.size " + listSaverGeoFenceIds.size());

            // The returned task is not awaited, so removal and the add below run without ordering
            // between them; the catch covers only exceptions thrown by the call itself.
            try {
                client.removeGeofences(listSaverGeoFenceIds);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //If The Marker List Is Valid

        if (borders != null && !borders.isEmpty()) {

            for (Border border : borders) {

                // The same string is used as the request id below, so next run's removeGeofences
                // finds these fences by it.
                listSaverMarkerIds.add(String.valueOf(border.code));

                final Geofence geofence = new Geofence.Builder()
                        // Set the request ID of the geofence. This is a string to identify this
                        // geofence.
                        .setRequestId(String.valueOf(border.code))

                        .setCircularRegion(border.latitude, border.longitude,
                                GEOFENCE_RADIUS_IN_METERS)
                        .setExpirationDuration(EXPIRATION_GEOPOINT_DURATION)
                        .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER |
                                Geofence.GEOFENCE_TRANSITION_EXIT)
                        .build();
                geofenceList.add(geofence);
            }

            final GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
            // A device already inside a circle when it is added gets an enter event at once, not
            // only on a later crossing.
            builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
            builder.addGeofences(geofenceList);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on every run.
            // FLAG_MUTABLE lets the location service add the geofence event to it; Android 12 and
            // later require the flag to be given.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, GeofenceBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            Log.d(TAG, "LocationServices.GeofencingApi.addGeofences");


            // Registration is asynchronous and both listeners only log, so the time and ids below
            // are saved whether or not the add succeeds.
            client.addGeofences(builder.build(), pendingIntent)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void unused) {
                            Log.d(TAG, "addGeofences OK");
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.d(TAG, "onFailure OK");
                }
            });

            Log.d(TAG, "addGeoFencies invoking setLastUpdateTimeOfBorderList ...");

            // This is the only place the three-hour window is restarted.
            MyPreferences.INSTANCE.setLastUpdateTimeOfBorderList(context, System.currentTimeMillis());
            MyPreferences.INSTANCE.saveGeoFenceIds(context, listSaverMarkerIds);
        } else {
            Log.d(TAG, "GOOGLE API exit because mBorders is null or empty");
        }
    }

    /**
     * Emulated border for testing.
     */
    public static final Border TEST_BORDER = new Border(1000,
            "test",
            "Test border",
            54.126687,
            28.33353,
            "test description",
            0,
            1,
            null);

}
