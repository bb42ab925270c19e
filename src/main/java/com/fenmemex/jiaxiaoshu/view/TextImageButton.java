package com.fenmemex.jiaxiaoshu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A button of text with an image at its left, as the top bar's left button.
 */
public class TextImageButton extends TextView {

	public TextImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageAndText(int imageRes) {
		// Sets the image on the left only; 0 removes it, and the other sides stay empty.
		setCompoundDrawablesWithIntrinsicBounds(imageRes, 0, 0, 0);
	}
}
