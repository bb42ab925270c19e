/*
 * Overrides the noon form's hooks: layout, title, bindForm, readForm, record, recordUrl and
 * setPhoto. The base class still collects the students, picks and uploads photos, and sends the
 * records one by one. Its submit calls readForm first, then sets send_time and daily_date, then
 * calls record once per student, so record reads the values the last readForm stored.
 */
package com.fenmemex.jiaxiaoshu.fragment.prinicpal;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.TeacherUrlMoDular;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.utils.UserUtils;
import com.loopj.android.http.RequestParams;

/**
 * 晚托反馈: the teacher's evening record of today for the chosen students, read back by
 * EveryDayFragment. Snack and dinner are each a kind and its detail, sent as "kind->detail"; the
 * evening's activities, the homework done and not done, two photos and the overviews of the
 * evening and of the homework go with them. The students and the sending are those of the noon
 * form, AfternoonfeedbackFragment.
 */
public class NightfeedbackFragment extends AfternoonfeedbackFragment {

	/**
	 * rg_snap, et_snap and et_overview hide the base class's fields of the same names. Because
	 * bindForm is replaced, only these are bound, and only these are read here.
	 */
	private RadioGroup rg_snap, rg_dinner;
	private EditText et_snap, et_dinner, et_read_book, et_drawing, et_play, et_do_homework, et_other,
			et_homework_done, et_homework_none, et_overview, et_homework_overview;
	private ImageView iv_night_img, iv_dinner_img;
	/** The uploaded photos' addresses, empty while there is none. */
	private String night_img = "";
	private String night_dinner_img = "";
	private String night_snap, night_dinner, read_book, drawing, play, do_homework, other, homework_done,
			homework_none, night_overview, homework_overview;

	@Override
	protected View initContentView() {
		return inflateView(R.layout.fragment_night_feedback);
	}

	@Override
	protected String title() {
		return "晚托反馈";
	}

	@Override
	protected void bindForm() {
		rg_snap = (RadioGroup) findViewById(R.id.rg_snap);
		rg_dinner = (RadioGroup) findViewById(R.id.rg_dinner);
		et_snap = (EditText) findViewById(R.id.et_snap);
		et_dinner = (EditText) findViewById(R.id.et_dinner);
		et_read_book = (EditText) findViewById(R.id.et_read_book);
		et_drawing = (EditText) findViewById(R.id.et_drawing);
		et_play = (EditText) findViewById(R.id.et_play);
		et_do_homework = (EditText) findViewById(R.id.et_do_homework);
		et_other = (EditText) findViewById(R.id.et_other);
		et_homework_done = (EditText) findViewById(R.id.et_homework_done);
		et_homework_none = (EditText) findViewById(R.id.et_homework_none);
		et_overview = (EditText) findViewById(R.id.et_overview);
		et_homework_overview = (EditText) findViewById(R.id.et_homework_overview);
		iv_night_img = (ImageView) findViewById(R.id.iv_night_img);
		iv_dinner_img = (ImageView) findViewById(R.id.iv_dinner_img);
		iv_night_img.setOnClickListener(this);
		iv_dinner_img.setOnClickListener(this);
	}

	@Override
	protected boolean readForm() {
		night_snap = getValue(rg_snap, et_snap);
		night_dinner = getValue(rg_dinner, et_dinner);
		read_book = et_read_book.getText().toString().trim();
		drawing = et_drawing.getText().toString().trim();
		play = et_play.getText().toString().trim();
		do_homework = et_do_homework.getText().toString().trim();
		other = et_other.getText().toString().trim();
		homework_done = et_homework_done.getText().toString().trim();
		homework_none = et_homework_none.getText().toString().trim();
		night_overview = et_overview.getText().toString().trim();
		homework_overview = et_homework_overview.getText().toString().trim();
		return !TextUtils.isEmpty(night_snap + night_dinner + read_book + drawing + play + do_homework + other
				+ homework_done + homework_none + night_overview + homework_overview + night_img
				+ night_dinner_img);
	}

	@Override
	protected RequestParams record(String studentId) {
		return ApiManager.setStudentDailyNightInfo(drawing, play, do_homework, other, homework_done,
				homework_none, read_book, night_dinner, night_snap, send_time, daily_date,
				night_dinner_img, night_img, night_overview, homework_overview, studentId);
	}

	@Override
	protected String recordUrl() {
		return UrlConfig.teacher + TeacherUrlMoDular.setStudentDailyNightInfo.getModular();
	}

	@Override
	protected void setPhoto(int photoView, String img_url) {
		if (photoView == R.id.iv_night_img) {
			night_img = img_url;
			UserUtils.setImage(getActivity(), img_url, iv_night_img);
		} else {
			night_dinner_img = img_url;
			UserUtils.setImage(getActivity(), img_url, iv_dinner_img);
		}
	}
}
