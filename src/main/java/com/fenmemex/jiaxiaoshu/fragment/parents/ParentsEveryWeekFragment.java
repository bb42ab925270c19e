package com.fenmemex.jiaxiaoshu.fragment.parents;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.activity.FlowActivity;
import com.fenmemex.jiaxiaoshu.base.BaseFragment;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.GuardianUrlMoDular;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.model.StudentSummaryByWeekModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 每周反馈: the weekly summary (school, homework, advice) of one week, this week first; the
 * previous and next buttons move a week. The week is sent as its number in the year.
 *
 * Opened over EveryWeekFragment as its history, it shows the summaries of that form's student
 * (FlowActivity.students), hides the top bar's right button while it is shown and gives it back to
 * the page below when it closes.
 */
public class ParentsEveryWeekFragment extends BaseFragment {

	private TextView tv_time;
	private TextView tv_ctime;
	private TextView tv_school;
	private TextView tv_homework;
	private TextView tv_suggest;
	private LinearLayout ll_summary;
	private RelativeLayout mLayout;
	/** A day of the week shown. */
	private Calendar mCalendar;

	@Override
	protected View initContentView() {
		return inflateView(R.layout.fragment_parents_everyweek);
	}

	@Override
	protected void initUi() {
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_ctime = (TextView) findViewById(R.id.tv_ctime);
		tv_school = (TextView) findViewById(R.id.tv_school);
		tv_homework = (TextView) findViewById(R.id.tv_homework);
		tv_suggest = (TextView) findViewById(R.id.tv_suggest);
		ll_summary = (LinearLayout) findViewById(R.id.ll_summary);
		mLayout = (RelativeLayout) findViewById(R.id.rl_nodata);
		findViewById(R.id.tv_before).setOnClickListener(this);
		findViewById(R.id.tv_after).setOnClickListener(this);
		// The week number sent and the range shown both follow this calendar's locale rules.
		mCalendar = Calendar.getInstance(Locale.CHINA);
		getStudentSummaryByWeek();
	}

	@Override
	protected void initTopBar() {
		getFlowActivity().topBarRight.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_before:
			// Calendar.add carries across the year's end, so week 1 steps back to the previous
			// year's last week.
			mCalendar.add(Calendar.WEEK_OF_YEAR, -1);
			getStudentSummaryByWeek();
			break;
		case R.id.tv_after:
			mCalendar.add(Calendar.WEEK_OF_YEAR, 1);
			getStudentSummaryByWeek();
			break;
		}
	}

	/**
	 * 每周反馈: asks for the summary of the week shown; a week without one shows the no-data text.
	 */
	private void getStudentSummaryByWeek() {
		// Only the week number is sent, not the year.
		int week = mCalendar.get(Calendar.WEEK_OF_YEAR);
		// Shown with its days, e.g. 第10周 03.04-03.10.
		Calendar day = (Calendar) mCalendar.clone();
		// Back to the week's first day as the locale sets it; 6 days on from there is the last day
		// shown.
		day.set(Calendar.DAY_OF_WEEK, day.getFirstDayOfWeek());
		SimpleDateFormat mDateFormat = new SimpleDateFormat("MM.dd", Locale.CHINA);
		String first = mDateFormat.format(day.getTime());
		day.add(Calendar.DAY_OF_MONTH, 6);
		tv_time.setText("第" + week + "周 " + first + "-" + mDateFormat.format(day.getTime()));
		// The first of FlowActivity.students is the student asked for; with none, null is sent.
		XHttpClient.apipost(UrlConfig.guardian + GuardianUrlMoDular.getStudentSummaryByWeek.getModular(),
				ApiManager.getStudentSummaryByWeek(String.valueOf(week), getFlowActivity().students.isEmpty() ? null
						: getFlowActivity().students.get(0).getStudent_id()), new XHttpResponseHandler() {
					@Override
					public void successnull() {
						super.successnull();
						ll_summary.setVisibility(View.GONE);
						mLayout.setVisibility(View.VISIBLE);
					}

					@Override
					public void success(String responseBytes) {
						super.success(responseBytes);
						StudentSummaryByWeekModel model = JSON.parseObject(responseBytes,
								StudentSummaryByWeekModel.class);
						// A body that parses to null returns early, leaving the texts and views as
						// they were.
						if (model == null) {
							return;
						}
						tv_ctime.setText("反馈时间：" + getTime(model.getCtime()));
						tv_school.setText(model.getSchool_summary());
						tv_homework.setText(model.getHomework_summary());
						tv_suggest.setText(model.getSuggest());
						ll_summary.setVisibility(View.VISIBLE);
						mLayout.setVisibility(View.GONE);
					}

					@Override
					public void onshowdialog() {
						mLoadingDialog = getFlowActivity().loadingDialog;
					}
				});
	}

	/** A time in seconds as 2024-03-05 14:30; any other text as it is. */
	private String getTime(String ctime) {
		if (TextUtils.isEmpty(ctime)) {
			return "";
		}
		try {
			// The seconds are multiplied by 1000 for Date's milliseconds. parseLong makes this
			// long arithmetic, so large values do not overflow int.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(ctime) * 1000));
		} catch (NumberFormatException e) {
			return ctime;
		}
	}

	/**
	 * The page below takes the top bar's right button back: every fragment takes its clicks when
	 * it is created.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		FlowActivity mFlowActivity = (FlowActivity) getActivity();
		// The last of subFragments is taken as the page below. It is skipped if it is still this
		// fragment or takes no clicks.
		if (mFlowActivity != null && !mFlowActivity.subFragments.isEmpty()) {
			Fragment below = mFlowActivity.subFragments.get(mFlowActivity.subFragments.size() - 1);
			if (below != this && below instanceof View.OnClickListener) {
				mFlowActivity.topBarRight.setOnClickListener((View.OnClickListener) below);
				mFlowActivity.topBarRight.setVisibility(View.VISIBLE);
			}
		}
	}
}
