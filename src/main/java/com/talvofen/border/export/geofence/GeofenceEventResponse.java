/*
 * Immutable pairing of a border code with a list of Pass entries; the list reference is kept as
 * given, without copying.
 */
package com.talvofen.border.export.geofence;

import java.util.List;

public class GeofenceEventResponse {

    public final int borderCode;
    public final List<Pass> data;

    public GeofenceEventResponse(int borderCode, List<Pass> data) {
        this.borderCode = borderCode;
        this.data = data;
    }
}
