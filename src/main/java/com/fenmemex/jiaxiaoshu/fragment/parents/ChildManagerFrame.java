/*
 * Keeps the child's fields in this fragment and redraws them all through setui after every change.
 * initUi wires the clicks, draws the 未设置 placeholders, then asks the server whether a child is
 * set, and the stored child is loaded only if it is, with its codes turned into texts. Each edit
 * (name dialog, list pickers, date picker, photo picker with upload) only changes a field and
 * redraws. Nothing is sent until the button runs setStudentInfo, which checks the fields, posts
 * them, caches the result in UserManager and leaves the page.
 */
package com.fenmemex.jiaxiaoshu.fragment.parents;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.base.BaseFragment;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.GuardianUrlMoDular;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.common.UserManager;
import com.fenmemex.jiaxiaoshu.dialog.InputDialog;
import com.fenmemex.jiaxiaoshu.model.StudentInfoModel;
import com.fenmemex.jiaxiaoshu.utils.SelectPhotoUtil;
import com.fenmemex.jiaxiaoshu.utils.ToolUtil;
import com.fenmemex.jiaxiaoshu.utils.UserUtils;
import com.fenmemex.jiaxiaoshu.view.XToast;

import java.util.Calendar;
import java.util.Locale;

/**
 * 孩子管理: the parent's child as the organization sees it (name, gender, grade, birthday, the
 * parent's relation and a picture). It is loaded from the server once set, edited here and saved; an
 * organization binds a parent only once this is set.
 */
public class ChildManagerFrame extends BaseFragment {
	private ImageView mAvatar;
	private TextView tv_name, tv_gender, tv_grade, tv_birthday, tv_relation;
	private Button mButton;
	/**
	 * The values as shown and as ApiManager.setStudentInfo takes them: gender and grade as text
	 * (男, 一年级), birthday as yyyyMMdd.
	 */
	private String avatar, name, gender, grade, birthday, relation;

	@Override
	protected View initContentView() {
		return inflateView(R.layout.frame_child_manager);
	}

	@Override
	protected void initUi() {
		mAvatar = (ImageView) findViewById(R.id.iv_avatar);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_gender = (TextView) findViewById(R.id.tv_gender);
		tv_grade = (TextView) findViewById(R.id.tv_grade);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		tv_relation = (TextView) findViewById(R.id.tv_relation);
		mButton = (Button) findViewById(R.id.mybutton);
		mAvatar.setOnClickListener(this);
		tv_name.setOnClickListener(this);
		tv_gender.setOnClickListener(this);
		tv_grade.setOnClickListener(this);
		tv_birthday.setOnClickListener(this);
		tv_relation.setOnClickListener(this);
		mButton.setOnClickListener(this);
		// Placeholders are drawn before the request so the screen is filled while it runs; every
		// field is still null here, so each row reads 未设置.
		setui();
		isStudentInfoSet();
	}

	@Override
	protected void initTopBar() {

	}

	/** Loads the child once it is set; until then the parent is asked to set it. */
	private void isStudentInfoSet() {
		XHttpClient.apipost(UrlConfig.guardian + GuardianUrlMoDular.isStudentInfoSet.getModular(), ApiManager.PutNull(),
				new XHttpResponseHandler() {
					@Override
					public void success(String responseBytes) {
						super.success(responseBytes);
						// Any is_set other than 1, including a missing key that getIntValue reads
						// as 0, leaves the fields empty and only prompts.
						if (JSON.parseObject(responseBytes).getIntValue("is_set") == 1) {
							getStudentInfo();
						} else {
							XToast.show("请先完善孩子资料");
						}
					}

					@Override
					public void onshowdialog() {
						// Each request uses the activity's shared loading dialog rather than one
						// of its own.
						mLoadingDialog = getFlowActivity().loadingDialog;
					}
				});
	}

	private void getStudentInfo() {
		XHttpClient.apipost(UrlConfig.guardian + GuardianUrlMoDular.getStudentInfo.getModular(), ApiManager.PutNull(),
				new XHttpResponseHandler() {
					@Override
					public void success(String responseBytes) {
						super.success(responseBytes);
						StudentInfoModel model = JSON.parseObject(responseBytes, StudentInfoModel.class);
						// The server's model goes into UserManager as given, codes and dashed
						// birthday included, before the fields are converted.
						UserManager.setmStudentInfoModel(model);
						avatar = model.getAvatar();
						name = model.getName();
						// The server keeps codes; the screen shows and sends the texts.
						gender = TextUtils.isEmpty(model.getGender()) ? null : ToolUtil.getgender(model.getGender());
						grade = TextUtils.isEmpty(model.getGrade()) ? null : ToolUtil.getGrade(model.getGrade());
						// Dashes are dropped so the date fits the yyyyMMdd form that
						// selectbirthday parses, e.g. 2015-06-01 becomes 20150601.
						birthday = TextUtils.isEmpty(model.getBirthday()) ? null : model.getBirthday().replace("-", "");
						relation = model.getRelation();
						setui();
					}

					@Override
					public void onshowdialog() {
						mLoadingDialog = getFlowActivity().loadingDialog;
					}
				});
	}

