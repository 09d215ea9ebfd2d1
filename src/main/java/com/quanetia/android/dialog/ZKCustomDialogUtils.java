package com.quanetia.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.dialog.entity.DialogInfo;

/**
 * Shows one dialog at a time. The buttons call the host activity's public onClick(View) through
 * android:onClick in the layouts; the dialog stays until the caller calls cancel().
 */
public class ZKCustomDialogUtils {
    private static Dialog mDialog;

    /** Style 0 (the only one used): a modal progress dialog. */
    public static void show(Activity activity, int style) {
        Dialog dialog = create(activity, R.layout.dialog_progress);
        dialog.setCancelable(false);
        open(dialog);
    }

    public static void show(Activity activity, DialogInfo info) {
        show(activity, info, info.getmDialogStyle());
    }

    public static void show(Activity activity, DialogInfo info, int style) {
        Dialog dialog;
        if (style == 2) {
            dialog = create(activity, R.layout.dialog_two_button);
            setText(dialog, R.id.dialog_message, info.getmDialogMessage());
            setButtons(dialog, info).setTag(info.getmTag());
        } else if (style == 4) {
            dialog = create(activity, R.layout.dialog_password);
            setButtons(dialog, info).setTag(dialog.findViewById(R.id.dialog_password_edit));
        } else {
            dialog = create(activity, R.layout.dialog_single_button);
            setText(dialog, R.id.dialog_message, info.getmDialogMessage());
            setText(dialog, R.id.dialog_button_single, info.getmSingleText());
        }
        setText(dialog, R.id.dialog_title, info.getmDialogTitle());
        dialog.setCanceledOnTouchOutside(false);
        open(dialog);
    }

    public static void cancel() {
        Dialog dialog = mDialog;
        mDialog = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void cancelTry() {
        try {
            cancel();
        } catch (Exception e) {
            // the window may already be gone with its activity
        }
    }

    private static Dialog create(Activity activity, int layout) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        return dialog;
    }

    private static void open(Dialog dialog) {
        cancel();
        mDialog = dialog;
        dialog.show();
    }

    /** Sets left/right texts and returns the right button. */
    private static View setButtons(Dialog dialog, DialogInfo info) {
        setText(dialog, R.id.dialog_button_left, info.getmLeftText());
        return setText(dialog, R.id.dialog_button_right, info.getmRightText());
    }

    /** Sets the text; an empty text hides the view. */
    private static View setText(Dialog dialog, int id, String text) {
        TextView view = (TextView) dialog.findViewById(id);
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return view;
    }
}
