/*
 * Drives the registration screens under Robolectric against the server that TestSupport.WithServer
 * starts once for the class. Each step builds the next screen from the Intent the previous one
 * started, and checks its extras, dialogs and button states along the way. The phone path runs
 * from the account screen through the SMS captcha screen (countdown, resend, wrong code and right
 * code) to the password screen and the success screen. The e-mail path runs through the activation
 * screen, which keeps polling until the mailed link is followed over HTTP. Both paths end in a
 * login with the new account, which has no company yet.
 */
package com.dranolix.timecubeapp;

import static com.dranolix.timecubeapp.LoginFlowTest.assertOpens;
import static com.dranolix.timecubeapp.LoginFlowTest.clickDialog;
import static com.dranolix.timecubeapp.LoginFlowTest.dialogMessage;
import static com.dranolix.timecubeapp.LoginFlowTest.login;
import static com.dranolix.timecubeapp.LoginFlowTest.next;
import static com.dranolix.timecubeapp.LoginFlowTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dranolix.timecubeapp.activity.register.RegisterActivity;
import com.dranolix.timecubeapp.activity.register.RegisterEmailActivateActivity;
import com.dranolix.timecubeapp.activity.register.RegisterSmsActivity;
import com.dranolix.timecubeapp.activity.register.RegisterSmsCaptchaActivity;
import com.dranolix.timecubeapp.activity.register.RegisterSuccessActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

/** Registration by phone (captcha, password, agreement) and by e-mail (activation link), then login. */
@RunWith(RobolectricTestRunner.class)
public class RegisterFlowTest extends TestSupport.WithServer {
    @Before
    public void setUp() throws Exception {
        // This must run before any screen is built, so that the test's first database access opens
        // a new database instead of using the handles left by the previous test.
        TestSupport.resetDatabase();
        // Clears stored values such as ACCOUNT, which existingAccountIsSentToLogin asserts on, so
        // that a value saved by an earlier test cannot satisfy that check.
        prefs().edit().clear().commit();
    }

    /**
     * Types an incomplete number (1380000) first to prove the next button stays disabled, then the
     * real account to prove it turns enabled. It then clicks the button and returns the Intent the
     * register screen starts, whose target the caller checks.
     */
    private Intent enterAccount(RegisterActivity register, String account) {
        View nextBtn = register.findViewById(R.id.phoneoremail_btn);
        ((EditText) register.findViewById(R.id.phoneoremail_edit)).setText("1380000");
        assertFalse(nextBtn.isEnabled());
        ((EditText) register.findViewById(R.id.phoneoremail_edit)).setText(account);
        assertTrue(nextBtn.isEnabled());
        nextBtn.performClick();
        return next(register);
    }

    private String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The new account logs in at the login screen and is told it has no company yet. */
    private void logInUnbound(Intent loginIntent, String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        login(login, account, password);
        assertEquals(login.getString(R.string.prompt_not_bind_compony), dialogMessage());
    }

