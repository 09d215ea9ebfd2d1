/*
 * Phone sign-up form, prefilled from the "phone" extra. On sign-up it checks phone, password and
 * the agreement checkbox in that order. The first failing check is shown in a one-button dialog
 * and its field gets focus. When every check passes, UserService.register runs: success opens
 * RegisterSuccessActivity, and failure shows the server message. The sign-up button is enabled and
 * disabled with the checkbox. login() signs in, saves USERNAME and PASSWORD to shared preferences,
 * opens MainActivityV2 and asks AppManager to finish all tracked activities.
 */
package com.dranolix.timecubeapp.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.timecube.meta.ZKCompanyDetailInfo;
import com.dranolix.timecubeapp.AppManager;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.MainActivityV2;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.SharePreferencesManager;
import com.dranolix.timecubeapp.services.UserService;
import com.dranolix.timecubeapp.utils.ZKTools;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.dialog.entity.DialogInfo;

import java.util.List;
import java.util.Map;

public class RegisterSmsActivity extends BaseActivity {

	public static final String TAG = RegisterSmsActivity.class.getName();

	private String mPhone;

	// UI references.
	private EditText mPhoneView;
	private EditText mPasswordView;
	private CheckBox mAgreementCheckBox;
	private View mProgressView;
	private View mSignupFormView;
	private Button mSignUpBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = LayoutInflater.from(this).inflate(R.layout.activity_register_sms, null);
		
		setContentView(contentView);

		mPhone = getIntent().getStringExtra("phone");

		mPhoneView = (EditText) findViewById(R.id.phone);
		mPasswordView = (EditText) findViewById(R.id.password);
		mAgreementCheckBox = (CheckBox) findViewById(R.id.agreement_checkbox);
		mSignUpBtn = (Button) findViewById(R.id.sign_up_button);

