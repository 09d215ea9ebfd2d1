/*
 * Drives the sign-in screen: it checks the account and password, calls UserService.logIn, copies
 * the response into UserService static fields, and then chains into getUserInfo. getUserInfo
 * resolves the display name and reads boundCompanyId from the login params. A positive value saves
 * the credentials (unless isQuick) and opens MainActivityV2; otherwise a message to mHandler shows
 * a not-bound dialog. Device mode skips login and opens the main page directly. Validation
 * failures and server errors appear as single-button dialogs through ZKCustomDialogUtils.
 */
package com.dranolix.timecubeapp;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.timecube.meta.ZKCompanyDetailInfo;
import com.dranolix.android.api.timecube.meta.ZKUser;
import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.activity.register.ForgetPasswordActivity;
import com.dranolix.timecubeapp.activity.register.RegisterActivity;
import com.dranolix.timecubeapp.activity.uudevice.UuDeviceBusiness;
import com.dranolix.timecubeapp.services.UserService;
import com.dranolix.timecubeapp.utils.ZKTools;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.dialog.entity.DialogInfo;
import com.quanetia.android.flurry.DataAnalyticsHelper;
import com.quanetia.android.tool.ZKTool;

import java.util.List;
import java.util.Map;

public class LoginActivity extends Activity implements LoaderManager.LoaderCallbacks<Cursor> {
	private final static String TAG = LoginActivity.class.getSimpleName();
	/**
	 * Holds the company id of the first entry in the last successful login response; it is not
	 * changed when that list is empty.
	 */
	private long mCompanyId;
	private ImageView mSignupSmallLogo;
	// UI references.
	private EditText mPhoneView;
	private EditText mPasswordView;
	private View mProgressView;
	private View mLoginFormView;

