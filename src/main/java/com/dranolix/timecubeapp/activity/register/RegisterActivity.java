/*
 * First registration step: the user enters a phone number or email, and the Next button is enabled
 * only while the text passes checkInputValid. Tapping Next asks UserService to verify the account.
 * On success it opens the email-activation screen for an email, or the SMS captcha screen
 * otherwise, and passes the value under "email" or "phone". A failure carrying REGISTER_FAIL_CODE
 * shows a two-button "already exists" dialog and stores the value as "ACCOUNT" in shared
 * preferences. Any other failure shows the server message in a one-button dialog. Dialog button
 * clicks come back through onClick.
 */
package com.dranolix.timecubeapp.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.timecubeapp.AppManager;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.SharePreferencesManager;
import com.dranolix.timecubeapp.services.UserService;
import com.dranolix.timecubeapp.utils.ZKTools;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.dialog.entity.DialogInfo;

import java.util.Map;

public class RegisterActivity extends BaseActivity {

	public static final String TAG = RegisterActivity.class.getName();
	/**
	 * Error code that the verify callback treats as the account already existing. It is compared
	 * with the string form of the exception's code.
	 */
	public static final String REGISTER_FAIL_CODE = "000001A0";
	private Button mNextBtn;
	private EditText mPhoneOrEmailEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = LayoutInflater.from(this).inflate(R.layout.activity_register, null);
		setContentView(contentView);
		initView();
		setTitleAndReturnText(contentView, getString(R.string.title_activity_register), getString(R.string.prompt_return));
		AppManager.getInstance().addActivity(this);
	}


	public void initView(){
		mPhoneOrEmailEdit = (EditText) findViewById(R.id.phoneoremail_edit);
		// The watcher uses mNextBtn, which is assigned below. That is fine because the watcher
		// only fires on later edits, after initView has returned.
		mPhoneOrEmailEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (checkInputValid(s.toString()))
					mNextBtn.setEnabled(true);
				else
					mNextBtn.setEnabled(false);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mNextBtn = (Button) findViewById(R.id.phoneoremail_btn);
	}

	/**
	 * The email check is used only when checkIfEmail classifies the text as an email. Anything
	 * else is validated as a phone number.
	 */
	public boolean checkInputValid(String phoneOrEmail){
		if (ZKTools.checkIfEmail(phoneOrEmail)) {
			return ZKTools.isEmail(phoneOrEmail);
		}else{
			return ZKTools.isPhoneNum(phoneOrEmail);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
		case R.id.phoneoremail_btn:
			mPhoneOrEmailEdit.setError(null);
			String phoneOrEmail = mPhoneOrEmailEdit.getText().toString();
			// Empty input stops here without sending a request or showing a message.
			if (phoneOrEmail == null || "".equals(phoneOrEmail)) {
				mPhoneOrEmailEdit.setError(null);
				break;
			}
			// The progress dialog and the disabled button keep a second tap from starting a
			// parallel verify. The callback cancels the dialog first and re-enables the button at
			// its end, on both the success and the failure path.
			ZKCustomDialogUtils.show(this, 0);
			mNextBtn.setEnabled(false);
			UserService.getInstance().verifyPhoneOrEmail(getApplicationContext(), phoneOrEmail, new OperateCallback() {
				@Override
				public void done(Map<String, Object> params, IZKException e) {
					ZKCustomDialogUtils.cancel();
					if(e == null){
						// The success target is chosen with the same email-or-phone classification
						// that validation used.
						if (ZKTools.checkIfEmail(phoneOrEmail)) {
							Intent intent = new Intent(RegisterActivity.this, RegisterEmailActivateActivity.class);
							intent.putExtra("email", phoneOrEmail);
							startActivity(intent);
						}else{
							Intent intent = new Intent(RegisterActivity.this, RegisterSmsCaptchaActivity.class);
							intent.putExtra("phone", phoneOrEmail);
							startActivity(intent);
						}
					}else {
						DialogInfo dialogInfo = new DialogInfo();
						if (REGISTER_FAIL_CODE.equals(e.getCode().toString())) {
							dialogInfo.setmDialogTitle(getString(R.string.prompt_warn));
							if (ZKTools.checkIfEmail(phoneOrEmail)) {
								dialogInfo.setmDialogMessage(getString(R.string.prompt_email_exist));
							}else {
								dialogInfo.setmDialogMessage(getString(R.string.prompt_phone_exist));
							}
							dialogInfo.setmLeftText(getString(R.string.action_cancel));
							dialogInfo.setmRightText(getString(R.string.action_go_login));
							// Style 2 is used together with left and right texts. Style 1 is used
							// with a single text.
							dialogInfo.setmDialogStyle(2);
							ZKCustomDialogUtils.show(RegisterActivity.this, dialogInfo);
							// The entered account is saved while the dialog is still showing,
							// before the user picks a button.
							SharePreferencesManager.putExtra(getApplicationContext(), "ACCOUNT", phoneOrEmail);
						}else{
							dialogInfo.setmDialogMessage(e.getMessage().toString());
							dialogInfo.setmSingleText(getString(R.string.action_close));
							dialogInfo.setmDialogStyle(1);
							ZKCustomDialogUtils.show(RegisterActivity.this, dialogInfo);
						}
					}
					mNextBtn.setEnabled(true);
					// Restores the Next label after the request, whatever the outcome.
					mNextBtn.setText(R.string.action_next);
				}
			});
			break;
		case R.id.left_layout:
			finish();
			break;

		case R.id.dialog_button_left:
			ZKCustomDialogUtils.cancel();
			break;
		// The right ("go login") button closes the dialog and finishes this screen.
		case R.id.dialog_button_right:
			ZKCustomDialogUtils.cancel();
			finish();
			break;
		case R.id.dialog_button_single:
				ZKCustomDialogUtils.cancel();
			break;
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_register;
	}
}