		// Ticking the box enables sign-up and clears any error on the box. Unticking it disables
		// the button again.
		mAgreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					mSignUpBtn.setEnabled(true);
					mAgreementCheckBox.setError(null);
				}else {
					mSignUpBtn.setEnabled(false);
				}
			}
		});

		// The phone field is prefilled only when the extra is not empty according to
		// ZKTools.checkStringEmpty.
		if (!ZKTools.checkStringEmpty(mPhone)) {
			mPhoneView.setText(mPhone);
		}

		mSignupFormView = findViewById(R.id.phone_signup_form);
		mProgressView = findViewById(R.id.signup_progress);

		// The same string is used for both the title and the return text.
		setTitleAndReturnText(contentView, getString(R.string.title_activity_register), getString(R.string.title_activity_register));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_register, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shows a progress dialog during sign-in. The account and password are saved only after the
	 * server accepts them.
	 */
	public void login(final String account, final String password){
		ZKCustomDialogUtils.show(this, 0);
		UserService.getInstance().logIn(account, password, getApplicationContext(), new QueryListCallback<ZKCompanyDetailInfo>() {
			@Override
			public void done(Map<String, Object> params, List<ZKCompanyDetailInfo> result, IZKException e) {
				ZKCustomDialogUtils.cancel();
				if(e == null){
					SharePreferencesManager.putExtra(getApplicationContext(), "USERNAME", account);
					SharePreferencesManager.putExtra(getApplicationContext(), "PASSWORD", password);
					Intent intent = new Intent(RegisterSmsActivity.this, MainActivityV2.class);
					startActivity(intent);
					// Called after the main screen is started, so the new screen is already queued
					// when the tracked activities are finished.
					AppManager.getInstance().finishAllActivity(false);
				}else{
					DialogInfo dialogInfo = new DialogInfo();
					dialogInfo.setmDialogMessage(e.getMessage().toString());
					dialogInfo.setmSingleText(getString(R.string.action_close));
					dialogInfo.setmDialogStyle(1);
					ZKCustomDialogUtils.show(RegisterSmsActivity.this, dialogInfo);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.sign_up_button:
			mPhoneView.setError(null);
			mPasswordView.setError(null);
			mAgreementCheckBox.setError(null);

			// Store values at the time of the sign-up attempt.
			String phone = mPhoneView.getText().toString();
			String password = mPasswordView.getText().toString();
			// Because of the else-if chain, only the first failing check is reported. For example,
			// an empty phone and an empty password produce only the phone-required dialog.
			boolean cancel = false;
			View focusView = null;
			if (TextUtils.isEmpty(phone)) {
				DialogInfo dialogInfo = new DialogInfo();
				dialogInfo.setmDialogMessage(getString(R.string.error_phone_required));
				dialogInfo.setmSingleText(getString(R.string.action_close));
				dialogInfo.setmDialogStyle(1);
				ZKCustomDialogUtils.show(this, dialogInfo);
				focusView = mPhoneView;
				cancel = true;
			} else if (!ZKTools.isPhoneNum(phone)) {
				DialogInfo dialogInfo = new DialogInfo();
				dialogInfo.setmDialogMessage(getString(R.string.error_invalid_phone));
				dialogInfo.setmSingleText(getString(R.string.action_close));
				dialogInfo.setmDialogStyle(1);
				ZKCustomDialogUtils.show(this, dialogInfo);
				focusView = mPhoneView;
				cancel = true;
			}else if (TextUtils.isEmpty(password)) {
				DialogInfo dialogInfo = new DialogInfo();
				dialogInfo.setmDialogMessage(getString(R.string.error_password_required));
				dialogInfo.setmSingleText(getString(R.string.action_close));
				dialogInfo.setmDialogStyle(1);
				ZKCustomDialogUtils.show(this, dialogInfo);
				focusView = mPasswordView;
				cancel = true;
			} else if (!ZKTools.isPasswordValid(password)) {
				DialogInfo dialogInfo = new DialogInfo();
				dialogInfo.setmDialogMessage(getString(R.string.prompt_pwd_num));
				dialogInfo.setmSingleText(getString(R.string.action_close));
				dialogInfo.setmDialogStyle(1);
				ZKCustomDialogUtils.show(this, dialogInfo);
				focusView = mPasswordView;
				cancel = true;
			}else if (!mAgreementCheckBox.isChecked()) {
				DialogInfo dialogInfo = new DialogInfo();
				dialogInfo.setmDialogMessage(getString(R.string.error_agreement_required));
				dialogInfo.setmSingleText(getString(R.string.action_close));
				dialogInfo.setmDialogStyle(1);
				ZKCustomDialogUtils.show(this, dialogInfo);
				focusView = mAgreementCheckBox;
				cancel = true;
			}

			// focusView is always non-null here, because every branch that sets cancel also sets
			// focusView.
			if (cancel) {
				focusView.requestFocus();
			} else {
				ZKCustomDialogUtils.show(this, 0);
				UserService.getInstance().register(getApplicationContext(), phone, password, false, new OperateCallback() {
					@Override
					public void done(Map<String, Object> params, IZKException e) {
						ZKCustomDialogUtils.cancel();
						if(e == null){
							// Unlike the email flow, no extras are passed to the success screen.
							Intent intent = new Intent(RegisterSmsActivity.this, RegisterSuccessActivity.class);
							startActivity(intent);
						}else{
							DialogInfo dialogInfo = new DialogInfo();
							dialogInfo.setmDialogMessage(e.getMessage().toString());
							dialogInfo.setmSingleText(getString(R.string.action_close));
							dialogInfo.setmDialogStyle(1);
							ZKCustomDialogUtils.show(RegisterSmsActivity.this, dialogInfo);
						}
					}
				});
			}
			break;

		case R.id.left_layout:
			finish();
			break;

		// Closes the single-button error dialog that this screen shows.
		case R.id.dialog_button_single:
			ZKCustomDialogUtils.cancel();
			break;
		}
	}

	/**
	 * Accepts every input.
	 */
	private boolean isPhoneNumberValid(String phone) {
		return true;
	}

	/**
	 * Requires more than four characters. For example, "abcd" (4) fails and "abcde" (5) passes. A
	 * null argument would throw.
	 */
	private boolean isPasswordValid(String password) {
		return password.length() > 4;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_register_sms;
	}
	/**
	 * Only delegates to the superclass and adds no extra cleanup.
	 */
	@Override
	public void finish() {
		super.finish();
	}
}
