/*
 * Drives the contact list screen under Robolectric against the test server. Each test logs in on a
 * reset database and runs the main screen's full sync until the finished-sync preference is set.
 * It then inserts a stale local employee row and opens the list, waiting until the screen's own
 * incremental fetch has removed that row. The static helpers are shared with the sync test and
 * must run in that order: login, full sync, then openSynced. The tests then check the letter jump
 * bar, search, the department tab and the detail screen built from the captured intent.
 */
package com.dranolix.timecubeapp.activity.addresslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dranolix.timecubeapp.EmployeeDetailActivity;
import com.dranolix.timecubeapp.MainActivityV2;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.SharePreferencesManager;
import com.dranolix.timecubeapp.TestSupport;
import com.dranolix.timecubeapp.database.Employee;
import com.dranolix.timecubeapp.database.util.DBManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmployeeListActivityTest extends TestSupport.WithServer {
    /**
     * Static because the static helpers read it. It is only set by logIn, so any helper that uses
     * it needs logIn to have run earlier in the same test.
     */
    private static Context app;

    @Before
    public void setUp() throws Exception {
        logIn();
    }

    /** 张伟 logged in, with a fresh database. */
    static void logIn() throws Exception {
        TestSupport.resetDatabase();
        app = TestSupport.app();
        TestSupport.logIn("13800000001", "password1");
    }

    /** MainActivityV2's first full sync (getAllTCData, zip download, DB), run on the screen without its start-up thread. */
    static void fullSync() {
        // get() returns the instance without running any lifecycle callbacks, so nothing but this
        // direct call starts the sync. Completion is then detected through the preference, not
        // through the call returning.
        Robolectric.buildActivity(MainActivityV2.class).get().TCDataSynchroniztion();
        // Polls the finished-sync flag. The default false makes a missing key count as not
        // finished.
        TestSupport.await(() -> SharePreferencesManager.getBooleanExtra(app, "isSyncDataFinish", false));
    }

    /** Kenji Sato as a device synced him before he left; the server now flags him deleted (data_flag 2, newer timestamp). */
    static DBManager<Employee> addStaleKenji() {
        Employee kenji = new Employee();
        kenji.setEmp_id(2006L);
        kenji.setDept_id(13);
        kenji.setFirst_name("Kenji Sato");
        kenji.setSort_key("K");
        kenji.setJob_number("B003");
        // Flag 1 with an older timestamp makes the local row look current, so only the server's
        // newer record can make the screen remove it.
        kenji.setData_flag(1);
        kenji.setUpdate_timestamp(1704067200000L);
        DBManager<Employee> db = new DBManager<>(app, Employee.class);
        db.insertOrReplace(kenji);
        // The manager is returned so that callers can poll load(2006L) to see when the screen's
        // fetch has deleted the row.
        return db;
    }

    /** The screen once its incremental fetch has been applied (Kenji deleted) and the list reloaded. */
    static EmployeeListActivity openSynced() {
        DBManager<Employee> db = addStaleKenji();
        // setup() runs the lifecycle through resume, which is where the screen starts its own
        // loading. The empty Intent carries no extras.
        EmployeeListActivity activity = Robolectric.buildActivity(EmployeeListActivity.class, new Intent()).setup().get();
        // A null load for the stale id is the only signal the test waits on before reading the
        // list.
        TestSupport.await(() -> db.load(2006L) == null);
        return activity;
    }

    /**
     * Reads the adapter, not the child views, so items scrolled off screen are included too. Every
     * item is cast to Employee, so this only fits the employee adapters.
     */
    static List<String> names(ListView lv) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            names.add(((Employee) lv.getAdapter().getItem(i)).getFirst_name());
        }
        return names;
    }

    /** The header text shown on the row of this employee, or null when the row shows none. */
    static String header(ListView lv, String name) {
        // Rows exist as children only after layout runs on the main looper. Only laid-out rows are
        // searched, so a name that is off screen ends in the AssertionError below.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < lv.getChildCount(); i++) {
            View row = lv.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.item_emp_name)).getText().toString())) {
                TextView h = row.findViewById(R.id.item_emp_header);
                // A header that is GONE or INVISIBLE reads as null. This lets callers tell the
                // first row of a group from the rows after it.
                return h.getVisibility() == View.VISIBLE ? h.getText().toString() : null;
            }
        }
        throw new AssertionError(name + " not shown");
    }

    /**
     * Sends a down and an up at the same instant and the view's horizontal centre, which is a tap
     * at height y in the view's own coordinates.
     */
    private static void touch(View v, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, v.getWidth() / 2f, y, 0));
    }

    @Test
    public void syncedContactsListByLetterJumpSearchAndOpenDetail() {
        fullSync();
        EmployeeListActivity activity = openSynced();
        ListView lv = activity.findViewById(R.id.emp_lv);
        // The stale row is absent and the order follows each name's initial (A, L, T, W, Z), with
        // Chinese names placed by the letters the headers show.
        assertEquals(List.of("Anna Schmidt", "李娜", "Tom Baker", "王芳", "张伟"), names(lv));
        assertEquals("L", header(lv, "李娜"));

        // Jump bar: the letter W (row 22 of 27) scrolls down to 王芳 and 张伟, A back to the top.
        View blade = activity.findViewById(R.id.letter_lv);
        // Worked example: on a 270 px bar, 22.5/27 of the height is 225 px, the middle of slot 22
        // (220 to 230 px). Aiming at the middle keeps the touch away from slot borders.
        touch(blade, blade.getHeight() * 22.5f / 27);
        shadowOf(Looper.getMainLooper()).idle();
        // Only checks that some scroll happened, since the exact first position depends on row
        // heights.
        assertTrue(lv.getFirstVisiblePosition() > 0);
        assertEquals("Z", header(lv, "张伟"));
        touch(blade, blade.getHeight() * 0.5f / 27);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, lv.getFirstVisiblePosition());
        // K (row 11) has no row since the reload dropped Kenji: the list stays where it is.
        touch(blade, blade.getHeight() * 10.5f / 27);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, lv.getFirstVisiblePosition());

        EditText search = activity.findViewById(R.id.search_edit);
        search.setText("王");
        // The filter runs on the editor's search action, so every setText in this test is followed
        // by one.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(List.of("王芳"), names(lv));
        search.setText("B00");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // B00 matches job numbers, not names, and the expected order (T before A) differs from the
        // alphabetical list.
        assertEquals(List.of("Tom Baker", "Anna Schmidt"), names(lv));

        search.setText("张");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Lets the filtered list lay out, so getChildAt(0) returns its single row.
        shadowOf(Looper.getMainLooper()).idle();
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(EmployeeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("研发部", detail.getStringExtra("dept_name"));
        // The default 0 makes a missing extra fail the comparison instead of throwing.
        assertEquals(2001, detail.getLongExtra("empId", 0));
        // Building the detail screen from only the captured intent checks that its extras are
        // enough to fill the card.
        EmployeeDetailActivity card = Robolectric.buildActivity(EmployeeDetailActivity.class, detail).setup().get();
        assertEquals("张伟", ((TextView) card.findViewById(R.id.emp_name)).getText().toString());
        assertEquals("研发部", ((TextView) card.findViewById(R.id.emp_dept)).getText().toString());
        assertEquals("13800000001", ((TextView) card.findViewById(R.id.emp_phone)).getText().toString());
    }

    @Test
    public void departmentTabGroupsByDepartment() {
        fullSync();
        EmployeeListActivity activity = openSynced();
        activity.findViewById(R.id.dept_radio).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dept_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.emp_layout).getVisibility());
        ListView lv = activity.findViewById(R.id.dept_lv);
        assertEquals("李娜", names(lv).get(0));
        // subList(1, 3) pins the second and third rows, which belong to the second department.
        assertEquals(List.of("张伟", "王芳"), names(lv).subList(1, 3));
        assertEquals("总部", header(lv, "李娜"));
        assertEquals("研发部", header(lv, "张伟"));
        // Null because this row is in the same department as the row above it, so no header is
        // shown.
        assertNull(header(lv, "王芳"));
        // Reads the fourth row's name from the list, so only its department header is pinned.
        assertEquals("Sales", header(lv, names(lv).get(3)));

        EditText search = activity.findViewById(R.id.search_edit);
        search.setText("A00");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Within the department tab, search keeps the department grouping order.
        assertEquals(List.of("李娜", "张伟", "王芳"), names(lv));
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("总部", detail.getStringExtra("dept_name"));
        // The first match after the search is the head-office row, so its empId and department
        // travel in the intent.
        assertEquals(2002, detail.getLongExtra("empId", 0));
    }
}
