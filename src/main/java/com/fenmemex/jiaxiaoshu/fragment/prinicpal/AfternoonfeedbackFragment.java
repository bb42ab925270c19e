package com.fenmemex.jiaxiaoshu.fragment.prinicpal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.base.BaseFragment;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.TeacherUrlMoDular;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.dialog.MainDialog;
import com.fenmemex.jiaxiaoshu.model.StudentListOfOrganizationModel;
import com.fenmemex.jiaxiaoshu.utils.DateUtils;
import com.fenmemex.jiaxiaoshu.utils.SelectPhotoUtil;
import com.fenmemex.jiaxiaoshu.utils.UserUtils;
import com.fenmemex.jiaxiaoshu.view.XToast;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 午托反馈: the teacher's noon record of today for the chosen students, read back by
 * EveryDayFragment. Lunch, rest and snack are each a kind and its detail, sent as "kind->detail";
 * two photos and an overview go with them.
 *
 * The students are those in FlowActivity.students (a multiple choice), or else the one whose id
 * is in FlowActivity.student_id; one record is sent for each, one after the other.
 * NightfeedbackFragment is the same form for the evening: it gives its own views and record.
 */
public class AfternoonfeedbackFragment extends BaseFragment {

	private RadioGroup rg_lunch, rg_rest, rg_snap;
	private EditText et_lunch, et_rest, et_snap, et_overview;
	private ImageView iv_lunch_img, iv_rest_img;
	private Button mButton;
	private MainDialog mainDialog;
	/**
	 * Filled once in initUi and never changed, so every submit sends to the same students.
	 */
	private List<String> mStudentIds = new ArrayList<String>();
	/** The photo being picked: the id of its ImageView. */
	private int mPhotoView;
	/** The uploaded photos' addresses, empty while there is none. */
	private String noon_lunch_img = "";
	private String noon_rest_img = "";
	private String noon_lunch, noon_rest, noon_snap, noon_overview;
	/**
	 * Set once per submit, so every student's record carries the same time and day.
	 */
	protected String send_time, daily_date;

	@Override
	protected View initContentView() {
		return inflateView(R.layout.fragment_afternoon_feedback);
	}

