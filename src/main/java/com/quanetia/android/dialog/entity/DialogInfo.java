/*
 * Plain mutable holder of a dialog's texts, style and tag, with one getter and setter per field
 * and no checks. ZKCustomDialogUtils reads it while building the dialog, so changes made after
 * show have no effect on the open dialog.
 */
package com.quanetia.android.dialog.entity;

/**
 * Content of a dialog shown by ZKCustomDialogUtils. Style 1: message + single button; 2: optional
 * title + message + left/right buttons; 4: title + password field + left/right buttons.
 */
public class DialogInfo {
    private String mDialogTitle;
    private String mDialogMessage;
    private String mSingleText;
    private String mLeftText;
    private String mRightText;
    /**
     * Selects the layout: 2 gives two buttons, 4 a password field, and any other value the
     * single-button layout. It is 0 when never set.
     */
    private int mDialogStyle;
    /**
     * For style 2 it becomes the right button's view tag.
     */
    private String mTag;

    public String getmDialogTitle() {
        return mDialogTitle;
    }

    public void setmDialogTitle(String mDialogTitle) {
        this.mDialogTitle = mDialogTitle;
    }

    public String getmDialogMessage() {
        return mDialogMessage;
    }

    public void setmDialogMessage(String mDialogMessage) {
        this.mDialogMessage = mDialogMessage;
    }

    public String getmSingleText() {
        return mSingleText;
    }

    public void setmSingleText(String mSingleText) {
        this.mSingleText = mSingleText;
    }

    public String getmLeftText() {
        return mLeftText;
    }

    public void setmLeftText(String mLeftText) {
        this.mLeftText = mLeftText;
    }

    public String getmRightText() {
        return mRightText;
    }

    public void setmRightText(String mRightText) {
        this.mRightText = mRightText;
    }

    public int getmDialogStyle() {
        return mDialogStyle;
    }

    public void setmDialogStyle(int mDialogStyle) {
        this.mDialogStyle = mDialogStyle;
    }

    public String getmTag() {
        return mTag;
    }

    public void setmTag(String mTag) {
        this.mTag = mTag;
    }
}
