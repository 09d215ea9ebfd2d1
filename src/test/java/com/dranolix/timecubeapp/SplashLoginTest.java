/*
 * Checks what SplashActivity does with credentials already saved in preferences. It logs in
 * against the server, fills UserService's static fields from the answer, and then starts the main
 * page, or the company-binding screen for an account with no company, or shows the server's
 * refusal in a dialog. Each test starts the splash through the splash helper, then reads the
 * started Intent and the statics. clearUser resets the statics before each test, because as
 * statics they outlive a test.
 */
package com.dranolix.timecubeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dranolix.timecubeapp.services.UserService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** SplashActivity with stored credentials: UserService.logIn against the server fills the user's statics. */
@RunWith(RobolectricTestRunner.class)
public class SplashLoginTest extends TestSupport.WithServer {
    @Before
    public void clearUser() {
        // Zeroing the statics lets the refused-login test see companyId stay 0, and stops values
        // left by an earlier test from passing an assertion.
        UserService.companyId = 0;
        UserService.empId = 0;
        UserService.timeCubeUserId = 0;
        UserService.companyName = null;
        UserService.jobNumber = null;
        UserService.creatorJobNumber = null;
        UserService.userName = null;
        UserService.companyLat = 0;
        UserService.isAdmin = false;
        UserService.roleFieldId = 0;
        UserService.roleReviewerId = 0;
    }

    /** Starts the splash with saved credentials and waits for the screen it opens next. */
    private SplashActivity splash(String userName, String account, String password, boolean expectScreen) {
        Context app = RuntimeEnvironment.getApplication();
        // The three preferences are written before the activity is built, so they are in place
        // when the splash starts.
        SharePreferencesManager.putExtra(app, "USERNAME", userName);
        SharePreferencesManager.putExtra(app, "ACCOUNT", account);
        SharePreferencesManager.putExtra(app, "PASSWORD", password);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper by 3 s of virtual time so that delayed tasks posted by the
        // splash run, then waits for the login's asynchronous answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // expectScreen picks what ends the wait: a started Intent on success, or the latest dialog
        // when the server refuses.
        if (expectScreen) {
            TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        } else {
            TestSupport.await(() -> ShadowDialog.getLatestDialog() != null);
        }
        return activity;
    }

    @Test
    public void boundUserIsLoggedInAndOpensTheMainPage() {
        // The values expected below for this account (company, employee, job numbers, coordinates,
        // roles) are what the server returns for it.
        SplashActivity activity = splash("张伟", "13800000001", "password1", true);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivityV2.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        assertEquals(1001, UserService.companyId);
        assertEquals(2001, UserService.empId);
        assertEquals(1, UserService.timeCubeUserId);
        assertEquals("Brightway Trading Co.", UserService.companyName);
        assertEquals("A001", UserService.jobNumber);
        assertEquals("A002", UserService.creatorJobNumber);
        assertEquals("张伟", UserService.userName);
        // The coordinates are doubles, so they are compared with a tolerance of 1e-9.
        assertEquals(31.2304, UserService.companyLat, 1e-9);
        assertEquals(121.4737, UserService.companyLng, 1e-9);
        assertFalse(UserService.isAdmin);
        assertEquals(11, UserService.roleFieldId);
        assertEquals(0, UserService.roleReviewerId);
    }

    @Test
    public void reviewerRolesAndTheUnboundAccountsWay() {
        // Two splashes run in one test, each with a fresh activity. The e-mail account is an admin
        // with a reviewer role; the second account has no company.
        SplashActivity reviewer = splash("李娜", "li.na@brightway.example", "password2", true);
        assertEquals(MainActivityV2.class.getName(), shadowOf(reviewer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(UserService.isAdmin);
        assertEquals(14, UserService.roleReviewerId);
        assertEquals(2002, UserService.empId);

        SplashActivity unbound = splash("王芳", "13800000003", "password3", true);
        Intent next = shadowOf(unbound).getNextStartedActivity();
        // The bind screen is matched by its class name as a string.
        assertEquals("com.dranolix.timecubeapp.BindComponyActivity", next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isLogin", false));
        // timeCubeUserId is filled even though no company is bound.
        assertEquals(3, UserService.timeCubeUserId);
    }

    @Test
    public void refusedLoginShowsTheMessageAndCloseLeadsToLogin() {
        // old-password is not the account's password, so the server refuses it and the splash
        // shows the server's message instead of starting a screen.
        SplashActivity activity = splash("张伟", "13800000001", "old-password", false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("wrong password", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.dialog_button_single).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // companyId keeps the 0 set by clearUser, since the refused login filled no statics.
        assertEquals(0, UserService.companyId);
    }
}