	/**
	 * Redraws every row from the fields; the text views are written only here, so any change to a
	 * field must be followed by a call to this method.
	 */
	private void setui() {
		UserUtils.setAvatar(getActivity(), avatar, mAvatar);
		tv_name.setText("孩子姓名：" + shown(name));
		tv_gender.setText("孩子性别：" + shown(gender));
		tv_grade.setText("在读年级：" + shown(grade));
		// Birthday has its own check so that DateIntToString is only called with a non-empty
		// value.
		tv_birthday.setText("出生日期：" + (TextUtils.isEmpty(birthday) ? "未设置" : ToolUtil.DateIntToString(birthday, true)));
		tv_relation.setText("我是孩子的：" + shown(relation));
	}

	private static String shown(String value) {
		return TextUtils.isEmpty(value) ? "未设置" : value;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_avatar:
			// The picked photo comes back through onActivityResult, which uploads it.
			SelectPhotoUtil.showdialog(this);
			break;
		case R.id.tv_name:
			inputname();
			break;
		case R.id.tv_gender:
			select("孩子性别", R.array.child_gender, 0);
			break;
		case R.id.tv_grade:
			select("在读年级", R.array.child_grade, 1);
			break;
		case R.id.tv_relation:
			select("我是孩子的", R.array.child_relation, 2);
			break;
		case R.id.tv_birthday:
			selectbirthday();
			break;
		case R.id.mybutton:
			setStudentInfo();
			break;
		}
	}

	private void inputname() {
		final InputDialog mInputDialog = new InputDialog(getActivity());
		mInputDialog.title.setText("孩子姓名");
		mInputDialog.message.setVisibility(View.GONE);
		// Prefilled with the current name; an empty entry is accepted here and only rejected on
		// save.
		mInputDialog.mEditText.setText(name);
		mInputDialog.mButton.setText("确定");
		mInputDialog.mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				name = mInputDialog.mEditText.getText().toString().trim();
				setui();
				mInputDialog.dismiss();
			}
		});
		mInputDialog.show();
	}

	/**
	 * Picks one text of the array: which 0 gender, 1 grade, 2 relation.
	 */
	private void select(String title, int arrayId, final int which) {
		final String[] items = getResources().getStringArray(arrayId);
		new AlertDialog.Builder(getActivity()).setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int position) {
						// position indexes the same array that was shown, so the text stored is
						// exactly the item tapped.
						switch (which) {
						case 0:
							gender = items[position];
							break;
						case 1:
							grade = items[position];
							break;
						case 2:
							relation = items[position];
							break;
						}
						setui();
					}
				}).show();
	}

	private void selectbirthday() {
		Calendar calendar = Calendar.getInstance();
		// Only a full 8-digit value seeds the picker; otherwise it opens on today. E.g. 20150601
		// sets year 2015, month 6-1=5 (Calendar months start at 0) and day 1.
		if (!TextUtils.isEmpty(birthday) && birthday.length() == 8 && UserUtils.isNumeric(birthday)) {
			calendar.set(Integer.parseInt(birthday.substring(0, 4)), Integer.parseInt(birthday.substring(4, 6)) - 1,
					Integer.parseInt(birthday.substring(6, 8)));
		}
		new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				// month arrives 0-based, hence +1; 2015, 5, 1 formats back to 20150601.
				birthday = String.format(Locale.CHINA, "%04d%02d%02d", year, month + 1, dayOfMonth);
				setui();
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	private void setStudentInfo() {
		// Name is checked first, then gender, grade and relation together; avatar and birthday may
		// stay empty, and a null birthday is sent as an empty string.
		if (TextUtils.isEmpty(name)) {
			XToast.show("请输入孩子姓名");
			return;
		}
		if (TextUtils.isEmpty(gender) || TextUtils.isEmpty(grade) || TextUtils.isEmpty(relation)) {
			XToast.show("请完善孩子的性别、年级和关系");
			return;
		}
		XHttpClient.apipost(UrlConfig.guardian + GuardianUrlMoDular.setStudentInfo.getModular(),
				ApiManager.setStudentInfo(name, avatar, relation, gender, grade, birthday == null ? "" : birthday), new XHttpResponseHandler() {
					@Override
					public void successnull() {
						super.successnull();
						// The response has no body, so the cached model is rebuilt from the fields
						// sent; the birthday stays in yyyyMMdd form.
						StudentInfoModel model = new StudentInfoModel();
						model.setName(name);
						model.setAvatar(avatar);
						model.setRelation(relation);
						model.setGender(ToolUtil.getgender(gender));
						model.setGrade(ToolUtil.getGrade(grade));
						model.setBirthday(birthday);
						UserManager.setmStudentInfoModel(model);
						XToast.show("保存成功");
						// Leaves the page through the activity's top bar left action once saved.
						getFlowActivity().topBarLeftClick();
					}

					@Override
					public void onshowdialog() {
						mLoadingDialog = getFlowActivity().loadingDialog;
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Uploads only when SelectPhotoUtil hands back a path; the result is still passed on to
		// the superclass afterwards.
		String path = SelectPhotoUtil.onActivityResult(this, requestCode, resultCode, data);
		if (path != null) {
			uploadImg(path);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void uploadImg(String path) {
		XHttpClient.apipost(UrlConfig.uploadImg, ApiManager.uploadImg(path), new XHttpResponseHandler() {
			@Override
			public void success(String responseBytes) {
				super.success(responseBytes);
				// Only the uploaded image's URL is kept; it reaches the server with the other
				// fields when the child is saved.
				avatar = JSON.parseObject(responseBytes).getString("img_url");
				setui();
			}

			@Override
			public void onshowdialog() {
				mLoadingDialog = getFlowActivity().loadingDialog;
			}
		});
	}
}
