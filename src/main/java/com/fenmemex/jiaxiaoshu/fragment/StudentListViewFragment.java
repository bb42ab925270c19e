/*
 * Shows the organization's students with their attendance state as a list that can be searched and
 * jumped through with a side index. The "binding" extra in the host activity's intent picks one of
 * four attendance modes, which becomes the attendance_type sent with the list request. Each
 * successful response replaces the shared contactList, gives the rows headers, sorts them by grade
 * and refreshes the adapter. A broadcast receiver is registered in initUi and unregistered in
 * onDestroyView. While registered, it fetches the list again whenever a command message for a noon
 * or night arrive/leave sign event arrives.
 */
package com.fenmemex.jiaxiaoshu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.adapter.StudentAttendanceListOfOrganizationAdapter;
import com.fenmemex.jiaxiaoshu.base.BaseFragment;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.HXMessageEnum;
import com.fenmemex.jiaxiaoshu.common.TeacherUrlMoDular;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.model.StudentAttendanceListOfOrganizationModel;
import com.fenmemex.jiaxiaoshu.utils.ContactUtils;
import com.fenmemex.jiaxiaoshu.widget.Sidebar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 功能：联系人列表
 */
public class StudentListViewFragment extends BaseFragment
{
	public static final String TAG=StudentListViewFragment.class.getSimpleName();

	/**
	 * 考勤模块
	 */
	public static final int STUDENTFILE=1;//学生档案
	/**
	 * Only the four constants tagged binding (2, 4, 6, 8) are mapped to an attendance_type in
	 * initUi. Any other value leaves the switch without a match.
	 */
	public static final int AFTERNOONROLLCALL=2;//午间点名 binding:2
	public static final int AFTERNOONFEEDBACK=3;//午间反馈
	public static final int AFTERNOONDLIVERY=4;//午间派送 binding:4
	public static final int WEEKLYFEEDBACK=5;//每周反馈
	public static final int NIGHTROLLCALL=6;//晚点点名 binding:6
	public static final int NIGHTFEEDBACK=7;//晚安反馈
	public static final int NIGHTDELIVERY=8;//晚间派送 binding:8
	public static final int PAYMENTREMINDER=9;//缴费提醒


    private boolean hidden;
    private ListView listView;
    private StudentAttendanceListOfOrganizationAdapter adapter;
    /**
     * The same list instance is handed to the adapter in initUi, and the fetch refills it in place
     * with clear/addAll before notifyDataSetChanged.
     */
    private List<StudentAttendanceListOfOrganizationModel> contactList=new ArrayList<StudentAttendanceListOfOrganizationModel>();

