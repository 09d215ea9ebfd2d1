/*
 * Tests account binding, settings, logout and company unbinding through the real screens against
 * the stub server. Each test starts from a reset database and empty preferences, with location
 * turned off through Config. Screens are reached through LoginFlowTest helpers that launch with a
 * saved account and report which activity is opened next. After each flow the server's state is
 * checked through a new session, whose boundCompanyId shows whether the account is still bound,
 * next to the app's static UserService fields, saved preferences, the push alias and stopped
 * services.
 */
package com.dranolix.timecubeapp;

import static com.dranolix.timecubeapp.LoginFlowTest.assertOpens;
import static com.dranolix.timecubeapp.LoginFlowTest.clickDialog;
import static com.dranolix.timecubeapp.LoginFlowTest.dialogMessage;
import static com.dranolix.timecubeapp.LoginFlowTest.next;
import static com.dranolix.timecubeapp.LoginFlowTest.prefs;
import static com.dranolix.timecubeapp.LoginFlowTest.startWithSavedAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dranolix.android.api.timecube.ZKUserAPI;
import com.dranolix.timecubeapp.TestSupport.Result;
import com.dranolix.timecubeapp.activity.setting.RealeaseBindComponyActivity;
import com.dranolix.timecubeapp.activity.setting.SettingsActivity;
import com.dranolix.timecubeapp.activity.setting.UserInfoActivity;
import com.dranolix.timecubeapp.activity.uudevice.DeviceManagerActivity;
import com.dranolix.timecubeapp.services.LocService;
import com.dranolix.timecubeapp.services.UserService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import pushstub.PushClient;

/** Binding an unbound account from the start, the settings screen and logout, unbinding the company. */
@RunWith(RobolectricTestRunner.class)
public class BindLogoutUnbindTest extends TestSupport.WithServer {
    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
        // commit writes synchronously, so no saved account or password is left over from an
        // earlier test when the launch reads preferences.
        prefs().edit().clear().commit();
        // Config.IS_LOC is a static field, so without this reset a value set elsewhere would carry
        // into these tests.
        Config.IS_LOC = false;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static long boundCompanyId(String account, String password) {
        // Each call logs in anew and reads the server's current binding, where 0 means the account
        // is bound to no company.
        return ((Number) TestSupport.session(account, password).params.get("boundCompanyId")).longValue();
    }

    @Test
    public void unboundAccountBindsItsCompanyAndReachesTheWorkbench() {
        Intent intent = startWithSavedAccount("王芳", "13800000003", "password3");
        // An account with no company binding is sent to the bind screen instead of the workbench.
        assertOpens(BindComponyActivity.class, intent);
        BindComponyActivity bind = Robolectric.buildActivity(BindComponyActivity.class, intent).setup().get();
        EditText cmpId = (EditText) bind.findViewById(R.id.bind_cmp_id_edit);
        EditText jobNumber = (EditText) bind.findViewById(R.id.bind_job_number_edit);
        // Pressing bind with both fields empty must stop at the input-required dialog without
        // calling the server.
        bind.findViewById(R.id.bind_compony_btn).performClick();
        assertEquals(bind.getString(R.string.bind_compony_input_required), dialogMessage());
        clickDialog(R.id.dialog_button_single);

        cmpId.setText("1001");
        jobNumber.setText("A001");  // 张伟's
        bind.findViewById(R.id.bind_compony_btn).performClick();
        // A job number that already belongs to another account is refused, and the check below
        // confirms nothing was bound on the server.
        assertEquals("this job number is bound to another account", dialogMessage());
        clickDialog(R.id.dialog_button_single);
        assertEquals(0, boundCompanyId("13800000003", "password3"));

        jobNumber.setText("A003");
        bind.findViewById(R.id.bind_compony_btn).performClick();
        // A successful bind opens the workbench, finishes the bind screen and fills the
        // UserService statics from the bound employee.
        assertOpens(MainActivityV2.class, next(bind));
        assertTrue(bind.isFinishing());
        assertEquals(1001, UserService.companyId);
        assertEquals(2003, UserService.empId);
        assertEquals("A003", UserService.jobNumber);
        assertEquals("王芳", UserService.userName);
        assertEquals(11, UserService.roleFieldId);
        // The employee id is also saved to preferences, so it outlives the static fields.
        assertEquals(2003, prefs().getLong("empId", 0));
        assertEquals(1001, boundCompanyId("13800000003", "password3"));
    }

