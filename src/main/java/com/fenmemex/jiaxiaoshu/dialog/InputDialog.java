package com.fenmemex.jiaxiaoshu.dialog;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmemex.jiaxiaoshu.R;

/**
 * Asks for one line of text: a title, a message, the field and a confirm button that the caller
 * gives its listener.
 */
public class InputDialog extends BaseDialog {
	public TextView title;
	public TextView message;
	public EditText mEditText;
	public Button mButton;

	/**
	 * The views are public so the caller sets the texts and mButton's listener. The button does
	 * nothing until then, and closing afterwards is up to that listener.
	 */
	public InputDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_input);
		title = (TextView) findViewById(R.id.dialog_input_title);
		message = (TextView) findViewById(R.id.dialog_input_message);
		mEditText = (EditText) findViewById(R.id.dialog_input_edit);
		mButton = (Button) findViewById(R.id.dialog_input_confirm);
	}
}
