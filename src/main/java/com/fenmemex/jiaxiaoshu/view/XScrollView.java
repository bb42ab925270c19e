package com.fenmemex.jiaxiaoshu.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A scroll view inside a pull-to-refresh layout that is not its direct child: the refresh layout
 * asks it whether it can still scroll up, so pulling down refreshes only from the top.
 */
public class XScrollView extends ScrollView {
	private SwipeRefreshLayout mSwipeRefreshLayout;

	public XScrollView(Context context) {
		super(context);
	}

	public XScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setmSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
		mSwipeRefreshLayout = swipeRefreshLayout;
		// Replaces the refresh layout's own test, which looks only at its direct child, and any
		// earlier callback. It returns true while this view can still scroll toward the top.
		mSwipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
			@Override
			public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
				return canScrollVertically(-1);
			}
		});
	}
}
