/*
 * A shared "my" tab that binds the common entry views and sends their clicks to handlers;
 * subclasses supply the role-specific entries. Each time the fragment resumes, the header shows
 * the name, phone, id and avatar from UserManager.getUserinfo(). If that model is null, all user
 * state is cleared, every activity is closed and the login screen is started. A USER_MESSAGE
 * broadcast re-runs the same header update. The receiver is registered at the end of initUi and
 * unregistered in onDestroyView. Logout goes through the chat helper first and clears the same
 * user state only when that succeeds.
 */
package com.fenmemex.jiaxiaoshu.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmemex.applib.controller.HXSDKHelper;
import com.fenmemex.jiaxiaoshu.DemoHXSDKHelper;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.activity.FlowActivity;
import com.fenmemex.jiaxiaoshu.activity.LoginActivity;
import com.fenmemex.jiaxiaoshu.base.ActivityManager;
import com.fenmemex.jiaxiaoshu.base.BaseFragment;
import com.fenmemex.jiaxiaoshu.common.AppConfig;
import com.fenmemex.jiaxiaoshu.common.UserManager;
import com.fenmemex.jiaxiaoshu.model.UserModel;
import com.fenmemex.jiaxiaoshu.utils.UserUtils;
import com.easemob.EMCallBack;

/**
 * Shared "my" tab. Subclasses decide role-specific entries through initRoleEntries and the abstract
 * actions; setting, safety, about, logout and profile are common.
 */
public abstract class MyFrame extends BaseFragment {
	/**
	 * Bound to the view with id my_seetting; a click on it opens the system settings screen.
	 */
	public TextView child_manager;
	public TextView Function_manager;
	public TextView bingding_prinicpal;
	public TextView my_pay;
	public TextView my_about;
	public TextView my_invitation;
	public TextView my_safety;
	private Button mButton;
	/**
	 * The header area; a click on it opens the personal profile screen.
	 */
	private View mView;
	public TextView name;
	public TextView phone;
	private ImageView mImageView;

	@Override
	protected View initContentView() {
		return inflateView(R.layout.frame_my);
	}

	@Override
	protected void initUi() {
		child_manager = (TextView) findViewById(R.id.my_seetting);
		Function_manager = (TextView) findViewById(R.id.my_Function_manager);
		bingding_prinicpal = (TextView) findViewById(R.id.my_bingding_prinicpal);
		my_pay = (TextView) findViewById(R.id.my_pay);
		my_about = (TextView) findViewById(R.id.my_about);
		my_invitation = (TextView) findViewById(R.id.my_invitation);
		my_safety = (TextView) findViewById(R.id.my_safety);
		mButton = (Button) findViewById(R.id.my_logon);
		mView = findViewById(R.id.frame_my_name);
		name = (TextView) findViewById(R.id.my_head_name);
		phone = (TextView) findViewById(R.id.my_head_phone);
		mImageView = (ImageView) findViewById(R.id.my_head_image);
		child_manager.setOnClickListener(this);
		Function_manager.setOnClickListener(this);
		bingding_prinicpal.setOnClickListener(this);
		my_pay.setOnClickListener(this);
		my_about.setOnClickListener(this);
		my_invitation.setOnClickListener(this);
		my_safety.setOnClickListener(this);
		mButton.setOnClickListener(this);
		mView.setOnClickListener(this);
		// Runs after all views are bound, so subclasses can change them; the pay entry is hidden
		// afterwards whatever initRoleEntries does.
		initRoleEntries();
		my_pay.setVisibility(View.GONE);
		// Paired with the unregister in onDestroyView.
		registerBroadcastReceiver();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing on every resume shows profile changes made on other screens when the user
		// returns here.
		setmessage();
	}

	@SuppressWarnings("deprecation")
	private void setmessage() {
		UserModel user = UserManager.getUserinfo();
		if (user != null) {
			// An empty real name falls back to the guardian name.
			if (TextUtils.isEmpty(user.getRealname())) {
				name.setText(user.getGuardian_name());
			} else {
				name.setText(user.getRealname());
			}
			// The shown id is user_id, else guardian_id, else id. For example, an empty user_id
			// with guardian_id "g1" gives the phone followed by "    我的id:g1".
			if (!TextUtils.isEmpty(user.getUser_id())) {
				phone.setText(user.getPhone() + "    我的id:" + user.getUser_id());
			} else if (!TextUtils.isEmpty(user.getGuardian_id())) {
				phone.setText(user.getPhone() + "    我的id:"
						+ user.getGuardian_id());
			} else {
				phone.setText(user.getPhone() + "    我的id:" + user.getId());
			}
			UserUtils.setAvatar(getActivity(), user.getAvatar(), mImageView);
		} else {
			// No stored userinfo counts as a lost session: the four models and the chat helper's
			// list are cleared, all activities are closed, and login is started from the
			// application context.
			UserManager.setUser(null);
			UserManager.setUserinfo(null);
			UserManager.setmprinicpalModel(null);
			UserManager.setmStudentInfoModel(null);
			((DemoHXSDKHelper) HXSDKHelper.getInstance()).Clearlist();
			// 关闭所有Activity
			ActivityManager.getInstance().exit();
			Intent mIntent = new Intent(
					AppConfig.getApplicationContext(), LoginActivity.class);
			// The start comes from the application context, not an activity, so a new task is
			// required.
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AppConfig.getApplicationContext().startActivity(mIntent);

		}
	}

