/*
 * A placeholder screen with only a fixed layout and the shared title bar, whose return text names
 * the main screen.
 */
package com.dranolix.timecubeapp;

import android.os.Bundle;

public class ComingFeatureActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_coming_feature;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleAndReturnText(getString(R.string.action_coming_feature), getString(R.string.title_activity_main));
    }
}