    /**
     * 13800000001 is an account the server already knows, the same one SplashLoginTest logs in
     * with. The register screen therefore answers with the phone-exists dialog instead of starting
     * a screen.
     */
    @Test
    public void existingAccountIsSentToLogin() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.phoneoremail_edit)).setText("13800000001");
        register.findViewById(R.id.phoneoremail_btn).performClick();
        assertEquals(register.getString(R.string.prompt_phone_exist), dialogMessage());
        // The typed account is stored under the ACCOUNT preference even though registration stops
        // here.
        assertEquals("13800000001", prefs().getString("ACCOUNT", ""));
        assertNull(shadowOf(register).getNextStartedActivity());
        // The dialog's right-hand button finishes the register screen rather than starting another
        // one, as the null start above and isFinishing show.
        clickDialog(R.id.dialog_button_right);
        assertTrue(register.isFinishing());
    }

    @Test
    public void newUserRegistersByPhone() throws Exception {
        // This number is not yet registered, so the flow goes on to the captcha screen.
        String phone = "13900000011";
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Intent captchaIntent = enterAccount(register, phone);
        assertOpens(RegisterSmsCaptchaActivity.class, captchaIntent);
        assertEquals(phone, captchaIntent.getStringExtra("phone"));

        ActivityController<RegisterSmsCaptchaActivity> captchaScreen =
                Robolectric.buildActivity(RegisterSmsCaptchaActivity.class, captchaIntent).setup();
        RegisterSmsCaptchaActivity captcha = captchaScreen.get();
        // Waits until the server has recorded a captcha for this phone and the count has dropped
        // to 59. This shows that the send succeeded and the timer is ticking.
        TestSupport.await(() -> server.lastCaptcha(phone) != null && "59".equals(text(captcha, R.id.smscaptcha_countdown_text)));
        String first = server.lastCaptcha(phone);
        View resend = captcha.findViewById(R.id.resend_sms_btn);
        // The resend button stays hidden while the count runs.
        assertEquals(View.GONE, resend.getVisibility());
        // the 60 s countdown runs on a real timer: let it reach its end at once
        Field left = RegisterSmsCaptchaActivity.class.getDeclaredField("mCountdownTime");
        left.setAccessible(true);
        left.setInt(captcha, 0);
        TestSupport.await(() -> resend.getVisibility() == View.VISIBLE);
        assertEquals("0", text(captcha, R.id.smscaptcha_countdown_text));
        // Resending hides the button again and shows the warning layout. The count restarts at 60
        // once the server has issued a captcha different from first.
        resend.performClick();
        assertEquals(View.GONE, resend.getVisibility());
        assertEquals(View.VISIBLE, captcha.findViewById(R.id.resend_warn_layout).getVisibility());
        TestSupport.await(() -> !first.equals(server.lastCaptcha(phone)) && "60".equals(text(captcha, R.id.smscaptcha_countdown_text)));

        View verify = captcha.findViewById(R.id.smscaptcha_btn);
        ((EditText) captcha.findViewById(R.id.smscaptcha_edit)).setText(first);
        verify.performClick();
        assertEquals("wrong verification code", dialogMessage());
        assertNull(shadowOf(captcha).getNextStartedActivity());
        clickDialog(R.id.dialog_button_single);
        ((EditText) captcha.findViewById(R.id.smscaptcha_edit)).setText(server.lastCaptcha(phone));
        verify.performClick();
        Intent smsIntent = next(captcha);
        assertOpens(RegisterSmsActivity.class, smsIntent);
        assertEquals(phone, smsIntent.getStringExtra("phone"));
        // the user leaves while a check is pending: its answer comes after onDestroy
        verify.performClick();
        captchaScreen.pause().stop().destroy();
        next(captcha);

        RegisterSmsActivity sms = Robolectric.buildActivity(RegisterSmsActivity.class, smsIntent).setup().get();
        assertEquals(phone, text(sms, R.id.phone));
        View signUp = sms.findViewById(R.id.sign_up_button);
        CheckBox agreement = (CheckBox) sms.findViewById(R.id.agreement_checkbox);
        // Sign-up stays disabled until the agreement box is ticked.
        assertFalse(signUp.isEnabled());
        agreement.performClick();
        assertTrue(signUp.isEnabled());
        ((EditText) sms.findViewById(R.id.password)).setText("short");
        // The length check runs on click. The five-character "short" gives the prompt_pwd_num
        // dialog, while the ten-character "newpass123" goes through to the success screen.
        signUp.performClick();
        assertEquals(sms.getString(R.string.prompt_pwd_num), dialogMessage());
        clickDialog(R.id.dialog_button_single);
        ((EditText) sms.findViewById(R.id.password)).setText("newpass123");
        signUp.performClick();
        Intent successIntent = next(sms);
        assertOpens(RegisterSuccessActivity.class, successIntent);

        RegisterSuccessActivity success = Robolectric.buildActivity(RegisterSuccessActivity.class, successIntent).setup().get();
        // A click on the go-login button both starts the login screen and finishes the success
        // screen.
        success.findViewById(R.id.go_login_btn).performClick();
        Intent loginIntent = shadowOf(success).getNextStartedActivity();
        assertOpens(LoginActivity.class, loginIntent);
        assertTrue(success.isFinishing());
        // The login must accept the password that was set on the password screen.
        logInUnbound(loginIntent, phone, "newpass123");
    }

    @Test
    public void smsThatCannotBeSentIsReported() throws Exception {
        // With the server stopped, the send that the captcha screen makes on creation fails and
        // send_fail is shown. The screen is built straight from an Intent carrying only a phone
        // extra.
        server.stop();
        try {
            Intent intent = new Intent(TestSupport.app(), RegisterSmsCaptchaActivity.class).putExtra("phone", "13900000012");
            RegisterSmsCaptchaActivity captcha = Robolectric.buildActivity(RegisterSmsCaptchaActivity.class, intent).setup().get();
            assertEquals(captcha.getString(R.string.send_fail), dialogMessage());
        } finally {
            // The server is restarted in finally, even if the assertion fails. The class's other
            // tests share the static server, and stopClassServer stops it after them.
            server = TestSupport.startServer();
        }
    }

    /** The newest activation link once it differs from the previous one, waited for without running the screen's answers. */
    private static String mailAfter(String email, String previous) throws InterruptedException {
        // Polls the server directly instead of using TestSupport.await, so the main looper is not
        // run and the screen's answers stay queued. A null previous waits for the first mail.
        while (server.lastActivationUrl(email) == null || server.lastActivationUrl(email).equals(previous)) {
            Thread.sleep(10);
        }
        Thread.sleep(200);
        return server.lastActivationUrl(email);
    }

    @Test
    public void newUserRegistersByEmail() throws Exception {
        String email = "new.user@example.com";
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Intent activateIntent = enterAccount(register, email);
        assertOpens(RegisterEmailActivateActivity.class, activateIntent);
        assertEquals(email, activateIntent.getStringExtra("email"));

        ActivityController<RegisterEmailActivateActivity> activateScreen =
                Robolectric.buildActivity(RegisterEmailActivateActivity.class, activateIntent).setup();
        RegisterEmailActivateActivity activate = activateScreen.get();
        // the user asks twice more in a row: the screen takes in both answers after both mails are out
        View resend = activate.findViewById(R.id.resend_email_btn);
        // The screen sends the first mail on its own when created, and each resend click sends
        // another one. mail ends up as the third link, the one followed below.
        String firstMail = mailAfter(email, null);
        resend.performClick();
        String secondMail = mailAfter(email, firstMail);
        resend.performClick();
        String mail = mailAfter(email, secondMail);
        assertEquals(activate.getString(R.string.send_success), dialogMessage());
        clickDialog(R.id.dialog_button_single);

        // polling goes on until the user follows the link in the mail
        long end = System.currentTimeMillis() + 2500;
        // Runs the looper for 2.5 s of wall time while the link is still unused, and no poll
        // answer in that time may start a screen.
        TestSupport.await(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(activate).getNextStartedActivity());
        // the user opens the mail app and follows the link there, then comes back
        activateScreen.pause();
        // Following the link with password=mailpass123 activates the account with that password,
        // which the final login uses. The request is made while the screen is paused.
        HttpURLConnection link = (HttpURLConnection) new URL(mail + "?password=mailpass123").openConnection();
        try (InputStream in = link.getInputStream()) {
            assertEquals(200, link.getResponseCode());
        }
        activateScreen.resume();
        // After resume, a poll sees the activation and starts the success screen. Its phone extra
        // carries the e-mail address.
        Intent successIntent = next(activate);
        assertOpens(RegisterSuccessActivity.class, successIntent);
        assertEquals(email, successIntent.getStringExtra("phone"));
        assertTrue(activate.isFinishing());
        // no poll left over from the first mail opens it a second time
        long after = System.currentTimeMillis() + 2500;
        TestSupport.await(() -> System.currentTimeMillis() > after);
        assertNull(shadowOf(activate).getNextStartedActivity());

        RegisterSuccessActivity success = Robolectric.buildActivity(RegisterSuccessActivity.class, successIntent).setup().get();
        success.findViewById(R.id.go_login_btn).performClick();
        Intent loginIntent = shadowOf(success).getNextStartedActivity();
        // Here only a non-null Intent is checked, whereas the phone path also checks the target
        // class.
        assertNotNull(loginIntent);
        logInUnbound(loginIntent, email, "mailpass123");
    }
}
