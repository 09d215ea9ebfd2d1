/*
 * Follows pushed messages from the test server to the user they are meant for, across logins of
 * different accounts on one install. The long test logs in the first user, checks the unread
 * badges and first rows of the seed messages, submits a leave request and logs out; the reviewer
 * then logs in, sees and approves it, and the first user logs in again to find the approval and
 * its history. Screens are opened by clicking their views and building the started intent, and
 * each is paused, resumed or destroyed where the test needs its counts refreshed or its receivers
 * released. A payload that is not JSON must store no message and send no broadcast.
 */
package com.dranolix.timecubeapp;

import static com.dranolix.timecubeapp.LoginFlowTest.assertOpens;
import static com.dranolix.timecubeapp.LoginFlowTest.clickDialog;
import static com.dranolix.timecubeapp.LoginFlowTest.dialogMessage;
import static com.dranolix.timecubeapp.LoginFlowTest.next;
import static com.dranolix.timecubeapp.LoginFlowTest.prefs;
import static com.dranolix.timecubeapp.MainWorkbenchTest.registered;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dranolix.timecubeapp.activity.approval.RequestAndReviewTest;
import com.dranolix.timecubeapp.activity.message.MessageCenterActivity;
import com.dranolix.timecubeapp.activity.setting.SettingsActivity;
import com.dranolix.timecubeapp.database.Message;
import com.dranolix.timecubeapp.database.util.DBManager;
import com.dranolix.timecubeapp.receiver.NetConnReceiver;
import com.dranolix.timecubeapp.services.MessagePushService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import pushstub.PushClient;

