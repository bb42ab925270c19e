/*
 * Shows the organization's students, fetched from the teacher API, in two views that share one
 * backing list. An expandable list is shown normally, and a flat, filterable list takes its place
 * while the search box holds text. One fetch refills, tags and sorts contactList, then notifies
 * both adapters. The expandable adapter is seeded with the flow activity's studentlist. The top
 * bar's right button posts the list that adapter returns for the flow activity's student_id,
 * broadcasts CHANGESTUDENT, and steps back once the success dialog is confirmed.
 */
package com.fenmemex.jiaxiaoshu.fragment.prinicpal;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.adapter.StudentListExpandableListViewAdapter;
import com.fenmemex.jiaxiaoshu.adapter.StudentListOfOAdapter;
import com.fenmemex.jiaxiaoshu.base.BaseFragment;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.HeadmasterUrlMoDular;
import com.fenmemex.jiaxiaoshu.common.TeacherUrlMoDular;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.dialog.MainDialog;
import com.fenmemex.jiaxiaoshu.model.StudentListOfOrganizationModel;
import com.fenmemex.jiaxiaoshu.utils.ContactUtils;
import com.fenmemex.jiaxiaoshu.widget.Sidebar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StudentListOfTeacherFragment extends BaseFragment  {
	public static final String TAG = "TeacherContactlistFragment";
	View progressBar;
	private ListView listView;
	private Sidebar sidebar;
	private InputMethodManager inputMethodManager;
	private StudentListOfOAdapter adapter;
	/**
	 * Shared by both adapters. It is refilled in place with clear and addAll, never reassigned, so
	 * both adapters keep seeing the same object.
	 */
	private List<StudentListOfOrganizationModel> contactList = new ArrayList<StudentListOfOrganizationModel>();
	EditText query;
	ImageButton clearSearch;
	private ExpandableListView ExpandablelistView;
	private StudentListExpandableListViewAdapter mAdapter;
	private boolean hidden;
	private MainDialog mainDialog;
	public int STUDENTFILE=1;
	public int AFTERNOONROLLCALL=2;
	public int AFTERNOONFEEDBACK=3;
	public int AFTERNOONDLIVERY=4;
	public int WEEKLYFEEDBACK=5;
	public int NIGHTROLLCALL=6;
	public int NIGHTFEEDBACK=7;
	public int NIGHTDELIVERY=8;
	public int PAYMENTREMINDER=9;
	/**
	 * Passed only to the flat adapter. The expandable adapter gets a literal 2 in the same
	 * argument position.
	 */
	private int binding;
	
	@Override
	protected View initContentView() {
		
		return inflateView(R.layout.fragment_contact_list_untops);
	}

	@Override
	protected void initUi() {
		
		// Falls back to 0 when the host intent carries no "binding" extra.
		binding =getFlowActivity().getIntent().getIntExtra("binding", 0);
		
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		ExpandablelistView = (ExpandableListView) getView().findViewById(R.id.list);
		listView = (ListView) findViewById(R.id.listView);
		sidebar = (Sidebar) getView().findViewById(R.id.sidebar);
		// The sidebar is tied to the flat list, so it only acts on what is shown while a search is
		// active.
		sidebar.setListView(listView, 1);
		mAdapter = new StudentListExpandableListViewAdapter(getActivity(), R.layout.row_contact_for_student, contactList,2);
		// Seeded from the flow activity before any network data arrives. The list this adapter
		// later returns is what sendStudentlist posts.
		mAdapter.setlist(getFlowActivity().studentlist);
		adapter = new StudentListOfOAdapter(getActivity(), R.layout.row_contact_for_student, contactList,binding);
		ExpandablelistView.setAdapter(mAdapter);
		listView.setAdapter(adapter);
		ExpandablelistView.setGroupIndicator(null);
		
		// The fetch starts before the search views are looked up. Its callback only touches the
		// two adapters, which already exist at this point.
		getStudentListOfOrganization();
		
		
		query = (EditText) getView().findViewById(R.id.query);
		query.setHint(R.string.search);
		clearSearch = (ImageButton) getView().findViewById(R.id.search_clear);
		query.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Filtering affects only the flat adapter. Typing "a" shows the flat list and
				// clear button and hides the expandable list, and deleting back to empty reverses
				// that.
				adapter.getFilter().filter(s);
				if (s.length() > 0) {
					clearSearch.setVisibility(View.VISIBLE);
					listView.setVisibility(View.VISIBLE);
					ExpandablelistView.setVisibility(View.GONE);
				} else {
					listView.setVisibility(View.GONE);
					// INVISIBLE rather than GONE, so the clear button keeps its space in the
					// layout.
					clearSearch.setVisibility(View.INVISIBLE);
					ExpandablelistView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {}
		});
		clearSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged with length 0, which resets the filter and
				// brings the expandable list back.
				query.getText().clear();
				hideSoftKeyboard();

			}
		});
		/*
		 * 点击空白处，收起键盘----listview
		 */
		listView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {

					if (getActivity().getCurrentFocus() != null)
						inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				// Returning false lets the touch still reach the list, so scrolling and taps keep
				// working after the keyboard is hidden.
				return false;
			}
		});
		/*
		 * 点击空白处，收起键盘-----ExpandablelistView
		 */
		ExpandablelistView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {

					if (getActivity().getCurrentFocus() != null)
						inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return false;
			}
		});
		// Only the flat list gets a context menu. Its selections are handled in
		// onContextItemSelected.
		registerForContextMenu(listView);

		// Looked up last. showProgressBar checks for null, so calls made before this point do
		// nothing.
		progressBar = getView().findViewById(R.id.progress_bar);
	}

	/**
	 * Posts with no parameters and expects a JSON array of students. On success, the array
	 * replaces contactList, setUserHearder processes the entries, and they are sorted by grade
	 * before both views refresh.
	 */
	private void getStudentListOfOrganization() {
		XHttpClient.apipost(UrlConfig.teacher+TeacherUrlMoDular.getStudentListOfOrganization, ApiManager.PutNull(), new XHttpResponseHandler() {

			@Override
			public void success(String responseBytes) {
				super.success(responseBytes);
				contactList.clear();
				List<StudentListOfOrganizationModel> models = JSON.parseArray(responseBytes, StudentListOfOrganizationModel.class);
				contactList.addAll(models);
				ContactUtils.setUserHearder(contactList);
				// Collections.sort is stable, so students with equal grades keep the order they
				// had after setUserHearder.
				Collections.sort(contactList, new Comparator<StudentListOfOrganizationModel>() {

					@Override
					public int compare(StudentListOfOrganizationModel lhs, StudentListOfOrganizationModel rhs) {
						return lhs.getGrade().compareTo(rhs.getGrade());
					}
				});
				// Both adapters wrap contactList, so each must be told it changed.
				mAdapter.notifyDataSetChanged();
				adapter.notifyDataSetChanged();
			}
			@Override
			public void onshowdialog() {
				// Reuses the flow activity's loading dialog instead of the handler creating its
				// own.
				mLoadingDialog = getFlowActivity().loadingDialog;
			}
		});
	}

	@Override
	protected void initTopBar() {
		// The right-hand top bar button belongs to the flow activity. That is why onHiddenChanged
		// hides and shows it as this fragment is covered and revealed.
		getFlowActivity().topBarRight.setText("确定");
		getFlowActivity().topBarRight.setVisibility(View.VISIBLE);
		getFlowActivity().topBarRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendStudentlist();
			}
		});
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			getFlowActivity().topBarRight.setVisibility(View.GONE);
		} else {
			getFlowActivity().topBarRight.setVisibility(View.VISIBLE);
		}
	}
	private void sendStudentlist() {
		// "[]" is sent when the adapter has no list. Otherwise the list's toString output is sent
		// as-is, so its format depends on the element type's toString.
		String list="[]";
		if(mAdapter.getStudentlistlist()!=null){
			list=mAdapter.getStudentlistlist().toString();
		}
		// Success is handled through successnull, meaning this call is expected to return no body.
		XHttpClient.apipost(UrlConfig.headmaster+HeadmasterUrlMoDular.setStudentListOfTeacher.getModular(), 
				ApiManager.setStudentListOfTeacher(getFlowActivity().student_id,list),
				new XHttpResponseHandler() {

			@Override
			public void successnull() {
				super.successnull();
				// The broadcast carries only the action name. TeacherListFragment registers for
				// "CHANGESTUDENT" and reloads its teacher list when it receives it.
				Intent mIntent = new Intent();  
	            // 设置intent的Action属性  
	            mIntent.setAction("CHANGESTUDENT");  
	            // 发送广播  
	            getActivity().sendBroadcast(mIntent);
				mainDialog = new MainDialog(getActivity());
				// The dialog has an empty title. Confirming dismisses it and runs the top bar's
				// back action to leave this screen.
				mainDialog.setmessage("", "修改成功", null, "确定", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mainDialog.dismiss();
						getFlowActivity().topBarLeftClick();
					}
				});
			}
			@Override
			public void onshowdialog() {
				mLoadingDialog = getFlowActivity().loadingDialog;
			}
		});
	}


	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Both menu items are consumed here without any action. Other items fall through to the
		// default handling.
		if (item.getItemId() == R.id.delete_contact || item.getItemId() == R.id.add_to_blacklist) {
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void showProgressBar(boolean isShow) {
		if (progressBar != null) {
			if (isShow) {
				progressBar.setVisibility(View.VISIBLE);
			} else {
				progressBar.setVisibility(View.GONE);
			}
		}
	}

	void hideSoftKeyboard() {
		// Same check as the two touch listeners. The keyboard is hidden only if the window is not
		// already in the hidden soft-input state and some view has focus.
		if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {

			if (getActivity().getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	/**
	 * 根据学生ID查询午间反馈是否已设置
	 */
	private void getStudentDailyRoonIsSet(final String id) {
		// Uses the same "is_set" check as the night variant but opens the afternoon feedback
		// screen. fastjson's getIntValue returns 0 when the key is missing, so a missing flag
		// counts as not set.
		XHttpClient.apipost(UrlConfig.teacher+TeacherUrlMoDular.getStudentDailyRoonIsSet.getModular(), 
				ApiManager.student_id(id), 
				new XHttpResponseHandler() {

			@Override
			public void success(String responseBytes) {
				super.success(responseBytes);
				JSONObject json=JSON.parseObject(responseBytes);
				if(json.getIntValue("is_set")==0){
					// Before moving on, the activity's selected students are cleared and the
					// student id is stored, so the next fragment works on this one student.
					getFlowActivity().students.clear();
					getFlowActivity().student_id=id;
					getFlowActivity().startNewFragment(new AfternoonfeedbackFragment());
				}else{
					// Any nonzero "is_set" shows a notice dialog instead of opening the feedback
					// screen.
					mainDialog = new MainDialog(getActivity());
	        		mainDialog.setmessage("提示", "该学生已经反馈过信息了", null, "确定", new View.OnClickListener() {
	   	        		public void onClick(View v) {
	   	        			mainDialog.dismiss();
	   	        		}
	   	        	});
				}
			}
			@Override
			public void onshowdialog() {
				mLoadingDialog = getFlowActivity().loadingDialog;
			}
		});
	}
	/**
	 * 根据学生ID查询晚间反馈是否已设置
	 */
	private void getStudentDailyNightIsSet(final String id) {
		XHttpClient.apipost(UrlConfig.teacher+TeacherUrlMoDular.getStudentDailyNightIsSet.getModular(), 
				ApiManager.student_id(id), 
				new XHttpResponseHandler() {

			// An empty response only runs the default handling, so nothing is opened.
			@Override
			public void successnull() {
				super.successnull();

			}

			@Override
			public void success(String responseBytes) {
				super.success(responseBytes);
				JSONObject json=JSON.parseObject(responseBytes);
				// Same branching as the afternoon check, but it opens NightfeedbackFragment.
				if(json.getIntValue("is_set")==0){
					getFlowActivity().students.clear();
					getFlowActivity().student_id=id;
					getFlowActivity().startNewFragment(new NightfeedbackFragment());
				}else{
					mainDialog = new MainDialog(getActivity());
	        		mainDialog.setmessage("提示", "该学生已经反馈过信息了", null, "确定", new View.OnClickListener() {
	   	        		public void onClick(View v) {
	   	        			mainDialog.dismiss();
	   	        		}
	   	        	});
				}
			}
			@Override
			public void onshowdialog() {
				mLoadingDialog = getFlowActivity().loadingDialog;
			}
		});
	}

	
		
	private String namelist = "\u680b\u8f69-\u8fd0\u8fb0-\u9a8f\u8fb0-\u6811\u5141-\u9a9e\u798f-\u946b\u80e4-\u661f\u817e-\u9038\u5f18-\u9a70\u90c1-\u8d77\u796f-\u5929\u793c-\u817e\u8fd0-\u9a9e\u661f-\u6052\u5929-\u632f\u79a7-\u9a8f\u56fd-\u5609\u632f-\u9a8f\u8f69-\u5353\u4fa0-\u70c1\u80e4-\u8fdc\u9038-\u817e\u4f11-\u6668\u9a70-\u632f\u9a8f-\u97e6\u5e73-\u9a8f\u6c9b-\u8f69\u79a7-\u817e\u534e-\u9a8f\u4f51-\u88d5\u632f-\u8fd0\u5bb6-\u8fd0\u5947-\u5764\u9e3f-\u4f11\u9633-\u9526\u9a8f-\u632f\u9707-\u5f3a\u535a-\u5e74\u5141-\u7693\u7136-\u632f\u6668-\u8fd0\u6c9b-\u826f\u6797-\u8fb0\u826f-\u798f\u9a8f-\u52a0\u5f3a-\u9a8f\u9a8f-\u9707\u661f-\u521d\u6668-\u5609\u9e4f-\u8283\u7235-\u6668\u946b-\u534e\u817e-\u8fd0\u8363-\u8042\u8363\u5f00-\u9773\u4f73\u5d58-\u9773\u5411\u524d-\u6e5b\u5174\u5b87-\u5bab\u9f50-\u6641\u76fc-\u683e\u51ef-\u987e\u53d1\u7984-\u90b9\u658c-\u6881\u6210\u6797-\u845b\u4f59\u624d-\u7eaa\u745e-\u5411\u6625\u65fa-\u5f90\u8bde-\u5468\u83f2-\u84b2\u53cc\u4fca-\u7533\u601d\u5f64-\u5d47\u9053\u660e-\u5468\u7fc0\u672a-\u970d\u658c\u4ec1-\u65bd\u9521\u5468-\u4e54\u6d0b-\u660e\u5929\u8f89-\u9a6c\u8d85-\u55bb\u4e50-\u4e07\u80fd-\u7b26\u745e\u537f-\u7c73\u6210\u53cb-\u5f69\u6021-\u6749\u99a8-\u68a6\u598d-\u662d\u6b23-\u749f\u5a67-\u9526\u5f69-\u7f8e\u8299-\u7f8e\u99a8-\u9999\u521d-\u9896\u5e06-\u94b0\u829d-\u5fc3\u6c9b-\u51e1\u94b0-\u6749\u5bd2-\u6842\u96ef-\u67cf\u7389-\u5a67\u96c5-\u6885\u5f66-\u67cf\u5a9b-\u9526\u65ed-\u73b2\u51fd-\u5a9b\u7433-\u96ea\u68a6-\u5f69\u8212-\u9759\u7f8e-\u683c\u6960-\u6625\u6797-\u6f2b\u91c7-\u5e06\u6d32-\u68a6\u5f69-\u5e1b\u4f18-\u6850\u83b2-\u6615\u96c5-\u6167\u51cc-\u51cc\u4f18-\u6b23\u683c-\u6885\u73a5-\u96ef\u5f69-\u5bd2\u971e-\u4f9d\u5448-\u9732\u514b-\u5f66\u742a-\u5e06\u96ea-\u5448\u6885-\u598d\u68a6-\u96c5\u521d-\u5a77\u83b2-\u73e0\u83b2-\u78a7\u8431-\u51b0\u6960-\u9526\u83b2-\u6842\u96ea-\u5a77\u9633-\u9e64\u9526-\u5a67\u521d-\u68a6\u9999-\u96ea\u5f66-\u7490\u5f69-\u6842\u683c-\u96ea\u742a-\u9999\u67d4-\u51cc\u5c9a-\u67d4\u662d-\u521d\u6615-\u5e06\u6960-\u6842\u9526-\u742a\u96ef-\u6843\u8587-\u8389\u73a5-\u6843\u5e1b-\u67ab\u5c9a-\u5f69\u5f69-\u521d\u5a05-\u51e1\u99a8-\u83f2\u7433-\u6021\u6b46-\u73cd\u5c9a-\u73ca\u91c7-\u6885\u521d-\u9896\u9759";
}
