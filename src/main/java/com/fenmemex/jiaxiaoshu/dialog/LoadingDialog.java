package com.fenmemex.jiaxiaoshu.dialog;

import android.content.Context;

import com.fenmemex.jiaxiaoshu.R;

/**
 * 加载中: shown while a request runs.
 */
public class LoadingDialog extends BaseDialog {

	/**
	 * The caller shows and dismisses it around a request; it has no button of its own.
	 */
	public LoadingDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_loading);
	}
}
