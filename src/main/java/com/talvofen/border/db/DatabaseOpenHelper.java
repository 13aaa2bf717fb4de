/*
 * Defines the table and column names shared with DatabaseManager and builds the SQLite schema: a
 * borders table keyed on border code and a pending_geofences table keyed on a UUID. The framework
 * calls onCreate when the database file is new. On any version change, up or down, both tables are
 * dropped and created again, so all stored borders and pending events are lost.
 */
package com.talvofen.border.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseOpenHelper extends SQLiteOpenHelper {

    private static final String TAG = "DatabaseOpenHelper";

    // If change schema - increase version
    private static final int DATABASE_VERSION = 3;
    /**
     * IF EXISTS lets recreateAllSchema run even when a table is absent.
     */
    private static final String DROP_PREFIX = "DROP TABLE IF EXISTS ";

    public static final String COLUMN_BORDER_CODE = "border_code";
    public static final String COLUMN_COUNTRY_CODE = "country_code";

    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_LATITUDE = "lat";
    public static final String COLUMN_LONGITUDE = "lon";
    public static final String COLUMN_CAMERAS_CNT = "cameras_cnt";
    public static final String COLUMN_VERSION = "version";
    public static final String COLUMN_BORDER_INFRASTRUCTURE = "border_infrastructure";

    public static final String TABLE_BORDER = "borders";

    /**
     * Lists every borders column except border_infrastructure.
     */
    public static final String[] TABLE_BORDER_ALL_COLUMNS =
            new String[] { COLUMN_BORDER_CODE, COLUMN_COUNTRY_CODE, COLUMN_NAME, COLUMN_DESCRIPTION, COLUMN_LATITUDE, COLUMN_LONGITUDE, COLUMN_CAMERAS_CNT, COLUMN_VERSION };

    /**
     * Every borders column except description; getBorders reads through this list, which is why it
     * passes false to createBorderFromCursor.
     */
    public static final String[] TABLE_BORDER_MAIN_COLUMNS = new String[] {
            COLUMN_BORDER_CODE,
            COLUMN_COUNTRY_CODE,
            COLUMN_NAME,
            COLUMN_LATITUDE,
            COLUMN_LONGITUDE,
            COLUMN_CAMERAS_CNT,
            COLUMN_VERSION,
            COLUMN_BORDER_INFRASTRUCTURE
    };

    // ==================== GEOFENCES =================

    public static final String TABLE_PENDING_GEOFENCES = "pending_geofences";
    public static final String COLUMN_UUID = "uuid";
    public static final String COLUMN_GEO_EVENT_JSON = "geo_event_json";


    /**
     * All three pending_geofences columns; the cursor reader looks each one up by name, so their
     * order here does not matter.
     */
    public static final String[] TABLE_GEOFENCEE_MAIN_COLUMNS = new String[] {
            COLUMN_UUID,
            COLUMN_BORDER_CODE,
            COLUMN_GEO_EVENT_JSON,
    };



    public DatabaseOpenHelper(Context context) {
        // Opens the database file named border_db1 with the default cursor factory; the stored
        // version compared with DATABASE_VERSION decides whether onCreate, onUpgrade or
        // onDowngrade runs.
        super(context, "border_db1", null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // NOTE!
        // 1. Every COLUMN by default is NULL
        // 2. Every COLUMN name without double quotes (")

        Log.d(TAG, "onCreate");

        String COUNTRY_FORMAT = "TEXT";

        // border_code is declared TEXT here, so integer codes are stored as text. Country code,
        // name and both coordinates are NOT NULL, so a row is rejected without them.
        db.execSQL(
                "CREATE TABLE "
                    + TABLE_BORDER +" ("
                    + COLUMN_BORDER_CODE + " TEXT PRIMARY KEY , "
                    + COLUMN_COUNTRY_CODE + " "+COUNTRY_FORMAT+" NOT NULL, "
                    + COLUMN_NAME + " TEXT NOT NULL, "
                    + COLUMN_DESCRIPTION + " TEXT, "
                    + COLUMN_LATITUDE + " REAL NOT NULL, "
                    + COLUMN_LONGITUDE + " REAL NOT NULL, "
                    + COLUMN_CAMERAS_CNT + " INTEGER, "
                    + COLUMN_VERSION + " INTEGER,"
                    + COLUMN_BORDER_INFRASTRUCTURE + " TEXT "
                    + ");"
        );

        // In this table border_code is INTEGER, unlike in borders, and the event JSON is NOT NULL.
        db.execSQL(
                "CREATE TABLE "
                        + TABLE_PENDING_GEOFENCES + " ("
                        + COLUMN_UUID + " TEXT PRIMARY KEY, "
                        + COLUMN_BORDER_CODE + " INTEGER NOT NULL, "
                        + COLUMN_GEO_EVENT_JSON + " TEXT NOT NULL "
                        + ");"
        );

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        Log.d(TAG, "onUpgrade oldVersion: "+oldVersion + ", newVersion: " + newVersion );
        // Every upgrade discards all data rather than migrating it, whatever oldVersion is.
        recreateAllSchema( sqLiteDatabase );
    }

    @Override
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        Log.d(TAG, "onDowngrade");
        // Downgrades are handled the same way, because SQLiteOpenHelper's default onDowngrade
        // throws.
        recreateAllSchema( sqLiteDatabase );
    }

    private void recreateAllSchema(SQLiteDatabase sqLiteDatabase) {

        Log.d(TAG, "recreateAllSchema");

        // Both tables are dropped before onCreate, because its CREATE TABLE statements have no IF
        // NOT EXISTS and would fail on an existing table.
        sqLiteDatabase.execSQL(DROP_PREFIX + TABLE_BORDER );

        sqLiteDatabase.execSQL(DROP_PREFIX + TABLE_PENDING_GEOFENCES );

        onCreate(sqLiteDatabase);
    }
}
