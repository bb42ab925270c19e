/*
 * Shows an organization's students two ways: grouped in an expandable list, and in a flat list
 * that appears only while the search box holds text and filters as the user types. The integer
 * extra "binding" from the hosting activity's intent decides what tapping a student does: open a
 * student page directly, or first ask the server whether today's afternoon or night feedback is
 * already set. Students are reloaded from the server on every resume and whenever the fragment is
 * shown again, then sorted by grade, and both adapters redraw from the same list. Selections reach
 * the next page only through the hosting FlowActivity's shared students, student_id and
 * studentlist fields, so those must be set before startNewFragment runs.
 */
package com.fenmemex.jiaxiaoshu.fragment.prinicpal;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.activity.FlowActivity;
import com.fenmemex.jiaxiaoshu.adapter.StudentListExpandableListViewAdapter;
import com.fenmemex.jiaxiaoshu.adapter.StudentListOfOAdapter;
import com.fenmemex.jiaxiaoshu.base.BaseFragment;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.TeacherUrlMoDular;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.common.UserManager;
import com.fenmemex.jiaxiaoshu.dialog.MainDialog;
import com.fenmemex.jiaxiaoshu.fragment.EveryDayFragment;
import com.fenmemex.jiaxiaoshu.model.StudentListOfOrganizationModel;
import com.fenmemex.jiaxiaoshu.model.UnreadNumModel;
import com.fenmemex.jiaxiaoshu.utils.ContactUtils;
import com.fenmemex.jiaxiaoshu.utils.GlideCircleTransform;
import com.fenmemex.jiaxiaoshu.widget.Sidebar;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 机构学员列表Fragment
 * 根据 binding 的不同，点击学员跳转到不同的页面
 */

public class StudentListOfOrganizationFragment extends BaseFragment {

    public static final String TAG = "TeacherContactlistFragment";

    EditText query;

    ImageButton clearSearch;
    private boolean hidden;

    private ExpandableListView ExpandablelistView;

    private StudentListExpandableListViewAdapter mAdapter;

    private ListView listView;
    private StudentListOfOAdapter adapter;

    private InputMethodManager inputMethodManager;

    /**
     * Single backing list handed to both adapters, so one clear-and-refill in
     * getStudentListOfOrganization updates the grouped and flat views together.
     */
    private List<StudentListOfOrganizationModel> contactList = new ArrayList<>();

    /**
     * Read from the intent in both initUi and initTopBar, with 0 as the default when the extra is
     * absent; 0 matches none of the constants below, so in that case no click handlers are
     * attached and the top bar button stays hidden.
     */
    private int binding;

