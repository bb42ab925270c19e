/*
 * Loads the student list for the teacher's organization from the server with one request, sorts it
 * by grade and shows it two ways: as a grouped expandable list, or as a flat list that can be
 * filtered. Both views read the same contactList, so one fill followed by a notify on each adapter
 * refreshes both. The integer "binding" taken from the host activity's intent decides what tapping
 * a student does. It may store the student in the flow activity's shared students list and open a
 * daily, weekly or payment page. For afternoon or night feedback, it first asks the server whether
 * feedback already exists, then either opens the feedback page or shows a notice. Typing in the
 * search box swaps the flat list in for the grouped one, clearing the box swaps back, and touching
 * either list hides the soft keyboard.
 */
package com.fenmemex.jiaxiaoshu.fragment.prinicpal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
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
import com.fenmemex.jiaxiaoshu.common.TeacherUrlMoDular;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.dialog.MainDialog;
import com.fenmemex.jiaxiaoshu.fragment.EveryDayFragment;
import com.fenmemex.jiaxiaoshu.model.StudentListOfOrganizationModel;
import com.fenmemex.jiaxiaoshu.utils.ContactUtils;
import com.fenmemex.jiaxiaoshu.widget.Sidebar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 所有学生通讯录
 * 
 */
public class StudentFileFragment extends BaseFragment{
	public static final String TAG = "TeacherContactlistFragment";
	/**学生档案*/
	public static final int STUDENTFILE = 1;
	/**下午反馈*/
	public static final int AFTERNOONFEEDBACK = 3;
	/**下午点名*/
	public static final int AFTERNOONROLLCALL = 2;
	/**下午递送*/
	public static final int AFTERNOONDLIVERY = 4;
	/**周反馈*/
	public static final int WEEKLYFEEDBACK = 5;
	/**晚上点名*/
	public static final int NIGHTROLLCALL = 6;
	/**晚上反馈*/
	public static final int NIGHTFEEDBACK = 7;
	/**晚上递送*/
	public static final int NIGHTDELIVERY = 8;
	/**交费提醒*/
	public static final int PAYMENTREMINDER = 9;
	
