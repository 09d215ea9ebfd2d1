/*
 * Shows one row per attendance category built by AberrantAttData.transform, in one of two modes.
 * Single-person summaries show minutes converted to hours, and all-staff summaries show whole
 * counts. The ZKTime5 constructors and refresh overloads set the list and its matching mode
 * together, and getView calls the fill method for the current mode. Each refresh swaps in a new
 * list and notifies the view.
 */
package com.dranolix.timecubeapp.activity.uudevice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranolix.android.api.attendance.meta.ZKTime5AllAtt;
import com.dranolix.android.api.attendance.meta.ZKTime5MyAtt;
import com.dranolix.timecubeapp.R;

import java.util.List;

public class AttStatusAdapter extends BaseAdapter {

    private static final String TAG = "AttStatusAdapter";

    private Context mContext;
    private LayoutInflater mInflater;
    private List<AberrantAttData> mList;

    /**
     * Stays 0 until a ZKTime5 constructor or a refresh sets it. The list-only constructor leaves
     * it at 0, and in that case getView's switch matches no case and fills no fields.
     */
    private int mMode;
    private static final int MODE_SINGLE = 1;
    private static final int MODE_ALL = 2;


    public AttStatusAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list object itself, not a copy.
     */
    public AttStatusAdapter(Context context, List<AberrantAttData> aberrantAttDataList) {
        this(context);
        mList = aberrantAttDataList;
    }

    public AttStatusAdapter(Context context, ZKTime5MyAtt myAtt) {
        this(context, AberrantAttData.transform(myAtt));
        mMode = MODE_SINGLE;
    }

    public AttStatusAdapter(Context context, ZKTime5AllAtt allAtt) {
        this(context, AberrantAttData.transform(allAtt));
        mMode = MODE_ALL;
    }

    /**
     * Assigns a new list instead of changing the old one, so a list given earlier to the
     * constructor is no longer used.
     */
    public void refresh(ZKTime5MyAtt myAtt) {
        mList = AberrantAttData.transform(myAtt);
        mMode = MODE_SINGLE;
        notifyDataSetChanged();
    }

    public void refresh(ZKTime5AllAtt allAtt) {
        mList = AberrantAttData.transform(allAtt);
        mMode = MODE_ALL;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList != null && mList.size() > position ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Items have no stable id, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.att_status_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        AberrantAttData attData = (AberrantAttData) getItem(position);
        switch (mMode) {
            case MODE_SINGLE:
                fillSingleData(viewHolder, attData);
                break;
            case MODE_ALL:
                fillAllData(viewHolder, attData);
                break;
        }
        return convertView;
    }

    private void fillSingleData(ViewHolder viewHolder, AberrantAttData attData) {
        if (attData != null) {
            viewHolder.type.setText(attData.getName());
            //minutes to hours
            String time = String.format("%.1f", attData.getTime() / 60d);
            // The text above is rounded to one decimal by String.format in the default locale, so
            // 90 minutes shows 1.5 followed by the hour unit.
            viewHolder.time.setText(time + mContext.getString(R.string.hour));
            viewHolder.color.setBackgroundColor(attData.getColor());
        }
    }

    private void fillAllData(ViewHolder viewHolder, AberrantAttData attData) {
        if (attData != null) {
            viewHolder.type.setText(attData.getName());
            // The cast drops any fraction, so 3.0 shows as 3 followed by the count unit.
            viewHolder.time.setText((int) attData.getTime() + mContext.getString(R.string.num));
            viewHolder.color.setBackgroundColor(attData.getColor());
        }
    }

    /**
     * Holds the three views of att_status_item so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        public TextView type;
        public TextView color;
        public TextView time;

        public ViewHolder(View view) {
            color = (TextView) view.findViewById(R.id.att_status_color);
            type = (TextView) view.findViewById(R.id.att_status_type);
            time = (TextView) view.findViewById(R.id.att_status_time);
        }
    }

}
