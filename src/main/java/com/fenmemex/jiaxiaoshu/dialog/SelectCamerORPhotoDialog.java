/*
 * Dialog with camera, album and cancel buttons; only cancel is wired here, and it dismisses the
 * dialog. The camera and album buttons are public so the caller sets their listeners.
 */
package com.fenmemex.jiaxiaoshu.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.fenmemex.jiaxiaoshu.R;

/**
 * 拍照或相册: asks where a picture comes from.
 */
public class SelectCamerORPhotoDialog extends BaseDialog {
	public Button mBtnCamera;
	public Button mBtnPhoto;

	public SelectCamerORPhotoDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_camera_or_photo);
		mBtnCamera = (Button) findViewById(R.id.btn_camera);
		mBtnPhoto = (Button) findViewById(R.id.btn_photo);
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
