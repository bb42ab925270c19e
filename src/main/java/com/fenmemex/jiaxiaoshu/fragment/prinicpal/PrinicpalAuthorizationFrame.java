/*
 * Manages one teacher's permission switches and shows the children assigned to that teacher.
 * initUi takes the id from the activity's student_id, then requests the permission flags and the
 * child list, and registers for "CHANGESTUDENT" broadcasts that reload the list. Flipping a switch
 * opens a confirmation dialog before any request is sent. Cancelling, backing out, or a failed
 * request flips the switch back, with the status flag cleared so that the reverse change sends
 * nothing. The receiver is unregistered in onDestroyView.
 */
package com.fenmemex.jiaxiaoshu.fragment.prinicpal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.adapter.StudentOfTeacherAdapter;
import com.fenmemex.jiaxiaoshu.base.BaseFragment;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.HeadmasterUrlMoDular;
import com.fenmemex.jiaxiaoshu.common.TeacherUrlMoDular;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.dialog.MainDialog;
import com.fenmemex.jiaxiaoshu.model.AuthorizationListModel;
import com.fenmemex.jiaxiaoshu.model.StudentOfTeacher;
import com.fenmemex.jiaxiaoshu.view.CheckSwitchButton;
import com.fenmemex.jiaxiaoshu.view.ExpandGridView;

import java.util.ArrayList;
import java.util.List;

public class PrinicpalAuthorizationFrame extends BaseFragment {
	private CheckSwitchButton recipes,everyweek,everyweekfeedback,paymentreminder;
	private Button manager_child;
	private ExpandGridView mExpandGridView;
	private List<StudentOfTeacher> studentOfTeachers;
	private StudentOfTeacherAdapter mAdapter;
	private TextView numtextView;
	private String user_id;
	private MainDialog mdialog;
	
	@Override
	protected View initContentView() {
		return inflateView(R.layout.frame_prinicpal_authorization);
	}

	@Override
	protected void initUi() {
		
		recipes = (CheckSwitchButton) findViewById(R.id.recipesmanager);
		everyweek = (CheckSwitchButton) findViewById(R.id.everyweekmanager);
		mExpandGridView = (ExpandGridView) findViewById(R.id.gridview);
		everyweekfeedback = (CheckSwitchButton) findViewById(R.id.everyweekfeedback);
		paymentreminder = (CheckSwitchButton) findViewById(R.id.paymentreminder);
		// The activity's student_id is sent as the teacher id in both list requests.
		user_id = getFlowActivity().student_id;
		manager_child = (Button) findViewById(R.id.manager_child);
		numtextView = (TextView) findViewById(R.id.title);
	
		manager_child.setOnClickListener(this);
		studentOfTeachers = new ArrayList<StudentOfTeacher>();
		// The adapter is given studentOfTeachers, and later loads refill that list in place rather
		// than replacing it.
		mAdapter = new StudentOfTeacherAdapter(getActivity(), studentOfTeachers);
		mExpandGridView.setAdapter(mAdapter);
		
		getAuthorizationList();
		getStudentListOfTeacher();
		regist();
	}

