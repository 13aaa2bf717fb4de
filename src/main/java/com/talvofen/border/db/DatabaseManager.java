/*
 * Keeps the app's local SQLite store of borders and of pending geofence events, through one shared
 * instance that opens a writable database at construction and keeps it. Borders are written either
 * by replacing whole rows keyed on border code or by updating an existing row. They are read back
 * one at a time with every column, or all at once without the description. BorderInfrastructure is
 * stored as a Gson JSON string in its own column. Geofence events are queued as JSON under a
 * random UUID, listed with that UUID, and deleted by it, so a caller can remove each event it has
 * listed.
 */
package com.talvofen.border.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talvofen.border.entity.BorderRXWrapper;
import com.talvofen.border.export.Border;
import com.talvofen.border.export.BorderInfrastructure;
import com.talvofen.border.export.geofence.GeofenceEvent;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class DatabaseManager {

    private final static String TAG = "DatabaseManager";

    /**
     * The helper and the writable database it opened stay for the life of the single instance, and
     * nothing in this class closes them.
     */
    private DatabaseOpenHelper dbHelper;

    private SQLiteDatabase db;

    private static DatabaseManager sInstance;

    /**
     * One Gson instance writes and reads both infrastructure and geofence JSON, so both directions
     * use the same default settings.
     */
    private final Gson mGson;

    /**
     * Synchronized, so that the background job and the pending uploads that start together share
     * one instance; the Context passed on later calls is ignored.
     */
    public static synchronized DatabaseManager getInstance(Context context){
        if( sInstance == null ){
            sInstance = new DatabaseManager(context);
        }

        return sInstance;
    }

    private DatabaseManager(Context context) {
        this.dbHelper = new DatabaseOpenHelper(context);
        // Opening the writable database here makes SQLiteOpenHelper run onCreate or onUpgrade if
        // needed, so the schema exists before any query below.
        this.db = dbHelper.getWritableDatabase();
        mGson = new GsonBuilder().create();
    }

    /**
     * Passing null as the column list reads every column, including description, so
     * createBorderFromCursor is told true. The code is bound as text, which matches because
     * border_code is a TEXT column. The method always returns a wrapper; when no row matches, its
     * border field is null rather than the call returning null.
     */
    public BorderRXWrapper getBorder( int borderCode ){
        Cursor cursor = db.query(
                DatabaseOpenHelper.TABLE_BORDER,
                null,
                DatabaseOpenHelper.COLUMN_BORDER_CODE + "=?",
                new String[]{String.valueOf(borderCode)},
                null,
                null,
                null);

        Border b = null;

        if ( cursor.moveToFirst() ) {
            b = createBorderFromCursor(cursor, true);
        }

        cursor.close();

        return new BorderRXWrapper( b );
    }

    /**
     * Upserts each border in turn through updateBorder. An empty list writes nothing, and a null
     * list throws at size().
     */
    public void updateShortsBorders(List<Border> allBorders) {

        Log.d(TAG, "updateShorsBorders() size:" + allBorders.size() );

        for( Border b: allBorders ){
            updateBorder(b);
        }

    }

    /**
     * CONFLICT_REPLACE deletes any row with the same border_code and inserts this one, so a border
     * with code 42 already stored ends up with only the new values, description included. A null
     * infrastructure is stored as SQL NULL, which createBorderFromCursor reads back as null.
     */
    private void updateBorder( Border border ){
        ContentValues values = new ContentValues();

        values.put( DatabaseOpenHelper.COLUMN_BORDER_CODE, border.code);
        values.put( DatabaseOpenHelper.COLUMN_COUNTRY_CODE, border.countryCode);
        values.put( DatabaseOpenHelper.COLUMN_NAME, border.name);
        values.put( DatabaseOpenHelper.COLUMN_DESCRIPTION, border.description);
        values.put( DatabaseOpenHelper.COLUMN_LATITUDE, border.latitude);
        values.put( DatabaseOpenHelper.COLUMN_LONGITUDE, border.longitude);
        values.put( DatabaseOpenHelper.COLUMN_CAMERAS_CNT, border.cameras_cnt);
        values.put( DatabaseOpenHelper.COLUMN_VERSION, border.version);
        values.put( DatabaseOpenHelper.COLUMN_BORDER_INFRASTRUCTURE , border.infrastructure == null? null: mGson.toJson(border.infrastructure));

        db.insertWithOnConflict(
                DatabaseOpenHelper.TABLE_BORDER,
                null,
                values,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    // The UPDATE method updates the row IF EXISTS
    public void updateBorderBecauseNewVersion(Border border) {
        // Rewrites every column except border_code on the row whose code equals border.code; when
        // no row has that code, no row is added.
        ContentValues values = new ContentValues();

        values.put( DatabaseOpenHelper.COLUMN_COUNTRY_CODE, border.countryCode);
        values.put( DatabaseOpenHelper.COLUMN_NAME, border.name);
        values.put( DatabaseOpenHelper.COLUMN_DESCRIPTION, border.description);
        values.put(DatabaseOpenHelper.COLUMN_LATITUDE, border.latitude);
        values.put(DatabaseOpenHelper.COLUMN_LONGITUDE, border.longitude);
        values.put( DatabaseOpenHelper.COLUMN_CAMERAS_CNT, border.cameras_cnt);
        values.put( DatabaseOpenHelper.COLUMN_VERSION, border.version);
        values.put( DatabaseOpenHelper.COLUMN_BORDER_INFRASTRUCTURE , border.infrastructure == null? null: mGson.toJson(border.infrastructure));

        db.update(
                DatabaseOpenHelper.TABLE_BORDER,
                values,
                DatabaseOpenHelper.COLUMN_BORDER_CODE + "=" + border.code,
                null
        );
    }

    /**
     * Reads through TABLE_BORDER_MAIN_COLUMNS, which has no description column, so each border
     * here has a null description. Sorting is on the TEXT border_code, so the order is textual:
     * code 10 comes before code 9.
     */
    public List<Border> getBorders( ) {

        List<Border> list = new LinkedList<Border>();

        Cursor cursor = db.query(
                DatabaseOpenHelper.TABLE_BORDER,
                DatabaseOpenHelper.TABLE_BORDER_MAIN_COLUMNS,
                null /*whereClause*/,
                null /*whereArgs*/,
                null,
                null,
                DatabaseOpenHelper.COLUMN_BORDER_CODE + " ASC");

        // On an empty table, moveToFirst finds no row and isAfterLast is already true, so the loop
        // is skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Border border = createBorderFromCursor(cursor, false);
            list.add(border);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();

        Log.d(TAG, "getBorders() size is = " + list.size());

        return list;
    }

    /**
     * Builds a wrapper from one pending row: its UUID, its border code and the event decoded back
     * from JSON. Unlike infrastructure, a decode error here is not caught, so it propagates out of
     * getAllGeofenceEvents.
     */
    private GeofenceEventWrapper createGeofenceEventWrapperFromCursor(Cursor cursor) {
        return new GeofenceEventWrapper(
                cursor.getString( cursor.getColumnIndex( DatabaseOpenHelper.COLUMN_UUID )),
                cursor.getInt(   cursor.getColumnIndex( DatabaseOpenHelper.COLUMN_BORDER_CODE )),
                mGson.fromJson(cursor.getString(   cursor.getColumnIndex(DatabaseOpenHelper.COLUMN_GEO_EVENT_JSON) ), GeofenceEvent.class)
        );
    }

    /**
     * isBorderTableAll says whether the cursor holds the description column; when it is false, the
     * description is left null and not looked up. Infrastructure JSON that is null or empty gives
     * null. JSON that Gson cannot parse is logged and also gives null, so one bad row does not
     * stop a list read.
     */
    private Border createBorderFromCursor(Cursor cursor, boolean isBorderTableAll ) {

        BorderInfrastructure infrastructure = null;

        String infString = cursor.getString(cursor.getColumnIndex(DatabaseOpenHelper.COLUMN_BORDER_INFRASTRUCTURE));
        if( !TextUtils.isEmpty(infString )) {
            try {
                infrastructure = mGson.fromJson(infString, BorderInfrastructure.class);
            } catch (Exception e) {
                Log.e(TAG, "error", e);
            }
        }

        return new Border(
                cursor.getInt(cursor.getColumnIndex(DatabaseOpenHelper.COLUMN_BORDER_CODE)),
                cursor.getString(cursor.getColumnIndex(DatabaseOpenHelper.COLUMN_COUNTRY_CODE)),
                cursor.getString(cursor.getColumnIndex(DatabaseOpenHelper.COLUMN_NAME)),
                cursor.getDouble( cursor.getColumnIndex(DatabaseOpenHelper.COLUMN_LATITUDE) ),
                cursor.getDouble( cursor.getColumnIndex(DatabaseOpenHelper.COLUMN_LONGITUDE)),
                isBorderTableAll ? cursor.getString(cursor.getColumnIndex(DatabaseOpenHelper.COLUMN_DESCRIPTION)) : null /*description*/,
                cursor.getInt(cursor.getColumnIndex(DatabaseOpenHelper.COLUMN_CAMERAS_CNT)),
                cursor.getInt(cursor.getColumnIndex(DatabaseOpenHelper.COLUMN_VERSION)),
                infrastructure
        );
    }

    /**
     * Each call gets a fresh random UUID, so identical events still add separate rows. The whole
     * event is stored as JSON, and its borderCode is copied into its own column as well. Returns
     * the new row ID, or -1 if the insert failed.
     */
    public long addGeoEvent(GeofenceEvent event) {

        Log.d(TAG, "addGeoEvent:" + event.borderCode + ", d: " + event.distanceMeters + ", pt:" + event.passTime );

        ContentValues values = new ContentValues();

        values.put(DatabaseOpenHelper.COLUMN_UUID, UUID.randomUUID().toString());
        values.put( DatabaseOpenHelper.COLUMN_BORDER_CODE, event.borderCode);
        values.put(DatabaseOpenHelper.COLUMN_GEO_EVENT_JSON, mGson.toJson(event));

        return db.insertWithOnConflict(
                DatabaseOpenHelper.TABLE_PENDING_GEOFENCES,
                null,
                values,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    /**
     * No ordering clause is given, so events come back in whatever order SQLite returns them.
     */
    public List<GeofenceEventWrapper> getAllGeofenceEvents() {

        List<GeofenceEventWrapper> list = new LinkedList<GeofenceEventWrapper>();

        Cursor cursor = db.query(
                DatabaseOpenHelper.TABLE_PENDING_GEOFENCES,
                DatabaseOpenHelper.TABLE_GEOFENCEE_MAIN_COLUMNS,
                null /*whereClause*/,
                null /*whereArgs*/,
                null,
                null,
                null);


        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            GeofenceEventWrapper event = createGeofenceEventWrapperFromCursor(cursor);
            list.add(event);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();

        return list;
    }

    /**
     * uuid is the primary key, so the returned count is 1 when the event existed and 0 otherwise.
     */
    public int deletePendingGeoEventById(String uuid) {
        return db.delete(DatabaseOpenHelper.TABLE_PENDING_GEOFENCES,
                DatabaseOpenHelper.COLUMN_UUID + "=?",
                new String[]{uuid});
    }
}
