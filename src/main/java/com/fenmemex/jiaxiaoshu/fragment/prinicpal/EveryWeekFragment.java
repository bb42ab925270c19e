/*
 * Sends a weekly summary for one student, made of three free-text fields: school, homework and
 * advice. Any one of the three filled is enough to send. The student is the first entry in the
 * host activity's students list. The host's shared top-bar right button is relabelled as history,
 * and topbarright pushes the weekly history fragment into the same flow. Each response outcome
 * shows a MainDialog offering to exit or continue.
 */
package com.fenmemex.jiaxiaoshu.fragment.prinicpal;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.base.BaseFragment;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.TeacherUrlMoDular;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.dialog.MainDialog;
import com.fenmemex.jiaxiaoshu.fragment.parents.ParentsEveryWeekFragment;
import com.fenmemex.jiaxiaoshu.view.XToast;

/**
 * 每周反馈
 * 
 */
public class EveryWeekFragment extends BaseFragment {
	

	private Button mButton;
	private MainDialog mainDialog;
	private EditText et_school;
	private EditText et_homework;
	private EditText et_advice;
	@Override
	protected View initContentView() {
		return inflateView(R.layout.fragment_everyweek);
	}

	@Override
	protected void initUi() {
		et_advice = (EditText) findViewById(R.id.et_advice);
		et_homework = (EditText) findViewById(R.id.et_homework);
		et_school = (EditText) findViewById(R.id.et_school);
		mButton = (Button) findViewById(R.id.mybutton);
		mButton.setOnClickListener(this);
	}

	@Override
	protected void initTopBar() {
		// top_view is a header block inside this layout; its icon and title are set here.
		View mView =findViewById(R.id.top_view);						
		ImageView mImageView = (ImageView) mView.findViewById(R.id.top_iv);
		TextView mtv = (TextView) mView.findViewById(R.id.top_tv);
		mImageView.setImageResource(R.drawable.icon_top_every_week);
		mtv.setText("每周情况反馈");
		
		getFlowActivity().topBarRight.setText("历史记录");
		// The list below hid the shared button when this page covered it.
		getFlowActivity().topBarRight.setVisibility(View.VISIBLE);
		
	}
	@Override
	public void topbarright() {
		super.topbarright();
		// Pushed into the current flow activity instead of starting a new activity.
		getFlowActivity().startNewFragment(new ParentsEveryWeekFragment());
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		/**发送按钮  */
		case R.id.mybutton:
			setStudentWeeklySummaryInfo();
			break;
		}
	}

	/**
	 * 每周情况反馈
	 */
	private void setStudentWeeklySummaryInfo(){
			String school_summary = et_school.getText().toString();
			String homework_summary = et_homework.getText().toString();
			String suggest = et_advice.getText().toString();
			// Only an all-empty form is rejected; with just homework filled, the request goes out
			// with empty strings for the other two.
			if (TextUtils.isEmpty(suggest)&&
					TextUtils.isEmpty(homework_summary)&&
					TextUtils.isEmpty(school_summary)) {
				XToast.show("必须有一项要填写");
				return;
			}
			
			// ApiManager takes school, suggest, homework in that order, which differs from the
			// order the fields are read.
			XHttpClient.apipost(UrlConfig.teacher+TeacherUrlMoDular.setStudentWeeklySummaryInfo,
					ApiManager.setStudentWeeklySummaryInfo(getFlowActivity().students.get(0).getStudent_id(), school_summary, suggest, homework_summary),
					new XHttpResponseHandler(){

						@Override
						public void success(String responseBytes) {
							super.success(responseBytes);
							mainDialog = new MainDialog(getActivity());
							// The dialog's cancel ("退出") ends the whole host activity rather than
							// only this fragment.
							mainDialog.cancel.setOnClickListener(new View.OnClickListener() {

								
								@Override
								public void onClick(View v) {
									getFlowActivity().finish();
								}
							});
							mainDialog.setmessage("每周情况反馈成功", "您还可以继续反馈其他孩子情况或退出", "退出", "继续",
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											mainDialog.dismiss();
											// In this success path "继续" finishes only this
											// fragment via the inherited finish().
											finish();
										}
									});
						}
						@Override
						public void successnull() {
							super.successnull();
							mainDialog = new MainDialog(getActivity());
							mainDialog.cancel.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									getFlowActivity().finish();
								}
							});
							mainDialog.setmessage("每周情况反馈成功", "您还可以继续反馈其他孩子情况或退出", "退出", "继续",
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											mainDialog.dismiss();
											// For an empty success, "继续" goes through the host's
											// back handler instead of the fragment's finish().
											getFlowActivity().topBarLeftClick();
										}
									});
						}

						@Override
						public void failure(String responseBytes) {
							super.failure(responseBytes);
							mainDialog = new MainDialog(getActivity());
							// A failure keeps the continue action but uses the "already submitted"
							// title, and it does not rewire cancel as the success paths do.
							mainDialog.setmessage("已反馈过 请重新选择", "您还可以继续反馈其他孩子情况或退出", "退出", "继续",
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											mainDialog.dismiss();
											finish();
										}
									});
						}
						
						@Override
						public void onshowdialog() {
							// The handler takes its loading dialog from the host activity, as on
							// the other screens.
							mLoadingDialog=getFlowActivity().loadingDialog;
						}
				
			});
	}

}
