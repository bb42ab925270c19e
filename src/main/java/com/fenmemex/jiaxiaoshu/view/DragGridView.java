package com.fenmemex.jiaxiaoshu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * A grid whose items are reordered by dragging: a long press picks an item up, and moving the
 * finger over another item reports the move to the listener, which reorders its data.
 */
public class DragGridView extends GridView {

	public interface OnChanageListener {
		/** The item at from is to move to to. */
		void onChange(int from, int to);
	}

	private OnChanageListener onChanageListener;
	private int mDragPosition = INVALID_POSITION;

	public DragGridView(Context context) {
		this(context, null);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.gridViewStyle);
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning true consumes the long press, so no item click follows it.
				mDragPosition = position;
				return true;
			}
		});
	}

	public void setOnChangeListener(OnChanageListener onChanageListener) {
		this.onChanageListener = onChanageListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Not dragging: the grid scrolls and clicks as usual.
		if (mDragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (position != INVALID_POSITION && position != mDragPosition) {
				if (onChanageListener != null) {
					onChanageListener.onChange(mDragPosition, position);
				}
				// Follows the item to its new place, so a drag from 0 over 1 and then 2 reports
				// (0, 1) and then (1, 2).
				mDragPosition = position;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragPosition = INVALID_POSITION;
			// Ends the drag and lets the grid finish its own gesture state.
			return super.onTouchEvent(ev);
		default:
			break;
		}
		return true;
	}
}
