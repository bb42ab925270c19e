/*
 * Serves two kinds of list through one adapter and one list of OrganizationNewsListModel rows. The
 * Intent extra binding, 4 when absent, is read once in initUi. A value of 4 loads the
 * organization's notices, makes the rows tappable and, for a user of type 1, marks the notice chat
 * conversation read. Any other value loads records once and returns before a click listener is
 * set, so those rows are not tappable. Records are turned into rows by row(), keeping only a title
 * and a time, so the adapter draws both kinds alike.
 */
package com.fenmemex.jiaxiaoshu.fragment.parents;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.adapter.CommonAdapter;
import com.fenmemex.jiaxiaoshu.adapter.CommonViewHolder;
import com.fenmemex.jiaxiaoshu.base.BaseFragment;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.GuardianUrlMoDular;
import com.fenmemex.jiaxiaoshu.common.HXMessageEnum;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.common.UserManager;
import com.fenmemex.jiaxiaoshu.dialog.MainDialog;
import com.fenmemex.jiaxiaoshu.model.OrganizationNewsListModel;
import com.fenmemex.jiaxiaoshu.model.StudentAttendanceListOfOrganizationModel;
import com.fenmemex.jiaxiaoshu.utils.DateUtils;
import com.fenmemex.jiaxiaoshu.utils.ToolUtil;
import com.fenmemex.jiaxiaoshu.utils.UserUtils;
import com.easemob.chat.EMChatManager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 机构通知 (binding 4): the notices the organization sent to its parents, newest as the server
 * orders them. A tap loads the notice and shows its content.
 *
 * The parent's home opens the child's records the same way: binding 1 its pick-ups, 2 its
 * deliveries and leavings, 3 its payment reminders.
 */
public class ParentsListviewFragment extends BaseFragment {
	private ListView mListView;
	private TextView mNodata;
	/**
	 * Shared by both kinds of load and by the click listener, which reads the tapped row by its
	 * position.
	 */
	private List<OrganizationNewsListModel> mList = new ArrayList<OrganizationNewsListModel>();
	private NewsAdapter mAdapter;
	/**
	 * Holds the last notice dialog opened.
	 */
	private MainDialog mainDialog;
	/** The list shown: 4 notices, 1 pick-ups, 2 deliveries and leavings, 3 payment reminders. */
	private int binding;

	@Override
	protected View initContentView() {
		return inflateView(R.layout.fragment_parents_listview);
	}

