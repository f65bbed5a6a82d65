package com.talletia.fwainstallhelper.detect;

import static com.talletia.fwainstallhelper.detect.RecordScreen.row;
import static com.talletia.fwainstallhelper.detect.RecordScreen.save;
import static com.talletia.fwainstallhelper.detect.RecordScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Menu;

import androidx.recyclerview.widget.RecyclerView;

import com.talletia.fwainstallwizard.R;
import com.talletia.standin.router.RouterStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The record list's selection: taps select and unselect rows, a tap off the rows clears all. */
@RunWith(RobolectricTestRunner.class)
public class RecordSelectionTest {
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
    public void tapsToggleRowsAndATapOffTheRowsClearsTheSelection() {
        save(router.serialNumber, "Roof");
        save(router.serialNumber, "Attic");
        Activity records = RecordScreen.open(DetectRun.deviceScreen());
        RecyclerView list = records.findViewById(R.id.record_list);
        // The menu is fetched once, and the later checks read the same items after the screen
        // changes their enabled state.
        Menu menu = shadowOf(records).getOptionsMenu();
        assertFalse(menu.findItem(R.id.delete).isEnabled());

        tap(list, 0);
        assertTrue("a row is its own selection hotspot", row(list, 0).isActivated());
        assertTrue(menu.findItem(R.id.delete).isEnabled());
        // Tapping row 1 adds it, and tapping row 0 again removes only row 0.
        tap(list, 1);
        tap(list, 0);
        assertFalse(row(list, 0).isActivated());
        assertTrue(row(list, 1).isActivated());

        RecordScreen.tapBelowRows(list);
        assertFalse(row(list, 1).isActivated());
        assertFalse(menu.findItem(R.id.delete).isEnabled());
        // Clearing the selection leaves both records in the list.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
