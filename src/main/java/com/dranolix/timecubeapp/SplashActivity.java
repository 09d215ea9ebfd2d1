/*
 * Shows a splash screen for 3000 ms, then either opens LoginActivity when the saved account or
 * password is empty, or logs in with the saved credentials. A successful login copies user and
 * first-company details into UserService static fields, then opens the main page when the server
 * reports a bound company, otherwise the company-binding page. A failed login shows a one-button
 * dialog whose button, handled in onClick, returns to the login page. onDestroy drops the pending
 * delayed task.
 */
package com.dranolix.timecubeapp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.timecube.meta.ZKCompanyDetailInfo;
import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.services.UserService;
import com.dranolix.timecubeapp.utils.ZKTools;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.dialog.entity.DialogInfo;
import com.quanetia.android.tool.ZKTool;

import java.util.List;
import java.util.Map;

/**
 * 启动进度界面
 */
public class SplashActivity extends Activity {
    private SharedPreferences sp;
    String username;
    String account;
    String password;
    
    
	//启动画面显示时长。
	private static int SPLASH_TIME_OUT = 3000;
	/**
	 * Runs both delayed branches; onDestroy clears its queue.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
        username = SharePreferencesManager.getStringExtra(getApplicationContext(), "USERNAME", "");//读取用户名
        account = SharePreferencesManager.getStringExtra(getApplicationContext(),"ACCOUNT","");//读取账号
		password = SharePreferencesManager.getStringExtra(getApplicationContext(),"PASSWORD","");//读取密码
		// Both account and password must be non-empty to try the automatic login; username is not
		// checked.
		if(ZKTool.checkStringNull(account) || ZKTool.checkStringNull(password)){
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //准备Intent到登录页
                    Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(i);

                    //结束Activity生命周期
                    finish();
                }
            }, SPLASH_TIME_OUT);
		} else {
			// 获取到帐号密码，直接登陆
			ZKTools.setUrlPrefix(getApplicationContext());

			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					UserService.getInstance().logIn(account, password,
							getApplicationContext(),
							new QueryListCallback<ZKCompanyDetailInfo>() {

								@Override
								public void done(
										Map<String, Object> p_params,
										List<ZKCompanyDetailInfo> list,
										IZKException e) {
									if (null == e) {
										// 保存用户信息
										UserService.timeCubeUserId = ((Long) p_params
												.get("timeCubeUserId"));
										UserService.isAdmin = ((Boolean) p_params
												.get("isAdmin"));
										UserService.headPortrait = ((String) p_params
												.get("headPortrait"));
										// Role ids fall back to 0 when the reply lacks them, so
										// values from an earlier session are overwritten.
										if (p_params
												.containsKey("fieldRoleId"))
											UserService.roleFieldId = ((Integer) p_params
													.get("fieldRoleId"));
										else
											UserService.roleFieldId = 0;
										if (p_params
												.containsKey("reviewerRoleId"))
											UserService.roleReviewerId = ((Integer) p_params
													.get("reviewerRoleId"));
										else
											UserService.roleReviewerId = 0;

										Log.d("", "UserService.roleFieldId="
												+ UserService.roleFieldId);
										Log.d("",
												"UserService.roleReviewerId="
														+ UserService.roleReviewerId);

										// 取公司列表中的第一个公司
										if (null != list && list.size() > 0) {
											long companyId = list.get(0)
													.getCompanyId();
											long empId = list.get(0).getEmpId();
											UserService.getInstance().companyId = companyId;
											UserService.getInstance().empId = empId;
											UserService.getInstance().companyName = list
													.get(0).getCompanyName();
											UserService.userName = username;
											// 公司纬度坐标
											UserService.companyLat = list
													.get(0).getCoorWeft();
											// 公司经度坐标
											UserService.companyLng = list.get(0)
													.getCoorLongitude();
											UserService.companyLogo = list
													.get(0).getLogo();

											UserService.creatorJobNumber = list
													.get(0)
													.getCreatorJobNumber();
											UserService.jobNumber = list.get(0)
													.getJobNumber();

										}

										// A positive boundCompanyId opens the main page; 0 sends
										// the user to the binding page.
										long boundCompanyId = 0;
										if (null != p_params) {
											boundCompanyId = ((Long) p_params
													.get("boundCompanyId"))
													.longValue();
										}

										// 服务器存在公司绑定,则直接登陆首页否则进入绑定公司界面
										if (boundCompanyId > 0) {
											goToMainPage();
										} else {
											goToBindComponyPage();
										}

									} else {
										// The login error appears in a single-button dialog whose
										// button is handled by onClick.
										DialogInfo dialogInfo = new DialogInfo();
										dialogInfo.setmDialogMessage(e
												.getMessage().toString());
										dialogInfo
												.setmSingleText(getString(R.string.action_close));
										dialogInfo.setmDialogStyle(1);
										ZKCustomDialogUtils.show(
												SplashActivity.this, dialogInfo);

									}
								}
							});

				}
			}, SPLASH_TIME_OUT);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the delayed task, so closing the splash early neither logs in nor starts the
		// next screen.
		mHandler.removeCallbacksAndMessages(null);
	}

    //跳到主页函数
    public void goToMainPage() {
        Intent intent = new Intent(this, MainActivityV2.class);
        startActivity(intent);
        // Both navigation helpers finish the splash so Back does not return to it.
        finish();
    }

    public void goToBindComponyPage() {
        Intent intent = new Intent(this, BindComponyActivity.class);
        intent.putExtra("isLogin", true);
        startActivity(intent);
        finish();
    }

	public void onClick(View v) {

		switch (v.getId()) {

		// Closing the login error dialog sends the user to LoginActivity and ends the splash.
		case R.id.dialog_button_single:
			ZKCustomDialogUtils.cancel();
			 Intent intent = new Intent(SplashActivity.this,
			 LoginActivity.class);
			 startActivity(intent);
			 finish();

		default:
			break;
		}

	}

}