    /**
     * Read from the host activity's intent extra "binding", defaulting to 0, and also passed to
     * the adapter.
     */
    private int binding;
    /**
     * Holds 0 to 3, derived from binding. It keeps its default 0 for unmapped bindings, so
     * STUDENTFILE (1) requests the same type as AFTERNOONROLLCALL (2).
     */
    private int attendance_type;
	// 示例学生姓名，以"-"分隔
	private String namelist = "\u680b\u8f69-\u8fd0\u8fb0-\u9a8f\u8fb0-\u6811\u5141-\u9a9e\u798f-\u946b\u80e4-\u661f\u817e-\u9038\u5f18-\u9a70\u90c1-\u8d77\u796f-\u5929\u793c-\u817e\u8fd0-\u9a9e\u661f-\u6052\u5929-\u632f\u79a7-\u9a8f\u56fd-\u5609\u632f-\u9a8f\u8f69-\u5353\u4fa0-\u70c1\u80e4-\u8fdc\u9038-\u817e\u4f11-\u6668\u9a70-\u632f\u9a8f-\u97e6\u5e73-\u9a8f\u6c9b-\u8f69\u79a7-\u817e\u534e-\u9a8f\u4f51-\u88d5\u632f-\u8fd0\u5bb6-\u8fd0\u5947-\u5764\u9e3f-\u4f11\u9633-\u9526\u9a8f-\u632f\u9707-\u5f3a\u535a-\u5e74\u5141-\u7693\u7136-\u632f\u6668-\u8fd0\u6c9b-\u826f\u6797-\u8fb0\u826f-\u798f\u9a8f-\u52a0\u5f3a-\u9a8f\u9a8f-\u9707\u661f-\u521d\u6668-\u5609\u9e4f-\u8283\u7235-\u6668\u946b-\u534e\u817e-\u8fd0\u8363-\u5b66\u751f01-\u5b66\u751f02-\u5b66\u751f03-\u5b66\u751f04-\u5b66\u751f05-\u5b66\u751f06-\u5b66\u751f07-\u5b66\u751f08-\u5b66\u751f09-\u5b66\u751f10-\u5b66\u751f11-\u5b66\u751f12-\u5b66\u751f13-\u5b66\u751f14-\u5b66\u751f15-\u5b66\u751f16-\u5b66\u751f17-\u5b66\u751f18-\u5b66\u751f19-\u5b66\u751f20-\u5b66\u751f21-\u5b66\u751f22-\u5b66\u751f23-\u5b66\u751f24-\u5b66\u751f25-\u5b66\u751f26-\u5b66\u751f27-\u5b66\u751f28-\u5f69\u6021-\u6749\u99a8-\u68a6\u598d-\u662d\u6b23-\u749f\u5a67-\u9526\u5f69-\u7f8e\u8299-\u7f8e\u99a8-\u9999\u521d-\u9896\u5e06-\u94b0\u829d-\u5fc3\u6c9b-\u51e1\u94b0-\u6749\u5bd2-\u6842\u96ef-\u67cf\u7389-\u5a67\u96c5-\u6885\u5f66-\u67cf\u5a9b-\u9526\u65ed-\u73b2\u51fd-\u5a9b\u7433-\u96ea\u68a6-\u5f69\u8212-\u9759\u7f8e-\u683c\u6960-\u6625\u6797-\u6f2b\u91c7-\u5e06\u6d32-\u68a6\u5f69-\u5e1b\u4f18-\u6850\u83b2-\u6615\u96c5-\u6167\u51cc-\u51cc\u4f18-\u6b23\u683c-\u6885\u73a5-\u96ef\u5f69-\u5bd2\u971e-\u4f9d\u5448-\u9732\u514b-\u5f66\u742a-\u5e06\u96ea-\u5448\u6885-\u598d\u68a6-\u96c5\u521d-\u5a77\u83b2-\u73e0\u83b2-\u78a7\u8431-\u51b0\u6960-\u9526\u83b2-\u6842\u96ea-\u5a77\u9633-\u9e64\u9526-\u5a67\u521d-\u68a6\u9999-\u96ea\u5f66-\u7490\u5f69-\u6842\u683c-\u96ea\u742a-\u9999\u67d4-\u51cc\u5c9a-\u67d4\u662d-\u521d\u6615-\u5e06\u6960-\u6842\u9526-\u742a\u96ef-\u6843\u8587-\u8389\u73a5-\u6843\u5e1b-\u67ab\u5c9a-\u5f69\u5f69-\u521d\u5a05-\u51e1\u99a8-\u83f2\u7433-\u6021\u6b46-\u73cd\u5c9a-\u73ca\u91c7-\u6885\u521d-\u9896\u9759";
	View progressBar;
	private InputMethodManager inputMethodManager;
	
	private Sidebar sidebar;
	EditText query;
	ImageButton clearSearch;
	
	@Override
	protected View initContentView()
	{
		return inflateView(R.layout.fragment_contact_list_untops);
	}

	@Override
	protected void initUi()
	{
		binding=getFlowActivity().getIntent().getIntExtra("binding", 0);
		// Registered on the activity here and unregistered in onDestroyView, so each view creation
		// pairs one register with one unregister.
		registerBoradcastReceiver();
		// For example, NIGHTDELIVERY (8) gives attendance_type 3 and AFTERNOONDLIVERY (4) gives 1.
		switch(binding)
        {
            case AFTERNOONROLLCALL:
                attendance_type=0;
            break;
            case AFTERNOONDLIVERY:
                attendance_type=1;
            break;
            case NIGHTROLLCALL:
                attendance_type=2;
            break;
            case NIGHTDELIVERY:
                attendance_type=3;
            break;
        }

		inputMethodManager=(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		listView=(ListView)getView().findViewById(R.id.listView);
		listView.setVisibility(View.VISIBLE);
		sidebar=(Sidebar)getView().findViewById(R.id.sidebar);
		sidebar.setListView(listView,2);
		// The adapter is created and attached before the first fetch, so the success callback
		// always has an adapter to notify.
		adapter=new StudentAttendanceListOfOrganizationAdapter(getActivity(), R.layout.row_contact_for_student, contactList, binding);
		listView.setAdapter(adapter);
		getStudentListOfOrganization();

		query=(EditText)getView().findViewById(R.id.query);
		query.setHint(R.string.search);
		clearSearch=(ImageButton)getView().findViewById(R.id.search_clear);
		// 搜索框
		query.addTextChangedListener(new TextWatcher()
		{
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every change, including deletion down to empty text, re-runs the adapter's
				// filter with the full current text.
				adapter.getFilter().filter(s);
				// The clear button is shown only while the box holds at least one character.
				if (s.length() > 0) {
					clearSearch.setVisibility(View.VISIBLE);
				} else {
					clearSearch.setVisibility(View.INVISIBLE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		clearSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clearing the text fires onTextChanged with empty text, which resets the filter
				// and hides this button.
				query.getText().clear();
				hideSoftKeyboard();
			}
		});
		// 触摸列表时隐藏软键盘
		listView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Hiding is skipped when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN.
				// It also needs a focused view, whose window token the hide call requires.
				if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
					if (getActivity().getCurrentFocus() != null)
						inputMethodManager.hideSoftInputFromWindow(getActivity()
								.getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
				}
				// Returning false leaves the touch unconsumed, so the list still scrolls and
				// handles clicks.
				return false;
			}
		});
		registerForContextMenu(listView);
		
