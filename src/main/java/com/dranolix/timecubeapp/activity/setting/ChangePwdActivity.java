/*
 * Lets the signed-in user change their password using three fields, submitted through the title
 * bar's right area. changePwd validates the input locally, then calls UserService.changePassword
 * and reports the outcome in a single-button dialog. After a successful change, closing that
 * dialog logs the user out through SettingsActivity.logout.
 */
package com.dranolix.timecubeapp.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.SharePreferencesManager;
import com.dranolix.timecubeapp.services.UserService;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.dialog.entity.DialogInfo;
import com.quanetia.android.tool.ZKTool;

import java.util.Map;

public class ChangePwdActivity extends BaseActivity {

	private EditText mOldPwd;
	private EditText mNewPwd;
	private EditText mConfirmNewPwd;
    /**
     * Set by the change callback on success; read when the result dialog is closed to decide
     * whether to log out.
     */
    private boolean isChangeSucceed = false;
    
	@Override
	public int getLayoutId() {
		return R.layout.activity_change_pwd;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleAndReturnText(getString(R.string.modify_password), getString(R.string.user_info));
		setRightLayout(getString(R.string.action_submit));
		
		initView();
	}

	public void initView() {
		mOldPwd = (EditText) findViewById(R.id.old_pwd_edit);
		mNewPwd = (EditText) findViewById(R.id.new_pwd_edit);
		mConfirmNewPwd = (EditText) findViewById(R.id.confirm_new_pwd_edit);
	}

	public void changePwd() {
		String oldPwd = mOldPwd.getText().toString();
		String newPwd = mNewPwd.getText().toString();
		String confirmNewPwd = mConfirmNewPwd.getText().toString();
        String error = null;
		
		// Checks run in order and the first failure decides the message: empty fields first, then
		// each value against ZKTool.checkInputNumber with bounds 8 and 20, then new equal to old,
		// then a confirmation mismatch. For example, if all three fields are filled and pass the
		// bounds check but the new password equals the old one, the message is
		// prompt_diff_pwd_required.
		if (ZKTool.checkStringNull(oldPwd)) {
			error = getString(R.string.prompt_old_pwd_required);
		} else if (ZKTool.checkStringNull(newPwd)) {
			error = getString(R.string.prompt_new_pwd_required);
		} else if (ZKTool.checkStringNull(confirmNewPwd)) {
			error = getString(R.string.prompt_new_confirm_pwd_required);
		}else if (!ZKTool.checkInputNumber(oldPwd, 8, 20) || !ZKTool.checkInputNumber(newPwd, 8, 20) || !ZKTool.checkInputNumber(confirmNewPwd, 8, 20)) {
			error = getString(R.string.prompt_pwd_num);
		} else if(newPwd.equals(oldPwd)){
			error = getString(R.string.prompt_diff_pwd_required);
		} else if (!newPwd.equals(confirmNewPwd)) {
			error = getString(R.string.prompt_diff_new_pwd_required);
		}
		
		// Declared final so the callback below can fill in and show the same dialog object.
		final DialogInfo dialogInfo = new DialogInfo();
		if (error == null) {
			ZKCustomDialogUtils.show(this, 0);
			UserService.getInstance().changePassword(getApplicationContext(),
					oldPwd, newPwd, new OperateCallback() {

						@Override
						public void done(Map<String, Object> params,
								IZKException e) {
							ZKCustomDialogUtils.cancel();
							String result;
							if (e == null) {
								result = getString(R.string.modify_success);
								isChangeSucceed = true;
								// Clears the locally stored password once the server accepts the
								// change.
								SharePreferencesManager.putExtra(getApplicationContext(), "PASSWORD", "");
							} else {
								result = getString(R.string.modify_fail);
							}
							dialogInfo.setmDialogMessage(result);
			        		dialogInfo.setmSingleText(getString(R.string.action_close));
			        		dialogInfo.setmDialogStyle(1);
			        		ZKCustomDialogUtils.show(ChangePwdActivity.this, dialogInfo);
						}
					});
		} else {
			dialogInfo.setmDialogMessage(error);
    		dialogInfo.setmSingleText(getString(R.string.action_close));
    		dialogInfo.setmDialogStyle(1);
    		ZKCustomDialogUtils.show(ChangePwdActivity.this, dialogInfo);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_layout:
			finish();
			break;
		case R.id.right_layout:
			changePwd();
			break;
		// Close button of the result or error dialog; logout follows only a successful change.
		case R.id.dialog_button_single:
        	ZKCustomDialogUtils.cancel();
        	if (isChangeSucceed) {
        		SettingsActivity.logout(ChangePwdActivity.this);
			}
        	break;
		default:
			break;
		}
	}
}
