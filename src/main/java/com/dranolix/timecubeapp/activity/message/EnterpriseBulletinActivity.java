package com.dranolix.timecubeapp.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dranolix.android.api.message.ZKMessageConstants;
import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.adapters.EnterpriseBulletinAdapter;
import com.dranolix.timecubeapp.database.Message;
import com.dranolix.timecubeapp.services.MessagePushService;
import com.dranolix.timecubeapp.services.UserService;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseBulletinActivity extends MessagePushBaseActivity {
    private static final String TAG = EnterpriseBulletinActivity.class.getName();

    @Override
    public int getLayoutId() {
        return R.layout.activity_enterprise_bulletin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView() {
        setTitleAndReturnText(getString(R.string.title_msg_cmp), getString(R.string.title_activity_message_cneter));
    }

    @Override
    public void initAdapter(final List<Message> list) {
        mAdapter = new EnterpriseBulletinAdapter(this, list);
        mMessageListView.setAdapter(mAdapter);
        mMessageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Message message = list.get(position - 1);
                Log.d(TAG, "message " + message);
                if (message != null) {
                    message.setStatus(1);
                    mAdapter.notifyDataSetChanged();

                    List<Message> list = new ArrayList<>();
                    list.add(message);
                    MessagePushService.updateMessageListStatus(list);
                    Intent intent = new Intent(EnterpriseBulletinActivity.this, EnterpriseBulletinItemInfoActivity.class);
                    intent.putExtra("enterprise_bulletin_item", message);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getMsgStart() {
        return ZKMessageConstants.MSG_CODE_START_ARRAY[ZKMessageConstants.MSG_CODE_ENTERPRISE_INFO];
    }

    @Override
    public int getMsgEnd() {
        return ZKMessageConstants.MSG_CODE_END_ARRAY[ZKMessageConstants.MSG_CODE_ENTERPRISE_INFO];
    }

    @Override
    public Long getToCudeId() {
        return null;
    }

    @Override
    public Long getToCmpId() {
        return UserService.companyId;
    }
}
