/*
 * Small helpers for the UI and location code: mapping vehicle types to string resources, turning a
 * millisecond duration into a localized text, choosing seasonal background drawables from the
 * current month, and reverse-geocoding coordinates to an address or country code. The three
 * geocoder methods are static synchronized, so they share the class lock and geocoder calls from
 * different threads run one at a time.
 */
package com.talvofen.border.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import com.talvofen.border.R;
import com.talvofen.border.export.VehicleType;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AppUtils {


    private static final String TAG = "AppUtils";

    /**
     * Returns a resource id, not text; any type other than TRUCK or BUS maps to the car string,
     * and a null type throws NullPointerException at the switch.
     */
    public static int getVehicleTypeStr(VehicleType type) {
        switch (type) {
            case TRUCK:
                return R.string.venicle_type_truck;
            case BUS:
                return R.string.venicle_type_bus;
            default:
                return R.string.venicle_type_car;
        }
    }

    /**
     * Each unit below is the remainder after the larger units are removed.
     */
    public static String getFormattedTime(Context context, Long passTimeMs) {
        if(passTimeMs == null) {
            return context.getString(R.string.no_data);
        }

        long mDays = TimeUnit.MILLISECONDS.toDays(passTimeMs);

        // Example: 90,061,000 ms is 25 whole hours; minus 24 for the one day gives 1 hour, and
        // 1501 minutes minus 1500 gives 1 minute.
        long mHours = TimeUnit.MILLISECONDS.toHours(passTimeMs) -
                TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(passTimeMs));

        long mMin = TimeUnit.MILLISECONDS.toMinutes(passTimeMs) -
                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(passTimeMs));

        long mSec = TimeUnit.MILLISECONDS.toSeconds(passTimeMs) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(passTimeMs));

        Log.d(TAG, "getFormattedTime passTimeMs " + passTimeMs +
                " days " + mDays + " hours " + mHours + " min "  + mMin  );
        String strPassTime = "";

        // The template is chosen by the largest non-zero unit and seconds are never shown, so
        // 45,000 ms formats as 0 minutes.
        if(mDays > 0) {
            strPassTime = MessageFormat.format(context.getString(R.string.pass_time_template), mDays, mHours, mMin);
        } else if(mHours > 0) {
            strPassTime = MessageFormat.format(context.getString(R.string.pass_time_template_2), mHours, mMin);

        } else {
            strPassTime = MessageFormat.format(context.getString(R.string.pass_time_template_3), mMin);

        }
        return strPassTime;
    }

    public enum Season {
        WINTER,
        SPRING,
        SUMMER,
        AUTUMN
    }

    public static int getBackgroundResForSeason() {
        int res;
        // AUTUMN reaches the drawable through the default branch.
        switch (getCurrentSeason()) {
            case WINTER:
                res = R.drawable.abstract_bg_winter;
                break;
            case SPRING:
                res = R.drawable.abstract_bg_spring;
                break;
            case SUMMER:
                res = R.drawable.abstract_bg_summer;
                break;
            default:
                res = R.drawable.abstract_bg_autumn;
                break;
        }
        return res;
    }

    public static int getBGLayerResForSeason() {
        int res;
        switch (getCurrentSeason()) {
            case WINTER:
                res = R.drawable.abstact_bg_winter_layers;
                break;
            case SPRING:
                res = R.drawable.abstact_bg_spring_layers;
                break;
            case SUMMER:
                res = R.drawable.abstact_bg_summer_layers;
                break;
            default:
                res = R.drawable.abstact_bg_autumn_layers;
                break;
        }
        return res;
    }

    /**
     * Uses the device's default time zone and locale; Calendar months are zero-based, 0 to 11.
     */
    public static Season getCurrentSeason() {
        Season season;
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        switch (month) {
            case Calendar.DECEMBER:
            case Calendar.JANUARY:
            case Calendar.FEBRUARY:
                season = Season.WINTER;
                break;
            case Calendar.MARCH:
            case Calendar.APRIL:
            case Calendar.MAY:
                season = Season.SPRING;
                break;
            case Calendar.JUNE:
            case Calendar.JULY:
            case Calendar.AUGUST:
                season = Season.SUMMER;
                break;
            case Calendar.SEPTEMBER:
            case Calendar.OCTOBER:
            case Calendar.NOVEMBER:
                season = Season.AUTUMN;
                break;
            // Covers any month value outside the twelve listed, such as Calendar.UNDECIMBER.
            default:
                season = Season.SUMMER;
                break;
        }
        return season;
    }


    /**
     * Returns null when no geocoder exists or the single result has no country code; IOException
     * from the geocoder passes to the caller.
     */
    public static String getCountryCodeUsingGeocoder(Context context, double lat, double lng) throws IOException {
        Log.d(TAG, "getCountryCodeUsingGeocoder");
        Address address = getAddressUsingGeocoder(context, lat, lng);
        if(address != null) {
            return address.getCountryCode();
        }
        return null;
    }

    /**
     * Asks for one result only, so if that address lacks a country code the method returns null
     * rather than trying further results.
     */
    public static synchronized Address getAddressUsingGeocoder(Context context, double lat, double lng) throws IOException {
        List<Address> list = getAddressesUsingGeocoder(context, lat, lng, 1);
        if(list != null) {
            for (Address a : list) {
                if(a.getCountryCode() != null) {
                    return a;
                }
            }
        }
        return null;
    }

    /**
     * Returns up to maxResults addresses for the given coordinates, or null if no geocoder is present.
     *
     * @throws IOException
     */
    public static synchronized List<Address> getAddressesUsingGeocoder(Context context, double lat, double lng, int maxResults) throws IOException {
            Geocoder geocoder = new Geocoder(context);
            if (!Geocoder.isPresent()) {
                return null;
            } else {
                // Runs the lookup on the calling thread and may return an empty list, which
                // callers above treat as no address.
                return geocoder.getFromLocation(lat, lng, maxResults);
            }
    }

}
