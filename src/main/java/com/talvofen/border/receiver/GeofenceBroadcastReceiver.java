/*
 * Forwards a geofence broadcast to GeofenceService by copying all its extras, including the
 * geofencing event data, into a service intent. On Android 8.0+ it uses startForegroundService,
 * which obliges the service to call startForeground soon; GeofenceService does that in onCreate.
 * Any Throwable is caught and printed so the broadcast never crashes.
 */
package com.talvofen.border.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.talvofen.border.services.GeofenceService;

public class GeofenceBroadcastReceiver extends BroadcastReceiver {

    private static String TAG = "GeofenceReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "GeofenceReceiver onReceive");
        try {
            Intent serv = new Intent(context, GeofenceService.class);
            serv.putExtras(intent.getExtras());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.d(TAG, "GeofenceReceiver startForegroundService");
                context.startForegroundService(serv);
            } else {
                Log.d(TAG, "GeofenceReceiver startService");
                context.startService(serv);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
