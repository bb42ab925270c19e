package com.fenmemex.jiaxiaoshu.utils;

import java.nio.charset.Charset;

/**
 * Base64 of a text's UTF-8 bytes, on one line, as the request fields input and behavior are sent.
 */
public class Base64 {

	public static String encode(String text) {
		// NO_WRAP: no line breaks, which Android otherwise inserts every 76 characters.
		return android.util.Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")),
				android.util.Base64.NO_WRAP);
	}
}
