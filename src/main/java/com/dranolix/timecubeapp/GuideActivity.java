/*
 * A static quick-start page whose two buttons lead on. Login finishes this screen, returning to
 * whatever opened it; register opens RegisterActivity on top.
 */
package com.dranolix.timecubeapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dranolix.timecubeapp.activity.register.RegisterActivity;

/**
 * Quick-start guide: a static page leading back to login or on to registration.
 */
public class GuideActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleAndReturnText(getString(R.string.action_quick_start), getString(R.string.action_sign_in));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.guide_login_btn:
            // Finishing is enough to get back to sign-in, because the return text names the
            // sign-in screen as the one below.
            finish();
            break;
        case R.id.guide_register_btn:
            // The guide stays in the back stack under the registration screen.
            startActivity(new Intent(this, RegisterActivity.class));
            break;
        default:
            break;
        }
    }
}
