package com.fenmemex.jiaxiaoshu.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A wheel to pick one of an adapter's items, on Android's number picker.
 */
public class WheelView extends NumberPicker {
	private OnWheelChangedListener listener;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Keeps the picker's text field from taking focus, so the items can't be typed over.
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
	}

	/** Shows the adapter's items; the current item stays where it was, or moves to the last. */
	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		String[] texts = adapter.getTexts();
		// Cleared first so the old texts never fall short of the new range, e.g. 3 old texts
		// against a new max of 4.
		setDisplayedValues(null);
		setMinValue(0);
		// The max never goes below the min of 0.
		setMaxValue(Math.max(texts.length - 1, 0));
		setDisplayedValues(texts);
	}

	/** The picker always shows three rows. */
	public void setVisibleItems(int count) {
	}

	/** Moves to the item; a listener hears of it as of a turn of the wheel. */
	public void setCurrentItem(int index) {
		// Compared after setValue, which may move an index that lies outside the range; the
		// listener gets the value actually set, and nothing if it stayed.
		int old = getValue();
		setValue(index);
		if (listener != null && getValue() != old) {
			listener.onChanged(this, old, getValue());
		}
	}

	public int getCurrentItem() {
		return getValue();
	}

	/**
	 * Only one listener is kept; a second call replaces the first.
	 */
	public void addChangingListener(final OnWheelChangedListener listener) {
		this.listener = listener;
		setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
				listener.onChanged(WheelView.this, oldValue, newValue);
			}
		});
	}
}
