/*
 * Draws a filled rounded rectangle in the green color resource at the view's top-left corner. The
 * rectangle is a fixed 160 by 30 pixels, whatever size the view is measured or laid out to.
 */
package com.dranolix.timecubeapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.dranolix.timecubeapp.R;

public class RoundRectView extends View{
	/**
	 * Kept from the constructor so onDraw can resolve the color resource.
	 */
	private Context mContext;
	
	public RoundRectView(Context context) {
		super(context);
		mContext = context;
	}
	
	public RoundRectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
		
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Log.d("view", "ondraw");
		Paint p = new Paint();
		p.setStyle(Paint.Style.FILL);
		
		p.setColor(mContext.getResources().getColor(R.color.green));
		// Coordinates are raw canvas pixels, not dp, so the shape covers a different physical size
		// on each screen density.
		RectF rectF = new RectF(0, 0, 160, 30);//设置矩形
		canvas.drawRoundRect(rectF, 20, 20, p);//绘制圆角矩形，x、y方向圆角半径均为20
	}

}
