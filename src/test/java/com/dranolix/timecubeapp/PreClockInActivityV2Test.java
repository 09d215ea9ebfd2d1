/*
 * Tests the pre clock-in screen against the test server: the company circle drawn from the
 * attendance settings, the in-range check driven by simulated network fixes, the pre-sign it sends
 * and the success and failure dialogs. Before each test the user is logged in, the attendance
 * settings the workbench would normally load are put into Config, location permissions and
 * providers are enabled, and a picture for the position marker is written where the screen reads
 * it. fix moves the user a given number of metres north of UserService's company point, and the
 * server's attendance log and approval list confirm what a pre-sign stored.
 */
package com.dranolix.timecubeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.dranolix.android.api.attendance.ZKAttendanceAPI;
import com.dranolix.android.api.oa.ZKApprovalAPI;
import com.dranolix.android.api.oa.meta.ZKApproval;
import com.dranolix.android.api.synchronization.meta.AttSettingConfig;
import com.dranolix.android.api.util.FilePathManager;
import com.dranolix.timecubeapp.services.DataSynchronizationService;
import com.dranolix.timecubeapp.services.UserService;
import com.quanetia.android.map.platform.GaodeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;

/** Pre clock-in: the company circle, the in-range check with its warnings, the pre-sign and its dialogs. */
@RunWith(RobolectricTestRunner.class)
public class PreClockInActivityV2Test extends TestSupport.WithServer {
    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
        TestSupport.logIn("13800000001", "password1");
        // The main screen keeps the company's attendance settings (radius 300 m) in Config.
        TestSupport.Result settings = new TestSupport.Result();
        // Config.AttSettingConfig is static and is normally filled by the workbench, so without
        // this the screen would have no valid range to check fixes against.
        DataSynchronizationService.getInstance().getAttSetting(TestSupport.app(), UserService.companyId, settings);
        Config.AttSettingConfig = (AttSettingConfig) settings.ok().params.get("results");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) TestSupport.app().getSystemService(Context.LOCATION_SERVICE);
        // Both providers are enabled because the screen's location requests would otherwise get no
        // fixes to report.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // A picture of the user for the position marker: its size is taken from the gps_my_position_bg drawable.
        new File(FilePathManager.picPath).mkdirs();
        try (FileOutputStream out = new FileOutputStream(FilePathManager.picPath + "pre_clock_in_image.jpg")) {
            // A 40 by 40 JPEG is enough here, since the marker takes its size from the
            // gps_my_position_bg drawable.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** A network fix this many metres north of the company, after the 2 s the map asks between fixes. */
    private static void fix(double metresNorth) {
        // Three seconds of main-looper time passes the 2 s the map waits between fixes, so the fix
        // that follows is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        // Degrees of latitude are metres divided by 111195, about one degree's length on the
        // earth's mean radius; 150 m gives about 0.001349 degrees, with longitude unchanged so the
        // distance is purely north.
        l.setLatitude(UserService.companyLat + metresNorth / 111195.0);
        l.setLongitude(UserService.companyLng);
        // A small accuracy of 10 m and current timestamps keep the fix recent and precise.
        l.setAccuracy(10);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) TestSupport.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int todaysRecords() throws Exception {
        TestSupport.Result r = new TestSupport.Result();
        // Counts the attendance records from local midnight to now, so a pre-sign must add exactly
        // one.
        long start = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        ZKAttendanceAPI.queryZKTime5PersonalAttLogs(TestSupport.app(), UserService.empId, UserService.jobNumber,
                UserService.companyId, start, System.currentTimeMillis(), null, 0, r);
        return r.ok().list.size();
    }

    private static Dialog dialogWith(int id) {
        TestSupport.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Waiting for the given view to be shown tells the success dialog, with its single
            // button, apart from the failure dialog, with its right button.
            return d != null && d.isShowing() && d.findViewById(id) != null && d.findViewById(id).isShown();
        });
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void companyInTheSouthAndWestTakesPreSignsToo() {
        // A company in the southern and western hemispheres has negative coordinates; a fix 150 m
        // north is still inside the 300 m circle and enables the button.
        UserService.companyLat = -34.6037;
        UserService.companyLng = -58.3816;
        PreClockInActivityV2 a = Robolectric.buildActivity(PreClockInActivityV2.class,
                new Intent(TestSupport.app(), PreClockInActivityV2.class)).setup().get();
        fix(150);
        assertEquals(View.GONE, a.mWarnLayout.getVisibility());
        assertTrue(a.findViewById(R.id.gps_pre_clock_btn).isEnabled());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void preSignsOnlyInsideTheCompanyCircle() throws Exception {
        PreClockInActivityV2 a = Robolectric.buildActivity(PreClockInActivityV2.class,
                new Intent(TestSupport.app(), PreClockInActivityV2.class)).setup().get();
        View button = a.findViewById(R.id.gps_pre_clock_btn);
        assertEquals("Locating…", a.mWarnText.getText().toString());
        // Before the first fix the warning reads "Locating…" and the button is hidden.
        assertEquals(View.GONE, button.getVisibility());

        fix(1000);
        // The circle's radius is the 300 m from the attendance settings, not the 200 m
        // field-location range.
        assertEquals(300, ((GaodeMap) a.mMap).mCircle.getRadius(), 0);
        assertEquals(View.VISIBLE, a.mWarnLayout.getVisibility());
        assertEquals("You are not within the company range", a.mWarnText.getText().toString());
        assertEquals(View.VISIBLE, button.getVisibility());
        // At 1000 m north the warning shows and the button is visible but disabled.
        assertFalse(button.isEnabled());

        fix(150);
        assertEquals(View.GONE, a.mWarnLayout.getVisibility());
        assertTrue(button.isEnabled());
        // The map shows the company logo over the company point (the logo's pixel at its anchor, 0.5/0.6).
        ((GaodeMap) a.mMap).getmMap().moveCamera(
                CameraUpdateFactory.changeLatLng(new LatLng(UserService.companyLat, UserService.companyLng)));
        View map = a.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        Bitmap drawn = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
        map.draw(new Canvas(drawn));
        Bitmap logo = BitmapDescriptorFactory.fromResource(R.drawable.com_logo).getBitmap(a);
        // With the camera centred on the company, the map's centre pixel must equal the logo's
        // pixel at half its width and 0.6 of its height, the marker's anchor; hex strings make a
        // mismatch readable.
        assertEquals(Integer.toHexString(logo.getPixel(logo.getWidth() / 2, (int) (logo.getHeight() * 0.6f))),
                Integer.toHexString(drawn.getPixel(map.getWidth() / 2, map.getHeight() / 2)));

        int before = todaysRecords();
        button.performClick();
        Dialog ok = dialogWith(R.id.dialog_button_single);
        assertEquals("Pre-clock-in succeeded", text(ok, R.id.dialog_message));
        ok.findViewById(R.id.dialog_button_single).performClick();
        assertFalse(ok.isShowing());
        // The server took it as a punch of today, at the fix.
        assertEquals(before + 1, todaysRecords());
        TestSupport.Result apps = new TestSupport.Result();
        ZKApprovalAPI.queryApprovalList(TestSupport.app(), UserService.companyId, UserService.empId, 1, 50, null, ZKApprovalAPI.APPROVALRET_ALL, apps);
        ZKApproval pre = (ZKApproval) apps.ok().list.get(0);
        // The newest approval must be the pre-sign, stored with the fix's latitude and the
        // company's longitude to within 1e-6 degrees.
        assertEquals(ZKApprovalAPI.APPROVAL_PRECLOCK, pre.getType());
        assertEquals(UserService.companyLat + 150 / 111195.0, pre.getCoorWeft(), 1e-6);
        assertEquals(UserService.companyLng, pre.getCoorLongitude(), 1e-6);

        // Server down: the failure dialog offers exit and retry; retry, with the server back, pre-signs.
        server.stop();
        try {
            button.performClick();
            Dialog failed = dialogWith(R.id.dialog_button_right);
            assertEquals("Pre-clock-in failed", text(failed, R.id.dialog_title));
            assertEquals("Network connection failed", text(failed, R.id.dialog_message));
            assertEquals("Exit", text(failed, R.id.dialog_button_left));
            assertEquals("Retry", text(failed, R.id.dialog_button_right));
        } finally {
            // The server is restarted in finally so later steps and tests have one even when an
            // assertion above fails.
            server = TestSupport.startServer();
        }
        // Logs in again on the restarted server before counting today's records and pressing
        // Retry.
        TestSupport.logIn("13800000001", "password1");
        before = todaysRecords();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_right).performClick();
        // Retry on the still-open failure dialog pre-signs again and adds one more record.
        assertEquals("Pre-clock-in succeeded", text(dialogWith(R.id.dialog_button_single), R.id.dialog_message));
        assertEquals(before + 1, todaysRecords());
    }
}
