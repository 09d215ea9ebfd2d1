// Stand-in for the SlidingMenu library's SlidingMenu: an overlay over the activity content that shows the behind view.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;

    public interface OnClosedListener {
        void onClosed();
    }

    private View mBehind;
    private int mBehindOffset;
    private OnClosedListener mOnClosedListener;

    public SlidingMenu(Context context) {
        super(context);
        setVisibility(GONE);
        // A tap on the uncovered strip of content closes the menu.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setBehind(View behind) {
        removeAllViews();
        mBehind = behind;
        mBehind.setClickable(true);
        addView(mBehind);
        setBehindOffset(mBehindOffset);
    }

    // Only the left menu exists here.
    public void setMode(int mode) {
    }

    // The menu opens only through showMenu/toggle; no swipe tracking.
    public void setTouchModeAbove(int mode) {
    }

    // No shadow is drawn.
    public void setShadowWidthRes(int resId) {
    }

    public void setShadowDrawable(int resId) {
    }

    public void setBehindOffsetRes(int resId) {
        setBehindOffset(getResources().getDimensionPixelSize(resId));
    }

    // Width of the content strip left uncovered at the right while the menu shows.
    public void setBehindOffset(int px) {
        mBehindOffset = px;
        if (mBehind != null) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.rightMargin = px;
            mBehind.setLayoutParams(lp);
        }
    }

    // Dims the uncovered content: 1 gives half-transparent black.
    public void setFadeDegree(float degree) {
        setBackgroundColor(Color.argb((int) (degree * 128), 0, 0, 0));
    }

    public void setOnClosedListener(OnClosedListener listener) {
        mOnClosedListener = listener;
    }

    public boolean isMenuShowing() {
        return getVisibility() == VISIBLE;
    }

    public void showMenu() {
        setVisibility(VISIBLE);
        bringToFront();
    }

    public void showContent() {
        if (isMenuShowing()) {
            setVisibility(GONE);
            if (mOnClosedListener != null) {
                mOnClosedListener.onClosed();
            }
        }
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }
}
