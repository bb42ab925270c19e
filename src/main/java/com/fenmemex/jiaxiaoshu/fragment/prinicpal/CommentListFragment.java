/*
 * Shows a pull-to-refresh, paged list of the comments and ratings a teacher has received. The int
 * extra "binding" on the host's intent picks the feedback kind. That choice sets the type sent
 * with every request and the page a tapped row opens. Each request sends type and page, and each
 * success appends the parsed rows to models before the adapter redraws. Refresh clears the list
 * and restarts at page 1, while load-more moves to the next page.
 */
package com.fenmemex.jiaxiaoshu.fragment.prinicpal;

import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.activity.FlowActivity;
import com.fenmemex.jiaxiaoshu.base.BaseFragment;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.TeacherUrlMoDular;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.fragment.parents.ParentsNightFragment;
import com.fenmemex.jiaxiaoshu.fragment.parents.ParentsNoonFragment;
import com.fenmemex.jiaxiaoshu.model.CommentModel;
import com.fenmemex.jiaxiaoshu.utils.DateUtils;
import com.fenmemex.jiaxiaoshu.utils.SmileUtils;
import com.fenmemex.jiaxiaoshu.view.XListView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *老师端收到的评论列表
 * 
 */
public class CommentListFragment extends BaseFragment {
	
	private XListView mListView;
	/**
	 * Sent to the server: 1 when binding equals AFTERNOONFEEDBACK, 2 for any other value.
	 */
	private int type;
	private MyAdapter myAdapter;
	private List<CommentModel> models;
	private LayoutInflater mInflater;
	private RelativeLayout mLayout;
	/**
	 * One-based page number; refresh resets it and load-more increments it.
	 */
	private int page = 1;
	private int binding;//区分不同类型	
	@Override
	protected View initContentView() {
		return inflateView(R.layout.fragment_listview);
	}

	@Override
	protected void initUi() {
		// A missing extra reads as 0, which falls to type 2 unless AFTERNOONFEEDBACK is itself 0.
		binding =getFlowActivity().getIntent().getIntExtra("binding", 0);
		if (binding==StudentListOfOrganizationFragment.AFTERNOONFEEDBACK) {
			type=1;
		}else {
			type=2;
		}
		models=new ArrayList<CommentModel>();
		myAdapter=new MyAdapter();
		mListView=(XListView) findViewById(R.id.listview);
		mListView.setAdapter(myAdapter);
		mListView.setDividerHeight(1);
		mLayout=(RelativeLayout) findViewById(R.id.rl_nodata);
		mInflater = LayoutInflater.from(getActivity());
		// Load-more stays off until a response returns a full page.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// A refresh restarts at page 1 and empties the list first, so the new results are
				// not added to the old ones.
				page=1;
				models.clear();
				myAdapter.notifyDataSetChanged();
				getUnReadReplyList();
			}
			
