/*
 * Checks that the pre-clock-in screen, started with GPS off, shows a GPS prompt whose right button
 * opens the location-source settings, and that after a pause and resume with GPS on, a network fix
 * reaches the screen's MapCallBack with a geocoded address and enables the clock-in button. setUp
 * grants location permissions, enables both providers and sets the UserService company and
 * employee fields. start builds the activity and wraps its MapCallBack to record the address. fix
 * feeds a location through the shadow LocationManager and drains the main looper so callbacks
 * finish before the asserts. The shadow geocoder puts the coordinates in the address, so the
 * address shows exactly which fix reached the callback.
 */
package com.quanetia.android.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.widget.TextView;

import com.dranolix.timecubeapp.PreClockInActivityV2;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.TestSupport;
import com.dranolix.timecubeapp.services.UserService;
import com.quanetia.android.map.callback.MapCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The pre-clock-in map: a LocationManager fix through the AMap stand-ins to the screen's MapCallBack. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PreClockInMapTest.PlaceGeocoder.class)
public class PreClockInMapTest extends TestSupport.WithServer {
    /** The platform geocoder: names a place by its coordinates. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Reports a geocoder as present, so a caller that checks Geocoder.isPresent first goes on
         * to getFromLocation.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.ROOT);
            // Locale.ROOT and four decimals keep the text fixed whatever the default locale: a fix
            // at 31.2322,121.4737 becomes "near 31.2322,121.4737"; max is ignored and one address
            // is always returned.
            a.setAddressLine(0, String.format(Locale.ROOT, "near %.4f,%.4f", lat, lng));
            return Collections.singletonList(a);
        }
    }

    // The seeded company point (seed.json) and a point 0.0018° (≈200 m) north of it
    private static final double CMP_LAT = 31.2304, CMP_LNG = 121.4737;
    /**
     * The system LocationManager, shared by setUp and fix, whose shadow takes the simulated fixes.
     */
    private LocationManager lm;
    /**
     * The last address the wrapped callback received; null until a fix has gone through.
     */
    private String address;
    /**
     * Kept so the test can pause and resume the same activity.
     */
    private ActivityController<PreClockInActivityV2> controller;

    @Before
    public void setUp() {
        Application app = (Application) TestSupport.app();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both providers start enabled; a test turns GPS off before start to bring up the prompt.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Set directly in the static fields instead of through a login.
        UserService.companyId = 1001;
        UserService.empId = 2001;
        UserService.companyLat = CMP_LAT;
        UserService.companyLng = CMP_LNG;
    }

    /** Started as MainActivityV2 starts it; the app's MapCallBack is wrapped to see what it receives. */
    private PreClockInActivityV2 start() {
        controller = Robolectric.buildActivity(PreClockInActivityV2.class,
                new Intent(TestSupport.app(), PreClockInActivityV2.class)).setup();
        PreClockInActivityV2 act = controller.get();
        // The screen's own callback is captured before it is replaced, so the wrapper forwards
        // each event and only records addr along the way.
        final MapCallBack appCallBack = act.mMap.mMapCallBack;
        act.mMap.mMapCallBack = new MapCallBack() {
            public void onLocationChanged(double lat, double lng, String addr) {
                address = addr;
                appCallBack.onLocationChanged(lat, lng, addr);
            }

            public void locationDisconnect() {
                appCallBack.locationDisconnect();
            }

            public void locationConnect() {
                appCallBack.locationConnect();
            }
        };
        return act;
    }

    private void fix(double lat, double lng) {
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        // Stamped with the current shadow clock time, so the fix is as new as the moment it is
        // fed.
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(l);
        // Drains the main looper so the posted location handling, geocoding included, has run
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Dialog dialog, int id) {
        // The looper is drained after the click so the dismissal and any started activity are
        // recorded before the asserts.
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gpsOffPromptsForSettingsAndFixesFollowTheReturn() {
        // GPS is turned off before the activity starts, so the screen finds it disabled from
        // creation.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        PreClockInActivityV2 act = start();
        // Advances 3.3 s of main-looper time so work that start posted with a delay has run before
        // the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3300));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("Please turn on GPS for positioning", ((TextView) prompt.findViewById(R.id.dialog_message)).getText().toString());
        // The tag marks which prompt this dialog is, beyond its text.
        assertEquals("dialog_gps", prompt.findViewById(R.id.dialog_button_right).getTag());
        click(prompt, R.id.dialog_button_right);
        assertFalse(prompt.isShowing());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(act).getNextStartedActivity().getAction());

        // back from the settings with GPS on: the map asks for fixes again
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Pause then resume mimics coming back from the settings screen.
        controller.pause().resume();
        fix(CMP_LAT + 0.0018, CMP_LNG);
        // 31.2304 + 0.0018 = 31.2322, so this address shows the fix went through the geocoder into
        // the callback.
        assertEquals("near 31.2322,121.4737", address);
        assertTrue(act.mGpsPreClockBtn.isEnabled());
    }
}
