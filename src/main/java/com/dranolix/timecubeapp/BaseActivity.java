package com.dranolix.timecubeapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranolix.timecubeapp.activity.uudevice.UuDeviceBusiness;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.dialog.entity.DialogInfo;

import java.util.ArrayList;
import java.util.List;

// Screen with the shared title bar: return on the left, title in the middle, text or icon on the right.
public abstract class BaseActivity extends Activity {

    protected View contentView;
    // Activities to finish together with this one; no screen adds to it.
    protected List<Activity> mActLists = new ArrayList<>();

    public View mLeftLayout;
    public ImageView mLeftImg;
    public TextView mReturnText;
    public TextView mTitleText;
    public View mRightLayout;
    public TextView mRightText;
    public ImageView mRightImg;

    private boolean isShowWarnText = true;

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(this).inflate(getLayoutId(), null);
        setContentView(contentView);
        initTitleBar(contentView);
    }

    private void initTitleBar(View root) {
        mLeftLayout = root.findViewById(R.id.left_layout);
        mLeftImg = (ImageView) root.findViewById(R.id.left_img);
        mReturnText = (TextView) root.findViewById(R.id.return_text);
        mTitleText = (TextView) root.findViewById(R.id.title_text);
        mRightLayout = root.findViewById(R.id.right_layout);
        mRightText = (TextView) root.findViewById(R.id.right_text);
        mRightImg = (ImageView) root.findViewById(R.id.right_img);
    }

    // Title-bar views carry android:onClick="onClick"; the return area closes the screen.
    public void onClick(View v) {
        if (v.getId() == R.id.left_layout) {
            finish();
        }
    }

    public void setTitleAndReturnText(String title, String returnText) {
        mTitleText.setText(title);
        mReturnText.setText(returnText);
    }

    // For screens that inflated their own content view after onCreate.
    public void setTitleAndReturnText(View root, String title, String returnText) {
        initTitleBar(root);
        setTitleAndReturnText(title, returnText);
    }

    public void setRightLayout(String text) {
        mRightLayout.setVisibility(View.VISIBLE);
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setText(text);
    }

    public void setRightImg(int resId) {
        mRightImg.setVisibility(View.VISIBLE);
        mRightImg.setImageResource(resId);
    }

    public void hiddenRightLayout() {
        mRightLayout.setVisibility(View.GONE);
    }

    public void setRightLayoutVisibility(int visibility) {
        mRightLayout.setVisibility(visibility);
    }

    // One-button dialog, title optional; its close button (dialog_button_single) reaches the screen's onClick.
    public void showMessage(String title, String message) {
        DialogInfo dialogInfo = new DialogInfo();
        dialogInfo.setmDialogTitle(title);
        dialogInfo.setmDialogMessage(message);
        dialogInfo.setmSingleText(getString(R.string.action_close));
        dialogInfo.setmDialogStyle(1);
        ZKCustomDialogUtils.show(this, dialogInfo);
    }

    public void setIsShowWarnText(boolean isShowWarnText) {
        this.isShowWarnText = isShowWarnText;
    }

    // Device data was asked for but the Wi-Fi is no device's: offer the Wi-Fi settings
    // (dialog_button_right reaches the screen's onClick).
    public void showWarnText(boolean isUuDevice) {
        if (isUuDevice && !UuDeviceBusiness.isDeviceMode()) {
            UuDeviceBusiness.checkChangeWifi(this, R.string.prompt_cannot_join_uu_mode);
        }
    }
}
