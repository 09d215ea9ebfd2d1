/*
 * Binds each notice Message to a recycled item_enterprise_bulletin row. The time is formatted as
 * year-month-day hours:minutes, and the unread mark is toggled from the message status.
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

// Company notices: sender, text, time, and a mark while unread (status 0).
public class EnterpriseBulletinAdapter extends CommonAdapter<Message> {

    public EnterpriseBulletinAdapter(Context context, List<Message> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_enterprise_bulletin, parent, false);
        }
        Message message = getItem(position);
        ((TextView) convertView.findViewById(R.id.item_msg_from)).setText(message.getFromName());
        ((TextView) convertView.findViewById(R.id.item_msg_content)).setText(message.getContent());
        ((TextView) convertView.findViewById(R.id.item_msg_time)).setText(
                message.getTime() == null ? "" : DateFormat.format("yyyy-MM-dd HH:mm", message.getTime()));
        // A null status counts as read; only status 0 shows the mark.
        boolean unread = message.getStatus() != null && message.getStatus() == 0;
        // INVISIBLE rather than GONE keeps the mark's space, so read and unread rows keep the same
        // layout.
        convertView.findViewById(R.id.item_msg_unread).setVisibility(unread ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
