/*
 * Tests the message screens on a reset database, without the test server. setUp sets the
 * UserService statics to the viewing user, and store inserts unread Message rows directly. Lists
 * are read after idling the main looper, and position 0 is the refresh header. Paging and
 * pull-to-refresh are driven by synthetic drag gestures. Unread counts are read back through
 * MessagePushService's count query to check what each screen marks read, and the message center
 * badges are updated by a broadcast on Config.MESSAGE_FILTER.
 */
package com.dranolix.timecubeapp.activity.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranolix.timecubeapp.Config;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.TestSupport;
import com.dranolix.timecubeapp.database.Message;
import com.dranolix.timecubeapp.database.util.DBManager;
import com.dranolix.timecubeapp.services.MessagePushService;
import com.dranolix.timecubeapp.services.UserService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MessageListsTest {
    private Context app;
    /**
     * Base time. Stored messages add small offsets, so their order is fixed, and the larger time
     * is shown first (System 25 heads the list).
     */
    private long time = 1700000000000L;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
        app = TestSupport.app();
        UserService.companyId = 1001;
        // The viewing user's id 2 matches the toCube 2L used by most stored messages, so those are
        // the ones shown. The row sent to user 1 stays hidden.
        UserService.timeCubeUserId = 2;
        UserService.empId = 2002;
        UserService.roleReviewerId = 14;
    }

    /** A message as MessagePushService stores a pushed one: unread, from 张伟, to the company and (when set) one user. */
    private void store(int code, Long toCube, String content, long time) {
        Message m = new Message();
        m.setMsgCode(code);
        m.setToCmpId(1001L);
        m.setToCubeId(toCube);
        m.setContent(content);
        m.setTime(time);
        // Status 0 is the unread state that unread() counts.
        m.setStatus(0);
        m.setFromName("张伟");
        new DBManager<Message>(app, Message.class).insert(m);
    }

    private static ListView list(android.app.Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return a.findViewById(R.id.message_push_listview);
    }

    /** Rows shown (the list's first position is the refresh header). */
    private static int rows(ListView lv) {
        // Subtracts the refresh header at position 0. Worked example: 21 adapter positions give 20
        // rows.
        return lv.getCount() - 1;
    }

    private static String text(ListView lv, int position, int id) {
        // Children are indexed from the first visible position, so an adapter position is
        // converted first. Only rows on screen can be read.
        View row = lv.getChildAt(position - lv.getFirstVisiblePosition());
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static long unread(int start, int end, Long toCube) {
        // start and end bound the message code inclusively (unread(4006, 4006, …) selects one
        // code). The 0 selects unread messages.
        return MessagePushService.queryMessageListCount(1001L, toCube, start, end, 0, null, null);
    }

    /** A finger drag from fromY to toY that comes to rest before lifting. */
    private static void drag(View v, float fromY, float toY) {
        float x = v.getWidth() / 2f;
        long t = 1000;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 50 ms apart, each covering a tenth of the distance. Worked example: from
            // 800 to 200 px the moves land at 740, 680, …, 200.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        // A final move at the same y 400 ms later brings the speed near zero, so lifting does not
        // fling and the scroll equals the drag.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, x, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, toY, 0));
        // Two seconds of looper time let the posted paging or refresh work and any scroll settling
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void scrollToEnd(ListView lv) {
        // Capped at 20 drags, so a list that never reaches its end cannot loop forever.
        for (int i = 0; i < 20 && lv.getLastVisiblePosition() < lv.getCount() - 1; i++) {
            drag(lv, lv.getHeight() * 0.8f, lv.getHeight() * 0.2f);
        }
    }

    private static void scrollToTop(ListView lv) {
        // Also checks the first child's top, because a list at position 0 can still be partly
        // scrolled.
        for (int i = 0; i < 20 && (lv.getFirstVisiblePosition() > 0 || lv.getChildAt(0).getTop() < 0); i++) {
            drag(lv, lv.getHeight() * 0.2f, lv.getHeight() * 0.8f);
        }
    }

    @Test
    public void systemMessagesPageRefreshAndMarkRead() {
        for (int i = 1; i <= 25; i++) {
            store(5, 2L, "System " + i, time + i);
        }
        store(5, 1L, "For 张伟", time + 99);
        SystemInfoActivity a = Robolectric.buildActivity(SystemInfoActivity.class, new Intent()).setup().get();
        ListView lv = list(a);
        assertEquals(View.GONE, a.findViewById(R.id.no_data_layout).getVisibility());
        // The first page holds 20 of the 25.
        assertEquals(20, rows(lv));
        assertEquals("System 25", text(lv, 1, R.id.item_msg_content));

        scrollToEnd(lv);
        // Reaching the end loads the remaining 5, with the oldest last.
        assertEquals(25, rows(lv));
        assertEquals("System 1", text(lv, 25, R.id.item_msg_content));

        scrollToTop(lv);
        lv.performItemClick(lv.getChildAt(1), 1, 0);
        // Tapping the newest row marks only it read: 25 − 1 = 24.
        assertEquals(24, unread(0, 999, 2L));

        // Pull to refresh: back to the first page, read state from the database.
        drag(lv, 5, 5 + 300 * a.getResources().getDisplayMetrics().density);
        assertEquals(20, rows(lv));
        assertEquals(View.INVISIBLE, lv.getChildAt(1).findViewById(R.id.item_msg_unread).getVisibility());
        // After the refresh, row 1 shows as read from the database while row 2 stays unread.
        assertEquals(View.VISIBLE, lv.getChildAt(2).findViewById(R.id.item_msg_unread).getVisibility());
    }

    @Test
    public void fieldNoticesShowEmptyViewThenMarkAllReadOnShow() {
        FieldNoticeActivity empty = Robolectric.buildActivity(FieldNoticeActivity.class, new Intent()).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_data_layout).getVisibility());
        // With no rows, the empty view replaces the list entirely.
        assertEquals(View.GONE, list(empty).getVisibility());

        store(4006, 2L, "Task moved to 10:00", time + 1);
        store(4006, 2L, "Task cancelled", time + 2);
        // Code 4001 is not listed by the field notice screen and is not marked read by it.
        store(4001, 2L, "Other field code", time + 3);
        FieldNoticeActivity a = Robolectric.buildActivity(FieldNoticeActivity.class, new Intent()).setup().get();
        ListView lv = list(a);
        assertEquals(2, rows(lv));
        assertEquals("Task cancelled", text(lv, 1, R.id.item_msg_content));
        // Showing the screen marks all code-4006 messages read and leaves 4001 unread.
        assertEquals(0, unread(4006, 4006, 2L));
        assertEquals(1, unread(4001, 4001, 2L));
    }

    @Test
    public void eachOpenMessageCenterCountsAPushOnItsOwnBadge() {
        MessageCenterActivity first = Robolectric.buildActivity(MessageCenterActivity.class, new Intent()).setup().get();
        MessageCenterActivity second = Robolectric.buildActivity(MessageCenterActivity.class, new Intent()).setup().get();
        store(1001, null, "Office closed Friday", time);
        // The code travels as a string extra. The badge counts the stored unread rows.
        app.sendBroadcast(new Intent(Config.MESSAGE_FILTER).putExtra("msgCode", "1001"));
        shadowOf(Looper.getMainLooper()).idle();
        for (MessageCenterActivity center : new MessageCenterActivity[] {first, second}) {
            TextView badge = center.findViewById(R.id.msg_cmp_dot);
            // Both instances update, so each open message center receives the broadcast on its
            // own.
            assertEquals("1", badge.getText().toString());
            assertEquals(View.VISIBLE, badge.getVisibility());
        }
        // A forgot-to-sign notice counts on the field notice badge.
        store(4007, 2L, "Forgot to sign at Site A", time);
        app.sendBroadcast(new Intent(Config.MESSAGE_FILTER).putExtra("msgCode", "4007"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", ((TextView) first.findViewById(R.id.msg_field_dot)).getText().toString());
    }

    @Test
    public void bulletinTapMarksReadAndOpensTheItem() {
        store(1001, null, "Office closed Friday", time);
        EnterpriseBulletinActivity a = Robolectric.buildActivity(EnterpriseBulletinActivity.class, new Intent()).setup().get();
        ListView lv = list(a);
        assertEquals("张伟", text(lv, 1, R.id.item_msg_from));
        lv.performItemClick(lv.getChildAt(1), 1, 0);
        // The code range 1000 to 1999 with a null recipient covers company-wide bulletins, and the
        // tap leaves none unread.
        assertEquals(0, unread(1000, 1999, null));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(EnterpriseBulletinItemInfoActivity.class.getName(), next.getComponent().getClassName());
        EnterpriseBulletinItemInfoActivity item = Robolectric.buildActivity(EnterpriseBulletinItemInfoActivity.class, next).setup().get();
        // The item screen is built from the captured intent alone.
        assertEquals("Office closed Friday", ((TextView) item.findViewById(R.id.bulletin_content)).getText().toString());
        assertEquals("张伟", ((TextView) item.findViewById(R.id.bulletin_sender)).getText().toString());
    }
}
