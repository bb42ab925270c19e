/*
 * Fills a list from a List with one row layout. getView inflates a row only when none is recycled
 * and stores a CommonViewHolder in its tag. Every call then hands the holder, the item and the
 * position to fillItemData. The list is read live, not copied, so changes the caller makes show
 * after notifyDataSetChanged.
 */
package com.fenmemex.jiaxiaoshu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter of one row layout: subclasses fill a row's views for its item.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	protected final Context mContext;
	protected final List<T> mDatas;
	private final int layoutId;

	public CommonAdapter(Context context, int layoutId, List<T> datas) {
		this.mContext = context;
		this.layoutId = layoutId;
		this.mDatas = datas;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// An item's id is its position, so the ids move when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
			// The holder is created only for a fresh row; a recycled row reuses the holder in its
			// tag.
			convertView.setTag(new CommonViewHolder(convertView));
		}
		// This runs on every call, so fillItemData must set each view it uses, or a recycled row
		// keeps the values of an older item.
		fillItemData((CommonViewHolder) convertView.getTag(), getItem(position), position);
		return convertView;
	}

	protected abstract void fillItemData(CommonViewHolder viewHolder, T itemData, int position);
}