    private Sidebar sidebar;//右边 AZ 列表
    private String namelist = "\u680b\u8f69-\u8fd0\u8fb0-\u9a8f\u8fb0-\u6811\u5141-\u9a9e\u798f-\u946b\u80e4-\u661f\u817e-\u9038\u5f18-\u9a70\u90c1-\u8d77\u796f-\u5929\u793c-\u817e\u8fd0-\u9a9e\u661f-\u6052\u5929-\u632f\u79a7-\u9a8f\u56fd-\u5609\u632f-\u9a8f\u8f69-\u5353\u4fa0-\u70c1\u80e4-\u8fdc\u9038-\u817e\u4f11-\u6668\u9a70-\u632f\u9a8f-\u97e6\u5e73-\u9a8f\u6c9b-\u8f69\u79a7-\u817e\u534e-\u9a8f\u4f51-\u88d5\u632f-\u8fd0\u5bb6-\u8fd0\u5947-\u5764\u9e3f-\u4f11\u9633-\u9526\u9a8f-\u632f\u9707-\u5f3a\u535a-\u5e74\u5141-\u7693\u7136-\u632f\u6668-\u8fd0\u6c9b-\u826f\u6797-\u8fb0\u826f-\u798f\u9a8f-\u52a0\u5f3a-\u9a8f\u9a8f-\u9707\u661f-\u521d\u6668-\u5609\u9e4f-\u8283\u7235-\u6668\u946b-\u534e\u817e-\u8fd0\u8363-\u5f20\u4e00-\u5f20\u4e8c-\u5f20\u4e09-\u5f20\u56db-\u5f20\u4e94-\u5f20\u516d-\u5f20\u4e03-\u674e\u4e00-\u674e\u4e8c-\u674e\u4e09-\u674e\u56db-\u674e\u4e94-\u674e\u516d-\u674e\u4e03-\u738b\u4e00-\u738b\u4e8c-\u738b\u4e09-\u738b\u56db-\u738b\u4e94-\u738b\u516d-\u738b\u4e03-\u8d75\u4e00-\u8d75\u4e8c-\u8d75\u4e09-\u8d75\u56db-\u8d75\u4e94-\u8d75\u516d-\u8d75\u4e03-\u5f69\u6021-\u6749\u99a8-\u68a6\u598d-\u662d\u6b23-\u749f\u5a67-\u9526\u5f69-\u7f8e\u8299-\u7f8e\u99a8-\u9999\u521d-\u9896\u5e06-\u94b0\u829d-\u5fc3\u6c9b-\u51e1\u94b0-\u6749\u5bd2-\u6842\u96ef-\u67cf\u7389-\u5a67\u96c5-\u6885\u5f66-\u67cf\u5a9b-\u9526\u65ed-\u73b2\u51fd-\u5a9b\u7433-\u96ea\u68a6-\u5f69\u8212-\u9759\u7f8e-\u683c\u6960-\u6625\u6797-\u6f2b\u91c7-\u5e06\u6d32-\u68a6\u5f69-\u5e1b\u4f18-\u6850\u83b2-\u6615\u96c5-\u6167\u51cc-\u51cc\u4f18-\u6b23\u683c-\u6885\u73a5-\u96ef\u5f69-\u5bd2\u971e-\u4f9d\u5448-\u9732\u514b-\u5f66\u742a-\u5e06\u96ea-\u5448\u6885-\u598d\u68a6-\u96c5\u521d-\u5a77\u83b2-\u73e0\u83b2-\u78a7\u8431-\u51b0\u6960-\u9526\u83b2-\u6842\u96ea-\u5a77\u9633-\u9e64\u9526-\u5a67\u521d-\u68a6\u9999-\u96ea\u5f66-\u7490\u5f69-\u6842\u683c-\u96ea\u742a-\u9999\u67d4-\u51cc\u5c9a-\u67d4\u662d-\u521d\u6615-\u5e06\u6960-\u6842\u9526-\u742a\u96ef-\u6843\u8587-\u8389\u73a5-\u6843\u5e1b-\u67ab\u5c9a-\u5f69\u5f69-\u521d\u5a05-\u51e1\u99a8-\u83f2\u7433-\u6021\u6b46-\u73cd\u5c9a-\u73ca\u91c7-\u6885\u521d-\u9896\u9759";
    // 		编辑 -****-****-****-****
    public static final int STUDENTFILE = 1;
    // 	考勤 下午签到-*****-*****-*****-******
    public static final int AFTERNOONROLLCALL = 2;
    // 	评论 下午反馈-*****-*****-*****-******
    public static final int AFTERNOONFEEDBACK = 3;
    // 	评论 下午发送-*****-*****-*****-******
    public static final int AFTERNOONDLIVERY = 4;
    // 	评论 一周反馈-*****-*****-*****-******
    public static final int WEEKLYFEEDBACK = 5;
    // 	考勤 晚上签到-*****-*****-*****-******
    public static final int NIGHTROLLCALL = 6;
    // 	评论 晚上反馈-*****-*****-*****-******
    public static final int NIGHTFEEDBACK = 7;
    // 	评论 晚上发送-*****-*****-*****-******
    public static final int NIGHTDELIVERY = 8;
    // 	扣费提醒-*****-*****-*****-******
    public static final int PAYMENTREMINDER = 9;
    // 	学员管理-*****-*****-*****-******
    public static final int STUDENTMANAGER = 10;


    @Override
    protected View initContentView() {
        // The layout must contain every id looked up in initUi (list, listView, sidebar, query,
        // search_clear, progress_bar, the comment banner views), because each lookup result is
        // used without a null check.
        return inflateView(R.layout.fragment_contact_list_untops);
    }