	@Override
	protected void initUi() {
		bindForm();
		mButton = (Button) findViewById(R.id.mybutton);
		mButton.setOnClickListener(this);

		String names = "";
		// Each name adds a leading space: two students A and B give " A B", after the title.
		for (StudentListOfOrganizationModel student : getFlowActivity().students) {
			mStudentIds.add(student.getStudent_id());
			names += " " + student.getStudent_name();
		}
		// The single id is used only when the multiple choice is empty.
		if (mStudentIds.isEmpty() && !TextUtils.isEmpty(getFlowActivity().student_id)) {
			mStudentIds.add(getFlowActivity().student_id);
		}
		toptext.setText(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()) + " " + title() + names);
	}

	protected String title() {
		return "午托反馈";
	}

	/** Finds the form's views; its photos' ImageViews get this fragment as click listener. */
	protected void bindForm() {
		rg_lunch = (RadioGroup) findViewById(R.id.rg_lunch);
		rg_rest = (RadioGroup) findViewById(R.id.rg_rest);
		rg_snap = (RadioGroup) findViewById(R.id.rg_snap);
		et_lunch = (EditText) findViewById(R.id.et_lunch);
		et_rest = (EditText) findViewById(R.id.et_rest);
		et_snap = (EditText) findViewById(R.id.et_snap);
		et_overview = (EditText) findViewById(R.id.et_overview);
		iv_lunch_img = (ImageView) findViewById(R.id.iv_lunch_img);
		iv_rest_img = (ImageView) findViewById(R.id.iv_rest_img);
		iv_lunch_img.setOnClickListener(this);
		iv_rest_img.setOnClickListener(this);
	}

	@Override
	protected void initTopBar() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.mybutton:
			submit();
			break;
		default:
			// Any clicked ImageView starts a pick. Its id decides, in setPhoto, which photo the
			// upload fills.
			if (v instanceof ImageView) {
				mPhotoView = v.getId();
				SelectPhotoUtil.showdialog(this);
			}
			break;
		}
	}

	/**
	 * A kind and its detail as EveryDayFragment splits them: "kind->detail", or the one of the two
	 * that is given.
	 */
	protected static String getValue(RadioGroup group, EditText detail) {
		// With nothing checked the id is -1 and no view is found, so the kind is empty.
		RadioButton checked = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
		String kind = checked == null ? "" : checked.getText().toString();
		String text = detail.getText().toString().trim();
		if (TextUtils.isEmpty(kind)) {
			return text;
		}
		if (TextUtils.isEmpty(text)) {
			return kind;
		}
		// "good" checked with detail "ate all" gives "good->ate all"; only the detail gives "ate
		// all"; neither gives "".
		return kind + "->" + text;
	}

	/** Reads the form; false when nothing is filled in. */
	protected boolean readForm() {
		noon_lunch = getValue(rg_lunch, et_lunch);
		noon_rest = getValue(rg_rest, et_rest);
		noon_snap = getValue(rg_snap, et_snap);
		noon_overview = et_overview.getText().toString().trim();
		// The concatenation is empty only when every part is, so a single photo is enough to send.
		return !TextUtils.isEmpty(noon_lunch + noon_rest + noon_snap + noon_overview + noon_lunch_img + noon_rest_img);
	}

	/** The record of one student, as read by readForm. */
	protected RequestParams record(String studentId) {
		return ApiManager.setStudentDailyRoonInfo(noon_lunch, studentId, noon_rest, noon_overview,
				noon_snap, send_time, noon_lunch_img, noon_rest_img, daily_date);
	}

	protected String recordUrl() {
		return UrlConfig.teacher + TeacherUrlMoDular.setStudentDailyRoonInfo.getModular();
	}

	/** An uploaded photo: its address goes with the record and it is shown in its view. */
	protected void setPhoto(int photoView, String img_url) {
		// Any other id is taken as the rest photo.
		if (photoView == R.id.iv_lunch_img) {
			noon_lunch_img = img_url;
			UserUtils.setImage(getActivity(), img_url, iv_lunch_img);
		} else {
			noon_rest_img = img_url;
			UserUtils.setImage(getActivity(), img_url, iv_rest_img);
		}
	}

	private void submit() {
		// An empty form is reported before a missing student.
		if (!readForm()) {
			XToast.show("必须有一项要填写");
			return;
		}
		if (mStudentIds.isEmpty()) {
			XToast.show("还未选择学生");
			return;
		}
		Date now = new Date();
		send_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
		daily_date = DateUtils.getPHPDate(now);
		// The records go one at a time. The next one is sent only from successnull, so if one
		// request does not reach it, the later students get nothing.
		send(0);
	}

	/**
	 * Sends the record of the student at index, then the next one; after the last the teacher goes
	 * on with other students or leaves.
	 */
	private void send(final int index) {
		XHttpClient.apipost(recordUrl(), record(mStudentIds.get(index)),
				new XHttpResponseHandler() {
					@Override
					public void successnull() {
						super.successnull();
						if (index + 1 < mStudentIds.size()) {
							send(index + 1);
							return;
						}
						// Reached only after the last student's record succeeded.
						mainDialog = new MainDialog(getActivity());
						mainDialog.cancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mainDialog.dismiss();
								getFlowActivity().finish();
							}
						});
						mainDialog.setmessage(title() + "成功", "您还可以继续反馈其他孩子情况或退出", "退出", "继续",
								new View.OnClickListener() {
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

	/**
	 * A picked picture is cropped, uploaded, and its address kept for the photo it was picked for.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String path = SelectPhotoUtil.onActivityResult(this, requestCode, resultCode, data);
		if (path != null) {
			// The view id is passed along now, so a later click during the upload cannot move this
			// photo to another view.
			uploadImg(path, mPhotoView);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void uploadImg(String path, final int photoView) {
		XHttpClient.apipost(UrlConfig.uploadImg, ApiManager.uploadImg(path), new XHttpResponseHandler() {
			@Override
			public void success(String responseBytes) {
				super.success(responseBytes);
				// Overridden by the evening form for its own photos.
				setPhoto(photoView, JSON.parseObject(responseBytes).getString("img_url"));
			}

			@Override
			public void onshowdialog() {
				mLoadingDialog = getFlowActivity().loadingDialog;
			}
		});
	}
}
