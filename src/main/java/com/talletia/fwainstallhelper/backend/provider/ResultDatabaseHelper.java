/*
 * Opens the detected.db SQLite database at version 2 for DetectedResultProvider and creates the
 * detected_result table from the contract's column names. Any version change handled by onUpgrade
 * drops the table and rebuilds it empty, so stored results do not survive an upgrade.
 */
package com.talletia.fwainstallhelper.backend.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talletia.fwainstallhelper.utils.ZLog;

public class ResultDatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "DetectedResultProvider";

    private static final String DATABASE_NAME = "detected.db";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, which removes all
     * stored rows.
     */
    private static final int DATABASE_VERSION = 2;


    /**
     * Lets a caller choose another file name, cursor factory or version; the one-argument form
     * fixes detected.db and DATABASE_VERSION.
     */
    public ResultDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public ResultDatabaseHelper(Context context) {
        this(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        ZLog.d(TAG, "onCreate create table");
        // Runs when the database has no schema yet, and again from onUpgrade. _ID as INTEGER
        // PRIMARY KEY aliases SQLite's rowid, so the id insert returns is this column. LONG gets
        // NUMERIC affinity under SQLite's type-name rules. The radio measurement columns are TEXT,
        // so numeric values stored there are kept and compared as text.
        db.execSQL("CREATE TABLE " + DetectedResultContract.ResultColumns.TABLE_NAME + " ("
                + DetectedResultContract.ResultColumns._ID + " INTEGER PRIMARY KEY,"
                + DetectedResultContract.ResultColumns.COLUMN_DEVICE + " TEXT,"
                + DetectedResultContract.ResultColumns.COLUMN_QUALITY + " INTEGER,"
                + DetectedResultContract.ResultColumns.COLUMN_LOCATION + " TEXT,"
                + DetectedResultContract.ResultColumns.COLUMN_TIME + " LONG,"
                + DetectedResultContract.ResultColumns.COLUMN_NETWORK_TYPE + " TEXT,"
                + DetectedResultContract.ResultColumns.COLUMN_EARFCN + " TEXT,"
                + DetectedResultContract.ResultColumns.COLUMN_EARFCN_5G + " TEXT,"
                + DetectedResultContract.ResultColumns.COLUMN_PCI + " TEXT,"
                + DetectedResultContract.ResultColumns.COLUMN_PCI_5G + " TEXT,"
                + DetectedResultContract.ResultColumns.COLUMN_RSRP + " TEXT,"
                + DetectedResultContract.ResultColumns.COLUMN_RSRP_5G + " TEXT,"
                + DetectedResultContract.ResultColumns.COLUMN_SINR + " TEXT,"
                + DetectedResultContract.ResultColumns.COLUMN_SINR_5G + " TEXT,"
                + DetectedResultContract.ResultColumns.COLUMN_CELL_ID + " TEXT,"
                + DetectedResultContract.ResultColumns.COLUMN_CA + " TEXT" + ");");
        ZLog.d(TAG, "onCreate sql=" + "CREATE TABLE " + DetectedResultContract.ResultColumns.TABLE_NAME + " ("
                + DetectedResultContract.ResultColumns._ID + " INTEGER PRIMARY KEY,"
                + DetectedResultContract.ResultColumns.COLUMN_DEVICE + " TEXT,"
                + DetectedResultContract.ResultColumns.COLUMN_QUALITY + " INTEGER,"
                + DetectedResultContract.ResultColumns.COLUMN_LOCATION + " TEXT,"
                + DetectedResultContract.ResultColumns.COLUMN_TIME + " LONG,"
                + DetectedResultContract.ResultColumns.COLUMN_NETWORK_TYPE + " TEXT" + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        ZLog.d(TAG, "oldVersion =" +oldVersion +",newVersion = " +newVersion);
        // IF EXISTS keeps the drop from failing when the table is absent, whatever the old
        // version; onCreate then rebuilds it empty.
        db.execSQL("DROP TABLE IF EXISTS " + DetectedResultContract.ResultColumns.TABLE_NAME);
        onCreate(db);
    }
}
