/*
 * Fragment that confirms an SMS code for one of two flows, chosen by the intent extra "id". When
 * that extra is present, it holds a new phone number and the screen changes the account's phone.
 * When it is absent, the screen completes registration for the phone and password already held in
 * UserManager. initUi starts a 60-second countdown, run by refreash and run on timeHandler, during
 * which the resend prompt stays disabled. changephone clears the session and returns to login,
 * while register stores the returned user and calls loginIM, which logs into the chat server and
 * opens the main screen for the user type.
 */
package com.fenmemex.jiaxiaoshu.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fenmemex.jiaxiaoshu.DemoHXSDKHelper;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.activity.FlowActivity;
import com.fenmemex.jiaxiaoshu.activity.LoginActivity;
import com.fenmemex.jiaxiaoshu.activity.MainParentsActivity;
import com.fenmemex.jiaxiaoshu.activity.MainPrinicpalActivity;
import com.fenmemex.jiaxiaoshu.activity.MainTeacherActivity;
import com.fenmemex.jiaxiaoshu.base.ActivityManager;
import com.fenmemex.jiaxiaoshu.base.BaseApplication;
import com.fenmemex.jiaxiaoshu.base.BaseFragment;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.common.UserManager;
import com.fenmemex.jiaxiaoshu.dialog.LoadingDialog;
import com.fenmemex.jiaxiaoshu.dialog.MainDialog;
import com.fenmemex.jiaxiaoshu.model.UserModel;
import com.fenmemex.jiaxiaoshu.utils.CommonUtils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

public class InputSmsFramgent extends BaseFragment implements Runnable {
	private Button loginButton;
	private EditText smsEdittext;
	private TextView prompt;
	private TextView phone;
	/**
	 * defalut_time is the countdown start in seconds; time holds the seconds left and is reset
	 * from defalut_time by refreash.
	 */
	private int defalut_time = 60;
	private int time = 0;
	private Handler timeHandler;
	private TextView top_text;
	private String newPhone;// 标注是修改手机号
	private LoadingDialog mDialog;
	private MainDialog mainDialog;
	/**
	 * This flag becomes false once the chat-login dialog is cancelled, after which both login
	 * callbacks return without acting.
	 */
	private boolean progressShow = true;
	

	@Override
	protected View initContentView() {
		return inflateView(R.layout.frame_inputsms);
	}

	@Override
	protected void initUi() {
		// A null extra selects registration, and any non-null value, even an empty one, selects
		// the phone-change flow.
		newPhone = getActivity().getIntent().getStringExtra("id");
		top_text = (TextView) findViewById(R.id.top_text);
		phone = (TextView) findViewById(R.id.phone);
		prompt = (TextView) findViewById(R.id.prompt);
		smsEdittext = (EditText) findViewById(R.id.inputsms);
		loginButton = (Button) findViewById(R.id.button);
		prompt.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		timeHandler = new Handler();

		refreash();
		// The top bar's back button goes through onClick to a confirmation dialog instead of
		// leaving directly.
		getFlowActivity().topBarLeft.setOnClickListener(this);
		setdata();

	}

	/**
	 * Also called after each successful resend. Pending callbacks are removed first, so two
	 * countdown chains never run at once.
	 */
	private void refreash() {
		timeHandler.removeCallbacks(this);
		time = defalut_time;
		prompt.setText(String.format("发送验证码大概需要%s秒", time));
		prompt.setTextColor(getResources().getColor(R.color.smstext));
		// While disabled, the prompt cannot be clicked to resend; run re-enables it when the
		// countdown ends.
		prompt.setEnabled(false);
		timeHandler.postDelayed(this, 1000);
	}

	private void setdata() {
		top_text.setText("我们已经发送了验证码到您的手机：");
		if (newPhone != null) {
			phone.setText(newPhone);
		} else {
			// In the registration flow, this shows the UserManager phone, the same number that
			// sendsms and register send.
			phone.setText(UserManager.getPhone());
		}

	}

