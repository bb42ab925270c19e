package com.fenmemex.jiaxiaoshu.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.fenmemex.jiaxiaoshu.common.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Cropping a picked picture and keeping the result for upload. The crop writes to the file of
 * geturitempFile().
 */
public class AddImageUtil {

	/** A square crop, scale times 150 pixels a side. */
	public static Intent startPhotoZoom(Uri uri, int scale) {
		return crop(uri, 1, 1, scale);
	}

	/** A 3:2 crop, as a logo. */
	public static Intent startPhotoZoom3c2(Uri uri, int scale) {
		return crop(uri, 3, 2, scale);
	}

	private static Intent crop(Uri uri, int aspectX, int aspectY, int scale) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		// Multiplied before dividing so integer division does not flatten the ratio: 3:2 at scale
		// 2 gives 150*2*3/2 = 450 by 300, and 1:1 gives 300 by 300.
		intent.putExtra("outputX", 150 * scale * aspectX / aspectY);
		intent.putExtra("outputY", 150 * scale);
		// The crop writes to the output file instead of returning the bitmap in the result intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, geturitempFile());
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		// Lets the crop app read the source picture and write the output content URI.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		return intent;
	}

	/** Where the crop writes the picture. */
	public static Uri geturitempFile() {
		return FileProvider.getUriForFile(AppConfig.getApplicationContext(), SelectPhotoUtil.FILE_AUTHORITY,
				new File(AppConfig.getApplicationContext().getCacheDir(), "crop.jpg"));
	}

	/** Saves the picture as a JPEG file for upload and gives its path. */
	public static String getImageToView(Bitmap bitmap) {
		// Fixed name: each save replaces the previous file.
		File file = new File(AppConfig.getApplicationContext().getCacheDir(), "upload.jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file.getPath();
	}
}
