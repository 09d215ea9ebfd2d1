package com.dranolix.timecubeapp.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dranolix.android.api.message.ZKMessageConstants;
import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.adapters.FieldNoticeAdapter;
import com.dranolix.timecubeapp.database.Message;
import com.dranolix.timecubeapp.services.MessagePushService;
import com.dranolix.timecubeapp.services.UserService;
import com.quanetia.android.widget.listview.ReFlashListView;

import java.util.ArrayList;
import java.util.List;

public class FieldNoticeActivity extends MessagePushBaseActivity {
    private static final String TAG = FieldNoticeActivity.class.getSimpleName();

    @Override
    public int getLayoutId() {
        return R.layout.activity_field_notice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void onLoad(ReFlashListView listView) {
        super.onLoad(listView);
        Log.d(TAG, "updateData() called.");
        updateData();
    }

    public void updateData() {
        Log.d(TAG, "updateData() called.");
        List<Message> data = mAdapter.getData();
        if (data != null && data.size() > 0) {
            List<Message> list = new ArrayList<>();
            for (Message message : data) {
                if (message.getStatus() == 0) {
                    message.setStatus(1);
                    list.add(message);
                }
            }
            Log.d(TAG, "update list:" + list);
            MessagePushService.updateMessageListStatus(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void initView() {
        setTitleAndReturnText(getString(R.string.title_msg_field), getString(R.string.title_activity_message_cneter));
    }

    @Override
    public void initAdapter(final List<Message> list) {
        mAdapter = new FieldNoticeAdapter(this, list);
        mMessageListView.setAdapter(mAdapter);
        updateData();
        mMessageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @Override
    public int getMsgStart() {
        return ZKMessageConstants.FIELD_NOTICE_ARRIVALS_SIGN_SUCCESS;
    }

    @Override
    public int getMsgEnd() {
        return ZKMessageConstants.FIELD_NOTICE_ARRIVALS_SIGN_SUCCESS;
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
