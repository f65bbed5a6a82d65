/*
 * Helpers that put detection records into the provider and work the records screen with real touch
 * events. save writes rows directly, and open reaches the screen from the home menu. tap,
 * longPress and tapBelowRows dispatch down and up events to the RecyclerView, and every touch ends
 * with AppStart.settle so callers can read rows right after.
 */
package com.talletia.fwainstallhelper.detect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talletia.fwainstallhelper.backend.provider.DetectedResultContract;
import com.talletia.fwainstallwizard.R;
import com.talletia.host.AppStart;
import com.talletia.host.WifiHost;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The records screen as the user reaches and touches it. */
final class RecordScreen {
    private RecordScreen() {
    }

    /** A saved detection (LTE, quality 3) of the given device. */
    static void save(String device, String place) {
        ContentValues values = new ContentValues();
        values.put(DetectedResultContract.ResultColumns.COLUMN_DEVICE, device);
        values.put(DetectedResultContract.ResultColumns.COLUMN_LOCATION, place);
        values.put(DetectedResultContract.ResultColumns.COLUMN_TIME, System.currentTimeMillis());
        // Quality 3 and LTE are fixed, so saved records differ only in device, place and time.
        values.put(DetectedResultContract.ResultColumns.COLUMN_QUALITY, 3);
        values.put(DetectedResultContract.ResultColumns.COLUMN_NETWORK_TYPE, "LTE");
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(DetectedResultContract.CONTENT_URI, values);
    }

    /** Home menu -> detection records. */
    static Activity open(Activity home) {
        shadowOf(home).clickMenuItem(R.id.detection_record);
        return WifiHost.next(home);
    }

    static List<String> titles(RecyclerView list) {
        // Settling first lets pending adapter changes bind before the titles are read in adapter
        // order.
        AppStart.settle();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(list, i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /**
     * The position must be laid out, since findViewHolderForAdapterPosition gives null for a row
     * with no bound holder.
     */
    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tap(RecyclerView list, int position) {
        // A 50 ms hold stays short of a long press, while the 1000 ms in longPress goes past the
        // platform's long-press timeout.
        touch(list, row(list, position), 50);
    }

    static void longPress(RecyclerView list, int position) {
        touch(list, row(list, position), 1000);
    }

    /** A tap in the list below its last row. */
    static void tapBelowRows(RecyclerView list) {
        // Needs at least one row; y is halfway between the last row's bottom and the list's
        // height, so a bottom of 200 and a height of 600 give 400, a point in no row.
        View last = list.getChildAt(list.getChildCount() - 1);
        float y = (last.getBottom() + list.getHeight()) / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 10, y, 0));
        AppStart.settle();
    }

    /** A finger on the middle of the row, held for the given time. */
    private static void touch(RecyclerView list, View row, long holdMillis) {
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moving the looper clock on by the hold time lets delayed callbacks posted on the down
        // event, such as a long-press check, run before the up arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, x, y, 0));
        AppStart.settle();
    }
}