	private void refresh() {
		setmessage();

	}

	@Override
	protected void initTopBar() {

	}

	/**
	 * Called from initUi after every view is bound and its listener set, so subclasses can show,
	 * hide or relabel entries.
	 */
	protected abstract void initRoleEntries();

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.my_Function_manager:
			myFunction();
			break;
		case R.id.my_bingding_prinicpal:
			mybingding();
			break;
		case R.id.my_pay:
			mypay();
			break;
		case R.id.my_invitation:
			myinvitation();
			break;
		case R.id.my_safety:
			mysafety();
			break;
		case R.id.my_seetting:
			mysetting();
			break;
		case R.id.my_about:
			myabout();
			break;
		case R.id.my_logon:
			mylogout();
			break;
		case R.id.frame_my_name:
			mypersonal();
			break;

		default:
			break;
		}
	}

	private void mysetting() {
		FlowActivity.startThis(getActivity(), "系统设置",
				SettingFragment.class.getName());

	}

	/**
	 * The role-specific entries are left to subclasses: function management, binding, pay and
	 * invitation.
	 */
	public abstract void myFunction();

	public abstract void mybingding();

	public abstract void mypay();

	public abstract void myinvitation();

	public void mysafety() {
		FlowActivity.startThis(getActivity(), "安全中心",
				SafetyFragment.class.getName());
	}

	public void myabout() {

		FlowActivity.startThis(getActivity(), "关于我们",
				AboutFrame.class.getName());

	}

	public void mylogout() {
		logout();

	}

	private void logout() {
		// The dialog can't be closed by touching outside it; only a callback below dismisses it.
		final ProgressDialog pd = new ProgressDialog(getActivity());
		String logoutText = getResources().getString(R.string.Are_logged_out);
		pd.setMessage(logoutText);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		// The callbacks may arrive off the UI thread, so each one posts its UI work with
		// runOnUiThread.
		DemoHXSDKHelper.getInstance().logout(true, new EMCallBack() {

			@Override
			public void onSuccess() {
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						// Local user state is cleared only after the chat logout succeeds, then
						// the login screen is started.
						finish();
						UserManager.setUser(null);
						UserManager.setUserinfo(null);
						UserManager.setmprinicpalModel(null);
						UserManager.setmStudentInfoModel(null);
						((DemoHXSDKHelper) HXSDKHelper.getInstance())
								.Clearlist();
						// 重新显示登陆页面
						startActivity(new Intent(getActivity(),
								LoginActivity.class));
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
				// On failure the dialog closes with a toast, and all local user state is kept.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pd.dismiss();
						Toast.makeText(getActivity(),
								"unbind devicetokens failed", Toast.LENGTH_SHORT)
								.show();
					}
				});
			}
		});
	}

	public void mypersonal() {
		FlowActivity.startThis(getActivity(), "个人资料",
				PersonalFrame.class.getName());

	}
	@Override
	public void onDestroyView() {
		// Unregistering a receiver that isn't registered throws IllegalArgumentException; only
		// that case, matched by its message, is ignored, and anything else is rethrown.
		try {
			getActivity().unregisterReceiver(mBroadcastReceiver);
		}catch(IllegalArgumentException e) {
			if(e.getMessage().contains("Receiver not registered")) {
				// Ignore this exception. This is exactly what is desired
			} else {
				// unexpected, re-throw
				throw e;
			}
		}
		super.onDestroyView();
	}
	private void registerBroadcastReceiver() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("USER_MESSAGE");
		getActivity().registerReceiver(mBroadcastReceiver, mFilter);
	}

	/**
	 * Created with the fragment instance, so it already exists when initUi registers it.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the registered USER_MESSAGE action triggers a header refresh.
			if (intent.getAction().equals("USER_MESSAGE")) {
				refresh();
			}
		}
	};
}