    @Override
    protected void initUi() {
        //获取意图传过来值 得到不同的页面信息
        binding = getFlowActivity().getIntent().getIntExtra("binding", 0);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        ExpandablelistView = (ExpandableListView) getView().findViewById(R.id.list);
        //监听老师的消息
        cv_avater = (ImageView) findViewById(R.id.cv_avater);
        tv_name = (TextView) findViewById(R.id.tv_name);
        ll_new_comment = (RelativeLayout) findViewById(R.id.ll_new_comment);
        ll_new_comment.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listView);
        sidebar = (Sidebar) getView().findViewById(R.id.sidebar);
        // The A-Z sidebar is attached to the flat ListView only, not to the expandable list.
        sidebar.setListView(listView, 1);

        //init adapter
        mAdapter = new StudentListExpandableListViewAdapter(getActivity(), R.layout.row_contact_for_student, contactList, binding);
        //init adapter
        adapter = new StudentListOfOAdapter(getActivity(), R.layout.row_contact_for_student, contactList, binding);

        ExpandablelistView.setAdapter(mAdapter);
        listView.setAdapter(adapter);
        // Passing null removes the default expand/collapse arrow from the group rows.
        ExpandablelistView.setGroupIndicator(null);
        //初始化 searchEdit
        query = (EditText) getView().findViewById(R.id.query);
        query.setHint(R.string.search);
        clearSearch = (ImageButton) getView().findViewById(R.id.search_clear);
        query.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Every keystroke re-filters the flat list; the branch below then swaps which list
                // is visible, e.g. typing one character shows the flat list and clear button and
                // hides the grouped list, and deleting back to empty reverses all three.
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

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {
            }
        });
        clearSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with an empty sequence, which is what
                // switches back to the grouped list; this handler only has to clear and drop the
                // keyboard.
                query.getText().clear();
                hideSoftKeyboard();
            }
        });


        //不同的binding 点击跳转不同的页面 --设置页面
        if (STUDENTFILE == binding) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // students is cleared first so the next page sees exactly one selected
                    // student, not leftovers from an earlier tap.
                    getFlowActivity().students.clear();
                    getFlowActivity().students.add(contactList.get(position));
                    getFlowActivity().startNewFragment(new EveryDayFragment());

                }
            });
            ExpandablelistView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View view,
                                            int groupPosition, int childPosition, long id) {
                    getFlowActivity().students.clear();
                    getFlowActivity().students.add(mAdapter.getChild(groupPosition, childPosition));
                    getFlowActivity().startNewFragment(new EveryDayFragment());

                    // Returning true marks the child click as handled.
                    return true;
                }
            });

            //不同的binding 点击跳转不同的页面 --扣费提醒页面
        } else if (PAYMENTREMINDER == binding) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    getFlowActivity().students.clear();
                    getFlowActivity().students.add(contactList.get(position));
                    getFlowActivity().startNewFragment(new PaymentreminderFragment());

                }
            });
            ExpandablelistView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View view,
                                            int groupPosition, int childPosition, long id) {
                    getFlowActivity().students.clear();
                    getFlowActivity().students.add(mAdapter.getChild(groupPosition, childPosition));
                    getFlowActivity().startNewFragment(new PaymentreminderFragment());
                    return true;
                }
            });

            //不同的binding 点击跳转不同的页面 ---周评论
        } else if (WEEKLYFEEDBACK == binding) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    getFlowActivity().students.clear();
                    getFlowActivity().students.add(contactList.get(position));
                    getFlowActivity().startNewFragment(new EveryWeekFragment());

                }
            });
            ExpandablelistView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View view,
                                            int groupPosition, int childPosition, long id) {
                    getFlowActivity().students.clear();
                    getFlowActivity().students.add(mAdapter.getChild(groupPosition, childPosition));
                    getFlowActivity().startNewFragment(new EveryWeekFragment());
                    return true;
                }
            });

            //不同的binding 点击跳转不同的页面 --下午反馈
        } else if (AFTERNOONFEEDBACK == binding) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Feedback modes do not navigate directly; the server check in
                    // getStudentDailyRoonIsSet decides between opening the form and showing a
                    // dialog.
                    getStudentDailyRoonIsSet(contactList.get(position).getStudent_id());
                }
            });
            ExpandablelistView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View view,
                                            int groupPosition, int childPosition, long id) {
                    getStudentDailyRoonIsSet(mAdapter.getChild(groupPosition, childPosition).getStudent_id());
                    return true;
                }
            });

            //不同的binding 点击跳转不同的页面 --晚上反馈
        } else if (NIGHTFEEDBACK == binding) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    getStudentDailyNightIsSet(contactList.get(position).getStudent_id());
                }
            });
            ExpandablelistView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View view,
                                            int groupPosition, int childPosition, long id) {
                    getStudentDailyNightIsSet(mAdapter.getChild(groupPosition, childPosition).getStudent_id());
                    return true;
                }
            });

        } else if (STUDENTMANAGER == binding) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Manager mode passes the student's record id rather than a model, and uses
                    // studentlist as a flag: it holds "weijihuo" only when the student's id is
                    // "0", and is empty otherwise.
                    getFlowActivity().student_id = contactList.get(position).getRecord_id();
                    getFlowActivity().studentlist.clear();
                    if ("0".equals(contactList.get(position).getId())) {
                        getFlowActivity().studentlist.add("weijihuo");
                    }
                    getFlowActivity().startNewFragment(new PrinicpalAddStudentFragment());

                }
            });
            ExpandablelistView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View view,
                                            int groupPosition, int childPosition, long id) {

                    getFlowActivity().student_id = mAdapter.getChild(groupPosition, childPosition).getRecord_id();
                    getFlowActivity().studentlist.clear();
                    if ("0".equals(mAdapter.getChild(groupPosition, childPosition).getId())) {
                        getFlowActivity().studentlist.add("weijihuo");
                    }
                    getFlowActivity().startNewFragment(new PrinicpalAddStudentFragment());
                    return true;
                }
            });

        }

        // Touching either list hides the soft keyboard unless the window's input mode is already
        // SOFT_INPUT_STATE_HIDDEN, and only when some view holds focus, since the window token
        // comes from that view.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                    if (getActivity().getCurrentFocus() != null)
                        inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Returning false leaves the touch unconsumed, so scrolling and item clicks still
                // reach the list.
                return false;
            }
        });

        ExpandablelistView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                    if (getActivity().getCurrentFocus() != null)
                        inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });
        // Long-press menus are registered for the flat list only; the chosen item arrives in
        // onContextItemSelected.
        registerForContextMenu(listView);
        // Assigned last, so showProgressBar does nothing until initUi has run.
        progressBar = getView().findViewById(R.id.progress_bar);

    }


    private ImageView cv_avater;
    private TextView tv_name;
    private RelativeLayout ll_new_comment;

    /**
     * 得到老师未读
     */
    private void getUnreadReplyOfTeacher(int type) {
        // Asks for the teacher's unread reply count; type is 1 in afternoon feedback mode and 2 in
        // night feedback mode, as chosen in onResume.
        XHttpClient.apipost(UrlConfig.teacher + TeacherUrlMoDular.getUnreadReplyOfTeacher.getModular(), ApiManager.sendtype(type), new XHttpResponseHandler() {


            @Override
            public void onshowdialog() {
            }

            @Override
            public void success(String responseBytes) {
                super.success(responseBytes);
                UnreadNumModel model = JSONObject.parseObject(responseBytes, UnreadNumModel.class);
                // Only a positive count touches the banner, e.g. count 3 shows both views with the
                // text "3条未读信息" and loads end_avatar cropped to a circle; a count of 0 leaves the
                // views as they were.
                if (model.getCount() > 0) {
                    cv_avater.setVisibility(View.VISIBLE);
                    tv_name.setVisibility(View.VISIBLE);
                    tv_name.setText(model.getCount() + "条未读信息");
                    Glide.with(getActivity())
                            .load(model.getEnd_avatar())
                            .transform(new GlideCircleTransform(getActivity()))
                            .into(cv_avater);
                }
            }

            @Override
            public void successnull() {
                // An empty response hides the avatar and text, which is the path that removes a
                // banner shown on an earlier resume.
                super.successnull();
                cv_avater.setVisibility(View.GONE);
                tv_name.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 获取机构下的学员列表
     */
    private void getStudentListOfOrganization() {
        // Posts with no parameters and replaces the whole contactList with the parsed array on
        // success.
        XHttpClient.apipost(UrlConfig.teacher + TeacherUrlMoDular.getStudentListOfOrganization, ApiManager.PutNull(), new XHttpResponseHandler() {
            @Override
            public void onshowdialog() {
                // Hands the activity's shared loading dialog to the response handler through
                // mLoadingDialog.
                mLoadingDialog = getFlowActivity().loadingDialog;
            }

            @Override
            public void success(String responseBytes) {
                super.success(responseBytes);
                contactList.clear();
                List<StudentListOfOrganizationModel> models = JSON.parseArray(responseBytes, StudentListOfOrganizationModel.class);
                contactList.addAll(models);
                // Headers are set on each model before sorting; the sort then reorders the whole
                // list by grade.
                ContactUtils.setUserHearder(contactList);

                Collections.sort(contactList, new Comparator<StudentListOfOrganizationModel>() {

                    @Override
                    public int compare(StudentListOfOrganizationModel lhs, StudentListOfOrganizationModel rhs) {
                        // Orders students by the natural ordering of their grade values;
                        // Collections.sort is stable, so students of the same grade keep the order
                        // they had after setUserHearder.
                        return lhs.getGrade().compareTo(rhs.getGrade());
                    }
                });
                // Both adapters are notified because they read the same list.
                mAdapter.notifyDataSetChanged();
                adapter.notifyDataSetChanged();
            }

        });


    }

    @Override
    protected void initTopBar() {
        binding = getFlowActivity().getIntent().getIntExtra("binding", 0);
        // A page that covered this one may have left the shared button showing.
        getFlowActivity().topBarRight.setVisibility(View.GONE);
        // The "添加" button is offered only in manager mode and only when UserManager.getType() is
        // 3; feedback modes instead get "记录", and any other binding leaves the button hidden.
        if (binding == STUDENTMANAGER && UserManager.getType() == 3) {
            getFlowActivity().topBarRight.setVisibility(View.VISIBLE);
            getFlowActivity().topBarRight.setText("添加");
            getFlowActivity().topBarRight.setOnClickListener(this);
        }
        if (binding == AFTERNOONFEEDBACK || binding == NIGHTFEEDBACK) {
            getFlowActivity().topBarRight.setVisibility(View.VISIBLE);
            getFlowActivity().topBarRight.setText("记录");
            getFlowActivity().topBarRight.setOnClickListener(this);
        }
    }

    @Override
    public void onResume() {
        // Reloads the list on every resume, so returning from a detail page shows fresh data; the
        // unread banner is requested only for the two feedback modes.
        getStudentListOfOrganization();
        if (binding == AFTERNOONFEEDBACK) {
            //老师
            getUnreadReplyOfTeacher(1);
        } else if (binding == NIGHTFEEDBACK) {
            //老师
            getUnreadReplyOfTeacher(2);
        }

        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            // Hiding removes the shared top bar button so it does not show over the page covering
            // this one.
            getFlowActivity().topBarRight.setVisibility(View.GONE);
        } else {
            getStudentListOfOrganization();
            // When shown again, any "weijihuo" flag left for the manager page is cleared, the list
            // is reloaded, and the top bar is rebuilt for this fragment's binding.
            if (getFlowActivity().studentlist.size() > 0) {
                getFlowActivity().studentlist.clear();
            }
            initTopBar();
        }
        super.onHiddenChanged(hidden);

    }

    @Override
    public void topbarright() {
        // Clears student_id first, so a page opened from the top bar button starts without a
        // selected student, unlike a list tap in manager mode which sets it to the record id.
        getFlowActivity().student_id = null;
        if (binding == STUDENTMANAGER && UserManager.getType() == 3) {

            // Opens the add-student page in a new FlowActivity with the title "添加学员", under the
            // same type-3 check used in initTopBar.
            FlowActivity.startThis(getActivity(), "添加学员", PrinicpalAddStudentFragment.class.getName());
        }
        //评论
        if (binding == AFTERNOONFEEDBACK || binding == NIGHTFEEDBACK) {
            // Passes binding on so the comment list opened under "家长反馈" sees whether it came from
            // afternoon or night feedback.
            FlowActivity.startThis(getActivity(), "家长反馈", binding, CommentListFragment.class.getName());
        }

        super.topbarright();
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // Both context menu items are consumed by returning true without further action; any other
        // item goes to the superclass.
        if (item.getItemId() == R.id.delete_contact) {
            return true;
        } else if (item.getItemId() == R.id.add_to_blacklist) {

            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    View progressBar;


    /**
     * Show or hide progress bar.
     *
     * @param show true to show, false to hide
     */
    public void showProgressBar(boolean show) {
        // Null check guards calls made before initUi has assigned progressBar.
        if (progressBar != null) {
            if (show) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    void hideSoftKeyboard() {
        // Same rule as the list touch listeners: skip when input is already hidden, and only act
        // when there is a focused view to take the window token from.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private MainDialog mainDialog;

    /**
     * 判断当前学生今天老师是否设置过了
     * 根据返回的状态码来进行操作
     */
    private void getStudentDailyRoonIsSet(final String id) {
        XHttpClient.apipost(UrlConfig.teacher + TeacherUrlMoDular.getStudentDailyRoonIsSet.getModular(), ApiManager.student_id(id), new XHttpResponseHandler() {


            @Override
            public void onshowdialog() {
                // Same shared loading dialog as the list request.
                mLoadingDialog = getFlowActivity().loadingDialog;
            }

            @Override
            public void success(String responseBytes) {
                super.success(responseBytes);
                int flag = JSON.parseObject(responseBytes).getIntValue("is_set");
                // 没有点过设置
                if (flag == 0) {
                    // students is cleared and the id goes into student_id instead, so the
                    // afternoon feedback page identifies the student by id alone.
                    getFlowActivity().students.clear();
                    getFlowActivity().student_id = id;
                    getFlowActivity().startNewFragment(new AfternoonfeedbackFragment());
                } else {
                    // 已经被设置了
                    mainDialog = new MainDialog(getActivity());
                    mainDialog.setmessage("提示", "该学生已经反馈过信息了", null,
                            "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mainDialog.dismiss();
                                }
                            });
                }
            }

        });
    }

    /**
     * Night counterpart of getStudentDailyRoonIsSet: same request shape and is_set rule, but a
     * different endpoint, and a 0 flag opens NightfeedbackFragment.
     */
    private void getStudentDailyNightIsSet(final String id) {
        XHttpClient.apipost(UrlConfig.teacher + TeacherUrlMoDular.getStudentDailyNightIsSet.getModular(), ApiManager.student_id(id), new XHttpResponseHandler() {
            @Override
            public void onshowdialog() {
                mLoadingDialog = getFlowActivity().loadingDialog;
            }

            @Override
            public void success(String responseBytes) {
                super.success(responseBytes);
                int flag = JSON.parseObject(responseBytes).getIntValue("is_set");
                // 没有点过设置
                if (flag == 0) {
                    // Same hand-off as the afternoon path: empty students, id in student_id.
                    getFlowActivity().students.clear();
                    getFlowActivity().student_id = id;
                    getFlowActivity().startNewFragment(new NightfeedbackFragment());
                } else {
                    // 已经被设置了
                    mainDialog = new MainDialog(getActivity());
                    mainDialog.setmessage("提示", "该学生已经反馈过信息了", null,
                            "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mainDialog.dismiss();
                                }
                            });
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The superclass handles its own clicks first; this fragment was registered as the
        // listener for both the comment banner and the top bar button.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_new_comment: {
                // Tapping the unread banner opens the same comment list as the "记录" button,
                // passing the current binding.
                FlowActivity.startThis(getActivity(), "家长反馈", binding, CommentListFragment.class.getName());
            }
            break;
        }

    }

}
