/*
 * Posts an organization-wide notice built from a title field and a content field to the teacher
 * API, then shows a confirmation dialog that closes the host flow page. The host activity's
 * top-bar right button is shared with other pages. While this page is visible, that button is
 * labelled as history and opens a list page in a new flow. The click wiring set in initUi has to
 * be in place before the send button can reach sendOrganizationNews.
 */
package com.fenmemex.jiaxiaoshu.fragment.prinicpal;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.activity.FlowActivity;
import com.fenmemex.jiaxiaoshu.base.BaseFragment;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.TeacherUrlMoDular;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.dialog.MainDialog;
import com.fenmemex.jiaxiaoshu.fragment.parents.ParentsListviewFragment;
import com.fenmemex.jiaxiaoshu.view.XToast;

/**
 * 机构通知
 * 
 */
public class AgencynoticeFragment extends BaseFragment {

	private TextView mTextView;
	private EditText title;
	private EditText content;
	private Button mButton;
	private MainDialog mainDialog;
	@Override
	protected View initContentView() {
		return inflateView(R.layout.fragment_agency_notice);
		
	}

	@Override
	protected void initUi() {
		mTextView=(TextView) findViewById(R.id.top_text);
		// The notice only informs the user of the monthly limit; this class itself does not count
		// sends.
		mTextView.setText("提示：\n        为了不给家长造成不必要的影响，机构消息功能每月仅可使用4次，建议您适量操作。");
		title = (EditText) findViewById(R.id.et_title);
		content = (EditText) findViewById(R.id.et_content);
		mButton = (Button) findViewById(R.id.mybutton);
		mButton.setOnClickListener(this);
	}

	@Override
	protected void initTopBar() {
		// topBarRight belongs to the host activity, so this replaces whatever label and listener
		// another fragment left on it.
		getFlowActivity().topBarRight.setText("历史记录  ");
		getFlowActivity().topBarRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				/**历史记录  */
				FlowActivity.startThis(getActivity(), "机构通知", 4, ParentsListviewFragment.class.getName());
			}
		});
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Because the button is shared, hiding this page must also hide it, or the page underneath
		// would show this page's history link.
		if(hidden){
			getFlowActivity().topBarRight.setVisibility(View.GONE);
		}else{
			getFlowActivity().topBarRight.setVisibility(View.VISIBLE);	
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		/**发送按钮  */
		case R.id.mybutton:
			sendOrganizationNews();
			break;
		}
	}

	
	
	private void sendOrganizationNews(){
		String mcontent = content.getText().toString();
		String mtitle = title.getText().toString();
		// Content is checked before title, so when both are empty only the content message
		// appears.
		if (TextUtils.isEmpty(mcontent)) {
			XToast.show("内容为空。请重新输入");
			return;
		} 
		if (TextUtils.isEmpty(mtitle)) {
			XToast.show("标题为空。请重新输入");
			return;
		} 
		// ApiManager takes content first and title second, the reverse of the order the fields
		// appear in.
		XHttpClient.apipost(UrlConfig.teacher+TeacherUrlMoDular.sendOrganizationNews.getModular(), ApiManager.sendOrganizationNews(mcontent,mtitle),new XHttpResponseHandler() {
			@Override
			public void successnull() {
				super.successnull();
				// The dialog has no cancel label; its confirm button both dismisses it and
				// finishes the whole host activity, not just this fragment.
				mainDialog = new MainDialog(getActivity());
				mainDialog.setmessage("机构信息群发成功", "您已将机构信息群发给家长", null, "确定", new View.OnClickListener() {
					public void onClick(View v) {
						mainDialog.dismiss();
						getFlowActivity().finish();
					}
				});
			}
			@Override
			public void onshowdialog() {
				// Points the inherited mLoadingDialog at the host activity's loading dialog
				// whenever the handler asks for one.
				mLoadingDialog=getFlowActivity().loadingDialog;
			}
		});
	}
	
	
	
}
