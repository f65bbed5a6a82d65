/*
 * Loads the signal-detection records of the currently managed device from a content provider into
 * RecordItem objects, and deletes records either all at once or for the rows selected in the list.
 * The device key is the serial number, or the device name when the serial is null. It is read from
 * the ManagedDevicesInfo live data that AppBackend shares. setAdapter must be called before
 * clearAllRecord or deleteSelectionItems, because both use the adapter. The adapter in turn calls
 * getSignalRecordList to reload after a rename or a single-row delete.
 */
package com.talletia.fwainstallhelper.ui.home;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;

import androidx.lifecycle.MutableLiveData;

import com.google.common.collect.Lists;
import com.talletia.fwainstallhelper.backend.AppBackend;
import com.talletia.fwainstallhelper.backend.device.ManagedDevicesInfo;
import com.talletia.fwainstallhelper.backend.provider.DetectedResultContract;
import com.talletia.fwainstallhelper.devicemanager.deviceinfo.SignalRecord;
import com.talletia.fwainstallhelper.ui.BaseViewModel;
import com.talletia.fwainstallhelper.ui.home.recordAssist.SignalRecordAdapter;
import com.talletia.fwainstallhelper.utils.ZLog;

import java.util.ArrayList;
import java.util.List;

public class SignalDetectionRecordViewModel extends BaseViewModel {

    private static final String TAG = "SignalDetectionRecordViewModel";
    /**
     * Null until setAdapter is called; the delete methods dereference it without a check.
     */
    private SignalRecordAdapter mAdapter;
    /**
     * The same LiveData instance that AppBackend holds, so a device change made elsewhere is seen
     * here on the next getValue().
     */
    public MutableLiveData<ManagedDevicesInfo> mManagedDevicesInfo;

    public SignalDetectionRecordViewModel(Application app) {
        super(app);
        mManagedDevicesInfo = AppBackend.getInstance(app).mManagedDevicesInfo;
    }

    public SignalRecordAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(SignalRecordAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * getSignalRecordList.
     * @return List<SignalRecord.RecordItem>
     */
    public List<SignalRecord.RecordItem> getSignalRecordList() {
        String deviceIMEI;

        // A null serial number falls back to the device name; whichever is chosen is the only
        // value matched against the device_imei column.
        String deviceSN = mManagedDevicesInfo.getValue().mCurrentManagedDevice
                .mSerialNumber;
        if (deviceSN == null) {
            deviceSN = mManagedDevicesInfo.getValue().mCurrentManagedDevice
                    .mDeviceName;
        }

        deviceIMEI = deviceSN;
        List<SignalRecord.RecordItem> signalRecordList = new ArrayList<>();

        Cursor cursor = null;
        try {
            // A null projection returns every column, and rows arrive in ascending _id order, the
            // order the list is shown in.
            cursor = this.getApplication().getContentResolver().query(
                    DetectedResultContract.CONTENT_URI, null,
                    "device_imei=?",
                    new String[]{deviceIMEI}, "_id ASC");
            // A null cursor or an empty result leaves the returned list empty rather than null.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    SignalRecord.RecordItem item = new SignalRecord.RecordItem();
                    // Column indexes are looked up by name for every row; each setter copies one
                    // column into the item.
                    item.setLocation(cursor.getString(cursor
                            .getColumnIndex(DetectedResultContract.ResultColumns.COLUMN_LOCATION)));
                    item.setQuality(cursor.getInt(cursor
                            .getColumnIndex(DetectedResultContract.ResultColumns.COLUMN_QUALITY)));
                    item.setTime(cursor.getLong(cursor
                            .getColumnIndex(DetectedResultContract.ResultColumns.COLUMN_TIME)));
                    item.setID(cursor.getLong(cursor.getColumnIndex("_id")));
                    item.setmNetworkType(
                            cursor.getString(cursor
                                    .getColumnIndex(DetectedResultContract.ResultColumns.COLUMN_NETWORK_TYPE)));
                    item.setmEarfcn(
                            cursor.getString(cursor
                                    .getColumnIndex(DetectedResultContract.ResultColumns.COLUMN_EARFCN)));
                    item.setmEarfcn5g(
                            cursor.getString(cursor
                                    .getColumnIndex(DetectedResultContract.ResultColumns.COLUMN_EARFCN_5G)));
                    item.setmPci(
                            cursor.getString(cursor
                                    .getColumnIndex(DetectedResultContract.ResultColumns.COLUMN_PCI)));
                    item.setmPci5g(
                            cursor.getString(cursor
                                    .getColumnIndex(DetectedResultContract.ResultColumns.COLUMN_PCI_5G)));
                    item.setmRsrp(
                            cursor.getString(cursor
                                    .getColumnIndex(DetectedResultContract.ResultColumns.COLUMN_RSRP)));
                    item.setmRsrp5g(
                            cursor.getString(cursor
                                    .getColumnIndex(DetectedResultContract.ResultColumns.COLUMN_RSRP_5G)));
                    item.setmSinr(
                            cursor.getString(cursor
                                    .getColumnIndex(DetectedResultContract.ResultColumns.COLUMN_SINR)));
                    item.setmSinr5g(
                            cursor.getString(cursor
                                    .getColumnIndex(DetectedResultContract.ResultColumns.COLUMN_SINR_5G)));
                    item.setmCellId(
                            cursor.getString(cursor
                                    .getColumnIndex(DetectedResultContract.ResultColumns.COLUMN_CELL_ID)));
                    item.setmCa(
                            cursor.getString(cursor
                                    .getColumnIndex(DetectedResultContract.ResultColumns.COLUMN_CA)));
                    signalRecordList.add(item);
                }

            }
        } catch (Exception e) {
            // Any failure while querying or reading is only printed, and the method returns the
            // items built before the error, possibly none.
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on both the normal and the exception path.
            if (cursor != null) {
                cursor.close();
            }
        }

