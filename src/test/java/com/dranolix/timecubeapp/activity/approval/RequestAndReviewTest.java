/*
 * Checks the approval flow from both sides. Requests sent from the form show in the requester's
 * history as waiting. A reviewer passing or denying them on the waiting list moves them into the
 * review records and the requester's history with the new status. The helpers read screens as a
 * user sees them: busy tells the progress dialog apart from the message dialog, rows waits for
 * loading to end and flattens each adapter row into one string, and answer waits for the message
 * dialog and closes it. Users are switched by logging in again, and fields the list does not show
 * are checked on the server through the API.
 */
package com.dranolix.timecubeapp.activity.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dranolix.android.api.oa.ZKApplicationAPI;
import com.dranolix.android.api.oa.ZKApprovalAPI;
import com.dranolix.android.api.oa.meta.ZKApproval;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.TestSupport;
import com.dranolix.timecubeapp.TestSupport.Result;
import com.dranolix.timecubeapp.services.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestAndReviewTest extends TestSupport.WithServer {
    /**
     * Tells the progress dialog from the answer dialog only by its lack of a dialog_message view.
     * With no dialog shown yet, this is false.
     */
    private static boolean busy() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.dialog_message) == null;
    }

    /** Each row as the person sees it: title|status|reason|buttons shown|times, once loading has ended. */
    public static List<String> rows(Activity activity) {
        // Adapters are filled after the server answers, so reading before the progress dialog
        // closes would see an empty or stale list.
        TestSupport.await(() -> !busy());
        ListView list = activity.findViewById(R.id.approval_lv);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for every item, so rows off
            // screen are read too.
            View v = adapter.getView(i, null, list);
            // Worked example: a leave sent from the form reads "Leave|Waiting for review|for
            // Leave|false|<day> 09:00 - <day> 18:00". The fourth field is whether the pass and
            // deny buttons are visible.
            rows.add(text(v, R.id.approval_title) + "|" + text(v, R.id.approval_status) + "|" + text(v, R.id.approval_reason)
                    + "|" + (v.findViewById(R.id.approval_review_layout).getVisibility() == View.VISIBLE) + "|" + text(v, R.id.approval_time));
        }
        return rows;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static boolean has(List<String> rows, String start) {
        // The trailing "|" makes the last given field match whole, so a reason "Family matter" is
        // not matched by a longer reason that starts the same way.
        return rows.stream().anyMatch(r -> r.startsWith(start + "|"));
    }

    /**
     * Returns a view built by getView, not a child of the list. Its buttons are clicked directly.
     */
    public static View row(Activity activity, String reason) {
        ListView list = activity.findViewById(R.id.approval_lv);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (reason.equals(text(v, R.id.approval_reason))) {
                return v;
            }
        }
        throw new AssertionError("no row " + reason);
    }

    private static void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits for the answer dialog and closes it through its button; returns its message. */
    private static String answer() {
        // !busy() alone is also true when no dialog is showing, so the latest dialog must also be
        // showing.
        TestSupport.await(() -> !busy() && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        String message = ((TextView) d.findViewById(R.id.dialog_message)).getText().toString();
        // Closing through the button means the next call waits for a newly shown dialog.
        d.findViewById(R.id.dialog_button_single).performClick();
        return message;
    }

    @Test
    public void eachKindSentFromTheFormIsInTheHistoryWaiting() throws Exception {
        TestSupport.logIn("13800000001", "password1");
        RequestReviewActivity form = Robolectric.buildActivity(RequestReviewActivity.class).setup().get();
        Spinner reviewers = form.findViewById(R.id.request_reviewer_spinner);
        // The reviewer spinner is filled asynchronously. A non-null adapter marks it as loaded.
        TestSupport.await(() -> reviewers.getAdapter() != null);
        assertEquals("李娜", reviewers.getSelectedItem());
        assertEquals(View.GONE, form.findViewById(R.id.request_wait_review_btn).getVisibility());

        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        // 86 400 000 ms is 24 hours, so every request starts tomorrow. The date is formatted in
        // the default time zone.
        String day = f.format(new Date(System.currentTimeMillis() + 86400000L));
        int[] kinds = {R.id.request_kind_leave, R.id.request_kind_go_out, R.id.request_kind_trip,
                R.id.request_kind_overtime, R.id.request_kind_sign_card};
        // Parallel to kinds: index i pairs a kind button with the title its row is expected to
        // show.
        String[] titles = {"Leave", "Go out", "Business trip", "Overtime", "Sign card"};
        for (int i = 0; i < kinds.length; i++) {
            // Every field is filled for every kind, including fields that kind does not use, so
            // one loop serves all five forms.
            form.findViewById(kinds[i]).performClick();
            set(form, R.id.request_start_edit, day + " 09:00");
            set(form, R.id.request_end_edit, day + " 18:00");
            set(form, R.id.request_punch_time_edit, day + " 09:00");
            set(form, R.id.request_leave_type_edit, "2");
            set(form, R.id.request_overtime_type_edit, "1");
            set(form, R.id.request_minutes_edit, "120");
            set(form, R.id.request_address_edit, "Suzhou office");
            set(form, R.id.request_longitude_edit, "120.5853");
            set(form, R.id.request_latitude_edit, "31.2989");
            set(form, R.id.request_reason_edit, "for " + titles[i]);
            // The title bar's right area submits the form. Each submission must be acknowledged
            // before the next kind is chosen.
            form.findViewById(R.id.right_layout).performClick();
            assertEquals("Submitted successfully", answer());
        }

        form.findViewById(R.id.request_history_btn).performClick();
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(RequestHistoryActivity.class.getName(), next.getComponent().getClassName());
        RequestHistoryActivity history = Robolectric.buildActivity(RequestHistoryActivity.class, next).setup().get();
        List<String> rows = rows(history);
        for (String title : titles) {
            // A sign-card row shows only its punch time. The other kinds show start and end joined
            // by " - ".
            String times = title.equals("Sign card") ? day + " 09:00" : day + " 09:00 - " + day + " 18:00";
            assertTrue(rows.toString(), rows.contains(title + "|Waiting for review|for " + title + "|false|" + times));
        }

        // what the list does not show: the kind's own values as the server recorded them
        Result sent = new Result();
        // Queries the server directly with a blocking Result to see values the rows do not show.
        ZKApprovalAPI.queryApprovalList(TestSupport.app(), 1001, 2001L, 1, 20, null, ZKApprovalAPI.APPROVALRET_ALL, sent);
        for (Object o : sent.ok().list) {
            ZKApproval a = (ZKApproval) o;
            // The "for " prefix limits the check to leaves sent here, because the server also
            // holds a leave this test did not create (the one the reviewer test passes).
            if (a.getType() == ZKApprovalAPI.APPROVAL_ASKFORLEAVE && a.getReason().startsWith("for ")) {
                assertEquals("2", a.getSubType());
            } else if (a.getType() == ZKApprovalAPI.APPROVAL_OVERTIME) {
                assertEquals("1", a.getSubType());
            } else if (a.getType() == ZKApprovalAPI.APPROVAL_BUSSESSTRIP) {
                assertEquals("Suzhou office", a.getAddress());
                // Weft is compared with the latitude typed into the form and longitude with
                // longitude. The 1e-6 tolerance absorbs double rounding.
                assertEquals(31.2989, a.getCoorWeft(), 1e-6);
                assertEquals(120.5853, a.getCoorLongitude(), 1e-6);
            } else if (a.getType() == ZKApprovalAPI.APPROVAL_OVERCLOCK) {
                // The punch time comes back as epoch milliseconds and is formatted in the default
                // time zone back to the text typed in.
                assertEquals(day + " 09:00", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(a.getPunchTime())));
            }
        }
    }

    @Test
    public void reviewerPassesAndDeniesAndTheHistoryShowsIt() throws Exception {
        TestSupport.logIn("13800000001", "password1");
        Result sent = new Result();
        // Start is tomorrow, and the end is 3 600 000 ms (one hour) later.
        long start = System.currentTimeMillis() + 86400000L;
        // Sent through the API instead of the form, so the reviewer has a go-out request to deny.
        ZKApplicationAPI.requestField(TestSupport.app(), 2001, 2002, 1001, start, start + 3600000L, "Bank visit", sent);
        sent.ok();

        TestSupport.logIn("li.na@brightway.example", "password2");
        // The reviewer login must set the reviewer role id the waiting list depends on.
        assertEquals(14, UserService.roleReviewerId);
        Intent intent = new Intent(TestSupport.app(), WaitOrRecordReviewActivity.class);
        intent.putExtra("title", "Waiting for review");
        // The type extra picks which list the screen shows: 0 here for waiting, 3 below for
        // records.
        intent.putExtra("type", 0);
        WaitOrRecordReviewActivity review = Robolectric.buildActivity(WaitOrRecordReviewActivity.class, intent).setup().get();
        List<String> rows = rows(review);
        assertTrue(rows.toString(), has(rows, "Leave|Waiting for review|Family matter|true"));
        assertTrue(rows.toString(), has(rows, "Go out|Waiting for review|Bank visit|true"));
        row(review, "Family matter").findViewById(R.id.approval_pass_btn).performClick();
        rows = rows(review);
        // A passed request leaves the waiting list at once.
        assertFalse(rows.toString(), rows.toString().contains("Family matter"));
        row(review, "Bank visit").findViewById(R.id.approval_deny_btn).performClick();
        rows = rows(review);
        assertFalse(rows.toString(), rows.toString().contains("Bank visit"));

        intent.putExtra("title", "Review records");
        intent.putExtra("type", 3);
        WaitOrRecordReviewActivity done = Robolectric.buildActivity(WaitOrRecordReviewActivity.class, intent).setup().get();
        // The title extra becomes the screen title.
        assertEquals("Review records", ((TextView) done.findViewById(R.id.title_text)).getText().toString());
        rows = rows(done);
        assertTrue(rows.toString(), has(rows, "Leave|Approved|Family matter|false"));
        assertTrue(rows.toString(), has(rows, "Go out|Denied|Bank visit|false"));

        TestSupport.logIn("13800000001", "password1");
        // Opened with no intent extras; the history comes from the logged-in requester.
        rows = rows(Robolectric.buildActivity(RequestHistoryActivity.class).setup().get());
        assertTrue(rows.toString(), has(rows, "Leave|Approved|Family matter|false"));
        assertTrue(rows.toString(), has(rows, "Go out|Denied|Bank visit|false"));
    }
}
