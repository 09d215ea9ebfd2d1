/*
 * Shows two tappable areas, cloud and device. Tapping one makes its tag visible, hides the other,
 * and then notifies an optional listener. The tags' visibility is the only record of the current
 * mode, and isDeviceMode reads it back.
 */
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

    private TextView cloudTag;
    private TextView directTag;
    private DataSwitchListener mListener;

    public interface DataSwitchListener {
        void showCloud();

        void showDirect();
    }

    /**
     * The only constructor takes an AttributeSet, so the bar is built from XML layouts.
     */
    public DataSwitchingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // With attachToRoot true, inflate returns the root, which is this bar, so the cast holds
        // and the layout's children become children of this view.
        mView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_data_switching, this, true);
        cloudTag = (TextView) mView.findViewById(R.id.view_att_data_cloud_tag);
        directTag = (TextView) mView.findViewById(R.id.view_att_data_device_tag);
        // In the layout editor preview the tags are already found but click handlers are skipped,
        // so the switch methods still work without listeners.
        if (isInEditMode()) {
            return;
        }

        findViewById(R.id.view_att_data_cloud).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch2Cloud();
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
     * Public, so code can set the mode directly; it fires showCloud just as a tap does, and
     * calling switch2Cloud from inside showCloud would recurse.
     */
    public void switch2Cloud() {
        cloudTag.setVisibility(View.VISIBLE);
        directTag.setVisibility(View.GONE);
        // Before setListener is called, a tap only changes the tags.
        if (mListener != null) {
            mListener.showCloud();
        }
    }

    /**
     * Mirror of switch2Cloud; after this, isDeviceMode returns true.
     */
    public void switch2Direct() {
        cloudTag.setVisibility(View.GONE);
        directTag.setVisibility(View.VISIBLE);
        if (mListener != null) {
            mListener.showDirect();
        }
    }

    /**
     * Holds one listener; a new one replaces the old, and null stops notifications.
     */
    public void setListener(DataSwitchListener listener) {
        this.mListener = listener;
    }

    /**
     * Derived from directTag alone; before any switch the answer depends on that tag's visibility
     * in the layout.
     */
    public boolean isDeviceMode() {
        return directTag.getVisibility() == View.VISIBLE;
    }
}
