package com.dranolix.timecubeapp.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.dranolix.android.api.field.ZKFieldTaskAPI;
import com.dranolix.android.api.field.meta.Track;
import com.dranolix.timecubeapp.SharePreferencesManager;
import com.dranolix.timecubeapp.TestSupport;
import com.dranolix.timecubeapp.TestSupport.Result;
import com.dranolix.timecubeapp.database.util.DBManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.LocalTime;
import java.time.temporal.ChronoField;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LocServiceTest extends TestSupport.WithServer {
    private int fixes;

    @Before
    public void logIn() throws Exception {
        TestSupport.resetDatabase();
        Application app = (Application) TestSupport.app();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // as LoginActivity does: the account, the session and the user's company and employee
        Result r = TestSupport.logIn("13800000001", "password1");
        SharePreferencesManager.putExtra(app, "ACCOUNT", "13800000001");
        SharePreferencesManager.putExtra(app, "PASSWORD", "password1");
        SharePreferencesManager.putExtra(app, "sessionId", r.params.get("sessionId").toString());
    }

    /** A network fix 4 minutes and about 110 m after the previous one (LocService asks for 3 minutes, 5 m). */
    private void feed(double lat, double lng) {
        LocationManager lm = (LocationManager) TestSupport.app().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(TimeUnit.MINUTES.toNanos(4L * ++fixes));
        shadowOf(lm).simulateLocation(l);
    }

    private static List<Double> serverLatitudes() throws Exception {
        Result r = new Result();
        ZKFieldTaskAPI.getTrackQuery(TestSupport.app(), 1001, 2001, System.currentTimeMillis(), r);
        List<Double> l = new ArrayList<>();
        for (Object t : r.ok().list) {
            l.add(((Track) t).getLocLatitude());
        }
        return l;
    }

    /** As serverLatitudes, but none while the server refuses the session the API holds. */
    private static List<Double> serverLatitudesOrNone() {
        try {
            return serverLatitudes();
        } catch (Exception | AssertionError refused) {
            return List.of();
        }
    }

    /** Each fix on the server (a kept one may go twice: each new fix resends the kept ones, in flight or not). */
    private static void awaitServer(List<Double> latitudes) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        List<Double> got;
        while (!(got = serverLatitudes()).containsAll(latitudes) || new HashSet<>(got).size() != latitudes.size()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("server has " + got);
            }
        }
    }

    private static int trackRows() {
        return new DBManager<com.dranolix.timecubeapp.database.Track>(TestSupport.app(),
                com.dranolix.timecubeapp.database.Track.class).loadAll().size();
    }

    private static boolean taskLoaded() {
        try {
            Field f = LocService.class.getDeclaredField("mFieldTask");
            f.setAccessible(true);
            return f.get(null) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void uploadsFixesKeepsThemWhileTheServerFailsAndResendsThemAfter() throws Exception {
        // the seeded task runs 00:00-23:59 and LocService compares minutes strictly: keep clear of midnight
        int minute;
        while ((minute = LocalTime.now().get(ChronoField.MINUTE_OF_DAY)) >= 23 * 60 + 58 || minute < 1) {
            Thread.sleep(1000);
        }
        // started as MainActivityV2.isLoc starts it
        Context app = TestSupport.app();
        Intent intent = new Intent(app, LocService.class);
        intent.putExtra("sessionId", SharePreferencesManager.getStringExtra(app, "sessionId", ""));
        intent.putExtra("urlPrefix", SharePreferencesManager.getIntExtra(app, "urlPrefix", 1));
        intent.putExtra("cmpId", UserService.companyId);
        intent.putExtra("empId", UserService.empId);
        Robolectric.buildService(LocService.class, intent).create().startCommand(0, 1);
        TestSupport.await(LocServiceTest::taskLoaded);

        feed(31.2301, 121.4701);
        awaitServer(List.of(31.2301));
        assertEquals(0, trackRows());

        server.stop();
        feed(31.2311, 121.4711);
        TestSupport.await(() -> trackRows() == 1);

        // the new server knows no session (and connections to the old one may still fail): fixes are kept until
        // the service has logged in again, then the kept ones are sent with the next fix
        server = TestSupport.startServer();
        String oldSession = SharePreferencesManager.getStringExtra(app, "sessionId", "");
        List<Double> expected = new ArrayList<>(List.of(31.2311));
        for (int i = 0; trackRows() > 0; i++) {
            assertTrue("fixes still kept after " + i + " more", i < 4);
            double lat = 31.2321 + 0.001 * i;
            feed(lat, 121.4721 + 0.001 * i);
            expected.add(lat);
            // settled: each fix is either a Track row or on the server
            TestSupport.await(() -> trackRows() + serverLatitudesOrNone().size() == expected.size());
        }
        awaitServer(expected);
        assertNotEquals(oldSession, SharePreferencesManager.getStringExtra(app, "sessionId", ""));
    }
}
