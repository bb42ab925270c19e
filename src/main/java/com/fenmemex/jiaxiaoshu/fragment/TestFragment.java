/*
 * Fills a drag-reorderable grid with 30 placeholder items that share one icon and are labelled
 * with their index. When DragGridView reports a move from one position to another, the listener
 * shifts the backing list by adjacent swaps and redraws the grid. The inner adapter reads
 * dataSourceList directly, so the list order is the grid order.
 */
package com.fenmemex.jiaxiaoshu.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.base.BaseFragment;
import com.fenmemex.jiaxiaoshu.view.DragGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TestFragment extends BaseFragment {
    private DragGridView mDragGridView;
    private GridViewAdapter mAdapter;
    private LayoutInflater mInflater;
    private List<Mydata> dataSourceList = new ArrayList<Mydata>();

    @Override
    protected View initContentView() {
        return this.inflateView(R.layout.test_fragment);
    }

    @Override
    protected void initUi() {
        mDragGridView = (DragGridView) this.findViewById(R.id.dragGridView);
        // Must be set before the grid first asks the adapter for views, because getView inflates
        // rows with it.
        mInflater = LayoutInflater.from(getActivity());
        mAdapter = new GridViewAdapter();
        mDragGridView.setAdapter(mAdapter);
        // Clearing before filling keeps a repeated initUi from doubling the items.
        dataSourceList.clear();
        for (int i = 0; i < 30; i++) {
            Mydata mydata = new Mydata();
            mydata.name = "你好" + i;
            mydata.res = R.drawable.icon_logo;
            dataSourceList.add(mydata);
        }
        mAdapter.notifyDataSetChanged();
        mDragGridView.setOnChangeListener(new DragGridView.OnChanageListener() {
            @Override
            public void onChange(int from, int to) {
                // Moving down by adjacent swaps shifts the items in between up by one. For
                // example, from=1 and to=3 swaps (1,2) then (2,3), so the dragged item lands at 3.
                // When from equals to, the order is left unchanged.
                if (from < to) {
                    for (int i = from; i < to; i++) {
                        Collections.swap(dataSourceList, i, i + 1);
                    }
                } else if (from > to) {
                    // The mirror case: from=3 and to=1 swaps (3,2) then (2,1), moving the item up
                    // and pushing the others down.
                    for (int i = from; i > to; i--) {
                        Collections.swap(dataSourceList, i, i - 1);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initTopBar() {

    }

    private class GridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataSourceList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataSourceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.row_draggridview_item, null);
            }
            // Recycled rows carry their HolderView as the tag, so the findViewById lookups run
            // only once per inflated row.
            HolderView mHolderView = (HolderView) convertView.getTag();
            if (mHolderView == null) {
                mHolderView = new HolderView();
                mHolderView.image = (ImageView) convertView.findViewById(R.id.iv);
                mHolderView.name = (TextView) convertView.findViewById(R.id.tv);
                mHolderView.unread = (TextView) convertView.findViewById(R.id.unread_address_number);
                convertView.setTag(mHolderView);
            }
            Mydata mydata = (Mydata) getItem(position);
            mHolderView.image.setImageResource(mydata.res);
            mHolderView.name.setText(mydata.name);
            return convertView;
        }

    }

    private class HolderView {
        ImageView image;
        TextView name;
        TextView unread;
    }

    private class Mydata {
        String name;
        int res;
    }
}
