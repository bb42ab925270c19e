/*
 * show() fills the dialog from user each time it runs, so setting another user and showing it
 * again refreshes the views. When user is null, the views are left as they were. Both buttons
 * share one handler that closes the dialog.
 */
package com.fenmemex.jiaxiaoshu.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.activity.ShowBigImage;
import com.fenmemex.jiaxiaoshu.model.StudentAttendanceListOfOrganizationModel;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One student's attendance of the day, opened from a row of the attendance lists: guardian,
 * attendance time, time the parents were told and remark, with two buttons, the avatar in full
 * screen and close. The caller sets user before show().
 */
public class Select2ButtonDialog extends BaseDialog implements View.OnClickListener {
	public StudentAttendanceListOfOrganizationModel user;

	private ImageView avatar;
	private TextView name;
	private TextView info;
	private Button bigImage;
	private Button close;

	public Select2ButtonDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_select_2button);
		avatar = (ImageView) findViewById(R.id.s2b_avatar);
		name = (TextView) findViewById(R.id.s2b_name);
		info = (TextView) findViewById(R.id.s2b_info);
		bigImage = (Button) findViewById(R.id.s2b_big_image);
		close = (Button) findViewById(R.id.s2b_close);
		bigImage.setOnClickListener(this);
		close.setOnClickListener(this);
	}

	@Override
	public void show() {
		if (user != null) {
			name.setText(user.getName());
			StringBuilder text = new StringBuilder();
			// Builds four lines: the guardian as relation:realname, then the two times, then the
			// remark, with 无 when the remark is empty.
			text.append("家长：").append(user.getRelation()).append(":").append(user.getRealname());
			text.append("\n考勤时间：").append(time(user.getCtime(), "未考勤"));
			text.append("\n告诉家长：").append(time(user.getSend_time(), "未告诉"));
			text.append("\n备注：").append(TextUtils.isEmpty(user.getRemark()) ? "无" : user.getRemark());
			info.setText(text);
			// With no avatar, the full-screen button is disabled and the default picture is shown,
			// so the button cannot be pressed when there is no picture to open.
			boolean hasAvatar = !TextUtils.isEmpty(user.getAvatar());
			bigImage.setEnabled(hasAvatar);
			if (hasAvatar) {
				Glide.with(getContext()).load(user.getAvatar()).into(avatar);
			} else {
				avatar.setImageResource(R.drawable.default_avatar);
			}
		}
		super.show();
	}

	/** Seconds since 1970 as HH:mm; empty or "0" is none. */
	private static String time(String seconds, String none) {
		// Both empty and "0" mean the event has not happened; they yield the caller's fallback
		// text, e.g. 未考勤.
		if (TextUtils.isEmpty(seconds) || "0".equals(seconds)) {
			return none;
		}
		// Seconds times 1000 gives the milliseconds that Date takes, shown in the device's time
		// zone: "3600" is 01:00 in UTC. A value that is not a number throws NumberFormatException.
		return new SimpleDateFormat("HH:mm").format(new Date(Long.parseLong(seconds) * 1000));
	}

	@Override
	public void onClick(View v) {
		// Either button ends in dismiss(); the avatar button first opens the picture full screen,
		// passing it in the "remotepath" extra.
		if (v.getId() == R.id.s2b_big_image && user != null) {
			Intent intent = new Intent(getContext(), ShowBigImage.class);
			intent.putExtra("remotepath", user.getAvatar());
			getContext().startActivity(intent);
		}
		dismiss();
	}
}
