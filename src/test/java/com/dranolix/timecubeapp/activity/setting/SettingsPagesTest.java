/*
 * Checks the three plain pages that the Settings rows open. openFromSettings is also used by other
 * tests. It builds a new SettingsActivity, taps a row, asserts which class the started intent
 * targets and builds the page from that same intent, so the page sees any extras Settings added.
 * The test walks a table of row, page class and title, and checks each page's title, its back
 * label and its back action. On the account page it also checks the account shown.
 */
package com.dranolix.timecubeapp.activity.setting;

import static com.dranolix.timecubeapp.activity.setting.UserInfoActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.SharePreferencesManager;
import com.dranolix.timecubeapp.TestSupport;
import com.dranolix.timecubeapp.services.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The three plain pages the Settings rows open: attendance reminders, system settings, account and security. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {

    /** Clicks the Settings row and starts the page with the intent it sent. */
    public static Activity openFromSettings(int row, Class<? extends Activity> page) {
        // Each call builds a fresh Settings screen, so its next started activity can only come
        // from this tap.
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        tap(settings, row);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pagesAreTitledReturnToSettingsAndAccountSafeShowsTheAccount() {
        UserService.userName = "张伟";
        // Both values are set before any page is built; only the account page's text is checked,
        // and only against the ACCOUNT preference.
        SharePreferencesManager.putExtra(TestSupport.app(), "ACCOUNT", "13800000001");
        // Each row holds the Settings row id, the page class and the page's title string id; the
        // casts in the loop rely on this order.
        Object[][] pages = {{R.id.att_notice_layout, AttNoticeActivity.class, R.string.title_activity_att_notice},
                {R.id.sys_settings_layout, SystemSettingActivity.class, R.string.title_activity_system_setting},
                {R.id.account_safe_layout, AccountSafeActivity.class, R.string.title_activity_account_safe}};
        for (Object[] p : pages) {
            @SuppressWarnings("unchecked")
            Activity page = openFromSettings((Integer) p[0], (Class<? extends Activity>) p[1]);
            assertEquals(page.getString((Integer) p[2]), text(page, R.id.title_text));
            // The back label of every page reads the Settings title, as the page it returns to.
            assertEquals(page.getString(R.string.action_settings), text(page, R.id.return_text));
            if (page instanceof AccountSafeActivity) {
                assertEquals("13800000001", text(page, R.id.account_text));
            }
            // left_layout is the back area of the title bar; tapping it must finish the page.
            tap(page, R.id.left_layout);
            assertTrue(page.isFinishing());
        }
    }
}
