/*
 * Runs a search screen: text typed into the edit box is mirrored into a clickable row that shows
 * only while the text is non-empty, and tapping that row sends a search chosen by the user type
 * from UserManager. Types 1 and 2 search organizations, and type 3 looks up a user by phone;
 * either way the single parsed response is shown in the list. Tapping an organization result asks
 * whether to bind to it, and if the server answers that an unbind is needed first, the dialog
 * offers unbindOrganization followed by bindOrganization. That rebind reads the type and
 * prinicpalID fields, so it depends on both being set by the earlier search click and bind prompt.
 */
package com.fenmemex.jiaxiaoshu.fragment.prinicpal;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.activity.DetaileInfromationActivity;
import com.fenmemex.jiaxiaoshu.activity.FlowActivity;
import com.fenmemex.jiaxiaoshu.adapter.CommonAdapter;
import com.fenmemex.jiaxiaoshu.adapter.CommonViewHolder;
import com.fenmemex.jiaxiaoshu.base.BaseFragment;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.GuardianUrlMoDular;
import com.fenmemex.jiaxiaoshu.common.TeacherUrlMoDular;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.common.UserManager;
import com.fenmemex.jiaxiaoshu.dialog.MainDialog;
import com.fenmemex.jiaxiaoshu.fragment.parents.ChildManagerFrame;
import com.fenmemex.jiaxiaoshu.model.BaseModel;
import com.fenmemex.jiaxiaoshu.model.OrganizationListBySearchModel;
import com.fenmemex.jiaxiaoshu.model.UserListByPhoneIdModel;
import com.fenmemex.jiaxiaoshu.utils.UserUtils;
import com.fenmemex.jiaxiaoshu.view.XToast;

import java.util.ArrayList;
import java.util.List;

public class PrinicpalAdd2Frame extends BaseFragment {
	private EditText mEditText;
	private TextView mTextView;
	private LinearLayout mLayout;
	private ListView mListView;
	/**
	 * Rebuilt on each type-3 search before the request goes out; the success callback clears it
	 * and adds the result, so it must already exist when the response arrives.
	 */
	private List<UserListByPhoneIdModel> mByPhoneIdModels;
	private MyAdapter myAdapter;
	private MainDialog mainDialog;
	private MyOrganizationListBySearchAdapter myOrganizationListBySearchAdapter ;
	/**
	 * The same list object is handed to the organization adapter, so clearing and refilling it and
	 * then notifying the adapter redraws the rows.
	 */
	private List<OrganizationListBySearchModel> mOrganizationListBySearchModels ;
	/**
	 * Set from UserManager.getType() on each search click; bindOrganization reads it later to
	 * choose the guardian or teacher bind URL.
	 */
	private int type ;
	/**
	 * Organization id saved by setVerificationStatus so bindOrganization can send it again after
	 * an unbind.
	 */
	private String prinicpalID ;
	@Override
	protected View initContentView() {
		return inflateView(R.layout.frame_prinicpal_add_2);
	}

