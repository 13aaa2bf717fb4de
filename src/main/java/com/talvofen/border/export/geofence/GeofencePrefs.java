/*
 * Wraps a map from integer keys to GeofenceEvent objects, keeping the map reference as passed in.
 */
package com.talvofen.border.export.geofence;

import java.util.Map;

public class GeofencePrefs {

    public final Map<Integer, GeofenceEvent> map;

    public GeofencePrefs(Map<Integer, GeofenceEvent> map) {
        this.map = map;
    }
}
