/*
 * Shows the value stored under "ACCOUNT" in shared preferences, or an empty text when nothing is
 * stored, on the account safety page, with settings as the return label.
 */
package com.dranolix.timecubeapp.activity.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.SharePreferencesManager;

public class AccountSafeActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_safe;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleAndReturnText(getString(R.string.title_activity_account_safe), getString(R.string.action_settings));
        ((TextView) findViewById(R.id.account_text)).setText(
                SharePreferencesManager.getStringExtra(getApplicationContext(), "ACCOUNT", ""));
    }
}
