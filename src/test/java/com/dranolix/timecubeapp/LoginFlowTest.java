/*
 * Drives the splash and login screens in Robolectric against the test server from
 * TestSupport.WithServer, and checks what login writes to the "userInfo" preferences and to
 * UserService. Each test starts from an empty database, empty preferences and zeroed UserService
 * ids, because those fields are static and would otherwise carry one login into the next test. The
 * static helpers for waiting on started activities, reading and clicking dialogs, finding views by
 * label and starting from a saved account are shared by the other screen tests, which import them.
 */
package com.dranolix.timecubeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dranolix.timecubeapp.activity.register.ForgetPasswordActivity;
import com.dranolix.timecubeapp.activity.register.RegisterActivity;
import com.dranolix.timecubeapp.services.UserService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Splash without a saved account, LoginActivity's checks, answers and links, and the account it saves. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest extends TestSupport.WithServer {
    @Before
    public void setUp() throws Exception {
        // The preferences are cleared with commit rather than apply so they are empty on disk
        // before any activity reads them.
        TestSupport.resetDatabase();
        prefs().edit().clear().commit();
        UserService.companyId = 0;
        UserService.empId = 0;
    }

    /**
     * Every assertion about the saved account reads this one "userInfo" file, the same one
     * startWithSavedAccount writes.
     */
    static SharedPreferences prefs() {
        return TestSupport.app().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    /** The next activity the screen starts, waiting for the server's answer. */
    static Intent next(Activity activity) {
        // Login answers arrive on another thread, so this waits with peek, which leaves the intent
        // queued, and only then pops it with get so the next call sees the following start.
        TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertOpens(Class<?> screen, Intent intent) {
        // Compares class names only, so extras and flags on the intent are not checked here.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** Waits for a one-button or two-button dialog whose message is shown, and returns it. */
    static String dialogMessage() {
        // All three conditions are needed: a dialog can exist before it is shown, and one without
        // the message view is not one of the app's one-button or two-button dialogs.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString();
    }

    static void clickDialog(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
        // Idling the main looper runs the click's posted work, such as dismissing the dialog,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search from root that returns the first TextView, buttons included, whose text
     * equals text exactly, or null when none matches; it lets tests click a button by its label
     * when they have no id for it.
     */
    static View byText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = byText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Splash with a saved account (as login saves it): the screen it opens once logged in. */
    static Intent startWithSavedAccount(String userName, String account, String password) {
        // Stores the three keys the splash screen checks; the login test shows that a successful
        // login saves these same keys.
        prefs().edit().putString("USERNAME", userName).putString("ACCOUNT", account).putString("PASSWORD", password).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Three seconds of main-looper time lets the splash delay run out before next waits for
        // the started screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return next(splash);
    }

    private SplashActivity splash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // After two seconds nothing may have started yet, and one more second passes the
        // three-second mark; the caller's next then returns what the splash opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return splash;
    }

    static void login(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.phone)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // Clicks the sign-in button by its label string, so the check stays tied to the shown
        // text.
        byText(login.getWindow().getDecorView(), login.getString(R.string.action_sign_in)).performClick();
    }

    @Test
    public void splashWithoutSavedAccountOpensLoginAfterThreeSeconds() {
        // An account with no password counts as no saved account, so the splash still goes to
        // login.
        prefs().edit().putString("ACCOUNT", "13800000001").commit();  // account without password
        SplashActivity splash = splash();
        assertOpens(LoginActivity.class, next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loginChecksInputAndClearsAWrongPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The three local checks run in this order: empty account, empty password, account in the
        // wrong format, each answered with its own dialog.
        login(login, "", "password1");
        assertEquals(login.getString(R.string.error_account_required), dialogMessage());
        login(login, "13800000001", "");
        assertEquals(login.getString(R.string.error_pwd_required), dialogMessage());
        login(login, "not-an-account", "password1");
        assertEquals(login.getString(R.string.error_invalid_phone), dialogMessage());

        login(login, "13800000001", "wrong-password");
        // The cleared password field marks that the server's rejection was handled, so the dialog
        // read next is the server's message and not a stale local one.
        TestSupport.await(() -> ((TextView) login.findViewById(R.id.password)).getText().length() == 0);
        assertEquals("wrong password", dialogMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A rejected password is never saved.
        assertEquals("", prefs().getString("PASSWORD", ""));
    }

    @Test
    public void loginSavesTheAccountAndOpensTheWorkbench() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(login, "13800000001", "password1");
        assertOpens(MainActivityV2.class, next(login));
        assertTrue(login.isFinishing());
        assertEquals("13800000001", prefs().getString("ACCOUNT", ""));
        assertEquals("password1", prefs().getString("PASSWORD", ""));
        assertEquals("张伟", prefs().getString("USERNAME", ""));
        assertEquals(1001, prefs().getLong("cmpId", 0));
        assertEquals(2001, prefs().getLong("empId", 0));
        // The default is true, so this passes only if login stored false explicitly.
        assertFalse(prefs().getBoolean("isSyncDataFinish", true));
        assertFalse(prefs().getString("sessionId", "").isEmpty());
        assertEquals("张伟", UserService.userName);

        // the saved account now starts straight into the workbench
        assertOpens(MainActivityV2.class, next(splash()));
    }

    @Test
    public void loginOfAnUnboundAccountShowsItsDialog() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(login, "13800000003", "password3");
        // The unbound account gets its dialog, starts no screen and leaves ACCOUNT unsaved; the
        // single button only closes the dialog.
        assertEquals(login.getString(R.string.prompt_not_bind_compony), dialogMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", prefs().getString("ACCOUNT", ""));
        clickDialog(R.id.dialog_button_single);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loginLinksToRegisterForgottenPasswordAndGuide() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        byText(login.getWindow().getDecorView(), login.getString(R.string.title_activity_register)).performClick();
        assertOpens(RegisterActivity.class, shadowOf(login).getNextStartedActivity());
        login.findViewById(R.id.forget_password_btn).performClick();
        Intent forgot = shadowOf(login).getNextStartedActivity();
        assertOpens(ForgetPasswordActivity.class, forgot);
        // Builds the forgotten-password page from the very intent the login screen sent, so any
        // extras it needs are present, and checks that its web view loaded an https address.
        ForgetPasswordActivity page = Robolectric.buildActivity(ForgetPasswordActivity.class, forgot).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.forget_pwd_webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://"));
        login.findViewById(R.id.quick_start_button).performClick();
        Intent guideIntent = shadowOf(login).getNextStartedActivity();
        assertOpens(GuideActivity.class, guideIntent);

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        guide.findViewById(R.id.guide_register_btn).performClick();
        assertOpens(RegisterActivity.class, shadowOf(guide).getNextStartedActivity());
        // On the guide, register opens RegisterActivity while the login button just finishes the
        // guide, returning to the login screen below it.
        guide.findViewById(R.id.guide_login_btn).performClick();
        assertTrue(guide.isFinishing());
    }
}
