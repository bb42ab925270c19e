/*
 * A dialog pinned to the bottom of the screen at full display width, which inflates its layout and
 * exposes three text views as public fields so the caller adds its own click handling; it keeps no
 * selection state.
 */
package com.fenmemex.jiaxiaoshu.dialog;

import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenmemex.jiaxiaoshu.R;

public class SelectSexDialog extends BaseDialog {

	/**
	 * Assigned at the end of Init, so they are non-null as soon as the constructor returns.
	 */
	public TextView boy, girl, btnconfirm;

	public SelectSexDialog(Context context) {
		super(context);
		Init();
	}

	private void Init() {

		View contentView = View.inflate(getContext(),
				R.layout.dialog_select_sex, null);
		setContentView(contentView);

		getWindow().setWindowAnimations(R.style.dialog_bottom_anim);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setBackgroundDrawableResource(R.color.transparent);

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		// The width is set on the window's existing attributes and then written back with
		// setAttributes, which is what makes the window apply it.
		lp.width = display.getWidth();
		dialogWindow.setAttributes(lp);

		boy = (TextView) contentView.findViewById(R.id.text_boy);
		girl = (TextView) contentView.findViewById(R.id.text_girl);
		btnconfirm = (TextView) contentView.findViewById(R.id.btn_confirm);

	}

}
