/*
 * Shows one announcement passed in the "enterprise_bulletin_item" extra: its content, its sender
 * and, when present, its time formatted to the minute. Everything is read once from the extra in
 * onCreate, with no network or database call.
 */
package com.dranolix.timecubeapp.activity.message;

import android.os.Bundle;
import android.widget.TextView;

import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.database.Message;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One company announcement opened from the bulletin list.
 */
public class EnterpriseBulletinItemInfoActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_enterprise_bulletin_item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleAndReturnText(getString(R.string.title_msg_cmp), getString(R.string.title_msg_cmp));
        Message message = (Message) getIntent().getSerializableExtra("enterprise_bulletin_item");
        ((TextView) findViewById(R.id.bulletin_content)).setText(message.getContent());
        // The time is a boxed epoch-millisecond Long. When it is null the time view keeps its
        // layout text.
        if (message.getTime() != null) {
            ((TextView) findViewById(R.id.bulletin_time)).setText(
                    new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(message.getTime())));
        }
        ((TextView) findViewById(R.id.bulletin_sender)).setText(message.getFromName());
    }
}
