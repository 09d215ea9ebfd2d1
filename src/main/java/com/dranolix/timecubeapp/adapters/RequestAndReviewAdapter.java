/*
 * Binds each request/review Message to a recycled item_request_review row with sender, content,
 * formatted time and a status label. A null time shows as an empty string.
 */
package com.dranolix.timecubeapp.adapters;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.activity.message.RequestAndReviewActivity;
import com.dranolix.timecubeapp.database.Message;

import java.util.List;

// Request and review messages: sender, text, time and the approval state (0 wait, 1 pass, 2 deny).
public class RequestAndReviewAdapter extends CommonAdapter<Message> {

    public RequestAndReviewAdapter(Context context, List<Message> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_request_review, parent, false);
        }
        // The approval status is used directly as the index into
        // RequestAndReviewActivity.STR_STATUS_REQUEST_AND_REVIEW_ARRAY, so that array's order must
        // follow the status codes. For example, status 2 shows the array's third entry.
        Message message = getItem(position);
        ((TextView) convertView.findViewById(R.id.item_msg_from)).setText(message.getFromName());
        ((TextView) convertView.findViewById(R.id.item_msg_content)).setText(message.getContent());
        ((TextView) convertView.findViewById(R.id.item_msg_time)).setText(
                message.getTime() == null ? "" : DateFormat.format("yyyy-MM-dd HH:mm", message.getTime()));
        ((TextView) convertView.findViewById(R.id.item_msg_status)).setText(
                RequestAndReviewActivity.STR_STATUS_REQUEST_AND_REVIEW_ARRAY[message.getApproveStatus()]);
        return convertView;
    }
}
