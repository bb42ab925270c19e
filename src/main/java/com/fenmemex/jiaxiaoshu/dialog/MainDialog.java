package com.fenmemex.jiaxiaoshu.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenmemex.jiaxiaoshu.R;

/**
 * The app's message dialog: a title, a message, and cancel and confirm buttons, both of which
 * close it until the caller gives them another listener.
 */
public class MainDialog extends BaseDialog {
	public TextView title;
	public TextView message;
	public Button cancel;
	public Button confirm;

	public MainDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_main);
		title = (TextView) findViewById(R.id.dialog_title);
		message = (TextView) findViewById(R.id.dialog_message);
		cancel = (Button) findViewById(R.id.dialog_cancel);
		confirm = (Button) findViewById(R.id.dialog_confirm);
		// One shared listener: until replaced, both buttons only close the dialog.
		View.OnClickListener dismiss = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		};
		cancel.setOnClickListener(dismiss);
		confirm.setOnClickListener(dismiss);
	}

	/**
	 * Fills the dialog and shows it. An empty title or cancel text hides that view; the confirm
	 * button keeps its text and closing listener when none is given.
	 */
	public void setmessage(String titleText, String messageText, String cancelText, String confirmText,
			View.OnClickListener onConfirm) {
		setText(title, titleText);
		setText(message, messageText);
		// An empty cancel text hides that button, leaving a one-button dialog.
		setText(cancel, cancelText);
		// Without a new text, a reused dialog keeps the confirm text it had before.
		if (!TextUtils.isEmpty(confirmText)) {
			confirm.setText(confirmText);
		}
		// The given listener replaces the closing one, so it must dismiss the dialog itself if it
		// should close.
		if (onConfirm != null) {
			confirm.setOnClickListener(onConfirm);
		}
		show();
	}

	private static void setText(TextView view, String text) {
		view.setText(text);
		view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}
}
