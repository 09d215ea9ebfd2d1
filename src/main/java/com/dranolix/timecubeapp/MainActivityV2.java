/*
 * Runs the main workbench screen: a title bar with avatar and message icon, a sliding left menu, a
 * weekly work-hour bar chart, a monthly attendance donut chart, and the background syncs behind
 * them. onCreate builds the views and menu, registers the push receiver and the periodic sync
 * timer, then starts a worker thread. That thread requests both charts, fetches attendance and
 * field-work settings, registers the push client, syncs the contact book unless a stored flag says
 * it is done, registers a network receiver and downloads the user photo. Results are shared
 * through static fields in Config and UserService, and the field-work chain decides whether
 * LocService is started or stopped. onResume refreshes the unread mark, avatar, title warning and
 * device-mode buttons, while onDestroy cancels the timer and unregisters the receivers.
 */
package com.dranolix.timecubeapp;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dranolix.android.api.attendance.meta.ZKAttendanceSummary;
import com.dranolix.android.api.attendance.meta.ZKTime5MyAtt;
import com.dranolix.android.api.attendance.meta.ZKTime5MyTotal;
import com.dranolix.android.api.attendance.meta.ZKWeekdayWorkHour;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.field.meta.FieldEmp;
import com.dranolix.android.api.field.meta.FieldTask;
import com.dranolix.android.api.message.ZKMessageConstants;
import com.dranolix.android.api.synchronization.ZKDataSynchronizationAPI;
import com.dranolix.android.api.synchronization.meta.AttSettingConfig;
import com.dranolix.android.api.synchronization.meta.Department;
import com.dranolix.android.api.synchronization.meta.Employee;
import com.dranolix.android.api.synchronization.meta.ZKTable;
import com.dranolix.android.api.util.FilePathManager;
import com.dranolix.android.api.util.FileWriteTask;
import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.activity.addresslist.EmployeeListActivity;
import com.dranolix.timecubeapp.activity.approval.RequestReviewActivity;
import com.dranolix.timecubeapp.activity.field.FieldClockInActivity;
import com.dranolix.timecubeapp.activity.message.MessageCenterActivity;
import com.dranolix.timecubeapp.activity.setting.SettingsActivity;
import com.dranolix.timecubeapp.activity.uudevice.AttStatisticsActivity;
import com.dranolix.timecubeapp.activity.uudevice.UuDeviceBusiness;
import com.dranolix.timecubeapp.database.util.DBManager;
import com.dranolix.timecubeapp.fragment.MenuLeftFragment;
import com.dranolix.timecubeapp.receiver.NetConnReceiver;
import com.dranolix.timecubeapp.services.DataSynchronizationService;
import com.dranolix.timecubeapp.services.DownLoadImgService;
import com.dranolix.timecubeapp.services.LegWorkService;
import com.dranolix.timecubeapp.services.LocService;
import com.dranolix.timecubeapp.services.MessagePushService;
import com.dranolix.timecubeapp.services.StatisticsService;
import com.dranolix.timecubeapp.services.UserService;
import com.dranolix.timecubeapp.task.UdkInterface;
import com.dranolix.timecubeapp.utils.ChartUtil;
import com.dranolix.timecubeapp.utils.ZKTools;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.dialog.entity.DialogInfo;
import com.quanetia.android.flurry.DataAnalyticsHelper;
import com.quanetia.android.tool.ZKLog;
import com.quanetia.android.tool.ZKTool;
import com.quanetia.android.widget.view.DountChartView;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.achartengine.GraphicalView;
import org.xclcharts.chart.PieData;
import org.xclcharts.renderer.XEnum;

