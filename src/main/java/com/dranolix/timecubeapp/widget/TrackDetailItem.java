/*
 * Builds one row of a track timeline by inflating a layout that holds both a normal stop block and
 * an exception block, then showing only one of them. Which block shows is chosen once in the
 * constructor, and the stored isNormal flag later steers setPointTime to that block's time field.
 * The other setters each write to a fixed view, whichever block is visible. setMobileTime and
 * setExceptionMills turn millisecond durations into hour and minute text through the two private
 * formatters. reachListEnd hides the mobile time, the green text view and the dashed line.
 */
package com.dranolix.timecubeapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.utils.ZKTools;
import com.quanetia.android.widget.view.DashedLineView;

public class TrackDetailItem extends RelativeLayout {
	private Context context;
	private TextView mItemNormalStopTime, mItemExceptionTime;
	private TextView mItemNormalMobileTime, mItemNormalAddress, mItemExceptionAddress;
	private TextView mItemNormalIconText;
	private TextView mItemNormalGreen;
	private DashedLineView mDashedLineView;
	private boolean isNormal = true;
	/**
	 * Only the (Context, boolean) constructor inflates the layout, binds the child views and
	 * stores the context.
	 */
	public TrackDetailItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public TrackDetailItem(Context context, boolean isNormal) {
		super(context);
		// With attachToRoot set to true, the inflated children are added to this layout and this
		// view is returned, so the lookups below search the row itself.
		View mView = LayoutInflater.from(context).inflate(R.layout.track_detail_item, this, true);
		LinearLayout mItemNormal = (LinearLayout) mView.findViewById(R.id.track_details_item_normal);
		LinearLayout mItemException = (LinearLayout) mView.findViewById(R.id.track_details_item_exception);
		mItemNormalStopTime = (TextView) mView.findViewById(R.id.track_details_item_normal_stop_time);
		mItemExceptionTime = (TextView) mView.findViewById(R.id.track_details_item_exception_stop_time);
		mItemNormalMobileTime = (TextView) mView.findViewById(R.id.track_details_item_normal_mobile_time);
		mItemNormalAddress = (TextView) mView.findViewById(R.id.track_details_item_normal_address);
		mItemExceptionAddress = (TextView) mView.findViewById(R.id.track_details_item_exception_address);
		mItemNormalIconText = (TextView) mView.findViewById(R.id.track_details_item_normal_icon);
		mItemNormalGreen = (TextView) mView.findViewById(R.id.track_details_item_normal_green);
		mDashedLineView = (DashedLineView) mView.findViewById(R.id.track_details_item_exception_dash);

		this.context = context;
		// Stored so setPointTime writes to the block that was made visible.
		this.isNormal = isNormal;
		mItemNormal.setVisibility(isNormal ? VISIBLE : GONE);
		mItemException.setVisibility(isNormal ? GONE : VISIBLE);
	}

	public void setPointTime(long time) {
		if (isNormal) {
			mItemNormalStopTime.setText(ZKTools.convertDateToHourAndMinute(time));
		} else {
			mItemExceptionTime.setText(ZKTools.convertDateToHourAndMinute(time));
		}
	}
	
	public void setMobileTime(long mobileTime) {
		// A zero duration hides the line rather than printing a zero minute count.
		if (0 == mobileTime) {
			mItemNormalMobileTime.setVisibility(GONE);
		} else {
			mItemNormalMobileTime.setText(context.getString(R.string.track_detail_mobile_prefix) + getMobileHourAndMinute(mobileTime));
		}
	}

	public void setNormalAddress(CharSequence address) {
		mItemNormalAddress.setText(address);
	}
	
	public void setExceptionMills(long time) {
		// For 5,400,000 ms the formatter gives hour 1 and minute 30, so the text reads 【1 + hour
		// string + 30 + minute string】 followed by the exception address string.
		mItemExceptionAddress.setText("【" + getExceptionHourAndMinute(time) + "】" + context.getString(R.string.track_detail_exception_address));
	}

	public void setNormalIconText(String text) {
		mItemNormalIconText.setText(text);
	}
	
	public void reachListEnd(boolean isEnd) {
		// Passing false changes nothing, so views already hidden stay hidden.
		if (isEnd) {
			mItemNormalMobileTime.setVisibility(GONE);
			mItemNormalGreen.setVisibility(GONE);
			mDashedLineView.setVisibility(GONE);
		}
	}

	/**
	 * 获取格式化后的异常时间
	 */
	private String getExceptionHourAndMinute(long mills) {
		// Integer division truncates, so 3,725,000 ms gives hour 1 and minute 2, dropping the 5
		// seconds; here the hour is printed even when it is zero.
		long hour = mills / 1000 / 60 / 60;
		long minute = mills / 1000 / 60 % 60;
		String result = "";
		result += hour + context.getString(R.string.hour);
		return result + minute + context.getString(R.string.track_detail_minute);
	}

	/**
	 * 获取格式化后的移动时间
	 */
	private String getMobileHourAndMinute(long mills) {
		long hour = mills / 1000 / 60 / 60;
		long minute = mills / 1000 / 60 % 60;
		String result = "";
		// Unlike the exception formatter, zero hours are left out and a different minute string is
		// used, so 1,500,000 ms prints only 25 plus the minute string.
		if (0 != hour) {
			result += hour + context.getString(R.string.hour);
		}
		return result + minute + context.getString(R.string.minute);
	}
}
