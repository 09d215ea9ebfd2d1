/*
 * Checks the typed company id and job number, then binds them through ComponyService with a
 * progress dialog kept open across two network calls. On success, reloadCompony logs in again with
 * the stored account, copies the first returned company into UserService's static fields and the
 * prefs, and then closes. A failure in either call closes the dialog and shows the server's
 * message in a one-button dialog, whose close button is handled in onClick.
 */
package com.dranolix.timecubeapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.timecube.meta.ZKCompanyDetailInfo;
import com.dranolix.timecubeapp.services.ComponyService;
import com.dranolix.timecubeapp.services.UserService;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.tool.ZKTool;

import java.util.List;
import java.util.Map;

/**
 * Binds the logged-in account to a company (company id + job number), then reloads the
 * company fields through a fresh login and opens the workbench.
 */
public class BindComponyActivity extends BaseActivity {

    private EditText mCmpIdEdit;
    private EditText mJobNumberEdit;
    private boolean isLogin;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_compony;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleAndReturnText(getString(R.string.bind_compony), "");
        // True when the screen was opened from the login flow: after binding, the main screen is
        // started before this one finishes. Otherwise it just closes back to its caller.
        isLogin = getIntent().getBooleanExtra("isLogin", false);
        mCmpIdEdit = (EditText) findViewById(R.id.bind_cmp_id_edit);
        mJobNumberEdit = (EditText) findViewById(R.id.bind_job_number_edit);
    }

    public void bindCompony() {
        String cmpId = mCmpIdEdit.getText().toString().trim();
        String jobNumber = mJobNumberEdit.getText().toString().trim();
        long companyId;
        // Any text that is not a valid long becomes 0 and so fails the check below. For example
        // "abc" or a 25-digit number throws NumberFormatException and gives 0, and "-5" parses but
        // is rejected as <= 0.
        try {
            companyId = Long.parseLong(cmpId);
        } catch (NumberFormatException e) {
            companyId = 0;
        }
        if (companyId <= 0 || ZKTool.checkStringNull(jobNumber)) {
            showMessage(null, getString(R.string.bind_compony_input_required));
            return;
        }
        // The dialog is not closed on success here; reloadCompony's callback closes it once the
        // second request has finished.
        ZKCustomDialogUtils.show(this, 0);
        ComponyService.getInstance().bindCompony(getApplicationContext(), companyId, jobNumber, "", new OperateCallback() {
            @Override
            public void done(Map<String, Object> params, IZKException e) {
                if (e == null) {
                    reloadCompony();
                } else {
                    ZKCustomDialogUtils.cancel();
                    showMessage(null, e.getMessage());
                }
            }
        });
    }

    // Same login as SplashActivity, whose user fields it sets too: the first company of the list is the bound one
    private void reloadCompony() {
        // Credentials come from the ACCOUNT and PASSWORD prefs keys; a missing key gives an empty
        // string.
        String account = SharePreferencesManager.getStringExtra(getApplicationContext(), "ACCOUNT", "");
        String password = SharePreferencesManager.getStringExtra(getApplicationContext(), "PASSWORD", "");
        UserService.getInstance().logIn(account, password, getApplicationContext(), new QueryListCallback<ZKCompanyDetailInfo>() {
            @Override
            public void done(Map<String, Object> params, List<ZKCompanyDetailInfo> list, IZKException e) {
                ZKCustomDialogUtils.cancel();
                if (e != null) {
                    showMessage(null, e.getMessage());
                    return;
                }
                UserService.userName = SharePreferencesManager.getStringExtra(getApplicationContext(), "USERNAME", "");
                UserService.isAdmin = (Boolean) params.get("isAdmin");
                // Both role ids fall back to 0 when the login response does not carry them.
                UserService.roleFieldId = params.containsKey("fieldRoleId") ? (Integer) params.get("fieldRoleId") : 0;
                UserService.roleReviewerId = params.containsKey("reviewerRoleId") ? (Integer) params.get("reviewerRoleId") : 0;
                // An empty or null list leaves the company fields in UserService and the prefs as
                // they were before.
                if (list != null && list.size() > 0) {
                    ZKCompanyDetailInfo info = list.get(0);
                    UserService.companyId = info.getCompanyId();
                    UserService.empId = info.getEmpId();
                    UserService.companyName = info.getCompanyName();
                    UserService.companyLat = info.getCoorWeft();
                    UserService.companyLng = info.getCoorLongitude();
                    UserService.companyLogo = info.getLogo();
                    UserService.creatorJobNumber = info.getCreatorJobNumber();
                    UserService.jobNumber = info.getJobNumber();
                    // cmpId and empId are also saved to the userInfo prefs so they are kept
                    // outside UserService's static fields.
                    SharePreferencesManager.putExtra(getApplicationContext(), "cmpId", UserService.companyId);
                    SharePreferencesManager.putExtra(getApplicationContext(), "empId", UserService.empId);
                }
                if (isLogin) {
                    startActivity(new Intent(BindComponyActivity.this, MainActivityV2.class));
                }
                // Runs whether or not the main screen was started, so this screen always leaves
                // the back stack after a successful reload.
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.bind_compony_btn:
            bindCompony();
            break;
        // dialog_button_single is the close button of the dialogs opened by showMessage.
        case R.id.dialog_button_single:
            ZKCustomDialogUtils.cancel();
            break;
        default:
            break;
        }
    }
}
