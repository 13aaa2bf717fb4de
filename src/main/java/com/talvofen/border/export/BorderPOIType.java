/*
 * The kinds of point of interest a BorderPOI can have, from checkpoints and barriers to shops.
 */
package com.talvofen.border.export;

public enum  BorderPOIType {
    CHECKPOINT, // ВЫЕЗД
    FOREIGN_CHECKPOINT, // ВЪЕЗД
    BARRIER,
    FOREIGN_BARRIER,
    WC,
    DUTY_FREE_SHOP,
    TAX_FREE_POINT,
    SHOP,
    CAFE,
    SCALES,
    PARKING,
    INSURANCE
}
