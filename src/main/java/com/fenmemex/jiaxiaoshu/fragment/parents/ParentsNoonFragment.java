package com.fenmemex.jiaxiaoshu.fragment.parents;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.base.BaseFragment;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.GuardianUrlMoDular;
import com.fenmemex.jiaxiaoshu.common.TeacherUrlMoDular;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.common.UserManager;
import com.fenmemex.jiaxiaoshu.model.StudentRoonModel;
import com.fenmemex.jiaxiaoshu.utils.DateUtils;
import com.fenmemex.jiaxiaoshu.utils.ToolUtil;
import com.fenmemex.jiaxiaoshu.utils.UserUtils;
import com.fenmemex.jiaxiaoshu.view.XToast;

import java.util.Date;

/**
 * 午托反馈: one noon record, the Intent extra "id" of the hosting FlowActivity, as its parent sees
 * it, with the parent's reply. While the record has no reply a parent can give one: stars and a
 * text (UrlConfig.submitDailyReply, type 1 for a noon record as in the teacher's reply list).
 * Opened without an id (the parent's home), it shows the parent's child's record of a day, today
 * first; the previous and next buttons move a day.
 *
 * ParentsNightFragment shows an evening record the same way.
 */
public class ParentsNoonFragment extends BaseFragment {

	private LinearLayout ll_content;
	private LinearLayout ll_reply_show;
	private LinearLayout ll_reply;
	private TextView tv_reply;
	private RatingBar rb_star;
	private EditText et_reply;
	private RelativeLayout mLayout;
	private LayoutInflater mInflater;
	/** The record's id. */
	protected String id;
	private TextView tv_time;
	/** The day shown, when the record is asked for by day. */
	private Date mDate;

	@Override
	protected View initContentView() {
		return inflateView(R.layout.fragment_parents_daily);
	}

	@Override
	protected void initUi() {
		// With an id, the page shows that one record; without one, it walks days for the parent's
		// child.
		id = getFlowActivity().getIntent().getStringExtra("id");
		mInflater = LayoutInflater.from(getActivity());
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		ll_reply_show = (LinearLayout) findViewById(R.id.ll_reply_show);
		ll_reply = (LinearLayout) findViewById(R.id.ll_reply);
		tv_reply = (TextView) findViewById(R.id.tv_reply);
		rb_star = (RatingBar) findViewById(R.id.rb_star);
		et_reply = (EditText) findViewById(R.id.et_reply);
		mLayout = (RelativeLayout) findViewById(R.id.rl_nodata);
		Button mButton = (Button) findViewById(R.id.mybutton);
		mButton.setOnClickListener(this);
		// With an id, the date bar stays hidden and tv_time stays null; tv_before and tv_after get
		// no listener.
		if (id != null) {
			getInfoById();
			return;
		}
		findViewById(R.id.ll_date).setVisibility(View.VISIBLE);
		tv_time = (TextView) findViewById(R.id.tv_time);
		findViewById(R.id.tv_before).setOnClickListener(this);
		findViewById(R.id.tv_after).setOnClickListener(this);
		mDate = new Date();
		getInfoByDate();
	}

	@Override
	protected void initTopBar() {
	}

	/** The endpoint that gives the record by its id. */
	protected String getInfoUrl() {
		return UrlConfig.teacher + TeacherUrlMoDular.getStudentDailyRoonInfoById.getModular();
	}

	/** The endpoint that gives the parent's child's record of a day. */
	protected String getDateUrl() {
		return UrlConfig.guardian + GuardianUrlMoDular.getStudentDailyRoonInfoByDate.getModular();
	}

	/** The reply's type: 1 for a noon record. */
	protected String getReplyType() {
		return "1";
	}

	private void getInfoById() {
		XHttpClient.apipost(getInfoUrl(), ApiManager.id(id), new XHttpResponseHandler() {
			@Override
			public void success(String responseBytes) {
				super.success(responseBytes);
				mLayout.setVisibility(View.GONE);
				// Cleared first so a repeated load does not stack rows.
				ll_content.removeAllViews();
				setcontant(responseBytes);
			}

			@Override
			public void onshowdialog() {
				mLoadingDialog = getFlowActivity().loadingDialog;
			}
		});
	}

