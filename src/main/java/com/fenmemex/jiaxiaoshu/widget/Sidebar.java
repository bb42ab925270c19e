/*
 * Draws 27 index labels, A to Z and then #, in equal slices of the view's height. While a finger
 * is down or moving, it tints the view and jumps the attached ListView to the first row whose
 * header equals the label under the finger. Until setListView has been called, touches only change
 * the tint. The mode picks which row model's header is read.
 */
package com.fenmemex.jiaxiaoshu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.model.StudentAttendanceListOfOrganizationModel;
import com.fenmemex.jiaxiaoshu.model.StudentListOfOrganizationModel;

/**
 * A-Z index beside a student list: touching a letter scrolls the list to the first row whose
 * header (set by ContactUtils) is that letter.
 */
public class Sidebar extends View {
	private static final String[] SECTIONS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ListView mListView;
	/** 0 and 1: rows are StudentListOfOrganizationModel; 2: rows are StudentAttendanceListOfOrganizationModel. */
	private int mode;

	public Sidebar(Context context) {
		this(context, null);
	}

	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(getResources().getColor(R.color.text_gray));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setListView(ListView listView, int mode) {
		this.mListView = listView;
		this.mode = mode;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each label gets a slice of height/27. In a 540 px view that is 20 px, so label i is
		// centred at 20*i + 10. Shifting by half of ascent+descent centres the glyphs rather than
		// the baseline.
		float itemHeight = (float) getHeight() / SECTIONS.length;
		float x = getWidth() / 2f;
		for (int i = 0; i < SECTIONS.length; i++) {
			canvas.drawText(SECTIONS[i], x, itemHeight * i + itemHeight / 2 - (paint.ascent() + paint.descent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			setBackgroundColor(Color.parseColor("#22000000"));
			// Maps the touch back to a slice with the same division onDraw uses. y=95 in a 540 px
			// view gives 95/540*27 = 4.75, which is index 4, "E". Below the view the index is 27
			// or more and is ignored. Just above the top, -0.25 truncates to 0, "A".
			int index = (int) (event.getY() / getHeight() * SECTIONS.length);
			if (index >= 0 && index < SECTIONS.length) {
				scrollTo(SECTIONS[index]);
			}
			// Taking the down event keeps the rest of the gesture coming to this view, even when
			// no row matched.
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	private void scrollTo(String letter) {
		if (mListView == null || mListView.getAdapter() == null) {
			return;
		}
		ListAdapter adapter = mListView.getAdapter();
		// A linear scan: if no row has the header, the list stays where it is, as when # is
		// touched and no row carries it.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (letter.equals(headerOf(adapter.getItem(i)))) {
				mListView.setSelection(i);
				return;
			}
		}
	}

	private String headerOf(Object item) {
		// Mode 2 tries the attendance model first. Every mode then falls back to the student
		// model, and any other row gives null, which never equals a label.
		if (mode == 2 && item instanceof StudentAttendanceListOfOrganizationModel) {
			return ((StudentAttendanceListOfOrganizationModel) item).getHeader();
		}
		if (item instanceof StudentListOfOrganizationModel) {
			return ((StudentListOfOrganizationModel) item).getHeader();
		}
		return null;
	}
}
