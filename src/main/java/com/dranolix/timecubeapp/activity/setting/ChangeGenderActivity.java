/*
 * Shows man and woman options with the current "gender" extra pre-checked. A tap returns the
 * chosen constant with RESULT_OK and closes the screen. A value matching neither constant,
 * including the default 0 when the extra is missing, leaves both options unchecked.
 */
package com.dranolix.timecubeapp.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;

import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.Config;
import com.dranolix.timecubeapp.R;

/**
 * Picks man or woman; returns "1" / "2" in the "result" extra like ModifyUserInfoActivity.
 */
public class ChangeGenderActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_gender;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleAndReturnText(getString(R.string.title_activity_change_gender), getString(R.string.user_info));
        int gender = getIntent().getIntExtra("gender", 0);
        ((CheckedTextView) findViewById(R.id.gender_man)).setChecked(gender == Config.SEX_MAN);
        ((CheckedTextView) findViewById(R.id.gender_woman)).setChecked(gender == Config.SEX_WOMEN);
    }

    private void returnGender(int gender) {
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        // The result is the constant turned into text, such as "1", so the caller receives a
        // String extra, not an int.
        bundle.putString("result", String.valueOf(gender));
        resultIntent.putExtras(bundle);
        // The result has to be set before finish for the caller to receive it.
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.gender_man:
            returnGender(Config.SEX_MAN);
            break;
        case R.id.gender_woman:
            returnGender(Config.SEX_WOMEN);
            break;
        default:
            break;
        }
    }
}
