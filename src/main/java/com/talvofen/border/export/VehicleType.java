/*
 * Three vehicle kinds, each tied to a string key that getType returns; getTypeForKey maps a key
 * back to its kind, ignoring case.
 */
package com.talvofen.border.export;

public enum VehicleType {

    CAR("venicle_value_car"),
    TRUCK("venicle_value_truck"),
    BUS("venicle_value_bus");

    private String type;

    VehicleType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * Any key other than the truck or bus key, including null, gives CAR: for example,
     * "VENICLE_VALUE_BUS" gives BUS and "x" gives CAR.
     */
    public static VehicleType getTypeForKey(String key) {
        if("venicle_value_truck".equalsIgnoreCase(key)) {
            return TRUCK;
        } else if("venicle_value_bus".equalsIgnoreCase(key)) {
            return BUS;
        }
        else {
            return CAR;
        }
    }
}
