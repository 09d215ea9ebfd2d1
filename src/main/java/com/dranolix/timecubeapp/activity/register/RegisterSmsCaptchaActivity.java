/*
 * Drives the SMS code step of registration for the phone number passed in the "phone" extra. On
 * creation it sends a code and starts a once-per-second Timer whose ticks are posted to mHandler.
 * The handler shows the remaining seconds and, when they run out, swaps the waiting notice for a
 * resend button. Submitting the entered code verifies it with UserService and, on success, stops
 * the timer and opens RegisterSmsActivity with the same phone. Dialog buttons and the title's back
 * area are routed through the shared onClick.
 */
package com.dranolix.timecubeapp.activity.register;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.timecubeapp.AppManager;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.MainActivityV2;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.services.UserService;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.dialog.entity.DialogInfo;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterSmsCaptchaActivity extends BaseActivity{
	
	public static final String TAG=RegisterSmsCaptchaActivity.class.getName();
	/**
	 * Value of Message.what that the timer task sets and mHandler matches to recognise countdown
	 * ticks.
	 */
	public static final int SMSCAPTCHACOUNTDOWN = 0x3E9;
	/**
	 * Starting value of the countdown; with one tick per second the screen counts from 60 down to
	 * 0 over about a minute.
	 */
	public static final int COUNTDOWNTIME = 60;
	private EditText mSmsCaptchaEdit;
	private Button mSmsCaptchaBtn;
	private Button mResendSms;
	private TextView mSmsCaptchaCountdownText;
	private RelativeLayout mResendWarnLayout;
    private String mPhone;
    /**
     * Seconds still to show; reset by requestSmsCaptcha and decremented by the timer task after
     * each tick is sent.
     */
    private int mCountdownTime;
	/**
	 * Current countdown timer; cancelled when the count goes negative, when verification succeeds,
	 * or in onDestroy.
	 */
	Timer mTimer;
	private int mPeriod = 1000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = LayoutInflater.from(this).inflate(R.layout.activity_register_smscaptcha, null);
        setContentView(contentView);
		
		// Phone number used both to send and to verify the code, and forwarded to the next screen.
		mPhone = getIntent().getStringExtra("phone");
        
		// Views must be bound before the first countdown tick reaches mHandler, which writes to
		// the countdown text.
		initView();
		
		requestSmsCaptcha();

		AppManager.getInstance().addActivity(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks from posting to mHandler once the activity is gone.
		if(mTimer != null){
			mTimer.cancel();
			mTimer = null;
		}
	}
	
	@Override
	public int getLayoutId(){
		return R.layout.activity_register_smscaptcha;
	}
	
	/**
	 * 初始化控件
	 */
	public void initView(){
		mSmsCaptchaEdit = (EditText) findViewById(R.id.smscaptcha_edit);
		// Keeps the next button enabled only while the field holds at least one character. The
		// button is looked up just below, which is enough because the watcher only fires on later
		// edits.
		mSmsCaptchaEdit.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(s.toString().length() > 0){
					mSmsCaptchaBtn.setEnabled(true);
				}else{
					mSmsCaptchaBtn.setEnabled(false);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {}
			
		});
		mSmsCaptchaBtn = (Button) findViewById(R.id.smscaptcha_btn);
		mSmsCaptchaCountdownText = (TextView) findViewById(R.id.smscaptcha_countdown_text);
		mResendSms = (Button) findViewById(R.id.resend_sms_btn);
		mResendWarnLayout = (RelativeLayout) findViewById(R.id.resend_warn_layout);
		setTitleAndReturnText(contentView, getString(R.string.title_activity_register), getString(R.string.title_activity_register));
	}
	
	/**
	 * 请求验证码
	 */
	public void requestSmsCaptcha(){
		
		mCountdownTime = COUNTDOWNTIME;
		
		// A new Timer for each request; its task runs on the Timer's own thread, so it only hands
		// values to mHandler instead of touching views.
		mTimer = new Timer();
		TimerTask mTask = new TimerTask(){

			@Override
			public void run() {
	        	// Sends the current value, then decrements, so ticks carry 60, 59, ... 0, -1, and
	        	// the -1 tick ends the countdown.
	        	Message message = new Message();
        		message.what = SMSCAPTCHACOUNTDOWN;
        		message.arg1 = mCountdownTime;
        		mCountdownTime = mCountdownTime - 1;
        		mHandler.sendMessage(message);

			}
		};
		// First tick runs immediately, then once every mPeriod milliseconds.
		mTimer.schedule(mTask, 0, mPeriod);
		
		// Only a failure is reported here; on success the countdown already running is the only
		// feedback.
		UserService.getInstance().sendSMSCaptcha(getApplicationContext(), mPhone, new OperateCallback(){

			@Override
			public void done(Map<String, Object> params, IZKException e) {
				if (e != null) {
					showMessage(null, getString(R.string.send_fail));
				}
			}
		});
	}
	
	/**
	 * 验证验证码是否有效
	 * @param smsCaptcha
	 * 		验证码
	 */
	public void verifySmsCaptcha(String smsCaptcha){
		UserService.getInstance().verifySmsCaptcha(getApplicationContext(), mPhone, smsCaptcha, new OperateCallback(){

			@Override
			public void done(Map<String, Object> params, IZKException e) {
				if(e == null){
					Intent intent = new Intent(RegisterSmsCaptchaActivity.this, MainActivityV2.class);
					startActivity(intent);

				}else{
					mSmsCaptchaEdit.setError(e.getMessage().toString());
					mSmsCaptchaBtn.setEnabled(true);
					mSmsCaptchaBtn.setText(R.string.action_next);
				}
			}
		});
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_register, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@TargetApi(13)
	public void showProgress(boolean show){
		
	}
	
	public void onClick(View v){
		super.onClick(v);
		switch (v.getId()) {
		case R.id.smscaptcha_btn:
			String smsCaptcha = mSmsCaptchaEdit.getText().toString();
			// An empty field shows a prompt dialog instead of calling the server.
			if(smsCaptcha != null && !"".equals(smsCaptcha)){
				// The button is disabled and a progress dialog shown while the request is pending,
				// so repeated taps cannot send it twice; the callback closes the dialog and
				// re-enables the button in both outcomes.
				mSmsCaptchaBtn.setEnabled(false);
				ZKCustomDialogUtils.show(this, 0);
				UserService.getInstance().verifySmsCaptcha(getApplicationContext(), mPhone, smsCaptcha, new OperateCallback(){

					@Override
					public void done(Map<String, Object> params, IZKException e) {
						ZKCustomDialogUtils.cancel();
						if(e == null){
							// Stops the countdown before moving on, since this activity is not
							// finished here.
							if (mTimer != null)
								mTimer.cancel();
							Intent intent = new Intent(RegisterSmsCaptchaActivity.this, RegisterSmsActivity.class);
							intent.putExtra("phone", mPhone);
							startActivity(intent);

						}else{

							DialogInfo dialogInfo = new DialogInfo();
			        		dialogInfo.setmDialogMessage(e.getMessage().toString());
			        		dialogInfo.setmSingleText(getString(R.string.action_close));
			        		dialogInfo.setmDialogStyle(1);
			        		ZKCustomDialogUtils.show(RegisterSmsCaptchaActivity.this, dialogInfo);
						}
						mSmsCaptchaBtn.setEnabled(true);
						mSmsCaptchaBtn.setText(R.string.action_next);
					}
				});
				
			}else{
				DialogInfo dialogInfo = new DialogInfo();
        		dialogInfo.setmDialogMessage(getString(R.string.prompt_verify_code));
        		dialogInfo.setmSingleText(getString(R.string.action_close));
        		dialogInfo.setmDialogStyle(1);
        		ZKCustomDialogUtils.show(RegisterSmsCaptchaActivity.this, dialogInfo);
			}
			break;
		case R.id.resend_sms_btn:
			// Sends a fresh code and restarts the countdown from 60, then hides the resend button
			// and shows the waiting notice again.
			requestSmsCaptcha();
			mResendWarnLayout.setVisibility(View.VISIBLE);
			mResendSms.setVisibility(View.GONE);
			break;
		case R.id.left_layout:
			finish();
			break;
		// The close button of dialogs shown by this screen reports its click here.
		case R.id.dialog_button_single:
			ZKCustomDialogUtils.cancel();
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch(msg.what){
			case SMSCAPTCHACOUNTDOWN:
				// The -1 tick ends the count: the timer stops, the display is pinned at 0, and the
				// resend button replaces the waiting notice.
				if(msg.arg1<0){
					if (mTimer != null)
						mTimer.cancel();
					mSmsCaptchaCountdownText.setText("0");
					mResendWarnLayout.setVisibility(View.GONE);
					mResendSms.setVisibility(View.VISIBLE);
				}else{
					mSmsCaptchaCountdownText.setText(String.valueOf(msg.arg1));
				}
				break;
			}
		}
	};
}
