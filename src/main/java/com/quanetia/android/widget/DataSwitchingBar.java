package com.quanetia.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetia.android.R;

//考勤记录本地和云端切换
public class DataSwitchingBar extends LinearLayout {

    private static final String TAG = "DataSwitchingBar";

    private Context mContext;
    private LinearLayout mView;

    private TextView couldTag;
    private TextView directTag;
    private DataSwitchListener mListener;

    public interface DataSwitchListener {
        void showCould();

        void showDirect();
    }

    /**
     * Only the attribute constructor exists, so the bar can only be built the way layout inflation
     * builds it.
     */
    public DataSwitchingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Attaching to this makes inflate return the bar itself, so the LinearLayout cast holds.
        mView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_data_switching, this, true);
        couldTag = (TextView) mView.findViewById(R.id.view_att_data_cloud_tag);
        directTag = (TextView) mView.findViewById(R.id.view_att_data_device_tag);
        // In the layout editor preview, stop before wiring click listeners.
        if (isInEditMode()) {
            return;
        }

        findViewById(R.id.view_att_data_cloud).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch2Could();
            }
        });
        findViewById(R.id.view_att_data_device).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch2Direct();
            }
        });
        if (isInEditMode()) {
        }
    }

    /**
     * The tags switch even with no listener set, and the listener fires on every call, even when
     * cloud is already shown.
     */
    public void switch2Could() {
        couldTag.setVisibility(View.VISIBLE);
        directTag.setVisibility(View.GONE);
        if (mListener != null) {
            mListener.showCould();
        }
    }

    public void switch2Direct() {
        couldTag.setVisibility(View.GONE);
        directTag.setVisibility(View.VISIBLE);
        if (mListener != null) {
            mListener.showDirect();
        }
    }

    public void setListener(DataSwitchListener listener) {
        this.mListener = listener;
    }

    /**
     * The mode is read back from tag visibility, so before either switch call it reflects the
     * layout file.
     */
    public boolean isDeviceMode() {
        return directTag.getVisibility() == View.VISIBLE;
    }
}
