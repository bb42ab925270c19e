/*
 * Signs the user in with two logins, one after the other, from a password screen. login() checks
 * the typed password, stores it in UserManager and posts it with the stored phone; on success the
 * reply is parsed into a UserModel and stored in UserManager. loginIM() then reads the user id and
 * chat password from that stored model, logs into the chat server, loads local groups and
 * conversations, and opens the main screen chosen by UserManager.getType(). The progressShow flag
 * is shared with the dialog's cancel listener: once the dialog is cancelled, both chat callbacks
 * return without acting.
 */
package com.fenmemex.jiaxiaoshu.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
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
import com.fenmemex.jiaxiaoshu.activity.MainParentsActivity;
import com.fenmemex.jiaxiaoshu.activity.MainPrinicpalActivity;
import com.fenmemex.jiaxiaoshu.activity.MainTeacherActivity;
import com.fenmemex.jiaxiaoshu.base.BaseApplication;
import com.fenmemex.jiaxiaoshu.base.BaseFragment;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.common.UserManager;
import com.fenmemex.jiaxiaoshu.dialog.LoadingDialog;
import com.fenmemex.jiaxiaoshu.model.UserModel;
import com.fenmemex.jiaxiaoshu.utils.CommonUtils;
import com.fenmemex.jiaxiaoshu.utils.LogUtil;
import com.fenmemex.jiaxiaoshu.view.XToast;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

public class LoginInputPasswordFramgent extends BaseFragment {

	private EditText passwordEditText;
	private Button mButton;
	private TextView forgetPasswordView;
	private LoadingDialog mDialog;
	/**
	 * Starts true and is cleared only by cancelling the loading dialog; onSuccess and onError both
	 * check it first, so a cancelled attempt neither navigates nor shows an error.
	 */
	private boolean progressShow = true;

	@Override
	protected View initContentView() {
		return inflateView(R.layout.fragment_input_password);
	}

	@Override
	protected void initUi() {
		toptext.setText("请输入登陆密码进行登录");
		passwordEditText = (EditText) findViewById(R.id.login_paswword);
		mButton = (Button) findViewById(R.id.login_login);
		forgetPasswordView = (TextView) findViewById(R.id.login_forgetpasswrd);
		// In debug builds the password field is filled in, so login can be tried without typing.
		if (LogUtil.isDebug) {
			passwordEditText.setText("123456");
		}
		// Both views send clicks to onClick below, which chooses the action by view id.
		mButton.setOnClickListener(this);
		forgetPasswordView.setOnClickListener(this);
	}

	@Override
	protected void initTopBar() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.login_login:
			login();
			break;
		case R.id.login_forgetpasswrd:
			toforgetpassword();
			break;

		default:
			break;
		}

	}

	private void toforgetpassword() {
		getFlowActivity().startNewFragment(new ForgetpasswordFrame());
	}

	private void login() {
		String passwordString = passwordEditText.getText().toString();
		// Empty input stops here with a toast; nothing is stored and no request is sent.
		if (TextUtils.isEmpty(passwordString)) {
			XToast.show("请输入密码");
			return;
		} else {
			// Stored before the request because the request body reads it back through
			// UserManager.getPassword(), next to the phone UserManager already holds.
			UserManager.setPassword(passwordString);
			XHttpClient.apipost(UrlConfig.login, ApiManager.login(
					UserManager.getPhone(), UserManager.getPassword()),
					new XHttpResponseHandler() {
						@Override
						public void success(String responseBytes) {
							super.success(responseBytes);
							UserModel mUserModel = JSON.parseObject(
									responseBytes, UserModel.class);
							ApiManager.behavior = null;
							// The same model is stored as both user and userinfo; loginIM reads
							// user id and chat password from getUser(), so this must happen before
							// loginIM is called.
							UserManager.setUser(mUserModel);
							UserManager.setUserinfo(mUserModel);
							loginIM();
						}

						@Override
						public void onshowdialog() {
							// The handler uses the hosting FlowActivity's loading dialog for the
							// HTTP request.
							mLoadingDialog = getFlowActivity().loadingDialog;
						}
					});
		}
	}

	public void loginIM() {
		// Without a network this returns after a toast, and the user data stored by the HTTP login
		// stays in place.
		if (!CommonUtils.isNetWorkConnected(getActivity())) {
			Toast.makeText(getActivity(), R.string.network_isnot_available,
					Toast.LENGTH_SHORT).show();
			return;
		}

		final String currentUsername = UserManager.getUser().getUser_id();
		final String currentPassword = UserManager.getUser().getIm_password();

		mDialog = new LoadingDialog(getActivity());
		
		// Cancelling only marks the attempt as abandoned; the SDK login keeps running and its
		// callback then returns early.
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
						BaseApplication.getInstance().setUserName(
								currentUsername);
						BaseApplication.getInstance().setPassword(
								currentPassword);

						// If loading groups or conversations throws, the chat session is logged
						// out, the dialog is closed on the UI thread and the user stays on this
						// screen.
						try {
							// 加载所有本地群和会话
							EMGroupManager.getInstance().loadAllGroups();
							EMChatManager.getInstance()
									.loadAllConversations();
						} catch (Exception e) {
							e.printStackTrace();
							// 取好友或者群聊失败，不让进入主页面
							getActivity().runOnUiThread(new Runnable() {
								public void run() {
									DemoHXSDKHelper.getInstance().logout(true,
											null);
									mDialog.dismiss();
									Toast.makeText(getActivity(),
											R.string.login_failure_failed, Toast.LENGTH_LONG)
											.show();
								}
							});
							return;
						}
						// 更新当前用户的nickname
						boolean updatenick = EMChatManager.getInstance()
								.updateCurrentUserNick(
										BaseApplication.currentUserNick.trim());
						// A failed nickname update is only logged; navigation still goes ahead.
						if (!updatenick) {
							Log.e("LoginActivityhx",
									"update current user nick fail");
						}
						// 进入主页面
						if (!getActivity().isFinishing()&&mDialog.isShowing()) {
							mDialog.dismiss();
						}
						// Type 0 opens ChoiceFrame inside FlowActivity, and types 1, 2 and 3 open
						// the parent, teacher and principal main activities. Any other value
						// starts nothing but still reaches finish().
						switch (UserManager.getType()) {
						case 0:
							FlowActivity.startThis(getActivity(),
									getString(R.string.app_name),
									ChoiceFrame.class.getName());
							break;
						case 1:
							startActivity(new Intent(getActivity(),
									MainParentsActivity.class));
							break;
						case 2:
							startActivity(new Intent(getActivity(),
									MainTeacherActivity.class));
							break;
						case 3:
							startActivity(new Intent(getActivity(),
									MainPrinicpalActivity.class));
							break;

						default:
							break;
						}
						finish();
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, final String message) {
						if (!progressShow) {
							return;
						}
						// The error message from the SDK is added to the localized failure text,
						// and the toast is shown on the UI thread.
						getActivity().runOnUiThread(new Runnable() {
							public void run() {
								mDialog.dismiss();
								Toast.makeText(
										getActivity(),
										getString(R.string.Login_failed)
												+ message, Toast.LENGTH_SHORT)
										.show();
							}
						});
					}
				});
	}
}
