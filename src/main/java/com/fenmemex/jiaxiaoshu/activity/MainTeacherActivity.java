/*
 * Builds the teacher's home unless the saved state says the chat session was lost. In that case
 * onCreate finishes and opens LoginActivity before any view is set up. Otherwise, initUi adds or
 * re-finds the two tab fragments by tag and shows the home tab. initData requests the organization
 * and loads its members. Unlike the principal's home, it has no pull-down refresh and no left
 * top-bar button, and the organization is loaded only once, in initData.
 */
package com.fenmemex.jiaxiaoshu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.base.BaseActivity;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.common.UserManager;
import com.fenmemex.jiaxiaoshu.fragment.DistributionFrame;
import com.fenmemex.jiaxiaoshu.fragment.teacher.TeacherMainManagerFragment;
import com.fenmemex.jiaxiaoshu.fragment.teacher.TeacherMyFragment;
import com.fenmemex.jiaxiaoshu.model.OrganizationInfoModel;
import com.fenmemex.jiaxiaoshu.utils.UserUtils;

/**
 * The teacher's home: two tabs, 首页 (the function grid, TeacherMainManagerFragment) and 我的
 * (TeacherMyFragment), switched by hiding one and showing the other. The organization the teacher
 * belongs to is loaded on opening. The top bar's right opens the verification requests.
 */
public class MainTeacherActivity extends BaseActivity {
	/** The chat account signed in elsewhere while this screen was away. */
	public boolean isConflict = false;
	/**
	 * This is set only from the saved state, and getCurrentAccountRemoved exposes it.
	 */
	private boolean isCurrentAccountRemoved = false;

	private TeacherMainManagerFragment teacherMainManagerFragment;
	private TeacherMyFragment teacherMyFragment;
	private TextView tabHome;
	private TextView tabMy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// A bundle without these keys leaves both flags false, so the screen builds normally.
			isConflict = savedInstanceState.getBoolean("isConflict", false);
			isCurrentAccountRemoved = savedInstanceState.getBoolean("account_removed", false);
		}
		if (isConflict || isCurrentAccountRemoved) {
			// The session this screen was opened with is gone: sign in again.
			finish();
			startActivity(new Intent(this, LoginActivity.class));
			// Returning here skips initTopBar, initUi and initData, so the tab fields stay null on
			// this path.
			return;
		}
		initTopBar();
		initUi();
		initData();
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main_teacher);
	}

	@Override
	protected void initTopBar() {
		// The left button is hidden, so this home has no search and no back button.
		topBarLeft.setVisibility(View.GONE);
		topBarRight.setText("验证消息");
		topBarRight.setOnClickListener(this);
	}

	@Override
	protected void initUi() {
		tabHome = (TextView) findViewById(R.id.tab_home);
		tabMy = (TextView) findViewById(R.id.tab_my);
		tabHome.setOnClickListener(this);
		tabMy.setOnClickListener(this);

		FragmentManager fm = getSupportFragmentManager();
		// After the activity is recreated, the fragment manager may already hold these fragments
		// under their tags; reusing them avoids adding second copies.
		teacherMainManagerFragment = (TeacherMainManagerFragment) fm.findFragmentByTag("home");
		teacherMyFragment = (TeacherMyFragment) fm.findFragmentByTag("my");
		FragmentTransaction transaction = fm.beginTransaction();
		if (teacherMainManagerFragment == null) {
			teacherMainManagerFragment = new TeacherMainManagerFragment();
			transaction.add(R.id.main_container, teacherMainManagerFragment, "home");
		}
		if (teacherMyFragment == null) {
			teacherMyFragment = new TeacherMyFragment();
			transaction.add(R.id.main_container, teacherMyFragment, "my");
		}
		// Both adds go in one transaction, and showTab then picks the visible fragment.
		transaction.commit();
		// The home tab is shown first, with 首页 as the title.
		showTab(true);
	}

	@Override
	protected void initData() {
		getOrganizationInfo();
		// the organization's other members are the chat contacts (UserUtils.IsFriend)
		UserUtils.getAllUserOfOrganization(this);
	}

	public boolean getCurrentAccountRemoved() {
		return isCurrentAccountRemoved;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.tab_home) {
			showTab(true);
		} else if (v.getId() == R.id.tab_my) {
			showTab(false);
		} else if (v.getId() == R.id.top_bar_right) {
			// The right button opens the verification requests, the same page as on the
			// principal's home.
			FlowActivity.startThis(this, "验证消息", DistributionFrame.class.getName());
		}
	}

	private void showTab(boolean home) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (home) {
			// Hiding keeps both fragments added, so each keeps its state across switches.
			transaction.show(teacherMainManagerFragment).hide(teacherMyFragment);
		} else {
			transaction.show(teacherMyFragment).hide(teacherMainManagerFragment);
		}
		transaction.commit();
		tabHome.setSelected(home);
		tabMy.setSelected(!home);
		topBarCenter.setText(home ? "首页" : "我的");
	}

	/** The organization the teacher is bound to, kept by UserManager for the grid's checks. */
	private void getOrganizationInfo() {
		// The teacher's home posts the same request as the principal's home and stores the result
		// in the same UserManager slot.
		XHttpClient.apipost(UrlConfig.getOrganizationInfo, ApiManager.PutNull(), new XHttpResponseHandler() {
			@Override
			public void onshowdialog() {
			}

			@Override
			public void success(String responseBytes) {
				super.success(responseBytes);
				UserManager.setmprinicpalModel(JSON.parseObject(responseBytes, OrganizationInfoModel.class));
				// The logo is redrawn only when the grid's view exists; the stored model is used
				// either way.
				if (teacherMainManagerFragment.getView() != null) {
					teacherMainManagerFragment.refreshlogo();
				}
			}
		});
	}
}
