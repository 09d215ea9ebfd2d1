/*
 * Shows the company the user is bound to and lets them end that binding after re-entering their
 * password. The company logo, name and ids come from static fields on UserService. Pressing the
 * release button opens a password dialog, and its confirm button compares the entry with the
 * password saved under "PASSWORD". On a match, ComponyService is asked to end the relationship. On
 * success, location tracking stops, activities are closed through AppManager, and LoginActivity is
 * started.
 */
package com.dranolix.timecubeapp.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.AppManager;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.LoginActivity;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.SharePreferencesManager;
import com.dranolix.timecubeapp.services.ComponyService;
import com.dranolix.timecubeapp.services.LocService;
import com.dranolix.timecubeapp.services.UserService;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.dialog.entity.DialogInfo;
import com.quanetia.android.flurry.DataAnalyticsHelper;
import com.quanetia.android.tool.ZKTool;

import java.util.List;
import java.util.Map;

/**
 * 解除绑定
 * 
 */
public class RealeaseBindComponyActivity extends BaseActivity {

	private static final String TAG = RealeaseBindComponyActivity.class.getSimpleName();
	private ImageView mCmpLogo;
	private TextView mCmpName;
	private TextView mCmpId;
	private TextView mEmpId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleAndReturnText(getString(R.string.bind_compony), getString(R.string.action_settings));
		initView();
		// The logo is loaded only when a URL is present; otherwise the image view keeps its layout
		// default.
		if (!ZKTool.checkStringNull(UserService.companyLogo)) {
			ImageLoader.getInstance().displayImage(UserService.companyLogo, mCmpLogo);
		}

	}

	/**
	 * 初始化界面控件
	 */
	public void initView() {
		mCmpLogo = (ImageView) findViewById(R.id.cmp_logo);
		mCmpName = (TextView) findViewById(R.id.cmp_name);
		mCmpId = (TextView) findViewById(R.id.cmp_id);
		mEmpId = (TextView) findViewById(R.id.emp_id);

		mCmpName.setText(UserService.companyName);
		// Prefixing "" converts the values to strings before display.
		mCmpId.setText("" + UserService.companyId);
		mEmpId.setText("" + UserService.creatorJobNumber);
	}

	/**
	 * 解除绑定成功，跳转到绑定流程
	 */
	public void goToBindPage() {
		// 停止定位
		Intent startLocationServiceIntent = new Intent(this, LocService.class);
		// Stops LocService before the activities are closed and the login screen opens.
		stopService(startLocationServiceIntent);
		AppManager.getInstance().finishAllActivity(false);
		Intent intent = new Intent(RealeaseBindComponyActivity.this, LoginActivity.class);
		startActivity(intent);
	}

	/**
	 * 解除企业的绑定关系
	 */
	public void realeaseBindCompony() {
		ZKCustomDialogUtils.show(this, 0);

        // The release call takes an array of user ids; only the current user's id is passed.
        long[] userIds = {UserService.timeCubeUserId};

		try {
			// The callback closes the progress dialog, then either moves to the login flow or
			// shows the server's error message.
			ComponyService.getInstance().terminateRelationship(getApplicationContext(),true, userIds, new QueryListCallback<Long>() {

				@Override
				public void done(Map<String, Object> params, List<Long> list, IZKException e) {

					ZKCustomDialogUtils.cancel();
					if(e == null){
						goToBindPage();
					}else{
						DialogInfo dialogInfo = new DialogInfo();
		        		dialogInfo.setmDialogMessage(e.getMessage().toString());
		        		dialogInfo.setmSingleText(getString(R.string.action_close));
		        		dialogInfo.setmDialogStyle(1);
		        		ZKCustomDialogUtils.show(RealeaseBindComponyActivity.this, dialogInfo);
					}
				}
			});
		} catch(Exception e){
			// Exceptions thrown while making the call are logged here; errors reported later
			// arrive in the callback instead.
			Log.e("Exception", "Exception=" + e.getMessage());
		}
	}

	/**
	 * 弹出输入密码的对话框
	 */
	public void inputPwdDialog() {
		EditText inputPwd = new EditText(this);
		inputPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		inputPwd.setFocusable(true);

		DialogInfo dialogInfo = new DialogInfo();
		dialogInfo.setmDialogTitle(getString(R.string.write_password));
		dialogInfo.setmLeftText(getString(R.string.action_cancel));
		dialogInfo.setmRightText(getString(R.string.action_ok));
		dialogInfo.setmDialogStyle(4);
		// Shows a dialog with left and right buttons whose clicks come back to onClick; the
		// entered text is read there from the right button's tag.
		ZKCustomDialogUtils.show(this, dialogInfo, 4);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	
		switch (v.getId()) {
		case R.id.release_bind_btn:

			// Records the release action for analytics before asking for the password.
			DataAnalyticsHelper.logEvent("绑定企业-解绑企业", true);
		
			inputPwdDialog();
			break;
		case R.id.left_layout:
			finish();
			break;
		
		case R.id.dialog_button_left:
            ZKCustomDialogUtils.cancel();
			break;
		case R.id.dialog_button_right:
            // The dialog is closed first. The entry must equal the stored password exactly, or an
            // error dialog is shown. If the button carries no tag, nothing further happens.
            ZKCustomDialogUtils.cancel();
            String pwd = SharePreferencesManager.getStringExtra(getApplicationContext(), "PASSWORD", "");
			if (v.getTag() != null) {
				EditText editText = (EditText) v.getTag();
				String inputStr = editText.getText().toString();
				if (inputStr != null && inputStr.equals(pwd)) {
					realeaseBindCompony();
				} else {
					DialogInfo dialogInfo = new DialogInfo();
	        		dialogInfo.setmDialogMessage(getString(R.string.uuBindError2010));
	        		dialogInfo.setmSingleText(getString(R.string.action_close));
	        		dialogInfo.setmDialogStyle(1);
	        		ZKCustomDialogUtils.show(RealeaseBindComponyActivity.this, dialogInfo);
				}
			}
			break;
		case R.id.dialog_button_single:
        	// Close button of the error dialogs.
        	ZKCustomDialogUtils.cancel();
	        break;
		default:
			break;
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_realease_bind_compony;
	}

}
