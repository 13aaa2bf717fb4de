/*
 * Holds a latitude, a longitude and a long fixTime value, all set once in the constructor.
 */
package com.talvofen.border.export;

public class LocationData {

    public final double lat;
    public final double lon;
    public final long fixTime;

    public LocationData(double lat, double lon, long fixTime) {
        this.lat = lat;
        this.lon = lon;
        this.fixTime = fixTime;
    }
}
