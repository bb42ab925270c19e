/*
 * Lists verification requests for the current user and lets a headmaster-side user approve pending
 * ones. The request URL is chosen by UserManager.getType(): 1 uses the guardian endpoint, 2 the
 * teacher endpoint and any other value the headmaster endpoint. Approving posts a status change,
 * then sends a "NEW_FRIEND_LIST" broadcast that this fragment's own receiver catches to reload the
 * list. Tapping a row opens DetaileInfromationActivity with the row's verify id and "frome" set to
 * 2.
 */
package com.fenmemex.jiaxiaoshu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.activity.DetaileInfromationActivity;
import com.fenmemex.jiaxiaoshu.adapter.CommonAdapter;
import com.fenmemex.jiaxiaoshu.adapter.CommonViewHolder;
import com.fenmemex.jiaxiaoshu.base.BaseFragment;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.GuardianUrlMoDular;
import com.fenmemex.jiaxiaoshu.common.HeadmasterUrlMoDular;
import com.fenmemex.jiaxiaoshu.common.TeacherUrlMoDular;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.common.UserManager;
import com.fenmemex.jiaxiaoshu.model.VerificationListModel;
import com.fenmemex.jiaxiaoshu.utils.UserUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class DistributionFrame extends BaseFragment {
	/**
	 * Shared with the adapter, which is built over this same list, so it is cleared and refilled
	 * rather than replaced.
	 */
	private List<VerificationListModel> mListModels = new ArrayList<VerificationListModel>();
	private ListView mListView;
	private VerificationListAdapter mAdapter;
	@Override
	protected View initContentView() {
		return inflateView(R.layout.frame_prinicpal_distribution);
	}
	
	@Override
	protected void initUi() {
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Type 3 users pass the row's own type; everyone else passes the row's user_id and
				// a fixed type "3".
				if (UserManager.getType() == 3) {
					Intent mIntent = new Intent(getFlowActivity(),
							DetaileInfromationActivity.class);
					mIntent.putExtra("id", mListModels.get(position).getVerify_id());
					mIntent.putExtra("type", mListModels.get(position).getType());
					mIntent.putExtra("frome", 2);
					startActivity(mIntent);
				}else {
					Intent mIntent = new Intent(getFlowActivity(),DetaileInfromationActivity.class);
					mIntent.putExtra("id", mListModels.get(position).getVerify_id());
					mIntent.putExtra("user_id", mListModels.get(position).getUser_id());
					mIntent.putExtra("type", "3");
					mIntent.putExtra("frome", 2);
					startActivity(mIntent);
				}
			}
		});
		registerBoradcastReceiver();
		getVerificationList();
	}
	
	private void getVerificationList() {
		String url = null;
		int type = UserManager.getType();
		if (type == 1) {
			url = UrlConfig.guardian
						+ GuardianUrlMoDular.getVerificationListOfGuardianId
								.getModular();
		} else if (type == 2) {
			url = UrlConfig.teacher
					+ TeacherUrlMoDular.getVerificationListOfTeacher
							.getModular();
		}else {
			url = UrlConfig.headmaster
					+ HeadmasterUrlMoDular.getVerificationList.getModular();
		}
		
		XHttpClient.apipost(url, ApiManager.PutNull(),
				new XHttpResponseHandler() {
					@Override
					public void success(String responseBytes) {
						super.success(responseBytes);
						List<VerificationListModel> mList = JSON.parseArray(
								responseBytes, VerificationListModel.class);
						// The reply replaces the list contents, and a new adapter is set on every
						// load instead of notifying the old one.
						mListModels.clear();
						mListModels.addAll(mList);

						mAdapter = new VerificationListAdapter();
						mListView.setAdapter(mAdapter);
					}
					
					@Override
					public void onshowdialog() {
						mLoadingDialog = getFlowActivity().loadingDialog;
					}
				});
	}

	@Override
	protected void initTopBar() {

	}

	/**
	 * Each row shows an avatar, a name and a status button whose label and enabled state follow
	 * the item status.
	 */
	private class VerificationListAdapter extends
			CommonAdapter<VerificationListModel> {

		public VerificationListAdapter() {
			super(getActivity(), R.layout.row_contact, mListModels);
		}

		@Override
		protected void fillItemData(CommonViewHolder viewHolder,
				VerificationListModel itemData, int position) {
			ImageView avatar = (ImageView) viewHolder.findViewById(R.id.avatar);
			TextView name = (TextView) viewHolder.findViewById(R.id.name);
			TextView manager_button = (TextView) viewHolder
					.findViewById(R.id.manager_button);
			// The row model is stored on the button so the click handler reads the item of the row
			// it belongs to.
			manager_button.setTag(itemData);
			UserUtils.setAvatar(getActivity(), itemData.getAvatar(), avatar);
			// With a student name the label reads "student 的relation realname", e.g. student "A",
			// relation "妈妈", realname "B" gives "A 的妈妈 B"; without one only the real name is
			// shown.
			if (!TextUtils.isEmpty(itemData.getStudent_name())) {
				name.setText(itemData.getStudent_name() + " 的"
						+ itemData.getRelation() + " "
						+ itemData.getRealname());
			} else {
				name.setText(itemData.getRealname());
			}

			// Status 0 is the only case with an active button, which approves with status 1; 1, 2
			// and 3 show a disabled label, and any other value leaves the button as it was.
			switch (itemData.getStatus()) {
			case 0:
				manager_button.setText("通    过");
				manager_button.setEnabled(true);
				manager_button.setVisibility(View.VISIBLE);
				manager_button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						VerificationListModel itemData = (VerificationListModel) v
								.getTag();
						setVerificationInfo(itemData.getVerify_id(), 1,itemData.getType());

					}
				});
				break;
			case 1:
				manager_button.setText("已取消");
				manager_button.setVisibility(View.VISIBLE);
				manager_button.setEnabled(false);
				break;
			case 2:
				manager_button.setText("已拒绝");
				manager_button.setVisibility(View.VISIBLE);
				manager_button.setEnabled(false);
				break;
			case 3:
				manager_button.setText("已通过");
				manager_button.setVisibility(View.VISIBLE);
				manager_button.setEnabled(false);
				break;

			}
		}

	}

	/**
	 * Only user types 1 to 3 set a URL and parameters.
	 */
	private void setVerificationInfo(String verify_id, int status,String type) {
		String url = null;
		RequestParams mParams = null;
		switch (UserManager.getType()) {
		case 1:
			url = UrlConfig.guardian
					+ GuardianUrlMoDular.setVerificationStatus.getModular();
			// Guardian and teacher users always send status "3" and ignore the passed status and
			// type.
			mParams = ApiManager.setVerificationInfo(verify_id, "3");
			break;
		case 2:
			url = UrlConfig.teacher
					+ TeacherUrlMoDular.setVerificationStatus.getModular();
			mParams = ApiManager.setVerificationInfo(verify_id, "3");
			break;
		case 3:
			url = UrlConfig.headmaster
					+ HeadmasterUrlMoDular.setVerificationInfo.getModular();
			// The headmaster request sends the given status as a string plus the item type.
			mParams = ApiManager.setVerificationInfo(verify_id, status+"",type);
			break;

		}
		XHttpClient.apipost(url, mParams, new XHttpResponseHandler() {
			@Override
			public void successnull() {
				super.successnull();
				// Notify the receiver so the list is reloaded
				Intent mIntent = new Intent("NEW_FRIEND_LIST");
				getActivity().sendBroadcast(mIntent);

			}
			
			@Override
			public void onshowdialog() {
				mLoadingDialog = getFlowActivity().loadingDialog;
			}
		});
	}
	
	/**
	 * Reloads the list on each "NEW_FRIEND_LIST" broadcast, including the one sent after this
	 * fragment's own approval.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("NEW_FRIEND_LIST")) {
				getVerificationList();
			}
		}
	};

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("NEW_FRIEND_LIST");
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
	
	@Override
	public void onDestroy() {
		// Only the "Receiver not registered" failure is ignored; other IllegalArgumentExceptions
		// still propagate.
		try {
			getActivity().unregisterReceiver(mBroadcastReceiver);
		} catch (IllegalArgumentException e) {
			if (e.getMessage().contains("Receiver not registered")) {
			} else {
				throw e;
			}
		}
		super.onDestroy();
	}
	
}
