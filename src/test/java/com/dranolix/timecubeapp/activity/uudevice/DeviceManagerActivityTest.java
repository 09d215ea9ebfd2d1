/*
 * Checks the device list opened from the Settings row, first with no stored device and then with
 * two devices inserted directly through DBManager. One device is bound to a user and the other has
 * null binding fields. Their rows must show the bound user's name and number in the first case and
 * the not-bound text in the second. The rows are read as the list's child views, so the main
 * looper is idled before reading them.
 */
package com.dranolix.timecubeapp.activity.uudevice;

import static com.dranolix.timecubeapp.activity.setting.SettingsPagesTest.openFromSettings;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.TestSupport;
import com.dranolix.timecubeapp.database.UuDevice;
import com.dranolix.timecubeapp.database.util.DBManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerActivityTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from the reset database, which the empty-list check at the start relies
        // on.
        TestSupport.resetDatabase();
    }

    private static String row(ListView list, int position, int id) {
        // getChildAt counts on-screen child views, not adapter positions; with two rows both are
        // on screen, so the two match here.
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void storedDevicesAreListedWithTheirBoundUser() {
        Activity empty = openFromSettings(R.id.device_manager_layout, DeviceManagerActivity.class);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.list_empty_text).getVisibility());

        DBManager<UuDevice> db = new DBManager<UuDevice>(TestSupport.app(), UuDevice.class);
        // This device carries a user number and name, which its row shows through
        // R.string.device_bound.
        UuDevice bound = new UuDevice("Front-Door", "aa:bb:cc:00:11:22", 3, "wifi-pass", "", true, "hw1", "1001", "张伟", "", 0, "", 4370);
        db.insert(bound);
        // The null binding fields make this row fall back to R.string.device_not_bound.
        db.insert(new UuDevice("Warehouse", "aa:bb:cc:00:11:33", 4, "wifi-pass", "", true, null, null, null, null, 0, "", 4370));

        // A second screen is opened because the first one loaded its list before any device was
        // inserted.
        Activity activity = openFromSettings(R.id.device_manager_layout, DeviceManagerActivity.class);
        // Idling the main looper lets the list lay out its rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.device_lv);
        assertEquals(View.GONE, activity.findViewById(R.id.list_empty_text).getVisibility());
        assertEquals(2, list.getChildCount());
        assertEquals("Front-Door", row(list, 0, R.id.device_ssid));
        assertEquals("aa:bb:cc:00:11:22", row(list, 0, R.id.device_bssid));
        assertEquals(activity.getString(R.string.device_bound, "张伟", "1001"), row(list, 0, R.id.device_bind));
        assertEquals("Warehouse", row(list, 1, R.id.device_ssid));
        assertEquals(activity.getString(R.string.device_not_bound), row(list, 1, R.id.device_bind));
    }
}
