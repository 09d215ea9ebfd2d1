package com.dranolix.timecubeapp.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dranolix.android.api.message.ZKMessageConstants;
import com.dranolix.android.api.oa.ZKApprovalAPI;
import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.activity.approval.RequestHistoryActivity;
import com.dranolix.timecubeapp.activity.approval.WaitOrRecordReviewActivity;
import com.dranolix.timecubeapp.adapters.RequestAndReviewAdapter;
import com.dranolix.timecubeapp.database.Message;
import com.dranolix.timecubeapp.services.MessagePushService;
import com.dranolix.timecubeapp.services.UserService;

import java.util.ArrayList;
import java.util.List;

public class RequestAndReviewActivity extends MessagePushBaseActivity {
    private static final String TAG = RequestAndReviewActivity.class.getName();

    public static final int[] STR_STATUS_REQUEST_AND_REVIEW_ARRAY = new int[]{R.string.action_request_wait, R.string.action_request_pass, R.string.action_request_deny};

    public static final Class[] CLASS_REQUEST_AND_REVIEW_ARRAY = new Class[]{WaitOrRecordReviewActivity.class, RequestHistoryActivity.class, RequestHistoryActivity.class};

    @Override
    public int getLayoutId() {
        return R.layout.activity_request_and_review;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView() {
        setTitleAndReturnText(getString(R.string.title_msg_request_review), getString(R.string.title_activity_message_cneter));
    }

    @Override
    public void initAdapter(List<Message> list) {
        final List<Message> list1 = list;
        mAdapter = new RequestAndReviewAdapter(this, list);
        mMessageListView.setAdapter(mAdapter);
        mMessageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("update RequestAndReviewActivity", "update message , id:" + (list1.get(position - 1)).getMessageId() + ",isRead:1");
                Message message = list1.get(position - 1);
                if (message != null) {
                    message.setStatus(1);
                    mAdapter.notifyDataSetChanged();

                    List<Message> list = new ArrayList<>();
                    list.add(message);
                    MessagePushService.updateMessageListStatus(list);

                    // Reviewers open the review screen, everyone else their request history
                    if (UserService.roleReviewerId == 14) {
                        Intent intent = new Intent();
                        if (message.getApproveStatus() == ZKApprovalAPI.APPROVAL_STATUS_WAIT && UserService.timeCubeUserId == message.getToCubeId().longValue()) {
                            Log.d(TAG, "waiting for review");
                            intent.putExtra("title", getResources().getString(R.string.action_request_wait));
                            intent.putExtra("type", ZKApprovalAPI.APPROVALRET_NOTREVIEW);
                        } else if (message.getApproveStatus() != ZKApprovalAPI.APPROVAL_STATUS_WAIT && UserService.timeCubeUserId == message.getToCubeId().longValue()) {
                            Log.d(TAG, "my review");
                            intent.putExtra("title", getResources().getString(R.string.action_request_pass_record));
                            intent.putExtra("type", ZKApprovalAPI.APPROVALRET_HADREVIEW_OR_REJECT);
                        }
                        intent.setClass(RequestAndReviewActivity.this, WaitOrRecordReviewActivity.class);
                        startActivity(intent);
                    } else
                        startActivity(new Intent(RequestAndReviewActivity.this, RequestHistoryActivity.class));
                }
            }
        });
    }

    @Override
    public int getMsgStart() {
        return ZKMessageConstants.MSG_CODE_START_ARRAY[ZKMessageConstants.MSG_CODE_REQUEST_REVIEW];
    }

    @Override
    public int getMsgEnd() {
        return ZKMessageConstants.MSG_CODE_END_ARRAY[ZKMessageConstants.MSG_CODE_REQUEST_REVIEW];
    }

    @Override
    public Long getToCudeId() {
        return UserService.timeCubeUserId;
    }

    @Override
    public Long getToCmpId() {
        return UserService.companyId;
    }
}
