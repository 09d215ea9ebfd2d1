package com.dranolix.timecubeapp.activity.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranolix.android.api.message.ZKMessageConstants;
import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.Config;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.database.Message;
import com.dranolix.timecubeapp.services.MessagePushService;
import com.dranolix.timecubeapp.services.UserService;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.flurry.DataAnalyticsHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageCenterActivity extends BaseActivity {
    private static final String TAG = MessageCenterActivity.class.getSimpleName();

    private final Map<Integer, TextView> textViews = new HashMap<>();

    private static final int[] SHOW_UNREAD_TEXT_ID = new int[]{R.id.msg_sys_dot, R.id.msg_cmp_dot, R.id.msg_att_exception_dot, R.id.msg_request_reivew_dot, R.id.msg_field_dot};

    private RelativeLayout mMsgFieldLayout;

    private BroadcastReceiver messagePushReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Config.MESSAGE_FILTER)) {
                String msgCode = intent.getStringExtra("msgCode");
                if (msgCode != null) {
                    Log.d(TAG, "MessageCenterActivity recevier message code : " + msgCode);
                    int msgCodeNum = Integer.valueOf(msgCode) / 1000;
                    Long toCubeUserId = ZKMessageConstants.MSG_CODE_ENTERPRISE_INFO == msgCodeNum ? null : UserService.timeCubeUserId;
                    MessageCenterActivity.this.updateUnReadCount(msgCodeNum, MessagePushService.queryMessageListCount(UserService.companyId, toCubeUserId, ZKMessageConstants.MSG_CODE_START_ARRAY[msgCodeNum], ZKMessageConstants.MSG_CODE_END_ARRAY[msgCodeNum], 0, null, null));
                    return;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleAndReturnText(getString(R.string.title_activity_message_cneter), getString(R.string.title_activity_main));
        initView();
        registerBroadcastReceiver();
    }

    public void initView() {
        textViews.put(SHOW_UNREAD_TEXT_ID[0], (TextView) findViewById(R.id.msg_sys_dot));
        textViews.put(SHOW_UNREAD_TEXT_ID[1], (TextView) findViewById(R.id.msg_cmp_dot));
        textViews.put(SHOW_UNREAD_TEXT_ID[2], (TextView) findViewById(R.id.msg_att_exception_dot));
        textViews.put(SHOW_UNREAD_TEXT_ID[3], (TextView) findViewById(R.id.msg_request_reivew_dot));
        textViews.put(SHOW_UNREAD_TEXT_ID[4], (TextView) findViewById(R.id.msg_field_dot));

        mMsgFieldLayout = (RelativeLayout) findViewById(R.id.msg_field_layout);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.msg_sys_layout:
                DataAnalyticsHelper.logEvent("消息中心-系统消息", true);
                startActivity(new Intent(this, SystemInfoActivity.class));
                break;
            case R.id.msg_cmp_layout:
                DataAnalyticsHelper.logEvent("消息中心-企业公告", true);
                startActivity(new Intent(this, EnterpriseBulletinActivity.class));
                break;
            case R.id.msg_request_reivew_layout:
                DataAnalyticsHelper.logEvent("消息中心-请求与审批", true);
                startActivity(new Intent(this, RequestAndReviewActivity.class));
                break;
            case R.id.msg_field_layout:
                DataAnalyticsHelper.logEvent("消息中心-外勤通知", true);
                startActivity(new Intent(this, FieldNoticeActivity.class));
                break;
            case R.id.left_layout:
                finish();
                break;
            case R.id.dialog_button_left:
            case R.id.dialog_button_single:
                ZKCustomDialogUtils.cancel();
                break;
            case R.id.dialog_button_right:
                ZKCustomDialogUtils.cancel();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_center;
    }

    private void registerBroadcastReceiver() {
        IntentFilter messageIntentFilter = new IntentFilter(Config.MESSAGE_FILTER);
        registerReceiver(messagePushReceiver, messageIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(messagePushReceiver);
    }

    /**
     * 超过99 显示 99+
     */
    public void updateUnReadCount(int updateTextNum, long unReadCount) {
        Log.d(TAG, "updateUnReadCount : updateTextNum " + updateTextNum + ", unReadCount " + unReadCount);
        TextView textView = textViews.get(SHOW_UNREAD_TEXT_ID[updateTextNum]);
        textView.setText(unReadCount > 99L ? "99+" : String.valueOf(unReadCount));
        textView.setVisibility(0L != unReadCount ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 进入此页面时，更新所有的未读消息数
     */
    public void updateAllUnReadCount() {
        for (int i = 0; i < ZKMessageConstants.MSG_CODE_START_ARRAY.length; i++) {
            Long toCubeUserId = ZKMessageConstants.MSG_CODE_ENTERPRISE_INFO == i ? null : UserService.timeCubeUserId;

            Integer msgCodeStart = ZKMessageConstants.MSG_CODE_FIELD_NOTICE == i ? ZKMessageConstants.FIELD_NOTICE_ARRIVALS_SIGN_SUCCESS : ZKMessageConstants.MSG_CODE_START_ARRAY[i];
            Integer msgCodeEnd = ZKMessageConstants.MSG_CODE_FIELD_NOTICE == i ? ZKMessageConstants.FIELD_NOTICE_ARRIVALS_SIGN_SUCCESS : ZKMessageConstants.MSG_CODE_END_ARRAY[i];
            List<Message> list = MessagePushService.queryMessageList(UserService.companyId, toCubeUserId, msgCodeStart, msgCodeEnd, 0, null, null);
            Log.d(TAG, " i == " + i + " list == " + list);
            updateUnReadCount(i, list.size());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZKCustomDialogUtils.show(MessageCenterActivity.this, 0);
        updateAllUnReadCount();
        ZKCustomDialogUtils.cancel();

        if (UserService.roleReviewerId == 14)
            mMsgFieldLayout.setVisibility(View.VISIBLE);
        else
            mMsgFieldLayout.setVisibility(View.GONE);


    }
}
