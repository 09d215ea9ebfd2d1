/*
 * Final registration screen that offers a button to go to LoginActivity, forwarding the phone
 * number it received in the "phone" extra. Leaving by either the login button or the back area
 * ends in finish. finish is overridden to also finish each activity held in the inherited
 * mActLists list, so those activities close along with this one.
 */
package com.dranolix.timecubeapp.activity.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.dranolix.timecubeapp.AppManager;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.LoginActivity;
import com.dranolix.timecubeapp.R;

public class RegisterSuccessActivity extends BaseActivity{
	public static final String TAG=RegisterSuccessActivity.class.getName();
	private Button mGoLoginBtn;
    private String mPhone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = LayoutInflater.from(this).inflate(R.layout.activity_register_success, null);
        setContentView(contentView);
		
		mPhone = getIntent().getStringExtra("phone");
		
		initView();
		
		AppManager.getInstance().addActivity(this);
	}
	
	@Override
	public int getLayoutId(){
		return R.layout.activity_register_success;
	}
	
	/**
	 * 初始化控件
	 */
	public void initView(){
		
		mGoLoginBtn = (Button) findViewById(R.id.go_login_btn);
		
		setTitleAndReturnText(contentView, getString(R.string.title_activity_register), getString(R.string.action_sign_in));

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
	
	public void onClick(View v){
		super.onClick(v);
		switch (v.getId()) {
		case R.id.go_login_btn:
			Intent intent = new Intent(RegisterSuccessActivity.this, LoginActivity.class);
			// Hands the phone number on exactly as it was received.
			intent.putExtra("phone", mPhone);
			startActivity(intent);
			finish();
			break;
		case R.id.left_layout:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Finishes this activity first, then every activity in mActLists by index; the size is read
	 * once, before the loop starts.
	 */
	@Override
	public void finish() {
		super.finish();
		int len = mActLists.size();
		if(mActLists != null && len > 0){
			for(int i = 0; i < len; i++){
				Activity act = mActLists.get(i);
				act.finish();
			}
		}
		
	}
}
