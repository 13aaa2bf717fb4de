/*
 * Keeps the app's persisted settings behind a single enum instance; each accessor reads or writes
 * keys in the default shared preferences of the given Context. Plain values are stored directly,
 * while geofence events and geofence ids are stored as JSON strings through Gson and rebuilt on
 * read. When a key is absent, getters return defaults: a string resource for the user name, -1 for
 * the border code and version, 0 for the border-list time, false for the flags, CAR for the
 * vehicle type, true for border-intersection tracking, and empty containers for geofence data.
 * Setters use apply(), so callers do not wait for the disk write.
 */
package com.talvofen.border.prefs;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.talvofen.border.R;
import com.talvofen.border.export.VehicleType;
import com.talvofen.border.export.geofence.GeofencePrefs;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One Global place for Application preferences
 */
public enum MyPreferences {
    /**
     * Enum singleton, so the Gson instance below is created once when the enum initializes and is
     * then reused for every serialization through mGson.
     */
    INSTANCE;

    private final String PREF_GCM_REGISTRATION_ID = "pref_gcm_registration_id";
    private final String PREF_USER_NAME = "pref_user_name";
    private final String PREF_LAST_BORDER_CODE = "pref_last_border_code";
    private final String PREF_LAST_BORDER_VERSION = "pref_last_border_version";
    private final String IOS_NEW_RELEASE_NOTIFIED = "ios_new_release_notified";
    private final String IS_SETUP_MY_VENICLE_PASSED = "is_setup_my_venicle_passed";
    private final String PREF_GEOFENCE_EVENTS = "pref_geofences";
    private final String PREF_GEOFENCES_IDS = "pref_geofences_ids";
    private final String PREF_VENICLE_TYPE = "key_venicle_type";
    private final String PREF_TRACK_BORDER_INTERSECTION = "track_border_intersection";    
    private static final String LAST_BORDER_LIST_UPDATE_TIME = "last_border_list_update_time";
    private static final String LAST_REGISTER_GEOFENCIES_TIME = "last_register_geofencies_time";

    private Gson mGson;

    MyPreferences() {
        mGson = new GsonBuilder()
                .create();
    }

    public void setLastUserName(Context context, String userName) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_USER_NAME, userName).apply();
    }

    public String getLastUserName(Context context) {
        // The fallback comes from resources on each call, so when no name was saved it follows the
        // current configuration's language.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_USER_NAME, context.getString(R.string.default_user_name));
    }

    public void setLastBorderInfoVisited(Context context, int borderCode, int version) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(PREF_LAST_BORDER_CODE, borderCode).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(PREF_LAST_BORDER_VERSION, version).apply();

    }

    /**
     * Returns a two-element array: index 0 is the border code and index 1 its version, each -1 if
     * never saved. They sit under separate keys, so each is read on its own.
     */
    public int[] getLastBorderInfoVisited(Context context) {
        int[] result = new int[2];
        result[0] = PreferenceManager.getDefaultSharedPreferences(context).getInt(PREF_LAST_BORDER_CODE, -1);
        result[1] = PreferenceManager.getDefaultSharedPreferences(context).getInt(PREF_LAST_BORDER_VERSION, -1);
        return result;
    }

    public String getGCMRegistrationID(Context context) {
        // Returns null when no id has been saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_GCM_REGISTRATION_ID, null);
    }

    public void setGCMRegistrationID(Context context, String id) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_GCM_REGISTRATION_ID, id).apply();
    }

    public long getLastUpdateTimeOfBorderList(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(LAST_BORDER_LIST_UPDATE_TIME, 0);
    }

    public void setLastUpdateTimeOfBorderList(Context context, long time) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(LAST_BORDER_LIST_UPDATE_TIME, time).apply();
    }


    public boolean isIOSReleaseNotified(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(IOS_NEW_RELEASE_NOTIFIED, false);
    }

    public void setIOSReleaseNotified(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putBoolean(IOS_NEW_RELEASE_NOTIFIED, true).apply();
    }

    public boolean isSetupMyVeniclePassed(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(IS_SETUP_MY_VENICLE_PASSED, false);
    }

    public void setSetupMyVeniclePassed(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putBoolean(IS_SETUP_MY_VENICLE_PASSED, true).apply();
    }
    // GEO FENCING PREFS

    /**
     * Saves geofences events to Preferences
     */
    public void updateGeoFenceEvents(Context context, GeofencePrefs prefs) {
        PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit()
                .putString(PREF_GEOFENCE_EVENTS, mGson.toJson(prefs))
                .apply();
    }

    /**
     * Null or empty stored text gives a new GeofencePrefs over an empty HashMap, so callers get an
     * object rather than null when nothing is saved. Malformed JSON makes Gson throw.
     */
    public GeofencePrefs getGeoFenceEvents(Context context) {
        final String json = PreferenceManager
                .getDefaultSharedPreferences(context)
                .getString(PREF_GEOFENCE_EVENTS, null);

        if (!TextUtils.isEmpty(json)) {
            return mGson.fromJson(json, GeofencePrefs.class);
        }
        return new GeofencePrefs(new HashMap<>());
    }

    /**
     * Saves current geo fence ids to preferences as JSON
     */
    public void saveGeoFenceIds(Context context, List<String> geoFenceIds) {
        PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit()
                .putString(PREF_GEOFENCES_IDS, mGson.toJson(geoFenceIds))
                .apply();
    }

    /**
     * Reads saved geo fence ids from preferences, empty list if none saved
     */
    public List<String> getGeoFenceIds(Context context) {
        String json = PreferenceManager
                .getDefaultSharedPreferences(context)
                .getString(PREF_GEOFENCES_IDS, null);
        if (!TextUtils.isEmpty(json)) {
            // The anonymous TypeToken subclass keeps the generic ArrayList<String> type at
            // runtime, which fromJson needs to produce a list of strings.
            Type listType = new TypeToken<ArrayList<String>>() {
            }.getType();
            return new Gson().fromJson(json, listType);
        }

        // Returns a new mutable ArrayList when nothing is saved.
        return new ArrayList<>();
    }

    public VehicleType getVehicleType(Context context) {
        final String vehicleType = PreferenceManager
                .getDefaultSharedPreferences(context)
                .getString(PREF_VENICLE_TYPE, null);

        // A missing or empty value defaults to CAR. Otherwise the stored string, the getType()
        // value written by saveVehicleType, is mapped back through VehicleType.getTypeForKey.
        if (TextUtils.isEmpty(vehicleType)) {
            return VehicleType.CAR;
        }
        return VehicleType.getTypeForKey(vehicleType);
    }

    /**
     * vehicleType must be non-null, since getType() is called on it.
     */
    public void saveVehicleType(Context context, VehicleType vehicleType) {
        PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit()
                .putString(PREF_VENICLE_TYPE, vehicleType.getType())
                .apply();
    }

    /**
     * Reads true when the key was never written, so tracking is allowed by default.
     */
    public boolean allowTrackBorderIntersection(Context context) {
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getBoolean(PREF_TRACK_BORDER_INTERSECTION, true);
    }

}
