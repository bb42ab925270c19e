/*
 * Shows an organization's students as a searchable, alphabetically indexed list and hands the
 * chosen students to the next screen of the flow. The "binding" intent extra picks the mode. In
 * student-file and payment-reminder modes, a row tap puts that student alone into the flow
 * activity's shared students list and opens the next fragment. In the three feedback modes, the
 * top-bar button takes the adapter's selected students instead. The list is fetched from the
 * server, given headers, sorted by header and loaded into contactList, the same list the adapter
 * shows; onStart resets the shared students list, and the list is fetched again on resume and
 * whenever the fragment is shown.
 */
package com.fenmemex.jiaxiaoshu.fragment.prinicpal;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.adapter.StudentListOfOAdapter;
import com.fenmemex.jiaxiaoshu.base.BaseFragment;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.TeacherUrlMoDular;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.fragment.EveryDayFragment;
import com.fenmemex.jiaxiaoshu.model.StudentListOfOrganizationModel;
import com.fenmemex.jiaxiaoshu.utils.ContactUtils;
import com.fenmemex.jiaxiaoshu.view.XToast;
import com.fenmemex.jiaxiaoshu.widget.Sidebar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ManagerContentListFragment extends BaseFragment {
	EditText query;
	ImageButton clearSearch;
	private InputMethodManager inputMethodManager;
	private ListView listView;
	/**
	 * Mirrors the last onHiddenChanged value; it starts false, so onResume refreshes until the
	 * fragment is first hidden.
	 */
	private boolean hidden;
	View progressBar;
	/**
	 * Handed to the adapter when it is built, so the fetch callback refills it in place and then
	 * only needs notifyDataSetChanged.
	 */
	private List<StudentListOfOrganizationModel> contactList = new ArrayList<StudentListOfOrganizationModel>();
	private String namelist = "\u680b\u8f69-\u8fd0\u8fb0-\u9a8f\u8fb0-\u6811\u5141-\u9a9e\u798f-\u946b\u80e4-\u661f\u817e-\u9038\u5f18-\u9a70\u90c1-\u8d77\u796f-\u5929\u793c-\u817e\u8fd0-\u9a9e\u661f-\u6052\u5929-\u632f\u79a7-\u9a8f\u56fd-\u5609\u632f-\u9a8f\u8f69-\u5353\u4fa0-\u70c1\u80e4-\u8fdc\u9038-\u817e\u4f11-\u6668\u9a70-\u632f\u9a8f-\u97e6\u5e73-\u9a8f\u6c9b-\u8f69\u79a7-\u817e\u534e-\u9a8f\u4f51-\u88d5\u632f-\u8fd0\u5bb6-\u8fd0\u5947-\u5764\u9e3f-\u4f11\u9633-\u9526\u9a8f-\u632f\u9707-\u5f3a\u535a-\u5e74\u5141-\u7693\u7136-\u632f\u6668-\u8fd0\u6c9b-\u826f\u6797-\u8fb0\u826f-\u798f\u9a8f-\u52a0\u5f3a-\u9a8f\u9a8f-\u9707\u661f-\u521d\u6668-\u5609\u9e4f-\u8283\u7235-\u6668\u946b-\u534e\u817e-\u8fd0\u8363-\u8042\u8363\u5f00-\u9773\u4f73\u5d58-\u9773\u5411\u524d-\u6e5b\u5174\u5b87-\u5bab\u9f50-\u6641\u76fc-\u683e\u51ef-\u987e\u53d1\u7984-\u90b9\u658c-\u6881\u6210\u6797-\u845b\u4f59\u624d-\u7eaa\u745e-\u5411\u6625\u65fa-\u5f90\u8bde-\u5468\u83f2-\u84b2\u53cc\u4fca-\u7533\u601d\u5f64-\u5d47\u9053\u660e-\u5468\u7fc0\u672a-\u970d\u658c\u4ec1-\u65bd\u9521\u5468-\u4e54\u6d0b-\u660e\u5929\u8f89-\u9a6c\u8d85-\u55bb\u4e50-\u4e07\u80fd-\u7b26\u745e\u537f-\u7c73\u6210\u53cb-\u5f69\u6021-\u6749\u99a8-\u68a6\u598d-\u662d\u6b23-\u749f\u5a67-\u9526\u5f69-\u7f8e\u8299-\u7f8e\u99a8-\u9999\u521d-\u9896\u5e06-\u94b0\u829d-\u5fc3\u6c9b-\u51e1\u94b0-\u6749\u5bd2-\u6842\u96ef-\u67cf\u7389-\u5a67\u96c5-\u6885\u5f66-\u67cf\u5a9b-\u9526\u65ed-\u73b2\u51fd-\u5a9b\u7433-\u96ea\u68a6-\u5f69\u8212-\u9759\u7f8e-\u683c\u6960-\u6625\u6797-\u6f2b\u91c7-\u5e06\u6d32-\u68a6\u5f69-\u5e1b\u4f18-\u6850\u83b2-\u6615\u96c5-\u6167\u51cc-\u51cc\u4f18-\u6b23\u683c-\u6885\u73a5-\u96ef\u5f69-\u5bd2\u971e-\u4f9d\u5448-\u9732\u514b-\u5f66\u742a-\u5e06\u96ea-\u5448\u6885-\u598d\u68a6-\u96c5\u521d-\u5a77\u83b2-\u73e0\u83b2-\u78a7\u8431-\u51b0\u6960-\u9526\u83b2-\u6842\u96ea-\u5a77\u9633-\u9e64\u9526-\u5a67\u521d-\u68a6\u9999-\u96ea\u5f66-\u7490\u5f69-\u6842\u683c-\u96ea\u742a-\u9999\u67d4-\u51cc\u5c9a-\u67d4\u662d-\u521d\u6615-\u5e06\u6960-\u6842\u9526-\u742a\u96ef-\u6843\u8587-\u8389\u73a5-\u6843\u5e1b-\u67ab\u5c9a-\u5f69\u5f69-\u521d\u5a05-\u51e1\u99a8-\u83f2\u7433-\u6021\u6b46-\u73cd\u5c9a-\u73ca\u91c7-\u6885\u521d-\u9896\u9759";
	private StudentListOfOAdapter adapter;
	private int binding;
	/**
	 * Possible values of binding; only STUDENTFILE, PAYMENTREMINDER and the three feedback values
	 * are checked in this class, and the rest only reach the adapter.
	 */
	public static final int STUDENTFILE = 1;
	public static final String TAG = "TeacherContactlistFragment";
	public static final int AFTERNOONROLLCALL = 2;
	/**
	 * 下午-反馈
	 */
	public static final int AFTERNOONFEEDBACK = 3;
	/**
	 * 下午-配送
	 */
	public static final int AFTERNOONDLIVERY = 4;
	/**
	 * 每周反馈
	 */
	public static final int WEEKLYFEEDBACK = 5;
	public static final int NIGHTROLLCALL = 6;
	/**
	 * 夜间-反馈
	 */
	public static final int NIGHTFEEDBACK = 7;
	/**
	 * 夜间-配送
	 */
	public static final int NIGHTDELIVERY = 8;
	/**
	 * 缴费提醒
	 */
	public static final int PAYMENTREMINDER = 9;

	@Override
	protected View initContentView() {
		return inflateView(R.layout.fragment_contact_list_untops);
	}

	@Override
	protected void initUi() {
		// Defaults to 0 when the extra is absent. STUDENTFILE and PAYMENTREMINDER open a single-student
		// screen on row tap; the three feedback modes use the top-bar send button instead.
		binding = getFlowActivity().getIntent().getIntExtra("binding", 0);
		// Kept for the touch listener and hideSoftKeyboard, which both dismiss the keyboard.
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		listView = (ListView) getView().findViewById(R.id.listView);
		listView.setVisibility(View.VISIBLE);
		sidebar = (Sidebar) getView().findViewById(R.id.sidebar);
		sidebar.setListView(listView, 0);
		getStudentListOfOrganization();
		query = (EditText) getView().findViewById(R.id.query);
		query.setHint(R.string.search);
		clearSearch = (ImageButton) getView().findViewById(R.id.search_clear);
		query.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each edit refilters with the whole current text, so deleting characters widens
				// the match again; the clear button is visible only while the box has text.
				adapter.getFilter().filter(s);
				if (s.length() > 0) {
					clearSearch.setVisibility(View.VISIBLE);
				} else {
					clearSearch.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		clearSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged with an empty string, which drops the
				// filter and hides this button.
				query.getText().clear();
				hideSoftKeyboard();
			}
		});
		// The adapter is given contactList, the list the fetch callback refills, plus binding.
		adapter = new StudentListOfOAdapter(getActivity(), R.layout.row_contact_for_student, contactList, binding);
		listView.setAdapter(adapter);
		// Only these two modes react to row taps; no item listener is set in the other modes.
		if (binding == STUDENTFILE) {
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The row position indexes contactList. The tapped student alone becomes the
					// activity's shared students list, which the next fragment reads.
					getFlowActivity().students.clear();
					getFlowActivity().students.add(contactList.get(position));
					getFlowActivity().startNewFragment(new EveryDayFragment());
				}
			});
		} else if (binding == PAYMENTREMINDER) {
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// PaymentreminderFragment submits only the first entry of the shared students
					// list, so it holds the tapped student alone.
					getFlowActivity().students.clear();
					getFlowActivity().students.add(contactList.get(position));
					getFlowActivity().startNewFragment(new PaymentreminderFragment());
				}
			});
		}
		listView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hides the keyboard when the list is touched; returning false leaves the touch to
				// the list, so scrolling and row taps still work.
				if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						&& getActivity().getCurrentFocus() != null)
					inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				return false;
			}
		});
		// Long-press menu choices arrive in onContextItemSelected.
		registerForContextMenu(listView);
		progressBar = getView().findViewById(R.id.progress_bar);
		// In the three feedback modes, the top-bar right button becomes "发送" and its clicks reach
		// onClick below.
		if (binding == AFTERNOONFEEDBACK || binding == WEEKLYFEEDBACK || binding == NIGHTFEEDBACK) {
			getFlowActivity().topBarRight.setText("发送");
			getFlowActivity().topBarRight.setOnClickListener(this);
		}
	}

	private void getStudentListOfOrganization() {
		// Posts to the teacher endpoint with ApiManager.PutNull() as parameters; the body is
		// parsed as a JSON array of StudentListOfOrganizationModel.
		XHttpClient.apipost(UrlConfig.teacher + TeacherUrlMoDular.getStudentListOfOrganization, ApiManager.PutNull(), new XHttpResponseHandler() {
			@Override
			public void onshowdialog() {
				// Supplies the activity's shared loading dialog to the handler.
				mLoadingDialog = getFlowActivity().loadingDialog;
			}

			@Override
			public void success(String responseBytes) {
				super.success(responseBytes);
				// Clearing first makes each refresh replace the rows instead of appending a second
				// copy.
				contactList.clear();
				// The parsed response fills the same list the adapter holds.
				contactList.addAll(JSON.parseArray(responseBytes, StudentListOfOrganizationModel.class));
				// Headers must be set before sorting, because the comparator calls compareTo on
				// getHeader(), and a header left null would throw.
				ContactUtils.setUserHearder(contactList);
				// Sorts by the header's natural order: headers "B", "A", "C" give rows A, B, C.
				// Collections.sort is stable, so students with the same header keep the server's
				// order.
				Collections.sort(contactList, new Comparator<StudentListOfOrganizationModel>() {
					@Override
					public int compare(StudentListOfOrganizationModel lhs, StudentListOfOrganizationModel rhs) {
						return lhs.getHeader().compareTo(rhs.getHeader());
					}
				});
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void initTopBar() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.top_bar_right) {
			// The adapter's selection replaces the activity's students list outright before any
			// next fragment opens.
			getFlowActivity().students = adapter.getSelectedStudents();
			// With nothing selected, the toast "还未选择学生" appears and no fragment opens.
			if (getFlowActivity().students.size() == 0) {
				XToast.show("还未选择学生");
			} else {
				// Each feedback mode opens its own fragment; any other binding opens nothing.
				switch (binding) {
				case AFTERNOONFEEDBACK:
					getFlowActivity().startNewFragment(new AfternoonfeedbackFragment());
					break;
				case NIGHTFEEDBACK:
					getFlowActivity().startNewFragment(new NightfeedbackFragment());
					break;
				case WEEKLYFEEDBACK:
					getFlowActivity().startNewFragment(new EveryWeekFragment());
				default:
					break;
				}
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// These two ids return true, which marks the selection handled so it does not go on to
		// super; other ids do go on to super.
		if (item.getItemId() == R.id.delete_contact) {
			return true;
		} else if (item.getItemId() == R.id.add_to_blacklist) {
			return true;
		}
		return super.onContextItemSelected(item);
	}

	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
		if (!hidden) {
			// Becoming visible refetches the list and shows the top-bar right button; hiding sets
			// it to GONE, so it takes no space.
			refresh();
			getFlowActivity().topBarRight.setVisibility(View.VISIBLE);
		} else {
			getFlowActivity().topBarRight.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetches each time the fragment resumes while visible.
		if (!hidden) {
			refresh();
		}
	}

	public void refresh() {
		// If getActivity() returns null, as it does once the fragment is detached, the resulting
		// NullPointerException is caught and printed.
		try {
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					getStudentListOfOrganization();
					// Redraws the current rows at once; the fetch redraws again when its success
					// callback runs.
					adapter.notifyDataSetChanged();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void showProgressBar(boolean show) {
		// progressBar is assigned only in initUi, so calls made before that do nothing.
		if (progressBar != null) {
			if (show) {
				progressBar.setVisibility(View.VISIBLE);
			} else {
				progressBar.setVisibility(View.GONE);
			}
		}
	}

	void hideSoftKeyboard() {
		// Hides the keyboard only when the window's soft input mode is not the hidden state and
		// some view holds focus, because that view's window token is needed.
		if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && getActivity().getCurrentFocus() != null)
			inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private Sidebar sidebar;

	@Override
	public void onStart() {
		super.onStart();
		// Each start gives the activity a new, empty students list, so students from an earlier
		// visit are not carried into the next screen.
		getFlowActivity().students = new ArrayList<StudentListOfOrganizationModel>();
	};
}
