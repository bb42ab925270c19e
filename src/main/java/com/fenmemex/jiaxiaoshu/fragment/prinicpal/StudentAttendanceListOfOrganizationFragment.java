/*
 * The binding extra from the flow activity's intent is turned into an attendance type that the
 * list request sends. It is also handed to both adapters. The list is requested again each time
 * the fragment resumes or is shown after being hidden. Each reply is sorted by grade and copied
 * into two lists: the grouped view's and the flat search list's. The search box switches between
 * the two views, and a search that is under way is applied again to each new reply.
 */
package com.fenmemex.jiaxiaoshu.fragment.prinicpal;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.adapter.StudentAttendanceListOfOrganizationAdapter;
import com.fenmemex.jiaxiaoshu.adapter.StudentExpandableListViewAdapter;
import com.fenmemex.jiaxiaoshu.base.BaseFragment;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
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
 * Today's roll call of the organization's students, grouped by grade, with a name search. The
 * binding picks the list: 2 noon pick-up (午接点名), 4 noon delivery or leaving (午送/离开),
 * 6 evening pick-up (晚接点名), 8 evening leaving (晚上离开); the row buttons record the
 * attendance and tell the parents.
 */
public class StudentAttendanceListOfOrganizationFragment extends BaseFragment {
	/**
	 * These are the values expected in the intent's "binding" extra; initUi maps them to
	 * attendance types 0 to 3.
	 */
	public static final int AFTERNOONROLLCALL = 2;
	public static final int AFTERNOONDLIVERY = 4;
	public static final int NIGHTROLLCALL = 6;
	public static final int NIGHTDELIVERY = 8;

	private int binding;
	private int attendance_type;
	private EditText query;
	private ImageButton clearSearch;
	private ExpandableListView ExpandablelistView;
	private ListView listView;
	private StudentExpandableListViewAdapter mAdapter;
	private StudentAttendanceListOfOrganizationAdapter adapter;
	/** Grouped by grade, in grade order. */
	private List<StudentAttendanceListOfOrganizationModel> contactList = new ArrayList<StudentAttendanceListOfOrganizationModel>();
	/** The same students for the search list, which its filter narrows in place. */
	private List<StudentAttendanceListOfOrganizationModel> searchList = new ArrayList<StudentAttendanceListOfOrganizationModel>();

	@Override
	protected View initContentView() {
		return inflateView(R.layout.fragment_contact_list_untops);
	}

	@Override
	protected void initUi() {
		// A missing or unlisted binding, read as 0, leaves attendance_type at its default 0, the
		// same type as noon pick-up.
		binding = getFlowActivity().getIntent().getIntExtra("binding", 0);
		switch (binding) {
		case AFTERNOONROLLCALL:
			attendance_type = 0;
			break;
		case AFTERNOONDLIVERY:
			attendance_type = 1;
			break;
		case NIGHTROLLCALL:
			attendance_type = 2;
			break;
		case NIGHTDELIVERY:
			attendance_type = 3;
			break;
		}
		ExpandablelistView = (ExpandableListView) findViewById(R.id.list);
		listView = (ListView) findViewById(R.id.listView);
		Sidebar sidebar = (Sidebar) findViewById(R.id.sidebar);
		// The sidebar is tied to the flat search list, not to the grouped view.
		sidebar.setListView(listView, 2);
		// Both adapters keep these list objects. The reply refills them in place and calls
		// notifyDataSetChanged, so the fields must not be assigned new lists.
		mAdapter = new StudentExpandableListViewAdapter(getActivity(), R.layout.row_contact_for_student, contactList, binding);
		adapter = new StudentAttendanceListOfOrganizationAdapter(getActivity(), R.layout.row_contact_for_student, searchList, binding);
		ExpandablelistView.setAdapter(mAdapter);
		ExpandablelistView.setGroupIndicator(null);
		listView.setAdapter(adapter);

		query = (EditText) findViewById(R.id.query);
		query.setHint(R.string.search);
		clearSearch = (ImageButton) findViewById(R.id.search_clear);
		query.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A search shows the matching students in one flat list instead of the grades.
				adapter.getFilter().filter(s);
				// The filter is called for an empty query too, so the flat list is back to every
				// student before it is hidden.
				if (s.length() > 0) {
					clearSearch.setVisibility(View.VISIBLE);
					listView.setVisibility(View.VISIBLE);
					ExpandablelistView.setVisibility(View.GONE);
				} else {
					clearSearch.setVisibility(View.INVISIBLE);
					listView.setVisibility(View.GONE);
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
		clearSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged with length 0, which brings back the
				// grouped view. The keyboard is hidden only when a view has focus, since its
				// window token is needed.
				query.getText().clear();
				if (getActivity().getCurrentFocus() != null) {
					InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});
	}

	@Override
	protected void initTopBar() {
		getFlowActivity().topBarRight.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		getStudentAttendanceListOfOrganization();
	}

	/**
	 * Showing a hidden fragment in the same activity does not call onResume, so the list is also
	 * reloaded here.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			getStudentAttendanceListOfOrganization();
		}
	}

	/**
	 * 获取机构下学生今天的考勤列表
	 */
	private void getStudentAttendanceListOfOrganization() {
		XHttpClient.apipost(UrlConfig.teacher + TeacherUrlMoDular.getStudentAttendanceListOfOrganization.getModular(),
				ApiManager.getStudentAttendanceListOfOrganization("", attendance_type + ""), new XHttpResponseHandler() {
					@Override
					public void onshowdialog() {
						mLoadingDialog = getFlowActivity().loadingDialog;
					}

					@Override
					public void success(String responseBytes) {
						super.success(responseBytes);
						List<StudentAttendanceListOfOrganizationModel> models = JSON.parseArray(responseBytes, StudentAttendanceListOfOrganizationModel.class);
						ContactUtils.setUserHearderForAttendance(models);
						// The grouped adapter reads each grade as one run of the list.
						Collections.sort(models, new Comparator<StudentAttendanceListOfOrganizationModel>() {
							@Override
							public int compare(StudentAttendanceListOfOrganizationModel lhs, StudentAttendanceListOfOrganizationModel rhs) {
								// A null grade is compared as "", so it sorts first instead of
								// throwing. Grades compare as strings: "10" sorts before "2". The
								// sort is stable, so students within a grade keep the order they
								// had after setUserHearderForAttendance.
								String l = lhs.getGrade() == null ? "" : lhs.getGrade();
								String r = rhs.getGrade() == null ? "" : rhs.getGrade();
								return l.compareTo(r);
							}
						});
						contactList.clear();
						contactList.addAll(models);
						mAdapter.notifyDataSetChanged();
						// The search list is refilled from the sorted list after every reply,
						// because its filter narrows it in place and it has to start full again.
						searchList.clear();
						searchList.addAll(contactList);
						adapter.notifyDataSetChanged();
						// Without this, a reload during a search would show every student in the
						// flat list while the query still reads as a search.
						if (query.getText().length() > 0) {
							adapter.getFilter().filter(query.getText());
						}
					}
				});
	}
}
