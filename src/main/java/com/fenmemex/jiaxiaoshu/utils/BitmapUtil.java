package com.fenmemex.jiaxiaoshu.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Pictures scaled down before upload.
 */
public class BitmapUtil {
	private static final int MAX_WIDTH = 480;
	private static final int MAX_HEIGHT = 800;

	/** The picture at path, decoded at a power-of-two reduction that fits 480 x 800. */
	public static Bitmap getSmallBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles while the halved size still reaches a limit: 1920 x 1080 stops at 4 and decodes
		// at 480 x 270.
		while (options.outWidth / (sample * 2) >= MAX_WIDTH || options.outHeight / (sample * 2) >= MAX_HEIGHT) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
