/*
 * A Switch with only the layout-inflation constructor, so it can be declared in XML but not built
 * in code.
 */
package com.fenmemex.jiaxiaoshu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The app's on/off switch.
 */
public class CheckSwitchButton extends Switch {

	public CheckSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
