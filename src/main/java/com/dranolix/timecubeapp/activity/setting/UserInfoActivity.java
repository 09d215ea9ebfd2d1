/*
 * Shows and edits the user's profile: name, birthday, gender and avatar. initView builds an inline
 * year/month/day wheel picker, then asks UserService for the user record and fills the views
 * through setUserInfo. Name and gender are edited in child activities whose results come back to
 * onActivityResult, and the birthday is edited through the wheels' scroll listener. Each edit
 * stores its value in a field and shows the submit action, and modifyUserInfo then sends all
 * fields at once. The avatar has its own chain: camera or gallery, then a crop activity that
 * writes to picPath/imageName, then an upload whose returned URL is saved to the server.
 */
package com.dranolix.timecubeapp.activity.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.timecube.meta.ZKUser;
import com.dranolix.android.api.util.FilePathManager;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.Config;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.SharePreferencesManager;
import com.dranolix.timecubeapp.services.OrganizationService;
import com.dranolix.timecubeapp.services.UserService;
import com.dranolix.timecubeapp.utils.ZKTools;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.dialog.entity.DialogInfo;
import com.quanetia.android.tool.ZKTool;
import com.quanetia.android.widget.DatePicker.NumericWheelAdapter;
import com.quanetia.android.widget.DatePicker.OnWheelScrollListener;
import com.quanetia.android.widget.DatePicker.WheelView;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class UserInfoActivity extends BaseActivity {

    private static final String TAG = UserInfoActivity.class.getName();

    /**
     * Request codes for startActivityForResult. The first three drive the avatar chain in
     * onActivityResult: take photo or gallery, then crop, then upload.
     */
    private static final int PHOTO_REQUEST_TAKE_PHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果

    private static final int UPDATE_FXID = 4;
    private static final int UPDATE_NICK = 5;
    /**
     * MODIFY_USERNAME and MODIFY_GENDER select the onActivityResult branches that read the child
     * screen's "result" extra.
     */
    private static final int MODIFY_USERNAME = 6;
    private static final int MODIFY_BIRTHDAY = 7;
    private static final int MODIFY_GENDER = 8;

    private ImageView mAvatarImg;
    private TextView mNameText;
    private TextView mBirthdayText;
    private TextView mSexText;
    private TextView mEmailText;

    private LinearLayout mBirthdayLayout;
    private ImageView mBirthdayIcon;

    /**
     * Birthday as epoch milliseconds, parsed from a yyyy-MM-dd string in the default time zone. It
     * stays 0 until a date is parsed, and it is the value modifyUserInfo submits.
     */
    private long mBirthday = 0;
    /**
     * These values are sent unchanged by modifyUserInfo; nothing in this class assigns new values
     * to address, salutation, area id or logo.
     */
    private String mAddress = "";
    private String mName = "";
    /**
     * Gender as the string sent to the server. It is kept in step with mGendarNum, which is the
     * value passed to ChangeGenderActivity.
     */
    private String mGendar = "";
    private int mGendarNum = 0;
    private String mSalutation = "1";
    private int mAreaId = 0;

    private String mLogo = "";

    /**
     * Avatar loading caches in memory and on disk, clears the view before each load, fades in over
     * 300 ms and shows the default avatar when the URL is empty.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
            .resetViewBeforeLoading(true).imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
            .showImageForEmptyUri(R.drawable.default_avatar).displayer(new FadeInBitmapDisplayer(300)).build();

    LayoutInflater inflater = null;
    /**
     * The three picker wheels hold zero-based indexes, and the shown value is index + 1, so year
     * index 2023 means 2024.
     */
    private WheelView year;
    private WheelView month;
    private WheelView day;
    /**
     * File name under FilePathManager.picPath for the current avatar. It is set when a photo
     * source is picked and is then read by the camera, crop, upload and display steps, so it must
     * be set before any of them run.
     */
    private String imageName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleAndReturnText(getString(R.string.user_info),
                getString(R.string.action_settings));
        initView();
    }

    public void initView() {

        // Must be set before getDatePickView, which inflates with it.
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mAvatarImg = (ImageView) findViewById(R.id.avatar_img);
        mNameText = (TextView) findViewById(R.id.name_text);
        mBirthdayText = (TextView) findViewById(R.id.birthday_text);
        mSexText = (TextView) findViewById(R.id.sex_text);
        mBirthdayLayout = (LinearLayout) findViewById(R.id.birthday_date_layout);
        // The picker is built once here and kept inside the birthday layout; onClick toggles that
        // layout's visibility instead of opening a dialog.
        mBirthdayLayout.addView(getDatePickView());
        mBirthdayIcon = (ImageView) findViewById(R.id.birthday_ico);

        // The request is asynchronous, so the views show their layout defaults until mCallback
        // fills them.
        UserService.getInstance().retrieveUserinfo(getApplicationContext(), mCallback);
    }

    /**
     * The views are filled only when there is no error and at least one user is returned. Only the
     * first list entry is used, and a failure leaves the screen as it was.
     */
    private QueryListCallback mCallback = new QueryListCallback() {

        @Override
        public void done(Map params, List list, IZKException e) {
            if (e == null && list !=null && list.size() > 0) {
                ZKUser zkUser = (ZKUser) list.get(0);
                setUserInfo(zkUser);
            }
        }
    };

    /**
     * Copies the user into the views and fields, and into UserService's static name and portrait
     * so other screens can read them. A null user changes nothing.
     */
    public void setUserInfo(ZKUser zkUser) {
        if (zkUser != null) {
            mNameText.setText(zkUser.getName());
            mBirthdayText.setText(zkUser.getBirthday());
            mGendarNum = zkUser.getGender();
            // A gender code that matches neither Config value leaves the gender text unchanged,
            // though mGendarNum still takes that code.
            if(Config.SEX_MAN == zkUser.getGender()) {
                mSexText.setText(getResources().getString(R.string.man));
            }else if(Config.SEX_WOMEN == zkUser.getGender()){
                mSexText.setText(getResources().getString(R.string.woman));
            }

            // The birthday must be in yyyy-MM-dd form, for example "1990-07-04". A parse failure
            // is only logged, and mBirthday keeps its earlier value.
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date birthday = sdf.parse(zkUser.getBirthday());
                mBirthday = birthday.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            mGendar = "" + zkUser.getGender();
            // The portrait is loaded and stored only when its URL is non-empty, so an empty URL
            // keeps the current image.
            if(!ZKTool.checkStringNull(zkUser.getHeadPortrait())) {
                ImageLoader.getInstance().displayImage(zkUser.getHeadPortrait(), mAvatarImg, displayOptions);
                UserService.headPortrait = zkUser.getHeadPortrait();
            }

            UserService.userName = zkUser.getName();
        }
    }

    /**
     * Submits every profile field in one call, whichever one was edited. The name is taken from
     * the text view, not from mName.
     */
    public void modifyUserInfo() {
        closeDatePick();
        // Opens the progress dialog. The callback cancels it before showing the result dialog,
        // whose close button onClick handles as dialog_button_single.
        ZKCustomDialogUtils.show(UserInfoActivity.this, 0);
        UserService.getInstance().modifyUserInfo(getApplicationContext(),
                mBirthday, mAddress, mNameText.getText().toString(),
                mGendar, mSalutation, mAreaId, mLogo,
                new OperateCallback() {
                    @Override
                    public void done(Map<String, Object> params, IZKException e) {
                        ZKCustomDialogUtils.cancel();
                        DialogInfo dialogInfo = new DialogInfo();
                        if(e == null) {
                            // Hides the submit action that setRightLayout showed after an edit; it
                            // stays hidden until the next edit.
                            hiddenRightLayout();
                            dialogInfo.setmDialogMessage(getString(R.string.submit_success));
                            dialogInfo.setmSingleText(getString(R.string.action_close));
                            dialogInfo.setmDialogStyle(1);
                            ZKCustomDialogUtils.show(UserInfoActivity.this, dialogInfo);

                        }else{
                            dialogInfo.setmDialogMessage(e.getMessage().toString());
                            dialogInfo.setmSingleText(getString(R.string.action_close));
                            dialogInfo.setmDialogStyle(1);
                            ZKCustomDialogUtils.show(UserInfoActivity.this, dialogInfo);
                        }
                    }
                });
    }

    /**
     * 选择图片弹出框
     */
    private void showPhotoDialog() {
        // The picture folder must exist because both the camera and the crop step write into it.
        // mkdir creates only the last directory, and its return value is not acted on.
        File file = new File(FilePathManager.picPath);
        if (!file.exists()) {
            if (file.mkdir()) {
            }
        }
        // The dialog is shown first, and then its window's content is replaced with the custom
        // two-item layout.
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.alertdialog);
        TextView tv_paizhao = (TextView) window.findViewById(R.id.tv_content1);
        tv_paizhao.setText(R.string.action_take_photo);
        tv_paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh timestamp name for each photo puts each capture in its own file. Because
                // of EXTRA_OUTPUT, the camera writes the full-size image to that file.
                imageName = getNowTime() + ".png";
                // 调用系统的拍照功能
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // 指定调用相机拍照后照片的储存路径
                intent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(FilePathManager.picPath, imageName)));
                // onActivityResult later sends this same file to the crop step.
                startActivityForResult(
                        intent,
                        PHOTO_REQUEST_TAKE_PHOTO);
                dlg.cancel();
            }
        });
        TextView tv_xiangce = (TextView) window.findViewById(R.id.tv_content2);
        tv_xiangce.setText(R.string.action_album);
        tv_xiangce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name is chosen here even though the gallery image lives elsewhere. It names
                // the cropped output that startPhotoZoom writes and updateAvatarInOSS uploads.
                getNowTime();
                imageName = getNowTime() + ".png";
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                dlg.cancel();
            }
        });
    }

    /**
     * Timestamp text down to the millisecond field, used as the unique part of image file names.
     * It has no year, so a name repeats only at the same moment in another year.
     */
    private String getNowTime() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMddHHmmssSS");
        return dateFormat.format(date);
    }

    /**
     * 截取图片
     *
     * @param uri
     */
    private void startPhotoZoom(Uri uri, int size) {
        // Asks a system crop activity for a square crop of size × size, saved as PNG into
        // picPath/imageName. With the 480 passed from onActivityResult, the result is a 480 × 480
        // image.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);// 输出图片大小
        intent.putExtra("outputY", size);
        // With return-data false, the bitmap is not placed in the result intent, so the
        // PHOTO_REQUEST_CUT branch reads the file instead of data.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FilePathManager.picPath, imageName)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * First stage of saving an avatar: uploads picPath + imageName as image/png under
     * UserService's company and employee IDs, then passes the returned URL to
     * updateAvatarInServer. The progress dialog opened here is closed on upload failure, on a
     * missing file, or by updateAvatarInServer.
     */
    private void updateAvatarInOSS () {
        String imgPath = FilePathManager.picPath + imageName;
        ZKCustomDialogUtils.show(UserInfoActivity.this, 0);
        try {
            OrganizationService.getInstance().uploadFileToOSS(getApplicationContext(),
                    UserService.companyId, UserService.empId, "image/png", new File(imgPath),
                    new OperateCallback() {
                        @Override
                        public void done(Map<String, Object> params, IZKException e) {
                            if (e == null) {
                                if (params.containsKey("url")) {
                                    String url = (String) params.get("url");
                                    // UserService.headPortrait is updated as soon as the upload
                                    // returns, before the server has accepted the portrait change.
                                    UserService.headPortrait = url;
                                    updateAvatarInServer(url);
                                }
                            }else{
                                ZKCustomDialogUtils.cancel();
                            }
                        }
                    });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ZKCustomDialogUtils.cancel();
        }
    }

    /**
     * Second stage: records the uploaded URL as the user's portrait. On success, the avatar is
     * drawn from the local cropped file instead of being downloaded again.
     */
    private void updateAvatarInServer(String imgUrl) {
        UserService.getInstance().chgUserPortrait(getApplicationContext(), imgUrl, new OperateCallback() {
            @Override
            public void done(Map<String, Object> params, IZKException e) {
                ZKCustomDialogUtils.cancel();
                if (e == null) {
                    Bitmap bitmap = BitmapFactory.decodeFile(FilePathManager.picPath + imageName);
                    mAvatarImg.setImageBitmap(bitmap);

                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Child screens return their value as a "result" string extra. It stays empty when there
        // is no intent or no extras.
        String result = "";
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                result = bundle.getString("result");
            }
        }

        // Cancelled or failed child screens are ignored, and super.onActivityResult is reached
        // only on RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_REQUEST_TAKE_PHOTO:
                    // The camera output is already at picPath/imageName, so that file's URI is
                    // cropped. data is not read here because EXTRA_OUTPUT was used.
                    startPhotoZoom(
                            Uri.fromFile(new File(FilePathManager.picPath, imageName)), 480);
                    break;

                case PHOTO_REQUEST_GALLERY:
                    // 从相册返回的数据
                    if (data != null) {
                        // The gallery returns a content URI in data, and that URI is cropped. A
                        // null intent ends the chain here.
                        startPhotoZoom(data.getData(), 480);
                    }
                    break;
                // The crop step wrote its output to picPath/imageName, so that file is the one
                // uploaded.
                case PHOTO_REQUEST_CUT:
                    // 从剪切图片返回的数据
                    updateAvatarInOSS();
                    break;
                case MODIFY_USERNAME:
                    // The new name is shown and cached in UserService and shared preferences at
                    // once, but it reaches the server only after submit.
                    mNameText.setText(result);
                    setRightLayout(getString(R.string.action_submit));
                    mName = result;
                    UserService.userName = result;
                    SharePreferencesManager.putExtra(getApplicationContext(), "USERNAME", result);
                    break;
                case MODIFY_GENDER:
                    // Codes "1" and "2" map to the man and woman text. An empty result leaves
                    // gender and the submit action unchanged, and any other number is stored but
                    // leaves the text as it was.
                    if(!ZKTools.checkStringEmpty(result)) {
                        mGendarNum = Integer.parseInt(result);
                        if("1".equals(result)) {
                            mSexText.setText(R.string.man);
                        }else if("2".equals(result)) {
                            mSexText.setText(R.string.woman);
                        }

                        setRightLayout(getString(R.string.action_submit));
                        mGendar = result;
                    }

                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first; the view id then chooses the action.
        super.onClick(view);
        Intent intent;
        switch (view.getId()) {
            case R.id.modify_pwd_layout:
                intent = new Intent(this, ChangePwdActivity.class);
                startActivityForResult(intent, MODIFY_GENDER);
                break;
            case R.id.user_avatar_layout:
                closeDatePick();
                showPhotoDialog();
                break;
            case R.id.user_name_layout:
                closeDatePick();
                intent = new Intent(this, ModifyUserInfoActivity.class);
                intent.putExtra("oldValue", mNameText.getText().toString());
                startActivityForResult(intent, MODIFY_USERNAME);
                break;
            case R.id.user_birthday_layout:
                //调用日期控件
                if (mBirthdayLayout.getVisibility() == View.VISIBLE) {
                    mBirthdayIcon.setImageResource(R.drawable.ico_next_gray);
                    mBirthdayLayout.setVisibility(View.GONE);
                } else {
                    mBirthdayIcon.setImageResource(R.drawable.ico_next_gray_down);
                    mBirthdayLayout.setVisibility(View.VISIBLE);
                    refreshDatePick(mBirthdayText.getText().toString());
                }
                break;
            case R.id.user_sex_layout:
                closeDatePick();
                intent = new Intent(this, ChangeGenderActivity.class);
                intent.putExtra("gender", mGendarNum);
                startActivityForResult(intent, MODIFY_GENDER);
                break;
            case R.id.left_layout:
                finish();
                break;
            case R.id.right_layout:
                modifyUserInfo();
                break;
            case R.id.dialog_button_single:
                ZKCustomDialogUtils.cancel();
                break;
        }

    }

    /**
     * Collapses the inline picker and resets its arrow. It is called before leaving for another
     * screen, dialog or submit, and does nothing when the picker is already hidden.
     */
    private void closeDatePick(){
        if (mBirthdayLayout.getVisibility() == View.VISIBLE) {
            mBirthdayIcon.setImageResource(R.drawable.ico_next_gray);
            mBirthdayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the wheels set to today: year 1 to 10000, month 1 to 12, and day 1 to the current
     * month's length, each cyclic and sharing scrollListener. Each index is value − 1, so on
     * 2024-03-05 the year index is 2023, the month index 2 and the day index 4. The other picker
     * methods read the year, month and day fields, so this must run first.
     */
    private View getDatePickView(){
        View selView = null;
        Calendar c = Calendar.getInstance();
        final int mYear = c.get(Calendar.YEAR); //获取当前年份
        final int mMonth = c.get(Calendar.MONTH)+1;//获取当前月份
        final int mDay = c.get(Calendar.DAY_OF_MONTH);//获取当前月份的日期号码

        Log.d(TAG, " getDatePick mYear "+mYear+" mMonth "+mMonth+" mDay "+mDay);
        selView = inflater.inflate(R.layout.wheel_date_picker2, null);

        year = (WheelView) selView.findViewById(R.id.request_begin_year_wheelview);
        NumericWheelAdapter numericWheelAdapter1=new NumericWheelAdapter(1,10000);
        year.setAdapter(numericWheelAdapter1);
        year.setCyclic(true);
        year.setCurrentItem(mYear-1);
        year.setLabel(getResources().getString(R.string.date_year));
        year.addScrollingListener(scrollListener);

        month = (WheelView) selView.findViewById(R.id.request_begin_month_wheelview);
        NumericWheelAdapter numericWheelAdapter2=new NumericWheelAdapter(1,12, "%02d");
        month.setAdapter(numericWheelAdapter2);
        month.setCyclic(true);
        month.setCurrentItem(mMonth-1);
        month.setLabel(getResources().getString(R.string.date_month));
        month.addScrollingListener(scrollListener);

        day = (WheelView) selView.findViewById(R.id.request_begin_day_wheelview);
        NumericWheelAdapter numericWheelAdapter3=new NumericWheelAdapter(1,getDay(mYear,mMonth), "%02d");
        day.setAdapter(numericWheelAdapter3);
        day.setCyclic(true);
        day.setCurrentItem(mDay-1);
        day.setLabel(getResources().getString(R.string.date_day));
        day.addScrollingListener(scrollListener);

        return selView;
    }

    /**
     * Rebuilds the day wheel for the given month's length and keeps the chosen day inside it.
     * Example: day 31 in month 2 of 2023 gives maxDay 28, so the index becomes 27 and the day 28,
     * while day 15 stays at index 14.
     */
    private void initDay(int currentYear, int currentMonth, int currentDay) {
        int result;
        int maxDay = getDay(currentYear, currentMonth);
        NumericWheelAdapter numericWheelAdapter=new NumericWheelAdapter(1, maxDay, "%02d");
        day.setAdapter(numericWheelAdapter);

        if(currentDay > maxDay){
            result = maxDay -1 ;
        }else{
            result = currentDay -1 ;
        }
        day.setCurrentItem(result);

        Log.d(TAG, " initDay currentYear "+currentYear+" currentMonth "+currentMonth+" maxDay "+maxDay);
        Log.d(TAG, " result day "+(currentDay > maxDay?maxDay:currentDay));
    }

    /**
     * Returns the days in a month: 31 for months 1, 3, 5, 7, 8, 10 and 12; for month 2, 29 when
     * the year is divisible by 4 and 28 otherwise; 30 for every other value. Example: (2024, 2)
     * gives 29 and (2023, 2) gives 28.
     */
    private int getDay(int year, int month) {
        boolean isRun = false;
        if ((year % 4) == 0) {
            isRun = true;
        }
        int maxDay = 31;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                maxDay = 31;
                break;
            case 2:
                if (isRun) {
                    maxDay = 29;
                } else {
                    maxDay = 28;
                }
                break;
            default:
                maxDay = 30;
                break;
        }

        return maxDay;
    }

    /**
     * Shared by all three wheels. After any wheel stops, the day wheel is refitted, the birthday
     * text and mBirthday are updated, and the submit action is shown.
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }
        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Wheel indexes are zero-based and values are index + 1. initDay runs before
            // getDatePickTime so the clamped day is the one read back.
            int currentYear = year.getCurrentItem()+1;
            int currentMonth = month.getCurrentItem()+1;
            int currentDay = day.getCurrentItem()+1;
            Log.d(TAG, " onScrollingFinished currentYear "+currentYear+" currentMonth "+currentMonth+" currentDay "+currentDay);
            initDay(currentYear, currentMonth, currentDay);
            String dateTime = getDatePickTime();
            mBirthdayText.setText(dateTime);
            setRightLayout(getString(R.string.action_submit));
            // Converts the text built by getDatePickTime into epoch milliseconds at local midnight
            // for mBirthday.
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date birthday = sdf.parse(dateTime);
                mBirthday = birthday.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Joins the values as year-month-day, zero-padding month and day to two digits: (2024, 3, 5)
     * gives "2024-03-05". The year is not padded.
     */
    private String getFormatTime(int yearV, int monthV, int dayV){
        return new StringBuilder().append(yearV).append("-")
                .append(((monthV)<10)?("0"+monthV):(monthV)).append("-")
                .append((dayV<10)?("0"+dayV):dayV).toString();
    }

    /**
     * Reads the wheels' indexes back as values by adding 1.
     */
    private String getDatePickTime(){
        int yearV = year.getCurrentItem()+1;
        int monthV = month.getCurrentItem()+1;
        int dayV = day.getCurrentItem()+1;
        return getFormatTime(yearV, monthV, dayV);
    }

    /**
     * Splits yyyy-MM-dd text into {year, month, day}, dropping one leading zero from each part:
     * "1990-07-04" gives {1990, 7, 4}. Empty or null text returns null, which refreshDatePick
     * treats as nothing to apply.
     */
    private int[] getUnFormatTime(String txt){
        if(TextUtils.isEmpty(txt)){
            return null;
        }
        String[] splitArr = txt.trim().split("-");
        for (int i = 0; i < splitArr.length; i++) {
            if( splitArr[i].startsWith("0")){
                splitArr[i] = splitArr[i].substring(1, splitArr[i].length());
            }
        }
        return new int[]{ Integer.valueOf(splitArr[0]), Integer.valueOf(splitArr[1]), Integer.valueOf(splitArr[2]) };
    }

    /**
     * Moves each wheel whose value differs from the parsed date, converting values back to indexes
     * by subtracting 1: "1990-07-04" sets year index 1989, month index 6 and day index 3. The day
     * wheel keeps its current adapter, and empty text leaves all wheels as they were.
     */
    private void refreshDatePick(String txt){
        int[] timeTextArray = getUnFormatTime(txt);
        if(timeTextArray != null){
            Log.d(TAG, " refreshDatePick txt "+ Arrays.toString(timeTextArray) );
            if(timeTextArray[0] != year.getCurrentItem()+1 ){
                Log.d(TAG, " current DatePick year "+(year.getCurrentItem()+1) );
                year.setCurrentItem(timeTextArray[0]-1);
            }
            if(timeTextArray[1] != month.getCurrentItem()+1 ){
                Log.d(TAG, " current DatePick month "+(month.getCurrentItem()+1) );
                month.setCurrentItem(timeTextArray[1]-1);
            }
            if(timeTextArray[2] != day.getCurrentItem()+1 ){
                Log.d(TAG, " current DatePick day "+(day.getCurrentItem()+1) );
                day.setCurrentItem(timeTextArray[2]-1);
            }
            Log.d(TAG, " last DatePick year "+ (year.getCurrentItem()+1)+" month "+(month.getCurrentItem()+1)+" day "+(day.getCurrentItem()+1) );
        }
    }

}
