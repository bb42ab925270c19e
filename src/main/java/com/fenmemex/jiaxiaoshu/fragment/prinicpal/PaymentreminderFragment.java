/*
 * Collects a payment reminder for one student and posts it to the server. Type, date and amount
 * are each picked in a dialog and written back into their TextViews, and those views are the only
 * place type and amount are kept. The date is also held in mDate, which starts as the current
 * time. Submitting requires a type and an amount, then sends the first student in the flow
 * activity's shared list, and on success a dialog offers to leave the activity or step back.
 */
package com.fenmemex.jiaxiaoshu.fragment.prinicpal;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.base.BaseFragment;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.TeacherUrlMoDular;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.dialog.InputDialog;
import com.fenmemex.jiaxiaoshu.dialog.MainDialog;
import com.fenmemex.jiaxiaoshu.dialog.SelectType;
import com.fenmemex.jiaxiaoshu.dialog.SelectUseDateDialog;
import com.fenmemex.jiaxiaoshu.utils.DateUtils;
import com.fenmemex.jiaxiaoshu.view.XToast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PaymentreminderFragment extends BaseFragment {

	private TextView tv_type;
	private TextView tv_time;
	private TextView et_pay;
	private Button mButton;
	private InputDialog mDialog;
	private SelectUseDateDialog mSelectDateDialog;
	private MainDialog mainDialog;
	/**
	 * The date actually submitted; it is kept apart from tv_time's text because the server
	 * receives it through DateUtils.getPHPDate.
	 */
	private Date mDate;
	private SelectType mSelectType;
	private TextView top;

	@Override
	protected View initContentView() {
		return inflateView(R.layout.fragment_paymentreminder);
	}

	@Override
	protected void initUi() {
		top=(TextView) findViewById(R.id.top_text);
		// Static usage notice; nothing in this class counts submissions.
		top.setText("提示：\n        为了不给家长造成不必要的影响，缴费提醒功能每月仅可使用2次，且5天内仅可使用1次。建议可提前七天提醒1次，续费前一天在提醒1次。");
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_time = (TextView) findViewById(R.id.tv_time);
		et_pay = (TextView) findViewById(R.id.tv_pay);
		mButton=(Button) findViewById(R.id.mybutton);
		mButton.setOnClickListener(this);
		tv_type.setOnClickListener(this);
		tv_time.setOnClickListener(this);
		et_pay.setOnClickListener(this);
		mDate=new Date();
		SimpleDateFormat mDateFormat=new SimpleDateFormat("yyyy年MM月dd日");
		// The label shows mDate in "yyyy年MM月dd日" form until the date dialog replaces both.
		tv_time.setText(mDateFormat.format(mDate));
	}

	@Override
	protected void initTopBar() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.mybutton:
			submitChargeRemindInfo();
			break;
		case R.id.tv_time:
			selectdate();
			break;
		case R.id.tv_type:
			selectstype();
			break;
		case R.id.tv_pay:
			inputnum();
			break;
		default:
			break;
		}
	}

	private void inputnum() {
		mDialog = new InputDialog(getActivity());
		mDialog.title.setText("请输入金额");
		mDialog.message.setVisibility(View.GONE);
		// The displayed amount carries a "元" suffix, so it is stripped for editing: "300元" opens
		// as "300".
		mDialog.mEditText.setText(et_pay.getText().toString().replaceAll("元", ""));
		// Number-only input without the decimal flag, so whole amounts only.
		mDialog.mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		mDialog.mButton.setText("确定");
		mDialog.mButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String pay = mDialog.mEditText.getText().toString();
				// An empty amount stays empty, so the "请输入金额" check refuses it.
				et_pay.setText(TextUtils.isEmpty(pay) ? "" : pay + "元");
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}
	/**
	 * 提交缴费提醒申请
	 */
	private void submitChargeRemindInfo(){
		// tv_type is empty until the type dialog confirms a choice, so its text serves as the
		// selection.
		String type= tv_type.getText().toString();
		if(TextUtils.isEmpty(type)){
			XToast.show("请选择类型");
			return;
		}
		// charge is the label's text with its suffix, such as "300元", and is sent in that form.
		String charge=et_pay.getText().toString();
		if(TextUtils.isEmpty(charge)){
			XToast.show("请输入金额");
			return;
		}
		// Sends the first student's id, mDate converted by DateUtils.getPHPDate, and the type and
		// amount texts; get(0) needs the shared students list to be non-empty.
		XHttpClient.apipost(UrlConfig.teacher + TeacherUrlMoDular.submitChargeRemindInfo, 
				ApiManager.submitChargeRemindInfo(getFlowActivity().students.get(0).getStudent_id(), DateUtils.getPHPDate(mDate), type, charge), new XHttpResponseHandler() {
			@Override
			public void successnull() {
				super.successnull();
				mainDialog=new MainDialog(getActivity());
				// The cancel button dismisses and finishes the whole activity, while the listener
				// passed to setmessage dismisses and calls topBarLeftClick to step back.
				mainDialog.cancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mainDialog.dismiss();
						getFlowActivity().finish();
					}
				});
				mainDialog.setmessage("续费提醒成功", "您已成功提交续费提醒。此功能五天只能提交一次", "退出", "继续", new View.OnClickListener() {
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
	private void selectstype() {
		mSelectType=new SelectType(getActivity());
		// The current type text is passed in as the dialog's starting result.
		mSelectType.Setresult(tv_type.getText().toString());
		mSelectType.btn_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tv_type.setText(mSelectType.getresult());
				mSelectType.dismiss();
			}
		});
		mSelectType.show();
	}
	private void selectdate() {
		mSelectDateDialog = new SelectUseDateDialog(getActivity());
		mSelectDateDialog.mBtnConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tv_time.setText(mSelectDateDialog.getStringResult());
				// The label and mDate are updated together, so the submitted date matches the one
				// displayed.
				mDate=mSelectDateDialog.getDate();
				mSelectDateDialog.dismiss();
			}
		});
		mSelectDateDialog.show();
	}
}
