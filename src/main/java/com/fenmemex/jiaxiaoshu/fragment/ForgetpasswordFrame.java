/*
 * Fragment screen for resetting a password with an SMS code. initUi binds the phone, code and two
 * password fields and routes both buttons to onClick. onClick dispatches to sendsms, which
 * requests a reset code, or to forget, which validates the fields and posts the reset. On success,
 * a dialog's button calls logout, which signs out of the chat SDK, clears the stored user and
 * reopens LoginActivity. The fragment is also a Runnable that counts down on the send button
 * through timeHandler.
 */
package com.fenmemex.jiaxiaoshu.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenmemex.jiaxiaoshu.DemoHXSDKHelper;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.activity.LoginActivity;
import com.fenmemex.jiaxiaoshu.base.BaseFragment;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.common.UserManager;
import com.fenmemex.jiaxiaoshu.dialog.MainDialog;
import com.fenmemex.jiaxiaoshu.view.XEdittext;
import com.fenmemex.jiaxiaoshu.view.XToast;
import com.easemob.EMCallBack;

public class ForgetpasswordFrame extends BaseFragment implements Runnable {
	private XEdittext phoneEdittext;
	private EditText smsEdittext;
	private EditText passwordEdittext;
	private EditText repasswordEdittext;
	private Button sendSmsButton;
	private Button submitButton;
	private int defalut_time = 60;
	private int time = 0;
	private Handler timeHandler;
	private MainDialog mainDialog;

	@Override
	protected View initContentView() {
		return inflateView(R.layout.frame_forget_password);
	}

	@Override
	protected void initUi() {
		toptext.setText("找回密码");
		// The title changes only when the launching intent carries binding equal to 1; a missing
		// extra defaults to 0 and keeps the forgot-password title.
		if (getActivity().getIntent().getIntExtra("binding", 0) == 1) {
			toptext.setText("更改密码");
		}
		phoneEdittext = (XEdittext) findViewById(R.id.forget_phone);
		smsEdittext = (EditText) findViewById(R.id.forget_sms);
		passwordEdittext = (EditText) findViewById(R.id.forget_password);
		repasswordEdittext = (EditText) findViewById(R.id.forget_repassword);
		sendSmsButton = (Button) findViewById(R.id.forget_send_sms);
		submitButton = (Button) findViewById(R.id.forget_forget);
		// Both buttons share this fragment as their listener, and onClick tells them apart by view
		// id.
		sendSmsButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		timeHandler = new Handler();

	}

	@Override
	protected void initTopBar() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.forget_send_sms:
			sendsms();
			break;
		case R.id.forget_forget:
			forget();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in the order phone, code, password, match, and only the first failure is toasted.
	 * Here the phone only needs to be non-empty, unlike sendsms, which requires exactly 11
	 * characters.
	 */
	private void forget() {
		String phoneString = phoneEdittext.getText().toString();
		String sms = smsEdittext.getText().toString();
		String password = passwordEdittext.getText().toString();
		String repassword = repasswordEdittext.getText().toString();
		if (phoneString == null || phoneString.isEmpty()) {
			XToast.show("请输入正确手机号码");
		} else if (sms == null || sms.isEmpty()) {
			XToast.show("请输入验证码");
		} else if (password == null || password.isEmpty()) {
			XToast.show("请输入密码");
		} else if (!repassword.equals(password)) {
			XToast.show("两次密码输入不一致");
		} else {
			XHttpClient.apipost(UrlConfig.resetPassword,
					ApiManager.ResetPassword(phoneString, password, sms),
					 new XHttpResponseHandler() {
						@Override
						public void successnull() {
							super.successnull();
							// The dialog is kept in a field so that its own click listener can
							// dismiss it before logging out.
							mainDialog = new MainDialog(getActivity());
							mainDialog.setmessage("密码找回成功", "请尝试使用修改后的新密码进行登录", null,
									"试一试", new View.OnClickListener() {
										
										@Override
										public void onClick(View view) {
											mainDialog.dismiss();
											logout();
										}
									});
						}

						@Override
						public void onshowdialog() {
							// When the handler asks to show its dialog, mLoadingDialog is pointed
							// at the host FlowActivity's loadingDialog.
							mLoadingDialog=getFlowActivity().loadingDialog;
						}
						
					});
		}
	}

	private void sendsms() {
		String phoneString = phoneEdittext.getText().toString();
		// Length is the only check: any 11-character input passes, while 10 or 12 digits are
		// rejected.
		if (phoneString.length() != 11) {
			XToast.show("请输入正确手机号码");
		} else {
			 XHttpClient.apipost(UrlConfig.sendResetPasswordSms,
					ApiManager.Putphone(phoneString), new XHttpResponseHandler() {
						@Override
						public void onshowdialog() {
							mLoadingDialog=getFlowActivity().loadingDialog;
						}
					});
		}
	}

	@Override
	public void run() {
		// The value is decremented before it is shown, so with time at 3 the label reads 2 and
		// then 1; at 0 the button shows the resend text and is re-enabled.
		time--;
		sendSmsButton.setText(String.format("%s秒后重发", time));
		if (time < 1) {
			// Removing the callbacks drops any queued copy of this runnable, so the one-second
			// chain stops here.
			timeHandler.removeCallbacks(this);
			sendSmsButton.setText("点击重发");
			sendSmsButton.setEnabled(true);
		} else {
			timeHandler.postDelayed(this, 1000l);
		}
	}
	
	private void logout() {
		// The screen's activity is kept, since the callback may come after the fragment left it.
		final Activity activity = getActivity();
		// The progress dialog ignores outside taps and stays up until one of the callbacks
		// dismisses it.
		final ProgressDialog pd = new ProgressDialog(activity);
		String logoutText = getResources().getString(R.string.Are_logged_out);
		pd.setMessage(logoutText);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		// Both onSuccess and onError dismiss pd, and onProgress does nothing.
		DemoHXSDKHelper.getInstance().logout(true, new EMCallBack() {

			@Override
			public void onSuccess() {
				// EMCallBack may arrive off the UI thread, so dialog and navigation work is posted
				// to it.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						// The activity finishes before LoginActivity starts, so going back does
						// not return to the reset screen.
						activity.finish();
						// 重新显示登陆页面
						UserManager.setUser(null);
						UserManager.setUserinfo(null);
						activity.startActivity(new Intent(activity, LoginActivity.class));
						
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						// On failure the stored user is left as it was and the screen stays open.
						Toast.makeText(activity,
								"unbind devicetokens failed", Toast.LENGTH_SHORT)
								.show();
					}
				});
			}
		});
	}
}
