package com.fenmemex.jiaxiaoshu.fragment.prinicpal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.fenmemex.jiaxiaoshu.utils.AddImageUtil;
import com.fenmemex.jiaxiaoshu.utils.DateUtils;
import com.fenmemex.jiaxiaoshu.utils.SdCardUtils;
import com.fenmemex.jiaxiaoshu.utils.SelectPhotoUtil;
import com.fenmemex.jiaxiaoshu.utils.UserUtils;
import com.fenmemex.jiaxiaoshu.view.XToast;

import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 晚托反馈: the teacher's evening record of today for the chosen students, read back by
 * EveryDayFragment. Snack and dinner are each a kind and its detail, sent as "kind->detail"; the
 * evening's activities, the homework done and not done, two photos and the overviews of the
 * evening and of the homework go with them.
 *
 * The students are those in FlowActivity.students (a multiple choice), or else the one whose id
 * is in FlowActivity.student_id; one record is sent for each, one after the other.
 */
public class NightfeedbackFragment extends BaseFragment {

	private RadioGroup rg_snap, rg_dinner;
	private EditText et_snap, et_dinner, et_read_book, et_drawing, et_play, et_do_homework, et_other,
			et_homework_done, et_homework_none, et_overview, et_homework_overview;
	private ImageView iv_night_img, iv_dinner_img;
	private Button mButton;
	private MainDialog mainDialog;
	private List<String> mStudentIds = new ArrayList<String>();
	/** The photo being picked: R.id.iv_night_img or R.id.iv_dinner_img. */
	private int mPhotoView;
	/** The uploaded photos' addresses, empty while there is none. */
	private String night_img = "";
	private String night_dinner_img = "";
	private String night_snap, night_dinner, read_book, drawing, play, do_homework, other, homework_done,
			homework_none, night_overview, homework_overview, send_time, daily_date;

	@Override
	protected View initContentView() {
		return inflateView(R.layout.fragment_night_feedback);
	}

	@Override
	protected void initUi() {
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
		mButton = (Button) findViewById(R.id.mybutton);
		mButton.setOnClickListener(this);
		iv_night_img.setOnClickListener(this);
		iv_dinner_img.setOnClickListener(this);

		String names = "";
		for (StudentListOfOrganizationModel student : getFlowActivity().students) {
			mStudentIds.add(student.getStudent_id());
			names += " " + student.getStudent_name();
		}
		if (mStudentIds.isEmpty() && !TextUtils.isEmpty(getFlowActivity().student_id)) {
			mStudentIds.add(getFlowActivity().student_id);
		}
		toptext.setText(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()) + " 晚托反馈" + names);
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
		case R.id.iv_night_img:
		case R.id.iv_dinner_img:
			mPhotoView = v.getId();
			SelectPhotoUtil.showdialog(this);
			break;
		}
	}

	/**
	 * A kind and its detail as EveryDayFragment splits them: "kind->detail", or the one of the two
	 * that is given.
	 */
	private String getValue(RadioGroup group, EditText detail) {
		RadioButton checked = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
		String kind = checked == null ? "" : checked.getText().toString();
		String text = detail.getText().toString().trim();
		if (TextUtils.isEmpty(kind)) {
			return text;
		}
		if (TextUtils.isEmpty(text)) {
			return kind;
		}
		return kind + "->" + text;
	}

	private void submit() {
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
		if (TextUtils.isEmpty(night_snap + night_dinner + read_book + drawing + play + do_homework + other
				+ homework_done + homework_none + night_overview + homework_overview + night_img
				+ night_dinner_img)) {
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
		setStudentDailyNightInfo(0);
	}

	/**
	 * 晚托反馈: sends the record of the student at index, then the next one; after the last the
	 * teacher goes on with other students or leaves.
	 */
	private void setStudentDailyNightInfo(final int index) {
		XHttpClient.apipost(UrlConfig.teacher + TeacherUrlMoDular.setStudentDailyNightInfo.getModular(),
				ApiManager.setStudentDailyNightInfo(drawing, play, do_homework, other, homework_done,
						homework_none, read_book, night_dinner, night_snap, send_time, daily_date,
						night_dinner_img, night_img, night_overview, homework_overview,
						mStudentIds.get(index)),
				new XHttpResponseHandler() {
					@Override
					public void successnull() {
						super.successnull();
						if (index + 1 < mStudentIds.size()) {
							setStudentDailyNightInfo(index + 1);
							return;
						}
						mainDialog = new MainDialog(getActivity());
						mainDialog.cancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mainDialog.dismiss();
								getFlowActivity().finish();
							}
						});
						mainDialog.setmessage("晚托反馈成功", "您还可以继续反馈其他孩子情况或退出", "退出", "继续",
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
		if (resultCode != android.app.Activity.RESULT_CANCELED) {
			switch (requestCode) {
			case 101:
				if (data != null) {
					startActivityForResult(AddImageUtil.startPhotoZoom(data.getData(), 2), 103);
				}
				break;
			case 102:
				if (SdCardUtils.hasSdcard() && SelectPhotoUtil.getimageUri() != null) {
					startActivityForResult(AddImageUtil.startPhotoZoom(SelectPhotoUtil.getimageUri(), 2), 103);
				}
				break;
			case 103:
				Bitmap bitmap = null;
				try {
					bitmap = BitmapFactory.decodeStream(
							getActivity().getContentResolver().openInputStream(AddImageUtil.geturitempFile()));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				if (bitmap != null) {
					uploadImg(AddImageUtil.getImageToView(bitmap), mPhotoView);
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void uploadImg(String path, final int photoView) {
		XHttpClient.apipost(UrlConfig.uploadImg, ApiManager.uploadImg(path), new XHttpResponseHandler() {
			@Override
			public void success(String responseBytes) {
				super.success(responseBytes);
				String img_url = JSON.parseObject(responseBytes).getString("img_url");
				if (photoView == R.id.iv_night_img) {
					night_img = img_url;
					UserUtils.setImage(getActivity(), img_url, iv_night_img);
				} else {
					night_dinner_img = img_url;
					UserUtils.setImage(getActivity(), img_url, iv_dinner_img);
				}
			}

			@Override
			public void onshowdialog() {
				mLoadingDialog = getFlowActivity().loadingDialog;
			}
		});
	}
}
