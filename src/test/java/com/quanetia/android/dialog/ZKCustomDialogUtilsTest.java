package com.quanetia.android.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dranolix.android.api.timecube.ZKLoginAPI;
import com.dranolix.timecubeapp.LoginActivity;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.SharePreferencesManager;
import com.dranolix.timecubeapp.TestSupport;
import com.dranolix.timecubeapp.TestSupport.Result;
import com.dranolix.timecubeapp.activity.setting.RealeaseBindComponyActivity;
import com.dranolix.timecubeapp.services.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Password dialog (style 4) and message dialog (style 1) on the unbind screen: buttons reach its onClick. */
@RunWith(RobolectricTestRunner.class)
public class ZKCustomDialogUtilsTest extends TestSupport.WithServer {
    private static Dialog click(RealeaseBindComponyActivity act, int id) {
        Dialog before = ShadowDialog.getLatestDialog();
        (before == null || !before.isShowing() ? act.findViewById(id) : before.findViewById(id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void passwordDialogHandsItsFieldToTheScreen() {
        TestSupport.session("13800000001", "password1");
        SharePreferencesManager.putExtra(TestSupport.app(), "PASSWORD", "password1");
        UserService.companyId = 1001;
        UserService.timeCubeUserId = 1;
        RealeaseBindComponyActivity act = Robolectric.buildActivity(RealeaseBindComponyActivity.class,
                new Intent(TestSupport.app(), RealeaseBindComponyActivity.class)).setup().get();

        Dialog pwd = click(act, R.id.release_bind_btn);
        assertEquals("Enter your password", text(pwd, R.id.dialog_title));
        EditText field = (EditText) pwd.findViewById(R.id.dialog_password_edit);
        assertSame(field, pwd.findViewById(R.id.dialog_button_right).getTag());

        // left button: closed, nothing else
        assertFalse(click(act, R.id.dialog_button_left).isShowing());
        assertEquals(null, shadowOf(act).getNextStartedActivity());

        // wrong password: a one-button dialog that its button closes
        pwd = click(act, R.id.release_bind_btn);
        ((EditText) pwd.findViewById(R.id.dialog_password_edit)).setText("password2");
        Dialog wrong = click(act, R.id.dialog_button_right);
        assertFalse(pwd.isShowing());
        assertEquals("Wrong password", text(wrong, R.id.dialog_message));
        assertEquals(android.view.View.GONE, wrong.findViewById(R.id.dialog_title).getVisibility());
        assertFalse(click(act, R.id.dialog_button_single).isShowing());

        // right password: the server unbinds and the login screen follows
        pwd = click(act, R.id.release_bind_btn);
        ((EditText) pwd.findViewById(R.id.dialog_password_edit)).setText("password1");
        click(act, R.id.dialog_button_right);
        TestSupport.await(() -> shadowOf(act).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        Result again = new Result();
        ZKLoginAPI.login(TestSupport.app(), "13800000001", "password1", again);
        assertTrue(again.ok().list == null || again.list.isEmpty());
    }
}
