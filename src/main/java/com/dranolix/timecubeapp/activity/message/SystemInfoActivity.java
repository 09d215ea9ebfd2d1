/*
 * Lists system messages through MessagePushBaseActivity; the getters below supply the code range,
 * the recipient user id and the company id that select them. initAdapter receives the message list
 * and shows it with the bulletin row adapter. A tap marks that message read in memory and through
 * MessagePushService.
 */
package com.dranolix.timecubeapp.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dranolix.android.api.message.ZKMessageConstants;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.adapters.EnterpriseBulletinAdapter;
import com.dranolix.timecubeapp.database.Message;
import com.dranolix.timecubeapp.services.MessagePushService;
import com.dranolix.timecubeapp.services.UserService;

import java.util.ArrayList;
import java.util.List;

/**
 * System messages (codes 0-999) sent to the user in the current company.
 */
public class SystemInfoActivity extends MessagePushBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleAndReturnText(getString(R.string.title_msg_sys), getString(R.string.title_activity_message_cneter));
    }

    @Override
    public void initAdapter(final List<Message> list) {
        // Same row as the bulletins: content, time, sender and the unread mark
        mAdapter = new EnterpriseBulletinAdapter(this, list);
        mMessageListView.setAdapter(mAdapter);
        mMessageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is shifted down by one, so the row at position 1 maps to list
                // element 0. list is the object the adapter was built with, so changing its
                // element is what the row shows after the redraw.
                Message message = list.get(position - 1);
                // Status 1 marks the message read; the one-element list feeds the batch update
                // with just this message.
                message.setStatus(1);
                mAdapter.notifyDataSetChanged();
                List<Message> read = new ArrayList<>();
                read.add(message);
                MessagePushService.updateMessageListStatus(read);
            }
        });
    }

    @Override
    public int getMsgStart() {
        // Start and end are looked up with the same category index, so both bounds always belong
        // to the system-info range.
        return ZKMessageConstants.MSG_CODE_START_ARRAY[ZKMessageConstants.MSG_CODE_SYSTEM_INFO];
    }

    @Override
    public int getMsgEnd() {
        return ZKMessageConstants.MSG_CODE_END_ARRAY[ZKMessageConstants.MSG_CODE_SYSTEM_INFO];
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
