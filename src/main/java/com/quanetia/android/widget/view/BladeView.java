/*
 * Draws a column of 27 index labels, A to Z then #, each in an equal slice of the view's height,
 * and maps a touch's vertical position to one of them. Down and move events tint the background
 * and, only when the touched label changes, bold it and report it to the listener; up or cancel
 * clears the tint and the choice.
 */
package com.quanetia.android.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** Vertical index bar of the letters A-Z and #; touching a letter reports it. */
public class BladeView extends View {

    public interface OnItemClickListener {
        void onItemClick(String s);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnItemClickListener mOnItemClickListener;
    /**
     * -1 means nothing chosen, so the first touch of each gesture always reports.
     */
    private int mChoose = -1;

    public BladeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getHeight() / LETTERS.length;
        float maxSize = 14 * getResources().getDisplayMetrics().scaledDensity;
        // Text fills 80% of a cell but no more than 14 sp; e.g. a 540 px tall view gives 20 px
        // cells and 16 px text, below the cap at most densities.
        mPaint.setTextSize(Math.min(cell * 0.8f, maxSize));
        // Shifts the baseline so each label is centred vertically in its cell.
        float baseline = cell / 2 - (mPaint.ascent() + mPaint.descent()) / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setFakeBoldText(i == mChoose);
            canvas.drawText(LETTERS[i], getWidth() / 2f, i * cell + baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Maps y to a cell, e.g. y = 270 in a 540 px view gives 13.5, truncated to 13 (N); the
        // next line clamps touches dragged past either end to A or #.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(index, LETTERS.length - 1));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(0x22000000);
                if (index != mChoose) {
                    mChoose = index;
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(LETTERS[index]);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                mChoose = -1;
                invalidate();
                break;
        }
        // Consumes every event so the moves and the up keep arriving after the down.
        return true;
    }
}
