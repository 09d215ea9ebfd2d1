/*
 * Settings screen that shows the signed-in user's avatar, name and account id, read from static
 * fields on UserService, and routes taps to sub-screens or to logout. initView fills the labels
 * once in onCreate, and onResume refreshes the avatar and name each time the screen returns.
 * Logout shows a progress dialog and calls UserService.logOut. On success, gotoLoginPage clears
 * the stored password and sync flag, stops LocService, opens LoginActivity and finishes the
 * tracked activities. On failure an error dialog appears, and its single button is handled in
 * onClick.
 */
package com.dranolix.timecubeapp.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.AppManager;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.LoginActivity;
import com.dranolix.timecubeapp.MainActivityV2;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.SharePreferencesManager;
import com.dranolix.timecubeapp.activity.uudevice.DeviceManagerActivity;
import com.dranolix.timecubeapp.receiver.LocationServiceReceiver;
import com.dranolix.timecubeapp.services.LocService;
import com.dranolix.timecubeapp.services.MessagePushService;
import com.dranolix.timecubeapp.services.UserService;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.dialog.entity.DialogInfo;
import com.quanetia.android.flurry.DataAnalyticsHelper;
import com.quanetia.android.tool.ZKTool;
import com.quanetia.android.widget.view.CircleImageView;

import java.util.Map;

public class SettingsActivity extends BaseActivity {

    private Context mContext;

    private CircleImageView mAvatar;

    private TextView mUserName, mTimecubeAccount;

    /**
     * Avatar images are cached in memory and on disc and the view is reset before each load.
     * default_avatar is shown when the URI is empty, and new images fade in over 300 ms.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
            .resetViewBeforeLoading(true).imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
            .showImageForEmptyUri(R.drawable.default_avatar)
            .displayer(new FadeInBitmapDisplayer(300)).build();

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setTitleAndReturnText(getString(R.string.action_settings), getString(R.string.title_activity_main));
        initView();
        setIsShowWarnText(false);
        // Registering with AppManager lets finishAllActivity close this screen when gotoLoginPage
        // runs.
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The load is skipped when ZKTool.checkStringNull flags the avatar URL, so the view keeps
        // whatever image it already shows.
        if (!ZKTool.checkStringNull(UserService.headPortrait)) {
            // mAvatar is null if the layout has no R.id.avatar view, so the load is guarded.
            if (mAvatar != null) {
                ImageLoader.getInstance().displayImage(UserService.headPortrait,
                        mAvatar, displayOptions);
            }
        }
        // The name is re-read on every resume so a change made on another screen shows on return.
        mUserName.setText(UserService.userName);
    }

    public void initView() {
        mAvatar = (CircleImageView) findViewById(R.id.avatar);
        mUserName = (TextView) findViewById(R.id.user_name);
        mTimecubeAccount = (TextView) findViewById(R.id.timecube_account);
        mUserName.setText(UserService.userName);

        // The account label is the prompt string followed directly by the id, with no separator
        // added here.
        String account = getString(R.string.prompt_timecube_acc) + UserService.timeCubeUserId;
        mTimecubeAccount.setText(account);
    }

    /**
     * This is static so the logout callback can call it with only a Context. LoginActivity is
     * started before finishAllActivity, so a screen remains to land on after the others close.
     */
    public static void gotoLoginPage(Context context) {
        SharePreferencesManager.putExtra(context, "PASSWORD", "");
        SharePreferencesManager.putExtra(context, "isSyncDataFinish", false);
        Intent startLocationServiceIntent = new Intent(context, LocService.class);
        context.stopService(startLocationServiceIntent);
        context.startActivity(new Intent(context, LoginActivity.class));
        AppManager.getInstance().finishAllActivity(false);
    }

    public static void logout(final Context context) {
        // context must be an Activity or this cast throws a ClassCastException. The same cast is
        // repeated in the callback.
        ZKCustomDialogUtils.show((Activity) context, 0);

        UserService.getInstance().logOut(context, new OperateCallback() {
            @Override
            public void done(Map<String, Object> stringObjectMap, IZKException e) {
                // The progress dialog is dismissed first on both outcomes, before any navigation
                // or error dialog.
                ZKCustomDialogUtils.cancel();
                if (e == null) {
                    gotoLoginPage(context);
                    // MainActivityV2 is finished explicitly as well as the calling activity, so
                    // neither stays behind the login screen.
                    MainActivityV2.getInstance().finish();
                    ((Activity) context).finish();
                    //解绑推送别名，并重置通知标记
                    boolean result = MessagePushService.unBindAlias(UserService.timeCubeUserId, true);
                    Log.d("unBindAlias", "unBindAlias timeCubeUserId:" + UserService.timeCubeUserId + ",result:" + result);
                    LocationServiceReceiver.mHasBeenNotify = false;
                } else {
                    DialogInfo info = new DialogInfo();
                    // The exception's message fills a style-1 dialog with one close button.
                    // Tapping that button arrives back in onClick as dialog_button_single.
                    info.setmDialogMessage(e.getMessage().toString());
                    info.setmSingleText(context.getString(R.string.action_close));
                    info.setmDialogStyle(1);
                    ZKCustomDialogUtils.show((Activity) context, info);
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        // The base class handles shared clicks first, then this switch handles the screen's own
        // views.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.logout_btn:
                // Each analytics event is logged before its action runs. The attendance notice
                // entry logs no event.
                DataAnalyticsHelper.logEvent("设置-注销登录", true);
                logout(mContext);
                break;
            case R.id.person_info_layout:
                DataAnalyticsHelper.logEvent("设置-个人信息", true);
                startActivity(new Intent(this, UserInfoActivity.class));
                break;
            case R.id.att_notice_layout:
                startActivity(new Intent(this, AttNoticeActivity.class));
                break;
            case R.id.sys_settings_layout:
                DataAnalyticsHelper.logEvent("设置-系统设置", true);
                startActivity(new Intent(this, SystemSettingActivity.class));
                break;
            case R.id.device_manager_layout:
                DataAnalyticsHelper.logEvent("设置-设备管理", true);
                startActivity(new Intent(this, DeviceManagerActivity.class));
                break;
            case R.id.bind_compony_layout:
                DataAnalyticsHelper.logEvent("设置-绑定企业", true);
                startActivity(new Intent(this, RealeaseBindComponyActivity.class));
                break;
            case R.id.account_safe_layout:
                DataAnalyticsHelper.logEvent("设置-账号与安全", true);
                startActivity(new Intent(this, AccountSafeActivity.class));
                break;
            // left_layout closes this screen and returns to the previous one.
            case R.id.left_layout:
                finish();
                break;
            // This dismisses the error dialog that logout shows on failure.
            case R.id.dialog_button_single:
                ZKCustomDialogUtils.cancel();
                break;
            default:
                break;
        }
    }
}