	/** The record of the day shown; a day without one shows the no-data text. */
	private void getInfoByDate() {
		tv_time.setText(DateUtils.getDate(mDate));
		XHttpClient.apipost(getDateUrl(), ApiManager.setdate(DateUtils.getPHPDate(mDate)), new XHttpResponseHandler() {
			@Override
			public void successnull() {
				super.successnull();
				// Runs first on every success; success() fills the page when there is a record.
				id = null;
				toptext.setText("");
				ll_content.removeAllViews();
				ll_reply_show.setVisibility(View.GONE);
				ll_reply.setVisibility(View.GONE);
				mLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void success(String responseBytes) {
				super.success(responseBytes);
				mLayout.setVisibility(View.GONE);
				setcontant(responseBytes);
			}

			@Override
			public void onshowdialog() {
				mLoadingDialog = getFlowActivity().loadingDialog;
			}
		});
	}

	/** Fills the page from the record's JSON. */
	protected void setcontant(String data) {
		StudentRoonModel roon = JSON.parseObject(data, StudentRoonModel.class);
		// id follows the record shown, so a reply from a record found by date goes to that record.
		id = roon.getId();
		setTitle(roon.getStudent_name(), roon.getDaily_date());
		addText("午接情况", "接到时间", roon.getArrival_time());
		addText("午餐情况", null, roon.getNoon_lunch());
		addText("午休情况", null, roon.getNoon_rest());
		addText("水果点心", null, roon.getNoon_snap());
		addText("午送情况", "送到时间", roon.getLeave_time());
		addPhoto("午餐情况照片：", roon.getNoon_lunch_img());
		addPhoto("午休情况照片：", roon.getNoon_rest_img());
		addText("午托总结", null, roon.getNoon_overview());
		setReply(roon.getRelation(), roon.getGuardian_name(), roon.getReply());
	}

	protected void setTitle(String student_name, String daily_date) {
		// Either part may be null; the two spaces follow a name only.
		toptext.setText((student_name == null ? "" : student_name + "  ")
				+ (daily_date == null ? "" : ToolUtil.DateIntToString(daily_date, true)));
	}

	/**
	 * A row of the record; a value such as "吃得很好->两碗饭" is split on "->" into its kind and its
	 * detail, as on the daily page. Rows without a value are left out.
	 */
	protected void addText(String title, String type, String value) {
		if (TextUtils.isEmpty(value)) {
			return;
		}
		View mView = mInflater.inflate(R.layout.item_daily_text, ll_content, false);
		TextView itemText_title = (TextView) mView.findViewById(R.id.itemText_title);
		TextView itemText_type = (TextView) mView.findViewById(R.id.itemText_type);
		TextView itemText_make = (TextView) mView.findViewById(R.id.itemText_make);
		// The detail shows in full, with no line limit or ellipsis.
		itemText_make.setMaxLines(Integer.MAX_VALUE);
		itemText_make.setEllipsize(null);
		itemText_title.setText(title);
		// Only exactly two parts use the split. No arrow, several arrows, or a trailing "->"
		// (split drops the empty tail) show the whole value under type, which may be null.
		String[] message = value.split("->");
		if (message.length == 2) {
			itemText_type.setText(message[0]);
			itemText_make.setText(message[1]);
		} else {
			itemText_type.setText(type);
			itemText_make.setText(value);
		}
		ll_content.addView(mView);
	}

	/** A photo of the record; left out when there is none. */
	protected void addPhoto(String title, String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		View mView = mInflater.inflate(R.layout.item_daily_photo, ll_content, false);
		((TextView) mView.findViewById(R.id.itemText_type)).setText(title);
		UserUtils.setImage(getActivity(), url, (ImageView) mView.findViewById(R.id.body_photo));
		ll_content.addView(mView);
	}

	/** Shows the reply, or, to a parent, the form to give one. */
	protected void setReply(String relation, String guardian_name, String reply) {
		if (!TextUtils.isEmpty(reply)) {
			tv_reply.setText((relation == null ? "" : relation) + (guardian_name == null ? "" : guardian_name)
					+ (TextUtils.isEmpty(relation) && TextUtils.isEmpty(guardian_name) ? "" : "：") + reply);
			ll_reply_show.setVisibility(View.VISIBLE);
			ll_reply.setVisibility(View.GONE);
		} else {
			ll_reply_show.setVisibility(View.GONE);
			// a day with roll calls only has no record to reply to
			ll_reply.setVisibility(UserManager.getType() == 1 && !TextUtils.isEmpty(id) ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.mybutton:
			submitDailyReply();
			break;
		case R.id.tv_before:
			// Each step reloads the page for the new day.
			mDate = DateUtils.getBeforeDay(mDate);
			getInfoByDate();
			break;
		case R.id.tv_after:
			mDate = DateUtils.getAfterDay(mDate);
			getInfoByDate();
			break;
		}
	}

	/**
	 * 回复: sends the stars and the text; once sent the reply shows in place of the form.
	 */
	private void submitDailyReply() {
		final String content = et_reply.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			XToast.show("请输入回复内容");
			return;
		}
		// The rating is cut to a whole number: 3.5 stars sends 3.
		String star = String.valueOf((int) rb_star.getRating());
		XHttpClient.apipost(UrlConfig.submitDailyReply, ApiManager.submitDailyReply(star, content, id, getReplyType()),
				new XHttpResponseHandler() {
					@Override
					public void successnull() {
						super.successnull();
						// The reply is shown without relation or name; those come with the next
						// load.
						setReply(null, null, content);
					}

					@Override
					public void onshowdialog() {
						mLoadingDialog = getFlowActivity().loadingDialog;
					}
				});
	}
}
