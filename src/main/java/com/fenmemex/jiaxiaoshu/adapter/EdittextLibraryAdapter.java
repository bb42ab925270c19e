/*
 * Backs a list of ingredient tiles where the user can open an add screen, load more items, select
 * items and delete one. getCount and getView share one layout: if binding is not 1, row 0 is an
 * add tile, and when canadd is true a final load-more tile follows the items. A tap toggles an
 * item's id in selectedIds, which getlist reports as text. A long press asks for confirmation in a
 * MainDialog and then posts a delete request; on success it calls back through Onrefresh and sends
 * a broadcast. The adapter view only sees a setcanadd change after the next data-set change
 * notification.
 */
package com.fenmemex.jiaxiaoshu.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.activity.FlowActivity;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.TeacherUrlMoDular;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.dialog.MainDialog;
import com.fenmemex.jiaxiaoshu.fragment.prinicpal.AddRecipseFragment;
import com.fenmemex.jiaxiaoshu.fragment.prinicpal.IngredientslibraryFragment;
import com.fenmemex.jiaxiaoshu.model.DietModel;
import com.fenmemex.jiaxiaoshu.view.XToast;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 食材库内联
 */
public class EdittextLibraryAdapter extends BaseAdapter {

    private FlowActivity mActivity;
    private Context mContext;
    /**
     * The constructor replaces this with the caller's own list, so items the caller adds appear
     * after notifyDataSetChanged.
     */
    private List<DietModel> mList = new LinkedList<>();
    /**
     * A value of 1 means every row is a list item; any other value adds the add tile, and the
     * load-more tile when canadd is set.
     */
    private int binding;
    private MainDialog mainDialog;
    /**
     * Decides which fragment the add tile opens: AddRecipseFragment when true,
     * IngredientslibraryFragment when false.
     */
    private boolean tolibs;
    /**
     * When true, getCount reserves one extra trailing row for the load-more tile.
     */
    private boolean canadd = false;
    /**
     * Selection is kept by item id rather than by row, so it follows the item when rows are
     * recycled.
     */
    private List<String> selectedIds = new ArrayList<>();
    /**
     * loadMore is called from the load-more tile, and refresh is called after a successful delete.
     */
    private Onrefresh onrefresh;

    public interface Onrefresh {
        void loadMore();
        void refresh();
    }

    public EdittextLibraryAdapter(Context mContext, LinkedList<DietModel> mList, int type, boolean tolibs, FlowActivity mActivity, Onrefresh onrefresh) {
        this.mContext = mContext;
        this.mActivity = mActivity;
        this.binding = type;
        this.mList = mList;
        this.tolibs = tolibs;
        this.onrefresh = onrefresh;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = android.view.View.inflate(mContext, R.layout.frame_recipse_item_edittext, null);
        }
        // The holder is cached in the view's tag, so the findViewById lookups run once per
        // inflated view.
        HoldView mHoldView = (HoldView) convertView.getTag();
        if (mHoldView == null) {
            mHoldView = new HoldView();
            mHoldView.iv = (ImageView) convertView.findViewById(R.id.iv);
            mHoldView.tv_i = (TextView) convertView.findViewById(R.id.tv_i);
            mHoldView.tv = (TextView) convertView.findViewById(R.id.tv);
            mHoldView.iv_isadd = (ImageView) convertView.findViewById(R.id.iv_isadd);
            mHoldView.tv_more = (TextView) convertView.findViewById(R.id.tv_more);
            mHoldView.iv_bg = (ImageView) convertView.findViewById(R.id.iv_bg);
            mHoldView.ll_like = (LinearLayout) convertView.findViewById(R.id.ll_like);
            convertView.setTag(mHoldView);
        }
        // Every optional part is hidden first, because a recycled view may still show another
        // tile's state.
        mHoldView.ll_like.setVisibility(View.GONE);
        mHoldView.iv.setScaleType(ImageView.ScaleType.FIT_XY);
        mHoldView.tv.setVisibility(View.GONE);
        mHoldView.tv_more.setVisibility(View.GONE);
        mHoldView.iv_isadd.setVisibility(View.GONE);
        mHoldView.iv_bg.setVisibility(View.GONE);

