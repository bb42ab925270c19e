package com.fenmemex.jiaxiaoshu.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.fenmemex.jiaxiaoshu.common.AppConfig;
import com.fenmemex.jiaxiaoshu.dialog.SelectCamerORPhotoDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Asks whether a picture comes from the camera or the gallery, and starts that for the fragment:
 * request 101 for the gallery (the picture in the result's data), 102 for the camera (the
 * picture at getimageUri()).
 */
public class SelectPhotoUtil {
	/**
	 * Kept between starting the camera and its result. It is null again if the process restarted
	 * in between, and then request 102 is skipped.
	 */
	private static Uri imageUri;

	public static void showdialog(final Fragment fragment) {
		final SelectCamerORPhotoDialog dialog = new SelectCamerORPhotoDialog(fragment.getActivity());
		dialog.mBtnCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				File file = new File(AppConfig.getApplicationContext().getExternalCacheDir(), "camera.jpg");
				// The authority must match the manifest's provider, or getUriForFile throws.
				imageUri = FileProvider.getUriForFile(AppConfig.getApplicationContext(), FILE_AUTHORITY, file);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				// Lets the camera app write the picture into the app's file.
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

	/**
	 * Carries a fragment's picture results on: a picked or taken picture goes to the square crop
	 * (request 103), and the cropped picture is saved for upload. Gives the saved file's path, or
	 * null while there is none yet.
	 */
	public static String onActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
		// Cancelling any of the three steps ends the flow with no file.
		if (resultCode == Activity.RESULT_CANCELED) {
			return null;
		}
		// A gallery result without data falls through to null. Scale 2 makes the crop 300 x 300.
		if (requestCode == 101 && data != null) {
			fragment.startActivityForResult(AddImageUtil.startPhotoZoom(data.getData(), 2), 103);
		} else if (requestCode == 102 && SdCardUtils.hasSdcard() && imageUri != null) {
			fragment.startActivityForResult(AddImageUtil.startPhotoZoom(imageUri, 2), 103);
		} else if (requestCode == 103) {
			try (InputStream in = fragment.getActivity().getContentResolver()
					.openInputStream(AddImageUtil.geturitempFile())) {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				// A crop that cannot be decoded gives null instead of a file.
				return bitmap == null ? null : AddImageUtil.getImageToView(bitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/** The authority of the app's MyFileProvider (AndroidManifest.xml). */
	static final String FILE_AUTHORITY = "com.fenmemex.jiaxiaoshu.fileprovider";
}
