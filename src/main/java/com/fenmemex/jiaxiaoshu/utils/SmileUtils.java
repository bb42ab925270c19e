package com.fenmemex.jiaxiaoshu.utils;

import android.content.Context;
import android.text.Spannable;

/**
 * Chat text with its emoticons. The app carries no emoticon images, so the text stays plain.
 */
public class SmileUtils {
	private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

	/** The text as a Spannable; null gives an empty one. */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		// Null becomes an empty Spannable, so callers can set the result on a view directly.
		return spannableFactory.newSpannable(text == null ? "" : text);
	}
}
