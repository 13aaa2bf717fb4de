/*
 * Queue counts for one border, identified by borderCode. The four int counts are named car_in,
 * cat_out, truck_in and truck_out, and all are fixed at construction.
 */
package com.talvofen.border.export;

public class QueueInfo {

    /** Border ID */
    public final int borderCode;

    public final int car_in ;
    public final int cat_out;
    public final int truck_in;
    public final int truck_out;

    public QueueInfo(int borderCode, int car_in, int cat_out, int truck_in, int truck_out) {
        this.borderCode = borderCode;
        this.car_in = car_in;
        this.cat_out = cat_out;
        this.truck_in = truck_in;
        this.truck_out = truck_out;
    }
}
