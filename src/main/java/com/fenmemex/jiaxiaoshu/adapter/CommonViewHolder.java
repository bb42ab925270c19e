/*
 * Caches a row's child views by id, so each is looked up under the row only once.
 */
package com.fenmemex.jiaxiaoshu.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * A row's views, looked up once each.
 */
public class CommonViewHolder {
	private final View convertView;
	private final SparseArray<View> views = new SparseArray<View>();

	public CommonViewHolder(View convertView) {
		this.convertView = convertView;
	}

	public View findViewById(int id) {
		View view = views.get(id);
		// The first request for an id searches the row and caches the view found; later requests
		// return the cached view.
		if (view == null) {
			view = convertView.findViewById(id);
			views.put(id, view);
		}
		return view;
	}

	public View getConvertView() {
		return convertView;
	}
}
