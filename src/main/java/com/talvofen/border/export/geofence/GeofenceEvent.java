/*
 * Mutable holder, keyed by a border code, for an enter point, an exit point, a vehicle type, a
 * distance in meters and a pass time.
 */
package com.talvofen.border.export.geofence;

import com.talvofen.border.export.VehicleType;

public class GeofenceEvent {

    public int borderCode;
    public GeofencePoint enter;
    public GeofencePoint exit;
    public VehicleType vehicleType;
    public double distanceMeters;
    public Long passTime;

    public GeofenceEvent(int borderCode) {
        this.borderCode = borderCode;
    }
}