public class MainActivityV2 extends SlidingFragmentActivity implements SlidingMenu.OnClosedListener,
        DountChartView.IDountChartTouchListener {

    static final String TAG = MainActivityV2.class.getSimpleName();
    /**
     * Codes 1000 to 1011; onClick compares a clicked view's id with ACTIVITY_WIFI_CHECK through
     * ACTIVITY_SETTING, alongside the layout resource ids, so views given these ids are routed by
     * the same switch.
     */
    public static final int ACTIVITY_BEGIN = 1000;
    public static final int ACTIVITY_MAIN = 1001;
    public static final int ACTIVITY_WIFI_CHECK = 1002;
    public static final int ACTIVITY_FIELD_CLOCK = 1003;
    public static final int ACTIVITY_APPROCAL = 1004;
    public static final int ACTIVITY_LEADER_BOARD = 1005;
    public static final int ACTIVITY_ATTENDANCE_RECORDE = 1006;
    public static final int ACTIVITY_ATTENDANCE_STATISTICS = 1007;
    public static final int ACTIVITY_COMING_FEATURE = 1008;
    public static final int ACTIVITY_CONTACT_BOOK = 1009;
    public static final int ACTIVITY_NOTIFICATION = 1010;
    public static final int ACTIVITY_SETTING = 1011;
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, used by scheduleTimeDataSynchronization as both the first
     * delay and the period.
     */
    public static final long DATA_SYNCHRONIZATION_DURATION = 30 * 60 * 1000;
    
    
    private static MainActivityV2 ourInstance = new MainActivityV2();
    private NetConnReceiver netConnReceiver;
    private Timer mSyncTimer;
    
    public ImageView mLeftImg;
    public ImageView mCustomPhotoImg;
    public ImageView mRightImg;
    public ImageView mRightImgMark;

    public TextView mTitleText;
    public TextView mReturnText;
    
    private TextView mDayWorkHourMinute;
    private TextView mMainMonthActualValue;
    private TextView mDayAvgWorkHourMinute;
    private TextView mWorkTimeRank;
    public RelativeLayout mRightLayout;

    private Context mContext;

    private int actualHour;
    private int standardHour;
    private List<ZKAttendanceSummary> mAttendanceStatisticsList = null;
    
    public LocationManager locationManager;
    private LocationManagerProxy mAMapLocationManager;
    private String mGaodeProvider = "lbs";
    private long mGaodeIntervalTime = 180000;
    private float mGaodeIntervalMeter = 50;
    public MenuLeftFragment leftMenuFragment;
    
    public Intent startLocationServiceIntent;//服务启动的Intent
        
    public static MainActivityV2 getInstance() {
        return ourInstance;
    }
    
    
    /**
     * Shows the unread mark on the message icon as soon as a broadcast with action
     * Config.MESSAGE_FILTER arrives; updateMessageStatus can hide it again on the next onResume
     * when no category has unread messages.
     */
    private BroadcastReceiver messagePushReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Config.MESSAGE_FILTER)) {
				mRightImgMark.setVisibility(View.VISIBLE);
			}
		}
	};

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_v2);
        mContext = this;
        initTitle();
        initLeftMenu();
        
        // The layout and title views are set up before this thread starts because the chart
        // callbacks look up and fill them. Network requests, the network receiver and the photo
        // download start off the main thread; the push receiver and the periodic sync are set up
        // here, so that onDestroy always finds them.
        registerBroadcastReceiver();
        scheduleTimeDataSynchronization();
        new Thread(new Runnable(){
			@Override
			public void run() {
				createLeaderBoardChart();// 工作汪排名
		        createAttendanceStatisticsChart();// 圆饼图
		        
		        // 同步数据
		        dataSynchroniztion();
		        // 注册推送，注册client
		        initializeMessagePushAndRegClient();
				
				TCDataSynchroniztion();
				registerReceiver();
		        downLoadPreClockInImage();
			}
        	
        }).start();

        AppManager.getInstance().addActivity(this);

        // Reads Config.IS_LOC as it stands at this point; requestRetLocTask only updates it later,
        // when its network callback runs.
        checkGPSStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Binds the title bar and dashboard text views; it must run before the chart callbacks and
     * onResume, which write into mDayWorkHourMinute, mMainMonthActualValue, mDayAvgWorkHourMinute,
     * mTitleText and mRightImgMark.
     */
    public void initTitle() {
        mTitleText = (TextView) findViewById(R.id.title_text);
        mTitleText.setText(R.string.title_activity_main);
        mReturnText = (TextView) findViewById(R.id.return_text);
        mReturnText.setVisibility(View.GONE);
        mLeftImg = (ImageView) findViewById(R.id.left_img);
        mCustomPhotoImg = (ImageView) findViewById(R.id.custom_photo_img);
        mRightImg = (ImageView) findViewById(R.id.right_img);
        mLeftImg.setVisibility(View.GONE);
        mRightLayout = (RelativeLayout) findViewById(R.id.right_layout);
        mCustomPhotoImg.setVisibility(View.VISIBLE);
        mCustomPhotoImg.setBackgroundResource(R.drawable.default_avatar);
        mRightImg.setVisibility(View.VISIBLE);
        mRightImg.setImageResource(R.drawable.nav_ico_email);
        mRightImgMark = (ImageView) findViewById(R.id.right_img_right_top_mark);

        mDayWorkHourMinute = (TextView) findViewById(R.id.day_work_hour_minute);
        mMainMonthActualValue = (TextView) findViewById(R.id.main_month_actual_value);
        mDayAvgWorkHourMinute = (TextView) findViewById(R.id.day_avg_work_hour_minute);
        mWorkTimeRank = (TextView) findViewById(R.id.work_time_rank);
    }

    // 初始化左侧菜单
    public void initLeftMenu(){
        leftMenuFragment = new MenuLeftFragment();
        setBehindContentView(R.layout.left_menu_frame);
        getSupportFragmentManager().beginTransaction().replace(R.id.id_left_menu_frame, leftMenuFragment).commit();
        
        SlidingMenu menu = getSlidingMenu();
        menu.setMode(SlidingMenu.LEFT);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setShadowDrawable(R.drawable.shadow);
        
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        // With a real width the menu leaves a quarter of the screen showing, e.g. 1080 px gives
        // 270 px; if the width is 0 or less, the offset comes from the slidingmenu_offset
        // dimension instead.
        if(mScreenWidth<=0){
        	menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        }else{
        	menu.setBehindOffset(mScreenWidth/4);//屏幕宽度的四分之一
        }
        menu.setFadeDegree(1f);//侧拉时的渐变程度
        menu.setOnClosedListener(this);
    }

    /**
     * Each case records an analytics event and then opens a screen or runs an action. The
     * ACTIVITY_* ids come from menu entries; the R.id ids come from layout buttons and dialog
     * buttons.
     */
    public void onClick(View v) {
        
        switch (v.getId()) {
        case ACTIVITY_WIFI_CHECK:
			DataAnalyticsHelper.logEvent("工作台菜单-wifi打卡", true);
			UuDeviceBusiness.wifiCheckInBusiness(mContext);
			break;
		case ACTIVITY_FIELD_CLOCK:
			DataAnalyticsHelper.logEvent("工作台菜单-移动外勤", true);
			// Only the menu entries for field clock-in and approval check device mode here; the
			// matching layout buttons need no check, because setUpMode disables them in device
			// mode.
			if (!UuDeviceBusiness.isDeviceMode()) {
				Intent fieldIntent = new Intent(this, FieldClockInActivity.class);
				startActivity(fieldIntent);
			}

			break;
		case ACTIVITY_APPROCAL:
			DataAnalyticsHelper.logEvent("工作台菜单-申请审批", true);
			if (!UuDeviceBusiness.isDeviceMode()) {
				startActivity(new Intent(this, RequestReviewActivity.class));
			}
			break;
		case ACTIVITY_LEADER_BOARD:
			DataAnalyticsHelper.logEvent("工作台菜单-工作狂人", true);
			startActivity(new Intent(this, LeaderBoardActivity.class));
			break;
		case ACTIVITY_ATTENDANCE_RECORDE:
			DataAnalyticsHelper.logEvent("工作台菜单-考勤记录", true);
			startActivity(new Intent(this, AttendanceRecordActivity.class));
			break;
		case ACTIVITY_ATTENDANCE_STATISTICS:
			DataAnalyticsHelper.logEvent("工作台菜单-考勤统计", true);
			startActivity(new Intent(this, AttStatisticsActivity.class));
			break;
		case ACTIVITY_COMING_FEATURE:
			DataAnalyticsHelper.logEvent("工作台菜单-即将推出", true);
			startActivity(new Intent(this, ComingFeatureActivity.class));
			break;
		case ACTIVITY_CONTACT_BOOK:
			DataAnalyticsHelper.logEvent("工作台菜单-通讯录", true);
			startActivity(new Intent(this, EmployeeListActivity.class));
			break;
		case ACTIVITY_NOTIFICATION:
			DataAnalyticsHelper.logEvent("工作台菜单-消息", true);
			startActivity(new Intent(this, MessageCenterActivity.class));
			break;
		case ACTIVITY_SETTING:
			DataAnalyticsHelper.logEvent("工作台菜单-设置", true);
			startActivity(new Intent(this, SettingsActivity.class));
			break;
		case R.id.attendance_record:
			DataAnalyticsHelper.logEvent("工作台-考勤记录", true);
			startActivity(new Intent(this, AttendanceRecordActivity.class));
			break;
		case R.id.coming_feature:

			DataAnalyticsHelper.logEvent("工作台-即将推出", true);
			startActivity(new Intent(this, ComingFeatureActivity.class));
			break;
		case R.id.contact_book:
			DataAnalyticsHelper.logEvent("工作台-通讯录", true);
			startActivity(new Intent(this, EmployeeListActivity.class));
			break;
		case R.id.chart_leader_board:
			DataAnalyticsHelper.logEvent("工作台-工作狂人", true);
			startActivity(new Intent(this, LeaderBoardActivity.class));
			break;
		case R.id.chart_attendance_statistics:
			// 考勤统计
			DataAnalyticsHelper.logEvent("工作台-考勤统计", true);
			startActivity(new Intent(this, AttStatisticsActivity.class));
			break;

		case R.id.pre_clock:
			Intent intent = new Intent(this,PreClockInActivityV2.class);
			startActivity(intent);
			break;

		case R.id.field_clock:
			DataAnalyticsHelper.logEvent("工作台-移动外勤", true);
			startActivity(new Intent(this, FieldClockInActivity.class));
			break;
		case R.id.request_review:
			DataAnalyticsHelper.logEvent("工作台-申请审批", true);
			startActivity(new Intent(this, RequestReviewActivity.class));
			break;
		case R.id.wifi_checkIn:
			DataAnalyticsHelper.logEvent("工作台-wifi打卡", true);
			UuDeviceBusiness.wifiCheckInBusiness(mContext);
			break;
			
        case R.id.left_layout:
                DataAnalyticsHelper.logEvent("工作台-查看工作台菜单", true);
                showLeftMenu();
                break;
        case R.id.right_layout:
        	DataAnalyticsHelper.logEvent("工作台-查看消息中心", true);
			Intent i = new Intent(this, MessageCenterActivity.class);
			startActivity(i);
			break;

		case R.id.dialog_button_single:
			ZKCustomDialogUtils.cancel();
		case R.id.dialog_button_left:
			ZKCustomDialogUtils.cancel();
			break;
		case R.id.dialog_button_right:
			// The right dialog button acts on the view's tag: "dialog_gps", the tag checkGPSStatus
			// gives its dialog, opens the system location settings, and "tag_is_jump_sys_wifi"
			// opens the system Wi-Fi screen.
			ZKCustomDialogUtils.cancel();
			ZKLog.d(TAG, "onClick: right_layout");
			if (v.getTag() != null && "dialog_gps".equals(v.getTag())) {
				turnGPSOn();
			}

			if (v.getTag() != null && v.getTag().equals("tag_is_jump_sys_wifi")) {
				UuDeviceBusiness.jump2SysWifi(mContext);

			}
			break;
		default:
			break;
		}
	}

    /**
     * Called from the onCreate worker thread and again from the timer thread every 30 minutes. It
     * fires three independent requests whose callbacks overwrite Config.AttSettingConfig,
     * Config.LOC_CONFIG and Config.IS_LOC.
     */
    public void dataSynchroniztion() {
    	getAttSettingConfig();
    	legWorkSynchroniztion();
    	requestLocEmpList();
    }
    /**
     * 下载用户照片
     * */
    private void downLoadPreClockInImage() {
    	// The photo URL comes from UserService.headPortrait; onResume loads the same URL into the
    	// avatar through ImageLoader.
    	String url = UserService.headPortrait;
		DownLoadImgService.startDownLoadImgService(this, url);
	}
    
	/**
	 * 消息推送和client注册
	 * */
        public void initializeMessagePushAndRegClient(){
        	try {
				String clientId = MessagePushService.getInstance().getClientId();
				Log.d(TAG, "get clientId:" + clientId);
				
				DataSynchronizationService.getInstance().regClientID(getApplicationContext(), 
						UserService.companyId, clientId, new OperateCallback() {
						@Override
						public void done(Map<String, Object> map,
								IZKException exception) {
							if (exception == null) {
									boolean result = MessagePushService.bindAlias(UserService.timeCubeUserId);
									Log.d(TAG, "bindAlias result:" + result);
							}
						}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        /**
         * 实时定位配置信息
         * */
        public void legWorkSynchroniztion(){
        	try {
				DataSynchronizationService.getInstance().getLegWorkData(getApplicationContext(),
						UserService.companyId, new OperateCallback(){
							@Override
							public void done(Map<String, Object> map,IZKException exception) {
									if(exception == null){
										if(map == null){
											return;
										}
									Config.LOC_CONFIG.setCmpId((Long) map.get("cmpId"));
									Config.LOC_CONFIG.setAutoReminderPic((Integer)map.get("autoReminderPic"));
									Config.LOC_CONFIG.setGpsValidRange((Integer)map.get("gpsValidRange"));
									Config.LOC_CONFIG.setErrorReminderPic((Integer)map.get("errorReminderPic"));
									Config.LOC_CONFIG.setPushGpsMins((Integer)map.get("pushGpsMins"));
									Config.LOC_CONFIG.setDataFlag((Integer)map.get("dataFlag"));
									Config.LOC_CONFIG.setReminderPush((Integer)map.get("reminderPush"));
									}
									
								}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        
        
        /**
         * 考勤设置
         * */
        public void getAttSettingConfig(){
        	try {
				DataSynchronizationService.getInstance().getAttSetting(getApplicationContext(),
						UserService.companyId, new OperateCallback(){
							@Override
							public void done(Map<String, Object> map,IZKException exception) {
									if(exception == null){
										if(map != null && map.containsKey("results")){
											Config.AttSettingConfig = (AttSettingConfig) map.get("results");
												}
									}
								}
								
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        
        /**
         * 通讯录数据的同步与信息的获取
         * */
        public void TCDataSynchroniztion(){
        	boolean finishSyncData =  SharePreferencesManager.getBooleanExtra(getApplicationContext(), "isSyncDataFinish", false);
        	if (finishSyncData) {
        		return;
        	}
        	//通讯录数据的同步
        	ArrayList<ZKTable> tables = new ArrayList<ZKTable>();
        	ZKTable zkTable = new ZKTable();        	
        	zkTable.setTableName("employee");
        	String[] columnsEmp = Employee.getColumns();
        	zkTable.setColumns(columnsEmp);
        	tables.add(zkTable);
        	zkTable = new ZKTable();
        	zkTable.setTableName("department");
            String[] columnsDep = Department.getColumns();
        	zkTable.setColumns(columnsDep);
        	tables.add(zkTable);
        	
        	try {
				// The flag is set in downLoadMailListData only after the department rows are
				// stored, so a failed or partial download makes the next launch request everything
				// again.
				Log.d(TAG, "getAllTCData b:"+columnsEmp.length+",dept="+columnsDep.length);
				DataSynchronizationService.getInstance().getAllTCData(getApplicationContext(),
						UserService.companyId,tables, new OperateCallback(){
					@Override
					public void done(Map<String, Object> map,IZKException exception) {
						if(exception == null){
							if(map != null && map.containsKey("url")){
								String url = (String) map.get("url");
								downLoadMailListData(url);
							}
							
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
        	// "isUserFirstLogin" is cleared as soon as the request has been issued, whether or not
        	// the download later succeeds.
        	SharePreferencesManager.putExtra(getApplicationContext(), "isUserFirstLogin", false);
        }
        
        /**
         * Treats the downloaded body as a zip archive. FileWriteTask.unZip extracts it under
         * FilePathManager.dataPath and returns each entry's bytes by name, and the employee and
         * department JSON entries each fully replace their local table.
         */
        public void downLoadMailListData(String url){
        	DataSynchronizationService.getInstance().getDataFile(getApplicationContext(), url, new OperateCallback() {
        		byte[] empByte = null;
        		byte[] depByte = null;
        		List<com.dranolix.timecubeapp.database.Employee> empList = null;
        		List<com.dranolix.timecubeapp.database.Department> deptList = null;
            	@Override
            	public void done(Map<String, Object> map,IZKException exception) {
            		if (map==null) {
            			return ;
            		}
            		byte[] responseBody = (byte[])map.get("responseBody");
            		Map<String, Object> mailListMaps = FileWriteTask.unZip(new ByteArrayInputStream(responseBody), FilePathManager.dataPath);
            		if(mailListMaps != null){
            			if(mailListMaps.containsKey(FilePathManager.empJson)){
            				empByte = (byte[]) mailListMaps.get(FilePathManager.empJson);
            				try {
								Log.e(TAG, "getDataFile emp byte:"+new String(empByte,"utf-8"));
								empList = (List<com.dranolix.timecubeapp.database.Employee>) ZKDataSynchronizationAPI.parseGetAll(new String(empByte,"utf-8"),com.dranolix.timecubeapp.database.Employee.class);
								DBManager<com.dranolix.timecubeapp.database.Employee> dbEmpManager = 
										new DBManager<com.dranolix.timecubeapp.database.Employee>(getApplicationContext(),com.dranolix.timecubeapp.database.Employee.class);
								// Each table is wiped before inserting, so after a sync the table
								// holds only the rows this file marks as update or add.
								dbEmpManager.deleteAll();
								for (int i=0; i<empList.size(); i++) {
									com.dranolix.timecubeapp.database.Employee emp = empList.get(i);
									// Rows flagged as update or add get a sort key from the pinyin
									// first letter of the first name and are inserted. Rows
									// flagged as deleted are skipped, and since the table was just
									// cleared, they are simply absent.
									if (ZKMessageConstants.EMPLOYEE_UPDATE_OR_ADD == emp.getData_flag()) {
										Log.e(TAG, "getPinYinFirstLetter:"+ZKTool.getPinYinFirstLetter(emp.getFirst_name()));
										emp.setSort_key(ZKTool.getPinYinFirstLetter(emp.getFirst_name()));
										dbEmpManager.insertOrReplace(emp);
									} else if (ZKMessageConstants.EMPLOYEE_DATELE == emp.getData_flag()) {
									}
								}
								// Set after the employee table only; the stored "isSyncDataFinish"
								// flag waits for the departments below.
								UserService.isSyncAllDataFinish = true;
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
            				
            			}
            			if(mailListMaps.containsKey(FilePathManager.deptJson)){
            				depByte = (byte[]) mailListMaps.get(FilePathManager.deptJson);
            				try {
								Log.e(TAG, "getDataFile emp byte:"+new String(depByte,"utf-8"));
								deptList = (List<com.dranolix.timecubeapp.database.Department>) ZKDataSynchronizationAPI.parseGetAll(new String(depByte,"utf-8"),com.dranolix.timecubeapp.database.Department.class);
								Log.e(TAG, "getDataFile emp deptList:"+deptList.size());
								DBManager<com.dranolix.timecubeapp.database.Department> dbDeptManager = 
										new DBManager<com.dranolix.timecubeapp.database.Department>(getApplicationContext(),com.dranolix.timecubeapp.database.Department.class);
								dbDeptManager.deleteAll();
								for (int i=0; i<deptList.size(); i++) {
									com.dranolix.timecubeapp.database.Department dept = deptList.get(i);
									if (ZKMessageConstants.DEPARTMENT_UPDATE_OR_ADD == dept.getData_flag()) {
										dbDeptManager.insertOrReplace(dept);
									} else if (ZKMessageConstants.DEPARTMENT_DATELE == dept.getData_flag()) {
									}
								}
								SharePreferencesManager.putExtra(getApplicationContext(), "isSyncDataFinish", true);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
            			}
            		}
            	}
            });
        }
        
        /**
         * 是否实时定位
         * */
        public void requestLocEmpList(){
        	try {
				LegWorkService.getInstance().getLegWorkLocempList(getApplicationContext(),
						UserService.companyId, UserService.empId, new QueryListCallback<FieldEmp>(){
						@Override
						public void done(Map<String, Object> map,
								List<FieldEmp> objectList,
								IZKException exception) {
							if(exception == null){
								if(objectList != null && objectList.size() > 0){
									MainActivityV2.this.requestRetLocTask(objectList.get(0).getLocTaskId());
						}
							}else{
										if ("000ZZ002".equals(exception.getCode())
												||"10702502".equals(exception.getCode())
												||"50000002".equals(exception.getCode())
												||"000ZZ005".equals(exception.getCode())
												||"102011B1".equals(exception.getCode())
										){
											
										} else{
										}
							}
						}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        /**
         * Takes the first returned FieldTask: an isLoc above 0 sets Config.IS_LOC true, 0 or less
         * sets it false, and isLoc then starts or stops LocService to match.
         */
        public void requestRetLocTask(int locTaskId){
        	try {
				LegWorkService.getInstance().getLegWorkRetLocTask(getApplicationContext(),
						UserService.companyId, locTaskId, new QueryListCallback<FieldTask>(){
						@Override
						public void done(Map<String, Object> map,List<FieldTask> objectList,IZKException exception) {
							if(exception == null){
								if(objectList != null && objectList.size()>0){
									Config.IS_LOC = objectList.get(0).getIsLoc() > 0;
										isLoc();
								}
								}
							}
						
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        
        
        /**
         * Starts LocService with the stored session id, the url prefix (default 1), company and
         * employee ids. Stopping builds a new Intent for the same service class, which is all
         * stopService needs to find it.
         */
        public void isLoc() {
			if (Config.IS_LOC) {
				// 允许实时定位
			    startLocationServiceIntent = new Intent(this, LocService.class);
			    startLocationServiceIntent.putExtra("sessionId", SharePreferencesManager.getStringExtra(getApplicationContext(),"sessionId",""));
			    startLocationServiceIntent.putExtra("urlPrefix", SharePreferencesManager.getIntExtra(getApplicationContext(),"urlPrefix",1));
			    startLocationServiceIntent.putExtra("cmpId", UserService.companyId);
			    startLocationServiceIntent.putExtra("empId", UserService.empId);
			    startService(startLocationServiceIntent);
				
			}else{
				startLocationServiceIntent = new Intent(this, LocService.class);
				stopService(startLocationServiceIntent);
			}
        }

    /**
     * Calendar.MONTH counts from 0, so the + 1 hands WeeklyWorkHourTask a month from 1 to 12.
     */
    private void loadUuDeviceWeekData(){
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -6); // the week chart's first day may lie in last month
        new WeeklyWorkHourTask(this, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                (RelativeLayout) findViewById(R.id.chart_leader_board_layout)).execute();
    }

    /**
     * In device mode the week chart is built from local data by WeeklyWorkHourTask. Otherwise the
     * server's recent-week list is drawn, and the daily average text is filled only when the list
     * is non-empty and the call succeeds.
     */
    private void createLeaderBoardChart() {
        ZKLog.d(TAG, "createLeaderBoardChart: start");
        if (UuDeviceBusiness.isDeviceMode()) {
            loadUuDeviceWeekData();
        } else {
            final RelativeLayout layout = (RelativeLayout) findViewById(R.id.chart_leader_board_layout);

            try {
                StatisticsService.getInstance().queryZKTime5NearestWeekWork(this, UserService.jobNumber, UserService.companyId, UserService.getInstance().empId, 0L, 7,
                        new QueryListCallback<ZKWeekdayWorkHour>() {
                            @Override
                            public void done(Map<String, Object> map, List<ZKWeekdayWorkHour> weekList, IZKException exception) {
                                if (exception == null && weekList != null && weekList.size() > 0) {

                                    GraphicalView view = ChartUtil.getInstance().getWeeklyBarChart(MainActivityV2.this, weekList, 8);
                                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    layout.addView(view);

                                    // 加入平均时长
                                    float totalHour = 0;
                                    int size = weekList.size();
                                    for (int i = 0; i < size; i++) {
                                        totalHour += weekList.get(i).getWorkMins();
                                        Log.d("date", "list date=" + weekList.get(i).getDate());
                                    }
                                    // The loop sums minutes, so dividing by 60 turns the total
                                    // into hours.
                                    totalHour = totalHour / 60;

                                    float averageHour = totalHour / (size - 1);
                                    int hour = (int) (totalHour / (size - 1));
                                    // Minutes are the truncated fractional part of the average,
                                    // e.g. 6.5 hours gives 6 hours and 30 minutes.
                                    int minute = (int) ((averageHour - hour) * 60);
                                    String hourAndMinute = hour + getResources().getString(R.string.hour) + minute + getResources().getString(R.string.minute);
                                    mDayAvgWorkHourMinute.setText(hourAndMinute);

                                }

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }



    }

    /**
     * Queries this month's attendance summary. The chart is drawn only when the reply holds
     * "myTotal"; a missing "myStatistics" just leaves the exception hours at 0.
     */
    private void createAttendanceStatisticsChart() {

        Calendar calendar = Calendar.getInstance();
        final String currentYearAndMonth = ZKTools.getYearAndMonth(true);

        try {
            StatisticsService.getInstance().queryZKTime5MyAttSum(getApplicationContext(), UserService.jobNumber, currentYearAndMonth, UserService.empId, UserService.companyId, new OperateCallback() {
                @Override
                public void done(Map<String, Object> map, IZKException exception) {
                    if (exception == null) {
                        double exceptionlHour = 0;
                        ZKTime5MyAtt zkTime5MyAtt = null;
                        ZKTime5MyTotal zkTime5MyTotal = null;
                        if (map != null && map.containsKey("myStatistics")) {
                            zkTime5MyAtt = (ZKTime5MyAtt) map.get("myStatistics");
                            exceptionlHour = zkTime5MyAtt.count();
                        }

                        if (map != null && map.containsKey("myTotal")) {
                            zkTime5MyTotal = (ZKTime5MyTotal) map.get("myTotal");
                        }

                        // 做判空处理，不空时再处理数据
                        if (zkTime5MyTotal != null) {
                            setAttendanceStatisticsData(zkTime5MyTotal, exceptionlHour);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Converts minutes to hours rounded half-up to one decimal, e.g. getRealMins() 9025 gives
     * 150.4166… and is shown as 150.4. The standard label uses getNormalMins() the same way, while
     * the donut uses actual plus exception hours as its whole.
     */
    public void setAttendanceStatisticsData(ZKTime5MyTotal zkTime5MyTotal, double exceptionlHour) {

        double actualHour = zkTime5MyTotal.getRealMins() / 60.00;
        BigDecimal b = new BigDecimal(actualHour);
        actualHour = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        exceptionlHour = new BigDecimal(exceptionlHour).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        double normalHour = actualHour + exceptionlHour;
        Log.d("normalHour", "actualHour=" + actualHour + ",exceptionlHour=" + exceptionlHour);
        double standardHour = zkTime5MyTotal.getNormalMins() / 60.00;
        BigDecimal bStandard = new BigDecimal(standardHour);
        standardHour = bStandard.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        String standHourAndDay = standardHour + getResources().getString(R.string.hour);
        mDayWorkHourMinute.setText(standHourAndDay);

        String actualHourAndDay = actualHour + getResources().getString(R.string.hour);
        mMainMonthActualValue.setText(actualHourAndDay);

        final RelativeLayout layout = (RelativeLayout) findViewById(R.id.chart_attendance_statistics_layout);
        RelativeLayout.LayoutParams chartParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        chartParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // Tag 1 is what onDountChartTouch receives; any slice touched opens the statistics screen,
        // whatever the tag or position.
        DountChartView dountChartView = new DountChartView(this);
        dountChartView.setTag(1);
        dountChartView.setmIDountChartTouchListener(this);
        LinkedList<PieData> lPieData = new LinkedList<PieData>();
        // Each slice is its share of that sum, e.g. 150.0 actual and 10.0 exception hours give
        // 93.75% and 6.25%. When both are 0 both shares are 0.
        double actualPer = normalHour == 0 ? 0 : (actualHour / normalHour) * 100;
        double notFinishPer = normalHour == 0 ? 0 : (exceptionlHour / normalHour) * 100;
        lPieData.add(new PieData("", actualHour + getResources().getString(R.string.hour), actualPer, getResources().getColor(R.color.lightGreen)));
        lPieData.add(new PieData("", exceptionlHour + getResources().getString(R.string.hour), notFinishPer, getResources().getColor(R.color.approval_orange)));
        dountChartView.setlPieData(lPieData);
        dountChartView.getChart().setInitialAngle(20f); //设置起始角度  
        dountChartView.getChart().getLabelPaint().setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_10));
        dountChartView.getChart().getLabelPaint().setColor(Color.BLACK); // 设置饼图上标签颜色
        dountChartView.getChart().setLabelStyle(XEnum.SliceLabelStyle.INSIDE);
        dountChartView.getChart().setInnerRadius(Config.INNER_DOUNT_RADIO);
        dountChartView.getChart().ActiveListenItemClick();
        dountChartView.getChart().showClikedFocus();
        dountChartView.initView();
        layout.addView(dountChartView, chartParams);

    }

    @Override
    public void onDountChartTouch(int tag, int position) {
        // 考勤统计
        startActivity(new Intent(this, AttStatisticsActivity.class));
        Log.d("test", "onDountChartTouch =" + position);

    }
    
    public void showLeftMenu(){
    	this.getSlidingMenu().showMenu();
    }
    
    /**
     * toggle flips the current state, so it closes the menu only when it is open.
     */
    public void closeLeftMenu(){
    	this.getSlidingMenu().toggle();
    }
    

	@Override
	public void onClosed() {
		if(leftMenuFragment != null){
			leftMenuFragment.refreshSelected();
		}
		
	}
    
    /**
     * 注册接受网络变化的广播
     */
    private void registerReceiver(){
    	IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"); 
    	netConnReceiver = new NetConnReceiver();
    	registerReceiver(netConnReceiver, intentFilter);
    }
    
    /**
     * 注册消息推送广播
     * */
    private void registerBroadcastReceiver(){
        IntentFilter intentFilter = new IntentFilter(Config.MESSAGE_FILTER); 
        registerReceiver(messagePushReceiver, intentFilter);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (messagePushReceiver != null) {
			
			unregisterReceiver(messagePushReceiver);
		}
		mSyncTimer.cancel();
		if (netConnReceiver != null) {
			
			unregisterReceiver(netConnReceiver);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 每次resume的时候，都重新从UIL加载头像
		updateMessageStatus();
		if (!ZKTool.checkStringNull(UserService.headPortrait)) {
			ImageLoader.getInstance().displayImage(UserService.headPortrait, mCustomPhotoImg);
		}
        leftMenuFragment.refreshMenuTitle();
        showWarnText();
        setUpMode();
	}

    /**
     * In device mode the approval and field clock-in buttons are dimmed to 30% alpha and disabled.
     * The menu gets the same mode so it can adjust its own entries.
     */
    private void setUpMode(){
        Button mRequestReview = (Button)findViewById(R.id.request_review);
        Button mFieldClock = (Button)findViewById(R.id.field_clock);
        boolean isDirect = UuDeviceBusiness.isDeviceMode();
        mRequestReview.setAlpha(isDirect? 0.3f: 1.0f);
        mRequestReview.setEnabled(!isDirect);
        mFieldClock.setAlpha(!isDirect ? 1.0f : 0.3f);
        mFieldClock.setEnabled(!isDirect);

        if (leftMenuFragment!= null){
            leftMenuFragment.refreshMenuItem(isDirect);
        }

    }

    // 每次进入该页面的时候，查询是否有新消息
	public void updateMessageStatus() {
		boolean isExit = false;
		for (int i = 0; i < ZKMessageConstants.MSG_CODE_START_ARRAY.length; i++) {
			// Enterprise info is queried without a user filter (null id); every other category is
			// limited to the current user.
			Long toCubeUserId = ZKMessageConstants.MSG_CODE_ENTERPRISE_INFO == i ? null : UserService.timeCubeUserId;
			// Field notices are narrowed to the single code FIELD_NOTICE_ARRIVALS_SIGN_SUCCESS
			// instead of their array range.
			// MSG_CODE_END_ARRAY must be at least as long as MSG_CODE_START_ARRAY, because both
			// are read with the same index.
			Integer msgCodeStart = (ZKMessageConstants.MSG_CODE_FIELD_NOTICE == i) ? ZKMessageConstants.FIELD_NOTICE_ARRIVALS_SIGN_SUCCESS : ZKMessageConstants.MSG_CODE_START_ARRAY[i];
			Integer msgCodeEnd = (ZKMessageConstants.MSG_CODE_FIELD_NOTICE == i) ? ZKMessageConstants.FIELD_NOTICE_ARRIVALS_SIGN_SUCCESS : ZKMessageConstants.MSG_CODE_END_ARRAY[i];
			
			if (MessagePushService.queryMessageListCount(UserService.companyId, toCubeUserId, msgCodeStart, msgCodeEnd, 0,
					null, null) > 0) {
				isExit = true;
			} else {
				isExit = false;
			}
			if (isExit) {
				Log.d(TAG, "Message exit new. i = "+i);
				break;
			}
		}
		mRightImgMark.setVisibility(isExit ? View.VISIBLE : View.INVISIBLE);
	}
	
	/** 跳转GPS */
	public void turnGPSOn() {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		startActivity(intent);
	}

    /**
     * doInBackground returns true, so onPostExecute shows the success dialog with the current time
     * filled into clock_success_message.
     */
    public class ClockTask extends AsyncTask<Void, Void, Boolean> {

        ClockTask() {
        }

        @Override
        protected Boolean doInBackground(Void...voids){
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success){
            if(success){
                AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivityV2.this);
                dialog.setTitle(R.string.clock_success);

                Date time = new Date();
                String message = getResources().getString(R.string.clock_success_message, time);
                dialog.setMessage(message);
                dialog.setPositiveButton(R.string.action_ok, null);
                dialog.show();

            } else{
                AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivityV2.this);
                dialog.setTitle(R.string.clock_failure);
                dialog.setMessage(R.string.clock_failure_message);
                dialog.setPositiveButton(R.string.action_ok, null);
                dialog.show();

            }
        }

    }
    
    /**
     * The left or single button only closes the dialog. The right button closes it and opens
     * FieldClockInActivity with "notify_arrive_and_sign" set to true.
     */
    public void onDialogClick(View view) {
		switch (view.getId()) {
		case R.id.dialog_button_single:
		case R.id.dialog_button_left:

			Log.d("base dialog", "left");

			ZKCustomDialogUtils.cancel();
			break;
		case R.id.dialog_button_right:

			Log.d("base dialog", "right");
			ZKCustomDialogUtils.cancel();
			Intent i = new Intent(this, FieldClockInActivity.class);
			i.putExtra("notify_arrive_and_sign", true);
			startActivity(i);

			break;
		}

	}
	
	/**
	 * 检查GPS是否打开
	 * @param context
	 * @return
	 */
	public static final boolean isOPen(final Context context) {
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);            
			boolean checkSatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			Log.d(TAG,"check GPS is open? "+checkSatus);
			return checkSatus;
	}
	
	/**
	 * The prompt appears only when GPS is off and location tracking is on. Its "dialog_gps" tag is
	 * what onClick checks to send the right button to turnGPSOn.
	 */
	public void checkGPSStatus() {
		if(!isOPen(this) && Config.IS_LOC){
			DialogInfo dialogInfo = new DialogInfo();
			dialogInfo.setmDialogMessage(getString(R.string.prompt_open_gps));
			dialogInfo.setmLeftText(getString(R.string.action_cancel));
			dialogInfo.setmRightText(getString(R.string.action_ok));
			dialogInfo.setmDialogStyle(2);
			dialogInfo.setmTag("dialog_gps");
			ZKCustomDialogUtils.show(this, dialogInfo);
		}
		
	}

    public void scheduleTimeDataSynchronization(){
        final long delay = DATA_SYNCHRONIZATION_DURATION;
        mSyncTimer = new Timer();
        // Both the first delay and the period are 30 minutes, so the first scheduled sync runs 30
        // minutes after onCreate. The task runs on the Timer's own thread, and scheduleAtFixedRate
        // runs missed executions back to back after a stall. onDestroy cancels it.
        mSyncTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Log.d(TAG, "dataSynchronization called.");
                dataSynchroniztion();
            }
        } , delay,  delay);
    }

    /**
     * Device mode shows the device-mode prompt. Otherwise a successful UdkInterface.ping() shows
     * the non-device prompt, and a failed one restores the normal title.
     */
    public void showWarnText(){
        if (UuDeviceBusiness.isDeviceMode()){
            mTitleText.setText(getString(R.string.prompt_uu_mode));
        }else{
            if (UdkInterface.ping()){
                mTitleText.setText(getString(R.string.prompt_non_uu_mode));
            }else{
                mTitleText.setText(R.string.title_activity_main);
            }
        }

    }
}
