package com.fenmemex.jiaxiaoshu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmemex.jiaxiaoshu.R;

/**
 * A list that refreshes when pulled down at its top and loads more at its end.
 *
 * Its first row is a header that shows the refresh state, so the adapter's item i is at position
 * i + 1 for the item click listener. The footer at the end loads more when tapped or when the list
 * comes to rest at it, while setPullLoadEnable(true). The listener is told once per refresh or
 * load until stopRefresh() or stopLoadMore() is called.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** How far, in dp, the top has to be pulled down for a refresh. */
	private static final int PULL_DISTANCE_DP = 60;

	private TextView mHeaderText;
	private TextView mFooterText;
	private IXListViewListener mListener;

	private boolean mPullLoading;
	private boolean mRefreshing;
	private boolean mLoading;

	private float mLastY = -1;
	private float mPulled;
	private int mPullDistance;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Computed first, because the row padding in newRowText is a quarter of it: 60 dp at
		// density 3 is 180 px, giving 45 px padding.
		mPullDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PULL_DISTANCE_DP,
				context.getResources().getDisplayMetrics());

		LinearLayout header = new LinearLayout(context);
		mHeaderText = newRowText(context);
		mHeaderText.setVisibility(View.GONE);
		header.addView(mHeaderText);
		// Not selectable: tapping the header gives no item click.
		addHeaderView(header, null, false);

		// The text sits in a wrapper row, so the text can be hidden while the footer row stays in
		// the list.
		LinearLayout footer = new LinearLayout(context);
		mFooterText = newRowText(context);
		mFooterText.setText("查看更多");
		mFooterText.setVisibility(View.GONE);
		mFooterText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.addView(mFooterText);
		addFooterView(footer, null, false);

		// The list listens to its own scrolling. A later setOnScrollListener would replace this
		// and stop loading at the end.
		super.setOnScrollListener(this);
	}

	private TextView newRowText(Context context) {
		TextView text = new TextView(context);
		int padding = mPullDistance / 4;
		text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		text.setPadding(padding, padding, padding, padding);
		text.setGravity(Gravity.CENTER);
		text.setTextColor(getResources().getColor(R.color.text_gray));
		return text;
	}

	/** Shows the footer and lets the end of the list load more; false hides it. */
	public void setPullLoadEnable(boolean enable) {
		mPullLoading = enable;
		if (!enable) {
			// Turning load-more off also clears a load under way, so enabling it again does not
			// show the footer stuck on loading.
			mLoading = false;
		}
		mFooterText.setText(mLoading ? "正在加载..." : "查看更多");
		mFooterText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/** Ends a refresh: the header goes away. */
	public void stopRefresh() {
		mRefreshing = false;
		mHeaderText.setVisibility(View.GONE);
	}

	/** Ends a load: the footer offers more again, if load-more is still on. */
	public void stopLoadMore() {
		mLoading = false;
		mFooterText.setText("查看更多");
	}

	private void startRefresh() {
		mRefreshing = true;
		mHeaderText.setText("正在刷新...");
		mHeaderText.setVisibility(View.VISIBLE);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// One load at a time, and none while off or refreshing; the listener is told again only
		// after stopLoadMore.
		if (!mPullLoading || mLoading || mRefreshing) {
			return;
		}
		mLoading = true;
		mFooterText.setText("正在加载...");
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPulled = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// -1 means no gesture is under way; a move that arrives first starts here, with a
			// first delta of 0.
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Pulls only while the top row shows. Once pulled, moving back up shrinks the pull,
			// but never below 0.
			if (!mRefreshing && getFirstVisiblePosition() == 0 && (mPulled > 0 || deltaY > 0)) {
				mPulled = Math.max(0, mPulled + deltaY);
				mHeaderText.setText(mPulled >= mPullDistance ? "松开刷新" : "下拉刷新");
				mHeaderText.setVisibility(mPulled > 0 ? View.VISIBLE : View.GONE);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (!mRefreshing) {
				if (mPulled >= mPullDistance) {
					startRefresh();
				} else {
					mHeaderText.setVisibility(View.GONE);
				}
			}
			mPulled = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer, so the last position is the footer row.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/** Told when the list is pulled down at its top, and when it asks for more at its end. */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
