/*
 * Dialog subclass that keeps the constructing Context in a package-visible field, optionally
 * passing a theme resource to Dialog.
 */
package com.dranolix.timecubeapp.widget;

import android.app.Dialog;
import android.content.Context;

public class ZKDialog extends Dialog {
	Context context;
	public ZKDialog(Context context) {
		super(context);
		this.context = context;
	}

	public ZKDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
}