	private LinearLayout mDirectConnLayout;
	/**
	 * Written by getUserInfo, which falls back to the account when the looked-up name is empty.
	 */
	private String personName = "";
	/**
	 * Created with no Looper argument during construction, so it handles messages on the main
	 * thread; only what == 1 is acted on and other values are ignored.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					goToBindComponyPage();
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		
		// Set up the login form.
		mPhoneView = (EditText) findViewById(R.id.phone);

		// Fills the phone field from the saved account (empty when none is stored) before the
		// cursor is moved to its end.
		String phoneText = SharePreferencesManager.getStringExtra(getApplicationContext(), "ACCOUNT", "");
		mPhoneView.setText(phoneText);
		mPhoneView.setSelection(phoneText.length());// 设置编辑框默认光标置于最后

		mPasswordView = (EditText) findViewById(R.id.password);
		mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
				// IME_NULL is the plain Enter key, which submits the form; other editor actions
				// return false and keep their default handling.
				if (id == EditorInfo.IME_NULL) {
					attemptLogin(textView);
					return true;
				}
				return false;
			}
		});

		mLoginFormView = findViewById(R.id.login_form);
		mProgressView = findViewById(R.id.login_progress);

		mSignupSmallLogo = (ImageView) findViewById(R.id.signup_small_logo);
		mDirectConnLayout = (LinearLayout) findViewById(R.id.direct_conn_layout);
		
		AppManager.getInstance().addActivity(this);
		
		// Runs in onCreate, so it happens before any login request that this screen can start.
		ZKTools.setUrlPrefix(getApplicationContext());
		setUUQuickStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 有保存的账号时才显示直接连接
		String account = SharePreferencesManager.getStringExtra(this, "ACCOUNT", "");
		// Re-read on each resume so the field and the direct-connection row reflect an account
		// saved while another screen was in front.
		if (!ZKTool.checkStringNull(account)) {
			mDirectConnLayout.setVisibility(View.VISIBLE);
			if (mPhoneView != null) {
				mPhoneView.setText(account);
			}
		} else {
			mDirectConnLayout.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ZKCustomDialogUtils.cancelTry();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}
	
	/**
	 * Called only from a successful logIn callback, with that response's params. isQuick true
	 * skips writing the credentials and ids to preferences. Each outcome ends by closing the
	 * dialog that login opened.
	 */
	public void getUserInfo(final String account, final String password, final Map<String, Object> params, final boolean isQuick) {
		UserService.getInstance().retrieveUserinfo(getApplicationContext(), new QueryListCallback() {
			@Override
			public void done(Map param, List list, IZKException e) {
				// Reset first so that an error, an empty list or a null user all fall back to the
				// account; e.g. account 5551234 with a failed lookup stores 5551234 as the name.
				personName = null;
				if (e == null) {
					if (list != null && list.size() > 0) {
						ZKUser zkUser = (ZKUser) list.get(0);
						if (zkUser != null) {
							personName = zkUser.getName();
						}
					}
				}
				// 姓名为空时使用账号
				personName = ZKTools.checkStringEmpty(personName) ? account : personName;
				Log.d(TAG, "retrieveuserinfo name : " + personName);
				// Replaces the account value that the login callback put into
				// UserService.userName.
				UserService.userName=personName;
				long boundCompanyId = 0;
				// A missing params map leaves boundCompanyId at 0, which takes the not-bound
				// branch.
				if (params != null) {
					boundCompanyId = (Long) (params.get("boundCompanyId"));
				}

				if (boundCompanyId > 0) {
					if (!isQuick) {
						SharePreferencesManager.putExtra(getApplicationContext(), "USERNAME", personName);
						SharePreferencesManager.putExtra(getApplicationContext(), "ACCOUNT", account);
						SharePreferencesManager.putExtra(getApplicationContext(), "PASSWORD", password);
						SharePreferencesManager.putExtra(getApplicationContext(), "isSyncDataFinish", false);
						SharePreferencesManager.putExtra(getApplicationContext(), "cmpId", UserService.companyId);
						SharePreferencesManager.putExtra(getApplicationContext(), "empId", UserService.empId);
					}
					// Analytics setup runs on both the quick and the normal path, but only when a
					// company is bound.
					DataAnalyticsHelper.setUserId(account);
					DataAnalyticsHelper.init(LoginActivity.this, "YOUR_FLURRY_API_KEY");
					goToMainPage();
				} else { // 没有绑定公司，提示用户
					// Sent through mHandler so the dialog is built on the main thread rather than
					// directly inside the service callback.
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}
				ZKCustomDialogUtils.cancel();
			}
		});
	}

	public void goToMainPage() {
		Intent intent = new Intent(LoginActivity.this, MainActivityV2.class);
		startActivity(intent);
		// Removes the login screen so Back from the main page does not return to it.
		finish();
	}

	public void goToBindComponyPage() {
		// 弹出提示框
		DialogInfo dialogInfo = new DialogInfo();
		dialogInfo.setmDialogMessage(getString(R.string.prompt_not_bind_compony));
		dialogInfo.setmSingleText(getString(R.string.action_close));
		dialogInfo.setmDialogStyle(1);
		ZKCustomDialogUtils.show(LoginActivity.this, dialogInfo);
	}

	public void goToRegisterPage(View view) {
		DataAnalyticsHelper.logEvent("首页-注册", true);
		Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
		startActivity(intent);
	}

	public void attemptLogin(View view) {
		// In device mode checkDeviceMode has already opened the main page, so the form is neither
		// validated nor sent.
		if (checkDeviceMode(true)) {
			return;
		}

		// Reset errors.
		mPhoneView.setError(null);
		mPasswordView.setError(null);
		// Store values at the time of the login attempt.
		String account = mPhoneView.getText().toString();
		String password = mPasswordView.getText().toString();
		
		DataAnalyticsHelper.logEvent("首页-登录", true);
		
		login(account, password, false);
	}
	
