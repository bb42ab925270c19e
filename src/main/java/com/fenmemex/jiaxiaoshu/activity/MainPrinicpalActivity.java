/*
 * Builds the principal's home unless the saved state says the chat session was lost. In that case
 * onCreate finishes and opens LoginActivity before any view is set up. Otherwise, initUi adds or
 * re-finds the two tab fragments by tag and shows the home tab. initData requests the organization
 * and loads its members. getOrganizationInfo stores the parsed organization in UserManager and
 * redraws the grid's logo when the grid has a view. Pulling down repeats that request and the
 * grid's advert load, and this request's onFinish ends the spinner.
 */
package com.fenmemex.jiaxiaoshu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.fenmemex.jiaxiaoshu.fragment.prinicpal.MainManagerFragment;
import com.fenmemex.jiaxiaoshu.fragment.prinicpal.PrinicpalAdd1Frame;
import com.fenmemex.jiaxiaoshu.fragment.prinicpal.PrinicpalMyFragment;
import com.fenmemex.jiaxiaoshu.model.OrganizationInfoModel;
import com.fenmemex.jiaxiaoshu.utils.UserUtils;

/**
 * The principal's home: two tabs, 首页 (the function grid, MainManagerFragment) and 我的
 * (PrinicpalMyFragment), switched by hiding one and showing the other. The organization is loaded
 * on opening and again when the grid is pulled down. The top bar's left opens the search for users
 * and organizations, its right the verification requests.
 */
public class MainPrinicpalActivity extends BaseActivity {
	/**
	 * This layout is enabled only while the home tab is showing, and its spinner is stopped in
	 * getOrganizationInfo's onFinish.
	 */
	public SwipeRefreshLayout mSwipeRefreshLayout;
	/** The chat account signed in elsewhere while this screen was away. */
	public boolean isConflict = false;
	/**
	 * This is set only from the saved state, and getCurrentAccountRemoved exposes it.
	 */
	private boolean isCurrentAccountRemoved = false;

	private MainManagerFragment mainManagerFragment;
	private PrinicpalMyFragment prinicpalMyFragment;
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
			// Returning here skips initTopBar, initUi and initData, so no fragment is created on
			// this path.
			return;
		}
		initTopBar();
		initUi();
		initData();
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main_prinicpal);
	}

	@Override
	protected void initTopBar() {
		// The left button becomes a search button, and its tap goes to the topBarLeftClick
		// override.
		topBarLeft.setText("查找");
		topBarRight.setText("验证消息");
		topBarRight.setOnClickListener(this);
	}

	@Override
	public void topBarLeftClick() {
		FlowActivity.startThis(this, "查找", PrinicpalAdd1Frame.class.getName());
	}

	@Override
	protected void initUi() {
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.title_bar);
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getOrganizationInfo();
				// A pull fires two requests, the organization and the grid's adverts.
				mainManagerFragment.getAdvertListOfOrganization();
			}
		});
		tabHome = (TextView) findViewById(R.id.tab_home);
		tabMy = (TextView) findViewById(R.id.tab_my);
		tabHome.setOnClickListener(this);
		tabMy.setOnClickListener(this);

		FragmentManager fm = getSupportFragmentManager();
		// After the activity is recreated, the fragment manager may already hold these fragments
		// under their tags; reusing them avoids adding second copies to main_container.
		mainManagerFragment = (MainManagerFragment) fm.findFragmentByTag("home");
		prinicpalMyFragment = (PrinicpalMyFragment) fm.findFragmentByTag("my");
		FragmentTransaction transaction = fm.beginTransaction();
		if (mainManagerFragment == null) {
			mainManagerFragment = new MainManagerFragment();
			transaction.add(R.id.main_container, mainManagerFragment, "home");
		}
		if (prinicpalMyFragment == null) {
			prinicpalMyFragment = new PrinicpalMyFragment();
			transaction.add(R.id.main_container, prinicpalMyFragment, "my");
		}
		// Both fragments are added in one transaction, and showTab then decides which one is
		// visible.
		transaction.commit();
		// The home tab is shown first: the grid is visible, 首页 is the title and pull-down is
		// enabled.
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
			FlowActivity.startThis(this, "验证消息", DistributionFrame.class.getName());
		}
	}

	private void showTab(boolean home) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (home) {
			// Hiding keeps both fragments added, so each keeps its views and state across tab
			// switches.
			transaction.show(mainManagerFragment).hide(prinicpalMyFragment);
		} else {
			transaction.show(prinicpalMyFragment).hide(mainManagerFragment);
		}
		transaction.commit();
		tabHome.setSelected(home);
		tabMy.setSelected(!home);
		// The title follows the tab: true gives 首页, false gives 我的.
		topBarCenter.setText(home ? "首页" : "我的");
		// Pulling down refreshes the grid only.
		mSwipeRefreshLayout.setEnabled(home);
	}

	/** The principal's organization, kept by UserManager for the grid's checks. */
	private void getOrganizationInfo() {
		// The request carries the parameters from ApiManager.PutNull, and the response is parsed
		// as one OrganizationInfoModel.
		XHttpClient.apipost(UrlConfig.getOrganizationInfo, ApiManager.PutNull(), new XHttpResponseHandler() {
			@Override
			public void onshowdialog() {
			}

			@Override
			public void success(String responseBytes) {
				super.success(responseBytes);
				UserManager.setmprinicpalModel(JSON.parseObject(responseBytes, OrganizationInfoModel.class));
				// A response that arrives before the grid has a view skips the logo redraw; the
				// model is still stored.
				if (mainManagerFragment.getView() != null) {
					mainManagerFragment.refreshlogo();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// The pull-down spinner stops here, once this request finishes.
				mSwipeRefreshLayout.setRefreshing(false);
			}
		});
	}
}