/** Messages pushed by the server reach the user they are for: the seed's, and those of a request and its review. */
@RunWith(RobolectricTestRunner.class)
public class MessagePushServiceTest extends TestSupport.WithServer {
    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
        prefs().edit().clear().commit();
        Config.IS_LOC = false;
        shadowOf((Application) TestSupport.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Logs in on the login screen; the workbench once its mail mark shows. */
    private static ActivityController<MainActivityV2> logIn(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginFlowTest.login(login, account, password);
        ActivityController<MainActivityV2> main = Robolectric.buildActivity(MainActivityV2.class, next(login)).setup();
        TestSupport.await(() -> main.get().findViewById(R.id.right_img_right_top_mark).getVisibility() == View.VISIBLE);
        return main;
    }

    /** The screen the view opens. */
    private static <T extends Activity> ActivityController<T> open(Activity from, int viewId) throws Exception {
        from.findViewById(viewId).performClick();
        return build(shadowOf(from).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> build(Intent intent) throws Exception {
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
    }

    /**
     * An invisible badge reads as "", so tests can assert on "no unread" with the same helper.
     */
    private static String badge(Activity center, int id) {
        TextView t = center.findViewById(id);
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }

    /**
     * Reads the list child at index 1, not 0, of the message list, which is the row the tests
     * check.
     */
    private static String firstRow(Activity list, int id) {
        ListView lv = list.findViewById(R.id.message_push_listview);
        return ((TextView) lv.getChildAt(1).findViewById(id)).getText().toString();
    }

    private static void logOut() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Logging out from settings returns to the login screen, which the next account logs in
        // on.
        settings.findViewById(R.id.logout_btn).performClick();
        assertOpens(LoginActivity.class, next(settings));
    }

    @Test
    public void requestAndItsReviewReachEachUserOnTheSameInstall() throws Exception {
        // 张伟: the seed's messages for him arrive once his client registers
        ActivityController<MainActivityV2> main = logIn("13800000001", "password1");
        View mark = main.get().findViewById(R.id.right_img_right_top_mark);
        // Hiding the mark and then pausing and resuming proves that onResume recomputes it from
        // the unread messages, not just from the arrival event.
        mark.setVisibility(View.INVISIBLE);
        main.pause().resume();
        assertEquals(View.VISIBLE, mark.getVisibility());
        ActivityController<MessageCenterActivity> centerController = open(main.get(), R.id.right_layout);
        MessageCenterActivity center = centerController.get();
        // The seed holds two unread system and two unread company messages for this user, none in
        // request-review, and the field section is hidden for him.
        assertEquals("2", badge(center, R.id.msg_sys_dot));
        assertEquals("2", badge(center, R.id.msg_cmp_dot));
        assertEquals("", badge(center, R.id.msg_request_reivew_dot));
        assertEquals(View.GONE, center.findViewById(R.id.msg_field_layout).getVisibility());
        assertEquals("Your account is now linked to job number A001",
                firstRow(open(center, R.id.msg_sys_layout).get(), R.id.item_msg_content));
        center.updateUnReadCount(0, 100);
        // Counts above 99 are shown as "99+"; 100 is the smallest value that triggers the cap.
        assertEquals("99+", badge(center, R.id.msg_sys_dot));
        // The message center is destroyed before the request form opens so it does not stay
        // registered while the next user logs in.
        centerController.pause().stop().destroy();

        // he asks for leave and logs out; leaving the workbench unregisters its receivers
        Activity form = open(main.get(), R.id.request_review).get();
        // The reviewer spinner fills from the server, and submitting before its adapter exists
        // would have no reviewer to send to.
        TestSupport.await(() -> ((android.widget.Spinner) form.findViewById(R.id.request_reviewer_spinner)).getAdapter() != null);
        // 86400000 ms is 24 hours, so the leave lies on tomorrow's date from 09:00 to 12:00.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
        form.findViewById(R.id.request_kind_leave).performClick();
        ((EditText) form.findViewById(R.id.request_start_edit)).setText(day + " 09:00");
        ((EditText) form.findViewById(R.id.request_end_edit)).setText(day + " 12:00");
        ((EditText) form.findViewById(R.id.request_leave_type_edit)).setText("1");
        ((EditText) form.findViewById(R.id.request_reason_edit)).setText("Dentist");
        form.findViewById(R.id.right_layout).performClick();
        assertEquals("Submitted successfully", dialogMessage());
        clickDialog(R.id.dialog_button_single);
        logOut();
        main.pause().stop().destroy();
        // Destroying the workbench after logout must unregister both its network and its message
        // receivers, or the next account's pushes could reach this one's screens.
        assertFalse(registered(NetConnReceiver.class) || registered(Config.MESSAGE_FILTER));

        // 李娜, his reviewer, logs in on the same install: his request, none of his own messages
        ActivityController<MainActivityV2> main2 = logIn("li.na@brightway.example", "password2");
        ActivityController<MessageCenterActivity> center2 = open(main2.get(), R.id.right_layout);
        // The reviewer sees one message each in system, request-review and field, and the
        // request-review one is the leave just submitted.
        assertEquals("1", badge(center2.get(), R.id.msg_sys_dot));
        assertEquals("1", badge(center2.get(), R.id.msg_request_reivew_dot));
        assertEquals("1", badge(center2.get(), R.id.msg_field_dot));
        Activity messages = open(center2.get(), R.id.msg_request_reivew_layout).get();
        assertEquals("Leave request from 张伟: Dentist", firstRow(messages, R.id.item_msg_content));
        ListView lv = messages.findViewById(R.id.message_push_listview);
        lv.performItemClick(lv.getChildAt(1), 1, 0);
        Intent intent = shadowOf(messages).getNextStartedActivity();
        // Clicking the row opens the review screen with a type extra of 0, and the built screen
        // lists the leave as still waiting.
        assertEquals(0, intent.getIntExtra("type", -1));
        Activity review = build(intent).get();
        assertTrue(RequestAndReviewTest.rows(review).toString().contains("Leave|Waiting for review|Dentist|true"));
        RequestAndReviewTest.row(review, "Dentist").findViewById(R.id.approval_pass_btn).performClick();
        // Approving removes the row from the waiting list at once.
        assertFalse(RequestAndReviewTest.rows(review).toString().contains("Dentist"));
        shadowOf(Looper.getMainLooper()).idle();
        // After the main looper has run, the service's count for these arguments is 0, which the
        // resumed center shows as an empty request-review badge.
        assertEquals(Long.valueOf(0), MessagePushService.queryMessageListCount(1001L, 1L, 3000, 3999, null, null, null));
        center2.pause().resume();
        assertEquals("", badge(center2.get(), R.id.msg_request_reivew_dot));
        logOut();

        // 张伟 again: the answer waited for him
        ActivityController<MainActivityV2> main3 = logIn("13800000001", "password1");
        // The same count with a fifth argument of 0 must reach 1 for the first user once his
        // pushes arrive, before his badge is read.
        TestSupport.await(() -> MessagePushService.queryMessageListCount(1001L, 1L, 3000, 3999, 0, null, null) == 1);
        Activity center3 = open(main3.get(), R.id.right_layout).get();
        assertEquals("1", badge(center3, R.id.msg_request_reivew_dot));
        Activity mine = open(center3, R.id.msg_request_reivew_layout).get();
        assertEquals("Leave request approved: Dentist", firstRow(mine, R.id.item_msg_content));
        assertEquals(mine.getString(R.string.action_request_pass), firstRow(mine, R.id.item_msg_status));
        lv = mine.findViewById(R.id.message_push_listview);
        lv.performItemClick(lv.getChildAt(1), 1, 0);
        Intent history = shadowOf(mine).getNextStartedActivity();
        // His history screen shows the leave as approved, with false where the reviewer's row had
        // true.
        assertTrue(RequestAndReviewTest.rows(build(history).get()).toString().contains("Leave|Approved|Dentist|false"));
    }

    @Test
    public void aMalformedPayloadIsDropped() {
        // getInstance is called first so the service exists to receive the delivery.
        MessagePushService.getInstance();
        PushClient.bindAlias(TestSupport.app(), "1");
        PushClient.deliver(TestSupport.app(), "1", "not json".getBytes(StandardCharsets.UTF_8));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, new DBManager<Message>(TestSupport.app(), Message.class).loadAll().size());
        // Delivering "not json" to the bound alias must neither store a message nor send any
        // broadcast.
        assertTrue(shadowOf((Application) TestSupport.app()).getBroadcastIntents().isEmpty());
    }
}
