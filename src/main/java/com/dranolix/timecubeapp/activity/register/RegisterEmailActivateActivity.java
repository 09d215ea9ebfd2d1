/*
 * Email registration step: on creation it sends an activation email to the "email" extra. Once the
 * send succeeds, postRegStep reports the step and then starts polling the registration status on a
 * Timer. When a poll returns "registered", the timer is dropped, RegisterSuccessActivity opens,
 * and this screen finishes. mTimer is shared across the lifecycle: onPause cancels it, onResume
 * restarts polling if it exists, and onDestroy cancels and clears it. Resending repeats the same
 * chain but also shows a success dialog.
 */
package com.dranolix.timecubeapp.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.AppManager;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.services.UserService;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.dialog.entity.DialogInfo;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterEmailActivateActivity extends BaseActivity {

	public static final String TAG = RegisterEmailActivateActivity.class.getName();
	private Button mResendEmailBtn;
	private String mEmail;
	private Timer mTimer;
	/**
	 * Poll timing in milliseconds: the first poll runs 1000 ms after scheduling, then every 2000
	 * ms after that.
	 */
	private int mDelayTime = 1000;
	private int mPeriod = 2000;
	/**
	 * Cleared by the resend button. Only then does a successful postRegStep show the "sent"
	 * dialog.
	 */
	private boolean mIsFirstSend = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = LayoutInflater.from(this).inflate(R.layout.activity_register_email_activate, null);
		setContentView(contentView);
		mEmail = getIntent().getStringExtra("email");
		initView();
		setTitleAndReturnText(contentView, getString(R.string.title_activity_register), getString(R.string.title_activity_register));
		sendEmail();
		AppManager.getInstance().addActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mTimer != null)
			mTimer.cancel();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// polling that onPause stopped goes on
		if (mTimer != null)
			beginPollRegStatus();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	public void initView(){
		mResendEmailBtn = (Button) findViewById(R.id.resend_email_btn);
	}

	public void goRegisterSuccess(){
		Intent intent = new Intent(this, RegisterSuccessActivity.class);
		// The email is passed on under the "phone" key.
		intent.putExtra("phone", mEmail);
		startActivity(intent);
		finish();
	}

	public void sendEmail(){
		UserService.getInstance().sendEmail(getApplicationContext(), mEmail, new OperateCallback() {
			@Override
			public void done(Map<String, Object> params, IZKException e) {
				if (e == null) {
					// The step is posted only after the email is sent. A failed send shows
					// send_fail and starts no polling.
					postRegStep();
				} else {
					showMessage(null, getString(R.string.send_fail));
				}
			}
		});
	}

	public void postRegStep(){
		ZKCustomDialogUtils.show(this, 0);
		// Stops any running poll while the step is posted. Polling resumes only through
		// beginPollRegStatus on success.
		if (mTimer != null)
			mTimer.cancel();

		UserService.getInstance().postRegStep(getApplicationContext(), -1L, mEmail, "send", new OperateCallback() {
			@Override
			public void done(Map<String, Object> params, IZKException e) {
				ZKCustomDialogUtils.cancel();
				DialogInfo dialogInfo = new DialogInfo();
				if(e == null){
					if (!mIsFirstSend) {
						dialogInfo.setmDialogMessage(getString(R.string.send_success));
						dialogInfo.setmSingleText(getString(R.string.action_close));
						dialogInfo.setmDialogStyle(1);
						ZKCustomDialogUtils.show(RegisterEmailActivateActivity.this, dialogInfo);
					}
					beginPollRegStatus();
				}else {
					dialogInfo.setmDialogMessage(getString(R.string.send_fail));
					dialogInfo.setmSingleText(getString(R.string.action_close));
					dialogInfo.setmDialogStyle(1);
					ZKCustomDialogUtils.show(RegisterEmailActivateActivity.this, dialogInfo);
				}
			}
		});
	}

	public void beginPollRegStatus(){
		// a send answered after the next one was asked for must not leave its timer running
		if (mTimer != null)
			mTimer.cancel();
		// A new Timer is created each time because a cancelled java.util.Timer rejects new tasks.
		mTimer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's own background thread, not the UI thread.
				pollRegStatus();
			}
		};
		mTimer.schedule(task, mDelayTime, mPeriod);
	}

	public void pollRegStatus(){
		UserService.getInstance().pollRegStatus(getApplicationContext(), mEmail, new OperateCallback() {
			@Override
			public void done(Map<String, Object> params, IZKException e) {
				if(e == null && params != null){
					// Only "registered" ends polling. "activated" is merely compared for the log
					// line.
					String status = params.get("status").toString();
					Log.d(TAG, "pollRegStatus done=" + status + ",e=" + "activated".equals(status));
					// Several polls can be in flight at once. The first "registered" answer clears
					// mTimer, so later answers fail this check and do not navigate a second time.
					if ("registered".equals(status) && mTimer != null) {
						mTimer.cancel();
						mTimer = null;
						goRegisterSuccess();
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.resend_email_btn:
			// Marks later sends as resends so their success is confirmed to the user.
			mIsFirstSend = false;
			sendEmail();
			break;
		case R.id.left_layout:
			finish();
			break;

		case R.id.dialog_button_single:
			ZKCustomDialogUtils.cancel();
			break;
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_register_email_activate;
	}
}