	ImageButton clearSearch;
	EditText query;
	private ListView listView;
	/**
	 * Grouped view of contactList, visible while the search box is empty; its child clicks read
	 * the student from mAdapter by group and child position.
	 */
	private ExpandableListView ExpandablelistView;
	private StudentListExpandableListViewAdapter mAdapter;
	/**
	 * Adapter of the flat list; its filter receives every search keystroke.
	 */
	private StudentListOfOAdapter adapter;
	private Sidebar sidebar;
	View progressBar;
	/**
	 * One list instance handed to both adapters, so both views show the same students; the
	 * flat-list click handlers also read from it by row position.
	 */
	private List<StudentListOfOrganizationModel> contactList = new ArrayList<StudentListOfOrganizationModel>();
	private boolean hidden;
	/**
	 * Fetched once in initUi and used both by hideSoftKeyboard and by the two list touch
	 * listeners.
	 */
	private InputMethodManager inputMethodManager;
	private String namelist = "\u680b\u8f69-\u8fd0\u8fb0-\u9a8f\u8fb0-\u6811\u5141-\u9a9e\u798f-\u946b\u80e4-\u661f\u817e-\u9038\u5f18-\u9a70\u90c1-\u8d77\u796f-\u5929\u793c-\u817e\u8fd0-\u9a9e\u661f-\u6052\u5929-\u632f\u79a7-\u9a8f\u56fd-\u5609\u632f-\u9a8f\u8f69-\u5353\u4fa0-\u70c1\u80e4-\u8fdc\u9038-\u817e\u4f11-\u6668\u9a70-\u632f\u9a8f-\u97e6\u5e73-\u9a8f\u6c9b-\u8f69\u79a7-\u817e\u534e-\u9a8f\u4f51-\u88d5\u632f-\u8fd0\u5bb6-\u8fd0\u5947-\u5764\u9e3f-\u4f11\u9633-\u9526\u9a8f-\u632f\u9707-\u5f3a\u535a-\u5e74\u5141-\u7693\u7136-\u632f\u6668-\u8fd0\u6c9b-\u826f\u6797-\u8fb0\u826f-\u798f\u9a8f-\u52a0\u5f3a-\u9a8f\u9a8f-\u9707\u661f-\u521d\u6668-\u5609\u9e4f-\u8283\u7235-\u6668\u946b-\u534e\u817e-\u8fd0\u8363-\u8042\u8363\u5f00-\u9773\u4f73\u5d58-\u9773\u5411\u524d-\u6e5b\u5174\u5b87-\u5bab\u9f50-\u6641\u76fc-\u683e\u51ef-\u987e\u53d1\u7984-\u90b9\u658c-\u6881\u6210\u6797-\u845b\u4f59\u624d-\u7eaa\u745e-\u5411\u6625\u65fa-\u5f90\u8bde-\u5468\u83f2-\u84b2\u53cc\u4fca-\u7533\u601d\u5f64-\u5d47\u9053\u660e-\u5468\u7fc0\u672a-\u970d\u658c\u4ec1-\u65bd\u9521\u5468-\u4e54\u6d0b-\u660e\u5929\u8f89-\u9a6c\u8d85-\u55bb\u4e50-\u4e07\u80fd-\u7b26\u745e\u537f-\u7c73\u6210\u53cb-\u5f69\u6021-\u6749\u99a8-\u68a6\u598d-\u662d\u6b23-\u749f\u5a67-\u9526\u5f69-\u7f8e\u8299-\u7f8e\u99a8-\u9999\u521d-\u9896\u5e06-\u94b0\u829d-\u5fc3\u6c9b-\u51e1\u94b0-\u6749\u5bd2-\u6842\u96ef-\u67cf\u7389-\u5a67\u96c5-\u6885\u5f66-\u67cf\u5a9b-\u9526\u65ed-\u73b2\u51fd-\u5a9b\u7433-\u96ea\u68a6-\u5f69\u8212-\u9759\u7f8e-\u683c\u6960-\u6625\u6797-\u6f2b\u91c7-\u5e06\u6d32-\u68a6\u5f69-\u5e1b\u4f18-\u6850\u83b2-\u6615\u96c5-\u6167\u51cc-\u51cc\u4f18-\u6b23\u683c-\u6885\u73a5-\u96ef\u5f69-\u5bd2\u971e-\u4f9d\u5448-\u9732\u514b-\u5f66\u742a-\u5e06\u96ea-\u5448\u6885-\u598d\u68a6-\u96c5\u521d-\u5a77\u83b2-\u73e0\u83b2-\u78a7\u8431-\u51b0\u6960-\u9526\u83b2-\u6842\u96ea-\u5a77\u9633-\u9e64\u9526-\u5a67\u521d-\u68a6\u9999-\u96ea\u5f66-\u7490\u5f69-\u6842\u683c-\u96ea\u742a-\u9999\u67d4-\u51cc\u5c9a-\u67d4\u662d-\u521d\u6615-\u5e06\u6960-\u6842\u9526-\u742a\u96ef-\u6843\u8587-\u8389\u73a5-\u6843\u5e1b-\u67ab\u5c9a-\u5f69\u5f69-\u521d\u5a05-\u51e1\u99a8-\u83f2\u7433-\u6021\u6b46-\u73cd\u5c9a-\u73ca\u91c7-\u6885\u521d-\u9896\u9759";

	@Override
	protected View initContentView() {
		return  inflateView(R.layout.fragment_contact_list_untops);
	}
	
