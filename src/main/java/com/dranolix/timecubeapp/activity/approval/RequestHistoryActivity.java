/*
 * Lists approvals page by page into mList through a shared adapter. Subclasses change the list by
 * overriding four hooks: initTitle for the title, query for the request, isReviewing to show pass
 * and deny buttons on waiting rows, and review for their action. Paging state (mPage, isLoading,
 * hasMore) is set by load and read by onScroll, which calls load again when the last row becomes
 * visible. reload resets that state and starts again from page 1.
 */
package com.dranolix.timecubeapp.activity.approval;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.oa.ZKApprovalAPI;
import com.dranolix.android.api.oa.meta.ZKApproval;
import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.activity.message.RequestAndReviewActivity;
import com.dranolix.timecubeapp.adapters.CommonAdapter;
import com.dranolix.timecubeapp.services.UserService;
import com.quanetia.android.dialog.ZKCustomDialogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The user's own applications, all states; the next page loads when the list is scrolled to its end.
 * WaitOrRecordReviewActivity reuses the list for the applications sent to the user.
 */
public class RequestHistoryActivity extends BaseActivity implements AbsListView.OnScrollListener {
    private static final String TAG = RequestHistoryActivity.class.getSimpleName();
    /**
     * A page shorter than this marks the end of the list.
     */
    private static final int PAGE_SIZE = 20;

    private List<ZKApproval> mList = new ArrayList<>();
    private ApprovalAdapter mAdapter;
    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * The next page to request, starting at 1. It only advances after a successful response.
     */
    private int mPage = 1;
    /**
     * Set while a request is pending so onScroll, which fires many times while scrolling, does not
     * start a second one.
     */
    private boolean isLoading;
    private boolean hasMore = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_approval_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        ListView listView = (ListView) findViewById(R.id.approval_lv);
        listView.setEmptyView(findViewById(R.id.list_empty_text));
        mAdapter = new ApprovalAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnScrollListener(this);
        load();
    }

    protected void initTitle() {
        setTitleAndReturnText(getString(R.string.title_activity_request_history), getString(R.string.prompt_return));
    }

    /**
     * The override must eventually call the callback, because only the callback clears isLoading.
     * A thrown exception is caught in load.
     */
    protected void query(int page, int size, QueryListCallback<ZKApproval> callback) throws Exception {
        ZKApprovalAPI.queryApprovalList(getApplicationContext(), UserService.companyId, UserService.empId, page, size,
                null, ZKApprovalAPI.APPROVALRET_ALL, callback);
    }

    // Pass / deny buttons are shown for waiting rows when true.
    protected boolean isReviewing() {
        return false;
    }

    /**
     * Does nothing here; its buttons are only visible when isReviewing returns true.
     */
    protected void review(ZKApproval approval, int status) {
    }

    // Starts again from the first page.
    public void reload() {
        // The list is cleared and redrawn before loading, so old rows disappear while the first
        // page is fetched.
        mPage = 1;
        hasMore = true;
        mList.clear();
        mAdapter.notifyDataSetChanged();
        load();
    }

    public void load() {
        isLoading = true;
        ZKCustomDialogUtils.show(this, 0);
        try {
            query(mPage, PAGE_SIZE, new QueryListCallback<ZKApproval>() {
                @Override
                public void done(Map<String, Object> params, List<ZKApproval> list, IZKException e) {
                    ZKCustomDialogUtils.cancel();
                    isLoading = false;
                    if (e != null) {
                        showMessage(null, e.getMessage());
                        return;
                    }
                    // With 20 rows more pages are assumed; with 7 loading stops. A last page of
                    // exactly 20 costs one extra request that returns nothing.
                    hasMore = list != null && list.size() >= PAGE_SIZE;
                    // Advances even for an empty page; hasMore is already false then, so no
                    // further request follows.
                    mPage++;
                    if (list != null) {
                        mList.addAll(list);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            ZKCustomDialogUtils.cancel();
            isLoading = false;
            Log.e(TAG, "queryApprovalList: " + e.getMessage());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last row is on screen. totalItemCount > 0 keeps an empty list from
        // triggering it, because the first page is loaded from onCreate.
        if (hasMore && !isLoading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            load();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.dialog_button_single) {
            ZKCustomDialogUtils.cancel();
        }
    }

    /**
     * Shares one SimpleDateFormat, which is not thread-safe; here it is only used from getView.
     */
    private String time(long millis) {
        return mFormat.format(new Date(millis));
    }

    private class ApprovalAdapter extends CommonAdapter<ZKApproval> {
        ApprovalAdapter() {
            super(RequestHistoryActivity.this, mList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_approval, parent, false);
            }
            final ZKApproval approval = getItem(position);
            int status = approval.getApproveStatus();
            // The status indexes the shared string array; a status outside it shows an empty
            // label.
            int[] statusText = RequestAndReviewActivity.STR_STATUS_REQUEST_AND_REVIEW_ARRAY;
            ((TextView) convertView.findViewById(R.id.approval_title)).setText(approval.getTitle());
            ((TextView) convertView.findViewById(R.id.approval_status)).setText(
                    status >= 0 && status < statusText.length ? getString(statusText[status]) : "");
            ((TextView) convertView.findViewById(R.id.approval_name)).setText(approval.getName());
            // sign card carries a punch time, field punches only their commit date
            String times = approval.getStartTime() > 0 ? time(approval.getStartTime()) + " - " + time(approval.getEndTime())
                    : time(approval.getPunchTime() > 0 ? approval.getPunchTime() : approval.getCommitDate());
            ((TextView) convertView.findViewById(R.id.approval_time)).setText(times);
            ((TextView) convertView.findViewById(R.id.approval_reason)).setText(approval.getReason());
            // Rows are recycled, so visibility and both listeners are set on every call to bind
            // the buttons to the row's current approval.
            boolean waiting = isReviewing() && status == ZKApprovalAPI.APPROVAL_STATUS_WAIT;
            convertView.findViewById(R.id.approval_review_layout).setVisibility(waiting ? View.VISIBLE : View.GONE);
            convertView.findViewById(R.id.approval_pass_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    review(approval, ZKApprovalAPI.APPROVAL_STATUS_PASS);
                }
            });
            convertView.findViewById(R.id.approval_deny_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    review(approval, ZKApprovalAPI.APPROVAL_STATUS_DENY);
                }
            });
            return convertView;
        }
    }
}
