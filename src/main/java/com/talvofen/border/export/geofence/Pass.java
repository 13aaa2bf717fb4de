/*
 * Groups a list of PassPeriod entries under one vehicle type; both are final references set once
 * in the constructor.
 */
package com.talvofen.border.export.geofence;

import com.talvofen.border.export.VehicleType;

import java.util.List;

public class Pass {

    public final VehicleType vehicleType;
    public final List<PassPeriod> data;

    public Pass(VehicleType vehicleType, List<PassPeriod> data) {
        this.vehicleType = vehicleType;
        this.data = data;
    }
}
