package com.talletia.fwainstallhelper.detect;

import static com.talletia.fwainstallhelper.detect.RecordScreen.longPress;
import static com.talletia.fwainstallhelper.detect.RecordScreen.row;
import static com.talletia.fwainstallhelper.detect.RecordScreen.save;
import static com.talletia.fwainstallhelper.detect.RecordScreen.tap;
import static com.talletia.fwainstallhelper.detect.RecordScreen.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.talletia.fwainstallhelper.backend.provider.DetectedResultContract;
import com.talletia.fwainstallwizard.R;
import com.talletia.host.AppStart;
import com.talletia.standin.router.RouterStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The records screen from the home menu: list, expand, rename, delete, select, clear. */
@RunWith(RobolectricTestRunner.class)
public class DetectionRecordsJobTest {
    /**
     * Positions of the items in the row's long-press popup list, passed to popupItem as both the
     * position and the id.
     */
    private static final int RENAME = 0;
    private static final int DELETE = 1;
    /**
     * Started once for the class and stopped after it; the records below are saved under its
     * serial number so they belong to the device the screen is logged into.
     */
    private static RouterStandIn router;

    @BeforeClass
    public static void host() throws Exception {
        router = DetectRun.router();
    }

    @AfterClass
    public static void stopRouter() {
        router.stop();
    }

    @Test
    public void listExpandRenameDeleteSelectSeveralDeleteAndClear() {
        for (String place : new String[]{"Roof", "Attic", "Garden", "Porch"}) {
            save(router.serialNumber, place);
        }
        // A fifth record under another serial; the list shows only four titles, so the screen
        // lists the connected device's records, while the final clear removes this one too.
        save("SN-OTHER", "Yard");
        Activity home = DetectRun.deviceScreen();
        Activity records = RecordScreen.open(home);
        assertEquals(home.getString(R.string.menu_detection_record), records.getTitle());
        RecyclerView list = records.findViewById(R.id.record_list);
        assertEquals(List.of("Roof", "Attic", "Garden", "Porch"), titles(list));

        row(list, 0).findViewById(R.id.iv_expand).performClick();
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.ll_detail_info).getVisibility());
        row(list, 0).findViewById(R.id.iv_expand).performClick();
        AppStart.settle();

        // The long press on Attic opens the popup and also marks the row selected; the tap after
        // the rename unselects it so the next selections start empty.
        longPress(list, 1);
        popupItem(RENAME);
        AlertDialog rename = DetectRun.latest();
        ((EditText) rename.findViewById(R.id.et_name)).setText("Loft");
        DetectRun.press(rename, AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of("Roof", "Loft", "Garden", "Porch"), titles(list));
        assertTrue("a long press also selects", row(list, 1).isActivated());
        tap(list, 1);

        longPress(list, 0);
        popupItem(DELETE);
        assertEquals(List.of("Loft", "Garden", "Porch"), titles(list));
        tap(list, 0);

        // This long press selects Loft without using the popup; with Porch tapped too, rows 0 and
        // 2 of Loft, Garden, Porch are selected, so the menu delete leaves only Garden.
        longPress(list, 0);
        latestPopup().dismiss();
        tap(list, 2);
        assertTrue(row(list, 0).isActivated() && row(list, 2).isActivated());
        assertFalse(row(list, 1).isActivated());
        assertTrue(shadowOf(records).clickMenuItem(R.id.delete));
        assertEquals(List.of("Garden"), titles(list));
        assertEquals(View.GONE, records.findViewById(R.id.layout_empty).getVisibility());

        // The menu item with id 1 empties the whole table, as the provider query at the end
        // checks, leaving the empty layout shown and the list layout gone.
        assertTrue(shadowOf(records).clickMenuItem(1));
        AppStart.settle();
        assertEquals(View.VISIBLE, records.findViewById(R.id.layout_empty).getVisibility());
        assertEquals(View.GONE, records.findViewById(R.id.layout_record_list).getVisibility());
        try (Cursor c = records.getContentResolver().query(DetectedResultContract.CONTENT_URI,
                null, null, null, null)) {
            assertEquals("clear removes every record, the other device's too", 0, c.getCount());
        }
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps an item of the row's long-press menu (record_item_menu). */
    private static void popupItem(int index) {
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        // Position and id are both the index, and no item view is passed.
        find(popup.getContentView()).performItemClick(null, index, index);
        AppStart.settle();
    }

    /**
     * Depth-first search for the first ListView in the popup content; the root must be a ListView
     * or a ViewGroup, non-group children are skipped, and null comes back when none is found.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            ListView list = child instanceof ViewGroup ? find(child) : null;
            if (list != null) {
                return list;
            }
        }
        return null;
    }
}