	/**
	 * Holds the "binding" intent extra, compared with the constants above; only 1, 3, 5, 7 and 9
	 * get click handlers in initUi, so for any other value, including the default 0, tapping a
	 * student opens nothing.
	 */
	private int binding ;
	@SuppressLint("InlinedApi")
	@Override
	protected void initUi() {
		// A missing extra yields 0, which matches no branch below.
		binding = getFlowActivity().getIntent().getIntExtra("binding", 0);
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		ExpandablelistView = (ExpandableListView) getView().findViewById(R.id.list);
		listView = (ListView) findViewById(R.id.listView);
		sidebar = (Sidebar) getView().findViewById(R.id.sidebar);
		sidebar.setListView(listView,1);
		// Both adapters are created before the request is sent, so the success callback always has
		// adapters to notify.
		mAdapter = new StudentListExpandableListViewAdapter(getActivity(), R.layout.row_contact_for_student, contactList,binding);
		adapter = new StudentListOfOAdapter(getActivity(), R.layout.row_contact_for_student, contactList,binding);
		ExpandablelistView.setAdapter(mAdapter);
		listView.setAdapter(adapter);
		ExpandablelistView.setGroupIndicator(null);
		// The request is asynchronous; the search box, listeners and progress bar below are set up
		// before any response is handled.
		getStudentListOfOrganization();
		
		query = (EditText) getView().findViewById(R.id.query);
		query.setHint(R.string.search);
		clearSearch = (ImageButton) getView().findViewById(R.id.search_clear);
		query.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Filters the flat list on every change, then picks the visible view by text
				// length: typing "a" shows the flat list and the clear button and hides the
				// grouped list; deleting back to "" reverses all three.
				adapter.getFilter().filter(s);
				if (s.length() > 0) {
					clearSearch.setVisibility(View.VISIBLE);
					listView.setVisibility(View.VISIBLE);
					ExpandablelistView.setVisibility(View.GONE);
				} else {
					listView.setVisibility(View.GONE);
					clearSearch.setVisibility(View.INVISIBLE);
					ExpandablelistView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
		
		clearSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged with length 0, which restores the grouped
				// list and hides this button, so no visibility change is needed here.
				query.getText().clear();
				hideSoftKeyboard();
			}
		});
		
		if (binding == STUDENTFILE) {
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The shared students list is emptied before one student is added, so the next
					// page always finds exactly the tapped student.
					getFlowActivity().students.clear();
					getFlowActivity().students.add(contactList.get(position));
					getFlowActivity().startNewFragment(new EveryDayFragment());
				}
			});
			ExpandablelistView.setOnChildClickListener(new OnChildClickListener() {
				
					@Override
					public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
						getFlowActivity().students.clear();
						getFlowActivity().students.add(mAdapter.getChild(groupPosition, childPosition));
						System.out.println(mAdapter.getChild(groupPosition, childPosition).getStudent_name());
						getFlowActivity().startNewFragment(new EveryDayFragment());
						// Returning true marks the child click as handled.
						return true;
					}
			});
		
		} else if (binding == PAYMENTREMINDER) {
			//交费提醒
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					getFlowActivity().students.clear();
					getFlowActivity().students.add(contactList.get(position));
					getFlowActivity().startNewFragment(new PaymentreminderFragment());
				}
			});
			ExpandablelistView.setOnChildClickListener(new OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
						getFlowActivity().students.clear();
						getFlowActivity().students.add(mAdapter.getChild(groupPosition, childPosition));
						getFlowActivity().startNewFragment(new PaymentreminderFragment());
						return true;
					}
			});
		
		}else if (binding == WEEKLYFEEDBACK) {//周反馈
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					getFlowActivity().students.clear();
					getFlowActivity().students.add(contactList.get(position));
					getFlowActivity().startNewFragment(new EveryWeekFragment());
				}
			});
			ExpandablelistView.setOnChildClickListener(new OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
						getFlowActivity().students.clear();
						getFlowActivity().students.add(mAdapter.getChild(groupPosition, childPosition));
						getFlowActivity().startNewFragment(new EveryWeekFragment());
						return true;
					}
			});
		
		}else if (binding == AFTERNOONFEEDBACK) {//下午反馈
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// No page is opened directly here; the server check decides between the
					// afternoon feedback page and a notice.
					getStudentDailyRoonIsSet(contactList.get(position).getStudent_id());
				}
			});
			ExpandablelistView.setOnChildClickListener(new OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
						getStudentDailyRoonIsSet(mAdapter.getChild(groupPosition, childPosition).getStudent_id());
						return true;
					}
			});
		
		}else if (binding == NIGHTFEEDBACK) {//晚上反馈
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Same flow as the afternoon branch, but against the night endpoint and the
					// night feedback page.
					getStudentDailyNightIsSet(contactList.get(position).getStudent_id());
				}
			});
			ExpandablelistView.setOnChildClickListener(new OnChildClickListener() {
				
					@Override
					public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
						getStudentDailyNightIsSet(mAdapter.getChild(groupPosition, childPosition).getStudent_id());
						return true;
					}
			});
		
		}
		
		listView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hides the keyboard only when the window's soft input mode is not the hidden
				// state and some view has focus, since that view's window token is needed for the
				// call.
				if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && getActivity().getCurrentFocus() != null)
					inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				// Returning false leaves the touch unconsumed, so scrolling and item clicks still
				// work.
				return false;
			}
		});
		
		
		ExpandablelistView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && getActivity().getCurrentFocus() != null)
					inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				return false;
			}
		});

		// Long presses on the flat list open a context menu, whose selections are handled in
		// onContextItemSelected.
		registerForContextMenu(listView);
		// Assigned last in initUi; showProgressBar checks for null, so calls made before this
		// point do nothing.
		progressBar = getView().findViewById(R.id.progress_bar);
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// This screen has no button on the shared top bar: one that a page above set goes with it.
		getFlowActivity().topBarRight.setVisibility(View.GONE);
	}
	
	private void getStudentListOfOrganization(){
		
		// Posts the parameters from ApiManager.PutNull() and expects a JSON array of student
		// objects in the response.
		XHttpClient.apipost(UrlConfig.teacher+TeacherUrlMoDular.getStudentListOfOrganization,  ApiManager.PutNull(), new XHttpResponseHandler() {
			public void success(String responseBytes) {
				super.success(responseBytes);
				// Emptying the list first means a repeated call replaces the students instead of
				// appending duplicates.
				contactList.clear();
				List<StudentListOfOrganizationModel> models = JSON.parseArray(responseBytes, StudentListOfOrganizationModel.class);
				contactList.addAll(models);
				// ContactUtils receives the list before sorting, so it works on the server's
				// order.
				ContactUtils.setUserHearder(contactList);
				// Collections.sort is stable, so students of equal grade keep the order they had
				// after the previous step.
				Collections.sort(contactList, new Comparator<StudentListOfOrganizationModel>() {
					
					@Override
					public int compare(StudentListOfOrganizationModel s1, StudentListOfOrganizationModel s2) {
						return s1.getGrade().compareTo(s2.getGrade());
					}
				});
				// Both adapters share contactList and both must be told it changed, or the view
				// not notified shows stale rows.
				mAdapter.notifyDataSetChanged();
				adapter.notifyDataSetChanged();
			};
			
			@Override
			public void onshowdialog() {
				// Gives the handler the flow activity's shared loading dialog for this request.
				mLoadingDialog = getFlowActivity().loadingDialog;
			};
		});
	}

	@Override
	protected void initTopBar() {
		
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
			// Both menu ids are consumed and do nothing further; any other id goes to the
			// superclass.
			switch (item.getItemId()) {
			case R.id.delete_contact:
				return true;
			case R.id.add_to_blacklist:
				return true;
			default:
				break;
			}
			return super.onContextItemSelected(item);
		}

	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void showProgressBar(boolean progressShow) {
		// With progressBar still null, the call returns without any effect.
		if (progressBar != null)
			if (progressShow)
				progressBar.setVisibility(View.VISIBLE);
			else
				progressBar.setVisibility(View.GONE);
	}
	
	void hideSoftKeyboard() {
		// Same conditions as the list touch listeners: skip when the input mode is the hidden
		// state or no view has focus.
		if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getActivity().getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * Kept as a field so the dialog's own button listener can dismiss it; each "already set"
	 * response replaces it with a new dialog.
	 */
	private MainDialog mainDialog;
	private void getStudentDailyRoonIsSet(final String id){
		// Sends the tapped student's id and expects a JSON object with an "is_set" field.
		XHttpClient.apipost(UrlConfig.teacher+TeacherUrlMoDular.getStudentDailyRoonIsSet.getModular(), ApiManager.student_id(id), new XHttpResponseHandler() {
			public void success(String responseBytes) {
				super.success(responseBytes);
				JSONObject object = JSON.parseObject(responseBytes);
				// fastjson's getIntValue gives 0 when the key is absent, so a response without
				// "is_set" is treated as not yet set and opens the feedback page.
				int is_set = object.getIntValue("is_set");
				if (is_set == 0) {
					// The next page gets the student through student_id rather than the students
					// list, which is left empty.
					getFlowActivity().students.clear();
					getFlowActivity().student_id = id;
					getFlowActivity().startNewFragment(new AfternoonfeedbackFragment());
				}else{
					// Any nonzero value, for example is_set = 1, shows a notice that this
					// student's feedback was already given, with one confirm button that closes
					// it.
					mainDialog = new MainDialog(getActivity());
					mainDialog.setmessage("提示", "该学生已经反馈过信息了", null, "确定", new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mainDialog.dismiss();
						}
					});
				}
			};
			
			@Override
			public void onshowdialog() {
				mLoadingDialog = getFlowActivity().loadingDialog;
			};
		});
	}
	
	private void getStudentDailyNightIsSet(final String id){
		// Mirrors the afternoon check, against the night endpoint and with the same "is_set"
		// response field.
		XHttpClient.apipost(UrlConfig.teacher+TeacherUrlMoDular.getStudentDailyNightIsSet.getModular(), ApiManager.student_id(id), new XHttpResponseHandler() {
			public void success(String responseBytes) {
				super.success(responseBytes);
				JSONObject object = JSON.parseObject(responseBytes);
				int is_set = object.getIntValue("is_set");
				// A value of 0 or a missing key opens the night feedback page with student_id set;
				// any other value shows the same notice as the afternoon check.
				if (is_set == 0) {
					getFlowActivity().students.clear();
					getFlowActivity().student_id = id;
					getFlowActivity().startNewFragment(new NightfeedbackFragment());
				} else {
					mainDialog = new MainDialog(getActivity());
					mainDialog.setmessage("提示", "该学生已经反馈过信息了", null, "确定", new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mainDialog.dismiss();
						}
					});
				}
			};
			
			@Override
			public void onshowdialog() {
				mLoadingDialog = getFlowActivity().loadingDialog;
			};
			});
	}
	
}