	@Override
	protected void initUi() {
		// Final so the focus listener below can show or hide the keyboard with it.
		final InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		mainDialog = new MainDialog(getActivity());
		mEditText = (EditText) findViewById(R.id.my_add_edittext);
		imm.showSoftInput(mEditText, 0);
		mLayout = (LinearLayout) findViewById(R.id.my_add_linear);
		mTextView = (TextView) findViewById(R.id.my_add_textview);
		mListView = (ListView) findViewById(R.id.listview);
		mEditText.setTag(mTextView);
		mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					imm.showSoftInput(mEditText, 0);
				} else {
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
		});
		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the clickable row's label equal to the query; for example, typing "138"
				// shows the row with "138", and deleting every character hides it, so an empty
				// query cannot be submitted.
				mTextView.setText(s.toString());

				if (s.length() == 0) {
					mLayout.setVisibility(View.GONE);
				} else {
					mLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		// The fragment itself handles the row click in onClick below.
		mLayout.setOnClickListener(this);
	}

	@Override
	protected void initTopBar() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.my_add_linear:
			// Hiding the row stops the same query from being sent again; afterTextChanged shows it
			// only after the text changes.
			mLayout.setVisibility(View.GONE);
			type = UserManager.getType();
			switch (type) {
			case 1:
				// The adapter keeps the list reference it was built with, so the list and the
				// adapter are replaced together. Case 2 below does exactly the same.
				mOrganizationListBySearchModels = new ArrayList<>();	
				myOrganizationListBySearchAdapter = new MyOrganizationListBySearchAdapter() ;
				mListView.setAdapter(myOrganizationListBySearchAdapter);
				// The query comes from the mirrored label, which holds the same text as the edit
				// box.
				getOrganizationListBySearch(mTextView.getText().toString());
				
				break;

			case 2:
				mOrganizationListBySearchModels = new ArrayList<>();	
				myOrganizationListBySearchAdapter = new MyOrganizationListBySearchAdapter() ;
				mListView.setAdapter(myOrganizationListBySearchAdapter);
				getOrganizationListBySearch(mTextView.getText().toString());
				break;

			case 3:
				// Only the list is reset here; the adapter for phone results is created in the
				// success callback. Any other type value does nothing.
				mByPhoneIdModels = new ArrayList<>();
				getUserListByPhoneId(mTextView.getText().toString());
				break;

			}

			break;

		default:
			break;
		}

	}
	private void getOrganizationListBySearch(String seach){
		XHttpClient.apipost(UrlConfig.getOrganizationListBySearch, ApiManager.getOrganizationListBySearch(seach),
		new XHttpResponseHandler() {
					@Override
					public void success(String responseBytes) {
						super.success(responseBytes);
						mainDialog.dismiss();
						// The response is parsed as one object and wrapped in a one-element list,
						// which replaces the previous results rather than adding to them.
						OrganizationListBySearchModel mOrganizationListBySearchModel = JSON.parseObject(responseBytes, OrganizationListBySearchModel.class);
						List<OrganizationListBySearchModel> models = new ArrayList<>() ;
						models.add(mOrganizationListBySearchModel);
						mOrganizationListBySearchModels.clear();
						mOrganizationListBySearchModels.addAll(models);
						myOrganizationListBySearchAdapter.notifyDataSetChanged();
					}

					@Override
					public void successnull() {
						super.successnull();
						// An empty result opens a not-found dialog whose only button closes it.
						mainDialog.setmessage(null, "未找到相关信息", null, "确定", new OnClickListener() {

							@Override
							public void onClick(View v) {
								mainDialog.dismiss();
							}
						});

					}

					@Override
					public void onshowdialog() {
						// Gives the handler the host FlowActivity's loading dialog.
						this.mLoadingDialog = getFlowActivity().loadingDialog;
						
					}
				});
		
		
		
	}
	private void getUserListByPhoneId(String phone) {
		XHttpClient.apipost(UrlConfig.getUserInfoByPhoneId,
				ApiManager.getUserListByPhoneId(phone),
				new XHttpResponseHandler() {
					@Override
					public void success(String responseBytes) {
						super.success(responseBytes);
						mainDialog.dismiss();
						// As with the organization search, one parsed object is the whole result,
						// but here a new MyAdapter is attached on every success.
						UserListByPhoneIdModel mIdModel = JSON.parseObject(responseBytes, UserListByPhoneIdModel.class);
						mByPhoneIdModels.clear();
						mByPhoneIdModels.add(mIdModel);
						myAdapter = new MyAdapter();
						mListView.setAdapter(myAdapter);
					}

					@Override
					public void successnull() {
						super.successnull();
						mainDialog.setmessage(null, "未找到相关信息", null, "确定", new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								mainDialog.dismiss();
							}
						});
					}

					@Override
					public void onshowdialog() {
						this.mLoadingDialog = getFlowActivity().loadingDialog;
					}
				});
	}

	private class MyAdapter extends
			CommonAdapter<UserListByPhoneIdModel> {

		public MyAdapter() {
			super(getActivity(), R.layout.row_contact,
					PrinicpalAdd2Frame.this.mByPhoneIdModels);
		}

		@Override
		protected void fillItemData(CommonViewHolder viewHolder,
				final UserListByPhoneIdModel itemData, int position) {
			ImageView avatar = (ImageView) viewHolder.findViewById(R.id.avatar);
			TextView name = (TextView) viewHolder.findViewById(R.id.name);
			// The id is stored on the view so the click listener reads it from the clicked row.
			// The listener is set again on every fill because row views are reused.
			name.setTag(itemData.getId()) ;
			// When the relation is "未设置", only the real name is shown. Otherwise the label joins
			// student name, relation and real name with spaces; for example, "A", "father" and "B"
			// give "A father B".
			if(itemData.getRelation().equals("未设置")){
				name.setText(itemData.getRealname());
			}else{
				name.setText(itemData.getStudent_name()+" "+itemData.getRelation()+" "+itemData.getRealname());
			}
			
			// Uses avatar when it is non-empty and falls back to user_avatar otherwise.
			if(TextUtils.isEmpty(itemData.getAvatar())){
				UserUtils.setAvatar(getActivity(), itemData.getUser_avatar(), avatar);
			}else{
				UserUtils.setAvatar(getActivity(), itemData.getAvatar(), avatar);
			}

			viewHolder.getConvertView().setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(getFlowActivity(), DetaileInfromationActivity.class) ;
					// The detail screen receives the id, the marker "search" and frome = 1.
					mIntent.putExtra("id", v.findViewById(R.id.name).getTag().toString());
					mIntent.putExtra("type", "search");
					mIntent.putExtra("frome", 1);
					startActivity(mIntent);
				
				}
			});
		}

	}
	
	private class MyOrganizationListBySearchAdapter extends CommonAdapter<OrganizationListBySearchModel> {

		public MyOrganizationListBySearchAdapter() {
			super(getActivity(), R.layout.row_contact,
					PrinicpalAdd2Frame.this.mOrganizationListBySearchModels);
		}
		@Override
		protected void fillItemData(CommonViewHolder viewHolder,
				OrganizationListBySearchModel itemData, int position) {
			ImageView avatar = (ImageView) viewHolder.findViewById(R.id.avatar);
			TextView name = (TextView) viewHolder.findViewById(R.id.name);
			// The whole model is stored as the tag so the click handler can read it back from the
			// row.
			name.setTag(itemData) ;
			// Shows the real name first, then replaces it with the organization name whenever that
			// is non-empty.
			name.setText(itemData.getRealname());
			if(!TextUtils.isEmpty(itemData.getName())){
				name.setText(itemData.getName());
			}
			UserUtils.setAvatar(getActivity(), itemData.getAvatar(), avatar);
			viewHolder.getConvertView().setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					OrganizationListBySearchModel itemData = (OrganizationListBySearchModel) v.findViewById(R.id.name).getTag();
					// Any type other than 3 goes to the bind prompt, and type 3 opens the detail
					// screen instead.
					if(UserManager.getType()!=3){
						setVerificationStatus(itemData.getOrganization_id(),UserManager.getType(),itemData.getName());
					}else{
						Intent mIntent = new Intent(getFlowActivity(), DetaileInfromationActivity.class) ;
						mIntent.putExtra("id", itemData.getOrganization_id());
						mIntent.putExtra("type", "search");
						mIntent.putExtra("frome", 1);
						startActivity(mIntent);
					}
			
				}
			});
		}
		
		private void setVerificationStatus(final String organizationId,int type,String name){
			// organizationId 机构id  type 身份type "机构名称"
			String url ;
			// Saved for bindOrganization, which needs the id after an unbind.
			prinicpalID = organizationId;
			// Here the parameter type is used, not the field. Type 1 binds through the guardian
			// URL and every other type through the teacher URL; both send the same request body.
			if(type == 1){
				url = UrlConfig.guardian+GuardianUrlMoDular.bindStudentToOrganization.getModular() ;
			}else{
				url = UrlConfig.teacher+TeacherUrlMoDular.bindTeacherToOrganization.getModular() ;
			}
			final String bindUrl  = url ;
			// The bind request is sent only when the dialog's confirm button is pressed.
			mainDialog.setmessage("提示", "您将向"+name+"机构发起绑定", "取消", "确定", new OnClickListener() {
				@Override
				public void onClick(View v) {
					XHttpClient.apipost(bindUrl, ApiManager.bindStudentToOrganization(organizationId), new XHttpResponseHandler(){

						@Override
						public void successnull() {
							// An empty success response counts as the request being sent: a toast
							// is shown and the dialog is closed.
							super.successnull();
							XToast.show("发起请求成功");
							mainDialog.dismiss();
						}

						@Override
						public void failure(String responseBytes) {
							super.failure(responseBytes);
							// The failure body's info text decides what happens next. Any message
							// other than the two below leaves the dialog unchanged.
							BaseModel model = JSON.parseObject(responseBytes, BaseModel.class) ;
							if(model.getInfo().equals("请先解除绑定")){
								// Reuses the open dialog: its message and confirm button are
								// rewritten so that pressing confirm closes it and starts the
								// unbind-then-rebind chain.
								mainDialog.message.setText("请先解除绑定");
								mainDialog.confirm.setText("解除绑定,并请求绑定");		
								mainDialog.confirm.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										mainDialog.dismiss();
										//先解绑，再绑定
										unbindOrganization();
									}
								});
							}
								
							if(model.getInfo().equals("学生资料未设置")){
								// Missing student details switch the confirm button to close this
								// screen and open the child management screen.
								mainDialog.confirm.setText("去完善信息");
								mainDialog.confirm.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										mainDialog.dismiss();
										finish() ;
										FlowActivity.startThis(getActivity(), "孩子管理", ChildManagerFrame.class.getName());
									}
								});
								
							}
						}

						@Override
						public void onshowdialog() {
							this.mLoadingDialog = getFlowActivity().loadingDialog;
						}});
				}
			});
		}
		
	}
	private void unbindOrganization() {
		XHttpClient.apipost(UrlConfig.unbindOrganization, ApiManager.PutNull(),
				new XHttpResponseHandler() {
					
					@Override
					public void successnull() {
						super.successnull();
						// Once the unbind succeeds, the rebind request is sent first and then the
						// "UN_BIND" broadcast goes out to any registered receivers.
						bindOrganization();
						Intent intnet = new Intent("UN_BIND") ;
						getActivity().sendBroadcast(intnet);
					}

					@Override
					public void onshowdialog() {
						this.mLoadingDialog = getFlowActivity().loadingDialog;

					}
				});
	}
	
	private void bindOrganization(){
		String url ;
		// Reads the field type stored at the last search click, with the same guardian-or-teacher
		// choice as setVerificationStatus.
		if(type == 1){
			url = UrlConfig.guardian+GuardianUrlMoDular.bindStudentToOrganization.getModular() ;
		}else{
			url = UrlConfig.teacher+TeacherUrlMoDular.bindTeacherToOrganization.getModular() ;
		}
		
		// prinicpalID is the organization last confirmed in setVerificationStatus.
		XHttpClient.apipost(url, ApiManager.bindStudentToOrganization(prinicpalID), new XHttpResponseHandler(){

			@Override
			public void successnull() {
				super.successnull();
				XToast.show("发起请求成功");
				mainDialog.dismiss();
			}

			@Override
			public void onshowdialog() {
				this.mLoadingDialog = getFlowActivity().loadingDialog;
			}});
	}
}