	@Override
	protected void initUi() {
		mListView = (ListView) findViewById(R.id.listview);
		mNodata = (TextView) findViewById(R.id.rl_nodata);
		mAdapter = new NewsAdapter();
		mListView.setAdapter(mAdapter);
		binding = getFlowActivity().getIntent().getIntExtra("binding", 4);
		if (binding != 4) {
			// Records get their own empty text; notices keep the layout's.
			mNodata.setText("暂无记录");
			getRecordList();
			return;
		}
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped summary is stored on the activity before the full notice is fetched
				// by its id.
				getFlowActivity().mOrganizationNewsListModel = mList.get(position);
				getOrganizationNewsInfoById(mList.get(position).getId());
			}
		});
		getOrganizationNewsList();
		// A parent has read the organization's notices once the list is open.
		if (UserManager.getType() == 1) {
			EMChatManager.getInstance()
					.getConversation(HXMessageEnum.DYNAMIC_MANAGEMENT_MECHANISM.getFrom())
					.markAllMessagesAsRead();
		}
	}

	@Override
	protected void initTopBar() {

	}

	private void getOrganizationNewsList() {
		XHttpClient.apipost(UrlConfig.getOrganizationNewsList, ApiManager.PutNull(), new XHttpResponseHandler() {
			@Override
			public void successnull() {
				super.successnull();
				// Runs first on every success; success() refills the list when there is one.
				mList.clear();
				mAdapter.notifyDataSetChanged();
				mNodata.setVisibility(View.VISIBLE);
			}

			@Override
			public void success(String responseBytes) {
				super.success(responseBytes);
				// The parsed list replaces the old rows; an empty array shows the no-data view
				// just as a null body does.
				List<OrganizationNewsListModel> models = JSON.parseArray(responseBytes, OrganizationNewsListModel.class);
				mList.clear();
				mList.addAll(models);
				mAdapter.notifyDataSetChanged();
				mNodata.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onshowdialog() {
				mLoadingDialog = getFlowActivity().loadingDialog;
			}
		});
	}

	/** The child's roll calls of the kind, or its payment reminders, newest first, as rows. */
	private void getRecordList() {
		// Payment reminders (3) use their own endpoint with no parameters; pick-ups and deliveries
		// share one endpoint, with binding sent as the kind.
		String url = UrlConfig.guardian + (binding == 3 ? GuardianUrlMoDular.getChargeRemindList.getModular()
				: GuardianUrlMoDular.getStudentAttendanceListOfType.getModular());
		RequestParams params = binding == 3 ? ApiManager.PutNull() : ApiManager.getStudentAttendanceListOfType(binding, 1, 100);
		XHttpClient.apipost(url, params, new XHttpResponseHandler() {
			@Override
			public void successnull() {
				// An empty record response clears rows left from any earlier load and shows 暂无记录.
				super.successnull();
				mList.clear();
				mAdapter.notifyDataSetChanged();
				mNodata.setVisibility(View.VISIBLE);
			}

			@Override
			public void success(String responseBytes) {
				super.success(responseBytes);
				// Cleared before parsing so a reload never duplicates rows.
				mList.clear();
				if (binding == 3) {
					// Each reminder becomes one row: e.g. type 学费, charge 500 and an end_time give
					// 学费 500，到期时间： followed by the date from DateIntToString, and its ctime
					// becomes the row's time.
					for (JSONObject remind : JSON.parseArray(responseBytes, JSONObject.class)) {
						mList.add(row(remind.getString("type") + " " + remind.getString("charge") + "，到期时间："
								+ ToolUtil.DateIntToString(remind.getString("end_time"), true), remind.getString("ctime")));
					}
				} else {
					for (StudentAttendanceListOfOrganizationModel roll : JSON.parseArray(responseBytes,
							StudentAttendanceListOfOrganizationModel.class)) {
						// A roll call's row is its name and remark, with its ctime as the time.
						mList.add(row(roll.getName() + " " + roll.getRemark(), roll.getCtime()));
					}
				}
				mAdapter.notifyDataSetChanged();
				mNodata.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onshowdialog() {
				mLoadingDialog = getFlowActivity().loadingDialog;
			}
		});
	}

	/**
	 * Builds a display-only row with no id or content; record rows get no click listener, so no id
	 * is needed.
	 */
	private static OrganizationNewsListModel row(String title, String ctime) {
		OrganizationNewsListModel row = new OrganizationNewsListModel();
		row.setTitle(title);
		row.setCtime(ctime);
		return row;
	}

	private void getOrganizationNewsInfoById(String news_id) {
		XHttpClient.apipost(UrlConfig.getOrganizationNewsInfoById, ApiManager.getOrganizationNewsInfoById(news_id),
				new XHttpResponseHandler() {
					@Override
					public void success(String responseBytes) {
						super.success(responseBytes);
						OrganizationNewsListModel model = JSON.parseObject(responseBytes, OrganizationNewsListModel.class);
						mainDialog = new MainDialog(getActivity());
						// Opens a new dialog with the notice's title and content and the text 确定.
						mainDialog.setmessage(model.getTitle(), model.getContent(), null, "确定", null);
					}

					@Override
					public void onshowdialog() {
						mLoadingDialog = getFlowActivity().loadingDialog;
					}
				});
	}

	/**
	 * The time a notice was sent, from epoch seconds; empty when the server gives none.
	 */
	private static String gettime(String ctime) {
		// The numeric check keeps parseLong from throwing on text; seconds are multiplied by 1000
		// for Date, e.g. 1700000000 becomes 1700000000000 ms.
		if (TextUtils.isEmpty(ctime) || !UserUtils.isNumeric(ctime)) {
			return "";
		}
		return DateUtils.getminDate(new Date(Long.parseLong(ctime) * 1000));
	}

	private class NewsAdapter extends CommonAdapter<OrganizationNewsListModel> {

		public NewsAdapter() {
			super(getActivity(), R.layout.item_organization_news, mList);
		}

		@Override
		protected void fillItemData(CommonViewHolder viewHolder, OrganizationNewsListModel itemData, int position) {
			// Both kinds of row fill the same two views: the title and the formatted time.
			TextView title = (TextView) viewHolder.findViewById(R.id.tv_title);
			TextView time = (TextView) viewHolder.findViewById(R.id.tv_time);
			title.setText(itemData.getTitle());
			time.setText(gettime(itemData.getCtime()));
		}
	}
}