		// Looked up last in initUi; showProgressBar checks for null so calls made earlier do
		// nothing.
		progressBar=getView().findViewById(R.id.progress_bar);
	}

	private void getStudentListOfOrganization()
	{
		// Sends an empty first argument and attendance_type as a decimal string, e.g. "2" for
		// NIGHTROLLCALL.
		XHttpClient.apipost(UrlConfig.teacher+TeacherUrlMoDular.getStudentAttendanceListOfOrganization, ApiManager.getStudentAttendanceListOfOrganization("", attendance_type+""), new XHttpResponseHandler()
		{
			@Override
			public void onshowdialog()
			{
				// Uses the host activity's loading dialog for this request.
				mLoadingDialog=getFlowActivity().loadingDialog;
			}

			@Override
			public void success(String responseBytes)
			{
				super.success(responseBytes);
				// Clearing first keeps refetches triggered by the broadcast receiver from
				// appending duplicates.
				contactList.clear();
				List<StudentAttendanceListOfOrganizationModel> attendanceList=JSON.parseArray(responseBytes, StudentAttendanceListOfOrganizationModel.class);
				contactList.addAll(attendanceList);
				// Headers are assigned before sorting, so they travel with their rows when the
				// order changes.
				ContactUtils.setUserHearderForAttendance(contactList);

				Collections.sort(contactList, new Comparator<StudentAttendanceListOfOrganizationModel>()
				{
					public int compare(StudentAttendanceListOfOrganizationModel lhs,StudentAttendanceListOfOrganizationModel rhs)
					{
						// Collections.sort is stable, so students with equal grades keep the order
						// the server returned.
						return lhs.getGrade().compareTo (rhs.getGrade());
					}
				});
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	@Override
	protected void initTopBar()
    {
				
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		int menuItemId=item.getItemId();
		// The delete and blacklist context items are consumed by returning true. Every other item
		// goes to the superclass.
		if(menuItemId == R.id.delete_contact || menuItemId == R.id.add_to_blacklist)
	    {
			return true;
		}
		return super.onContextItemSelected(item);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	public void showProgressBar(boolean show)
	{
		if(progressBar!=null)
		{
			if(show)
			{
				progressBar.setVisibility(View.VISIBLE);
			}else
			{
				progressBar.setVisibility(View.GONE);
			}
		}
	}
	
	void hideSoftKeyboard()
	{
		if(getActivity().getWindow().getAttributes().softInputMode!=WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
		{
			if(getActivity().getCurrentFocus()!=null)
			{
				inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	private BroadcastReceiver mBroadcastReceiver=new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action=intent.getAction();

			if(action.equals("EVENTNEWCMDMESSAGE"))
			{
				// Expects a "name" extra and compares it with getFrom() of four sign events. A
				// match on any one of them triggers a full refetch.
				if (intent.getStringExtra("name").equals(HXMessageEnum.STUDENTS_SIGN_NIGHT_ARRIVE.getFrom())
						|| intent.getStringExtra("name").equals(HXMessageEnum.STUDENTS_SIGN_NIGHT_LEAVE.getFrom())
						|| intent.getStringExtra("name").equals(HXMessageEnum.STUDENTS_SIGN_NOON_ARRIVE.getFrom())
						|| intent.getStringExtra("name").equals(HXMessageEnum.STUDENTS_SIGN_NOON_LEAVE.getFrom()))
				{
					getStudentListOfOrganization();
				}
			}
		}
	};

	@Override
	public void onDestroyView()
	{
		try
		{
			// Unregistering here matches the registration made in initUi for this view.
			getActivity().unregisterReceiver(mBroadcastReceiver);
		} catch(IllegalArgumentException e)
		{
			// Only the "Receiver not registered" error is swallowed; any other
			// IllegalArgumentException is rethrown.
			if(e.getMessage().contains("Receiver not registered"))
			{
			} else
			{
				throw e;
			}
		}
		super.onDestroyView();
	}

	public void registerBoradcastReceiver()
	{
		IntentFilter myIntentFilter=new IntentFilter();
		myIntentFilter.addAction("EVENTNEWCMDMESSAGE");

		// The receiver lives on the activity, so it stays active until onDestroyView unregisters
		// it.
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
}
