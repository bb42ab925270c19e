/*
 * Lays out the parent's home and routes each tile to a FlowActivity page. onCreate sets the top
 * bar and then the tile listeners, and onClick maps each tile id to a title and a fragment class
 * name. ParentsListviewFragment serves four tiles, told apart by a number: 1 for arrivals, 2 for
 * departures, 3 for payment reminders and 4 for notices. The other tiles open their fragment with
 * a title only.
 */
package com.fenmemex.jiaxiaoshu.activity;

import android.os.Bundle;
import android.view.View;

import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.base.BaseActivity;
import com.fenmemex.jiaxiaoshu.fragment.DistributionFrame;
import com.fenmemex.jiaxiaoshu.fragment.DietmanagementFragment;
import com.fenmemex.jiaxiaoshu.fragment.PersonalFrame;
import com.fenmemex.jiaxiaoshu.fragment.parents.ChildManagerFrame;
import com.fenmemex.jiaxiaoshu.fragment.parents.ParentsEveryWeekFragment;
import com.fenmemex.jiaxiaoshu.fragment.parents.ParentsListviewFragment;
import com.fenmemex.jiaxiaoshu.fragment.parents.ParentsNightFragment;
import com.fenmemex.jiaxiaoshu.fragment.parents.ParentsNoonFragment;
import com.fenmemex.jiaxiaoshu.fragment.prinicpal.PrinicpalAdd1Frame;

/**
 * The parent's home: one entry per parent screen, each opened in a FlowActivity: the
 * organization's notices, the child's noon, evening and weekly feedback, its roll calls and payment
 * reminders, the recipes, the child, the search for an organization to bind to, the verification
 * requests, and the parent's own profile.
 */
public class MainParentsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The top bar is set up before the listeners, and both rely on the layout that initView
		// sets.
		initTopBar();
		initUi();
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main_parents);
	}

	@Override
	protected void initTopBar() {
		// The home screen has no back button on its left.
		topBarLeft.setVisibility(View.GONE);
		topBarCenter.setText(R.string.app_name);
	}

	@Override
	protected void initUi() {
		findViewById(R.id.parents_notice).setOnClickListener(this);
		findViewById(R.id.parents_every_week).setOnClickListener(this);
		findViewById(R.id.parents_child).setOnClickListener(this);
		findViewById(R.id.parents_my).setOnClickListener(this);
		// Each id here sends its clicks to onClick, which needs a matching case there; without
		// one, the default branch ignores the tap.
		for (int id : new int[] {R.id.parents_noon, R.id.parents_night, R.id.parents_arrive, R.id.parents_leave,
				R.id.parents_pay, R.id.parents_recipes, R.id.parents_find, R.id.parents_verify}) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, and then the tile is routed.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.parents_notice:
			// Notices use list type 4 of the shared list fragment; the arrive tile, for example,
			// passes 1 to the same class.
			FlowActivity.startThis(this, "机构通知", 4, ParentsListviewFragment.class.getName());
			break;
		case R.id.parents_every_week:
			FlowActivity.startThis(this, "每周反馈", ParentsEveryWeekFragment.class.getName());
			break;
		case R.id.parents_child:
			FlowActivity.startThis(this, "孩子管理", ChildManagerFrame.class.getName());
			break;
		case R.id.parents_noon:
			FlowActivity.startThis(this, "午托反馈", ParentsNoonFragment.class.getName());
			break;
		case R.id.parents_night:
			FlowActivity.startThis(this, "晚托反馈", ParentsNightFragment.class.getName());
			break;
		case R.id.parents_arrive:
			FlowActivity.startThis(this, "到校记录", 1, ParentsListviewFragment.class.getName());
			break;
		case R.id.parents_leave:
			FlowActivity.startThis(this, "离校记录", 2, ParentsListviewFragment.class.getName());
			break;
		case R.id.parents_pay:
			FlowActivity.startThis(this, "缴费提醒", 3, ParentsListviewFragment.class.getName());
			break;
		case R.id.parents_recipes:
			FlowActivity.startThis(this, "今日食谱", DietmanagementFragment.class.getName());
			break;
		case R.id.parents_find:
			// Parents search with the same fragment the principal uses to find organizations.
			FlowActivity.startThis(this, "查找", PrinicpalAdd1Frame.class.getName());
			break;
		case R.id.parents_verify:
			// Verification requests open DistributionFrame, the same page the principal and
			// teacher homes open from their top bar.
			FlowActivity.startThis(this, "验证消息", DistributionFrame.class.getName());
			break;
		case R.id.parents_my:
			FlowActivity.startThis(this, "个人资料", PersonalFrame.class.getName());
			break;
		// Ids with no case here are ignored.
		default:
			break;
		}
	}
}
