/*
 * Keeps geofence events in a local database queue and uploads them in the background.
 * addAndProcessPendings stores a new event and then triggers processPendings. When the user allows
 * border tracking, processPendings sends every stored event in turn on an IO coroutine. An event
 * leaves the queue only on result true or an HTTP 400, 401 or 403 reply.
 */
package com.talvofen.border.pending

import android.content.Context
import android.util.Log

import com.talvofen.border.db.DatabaseManager
import com.talvofen.border.export.geofence.GeofenceEvent
import com.talvofen.border.network.rf.APIProvider
import com.talvofen.border.prefs.MyPreferences

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import retrofit2.HttpException

object PendingManager {
    val TAG = "PendingManager"

    fun addAndProcessPendings(context: Context, geofenceEvent: GeofenceEvent) {
        // The event is saved before any setting check or upload, so it stays queued even when
        // tracking is disallowed or sending fails.
        val insertResult = DatabaseManager.getInstance(context).addGeoEvent(geofenceEvent)
        Log.d(TAG, "addAndProcessPendings insertResult $insertResult")

        processPendings(context)
    }

    fun processPendings(context: Context) {
        Log.d(TAG, "processPendings ")
        if(!MyPreferences.INSTANCE.allowTrackBorderIntersection(context)) {
            Log.d(TAG, "processPendings - SKIPPED because  user disallow this option in Settings")
            return
        }

        // A new scope with no parent: the caller returns at once, and nothing cancels the uploads
        // when the caller goes away.
        CoroutineScope(Dispatchers.IO).launch {
            Log.d(TAG, "processPendings launch ")
            try {
                DatabaseManager.getInstance(context).let { databaseManager ->
                    val allGeofenceEvents = databaseManager.allGeofenceEvents
                    Log.d(TAG, "processPendings launch size ${allGeofenceEvents?.size}")

                    if (!allGeofenceEvents.isNullOrEmpty()) {

                        for(it in allGeofenceEvents) {
                            try {
                                // A null status or a result of false leaves the event queued for a
                                // later call.
                                APIProvider.instance(context).sendGeoFenceEvent(it.event)?.let { status ->
                                    Log.d(TAG, "processPendings launch it r ${status.result} ")
                                    if (status.result) {
                                        val dRes = databaseManager.deletePendingGeoEventById(it.uuid)
                                        Log.d(TAG, "processPendings launch dRes $dRes  for uuid ${it.uuid}")
                                    }
                                }
                            } catch (e: Exception) {
                                // Caught per event, so one failure, such as
                                // NoConnectivityException while offline, doesn't stop the
                                // remaining events.
                                Log.e(TAG, "processPendings error it for processPendings $e")
                                // Requests rejected as invalid are dropped instead of retried
                                if(e is HttpException) {
                                    val errorCode = e.code()
                                    if(errorCode == 400 || errorCode == 401 || errorCode == 403) {
                                        Log.d(TAG, "processPendings deletePendingGeoEventById as invalid")
                                        databaseManager.deletePendingGeoEventById(it.uuid)
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                // Catches failures outside the per-event handling, such as database read errors,
                // which are only logged.
                Log.e(TAG, "error processPendings", e)
            }
        }
    }
}
