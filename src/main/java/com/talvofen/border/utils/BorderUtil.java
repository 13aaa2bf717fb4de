/*
 * Turns border point-of-interest types into localized marker titles and map icons, measures
 * straight-line distances between points, and maps a few two-letter country codes to localized
 * country names. Every method is static and returns null, or a fixed number for distances, when
 * its input is null or not recognised.
 */
package com.talvofen.border.utils;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.talvofen.border.R;
import com.talvofen.border.export.BorderPOIType;

public class BorderUtil {

    /**
     * Foreign barriers and foreign checkpoints share their titles with the domestic ones; null or
     * unlisted types give null.
     */
    public static String getMarkerTitleByType(Context context, BorderPOIType type) {
        if(type == null) {
            return null;
        }
        switch (type) {
            case WC:
                return context.getString(R.string.poi_wc);
            case SHOP:
                return context.getString(R.string.poi_shop);
            case CAFE:
                return context.getString(R.string.poi_cafe);
            case SCALES:
                return context.getString(R.string.poi_scales);
            case PARKING:
                return context.getString(R.string.poi_parking);
            case BARRIER:
                return context.getString(R.string.poi_barrier);
            case FOREIGN_BARRIER:
                return context.getString(R.string.poi_barrier);
            case DUTY_FREE_SHOP:
                return context.getString(R.string.poi_duty_free);
            case TAX_FREE_POINT:
                return context.getString(R.string.poi_tax_free);
            case CHECKPOINT:
                return context.getString(R.string.poi_checkpoint);
            case FOREIGN_CHECKPOINT:
                return context.getString(R.string.poi_checkpoint);
            case INSURANCE:
                return context.getString(R.string.poi_insurance);
            default:
                return null;
        }
    }

    /**
     * Icons follow the same grouping as titles: each foreign type uses its domestic counterpart's
     * drawable.
     */
    public static BitmapDescriptor getMarkerImageByType(BorderPOIType type) {
        if(type == null) {
            return null;
        }
        switch (type) {
            case WC:
                return BitmapDescriptorFactory.fromResource(R.drawable.poi_wc);
            case SHOP:
                return BitmapDescriptorFactory.fromResource(R.drawable.poi_shop);
            case CAFE:
                return BitmapDescriptorFactory.fromResource(R.drawable.poi_cafe);
            case SCALES:
                return BitmapDescriptorFactory.fromResource(R.drawable.poi_weight_control);
            case PARKING:
                return BitmapDescriptorFactory.fromResource(R.drawable.poi_parking);
            case BARRIER:
            case FOREIGN_BARRIER:
                    return BitmapDescriptorFactory.fromResource(R.drawable.poi_barrier);
            case DUTY_FREE_SHOP:
                return BitmapDescriptorFactory.fromResource(R.drawable.poi_duty_free);
            case TAX_FREE_POINT:
                return BitmapDescriptorFactory.fromResource(R.drawable.poi_tax_free);
            case CHECKPOINT:
            case FOREIGN_CHECKPOINT:
                return BitmapDescriptorFactory.fromResource(R.drawable.poi_passport_control);
            case INSURANCE:
                return BitmapDescriptorFactory.fromResource(R.drawable.poi_insurance);
            default:
                return null;
        }

    }

    /**
     * Returns -1 when either point is null, otherwise the distance in meters between the two
     * points.
     */
    public static float calcDistanceToMeters(Location location, LatLng marker) {
        if(location == null || marker == null) {
            return -1;
        }
        // Location.distanceBetween puts the distance in results[0]; a one-element array receives
        // no bearings.
        float[] results = new float[1];
        Location.distanceBetween(location.getLatitude(),
                location.getLongitude(),
                marker.latitude, marker.longitude, results);
        return results[0];
    }

    /**
     * Unlike the Location overload, a null point yields 0, the same value as two identical points.
     */
    public static float calcDistanceToMeters(LatLng location, LatLng marker) {
        if(location == null || marker == null) {
            return 0;
        }
        float[] results = new float[1];
        Location.distanceBetween(location.latitude,
                location.longitude,
                marker.latitude, marker.longitude, results);
        return results[0];
    }


    /**
     * Matches six codes case-insensitively, so "BY" and "by" both give Belarus; null, empty or
     * other codes give null.
     */
    public static String getCountryNameLocalized(Context context, String code) {
        if(TextUtils.isEmpty(code)) {
            return null;
        }
        if("by".equalsIgnoreCase(code)) {
            return context.getString(R.string.country_name_belarus);
        } else if("lv".equalsIgnoreCase(code)) {
            return context.getString(R.string.country_name_latvia);
        } else if("lt".equalsIgnoreCase(code)) {
            return context.getString(R.string.country_name_lithuania);
        } else if("pl".equalsIgnoreCase(code)) {
            return context.getString(R.string.country_name_poland);
        } else if("ua".equalsIgnoreCase(code)) {
            return context.getString(R.string.country_name_ukraine);
        } else if("ru".equalsIgnoreCase(code)) {
            return context.getString(R.string.country_name_russia);
        } else {
            return null;
        }
    }

}
