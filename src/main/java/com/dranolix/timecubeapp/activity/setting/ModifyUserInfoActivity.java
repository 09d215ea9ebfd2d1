/*
 * Edits a single text value passed in the "oldValue" extra and returns it to the caller through
 * setResult. The submit area starts unclickable. The text watcher makes it clickable only while
 * the text is non-empty and differs from the original.
 */
package com.dranolix.timecubeapp.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.R;

public class ModifyUserInfoActivity extends BaseActivity {

	private EditText mModifyEdit;
	private TextView mModifyText;
	private String oldValue;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_modify_userinfo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleAndReturnText("", getString(R.string.user_info));
		setRightLayout(getString(R.string.action_submit));
		// Submission stays off until the watcher sees a real change.
		mRightLayout.setClickable(false);
		oldValue = getIntent().getStringExtra("oldValue");
		
		initView();
	}

	public void initView() {
		mModifyEdit = (EditText) findViewById(R.id.modify_edit);
		mModifyText = (TextView) findViewById(R.id.modify_text);
		// Text is set before the watcher is attached, so the prefill does not trigger it; the
		// cursor is then placed at the end.
		mModifyEdit.setText(oldValue);
		mModifyEdit.setSelection(oldValue.length());
		mModifyEdit.addTextChangedListener(textWatcher );
	}
	
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			Log.d("TAG", "afterTextChanged--------------->");
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			Log.d("TAG", "beforeTextChanged--------------->");
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			Log.d("TAG", "onTextChanged--------------->");
			String str = mModifyEdit.getText().toString();
			// Example: with oldValue "Tom", typing "Tim" enables submit, while restoring "Tom" or
			// clearing the field disables it again.
			if(str != null && !"".equals(str) && !str.equals(oldValue)){
				mRightLayout.setClickable(true);
			}else{
				mRightLayout.setClickable(false);
			}
			
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_layout:
			finish();
			break;
		case R.id.right_layout:
		// Both the right area and its text submit; the value is returned under "result" in the
		// intent's extras.
		case R.id.right_text:
			Intent resultIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("result", mModifyEdit.getText().toString());
			resultIntent.putExtras(bundle);
			setResult(RESULT_OK, resultIntent);
			finish();
			break;
		default:
			break;

		}
	}
}
