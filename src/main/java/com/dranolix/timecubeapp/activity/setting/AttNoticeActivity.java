/*
 * Sets only the layout and title of the attendance notice page, with settings as the return label;
 * it has no logic of its own.
 */
package com.dranolix.timecubeapp.activity.setting;

import android.os.Bundle;

import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.R;

public class AttNoticeActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_att_notice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleAndReturnText(getString(R.string.title_activity_att_notice), getString(R.string.action_settings));
    }
}
