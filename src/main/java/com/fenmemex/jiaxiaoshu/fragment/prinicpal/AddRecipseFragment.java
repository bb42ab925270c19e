package com.fenmemex.jiaxiaoshu.fragment.prinicpal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.base.BaseFragment;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.TeacherUrlMoDular;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.utils.SelectPhotoUtil;
import com.fenmemex.jiaxiaoshu.utils.UserUtils;
import com.fenmemex.jiaxiaoshu.view.XToast;


/**
 * 添加食材
 * Adds a dish to the organization's ingredient library: its name, a picture and a description.
 * Back in the library, the list is loaded again and shows it.
 */
public class AddRecipseFragment extends BaseFragment {
	private ImageView mImageView;
	private EditText et_name;
	private EditText et_description;
	private Button mButton;
	/** The uploaded picture's address; empty until a picture is picked. */
	private String img_url;

	@Override
	protected View initContentView() {
		return inflateView(R.layout.fragment_add_recipse);
	}

	@Override
	protected void initUi() {
		mImageView = (ImageView) findViewById(R.id.iv_recipse);
		et_name = (EditText) findViewById(R.id.et_name);
		et_description = (EditText) findViewById(R.id.et_description);
		mButton = (Button) findViewById(R.id.mybutton);
		mImageView.setOnClickListener(this);
		mButton.setOnClickListener(this);
	}

	@Override
	protected void initTopBar() {
		// The library's "确定" would submit its selection from here, so it is hidden; the library
		// shows it again when it comes back.
		getFlowActivity().topBarRight.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_recipse:
			SelectPhotoUtil.showdialog(this);
			break;
		case R.id.mybutton:
			submitRecipesMenu();
			break;
		}
	}

	/**
	 * The name is the only required field; the description may be empty, and img_url is still null
	 * when no picture was uploaded.
	 */
	private void submitRecipesMenu() {
		String name = et_name.getText().toString().trim();
		String description = et_description.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			XToast.show("请输入菜名");
			return;
		}
		// No type and no date: the dish goes into the library, not into a day's meal.
		XHttpClient.apipost(UrlConfig.teacher + TeacherUrlMoDular.submitRecipesMenu.getModular(),
				ApiManager.submitRecipesDetailInfo(name, img_url, description, null, null),
				new XHttpResponseHandler() {
					@Override
					public void successnull() {
						super.successnull();
						XToast.show("添加成功");
						getFlowActivity().topBarLeftClick();
					}

					@Override
					public void onshowdialog() {
						// The activity's loading dialog is shown for this request.
						mLoadingDialog = getFlowActivity().loadingDialog;
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null path means this result is not a finished pick, so nothing is uploaded; the
		// superclass still gets every result.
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
				// A later pick replaces the address, so only the last uploaded picture goes with
				// the dish.
				img_url = JSON.parseObject(responseBytes).getString("img_url");
				UserUtils.setImage(getActivity(), img_url, mImageView);
			}

			@Override
			public void onshowdialog() {
				mLoadingDialog = getFlowActivity().loadingDialog;
			}
		});
	}
}
