/*
 * Lists the logged-in user's attendance records from the first day of the current month up to now,
 * one page of 20 at a time. onCreate computes the month start and loads the first page. onScroll
 * loads the next page when the last row comes into view, but only when no load is running and more
 * pages are expected. The callback appends the rows to mList, the list the adapter shows. It also
 * keeps the cursor id returned with the answer for the next request and decides from the size of
 * the page whether to stop.
 */
package com.dranolix.timecubeapp;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranolix.android.api.attendance.ZKAttendanceAPI;
import com.dranolix.android.api.attendance.meta.ZKAttendance;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.adapters.CommonAdapter;
import com.dranolix.timecubeapp.services.UserService;
import com.quanetia.android.dialog.ZKCustomDialogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The user's attendance records of the current month; the next page is asked for with the
 * cursor id of the previous answer once the list is scrolled to its end.
 */
public class AttendanceRecordActivity extends BaseActivity implements AbsListView.OnScrollListener {
    private static final String TAG = AttendanceRecordActivity.class.getSimpleName();
    private static final int PAGE_SIZE = 20;

    /**
     * The adapter holds this same list, so addAll followed by notifyDataSetChanged updates the
     * rows shown.
     */
    private List<ZKAttendance> mList = new ArrayList<>();
    private RecordAdapter mAdapter;
    /**
     * Used only from getView, to print the day of each record.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private long mMonthStart;
    /**
     * Null for the first page; later set to the "id" that the server returned with the previous
     * page.
     */
    private String mCursorId;
    private boolean isLoading;
    /**
     * Starts true so that the first scroll event may load; it goes false once a page comes back
     * short or without a cursor id.
     */
    private boolean hasMore = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_attendance_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleAndReturnText(getString(R.string.action_attendance_record), getString(R.string.title_activity_main));
        ListView listView = (ListView) findViewById(R.id.att_record_lv);
        listView.setEmptyView(findViewById(R.id.list_empty_text));
        mAdapter = new RecordAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnScrollListener(this);

        // Moves to the first day of this month at 00:00:00.000 local time, the lower bound of
        // every page.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        mMonthStart = calendar.getTimeInMillis();
        loadRecords();
    }

    public void loadRecords() {
        // Set before the request goes out, so onScroll events during the request do not send a
        // second one.
        isLoading = true;
        ZKCustomDialogUtils.show(this, 0);
        try {
            ZKAttendanceAPI.queryZKTime5PersonalAttLogs(getApplicationContext(), UserService.empId, UserService.jobNumber,
                    UserService.companyId, mMonthStart, System.currentTimeMillis(), mCursorId, PAGE_SIZE,
                    new QueryListCallback<ZKAttendance>() {
                        @Override
                        public void done(Map<String, Object> params, List<ZKAttendance> list, IZKException e) {
                            ZKCustomDialogUtils.cancel();
                            isLoading = false;
                            if (e != null) {
                                showMessage(null, e.getMessage());
                                return;
                            }
                            // The cursor is taken from the reply params; when it is missing, no
                            // further page is requested.
                            Object id = params == null ? null : params.get("id");
                            mCursorId = id == null ? null : id.toString();
                            // For example, 20 rows with an id continue paging, while 12 rows, or
                            // 20 rows without an id, end it.
                            hasMore = mCursorId != null && list != null && list.size() >= PAGE_SIZE;
                            if (list != null) {
                                mList.addAll(list);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    });
        } catch (Exception e) {
            // If the call throws before any request is made, the progress dialog is closed and
            // loading is unlocked so that a later scroll can try again.
            ZKCustomDialogUtils.cancel();
            isLoading = false;
            Log.e(TAG, "queryZKTime5PersonalAttLogs: " + e.getMessage());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last visible row reaches the end of the list. totalItemCount > 0 keeps an
        // empty list from triggering a load here.
        if (hasMore && !isLoading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadRecords();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Closes the dialog when the view with id dialog_button_single is tapped.
        if (v.getId() == R.id.dialog_button_single) {
            ZKCustomDialogUtils.cancel();
        }
    }

    /**
     * Fills each row of the list with the date, the type name, the start and end times and the
     * minutes of one record.
     */
    private class RecordAdapter extends CommonAdapter<ZKAttendance> {
        RecordAdapter() {
            super(AttendanceRecordActivity.this, mList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused, and only a missing one is inflated.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_attendance_record, parent, false);
            }
            ZKAttendance record = getItem(position);
            ((TextView) convertView.findViewById(R.id.att_record_date)).setText(mDateFormat.format(new Date(record.getAttDate())));
            ((TextView) convertView.findViewById(R.id.att_record_type)).setText(record.getSubAttTypeName());
            ((TextView) convertView.findViewById(R.id.att_record_time)).setText(text(record.getStartTime()) + " - " + text(record.getEndTime()));
            ((TextView) convertView.findViewById(R.id.att_record_minutes)).setText(text(record.getTotalMinus()) + getString(R.string.minute));
            return convertView;
        }

        /**
         * Shows a missing value as an empty string, so a record with no times reads " - ".
         */
        private String text(String s) {
            return s == null ? "" : s;
        }
    }
}
