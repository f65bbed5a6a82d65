/*
 * Exposes the detected_result SQLite table through a ContentProvider. URIs are matched against two
 * patterns: the table path for all rows, and the table path plus a numeric id for one row. query
 * limits columns with a strict projection map and, for the single-row form, puts the id ahead of
 * the caller's selection arguments via combine. insert accepts only the table form and notifies
 * observers. delete and update act on the caller's selection. ResultDatabaseHelper, created in
 * onCreate, owns the database file and schema.
 */
package com.talletia.fwainstallhelper.backend.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.talletia.fwainstallhelper.utils.ZLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DetectedResultProvider extends ContentProvider {

    private static final String TAG = "DetectedResultProvider";

    /**
     * Codes returned by sUriMatcher: RESULT for the table path, SPECIAL_RESULT for the table path
     * plus a numeric id.
     */
    private static final int RESULT = 1;
    private static final int SPECIAL_RESULT = 2;

    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Maps each allowed column to itself; with strict mode set in query, a requested column
     * outside this map makes the query fail.
     */
    private static HashMap<String, String> sProjectionMap;

    private ResultDatabaseHelper mHelper;

    static {

        sUriMatcher.addURI(DetectedResultContract.AUTHORITY, DetectedResultContract.ResultColumns.TABLE_NAME, RESULT);
        // # matches one all-digit path segment, so getPathSegments().get(1) in query and delete is
        // the row id.
        sUriMatcher.addURI(DetectedResultContract.AUTHORITY, DetectedResultContract.ResultColumns.TABLE_NAME + "/#", SPECIAL_RESULT);

        sProjectionMap = new HashMap<String, String>();
        sProjectionMap.put(DetectedResultContract.ResultColumns._ID, DetectedResultContract.ResultColumns._ID);
        sProjectionMap.put(DetectedResultContract.ResultColumns.COLUMN_DEVICE, DetectedResultContract.ResultColumns.COLUMN_DEVICE);
        sProjectionMap.put(DetectedResultContract.ResultColumns.COLUMN_QUALITY, DetectedResultContract.ResultColumns.COLUMN_QUALITY);
        sProjectionMap.put(DetectedResultContract.ResultColumns.COLUMN_LOCATION, DetectedResultContract.ResultColumns.COLUMN_LOCATION);
        sProjectionMap.put(DetectedResultContract.ResultColumns.COLUMN_TIME, DetectedResultContract.ResultColumns.COLUMN_TIME);
        sProjectionMap.put(DetectedResultContract.ResultColumns.COLUMN_NETWORK_TYPE, DetectedResultContract.ResultColumns.COLUMN_NETWORK_TYPE);
        sProjectionMap.put(DetectedResultContract.ResultColumns.COLUMN_EARFCN, DetectedResultContract.ResultColumns.COLUMN_EARFCN);
        sProjectionMap.put(DetectedResultContract.ResultColumns.COLUMN_EARFCN_5G, DetectedResultContract.ResultColumns.COLUMN_EARFCN_5G);
        sProjectionMap.put(DetectedResultContract.ResultColumns.COLUMN_PCI, DetectedResultContract.ResultColumns.COLUMN_PCI);
        sProjectionMap.put(DetectedResultContract.ResultColumns.COLUMN_PCI_5G, DetectedResultContract.ResultColumns.COLUMN_PCI_5G);
        sProjectionMap.put(DetectedResultContract.ResultColumns.COLUMN_RSRP, DetectedResultContract.ResultColumns.COLUMN_RSRP);
        sProjectionMap.put(DetectedResultContract.ResultColumns.COLUMN_RSRP_5G, DetectedResultContract.ResultColumns.COLUMN_RSRP_5G);
        sProjectionMap.put(DetectedResultContract.ResultColumns.COLUMN_SINR, DetectedResultContract.ResultColumns.COLUMN_SINR);
        sProjectionMap.put(DetectedResultContract.ResultColumns.COLUMN_SINR_5G, DetectedResultContract.ResultColumns.COLUMN_SINR_5G);
        sProjectionMap.put(DetectedResultContract.ResultColumns.COLUMN_CELL_ID, DetectedResultContract.ResultColumns.COLUMN_CELL_ID);
        sProjectionMap.put(DetectedResultContract.ResultColumns.COLUMN_CA, DetectedResultContract.ResultColumns.COLUMN_CA);
    }

    @Override
    public boolean onCreate() {

        mHelper = new ResultDatabaseHelper(getContext());
        // Opening the writable database here makes ResultDatabaseHelper create or upgrade the
        // table when the provider starts, not on the first request.
        mHelper.getWritableDatabase();

        return true;
    }


    /**
     * Returns the prepend values followed by the append values. With nothing to prepend, the
     * append array is returned as is, possibly null. Example: prepend [5] and append [a, b] give
     * [5, a, b].
     */
    private String[] combine(List<String> prepend, String[] append){
        int size = prepend.size();
        if(size == 0){
            return append;
        }
        // A null append counts as empty, so prepend [5] with null gives [5].
        int appendSize = (append == null)?0:append.length;
        String[] result = new String[size + appendSize];
        for(int i = 0; i < size; i++){
            result[i] = prepend.get(i);
        }
        for(int j = 0; j < appendSize; j++){
            result[size + j] = append[j];
        }
        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        SQLiteDatabase db = mHelper.getReadableDatabase();

        SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();
        //condition-args and selectionArgs join to deal conflict of selection-args
        List<String> list = new ArrayList<>();
        qBuilder.setStrict(true);
        qBuilder.setTables(DetectedResultContract.ResultColumns.TABLE_NAME);
        qBuilder.setProjectionMap(sProjectionMap);

        switch (sUriMatcher.match(uri)) {
            case RESULT:
                break;
            case SPECIAL_RESULT:
                qBuilder.setProjectionMap(sProjectionMap);
                // appendWhere text comes before the caller's selection in the final WHERE clause,
                // so the id argument must come first in the argument array, which combine ensures.
                qBuilder.appendWhere(DetectedResultContract.ResultColumns._ID + "=?");
                // For a path detected_result/7 the segments are [detected_result, 7], so 7 is
                // added.
                list.add(uri.getPathSegments().get(1));
                break;
            default:
                ZLog.e( TAG, "no this uri");
                // Unknown URIs give a null cursor rather than an exception.
                return null;
        }


        // Grouping is not supported; groupBy and having are always null.
        return qBuilder.query(db, projection, selection, combine(list, selectionArgs), null, null, sortOrder);
    }


    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        SQLiteDatabase db = mHelper.getWritableDatabase();
        ZLog.d(TAG, "insert action uri =" + uri + " values=" +values);
        // Only the table form accepts inserts; an id URI or an unknown one returns null without
        // writing.
        if (sUriMatcher.match(uri) != RESULT) {
            return null;
        }
        ZLog.d(TAG, "insert reslut");
        // SQLiteDatabase.insert returns -1 on failure, which the check below turns into a null
        // result.
        long rowId = db.insert(DetectedResultContract.ResultColumns.TABLE_NAME, null, values);
        ZLog.d(TAG, "insert reslut id = " + rowId);
        // Built from CONTENT_URI and the new id, so row 12 gives detected_result/12, which query
        // and delete accept as the single-row form.
        Uri contentUri = Uri.parse(DetectedResultContract.CONTENT_URI + "/" + rowId);
        if (rowId > 0) {
            // Observers of the URI used for the insert are told of the change; delete and update
            // send no notification.
            getContext().getContentResolver().notifyChange(uri, null);
            return contentUri;
        }

        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        SQLiteDatabase db = mHelper.getReadableDatabase();
        int result = 0;

        switch (sUriMatcher.match(uri)) {
            case RESULT:
                // With a null selection, SQLiteDatabase.delete removes every row and returns how
                // many were removed.
                result = db.delete(DetectedResultContract.ResultColumns.TABLE_NAME, selection, selectionArgs);
                break;
            case SPECIAL_RESULT:
                String id = uri.getPathSegments().get(1);
                // The id from the path is bound as an argument, and any caller selection is
                // ignored for this form.
                result = db.delete(DetectedResultContract.ResultColumns.TABLE_NAME, DetectedResultContract.ResultColumns._ID + "=?", new String[]{id});
                break;
            default:
                // Unknown URIs delete nothing and return 0.
                ZLog.e(TAG, "no this Uri ="+uri);
                break;
        }

        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        SQLiteDatabase db = mHelper.getWritableDatabase();
        // Unknown URIs update nothing and return 0. Otherwise the caller's selection picks the
        // rows, and a null selection updates every row.
        if (sUriMatcher.match(uri) == UriMatcher.NO_MATCH) {
            return 0;
        }
        return db.update(DetectedResultContract.ResultColumns.TABLE_NAME, values, selection, selectionArgs);
    }

}