	@Override
	protected void initTopBar() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.button:
			// Both the submit and the resend actions branch on newPhone, so the two flows never mix
			// endpoints.
			if (newPhone != null) {
				changephone();
			} else {
				register();
			}
			break;
		case R.id.top_bar_left:
			showmaindialog();
			break;
		case R.id.prompt:
			if (newPhone != null) {
				sendchangephonesms();
			} else {
				sendsms();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * @category 修改手机号发送验证码
	 */
	private void sendchangephonesms() {
		 XHttpClient.apipost(UrlConfig.sendChangePhoneSms,
				ApiManager.Putphone(newPhone), new XHttpResponseHandler() {
					@Override
					public void successnull() {
						super.successnull();
						// The countdown restarts only on success; after a failure the prompt stays
						// enabled, so the user can tap it again.
						refreash();
					}

					@Override
					public void onshowdialog() {
						mLoadingDialog=getFlowActivity().loadingDialog;
					}
					
				});
		
	}

	/**
	 * @category 提示取消重新发送验证码
	 */
	private void showmaindialog() {
		mainDialog = new MainDialog(getActivity());
		mainDialog.title.setText("提示");
		mainDialog.message.setText("验证码短信可能略有延迟，您确定要取消并重新开始吗？");
		mainDialog.confirm.setText("重新开始 ");
		mainDialog.cancel.setText("等待");
		mainDialog.confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mainDialog.dismiss();
				// The pending tick is removed before finishing, so no callback updates the views
				// after the screen closes.
				timeHandler.removeCallbacks(InputSmsFramgent.this);
				finish();
			}
		});

		mainDialog.cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mainDialog.dismiss();
			}
		});
		mainDialog.show();
	}

	/**
	 * @category 注册发送
	 */
	private void sendsms() {
		 XHttpClient.apipost(UrlConfig.sendRegistSms,
				ApiManager.Putphone(UserManager.getPhone()), new XHttpResponseHandler() {
					@Override
					public void successnull() {
						super.successnull();
						refreash();
					}

					@Override
					public void onshowdialog() {
						mLoadingDialog=getFlowActivity().loadingDialog;
					}
					
				});
	}

	/**
	 * ****************下面是登陆的实现******************************
	 */

	private void register() {
		 XHttpClient.apipost(UrlConfig.register,
				ApiManager.register(UserManager.getPhone(), UserManager.getPassword(),
						smsEdittext.getText().toString()), new XHttpResponseHandler() {
					@Override
					public void success(String responseBytes) {
						super.success(responseBytes);
						// The response body is parsed once into a UserModel, which is stored as
						// both user and userinfo before the chat login.
						UserModel mUserModel = JSON.parseObject(responseBytes,
								UserModel.class);
						UserManager.setUser(mUserModel);
						UserManager.setUserinfo(mUserModel);
						ApiManager.behavior = null;
						//清除定时刷新
						timeHandler.removeCallbacks(InputSmsFramgent.this);
						loginIM();
						
					}

					@Override
					public void onshowdialog() {
						mLoadingDialog=getFlowActivity().loadingDialog;
					}
					
				});
		
		
		
	}

	/**
	 * @category 修改手机号
	 */
	private void changephone() {
		 XHttpClient.apipost(UrlConfig.changePhone,
				ApiManager.changePhone(newPhone, smsEdittext.getText().toString()), new XHttpResponseHandler() {
					@Override
					public void successnull() {
						// The session is cleared and the new number stored before LoginActivity
						// starts. The activity stack is cleared and this screen finished, and
						// super.successnull runs last.
						UserManager.setUser(null);
						UserManager.setUserinfo(null);
						timeHandler.removeCallbacks(InputSmsFramgent.this);
						UserManager.setPhone(newPhone);
						startActivity(new Intent(getActivity(), LoginActivity.class));
						ActivityManager.getInstance().clear();
						finish();
						super.successnull();
					}

					@Override
					public void onshowdialog() {
						mLoadingDialog=getFlowActivity().loadingDialog;
					}
					
				});
		
		
	}

	@Override
	public void run() {
		// For example, after refreash sets 60, the first tick one second later shows 59; after the
		// sixtieth tick time is 0 and the prompt turns blue and clickable.
		time--;
		prompt.setText(String.format("发送验证码大概需要%s秒", time));
		if (time < 1) {
			timeHandler.removeCallbacks(this);
			prompt.setText("收不证码？点击重新获取");
			prompt.setEnabled(true);
			prompt.setTextColor(getResources()
					.getColor(R.color.main_bg_blue));
		} else {
			timeHandler.postDelayed(this, 1000l);

		}
	}
	@Override
	public void onDestroy() {
		// Any exception from removing the callback is swallowed, so super.onDestroy always runs.
		try{
			timeHandler.removeCallbacks(this);
		}catch(Exception e){
			
		}
		super.onDestroy();
	}

	/**
	 * **************************下面是使用环信登陆服务器
	 * 
	 */

	/**
	 * 登陆
	 */
	public void loginIM() {
		// With no network, the user is already stored by register but is not logged into chat, and
		// the screen stays open.
		if (!CommonUtils.isNetWorkConnected(getActivity())) {
			Toast.makeText(getActivity(), R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
			return;
		}

		// Assumes UserManager.getUser() was just set by register(); otherwise this throws.
		final String currentUsername = UserManager.getUser().getUser_id();
		final String currentPassword = UserManager.getUser().getIm_password();
		mDialog = new LoadingDialog(getActivity());
		// Cancelling the dialog does not stop the SDK login; it only sets progressShow, so the
		// later callback is ignored.
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				progressShow = false;
			}
		});
		mDialog.show();

		// 调用sdk登陆方法登陆聊天服务器
		EMChatManager.getInstance().login(currentUsername, currentPassword,
				new EMCallBack() {

					@Override
					public void onSuccess() {
						if (!progressShow) {
							return;
						}
						
						// 登陆成功，保存用户名密码
						BaseApplication.getInstance().setUserName(currentUsername);
						BaseApplication.getInstance().setPassword(currentPassword);

						try {
							// ** 第一次登录或者之前logout后再登录，加载所有本地群和会话
							// ** manually load all local groups and
							// conversations in case we are auto login
							EMGroupManager.getInstance().loadAllGroups();
							// If loading groups or conversations throws, the chat session is
							// logged out again on the UI thread and the user stays on this screen.
							EMChatManager.getInstance().loadAllConversations();
						} catch (Exception e) {
							e.printStackTrace();
							getActivity().runOnUiThread(new Runnable() {
								public void run() {
									DemoHXSDKHelper.getInstance().logout(true, null);
									mDialog.dismiss();
									Toast.makeText(getActivity(), R.string.login_failure_failed,
											Toast.LENGTH_LONG).show();
								}
							});
							return;
						}
						// 更新当前用户的nickname
						boolean updatenick = EMChatManager.getInstance()
								.updateCurrentUserNick(
										BaseApplication.currentUserNick.trim());
						// A failed nickname update is only logged, and the login continues.
						if (!updatenick) {
							Log.e("LoginActivityhx", "update current user nick fail");
						}
						// 进入主页面
						if (!getActivity().isFinishing() && mDialog.isShowing())
							mDialog.dismiss();
						// Type 0 opens ChoiceFrame in a FlowActivity, and types 1, 2 and 3 open
						// MainParentsActivity, MainTeacherActivity and MainPrinicpalActivity. Any
						// other value opens nothing, but the fragment still finishes.
						switch (UserManager.getType()) {
						case 0:
							FlowActivity.startThis(getActivity(), getString(R.string.app_name),
									ChoiceFrame.class.getName());
							break;
						case 1:
							startActivity(new Intent(getActivity(), MainParentsActivity.class));
							break;
						case 2:
							startActivity(new Intent(getActivity(), MainTeacherActivity.class));
							break;
						case 3:
							startActivity(new Intent(getActivity(), MainPrinicpalActivity.class));
							break;
						default:
							break;
						}
						timeHandler.removeCallbacks(InputSmsFramgent.this);
						finish();
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(final int code, final String message) {
						// After a cancel, login errors are dropped with no message.
						if (!progressShow) {
							return;
						}
						getActivity().runOnUiThread(new Runnable() {
							public void run() {
								mDialog.dismiss();
								// The toast joins the Login_failed text with the SDK's message,
								// and the user stays on this screen to try again.
								Toast.makeText(getActivity(), getString(R.string.Login_failed)+message, 
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				});
		
	}
}
