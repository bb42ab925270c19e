package com.fenmemex.jiaxiaoshu.dialog;

import android.content.Context;
import android.view.View;

import com.fenmemex.jiaxiaoshu.R;

/**
 * 免责声明: shows the app's disclaimer until the user closes it.
 */
public class DisclaimerDialog extends BaseDialog {

	public DisclaimerDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_disclaimer);
		// Confirm only dismisses; the dialog returns nothing to its caller.
		findViewById(R.id.disclaimer_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}
}
