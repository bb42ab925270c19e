/*
 * A full-width dialog pinned to the bottom of the screen for choosing one of six durations. Each
 * option tap copies that option's text into a display view and stores its number, from 15 to 90 in
 * steps of 15, as the choice. result() returns the latest choice, or 0, the default of a long
 * field, if nothing was tapped. The confirm view is public, so the caller listens for it and reads
 * result() at that point.
 */
package com.fenmemex.jiaxiaoshu.dialog;

import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenmemex.jiaxiaoshu.R;

public class SelectTimeslotDialog extends BaseDialog implements OnClickListener {

	private TextView tv_15, tv_30, tv_45, tv_60, tv_75, tv_90, tv_show;

	public TextView btnconfirm;

	/**
	 * Each tap overwrites this value, so only the most recent option counts.
	 */
	private long send_time;

	public SelectTimeslotDialog(Context context) {
		super(context);
		Init();
	}

	private void Init() {

		View contentView = View.inflate(getContext(),
				R.layout.dialog_select_time_slot, null);
		setContentView(contentView);

		getWindow().setWindowAnimations(R.style.dialog_bottom_anim);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setBackgroundDrawableResource(R.color.transparent);

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		lp.width = display.getWidth();
		dialogWindow.setAttributes(lp);

		tv_15 = (TextView) contentView.findViewById(R.id.tv_15);
		tv_30 = (TextView) contentView.findViewById(R.id.tv_30);
		tv_45 = (TextView) contentView.findViewById(R.id.tv_45);
		tv_60 = (TextView) contentView.findViewById(R.id.tv_60);
		tv_75 = (TextView) contentView.findViewById(R.id.tv_75);
		tv_90 = (TextView) contentView.findViewById(R.id.tv_90);

		// This dialog is the one listener for all six options, and onClick tells them apart by
		// view id.
		tv_15.setOnClickListener(this);
		tv_30.setOnClickListener(this);
		tv_45.setOnClickListener(this);
		tv_60.setOnClickListener(this);
		tv_75.setOnClickListener(this);
		tv_90.setOnClickListener(this);

		tv_show = (TextView) contentView.findViewById(R.id.tv_show);

		btnconfirm = (TextView) contentView.findViewById(R.id.btn_confirm);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_15:
			tv_show.setText(tv_15.getText());
			send_time = 15;
			break;
		case R.id.tv_30:
			tv_show.setText(tv_30.getText());
			send_time = 30;
			break;
		case R.id.tv_45:
			tv_show.setText(tv_45.getText());
			send_time = 45;
			break;
		case R.id.tv_60:
			tv_show.setText(tv_60.getText());
			send_time = 60;
			break;
		case R.id.tv_75:
			tv_show.setText(tv_75.getText());
			send_time = 75;
			break;
		case R.id.tv_90:
			tv_show.setText(tv_90.getText());
			send_time = 90;
			break;
		// Any other id leaves both the shown text and the stored value unchanged.
		default:
			break;
		}

	}

	public long result() {
		return send_time;
	}

}