	/**
	 * Replaces the child list and mirrors each child's student_id into the activity's studentlist,
	 * so both stay in step. The heading shows the count, for example 3 children gives "管理孩子(3人)".
	 * An empty result goes to successnull, which clears both lists and shows 0.
	 */
	private void getStudentListOfTeacher(){
		XHttpClient.apipost(UrlConfig.teacher+TeacherUrlMoDular.getStudentListOfTeacher, 
				ApiManager.teacher_id(user_id), new XHttpResponseHandler(){
			@Override
			public void success(String responseBytes) {
				super.success(responseBytes);
				List<StudentOfTeacher> mList = JSONArray.parseArray(responseBytes, StudentOfTeacher.class);
				
				studentOfTeachers.clear();
				studentOfTeachers.addAll(mList);
				getFlowActivity().studentlist.clear();
				for(StudentOfTeacher studentOfTeacher : mList){
					getFlowActivity().studentlist.add(studentOfTeacher.getStudent_id());
				}
				numtextView.setText(String.format("管理孩子(%s人)", mList.size()));
				mAdapter.notifyDataSetChanged();
				
			}
			@Override
			public void successnull() {
				 studentOfTeachers.clear(); 
				 mAdapter.notifyDataSetChanged();
				 numtextView.setText(String.format("管理孩子(%s人)", 0));
				 getFlowActivity().studentlist.clear();
				super.successnull();
			}
			// The body is empty, so this request is not given the shared loading dialog, unlike
			// the other requests here.
			@Override
			public void onshowdialog() {
			}
		});
	}
	@Override
	public void onResume() {
		// Redraws the grid when the screen returns to the front, for example after the child list
		// screen.
		mAdapter.notifyDataSetChanged();
		super.onResume();
	}
	private void getAuthorizationList(){
		XHttpClient.apipost(UrlConfig.teacher+TeacherUrlMoDular.getAuthorizationListOfTeacher, 
				ApiManager.teacher_id(user_id), new XHttpResponseHandler(){
			@Override
			public void success(String responseBytes) {
				super.success(responseBytes);
				AuthorizationListModel mAuthorizationListModel = JSON.parseObject(responseBytes, AuthorizationListModel.class);
				setui(mAuthorizationListModel);
			}
			
			@Override
			public void onshowdialog() {
				 mLoadingDialog = getFlowActivity().loadingDialog;
			}
		});
	}
	// false while a switch is being reset programmatically, so the change is not sent again
	private boolean  status = true;
	/**
	 * Only a flag equal to 1 turns a switch on; any other value leaves the switch in its layout
	 * default. The flags are applied before the listeners are attached, so loading them sends no
	 * requests.
	 */
	private void setui(AuthorizationListModel mAuthorizationListModel){
		if(mAuthorizationListModel.getAuth_charge_remind()==1){
			paymentreminder.setChecked(true);
		}
		if(mAuthorizationListModel.getAuth_daily_recipes()==1){
			recipes.setChecked(true);
		}
		if(mAuthorizationListModel.getAuth_weekly_summary()==1){
			everyweekfeedback.setChecked(true);
		}
		if(mAuthorizationListModel.getAuth_organization_news()==1){
			everyweek.setChecked(true);
		}
		
		// Type codes used by setAuthorization: 1 payment reminder (auth_charge_remind), 2 recipes
		// (auth_daily_recipes), 3 weekly feedback (auth_weekly_summary), 4 everyweek
		// (auth_organization_news).
		recipes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				 // When status is false, the change came from a rollback. The flag is reset and
				 // nothing is sent.
				 if(status){
					 setAuthorization(2,isChecked);
				 }else{
					 status = true;
				 }
				 
			}
		});
		everyweekfeedback.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(status){
					setAuthorization(3,isChecked);
				}else{
					status = true;
				}
				 
			}
		});
		everyweek.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(status){
					setAuthorization(4,isChecked);
				}else{
					status = true;
				}
			}
		});
		paymentreminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(status){
					setAuthorization(1,isChecked);
					 
				}else{
					status = true;
				}
			}
		});
		
	}
	
	/**
	 * Example: the user turns recipes on, giving type 2 and enable "1". Confirm posts type, "1"
	 * and the activity's student_id. Cancel sets status to false and sets recipes back to off;
	 * that change reaches the listener, which only restores status to true.
	 */
	private void setAuthorization(final int type, final boolean isChecked){
		String enable;
		if(isChecked){
			enable = "1";
		}else{
			enable = "0";
		}
		// A new dialog is built on every toggle, and mdialog always refers to the latest one.
		mdialog = new MainDialog(getActivity() );
		mdialog.title.setText("确定？");
		mdialog.message.setText("确定修改此权限吗？");
		
		final String enableValue = enable;
		mdialog.confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				mdialog.dismiss();
				XHttpClient.apipost(UrlConfig.headmaster+HeadmasterUrlMoDular.setAuthorization.getModular(), 
						ApiManager.setAuthorization(type, enableValue,getFlowActivity().student_id), new XHttpResponseHandler(){

						@Override
						public void failure(String responseBytes) {
							super.failure(responseBytes);
							// The server refused the change, so the switch is reverted without a
							// second request.
							status = false;
							switch (type) {
							case 1:
								paymentreminder.setChecked(isChecked ?false:true);
								break;
							case 2:
								recipes.setChecked(isChecked ?false:true);
								break;
								
							case 3:
								everyweekfeedback.setChecked(isChecked ?false:true);
								break;
							case 4:
								everyweek.setChecked(isChecked ?false:true);
								break;
								
							}
						}
						@Override
						public void onshowdialog() {
							 mLoadingDialog = getFlowActivity().loadingDialog;
						}
					});
			}
		});
		
		mdialog.cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				mdialog.dismiss();
				status = false;
				
				switch (type) {
				case 1:
					paymentreminder.setChecked(isChecked ?false:true);
					break;
				case 2:
					recipes.setChecked(isChecked ?false:true);
					break;
					
				case 3:
					everyweekfeedback.setChecked(isChecked ?false:true);
					break;
				case 4:
					everyweek.setChecked(isChecked ?false:true);
					break;
					
				}
			}
		});
		// Pressing back or tapping outside the dialog reverts the switch the same way the cancel
		// button does.
		mdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				status = false;
				switch (type) {
				case 1:
					paymentreminder.setChecked(isChecked ?false:true);
					break;
				case 2:
					recipes.setChecked(isChecked ?false:true);
					break;
					
				case 3:
					everyweekfeedback.setChecked(isChecked ?false:true);
					break;
				case 4:
					everyweek.setChecked(isChecked ?false:true);
					break;
					
				}
				
			}
		});
		mdialog.show();
	}

	 
	@Override
	protected void initTopBar() {

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// This screen has no button on the shared top bar: the child list's "确定" goes with it.
		getFlowActivity().topBarRight.setVisibility(View.GONE);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.manager_child:
			getFlowActivity().startNewFragment(new StudentListOfTeacherFragment());
			break;

		default:
			break;
		}
	}
	@Override
	public void onDestroyView() {
		// unregisterReceiver throws if the receiver is not registered, and that exception is
		// ignored here.
		try {
			getActivity().unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
		}
		super.onDestroyView();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	private void refresh(){
		getStudentListOfTeacher();
	} 
	/**
	 * Any "CHANGESTUDENT" broadcast reloads the child list from the server.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refresh(); 
		}
	};
	private void regist() {
		IntentFilter mFilter = new IntentFilter("CHANGESTUDENT");
		getActivity().registerReceiver(mBroadcastReceiver, mFilter);
	}
}
