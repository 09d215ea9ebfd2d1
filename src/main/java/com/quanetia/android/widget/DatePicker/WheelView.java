/*
 * Draws a NumericWheelAdapter's items in rows of mItemHeight around the vertical center and turns
 * touch drags into scrolling. Position is held as mCurrentItem plus a pixel mOffset, and doScroll
 * moves both for drags and for fling and settle animations driven through the Scroller and
 * mAnimation. Listeners hear onScrollingStarted once a drag passes the touch slop, and
 * onScrollingFinished only when settle finds the offset at zero. Cyclic mode wraps indices around
 * the ends; otherwise scrolling stops at the first and last items.
 */
package com.quanetia.android.widget.DatePicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of adapter items: the current item sits in the middle, highlighted, with the
 * label after it. Dragging or flinging scrolls it; it then settles on the nearest item.
 */
public class WheelView extends View {
    /**
     * Rows the preferred height makes room for; onMeasure multiplies it by mItemHeight.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int SETTLE_DURATION = 200;

    private NumericWheelAdapter mAdapter;
    private int mCurrentItem;
    private boolean mCyclic;
    private String mLabel;
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();

    private final Paint mItemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCurrentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    /**
     * Twice the 18sp text size, so each row leaves room above and below its text.
     */
    private final int mItemHeight;
    private final int mTouchSlop;
    private final int mMinFling;

    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    /** Pixels the items are moved down from their rest position, within half an item. */
    private int mOffset;
    /**
     * Scroller Y already passed to doScroll, so each frame applies only the new distance.
     */
    private int mLastScrollY;
    private float mLastTouchY;
    /**
     * Where the finger went down, kept to test the touch slop, while mLastTouchY moves with each
     * applied step.
     */
    private float mDownY;
    /**
     * True between down and up, so an animation that ends mid-touch does not settle.
     */
    private boolean mTouching;
    /**
     * Set once a drag passes the slop and cleared only by settle at offset zero; the finished
     * callback depends on it.
     */
    private boolean mScrolling;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics());
        mItemPaint.setTextSize(textSize);
        mItemPaint.setColor(Color.GRAY);
        mItemPaint.setTextAlign(Paint.Align.CENTER);
        mCurrentPaint.setTextSize(textSize);
        mCurrentPaint.setColor(Color.BLACK);
        mCurrentPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mCurrentPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(Color.LTGRAY);
        mLinePaint.setStrokeWidth(2);
        mItemHeight = (int) (textSize * 2);
        ViewConfiguration config = ViewConfiguration.get(context);
        mTouchSlop = config.getScaledTouchSlop();
        mMinFling = config.getScaledMinimumFlingVelocity();
        mScroller = new Scroller(context);
    }

    public void setAdapter(NumericWheelAdapter adapter) {
        mAdapter = adapter;
        // Re-applies the current index so it is wrapped or clamped to the new item count.
        setCurrentItem(mCurrentItem);
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void setLabel(String label) {
        mLabel = label;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        // Negatives wrap as well: with 12 items, -1 becomes ((-1 % 12) + 12) % 12 = 11 when cyclic
        // and is clamped to 0 otherwise. An empty adapter leaves the index unchanged.
        mCurrentItem = mCyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
        mOffset = 0;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    private int getCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int chars = mAdapter == null ? 2 : mAdapter.getMaximumLength();
        // Leaves room for the widest value in digit widths, plus the label and one extra item
        // height as side margin.
        float width = mCurrentPaint.measureText("0") * chars + labelWidth() + mItemHeight;
        setMeasuredDimension(resolveSize((int) width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private float labelWidth() {
        return mLabel == null ? 0 : mCurrentPaint.measureText(mLabel) + mItemHeight / 4f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        float centerY = getHeight() / 2f;
        float centerX = (getWidth() - labelWidth()) / 2f;
        canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mLinePaint);
        if (count == 0) {
            return;
        }
        // Shifts from the row center to a baseline that centers the glyphs vertically, since
        // ascent is negative.
        float baseline = -(mItemPaint.ascent() + mItemPaint.descent()) / 2f;
        // Draws one row more than fits on each side, so rows sliding in with mOffset are drawn; at
        // five rows tall, ceil(2.5) = 3 gives i from -3 to 3.
        int half = (int) Math.ceil(getHeight() / 2f / mItemHeight);
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (mCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * mItemHeight + mOffset;
            canvas.drawText(mAdapter.getItem(index), centerX, y + baseline, i == 0 ? mCurrentPaint : mItemPaint);
        }
        if (mLabel != null) {
            float valueWidth = mCurrentPaint.measureText(mAdapter.getItem(mCurrentItem));
            // The paint is shared with the value rows, so its alignment is switched for the label
            // and then restored.
            mCurrentPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(mLabel, centerX + valueWidth / 2f + mItemHeight / 4f, centerY + baseline, mCurrentPaint);
            mCurrentPaint.setTextAlign(Paint.Align.CENTER);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouching = true;
                // A touch during a fling or settle halts it, and the queued animation then finds
                // nothing to compute and stops.
                mScroller.forceFinished(true);
                mDownY = mLastTouchY = event.getY();
                if (getParent() != null) {
                    // Stops parent views such as scroll containers from taking over the vertical
                    // drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mScrolling && Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mScrolling = true;
                    for (OnWheelScrollListener l : mScrollingListeners) {
                        l.onScrollingStarted(this);
                    }
                }
                if (mScrolling) {
                    int dy = (int) (event.getY() - mLastTouchY);
                    // Adding the truncated step instead of assigning the raw Y keeps the dropped
                    // fraction for later moves, so the wheel does not drift behind the finger.
                    mLastTouchY += dy;
                    doScroll(dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                // A tap that never passed the slop does nothing on release.
                if (mScrolling) {
                    mLastScrollY = 0;
                    if (Math.abs(velocity) > mMinFling) {
                        // Bounds of half the int range each way leave the fling effectively
                        // unlimited; in non-cyclic mode, doScroll's end checks do the stopping.
                        mScroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                        postOnAnimation(mAnimation);
                    } else {
                        settle();
                    }
                }
                break;
        }
        return true;
    }

    /** Moves the items by dy pixels, stepping the current item each time half an item passes. */
    private void doScroll(int dy) {
        int count = getCount();
        // With mItemHeight 100 and mOffset 60, away from the first item, the first loop steps to
        // the previous item and leaves mOffset at -40.
        mOffset += dy;
        while (mOffset > mItemHeight / 2 && (mCyclic || mCurrentItem > 0)) {
            mCurrentItem = (mCurrentItem - 1 + count) % count;
            mOffset -= mItemHeight;
        }
        while (mOffset < -mItemHeight / 2 && (mCyclic || mCurrentItem < count - 1)) {
            mCurrentItem = (mCurrentItem + 1) % count;
            mOffset += mItemHeight;
        }
        // At the first or last item, a non-cyclic wheel drops any pull beyond the end, so the edge
        // item stays at rest.
        if (!mCyclic && ((mCurrentItem == 0 && mOffset > 0) || (mCurrentItem == count - 1 && mOffset < 0))) {
            mOffset = 0;
        }
        invalidate();
    }

    private void settle() {
        if (mOffset == 0) {
            mScrolling = false;
            for (OnWheelScrollListener l : mScrollingListeners) {
                l.onScrollingFinished(this);
            }
            return;
        }
        mLastScrollY = 0;
        // Scrolls by minus the offset so the items return to their rest position; for example,
        // mOffset 30 gives a move of -30 pixels.
        mScroller.startScroll(0, 0, 0, -mOffset, SETTLE_DURATION);
        postOnAnimation(mAnimation);
    }

    /** Steps a fling or settle animation one frame. */
    private final Runnable mAnimation = new Runnable() {
        @Override
        public void run() {
            if (!mScroller.computeScrollOffset()) {
                return;
            }
            int y = mScroller.getCurrY();
            doScroll(y - mLastScrollY);
            mLastScrollY = y;
            if (!mScroller.isFinished()) {
                postOnAnimation(this);
            } else if (!mTouching && mScrolling) {
                settle();
            }
        }
    };
}