			@Override
			public void onLoadMore() {
				// Pages count from 1, so after two load-more calls the third request asks for page
				// 3.
				page++;
				getUnReadReplyList();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (binding==StudentListOfOrganizationFragment.AFTERNOONFEEDBACK) {
					// position is reduced by 1 because the list's first row is taken as a header; row
					// 1 maps to models[0].
					FlowActivity.startThis(getActivity(), "午托反馈",models.get(position-1).getDaily_id(),
							ParentsNoonFragment.class.getName());
				}else {
					// Any binding other than AFTERNOONFEEDBACK opens the evening feedback page for
					// the row's daily_id.
					FlowActivity.startThis(getActivity(), "晚托反馈",models.get(position-1).getDaily_id(),
							ParentsNightFragment.class.getName());
				}
			}
		});
		// Loads page 1 as soon as the views are ready.
		getUnReadReplyList(); 
	}
	
	
	/**
	 *收到的反馈列表
	 */
	private void getUnReadReplyList(){
		XHttpClient.apipost(UrlConfig.teacher+TeacherUrlMoDular.getUnReadReplyList.getModular(), ApiManager.getUnReadReplyList(type,page),new XHttpResponseHandler() {
			@Override
			public void success(String responseBytes) {
				super.success(responseBytes);
				List<CommentModel> newModels = JSONArray.parseArray(responseBytes, CommentModel.class);
				// A page of 10 rows means more may follow, so load-more is enabled; a page of 7 is
				// taken as the last and disables it.
				if(newModels.size()<10){
					mListView.setPullLoadEnable(false);
				}else{
					mListView.setPullLoadEnable(true);
				}
				// Any success body hides the no-data panel, even an empty array.
				mLayout.setVisibility(View.GONE);
				// Rows are appended rather than replaced so paging grows the list; refresh is what
				// empties it beforehand.
				models.addAll(newModels);						
				myAdapter.notifyDataSetChanged();
			}
			@Override
			public void successnull() {
				super.successnull();
				// Runs on every success, with a body or without, so the pull indicators stop.
				mListView.stopLoadMore();
				mListView.stopRefresh();
			}
			@Override
			public void onshowdialog() {
				// Same hookup as the other screens: the handler uses the host activity's loading
				// dialog.
				mLoadingDialog=getFlowActivity().loadingDialog;
			}
		});
	}

	@Override
	protected void initTopBar() {
		
	}
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return models.size();
		}

		@Override
		public CommentModel getItem(int position) {
			return models.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every id is 0; the click handler works from positions instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows skip inflation, and the holder stored in the tag avoids repeating the
			// findViewById lookups.
			if (convertView==null) {
				convertView=mInflater.inflate(R.layout.item_comment, null);
			}
			// A freshly inflated row has no tag yet, so the holder is built once and attached.
			ViewHolder mHolder=(ViewHolder) convertView.getTag();
			if (mHolder==null) {
				mHolder=new ViewHolder();
				mHolder.iv_header=(ImageView) convertView.findViewById(R.id.iv_header);
				mHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
				mHolder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
				mHolder.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
				mHolder.mBar=(RatingBar) convertView.findViewById(R.id.RatingBar);
				convertView.setTag(mHolder);
			}
			CommentModel model=getItem(position);
			Glide.with(getActivity()).load(model.getAvatar()).into(mHolder.iv_header);
			// Joins student name, relation and guardian name with single spaces.
			mHolder.tv_name.setText(model.getStudent_name()+" "+model.getRelation()+" "+model.getGuardian_name());
			// SmileUtils turns the content into a Spannable, which is set with the SPANNABLE
			// buffer type.
			Spannable span = SmileUtils.getSmiledText(getActivity(), model.getContent());
			mHolder.tv_content.setText(span, TextView.BufferType.SPANNABLE);
			String time=model.getTime();
			// time holds seconds since the epoch; "90" becomes 90000 ms for Date.
			if (!TextUtils.isEmpty(time)) {
				Long mLong=Long.parseLong(time);
				Date mDate=new Date(mLong*1000);
				mHolder.tv_time.setText(DateUtils.getminDate(mDate));
			} else {
				// Clearing the text keeps a recycled row from showing the previous row's time.
				mHolder.tv_time.setText("");
			}
			// Disabled so the bar only displays the rating; a star value of "4.5" fills four and a
			// half stars.
			mHolder.mBar.setEnabled(false);
			mHolder.mBar.setVisibility(View.VISIBLE);
			mHolder.mBar.setRating(Float.parseFloat(model.getStar()));
			// Reset on every bind so recycled rows all share the same background.
			convertView.setBackgroundResource(R.color.white);
			return convertView;
		}
	}
	/**
	 * Caches one row's child views so getView can rebind without looking them up again.
	 */
	private class ViewHolder{
		ImageView iv_header;
		TextView tv_name;
		TextView tv_time;
		TextView tv_content;
		RatingBar mBar;
	}
}
