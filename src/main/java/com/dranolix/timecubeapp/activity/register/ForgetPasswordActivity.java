/*
 * Shows the password-recovery page in a WebView below a titled bar with a return control, and
 * registers the screen with AppManager. Tapping the return area finishes the screen. Finishing
 * also tries to hide the soft keyboard and then finishes each activity in the inherited mActLists.
 */
package com.dranolix.timecubeapp.activity.register;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.dranolix.timecubeapp.AppManager;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.R;

public class ForgetPasswordActivity extends BaseActivity{

	public static final String TAG = ForgetPasswordActivity.class.getName();
	public static final String FORGET_PASSWORD_URL = "https://www.service-host.example/findpwd.html#/isMobile";
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleAndReturnText(getString(R.string.action_forget_password), getString(R.string.prompt_return));
		initView();
		AppManager.getInstance().addActivity(this);
	}

	public void initView(){
		// The WebView is looked up in the inherited contentView, which this class never assigns,
		// so it depends on the superclass having filled it with the layout from getLayoutId.
		mWebView = (WebView) contentView.findViewById(R.id.forget_pwd_webView);
		mWebView.loadUrl(FORGET_PASSWORD_URL);

		mWebView.getSettings().setJavaScriptEnabled(true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.left_layout:
				finish();
				break;
		}
	}

	public void hideSoftKeyboard() {
		// Any exception in this block is caught and ignored, for example when no view has focus
		// and getCurrentFocus returns null, so closing the screen carries on regardless.
		try{
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}catch (Exception e){}
	}

	@Override
	public void finish() {
		super.finish();
		hideSoftKeyboard();
		// Each activity in the shared list is finished in index order, closing the screens
		// gathered there together with this one.
		int listLength = mActLists.size();
		if(mActLists != null && listLength > 0){
			for(int i=0; i<listLength; i++){
				Activity act = mActLists.get(i);
				act.finish();
			}
		}
	}

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }
}
