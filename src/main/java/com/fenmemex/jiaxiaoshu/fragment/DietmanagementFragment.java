/*
 * Shows the lunch and dinner recipe lists for one day, lets the user step or pick another day,
 * delete entries and send today's recipes. mDate holds the day on screen and every reload, delete
 * and broadcast refresh asks the server for that day. canadd is false for user type 1 and for days
 * earlier than today, and it drives the send button, the adapter's edit mode and whether an empty
 * day hides the whole list. The host activity's type field records which list is shown (1 for
 * mLunchlist, 2 for mDinnerlist), and the delete callback and the reload handler both read it. A
 * broadcast with action "RECIPSE_INFO" triggers a reload; the receiver is registered in initUi and
 * removed in onDestroy.
 */
package com.fenmemex.jiaxiaoshu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.adapter.EdittextAdapter;
import com.fenmemex.jiaxiaoshu.base.BaseFragment;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.HXMessageEnum;
import com.fenmemex.jiaxiaoshu.common.TeacherUrlMoDular;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.common.UserManager;
import com.fenmemex.jiaxiaoshu.dialog.MainDialog;
import com.fenmemex.jiaxiaoshu.dialog.SelectUseDateDialog;
import com.fenmemex.jiaxiaoshu.model.DietModel;
import com.fenmemex.jiaxiaoshu.model.RecipesDetailInfoModel;
import com.fenmemex.jiaxiaoshu.utils.DateUtils;
import com.fenmemex.jiaxiaoshu.view.ExpandGridView;
import com.fenmemex.jiaxiaoshu.view.XToast;
import com.easemob.chat.EMChatManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class DietmanagementFragment extends BaseFragment {

	private TextView tv_lunch, tv_dinner, tv_before, tv_after, tv_time;

	private ExpandGridView mExpandGridView;

	private EdittextAdapter gvAdapter;
	/**
	 * Day currently on screen; reloads and deletes format it with DateUtils.getPHPDate, and a
	 * server response naming a day overwrites it.
	 */
	public Date mDate;
	private SelectUseDateDialog mSelectDateDialog;
	/**
	 * The one list instance given to the adapter; showrecipse refills it in place, so assigning a
	 * new list here would leave the adapter showing the old one.
	 */
	private LinkedList<DietModel> mlList;

	private MainDialog mainDialog;

	/**
	 * Last parsed meal lists, kept so switching tabs needs no request; both stay null until the
	 * first successful load, which showrecipse tolerates.
	 */
	private List<DietModel> mLunchlist, mDinnerlist;

	private ScrollView mScrollView;

	/**
	 * False for user type 1 and for days before today; pushed to the adapter in showrecipse and
	 * used to hide the send button and an empty day.
	 */
	private boolean canadd = true;

	/**
	 * Today's PHP-format date, captured once in initUi; each date change compares the new day
	 * against it.
	 */
	private String today;
	private Button mButton;

	@Override
	protected View initContentView() {
		return inflateView(R.layout.frame_recipes);
	}

	@Override
	protected void initUi() {
		mExpandGridView = (ExpandGridView) findViewById(R.id.gridview);
		// Type 1 matches the initial selection of tv_dinner, whose click handler shows mLunchlist.
		getFlowActivity().type = 1;
		mlList = new LinkedList<DietModel>();

		tv_lunch = (TextView) findViewById(R.id.tv_lunch);
		tv_dinner = (TextView) findViewById(R.id.tv_dinner);
		tv_before = (TextView) findViewById(R.id.tv_before);
		tv_after = (TextView) findViewById(R.id.tv_after);
		tv_time = (TextView) findViewById(R.id.tv_time);

		mScrollView = (ScrollView) findViewById(R.id.sv);

		tv_time.setOnClickListener(this);
		tv_lunch.setOnClickListener(this);
		tv_dinner.setOnClickListener(this);
		tv_before.setOnClickListener(this);
		tv_after.setOnClickListener(this);
		tv_dinner.setSelected(true);

		// The delete callback sends "1" or "2" to the server depending on which list the activity
		// type says is shown.
		gvAdapter = new EdittextAdapter(getActivity(), mlList,
				UserManager.getType(), false,getFlowActivity(),
				new EdittextAdapter.DelRecipesDetail() {
					@Override
					public void delRecipesDetail(String id) {
                        if(getFlowActivity().type == 1){
                            delRecipesDetails(id, "1");
                        }else{
                            delRecipesDetails(id, "2");
                        }
					}

                    @Override
                    public void refesh() {
                        // The adapter's refresh reloads the day in mDate.
                        getRecipesDetailInfo(DateUtils.getPHPDate(mDate));
                    }
                });
		if (UserManager.getType() == 1) {
			canadd = false;
		}

		mExpandGridView.setAdapter(gvAdapter);

		mDate = new Date();
		tv_time.setText(DateUtils.getDate(mDate));
		today = DateUtils.getPHPDate(mDate);
		// Type 1 users send an empty date so the server chooses the day; the response's daily
		// field then sets mDate. Their recipe conversation is also marked read.
		if (UserManager.getType() == 1) {
			getRecipesDetailInfo("");
			EMChatManager
					.getInstance()
					.getConversation(
							HXMessageEnum.RECIPES_MANAGEMENT.getFrom())
					.markAllMessagesAsRead();
		} else {
			// 获得当日的
			getRecipesDetailInfo(today);
		}
		
		registerBoradcastReceiver();
	}

	/**
	 * Asks for confirmation first and posts the delete only when the confirm button is pressed;
	 * the day sent is mDate.
	 */
	private void delRecipesDetails(final String id, final String type) {
		mainDialog = new MainDialog(getActivity());
		mainDialog.setmessage(null, "确定要删除吗", "取消", "确定",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						XHttpClient.apipost(
								UrlConfig.teacher
										+ TeacherUrlMoDular.delRecipesDetail
												.getModular(),
								ApiManager.delRecipesDetail(id, type,DateUtils.getPHPDate(
										mDate)),
								new XHttpResponseHandler() {

									@Override
									public void successnull() {
										super.successnull();
										XToast.show("删除成功");
                                        // Reloads the same day so the removed entry disappears
                                        // from the grid.
                                        getRecipesDetailInfo(DateUtils.getPHPDate(
                                                mDate));
									}

									@Override
									public void onFinish() {
										super.onFinish();
										// The confirm dialog is closed from onFinish rather than
										// from the success callback.
										mainDialog.dismiss();
									}

                                    @Override
                                    public void onshowdialog() {
                                        // Points mLoadingDialog at the host activity's
                                        // loadingDialog for this request.
                                        mLoadingDialog = getFlowActivity().loadingDialog;
                                    }
                                });
					}
				});
	}

	/**
	 * Posts the date (possibly empty) and rebuilds both meal lists from the JSON reply, then shows
	 * the one matching the activity type.
	 */
	private void getRecipesDetailInfo(String date) {
		XHttpClient.apipost(UrlConfig.getRecipesDetailInfo,
				ApiManager.setdate(date), new XHttpResponseHandler() {

                    @Override
                    public void onshowdialog() {
                        mLoadingDialog = getFlowActivity().loadingDialog;
                    }

                    @Override
					public void success(String responseBytes) {
						super.success(responseBytes);
						RecipesDetailInfoModel mRecipesDetailInfoModel = JSON
								.parseObject(responseBytes,
										RecipesDetailInfoModel.class);
						// The adapter keeps the returned detail id.
						gvAdapter.setrecipes_detail_id(mRecipesDetailInfoModel
								.getDetail_id());
						if (!TextUtils.isEmpty(mRecipesDetailInfoModel
								.getDaily())) {
							// When the server names a day, mDate and the date label follow it so
							// later reloads and deletes use that day.
							mDate = DateUtils.PHPStringToDate(mRecipesDetailInfoModel
									.getDaily());
							tv_time.setText(DateUtils.getDate(mDate));
						}
						// An empty or missing meal string becomes an empty list, so later tab
						// switches never show a stale list from a previous day.
						if (!TextUtils.isEmpty(mRecipesDetailInfoModel
								.getLunch())) {
							mLunchlist = JSON.parseArray(
									mRecipesDetailInfoModel.getLunch(),
									DietModel.class);
						} else {
							mLunchlist = new ArrayList<DietModel>();
						}

						if (!TextUtils.isEmpty(mRecipesDetailInfoModel
								.getDinner())) {
							mDinnerlist = JSON.parseArray(
									mRecipesDetailInfoModel.getDinner(),
									DietModel.class);
						} else {
							mDinnerlist = new ArrayList<DietModel>();
						}

						if (getFlowActivity().type == 1) {
							showrecipse(mLunchlist);
						} else {
							showrecipse(mDinnerlist);
						}

						// A user who cannot add sees nothing when both meals are empty, e.g. a
						// type 1 user on a day with no entries; otherwise the grid stays visible
						// even when empty so entries can be added.
						if (canadd == false
								&& TextUtils.isEmpty(mRecipesDetailInfoModel
										.getLunch())
								&& TextUtils.isEmpty(mRecipesDetailInfoModel
										.getDinner())) {
							mScrollView.setVisibility(View.GONE);
						} else {
							mScrollView.setVisibility(View.VISIBLE);
						}

						gvAdapter.notifyDataSetChanged();
					}
				});
	}

	@Override
	protected void initTopBar() {
		// Only users whose type is not 1 get the send button.
		if (UserManager.getType() != 1) {
			getFlowActivity().topBarRight.setText("发送");
			getFlowActivity().topBarRight
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							XHttpClient.apipost(
									UrlConfig.teacher
											+ TeacherUrlMoDular.sendTodayRecipes,
									ApiManager.PutNull(),
									new XHttpResponseHandler() {
										// An empty success body opens a dialog whose single button
										// closes it and calls finish().
										@Override
										public void successnull() {
											super.successnull();
											mainDialog = new MainDialog(
													getActivity());
											mainDialog.setmessage(null,
													"发送成功", null, "返回",
													new View.OnClickListener() {
														@Override
														public void onClick(View v) {
															mainDialog.dismiss();
															finish();
														}
													});

										}

										// A reply with a body only shows a toast.
										@Override
										public void success(
												String responseBytes) {
											super.success(responseBytes);
											XToast.show("发送成功");
										}

                                        @Override
                                        public void onshowdialog() {
                                            mLoadingDialog = getFlowActivity().loadingDialog;
                                        }
                                    });

						}
					});
		}

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			getFlowActivity().topBarRight.setVisibility(View.GONE);
		} else {
			// The send button shows only where the day and user type allow adding.
			getFlowActivity().topBarRight.setVisibility(canadd ? View.VISIBLE : View.GONE);
			// Re-running initTopBar restores the button text and its click listener each time the
			// fragment is shown again.
			initTopBar();
			getFlowActivity().topBarCenter.setText("今日食谱");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_before:
			mDate = DateUtils.getBeforeDay(mDate);
			tv_time.setText(DateUtils.getDate(mDate));

			// The PHP date strings are parsed as integers; when today's value is larger than the
			// new day's, adding is turned off and the send button hidden.
			if (Integer.parseInt(today) > Integer.parseInt(DateUtils.getPHPDate(
					mDate))) {
				canadd = false;
				getFlowActivity().topBarRight.setVisibility(View.GONE);
			} else {
				// Type 1 users never get canadd back, so they keep the state set in initUi.
				if (UserManager.getType() != 1) {
					getFlowActivity().topBarRight.setVisibility(View.VISIBLE);
					canadd = true;
				}
			}

			getRecipesDetailInfo(DateUtils.getPHPDate(mDate));
			break;
		case R.id.tv_time:
			showselectdialog();
			break;
		case R.id.tv_after:
			mDate = DateUtils.getAfterDay(mDate);
			tv_time.setText(DateUtils.getDate(mDate));

			if (Integer.parseInt(today) > Integer.parseInt(DateUtils.getPHPDate(
					mDate))) {
				canadd = false;
				getFlowActivity().topBarRight.setVisibility(View.GONE);
			} else {
				if (UserManager.getType() != 1) {
					getFlowActivity().topBarRight.setVisibility(View.VISIBLE);
					canadd = true;
				}
			}

			getRecipesDetailInfo(DateUtils.getPHPDate(mDate));
			break;
		// tv_dinner shows the cached mLunchlist and sets type 1, the same pairing the load handler
		// uses; no request is made.
		case R.id.tv_dinner:
			tv_lunch.setSelected(false);
			tv_dinner.setSelected(true);
			showrecipse(mLunchlist);
			getFlowActivity().type = 1;
			
			break;
		// tv_lunch shows the cached mDinnerlist and sets type 2.
		case R.id.tv_lunch:
			tv_lunch.setSelected(true);
			tv_dinner.setSelected(false);

			showrecipse(mDinnerlist);
			getFlowActivity().type = 2;
			break;

		}
	}

	/**
	 * The dialog's confirm button applies the same past-day rule as the arrow buttons before
	 * loading the chosen day.
	 */
	private void showselectdialog() {
		mSelectDateDialog = new SelectUseDateDialog(getActivity());
		mSelectDateDialog.mBtnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label takes the dialog's own result text instead of formatting mDate.
				tv_time.setText(mSelectDateDialog.getSelectedResult());
				mDate = mSelectDateDialog.getDate();
				if (Integer.parseInt(today) > Integer.parseInt(DateUtils.getPHPDate(
						mDate))) {
					canadd = false;
					getFlowActivity().topBarRight.setVisibility(View.GONE);
				} else {
					if (UserManager.getType() != 1) {
						getFlowActivity().topBarRight
								.setVisibility(View.VISIBLE);
						canadd = true;
					}
				}
				getRecipesDetailInfo(DateUtils.getPHPDate(
						mDate));
				mSelectDateDialog.dismiss();
			}
		});
		mSelectDateDialog.show();
	}

	/**
	 * Refills the adapter's list in place (a null list leaves it empty) and refreshes the
	 * adapter's canadd before redrawing.
	 */
	private void showrecipse(List<DietModel> recipes) {
		mlList.clear();
		if (recipes != null) {
			mlList.addAll(recipes);
		}
		gvAdapter.setcanadd(canadd);
		gvAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		// Only the "Receiver not registered" failure is swallowed; any other
		// IllegalArgumentException is rethrown.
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
	
	/**
	 * Reloads the day in mDate whenever a "RECIPSE_INFO" broadcast arrives.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("RECIPSE_INFO")) {
				getRecipesDetailInfo(DateUtils.getPHPDate(
						mDate));
			}
		}
	};

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("RECIPSE_INFO");
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
}
