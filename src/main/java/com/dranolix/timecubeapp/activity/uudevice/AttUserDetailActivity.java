/*
 * Shows the detail rows of one abnormal attendance type. When "isUuDevice" is set they come from
 * the device report stored locally; otherwise they come from the cloud in pages covering the
 * current or previous month. Both static starters build the same intent and add their mode flag.
 * onCreate picks the source, computes the month bounds and makes the first request. Each cloud
 * answer appends rows, stores the cursor id and advances mCurPage; onScroll asks for the next page
 * when the last row is visible, hasMore is set and isLoading is clear.
 */
package com.dranolix.timecubeapp.activity.uudevice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dranolix.android.api.attendance.ZKAttendanceAPI;
import com.dranolix.android.api.attendance.meta.ZKTime5AllAtt;
import com.dranolix.android.api.attendance.meta.ZKTime5AttDetail;
import com.dranolix.android.api.attendance.meta.ZKTime5MyAtt;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.database.util.DBMulManager;
import com.dranolix.timecubeapp.services.UserService;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.dialog.entity.DialogInfo;
import com.quanetia.android.tool.ZKLog;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Rows of one abnormal type: from the device's stored report, or from the cloud a page at a time
 * (the next page asked for with the cursor id of the previous answer at the list's end).
 */
public class AttUserDetailActivity extends BaseActivity implements AbsListView.OnScrollListener {

    private static final String TAG = "AttUserDetailActivity";
    /**
     * Sent as the page size and also used as the test for more rows: a full page of 20 may have a
     * successor.
     */
    private static final int PAGE_SIZE = 20;

    private AttDetailAdapter mAdapter;
    private int mType;
    private boolean isCompany;
    private long mStartTime;
    private long mEndTime;
    /**
     * Starts at 1 and advances after each successful answer, even one with no rows.
     */
    private int mCurPage = 1;
    /**
     * Null before the first answer and whenever an answer carries no "id"; it is sent with the
     * next request.
     */
    private String mCursorId;
    /**
     * Set before a request and cleared in the callback or the catch, so scroll events during a
     * request cannot start a second one.
     */
    private boolean isLoading;
    private boolean hasMore;

    public static void startUuMode(Context context, int type, boolean isComTotal, ZKTime5AllAtt allAtt, ZKTime5MyAtt myAtt) {
        context.startActivity(intent(context, type, isComTotal, allAtt, myAtt).putExtra("isUuDevice", true));
    }

    public static void startZK5Mode(Context context, int type, boolean isComTotal, boolean isLastMonth, ZKTime5AllAtt allAtt, ZKTime5MyAtt myAtt) {
        // This mode sets no "isUuDevice" extra, so onCreate takes the cloud path.
        context.startActivity(intent(context, type, isComTotal, allAtt, myAtt).putExtra("isLastMonth", isLastMonth));
    }

    private static Intent intent(Context context, int type, boolean isComTotal, ZKTime5AllAtt allAtt, ZKTime5MyAtt myAtt) {
        return new Intent(context, AttUserDetailActivity.class).putExtra("type", type)
                .putExtra("isComTotal", isComTotal).putExtra("allAtt", allAtt).putExtra("myAtt", myAtt);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_att_user_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The type selects both the title and the rows queried, and is sent as text.
        mType = intent.getIntExtra("type", AberrantAttData.TYPE_PUNCH_CARD_ERROR);
        // The statistics screen hands on only the object of the mode it showed; the other is null.
        isCompany = intent.getParcelableExtra("allAtt") != null;
        setTitleAndReturnText(getString(AberrantAttData.getTypeTitle(mType)),
                getString(R.string.title_activity_attendance_statistics));
        mAdapter = new AttDetailAdapter(this, mType, intent.getBooleanExtra("isComTotal", false));
        ListView listView = (ListView) findViewById(R.id.att_detail_lv);
        listView.setEmptyView(findViewById(R.id.list_empty_text));
        listView.setAdapter(mAdapter);

        if (intent.getBooleanExtra("isUuDevice", false)) {
            // Returns before the scroll listener is set and before any cloud request, so device
            // mode never pages.
            mAdapter.refreshUu(DBMulManager.getUuDetailDataAsc());
            return;
        }
        // The whole month, this one or the one before.
        Calendar calendar = Calendar.getInstance();
        if (intent.getBooleanExtra("isLastMonth", false)) {
            // The month is moved before the day is set to 1. From the 31st into a 30-day month the
            // day clamps to 30, which the next line overwrites, so no day is skipped.
            calendar.add(Calendar.MONTH, -1);
        }
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        mStartTime = calendar.getTimeInMillis();
        calendar.add(Calendar.MONTH, 1);
        // With start at the first of the month at 00:00:00.000, adding one month and subtracting 1
        // ms gives the month's last millisecond. Going back from January lands in December of the
        // year before.
        mEndTime = calendar.getTimeInMillis() - 1;
        listView.setOnScrollListener(this);
        loadDetail();
    }

    private void loadDetail() {
        isLoading = true;
        ZKCustomDialogUtils.show(this, 0);
        QueryListCallback<ZKTime5AttDetail> callback = new QueryListCallback<ZKTime5AttDetail>() {
            @Override
            public void done(Map<String, Object> params, List<ZKTime5AttDetail> list, IZKException e) {
                ZKCustomDialogUtils.cancel();
                isLoading = false;
                // An error leaves mCursorId, mCurPage and hasMore unchanged. A failed first page
                // therefore keeps hasMore false, and scrolling sends no further request.
                if (e != null) {
                    DialogInfo dialogInfo = new DialogInfo();
                    dialogInfo.setmDialogMessage(e.getMessage());
                    dialogInfo.setmSingleText(getString(R.string.action_close));
                    dialogInfo.setmDialogStyle(1);
                    ZKCustomDialogUtils.show(AttUserDetailActivity.this, dialogInfo);
                    return;
                }
                Object id = params == null ? null : params.get("id");
                mCursorId = id == null ? null : id.toString();
                // More is expected only with a cursor id and a full page. For example, 20 rows
                // with an id means more, 13 rows means the last page, and 20 rows without an id
                // also stops.
                hasMore = mCursorId != null && list != null && list.size() >= PAGE_SIZE;
                mCurPage++;
                mAdapter.addData(list);
            }
        };
        try {
            if (isCompany) {
                // The company query takes the cursor id right after the context, while the
                // personal query takes it after the page size.
                ZKAttendanceAPI.queryAllAttStatisticsByType(getApplicationContext(), mCursorId, UserService.jobNumber,
                        UserService.empId, UserService.companyId, mCurPage, PAGE_SIZE, mStartTime, mEndTime,
                        String.valueOf(mType), callback);
            } else {
                ZKAttendanceAPI.queryPersonalAttStatisticsByType(getApplicationContext(), UserService.jobNumber,
                        UserService.empId, UserService.companyId, mCurPage, PAGE_SIZE, mCursorId, mStartTime, mEndTime,
                        String.valueOf(mType), callback);
            }
        } catch (Exception e) {
            ZKCustomDialogUtils.cancel();
            isLoading = false;
            ZKLog.e(TAG, "loadDetail", e);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount > 0 keeps the empty list from triggering a load. The rest fires once the
        // last visible row reaches the end of the list.
        if (hasMore && !isLoading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadDetail();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.dialog_button_single) {
            // Closes the error dialog that loadDetail builds with a single close button.
            ZKCustomDialogUtils.cancel();
        }
    }
}
