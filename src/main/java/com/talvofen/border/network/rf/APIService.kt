/*
 * Declares the border server's geofence report calls, which are resolved against the client's base
 * URL. One call posts a single event and returns a status that may be null. The other fetches the
 * events for one border code.
 */
package com.talvofen.border.network.rf

import com.talvofen.border.export.geofence.GeofenceEvent
import com.talvofen.border.export.geofence.GeofenceEventResponse
import com.talvofen.border.network.rf.entities.NetworkResponseStatus

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface APIService {
    @POST("report/geoEvent")
    suspend fun sendGeoFenceEvent(@Body event: GeofenceEvent): NetworkResponseStatus?

    @GET("report/geoEvent")
    suspend fun getGeoEvents(@Query("borderCode") borderCode: Int): GeofenceEventResponse

}
