/*
 * The form is filled twice on opening: at once with the name from the organization UserManager
 * already holds, then fully from the server by getOrganizationInfo(false). Submitting checks the
 * required fields, posts them, and on success calls getOrganizationInfo(true). The saved flag
 * passed along that chain decides the reply's use. With false, the reply refills the form; with
 * true, the form is left as typed and a dialog confirms the save and closes the activity. Both
 * loads replace the organization held by UserManager.
 */
package com.fenmemex.jiaxiaoshu.fragment.prinicpal;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.base.BaseFragment;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.HeadmasterUrlMoDular;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.common.UserManager;
import com.fenmemex.jiaxiaoshu.dialog.MainDialog;
import com.fenmemex.jiaxiaoshu.model.OrganizationInfoModel;
import com.fenmemex.jiaxiaoshu.view.XToast;

/**
 * 机构管理: the organization's details (name, contact, contact phone, region, recommend code),
 * filled in by the principal to settle the organization in, and edited later. Saving reloads the
 * organization kept by UserManager, so the home grid opens its functions.
 */
public class AgencyMessageManagerFramgent extends BaseFragment {
	private EditText et_name;
	private EditText et_contact;
	private EditText et_contact_phone;
	private EditText et_region;
	private EditText et_recommend_code;
	private Button mButton;
	private MainDialog mainDialog;

	@Override
	protected View initContentView() {
		return inflateView(R.layout.fragment_agency_message_manager);
	}

	@Override
	protected void initUi() {
		et_name = (EditText) findViewById(R.id.et_name);
		et_contact = (EditText) findViewById(R.id.et_contact);
		et_contact_phone = (EditText) findViewById(R.id.et_contact_phone);
		et_region = (EditText) findViewById(R.id.et_region);
		et_recommend_code = (EditText) findViewById(R.id.et_recommend_code);
		mButton = (Button) findViewById(R.id.mybutton);
		mButton.setText("提交");
		mButton.setOnClickListener(this);
		// Only the name is taken from the held organization, and only when there is one, so that
		// field is not blank while the request runs; the reply then overwrites all five fields.
		OrganizationInfoModel model = UserManager.getmprinicpalModel();
		if (model != null) {
			et_name.setText(model.getName());
		}
		getOrganizationInfo(false);
	}

	@Override
	protected void initTopBar() {
		getFlowActivity().topBarRight.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.mybutton) {
			setOrganizationInfo();
		}
	}

	private void setOrganizationInfo() {
		String name = et_name.getText().toString().trim();
		String contact = et_contact.getText().toString().trim();
		String contact_phone = et_contact_phone.getText().toString().trim();
		// Values are trimmed first, so a name of only spaces counts as missing; region and
		// recommend code are optional and may be sent empty.
		if (TextUtils.isEmpty(name)) {
			XToast.show("请输入机构名称");
			return;
		}
		if (TextUtils.isEmpty(contact) || TextUtils.isEmpty(contact_phone)) {
			XToast.show("请输入联系人和联系电话");
			return;
		}
		XHttpClient.apipost(UrlConfig.headmaster + HeadmasterUrlMoDular.setOrganizationInfo.getModular(),
				ApiManager.setOrganizationInfo(name, contact, contact_phone, et_region.getText().toString().trim(),
						et_recommend_code.getText().toString().trim()), new XHttpResponseHandler() {
					@Override
					public void onshowdialog() {
						mLoadingDialog = getFlowActivity().loadingDialog;
					}

					@Override
					public void successnull() {
						super.successnull();
						// A save does not refill the form from its own reply; it loads the
						// organization again, so UserManager holds the saved values before the
						// dialog appears.
						getOrganizationInfo(true);
					}
				});
	}

	/**
	 * Loads the organization: it fills the form, and is kept by UserManager. After a save, a
	 * dialog tells the principal and closes the screen.
	 */
	private void getOrganizationInfo(final boolean saved) {
		XHttpClient.apipost(UrlConfig.getOrganizationInfo, ApiManager.PutNull(), new XHttpResponseHandler() {
			@Override
			public void onshowdialog() {
				mLoadingDialog = getFlowActivity().loadingDialog;
			}

			@Override
			public void success(String responseBytes) {
				super.success(responseBytes);
				// The held organization is replaced on every load, both on opening and after a
				// save.
				UserManager.setmprinicpalModel(JSON.parseObject(responseBytes, OrganizationInfoModel.class));
				if (!saved) {
					// The reply is parsed a second time as a plain JSONObject because the form
					// reads raw keys, among them the three that region joins into one field.
					JSONObject info = JSON.parseObject(responseBytes);
					et_name.setText(info.getString("name"));
					et_contact.setText(info.getString("contact"));
					et_contact_phone.setText(info.getString("contact_phone"));
					et_region.setText(region(info));
					et_recommend_code.setText(info.getString("recommend_code"));
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// The dialog is raised in onFinish, not in success. getActivity() is null once the
				// fragment is detached, so the dialog is skipped when the reply comes late.
				if (saved && getActivity() != null) {
					mainDialog = new MainDialog(getActivity());
					mainDialog.setmessage("提示", "机构信息已提交", null, "确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mainDialog.dismiss();
							// The only action finishes the whole flow activity, not just this
							// fragment.
							getFlowActivity().finish();
						}
					});
				}
			}
		});
	}

	/** "province city district", as the form takes it. */
	private static String region(JSONObject info) {
		// Each non-empty part is joined by a single space. For example, province "A", no city and
		// district "C" give "A C"; all three missing give "".
		StringBuilder region = new StringBuilder();
		for (String key : new String[] { "province", "city", "district" }) {
			String part = info.getString(key);
			if (!TextUtils.isEmpty(part)) {
				if (region.length() > 0) {
					region.append(" ");
				}
				region.append(part);
			}
		}
		return region.toString();
	}
}
