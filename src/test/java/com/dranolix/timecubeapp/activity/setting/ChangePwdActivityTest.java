/*
 * Drives the change-password screen against the test server. Each test logs in, stores the current
 * password under the PASSWORD preference and builds a fresh screen. It then fills the old, new and
 * confirm fields through submit, which taps the title-bar action, waits for the one-button dialog
 * and returns its message. closeDialog dismisses that dialog so the next submit reads a new
 * prompt. Rejected input must leave the screen open and the stored password as it was. A
 * successful change clears the stored password and opens the login screen, and afterwards only the
 * new password logs in.
 */
package com.dranolix.timecubeapp.activity.setting;

import static com.dranolix.timecubeapp.activity.setting.UserInfoActivityTest.dialogMessage;
import static com.dranolix.timecubeapp.TestSupport.logIn;
import static com.dranolix.timecubeapp.activity.setting.UserInfoActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.dranolix.timecubeapp.LoginActivity;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.SharePreferencesManager;
import com.dranolix.timecubeapp.TestSupport;
import com.dranolix.timecubeapp.TestSupport.Result;
import com.dranolix.timecubeapp.services.UserService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChangePwdActivityTest extends TestSupport.WithServer {
    /**
     * Rebuilt in setUp for every test, after login, so its three fields always start empty.
     */
    private ChangePwdActivity activity;

    @Before
    public void setUp() {
        logIn("13800000001", "password1");
        // Seeds the stored password so the tests can check that rejections leave it as "password1"
        // and that success clears it.
        SharePreferencesManager.putExtra(TestSupport.app(), "PASSWORD", "password1");
        activity = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
    }

    /** Fills the three fields and submits; returns the prompt once it shows. */
    private String submit(String oldPwd, String newPwd, String confirm) {
        ((EditText) activity.findViewById(R.id.old_pwd_edit)).setText(oldPwd);
        ((EditText) activity.findViewById(R.id.new_pwd_edit)).setText(newPwd);
        ((EditText) activity.findViewById(R.id.confirm_new_pwd_edit)).setText(confirm);
        // right_layout is the action that submits the form; tap fails the test outright if it is
        // hidden or not clickable.
        tap(activity, R.id.right_layout);
        // The prompt may appear only after the server call returns, so wait until a showing dialog
        // has a message instead of reading it at once.
        TestSupport.await(() -> dialogMessage() != null);
        return dialogMessage();
    }

    private void closeDialog() {
        // Sends the latest dialog's single button to the activity's own click handler; the
        // assertNull after it proves the dialog is gone, so the next submit cannot read a stale
        // message.
        activity.onClick(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_single));
        assertNull(dialogMessage());
    }

    @Test
    public void inputErrorsShowTheirPrompts() {
        // Each row is old, new and confirm, paired by index with prompts: three empty fields, a
        // 7-character old password, a 21-character new password, a new password equal to the old
        // one, and a confirm that differs from the new one.
        String[][] cases = {
                {"", "password9", "password9"}, {"password1", "", "password9"}, {"password1", "password9", ""},
                {"passwd1", "password9", "password9"}, {"password1", "password9-password9-x", "password9-password9-x"},
                {"password1", "password1", "password1"}, {"password1", "password9", "password8"}};
        // Both length cases, the short old password and the long new password, map to the same
        // prompt_pwd_num.
        int[] prompts = {R.string.prompt_old_pwd_required, R.string.prompt_new_pwd_required, R.string.prompt_new_confirm_pwd_required,
                R.string.prompt_pwd_num, R.string.prompt_pwd_num, R.string.prompt_diff_pwd_required, R.string.prompt_diff_new_pwd_required};
        for (int i = 0; i < cases.length; i++) {
            assertEquals(activity.getString(prompts[i]), submit(cases[i][0], cases[i][1], cases[i][2]));
            closeDialog();
        }
        // After all seven rejections the screen must still be open and the stored password
        // untouched.
        assertFalse(activity.isFinishing());
        assertEquals("password1", SharePreferencesManager.getStringExtra(activity, "PASSWORD", ""));
    }

    @Test
    public void wrongOldPasswordFailsAndTheRightOneLetsTheNewPasswordLogIn() {
        // This input passes every local check, so the failure prompt can only come from the server
        // refusing "password0".
        assertEquals(activity.getString(R.string.modify_fail), submit("password0", "newpass123", "newpass123"));
        closeDialog();
        assertFalse(activity.isFinishing());
        assertEquals("password1", SharePreferencesManager.getStringExtra(activity, "PASSWORD", ""));

        assertEquals(activity.getString(R.string.modify_success), submit("password1", "newpass123", "newpass123"));
        // The default "x" would come back if the key were missing, so reading "" shows the key was
        // written as empty.
        assertEquals("", SharePreferencesManager.getStringExtra(activity, "PASSWORD", "x"));
        // The dialog's button logs out and opens the login screen.
        activity.onClick(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_single));
        // Finishing happens after the logout triggered by the button, so wait for it before
        // reading the next started activity.
        TestSupport.await(activity::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Logging in directly through UserService with the old password must now fail, and the
        // error carries this code.
        Result old = new Result();
        UserService.getInstance().logIn("13800000001", "password1", TestSupport.app(), old);
        assertEquals("000007A4", old.await().e.getCode());
        // The new password logs in and UserService.empId holds the account's id, 2001.
        logIn("13800000001", "newpass123");
        assertEquals(2001, UserService.empId);
    }
}
