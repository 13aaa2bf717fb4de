/*
 * Timestamped latitude and longitude point whose three values are fixed at construction;
 * countryCode stays mutable and is null until assigned.
 */
package com.talvofen.border.export.geofence;

public class GeofencePoint {

    public final Long updateDateTime;
    public final Double lat;
    public final Double lon;
    public String countryCode;

    public GeofencePoint(Long updateDateTime, Double lat, Double lon) {
        this.updateDateTime = updateDateTime;
        this.lat = lat;
        this.lon = lon;
    }
}
