package com.fenmemex.jiaxiaoshu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.fenmemex.jiaxiaoshu.R;

/**
 * Base of the app's dialogs: no title, the app's dialog style.
 */
public class BaseDialog extends Dialog {

	public BaseDialog(Context context) {
		super(context, R.style.dialog);
		// Must come before any setContentView, which the subclasses call after super().
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
