/*
 * Adds pull-to-refresh and load-more to a ListView. Touch events drive the refresh: a press with
 * the list at its top starts a pull, each move sets the header to half the finger's travel, and a
 * release past mRefreshHeight keeps the header open and calls the refresh listener until
 * onRefreshComplete collapses it. The view is its own scroll listener, so when scrolling stops
 * with the last row showing and mResultSize below mPageSize, it calls the load listener once. A
 * load never starts during a refresh, and neither starts again until its complete method clears
 * its flag.
 */
package com.quanetia.android.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * ListView with one header (a progress indicator, position 0). Pulling down from the top past
 * the header's height calls OnRefreshListener.onRefresh; coming to rest at the bottom while fewer
 * items are loaded than exist calls OnLoadListener.onLoad.
 */
public class ReFlashListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh(ReFlashListView listView);
    }

    public interface OnLoadListener {
        void onLoad(ReFlashListView listView);
    }

    private final FrameLayout mHeader;
    private final ProgressBar mProgress;
    private final int mRefreshHeight;
    private OnRefreshListener mOnRefreshListener;
    private OnLoadListener mOnLoadListener;
    /**
     * Set when a refresh starts and cleared only by onRefreshComplete; while set, no new pull or
     * load begins.
     */
    private boolean mRefreshing;
    private boolean mLoading;
    /**
     * True only for a gesture that began at the top with no refresh running; MOVE and UP ignore
     * every other gesture.
     */
    private boolean mPulling;
    /**
     * Y of the ACTION_DOWN, from which the pull distance is measured.
     */
    private float mStartY;
    /** Total number of items that exist. */
    private int mPageSize;
    /** Number of items loaded so far. */
    private int mResultSize;

    public ReFlashListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48 dp in pixels, e.g. 96 px at density 2.0; the pull (half the finger travel) must reach
        // this to refresh, and it is the header height while refreshing.
        mRefreshHeight = (int) (48 * getResources().getDisplayMetrics().density);
        mHeader = new FrameLayout(context);
        mProgress = new ProgressBar(context);
        mProgress.setIndeterminate(true);
        // The spinner's side is two thirds of the refresh height, 64 px in that example.
        int size = mRefreshHeight * 2 / 3;
        mHeader.addView(mProgress, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        // The header starts collapsed with the spinner hidden, so the list looks plain until
        // pulled.
        setHeaderHeight(0);
        // Added as non-selectable, so position 0 is the header and adapter rows start at position
        // 1.
        addHeaderView(mHeader, null, false);
        // A ListView holds one scroll listener, so a later setOnScrollListener call would replace
        // the load-more check.
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    public void setPageSize(int total) {
        mPageSize = total;
    }

    /**
     * Load-more fires only while this is below the value from setPageSize; with both left at 0 it
     * never fires.
     */
    public void setResultSize(int loaded) {
        mResultSize = loaded;
    }

    /**
     * The caller must call this after a refresh, or the header stays open and no pull or load can
     * begin.
     */
    public void onRefreshComplete() {
        mRefreshing = false;
        setHeaderHeight(0);
    }

    public void onLoadComplete() {
        mLoading = false;
    }

    private void setHeaderHeight(int height) {
        mHeader.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, height));
        // The spinner is hidden whenever the header height is 0.
        mProgress.setVisibility(height > 0 ? VISIBLE : GONE);
    }

    private boolean atTop() {
        // At top means the header row is showing and not scrolled above the list's edge; an empty
        // list counts as at top.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Decided once per gesture: a press made while scrolled down, or during a refresh,
                // never pulls, even if the list reaches the top later.
                mPulling = !mRefreshing && atTop();
                mStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPulling) {
                    // The header follows half the finger travel, e.g. 240 px down gives 120 px;
                    // moving above the start point clamps to 0.
                    setHeaderHeight((int) Math.max(0, (ev.getY() - mStartY) / 2));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    // Only a real UP can refresh; with the 96 px threshold the finger must travel
                    // at least 192 px. A CANCEL, a short pull or no listener collapses the header.
                    if (ev.getAction() == MotionEvent.ACTION_UP && (ev.getY() - mStartY) / 2 >= mRefreshHeight
                            && mOnRefreshListener != null) {
                        mRefreshing = true;
                        setHeaderHeight(mRefreshHeight);
                        mOnRefreshListener.onRefresh(this);
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // Every event is passed on, so scrolling and item clicks still work during a pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Checked only on reaching idle, not during a fling; getCount includes the header, so
        // getCount() - 1 is the last row.
        if (scrollState == SCROLL_STATE_IDLE && !mLoading && !mRefreshing && mOnLoadListener != null
                && getAdapter() != null && mResultSize < mPageSize
                && getLastVisiblePosition() >= getCount() - 1) {
            // Set before the callback, so a listener that calls onLoadComplete at once leaves the
            // flag cleared.
            mLoading = true;
            mOnLoadListener.onLoad(this);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
