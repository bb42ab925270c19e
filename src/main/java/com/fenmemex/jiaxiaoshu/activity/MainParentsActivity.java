package com.fenmemex.jiaxiaoshu.activity;

import android.os.Bundle;
import android.view.View;

import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.base.BaseActivity;
import com.fenmemex.jiaxiaoshu.fragment.PersonalFrame;
import com.fenmemex.jiaxiaoshu.fragment.parents.ChildManagerFrame;
import com.fenmemex.jiaxiaoshu.fragment.parents.ParentsEveryWeekFragment;
import com.fenmemex.jiaxiaoshu.fragment.parents.ParentsListviewFragment;

/**
 * The parent's home: one entry per parent screen, each opened in a FlowActivity: the
 * organization's notices, the weekly summaries, the children, and the parent's own profile.
 */
public class MainParentsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar();
		initUi();
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main_parents);
	}

	@Override
	protected void initTopBar() {
		topBarLeft.setVisibility(View.GONE);
		topBarCenter.setText(R.string.app_name);
	}

	@Override
	protected void initUi() {
		findViewById(R.id.parents_notice).setOnClickListener(this);
		findViewById(R.id.parents_every_week).setOnClickListener(this);
		findViewById(R.id.parents_child).setOnClickListener(this);
		findViewById(R.id.parents_my).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.parents_notice:
			FlowActivity.startThis(this, "机构通知", 4, ParentsListviewFragment.class.getName());
			break;
		case R.id.parents_every_week:
			FlowActivity.startThis(this, "每周反馈", ParentsEveryWeekFragment.class.getName());
			break;
		case R.id.parents_child:
			FlowActivity.startThis(this, "孩子管理", ChildManagerFrame.class.getName());
			break;
		case R.id.parents_my:
			FlowActivity.startThis(this, "个人资料", PersonalFrame.class.getName());
			break;
		default:
			break;
		}
	}
}
