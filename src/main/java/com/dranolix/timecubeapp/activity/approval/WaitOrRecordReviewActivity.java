/*
 * Reuses RequestHistoryActivity's paged list for applications addressed to the current user as
 * reviewer, swapping in its own title, query and review call. The intent's "type" selects which
 * status is queried and defaults to the not-reviewed constant; "title" replaces the default page
 * title. review sends a status for one application and, on success, calls reload so the list is
 * queried again.
 */
package com.dranolix.timecubeapp.activity.approval;

import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.oa.ZKApprovalAPI;
import com.dranolix.android.api.oa.meta.ZKApproval;
import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.services.UserService;
import com.quanetia.android.dialog.ZKCustomDialogUtils;

import java.util.Map;

/**
 * Applications sent to the user for review: extra "type" 0 waiting (with pass / deny per row),
 * 3 already reviewed; extra "title" names the page.
 */
public class WaitOrRecordReviewActivity extends RequestHistoryActivity {
    private static final String TAG = WaitOrRecordReviewActivity.class.getSimpleName();

    @Override
    protected void initTitle() {
        String title = getIntent().getStringExtra("title");
        setTitleAndReturnText(title != null ? title : getString(R.string.action_request_wait), getString(R.string.prompt_return));
    }

    private int getType() {
        // Read from the intent on each call, so every page of one screen uses the same status
        // filter.
        return getIntent().getIntExtra("type", ZKApprovalAPI.APPROVALRET_NOTREVIEW);
    }

    @Override
    protected void query(int page, int size, QueryListCallback<ZKApproval> callback) throws Exception {
        // The current user's employee id and the status from getType are the filters; page and
        // size come from the base list.
        ZKApprovalAPI.queryApprovalList(getApplicationContext(), UserService.companyId, null, page, size,
                UserService.empId, getType(), callback);
    }

    @Override
    protected boolean isReviewing() {
        return true;
    }

    @Override
    protected void review(ZKApproval approval, int status) {
        // The progress dialog opens before the call. It is closed in the callback on both outcomes
        // and in the catch, so it does not stay open after either kind of failure.
        ZKCustomDialogUtils.show(this, 0);
        try {
            ZKApprovalAPI.reviewApplication(getApplicationContext(), UserService.companyId, approval.getUid(),
                    approval.getType(), status, new OperateCallback() {
                        @Override
                        public void done(Map<String, Object> params, IZKException e) {
                            ZKCustomDialogUtils.cancel();
                            if (e == null) {
                                // Success shows no message; the reload is the only visible result.
                                reload();
                            } else {
                                showMessage(null, e.getMessage());
                            }
                        }
                    });
        } catch (Exception e) {
            ZKCustomDialogUtils.cancel();
            // A synchronous failure is only logged, with no message to the user.
            Log.e(TAG, "reviewApplication: " + e.getMessage());
        }
    }
}
