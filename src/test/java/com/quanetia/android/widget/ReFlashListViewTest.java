/*
 * Checks that SystemInfoActivity first shows the newest 20 of 25 stored messages and that a long
 * downward drag reloads page one, including a message stored after the screen opened. It also
 * checks that upward drags reach the bottom and load the remaining 6, and that later drags load
 * nothing more. setUp resets the database and stores 25 messages one minute apart. drag sends a
 * timed touch sequence and drains the looper.
 */
package com.quanetia.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dranolix.timecubeapp.TestSupport;
import com.dranolix.timecubeapp.activity.message.SystemInfoActivity;
import com.dranolix.timecubeapp.database.Message;
import com.dranolix.timecubeapp.database.util.DBManager;
import com.dranolix.timecubeapp.services.UserService;
import com.quanetia.android.widget.listview.ReFlashListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Pull to refresh and load by page on a message screen (20 a page). */
@RunWith(RobolectricTestRunner.class)
public class ReFlashListViewTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
        UserService.companyId = 1001;
        // These match the ToCmpId and ToCubeId that each stored message carries.
        UserService.timeCubeUserId = 1;
        for (int i = 0; i < 25; i++) {
            store(i);
        }
    }

    /** A system message (code 100) to the user, newer with i. */
    private static void store(int i) {
        Message m = new Message();
        m.setMsgCode(100);
        m.setStatus(0);
        m.setToCmpId(1001L);
        m.setToCubeId(1L);
        // One minute per i, so a higher i is newer: notice 24 heads the first page.
        m.setTime(1700000000000L + i * 60000L);
        m.setContent("notice " + i);
        new DBManager<Message>(TestSupport.app(), Message.class).insert(m);
    }

    /** A finger drag from y0 to y1 in steps, slow enough that lifting it flings nothing. */
    private static void drag(ReFlashListView list, int y0, int y1, int steps) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        for (int i = 1; i <= steps; i++) {
            // Moves come 500 ms apart with y stepped evenly: from 100 to 400 in 5 steps they land
            // at 160, 220, 280, 340 and 400.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 500, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / steps, 0));
        }
        // The finger lifts 2 s after the last move at the same y, so the release carries almost no
        // velocity.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * 500 + 2000, MotionEvent.ACTION_UP, 100, y1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String first(SystemInfoActivity act) {
        return act.mList.get(0).getContent();
    }

    @Test
    public void pullRefreshesFromPageOneAndBottomLoadsNextPageUntilAllAreLoaded() {
        SystemInfoActivity act = Robolectric.buildActivity(SystemInfoActivity.class,
                new Intent(TestSupport.app(), SystemInfoActivity.class)).setup().get();
        ReFlashListView list = act.mMessageListView;
        assertEquals(20, act.mList.size());
        assertEquals("notice 24", first(act));

        // Stored after the first page loaded, so only a refresh can bring it onto the screen.
        store(25);
        // A 50 px pull; the 300 px pull below is the one that refreshes.
        drag(list, 100, 150, 5); // a short pull: no refresh
        assertEquals("notice 24", first(act));
        drag(list, 100, 400, 5);
        assertEquals("notice 25", first(act));
        // The refresh starts over at page one: still 20 rows, now headed by notice 25.
        assertEquals(20, act.mList.size());
        assertEquals(21, list.getCount()); // header + 20 rows

        // drags up until the last row shows; the list stays put on release
        for (int n = 0; n < 10 && act.mList.size() == 20; n++) {
            // Fails if the last row came into view without the next page loading.
            assertFalse("at the bottom without a load", list.getLastVisiblePosition() == list.getCount() - 1);
            drag(list, 400, 0, 8);
        }
        // 20 from page one plus the 6 left over makes 26, with the oldest, notice 0, last at index
        // 25.
        assertEquals(26, act.mList.size());
        assertEquals("notice 0", act.mList.get(25).getContent());

        // all 26 loaded: reaching the bottom again loads nothing
        for (int n = 0; n < 5; n++) {
            drag(list, 400, 0, 8);
        }
        assertEquals(26, act.mList.size());
    }
}
