package com.fenmemex.jiaxiaoshu.utils;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.fenmemex.jiaxiaoshu.common.AppConfig;
import com.fenmemex.jiaxiaoshu.dialog.SelectCamerORPhotoDialog;

import java.io.File;

/**
 * Asks whether a picture comes from the camera or the gallery, and starts that for the fragment:
 * request 101 for the gallery (the picture in the result's data), 102 for the camera (the
 * picture at getimageUri()).
 */
public class SelectPhotoUtil {
	private static Uri imageUri;

	public static void showdialog(final Fragment fragment) {
		final SelectCamerORPhotoDialog dialog = new SelectCamerORPhotoDialog(fragment.getActivity());
		dialog.mBtnCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				File file = new File(AppConfig.getApplicationContext().getExternalCacheDir(), "camera.jpg");
				imageUri = FileProvider.getUriForFile(AppConfig.getApplicationContext(), FILE_AUTHORITY, file);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				fragment.startActivityForResult(intent, 102);
			}
		});
		dialog.mBtnPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				fragment.startActivityForResult(intent, 101);
			}
		});
		dialog.show();
	}

	public static Uri getimageUri() {
		return imageUri;
	}

	/** The authority of the app's MyFileProvider (AndroidManifest.xml). */
	static final String FILE_AUTHORITY = "com.fenmemex.jiaxiaoshu.fileprovider";
}