    @Test
    public void settingsRowsOpenTheirScreensAndLogoutReturnsToLogin() {
        MainActivityV2 main = MainWorkbenchTest.workbench("李娜", "li.na@brightway.example", "password2").get();
        // The push alias is set asynchronously after login, so the test waits for it before logout
        // can be checked to clear it.
        TestSupport.await(() -> "2".equals(PushClient.getAlias()));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("李娜", text(settings, R.id.user_name));
        assertEquals("Account: 2", text(settings, R.id.timecube_account));
        // (SettingsPagesTest opens the three plain pages)
        int[] rows = {R.id.person_info_layout, R.id.device_manager_layout, R.id.bind_compony_layout};
        List<Class<? extends Activity>> screens = List.of(UserInfoActivity.class, DeviceManagerActivity.class,
                RealeaseBindComponyActivity.class);
        // Each settings row must open its screen, and that screen must build without finishing at
        // once.
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            Intent intent = shadowOf(settings).getNextStartedActivity();
            assertOpens(screens.get(i), intent);
            assertFalse(Robolectric.buildActivity(screens.get(i), intent).setup().get().isFinishing());
        }

        settings.findViewById(R.id.logout_btn).performClick();
        assertOpens(LoginActivity.class, next(settings));
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
        // Logout keeps the account for the login form but empties the saved password and clears
        // the sync-finished flag.
        assertEquals("", prefs().getString("PASSWORD", null));
        assertFalse(prefs().getBoolean("isSyncDataFinish", true));
        assertEquals("li.na@brightway.example", prefs().getString("ACCOUNT", ""));
        // Logout stops the location service and clears the push alias.
        assertEquals(LocService.class.getName(),
                shadowOf((Application) TestSupport.app()).getNextStoppedService().getComponent().getClassName());
        assertNull(PushClient.getAlias());
        // the server has ended the session
        Result info = new Result();
        ZKUserAPI.retrieveUserinfo(TestSupport.app(), info);
        // The old session is no longer valid on the server, so a user info request now fails with
        // this error code.
        assertEquals("000ZZ002", info.await().e.getCode());
    }

    @Test
    public void unbindAsksForThePasswordThenEndsTheRelationship() {
        assertOpens(MainActivityV2.class, startWithSavedAccount("张伟", "13800000001", "password1"));
        RealeaseBindComponyActivity unbind = Robolectric.buildActivity(RealeaseBindComponyActivity.class).setup().get();
        assertEquals("Brightway Trading Co.", text(unbind, R.id.cmp_name));
        assertEquals("1001", text(unbind, R.id.cmp_id));

        unbind.findViewById(R.id.release_bind_btn).performClick();
        // The left button of the password dialog cancels it, and nothing is sent.
        clickDialog(R.id.dialog_button_left);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        unbind.findViewById(R.id.release_bind_btn).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_password_edit)).setText("password2");
        // A wrong password is refused with the bind error message, and the binding stays at 1001.
        clickDialog(R.id.dialog_button_right);
        assertEquals(unbind.getString(R.string.uuBindError2010), dialogMessage());
        clickDialog(R.id.dialog_button_single);
        assertEquals(1001, boundCompanyId("13800000001", "password1"));

        unbind.findViewById(R.id.release_bind_btn).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_password_edit)).setText("password1");
        // The right password ends the binding, stops the location service and returns to login.
        clickDialog(R.id.dialog_button_right);
        assertOpens(LoginActivity.class, next(unbind));
        assertEquals(LocService.class.getName(),
                shadowOf((Application) TestSupport.app()).getNextStoppedService().getComponent().getClassName());
        // Because the server now reports no company, the saved account goes to the bind screen on
        // its next launch.
        assertEquals(0, boundCompanyId("13800000001", "password1"));
        // the saved account now starts at the bind screen
        assertOpens(BindComponyActivity.class, startWithSavedAccount("张伟", "13800000001", "password1"));
    }
}
