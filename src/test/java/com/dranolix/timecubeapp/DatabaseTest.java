/*
 * Writes device rows through DBManager and reads them back through the DBMulManager lookups the
 * app uses. A device looked up by its MAC, the BSSID of the connected Wi-Fi, decides whether
 * UuDeviceBusiness reports device mode.
 */
package com.dranolix.timecubeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.dranolix.timecubeapp.activity.uudevice.UuDeviceBusiness;
import com.dranolix.timecubeapp.database.UuDevice;
import com.dranolix.timecubeapp.database.util.DBHelper;
import com.dranolix.timecubeapp.database.util.DBManager;
import com.dranolix.timecubeapp.database.util.DBMulManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/** Rows through DBManager / DBMulManager as the app writes and reads them. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void deviceRowFoundByTheConnectedWifiSetsDeviceMode() {
        DBManager<UuDevice> manager = new DBManager<>(context, UuDevice.class);
        // This row has its device flag set to true and carries the UDK password and port, which
        // are read back.
        manager.insert(new UuDevice("TC-Device", "aa:bb:cc:dd:ee:01", 3, "wifipass1", "front door", true,
                "HW01", "1", "张伟", "123456", 14, "udkpwd", 4370));
        // This second row has the flag set to false, so connecting to its access point must not
        // turn on device mode.
        manager.insert(new UuDevice("Office", "aa:bb:cc:dd:ee:02", 4, "", "", false, "", "", "", "", 0, "", 0));

        UuDevice device = DBMulManager.getUuDeviceByMac("aa:bb:cc:dd:ee:01");
        assertEquals("udkpwd", device.getUdkPwd());
        assertEquals(4370, device.getUdkPort());
        assertEquals(Boolean.TRUE, device.getIsUuDevice());
        // An unknown MAC and an empty MAC both give null rather than a row.
        assertNull(DBMulManager.getUuDeviceByMac("aa:bb:cc:dd:ee:09"));
        assertNull(DBMulManager.getUuDeviceByMac(""));

        // With no Wi-Fi connection info set, there is no BSSID to match, so device mode is off.
        assertFalse(UuDeviceBusiness.isDeviceMode());
        connectTo("aa:bb:cc:dd:ee:02");
        assertFalse(UuDeviceBusiness.isDeviceMode());
        connectTo("aa:bb:cc:dd:ee:01");
        // Only a matching row whose device flag is true turns on device mode, and that row becomes
        // the current device.
        assertTrue(UuDeviceBusiness.isDeviceMode());
        assertEquals("HW01", UuDeviceBusiness.getCurrentDevice().getBindHwId());

        // once closed, the database opens again for the next query
        DBHelper.closeDatabase();
        // The query after closeDatabase must reopen the database itself and still find the row.
        assertEquals("udkpwd", DBMulManager.getUuDeviceByMac("aa:bb:cc:dd:ee:01").getUdkPwd());
    }

    private void connectTo(String bssid) {
        // Robolectric's shadow Wi-Fi manager returns this info as the connection info, so its
        // BSSID is what the device lookup sees.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID(bssid);
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }
}