        // With binding 1 there are no add and load-more tiles: rows are the list's items.
        if (position == 0 && binding != 1) {
            mHoldView.iv.setImageResource(R.drawable.icon_add_recipse_add);
            mHoldView.tv_i.setText("添加食材");
            mHoldView.iv.setScaleType(ImageView.ScaleType.CENTER);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tolibs == true) {
                        mActivity.startNewFragment(new AddRecipseFragment());
                        notifyDataSetChanged();
                    } else {
                        mActivity.startNewFragment(new IngredientslibraryFragment());
                        notifyDataSetChanged();
                    }

                }
            });
            // Clears any delete handler left on a recycled item view, so a long press on the add
            // tile does nothing.
            convertView.setOnLongClickListener(null);
        } else if (position == getCount() - 1 && canadd && binding != 1) {
            mHoldView.tv_more.setVisibility(View.VISIBLE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onrefresh.loadMore();
                }
            });
            convertView.setOnLongClickListener(null);
        } else {
            // Otherwise row 0 is the add tile, so list items are shifted by one. For example,
            // position 3 shows mList item 2.
            final int index = binding == 1 ? position : position - 1;
            mHoldView.tv.setVisibility(View.GONE);
            mHoldView.tv.setPadding(2, 2, 2, 2);
            mHoldView.tv_more.setVisibility(View.GONE);
            mHoldView.iv_isadd.setVisibility(View.VISIBLE);
            // The index is stored on the view, so the click handlers read the row's current item
            // rather than a value captured when the row was bound.
            mHoldView.iv_isadd.setTag(index);
            // A recycled row shows this item's own selection.
            mHoldView.iv_isadd.setSelected(selectedIds.contains(mList.get(index).getId()));
            // The background overlay marks a selected tile; it was hidden during the reset above.
            if (mHoldView.iv_isadd.isSelected()) {
                mHoldView.iv_bg.setVisibility(View.VISIBLE);
            }
            mHoldView.tv_i.setTextSize(12);
            if (!TextUtils.isEmpty(mList.get(index).getImg_url())) {
                Glide.with(mContext)
                        .load(mList.get(index).getImg_url())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(mHoldView.iv);
            }
            mHoldView.tv.setText(mList.get(index).getDescription());
            mHoldView.tv_i.setText(mList.get(index).getName());

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    ImageView iv_isadd = (ImageView) v.findViewById(R.id.iv_isadd);
                    ImageView iv_bg = (ImageView) v.findViewById(R.id.iv_bg);
                    // Reads the index from the tapped view's tag, which getView updates each time
                    // this view is rebound.
                    int index = (Integer) iv_isadd.getTag();
                    // Flips the view state and selectedIds together, so the next getView call
                    // shows the same selection.
                    if (iv_isadd.isSelected()) {
                        iv_isadd.setSelected(false);
                        iv_bg.setVisibility(View.GONE);
                        selectedIds.remove(mList.get(index).getId());
                    } else {
                        iv_isadd.setSelected(true);
                        iv_bg.setVisibility(View.VISIBLE);
                        selectedIds.add(mList.get(index).getId());
                    }
                }
            });

            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ImageView iv_isadd = (ImageView) v.findViewById(R.id.iv_isadd);
                    int index = (Integer) iv_isadd.getTag();
                    mainDialog = new MainDialog(mContext);
                    // Nothing is deleted until the confirm button is pressed. The dialog is kept
                    // in mainDialog so onFinish can dismiss it.
                    mainDialog.setmessage(null, "确定要删除吗", "取消", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delRecipesDetail(mList.get(index).getId(), null);
                        }
                    });
                    return true;
                }
            });
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // Examples: with 4 items, binding 1 gives 4 rows, another binding gives 5 rows, and
        // another binding with canadd set gives 6 rows.
        if (binding == 1) {
            return mList.size();
        } else {
            if (!canadd) {
                return mList.size() + 1;
            }
        }
        return mList.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setcanadd(boolean canadd) {
        this.canadd = canadd;
    }

    /**
     * Uses List.toString, so ids "3" and "7" give "[3, 7]" and no selection gives "[]".
     */
    public String getlist() {
        return selectedIds.toString();
    }

    private class HoldView {
        ImageView iv, iv_isadd, iv_bg;
        TextView tv, tv_i;
        TextView tv_more;
        LinearLayout ll_like;
    }

    /**
     * 删除
     */
    private void delRecipesDetail(String id, String classify_id) {
        // Posts the item id, wrapped by ApiManager.id, to the teacher base URL followed by the
        // delRecipesMenu path.
        XHttpClient.apipost(UrlConfig.teacher + TeacherUrlMoDular.delRecipesMenu.getModular(), ApiManager.id(id), new XHttpResponseHandler() {

            @Override
            public void successnull() {
                // Shows a toast, asks the owner to reload through refresh, and sends a
                // RECIPSE_INFO broadcast for any registered receiver.
                super.successnull();
                XToast.show("删除成功");
                onrefresh.refresh();
                mContext.sendBroadcast(new Intent("RECIPSE_INFO"));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the confirmation dialog opened by the long press that started this
                // request.
                mainDialog.dismiss();
            }

            @Override
            public void onshowdialog() {
                // Gives the handler the activity's loading dialog through its inherited
                // mLoadingDialog field.
                mLoadingDialog = mActivity.loadingDialog;
            }
        });
    }
}
