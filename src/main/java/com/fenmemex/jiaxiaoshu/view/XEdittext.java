/*
 * An EditText with only the inflation constructor, usable from XML layouts but not built from a
 * bare context.
 */
package com.fenmemex.jiaxiaoshu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The app's text field.
 */
public class XEdittext extends EditText {

	public XEdittext(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
