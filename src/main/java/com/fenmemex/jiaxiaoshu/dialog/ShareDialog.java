/*
 * A centered dialog at 80 percent of the display width that sets a fixed title and message and
 * exposes its text views as public fields, so the caller can change the text and attach handling
 * to the share targets. It sets no listeners of its own.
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

public class ShareDialog extends BaseDialog {

	public TextView title, message, qq, qzone, wechat, wechatmoments, top_bar,
			to_message;

	public ShareDialog(Context context) {
		super(context);
		init();
	}

	private void init() {

		View contentView = View.inflate(getContext(),
				R.layout.dialog_share_success, null);
		setContentView(contentView);

		getWindow().setWindowAnimations(R.style.dialog_bottom_out_anim);
		getWindow().setGravity(Gravity.CENTER);
		getWindow().setBackgroundDrawableResource(R.color.transparent);

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		// The product is truncated to whole pixels: a width of 1080 gives 864.
		lp.width = (int) (display.getWidth() * 0.8);
		dialogWindow.setAttributes(lp);

		title = (TextView) contentView.findViewById(R.id.title);

		title.setText("您的机构入驻申请成功");

		message = (TextView) contentView.findViewById(R.id.message);

		// The %s is not replaced here; since message is public, a caller can set formatted text
		// over it. The leading spaces indent each line.
		message.setText("        您的机构ID为：%s\n"
				+ "        老师和家长们还不知道这个好消息哦，快去告诉他们吧！");

		// These fields get no listeners here; the caller adds click handling for each share
		// target.
		qq = (TextView) contentView.findViewById(R.id.qq);
		qzone = (TextView) contentView.findViewById(R.id.qzone);
		wechat = (TextView) contentView.findViewById(R.id.wechat);
		wechatmoments = (TextView) contentView
				.findViewById(R.id.wechatmoments);
		top_bar = (TextView) contentView.findViewById(R.id.top_bar);
		to_message = (TextView) contentView.findViewById(R.id.to_message);

	}

}
