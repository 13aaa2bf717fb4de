package com.talvofen.border.db;

import com.talvofen.border.export.geofence.GeofenceEvent;

/**
 * A pending geofence event with the key of its row.
 */
public class GeofenceEventWrapper {
    /**
     * All three fields are final and are set only in the constructor.
     */
    public final String uuid;
    public final int borderCode;
    public final GeofenceEvent event;

    public GeofenceEventWrapper(String uuid, int borderCode, GeofenceEvent event) {
        this.uuid = uuid;
        this.borderCode = borderCode;
        this.event = event;
    }
}