	/**
	 * Checks run in order (empty account, empty password, account format), so only the first
	 * failure is shown and focused. isQuick is passed through unchanged to getUserInfo.
	 */
	public void login(String account, String password, final boolean isQuick) {

		boolean cancel = false;
		View focusView = null;

		if (TextUtils.isEmpty(account)) {
			DialogInfo dialogInfo = new DialogInfo();
			dialogInfo.setmDialogMessage(getString(R.string.error_account_required));
			dialogInfo.setmSingleText(getString(R.string.action_close));
			dialogInfo.setmDialogStyle(1);
			ZKCustomDialogUtils.show(LoginActivity.this, dialogInfo);
			focusView = mPhoneView;
			cancel = true;
		} else if (TextUtils.isEmpty(password)) {
			DialogInfo dialogInfo = new DialogInfo();
			dialogInfo.setmDialogMessage(getString(R.string.error_pwd_required));
			dialogInfo.setmSingleText(getString(R.string.action_close));
			dialogInfo.setmDialogStyle(1);
			ZKCustomDialogUtils.show(LoginActivity.this, dialogInfo);
			
			focusView = mPasswordView;
			cancel = true;
		} else if (!ZKTools.isPhoneNum(account) && !ZKTools.isEmail(account)) {
			DialogInfo dialogInfo = new DialogInfo();
			dialogInfo.setmDialogMessage(getString(R.string.error_invalid_phone));
			dialogInfo.setmSingleText(getString(R.string.action_close));
			dialogInfo.setmDialogStyle(1);
			ZKCustomDialogUtils.show(LoginActivity.this, dialogInfo);
			focusView = mPhoneView;
			cancel = true;
		} 
		
		
		if (cancel) {
			// There was an error; don't attempt login and focus the first
			// form field with an error.
			focusView.requestFocus();
		} else {
			// The dialog opened here is closed either in the error branch below or at the end of
			// getUserInfo.
			ZKCustomDialogUtils.show(LoginActivity.this, 0);
			// Clearing the stored session first means a failed login leaves an empty sessionId
			// rather than the previous one.
			SharePreferencesManager.putExtra(getApplicationContext(), "sessionId", "");
			UserService.getInstance().logIn(account, password, getApplicationContext(), new QueryListCallback<ZKCompanyDetailInfo>() {
				@Override
				public void done(Map<String, Object> params, List<ZKCompanyDetailInfo> list, IZKException e) {
					if (e == null) {
						// A success response is expected to carry sessionId, a Long
						// timeCubeUserId, a Boolean isAdmin and a String headPortrait; the casts
						// rely on those types.
						String sessionId = params.get("sessionId").toString();

						SharePreferencesManager.putExtra(getApplicationContext(), "sessionId", sessionId);
						Log.d(TAG, "sessionId saved");
						UserService.timeCubeUserId = ((Long) params.get("timeCubeUserId")).longValue();
						UserService.isAdmin = ((Boolean) params.get("isAdmin")).booleanValue();
						UserService.headPortrait = (String) params.get("headPortrait");
						// Both role ids are optional keys and default to 0 when they are absent.
						if(params.containsKey("fieldRoleId")){
							UserService.roleFieldId = ((Integer) params.get("fieldRoleId")).intValue();
						}else{
							UserService.roleFieldId = 0;
						}
						if(params.containsKey("reviewerRoleId")){
							UserService.roleReviewerId = ((Integer) params.get("reviewerRoleId")).intValue();
						}else{
							UserService.roleReviewerId = 0;
						}
						// Only the first company entry is used; with an empty list the UserService
						// company fields keep their earlier values.
						if (list != null && list.size() > 0) {
							mCompanyId = list.get(0).getCompanyId();
							long empId = list.get(0).getEmpId();
							Log.d(TAG, "login mCompanyId=" + mCompanyId);
							UserService.companyId = mCompanyId;
							UserService.empId = empId;
							UserService.companyName = list.get(0).getCompanyName();
							UserService.userName = account;
							UserService.companyLat = list.get(0).getCoorWeft();
							UserService.companyLng = list.get(0).getCoorLongitude();
							UserService.companyLogo = list.get(0).getLogo();
							UserService.creatorJobNumber = list.get(0).getCreatorJobNumber();
							UserService.jobNumber = list.get(0).getJobNumber();
						}
						getUserInfo(account, password, params, isQuick);
					} else {
						// The waiting dialog is closed before the error dialog opens, so the two
						// do not stack.
						ZKCustomDialogUtils.cancel();
						DialogInfo dialogInfo = new DialogInfo();
						dialogInfo.setmDialogMessage(e.getMessage().toString());
						dialogInfo.setmSingleText(getString(R.string.action_close));
						dialogInfo.setmDialogStyle(1);
						ZKCustomDialogUtils.show(LoginActivity.this, dialogInfo);

						// For this one error code the typed password is also cleared.
						if (e.getCode().equals("000007A4")) {
							mPasswordView.setText("");
						}
					}

				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends the user to the home screen and then ends the process; System.exit does not
		// return, so super.onKeyDown is reached only for other keys.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_HOME);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			System.exit(0);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void onClick(View v)
	{
		// Any open dialog is dismissed before acting on the tapped view.
		ZKCustomDialogUtils.cancel();
		switch (v.getId()) {
		case R.id.forget_password_btn:
			startActivity(new Intent(this, ForgetPasswordActivity.class));
			break;
			
		case R.id.direct_conn_btn:
			// With isLogin false, a device that is not in device mode gets the wifi prompt
			// instead.
			checkDeviceMode(false);
			break;
			
		case R.id.quick_start_button:
			DataAnalyticsHelper.logEvent("首页-快速体验", true);
			startActivity(new Intent(this, GuideActivity.class));
			break;

		default:
			break;
		}
	}
	
	/**
	 * Returns true when device mode is active; in that case the main page has been opened and this
	 * activity finished. isLogin true suppresses the wifi prompt, so the login path falls through
	 * silently to normal validation.
	 */
	private boolean checkDeviceMode(boolean isLogin) {
		// 直接连接可用，直接进入应用主页面
		// 检查wifi网络状态
		final boolean isDeviceMode = UuDeviceBusiness.isDeviceMode();
		if (isDeviceMode) {
			startActivity(new Intent(this, MainActivityV2.class));
			finish();
		} else if(!isLogin) {
			UuDeviceBusiness.checkChangeWifi(LoginActivity.this, R.string.prompt_cannot_join_uu_mode);
		}
		return isDeviceMode;
	}


	@Override
	public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
		// Queries the device owner's profile rows, keeps only email rows, and sorts primary
		// addresses first.
		return new CursorLoader(this,
				// Retrieve data rows for the device user's 'profile' contact.
				Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI, ContactsContract.Contacts.Data.CONTENT_DIRECTORY), ProfileQuery.PROJECTION,

				// Select only email addresses.
				ContactsContract.Contacts.Data.MIMETYPE + " = ?", new String[] { ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE },

				// Show primary email addresses first. Note that there won't be
				// a primary email address if the user hasn't specified one.
				ContactsContract.Contacts.Data.IS_PRIMARY + " DESC");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
	}

	@Override
	public void onLoaderReset(Loader<Cursor> cursorLoader) {

	}
	
	private void setUUQuickStart() {
	}

	/**
	 * ADDRESS and IS_PRIMARY are column indexes into PROJECTION, so they must follow its order.
	 */
	private interface ProfileQuery {
		String[] PROJECTION = { ContactsContract.CommonDataKinds.Email.ADDRESS, ContactsContract.CommonDataKinds.Email.IS_PRIMARY, };

		int ADDRESS = 0;
		int IS_PRIMARY = 1;
	}
}
