package com.fenmemex.jiaxiaoshu.adapter;

import android.content.Context;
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
import com.fenmemex.jiaxiaoshu.common.GuardianUrlMoDular;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.fragment.prinicpal.AddRecipseFragment;
import com.fenmemex.jiaxiaoshu.fragment.prinicpal.IngredientslibraryFragment;
import com.fenmemex.jiaxiaoshu.model.DietModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.LinkedList;
import java.util.List;

/**
 * 当日食谱
 * The dishes of one meal. While adding is allowed (not for parents, not for a past day) tile 0 is
 * "添加食材", which opens the ingredient library, and a long press on a dish deletes it. Parents
 * like a dish by tapping its like count.
 */
public class EdittextAdapter extends BaseAdapter {

    private FlowActivity mActivity;
    private Context mContext;
    private List<DietModel> mList = new LinkedList<>();
    /** The user type: 1 is a parent. */
    private int binding;
    /**
     * Decides where the add tile leads: true opens AddRecipseFragment, false the ingredient
     * library.
     */
    private boolean tolibs;
    /** As the fragment's flag: true until the fragment says otherwise. */
    private boolean canadd = true;
    /** The id of the day's menu, sent with a like. */
    private String recipes_detail_id;
    private DelRecipesDetail delRecipesDetail;

    public interface DelRecipesDetail {
        void delRecipesDetail(String id);
        void refesh();
    }

    /**
     * The list is kept, not copied. type becomes binding, where 1 means a parent.
     */
    public EdittextAdapter(Context mContext, LinkedList<DietModel> mList, int type, boolean tolibs, FlowActivity mActivity, DelRecipesDetail delRecipesDetail) {
        this.mContext = mContext;
        this.mActivity = mActivity;
        this.binding = type;
        this.mList = mList;
        this.tolibs = tolibs;
        this.delRecipesDetail = delRecipesDetail;
    }

    /**
     * The add tile is shown only to users who may edit the menu of the day shown.
     */
    private boolean hasAddTile() {
        // Parents never get the add tile, whatever canadd says.
        return canadd && binding != 1;
    }

    @Override
    public int getCount() {
        // With the tile, n dishes make n + 1 tiles, so 3 dishes give 4 tiles.
        return hasAddTile() ? mList.size() + 1 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Shifted by one for the tile, so position 1 is dish 0. getView never asks for position 0
        // while the tile shows, as that would read index -1.
        return mList.get(hasAddTile() ? position - 1 : position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = android.view.View.inflate(mContext, R.layout.frame_recipse_item_edittext, null);
        }
        // The holder rides on the row's tag, and a fresh row has none yet.
        HoldView mHoldView = (HoldView) convertView.getTag();
        if (mHoldView == null) {
            mHoldView = new HoldView();
            mHoldView.iv = (ImageView) convertView.findViewById(R.id.iv);
            mHoldView.tv_i = (TextView) convertView.findViewById(R.id.tv_i);
            mHoldView.tv = (TextView) convertView.findViewById(R.id.tv);
            mHoldView.ll_like = (LinearLayout) convertView.findViewById(R.id.ll_like);
            mHoldView.tv_like = (TextView) convertView.findViewById(R.id.tv_like);
            convertView.setTag(mHoldView);
        }
        // Rows are recycled, so each branch sets every view it uses.
        if (hasAddTile() && position == 0) {
            mHoldView.iv.setImageResource(R.drawable.icon_add_recipse_add);
            // The tile's icon is centred, while dish pictures are stretched (FIT_XY), so each
            // branch sets the scale type.
            mHoldView.iv.setScaleType(ImageView.ScaleType.CENTER);
            mHoldView.tv_i.setText("添加食材");
            // Invisible, not gone: the grid measures every row by the first tile.
            mHoldView.tv.setVisibility(View.INVISIBLE);
            mHoldView.ll_like.setVisibility(View.INVISIBLE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tolibs) {
                        mActivity.startNewFragment(new AddRecipseFragment());
                    } else {
                        mActivity.startNewFragment(new IngredientslibraryFragment());
                    }
                }
            });
            // A recycled dish row may still carry a delete long-press, which the tile must not
            // keep.
            convertView.setOnLongClickListener(null);
        } else {
            final DietModel model = (DietModel) getItem(position);
            mHoldView.iv.setScaleType(ImageView.ScaleType.FIT_XY);
            if (!TextUtils.isEmpty(model.getImg_url())) {
                Glide.with(mContext)
                        .load(model.getImg_url())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(mHoldView.iv);
            } else {
                // Cleared so that a recycled row does not keep the previous dish's picture.
                mHoldView.iv.setImageDrawable(null);
            }
            mHoldView.tv_i.setText(model.getName());
            mHoldView.tv.setText(model.getDescription());
            mHoldView.tv.setVisibility(View.VISIBLE);
            mHoldView.ll_like.setVisibility(View.VISIBLE);
            // A missing like count shows as 0.
            mHoldView.tv_like.setText(TextUtils.isEmpty(model.getLikes()) ? "0" : model.getLikes());
            if (binding == 1) {
                mHoldView.ll_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        likeRecipes(model.getId());
                    }
                });
            } else {
                mHoldView.ll_like.setOnClickListener(null);
                // setOnClickListener(null) still makes a view clickable, so clickability is turned
                // off afterwards.
                mHoldView.ll_like.setClickable(false);
            }
            // Dish rows react to no tap, and this drops the tile's click from a recycled row.
            convertView.setOnClickListener(null);
            // Deleting follows the same rule as the tile: only while editing is allowed.
            if (hasAddTile()) {
                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The fragment asks for confirmation and deletes the dish from this meal.
                        delRecipesDetail.delRecipesDetail(model.getId());
                        return true;
                    }
                });
            } else {
                convertView.setOnLongClickListener(null);
            }
        }
        return convertView;
    }

    /**
     * Adding or removing the tile shifts every position by one, so notifyDataSetChanged should
     * follow.
     */
    public void setcanadd(boolean canadd) {
        this.canadd = canadd;
    }

    /**
     * likeRecipes sends this value as it stands, which is null until it is set.
     */
    public void setrecipes_detail_id(String recipes_detail_id) {
        this.recipes_detail_id = recipes_detail_id;
    }

    private class HoldView {
        ImageView iv;
        TextView tv, tv_i, tv_like;
        LinearLayout ll_like;
    }

    /**
     * 点赞: on success the owner reloads the menu, which brings the new count.
     */
    private void likeRecipes(String recipes_menu_id) {
        // A like sends the dish id together with the id of the day's menu.
        XHttpClient.apipost(UrlConfig.guardian + GuardianUrlMoDular.likeRecipes.getModular(), ApiManager.likeRecipes(recipes_menu_id, recipes_detail_id, "1", "1"), new XHttpResponseHandler() {

            @Override
            public void successnull() {
                super.successnull();
                // The count on screen is not changed here; the owner's reload brings the new one.
                delRecipesDetail.refesh();
            }

            @Override
            public void onshowdialog() {
                // Uses the activity's loading dialog rather than one of its own.
                mLoadingDialog = mActivity.loadingDialog;
            }
        });
    }
}
