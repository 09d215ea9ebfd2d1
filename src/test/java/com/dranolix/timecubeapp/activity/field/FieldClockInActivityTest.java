/*
 * Checks field clock-in. The screen must have a location fix before it submits, and each
 * submission is then read back from the server's approval list. Before each test, location
 * permissions are granted on the application shadow and the user logs in. feed pushes a network
 * fix through the shadow LocationManager and idles the main looper so the screen's listener runs.
 * answer waits for the message dialog rather than the progress one. A plain punch is stored as
 * waiting for review, while one opened with the arrive-and-sign extra is stored as passed.
 */
package com.dranolix.timecubeapp.activity.field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dranolix.android.api.oa.ZKApprovalAPI;
import com.dranolix.android.api.oa.meta.ZKApproval;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.TestSupport;
import com.dranolix.timecubeapp.TestSupport.Result;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FieldClockInActivityTest extends TestSupport.WithServer {
    @Before
    public void logInAndAllowLocation() {
        Application app = (Application) TestSupport.app();
        // Granted before any screen is built, so the screen finds the permissions already held
        // when it is created.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        TestSupport.logIn("13800000001", "password1");
    }

    /** Feeds a network fix (the "lbs" provider) through the shadow of the screen's LocationManager. */
    private static void feed(Context screen, double lat, double lng) {
        LocationManager lm = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
        // Uses the network provider with the current time, so the fix is fresh when the screen
        // receives it.
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);
        // Delivers the callbacks that simulateLocation posted, so the screen has the fix before
        // the next line reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the answer dialog after the progress dialog and closes it; returns its message. */
    private static String answer() {
        TestSupport.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The dialog_message view marks the answer dialog. This is the opposite test from the
            // progress dialog, which lacks it.
            return d != null && d.isShowing() && d.findViewById(R.id.dialog_message) != null;
        });
        Dialog d = ShadowDialog.getLatestDialog();
        String message = ((TextView) d.findViewById(R.id.dialog_message)).getText().toString();
        d.findViewById(R.id.dialog_button_single).performClick();
        return message;
    }

    @Test
    public void fieldPunchAtTheFedLocationIsRecordedForTheReviewer() throws Exception {
        FieldClockInActivity screen = Robolectric.buildActivity(FieldClockInActivity.class).setup().get();
        Spinner reviewers = screen.findViewById(R.id.field_reviewer_spinner);
        TestSupport.await(() -> reviewers.getAdapter() != null);
        assertEquals("李娜", reviewers.getSelectedItem());

        // Submitting before any fix gets a prompt back instead of a request to the server.
        screen.findViewById(R.id.right_layout).performClick();
        assertEquals("Please turn on GPS for positioning", answer());

        feed(screen, 31.2397, 121.4998);
        String shown = ((TextView) screen.findViewById(R.id.field_location_text)).getText().toString();
        // Substring checks pin the coordinates without fixing how the screen formats them.
        assertTrue(shown, shown.contains("31.2397") && shown.contains("121.4998"));
        ((EditText) screen.findViewById(R.id.field_reason_edit)).setText("Visiting a client");
        screen.findViewById(R.id.right_layout).performClick();
        assertEquals("Submitted successfully", answer());
        // A successful submission closes the screen.
        assertTrue(screen.isFinishing());

        Result list = new Result();
        ZKApprovalAPI.queryApprovalList(TestSupport.app(), 1001, 2001L, 1, 20, null, ZKApprovalAPI.APPROVALRET_ALL, list);
        // The first returned record is checked as the punch just sent.
        ZKApproval punch = (ZKApproval) list.ok().list.get(0);
        assertEquals(ZKApprovalAPI.APPROVAL_FIELD, punch.getType());
        assertEquals("Visiting a client", punch.getReason());
        // A plain punch waits for the reviewer, unlike the arrive-and-sign one below, which is
        // passed.
        assertEquals(ZKApprovalAPI.APPROVAL_STATUS_WAIT, punch.getApproveStatus());
        assertEquals(31.2397, punch.getCoorWeft(), 1e-6);
        assertEquals(121.4998, punch.getCoorLongitude(), 1e-6);
    }

    @Test
    public void arriveAndSignSignsInForTheCurrentTask() throws Exception {
        // This extra switches the screen to signing in for the current task. No reviewer spinner
        // is awaited in this test.
        Intent intent = new Intent(TestSupport.app(), FieldClockInActivity.class).putExtra("notify_arrive_and_sign", true);
        FieldClockInActivity screen = Robolectric.buildActivity(FieldClockInActivity.class, intent).setup().get();
        feed(screen, 31.2400, 121.5001);
        ((EditText) screen.findViewById(R.id.field_reason_edit)).setText("Arrived");
        screen.findViewById(R.id.right_layout).performClick();
        assertEquals("Submitted successfully", answer());

        Result list = new Result();
        ZKApprovalAPI.queryApprovalList(TestSupport.app(), 1001, 2001L, 1, 20, null, ZKApprovalAPI.APPROVALRET_ALL, list);
        ZKApproval sign = (ZKApproval) list.ok().list.get(0);
        assertEquals(ZKApprovalAPI.APPROVAL_FIELD, sign.getType());
        assertEquals("Arrived", sign.getReason());
        // Passed right away, with no review step.
        assertEquals(ZKApprovalAPI.APPROVAL_STATUS_PASS, sign.getApproveStatus());
        assertEquals(31.2400, sign.getCoorWeft(), 1e-6);
    }
}
