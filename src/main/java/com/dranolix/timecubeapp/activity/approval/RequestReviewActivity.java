/*
 * Collects one leave, go-out, business-trip, overtime or sign-card application and sends it to a
 * reviewer picked from a spinner. onCreate pre-fills the three time fields with the current minute
 * and wires the kind radio group so that onCreate's first call to onCheckedChanged, and every
 * later change, hides the fields the chosen kind does not use. It then starts loadReviewers, which
 * fills the spinner and the parallel mReviewers list from the same answer. The submit button
 * reaches submit through onClick. submit uses the spinner position as an index into mReviewers,
 * parses every field the kind needs, then shows a progress dialog and calls the matching
 * application API with one shared callback. FieldClockInActivity also calls the static
 * loadReviewers.
 */
package com.dranolix.timecubeapp.activity.approval;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.oa.ZKApplicationAPI;
import com.dranolix.android.api.oa.meta.ZKReviewer;
import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.services.UserService;
import com.quanetia.android.dialog.ZKCustomDialogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * One form for the five kinds of application: leave, go out, business trip, overtime and sign card.
 */
public class RequestReviewActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private static final String TAG = RequestReviewActivity.class.getSimpleName();

    /**
     * Shared by the pre-filled text and by time(). Once onCreate turns lenient parsing off, an
     * out-of-range field such as month 13 or minute 75 throws ParseException instead of rolling
     * into the next month or hour.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Reviewer records in the same order as the spinner's names, so a spinner position indexes
     * this list directly; it stays empty until the query answers.
     */
    private List<ZKReviewer> mReviewers = new ArrayList<>();
    private RadioGroup mKindGroup;
    private Spinner mReviewerSpinner;

    @Override
    public int getLayoutId() {
        return R.layout.activity_request_review;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleAndReturnText(getString(R.string.action_request_review), getString(R.string.title_activity_main));
        setRightLayout(getString(R.string.action_submit));
        // This has to run before any parse, since time() relies on strict parsing to reject bad
        // input.
        mFormat.setLenient(false);
        // The defaults use the same pattern that time() parses, so an untouched field always
        // parses back to the current minute.
        String now = mFormat.format(new Date());
        edit(R.id.request_start_edit).setText(now);
        edit(R.id.request_end_edit).setText(now);
        edit(R.id.request_punch_time_edit).setText(now);
        mKindGroup = (RadioGroup) findViewById(R.id.request_kind_group);
        mKindGroup.setOnCheckedChangeListener(this);
        // The listener only fires on later changes, so calling it once here applies the layout's
        // initial choice. With nothing checked the id is -1, which shows start and end and no
        // kind-specific field, the same as go-out.
        onCheckedChanged(mKindGroup, mKindGroup.getCheckedRadioButtonId());
        mReviewerSpinner = (Spinner) findViewById(R.id.request_reviewer_spinner);
        // The wait-review button stays hidden unless the user's reviewer role id equals 14.
        if (UserService.roleReviewerId == 14) {
            findViewById(R.id.request_wait_review_btn).setVisibility(View.VISIBLE);
        }
        // The query answers later; until then the spinner has no adapter, so its position is -1
        // and submit rejects with the reviewer-required message.
        loadReviewers(this, mReviewerSpinner, mReviewers);
    }

    // Fills the spinner with the company's reviewers (names), keeping the records in list.
    public static void loadReviewers(final Activity activity, final Spinner spinner, final List<ZKReviewer> list) {
        try {
            ZKApplicationAPI.queryReviewer(activity.getApplicationContext(), UserService.companyId, UserService.empId,
                    new QueryListCallback<ZKReviewer>() {
                        @Override
                        public void done(Map<String, Object> params, List<ZKReviewer> reviewers, IZKException e) {
                            // The list is always cleared and the adapter always replaced. A failed
                            // or null answer therefore leaves an empty spinner and an empty list
                            // rather than stale entries. Names and records are filled in one loop,
                            // so index i of each is the same reviewer.
                            list.clear();
                            List<String> names = new ArrayList<>();
                            if (e == null && reviewers != null) {
                                list.addAll(reviewers);
                                for (ZKReviewer reviewer : reviewers) {
                                    names.add(reviewer.getName());
                                }
                            } else if (e != null) {
                                Log.e(TAG, "queryReviewer: " + e.getMessage());
                            }
                            spinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, names));
                        }
                    });
        } catch (Exception e) {
            // A synchronous failure of queryReviewer is only logged; the spinner and list keep
            // what they had.
            Log.e(TAG, "queryReviewer: " + e.getMessage());
        }
    }

    // Shows the fields the chosen kind needs.
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Start and end show for every id except sign card, including -1. The leave, overtime and
        // trip fields each show only for their own id.
        boolean signCard = checkedId == R.id.request_kind_sign_card;
        boolean trip = checkedId == R.id.request_kind_trip;
        boolean overtime = checkedId == R.id.request_kind_overtime;
        show(R.id.request_start_edit, !signCard);
        show(R.id.request_end_edit, !signCard);
        show(R.id.request_punch_time_edit, signCard);
        show(R.id.request_leave_type_edit, checkedId == R.id.request_kind_leave);
        show(R.id.request_overtime_type_edit, overtime);
        show(R.id.request_minutes_edit, overtime);
        show(R.id.request_address_edit, trip);
        show(R.id.request_longitude_edit, trip);
        show(R.id.request_latitude_edit, trip);
    }

    private void show(int id, boolean visible) {
        findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private EditText edit(int id) {
        return (EditText) findViewById(id);
    }

    private String text(int id) {
        // Trims so that input such as " 3 " still parses as a number.
        return edit(id).getText().toString().trim();
    }

    private long time(int id) throws ParseException {
        // Returns epoch milliseconds in the device's default time zone. Blank or partial text such
        // as "10:00" throws ParseException.
        return mFormat.parse(text(id)).getTime();
    }

    public void submit() {
        int position = mReviewerSpinner.getSelectedItemPosition();
        // Both bounds are checked, so neither -1 nor a position past the loaded records can reach
        // mReviewers.get.
        if (position < 0 || position >= mReviewers.size()) {
            showMessage(null, getString(R.string.request_reviewer_required));
            return;
        }
        // The reviewer's employee id is sent, not the spinner index.
        long reviewer = mReviewers.get(position).getEmpId();
        long emp = UserService.empId;
        long cmp = UserService.companyId;
        String reason = text(R.id.request_reason_edit);
        // One callback serves all five kinds; it shows success or the API's error message.
        OperateCallback callback = new OperateCallback() {
            @Override
            public void done(Map<String, Object> params, IZKException e) {
                if (e == null) {
                    showMessage(null, getString(R.string.submit_success));
                } else {
                    showMessage(getString(R.string.submit_fail), e.getMessage());
                }
            }
        };
        // Any id other than the four explicit kinds, including -1, falls into the sign-card
        // branch. Such an id still parses start and end first, because only the sign-card id skips
        // them.
        int kind = mKindGroup.getCheckedRadioButtonId();
        try {
            // parse first: a bad field stops here before anything is sent
            long start = kind == R.id.request_kind_sign_card ? 0 : time(R.id.request_start_edit);
            long end = kind == R.id.request_kind_sign_card ? 0 : time(R.id.request_end_edit);
            if (kind == R.id.request_kind_leave) {
                // The leave type must be a whole number: "3" gives 3L, while text or a blank
                // throws NumberFormatException and ends in the invalid-input message.
                long vacation = Long.parseLong(text(R.id.request_leave_type_edit));
                // The progress dialog opens only after every field has parsed, so bad input never
                // opens it.
                ZKCustomDialogUtils.show(this, 0);
                ZKApplicationAPI.askForLeave(getApplicationContext(), emp, reviewer, cmp, start, end, reason, vacation, callback);
            } else if (kind == R.id.request_kind_go_out) {
                ZKCustomDialogUtils.show(this, 0);
                ZKApplicationAPI.requestField(getApplicationContext(), emp, reviewer, cmp, start, end, reason, callback);
            } else if (kind == R.id.request_kind_trip) {
                // Coordinates are typed by hand and parsed as doubles, so "113.5" is accepted and
                // a blank throws. The address is sent as typed, with no check.
                double longitude = Double.parseDouble(text(R.id.request_longitude_edit));
                double latitude = Double.parseDouble(text(R.id.request_latitude_edit));
                ZKCustomDialogUtils.show(this, 0);
                ZKApplicationAPI.requestBusinessTrip(getApplicationContext(), emp, reviewer, cmp, longitude, latitude,
                        text(R.id.request_address_edit), start, end, reason, callback);
            } else if (kind == R.id.request_kind_overtime) {
                // The overtime type is parsed as a long and minutes as an int; a value past the
                // int range also throws NumberFormatException.
                long type = Long.parseLong(text(R.id.request_overtime_type_edit));
                int minutes = Integer.parseInt(text(R.id.request_minutes_edit));
                ZKCustomDialogUtils.show(this, 0);
                ZKApplicationAPI.requestOverTimeWork(getApplicationContext(), emp, reviewer, cmp, minutes, start, end, reason, type, callback);
            } else {
                // Sign card sends only the punch time. start and end stay 0 and are not passed.
                long punchTime = time(R.id.request_punch_time_edit);
                ZKCustomDialogUtils.show(this, 0);
                ZKApplicationAPI.signCard(getApplicationContext(), emp, reviewer, cmp, reason, punchTime, callback);
            }
        } catch (ParseException | NumberFormatException e) {
            // Bad dates and bad numbers share one message. This clause must come before the
            // generic catch, which would otherwise take them.
            showMessage(null, getString(R.string.request_input_invalid));
        } catch (Exception e) {
            Log.e(TAG, "submit: " + e.getMessage());
            // Any other exception, such as one thrown by an API call, is logged and shown as a
            // submit failure with its message.
            showMessage(getString(R.string.submit_fail), e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.right_layout:
            submit();
            break;
        case R.id.request_history_btn:
            startActivity(new Intent(this, RequestHistoryActivity.class));
            break;
        case R.id.request_wait_review_btn:
            startActivity(new Intent(this, WaitOrRecordReviewActivity.class));
            break;
        case R.id.dialog_button_single:
            // The single button of the message dialog only closes the dialog; the form stays open.
            ZKCustomDialogUtils.cancel();
            break;
        default:
            break;
        }
    }
}
