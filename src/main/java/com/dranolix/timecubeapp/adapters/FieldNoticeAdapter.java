/*
 * Binds each field notice Message to a recycled item_field_notice row, showing its content and its
 * time formatted as year-month-day hours:minutes.
 */
package com.dranolix.timecubeapp.adapters;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.database.Message;

import java.util.List;

// Field work notices: text and time.
public class FieldNoticeAdapter extends CommonAdapter<Message> {

    public FieldNoticeAdapter(Context context, List<Message> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_field_notice, parent, false);
        }
        // A null time shows as an empty string. Unlike the other message adapters, these rows show
        // no sender.
        Message message = getItem(position);
        ((TextView) convertView.findViewById(R.id.item_msg_content)).setText(message.getContent());
        ((TextView) convertView.findViewById(R.id.item_msg_time)).setText(
                message.getTime() == null ? "" : DateFormat.format("yyyy-MM-dd HH:mm", message.getTime()));
        return convertView;
    }
}
