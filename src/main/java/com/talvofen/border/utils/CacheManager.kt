/*
 * Caches geofence event responses per border code and fetches a fresh one from the API on an IO
 * coroutine when there is no entry or the stored one is too old. The single INSTANCE owns the
 * shared map. Each getPassingTimeData call reads that map, may replace the entry, and then
 * switches to Dispatchers.Main to pass the response to the callback.
 */
package com.talvofen.border.utils

import android.content.Context
import android.os.Looper
import android.util.Log

import com.talvofen.border.export.geofence.GeofenceEventResponse
import com.talvofen.border.network.rf.APIProvider

import java.util.Collections

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

enum class CacheManager {
    INSTANCE;

    /**
     * Keyed by border code; a stored entry is reused for up to PASSING_TIME_CACHE_TIME_MS after it
     * was fetched. Synchronized, as calls on several IO threads share it.
     */
    private var lastPassingTimeDateMap = Collections.synchronizedMap(hashMapOf<Int, PassingTimeCacheObj?>())

    data class PassingTimeCacheObj(
        var lastPassingTimeDataGettingUpdateTimeMs: Long,
        var lastPassingTimeDate: GeofenceEventResponse
    )

    /**
     * Returns the launched Job at once. The callback runs later on the main thread, and never runs
     * when borderCode is not positive or when any step throws, because the catch only logs.
     */
    fun getPassingTimeData(
        context: Context?,
        borderCode: Int,
        callback: (responseData: GeofenceEventResponse) -> Unit
    ) = CoroutineScope(Dispatchers.IO).launch {
        try {
            if (borderCode <= 0) {
                Log.w(TAG, "getPassingTimeData borderCode is not provided!")
                return@launch
            }
            val passingTimeDataObj = if (lastPassingTimeDateMap[borderCode] == null) {
                lastPassingTimeDateMap[borderCode] = null;
                null
            } else {
                lastPassingTimeDateMap[borderCode]
            }
            // With an entry fetched at 10_000 ms, a call at 35_000 ms reuses it (25_000 ms
            // elapsed), while a call at 41_000 ms refetches (31_000 > 30_000). Exactly 30_000 ms
            // still counts as fresh.
            val respCacheObj = if ((passingTimeDataObj == null)
                || ((System.currentTimeMillis() - passingTimeDataObj.lastPassingTimeDataGettingUpdateTimeMs) > PASSING_TIME_CACHE_TIME_MS)
            ) {
                // getting data from back-end
                Log.d(TAG, "getPassingTimeData getting from backend...")
                // The time is taken before the request, so an entry's age includes the time the
                // fetch took.
                val lastPassingTimeDataGettingUpdateTimeMs = System.currentTimeMillis()
                // A null context throws here and ends in the catch block, so context matters only
                // when a fetch happens.
                val apiService = APIProvider.instance(context!!)
                val lastPassingTimeDate = apiService.getGeoEvents(borderCode);
                val obj = PassingTimeCacheObj(
                    lastPassingTimeDataGettingUpdateTimeMs, lastPassingTimeDate
                )
                // Stored before the callback runs, so calls within the window reuse this response.
                lastPassingTimeDateMap[borderCode] = obj
                obj
            } else {
                // return from cache
                Log.d(
                    TAG,
                    "getPassingTimeData getting from cache : " + passingTimeDataObj.lastPassingTimeDataGettingUpdateTimeMs
                )
                passingTimeDataObj
            }

            withContext(Dispatchers.Main) {
                Log.d(
                    TAG,
                    "getPassingTimeData 2 is UI thread " + (Looper.getMainLooper().thread == Thread.currentThread())
                )
                callback(respCacheObj.lastPassingTimeDate)
            }
        } catch (t: Throwable) {
            Log.e(TAG, "error getPassingTimeData", t)
        }
    }


    companion object {
        const val TAG = "CacheManager"

        private const val PASSING_TIME_CACHE_TIME_MS = 30_000L
    }
}
