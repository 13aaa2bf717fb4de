/*
 * One point of interest at a border: its BorderPOIType, a text description, and a LocationData
 * position, all fixed at construction.
 */
package com.talvofen.border.export;

public class BorderPOI {
    public final BorderPOIType type;
    public final String description;
    public final LocationData locationData;

    public BorderPOI(BorderPOIType type, String description, LocationData locationData) {
        this.type = type;
        this.description = description;
        this.locationData = locationData;
    }
}