        return signalRecordList;
    }

    /**
     * clearAllRecord.
     */
    public void clearAllRecord() {

        try {
            // No selection is passed, so unlike the query above this is not limited to the current
            // device's device_imei.
            this.getApplication().getContentResolver()
                    .delete(Uri.parse("content://com.talletia.fwainstallhelper/detected_result"),
                            null, null);

        } catch (Exception e) {
            // A failed delete is only logged; the adapter is still notified below.
            ZLog.d(TAG, "delete fail");
        }

        // notifyDataSetChanged redraws from the list the adapter already holds.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * deleteSelectionItems.
     */
    public void deleteSelectionItems() {

        // Selection keys are row positions (see RecordKey); copying them into a list makes them
        // sortable, and the loop then walks this copy while deselect changes the tracker.
        List<Long> selections =
                Lists.newLinkedList(mAdapter.getSelectionTracker().getSelection());

        // Delete from the highest position down so earlier removals don't shift later ones
        selections.sort((o1, o2) -> {
            // Reverse numeric order, e.g. a selection of {0, 5, 2} is processed as 5, 2, 0.
            if (o1.intValue() > o2.intValue()) {
                return -1;
            } else if (o1.intValue() < o2.intValue()) {
                return 1;
            } else {
                return 0;
            }
        });

        for (Long position : selections) {
            // The database id is read before removeItem, because after removal this position holds
            // the next row.
            long id = mAdapter.getItemId(position.intValue());
            // Appending the id targets the one row with that _id.
            Uri uri = Uri.parse("content://com.talletia.fwainstallhelper/detected_result/"
                    + id);
            long deletedRows = this.getApplication().getContentResolver().delete(uri, null,
                            null);
            // The in-memory row is removed whatever deletedRows reports, so the list and the
            // provider can differ after a failed delete.
            mAdapter.removeItem(position.intValue());
            // Deselects by the same position key that was selected.
            mAdapter.getSelectionTracker().deselect(position);

            ZLog.d(TAG, "   delete position = " + position + "     id=" + id
                    + "  rowId=" + deletedRows);

            // delete returns the number of rows removed, which is 1 for the one id.
            if (deletedRows != 1) {
                ZLog.e(TAG, " delete failed");
            } else {
                ZLog.d(TAG, " delete successfully");
            }
        }

        // One full redraw after all removals instead of one per row.
        mAdapter.notifyDataSetChanged();
    }

}
