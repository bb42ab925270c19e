/*
 * A generic host activity shows one fragment, named by class in its launch intent, and then keeps
 * its own stack of fragments. startThis packs a title, the class name and optional extras into the
 * intent. initData instantiates the named fragment, and startNewFragment hides the current top
 * fragment and pushes the new one onto subFragments. Back presses and the top bar's left button
 * pop that stack through finishFragment until one fragment remains, and then close the activity.
 */
package com.fenmemex.jiaxiaoshu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.base.BaseActivity;
import com.fenmemex.jiaxiaoshu.model.OrganizationNewsListModel;
import com.fenmemex.jiaxiaoshu.model.StudentListOfOrganizationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 只承载fragment的activity,
 */
public class FlowActivity extends BaseActivity {
	public int type;

	
	public OrganizationNewsListModel mOrganizationNewsListModel;
	public List<StudentListOfOrganizationModel> students = new ArrayList<StudentListOfOrganizationModel>();
	public String student_id;
	
	/**
	 * Stack of shown fragments with the last one on top; only startNewFragment and finishFragment
	 * change it, and the FragmentManager back stack is not used.
	 */
	public List<Fragment> subFragments = new ArrayList<Fragment>();
	
	public List<String> studentlist = new ArrayList<String>();
	public static void startThis(Context mContext, String title,String fragmentClassName) {
		Intent mIntent = new Intent(mContext, FlowActivity.class);
		mIntent.putExtra("title", title);
		mIntent.putExtra("fragmentClassName", fragmentClassName);
		mContext.startActivity(mIntent);
	}
	/**
	 * The overloads differ only in their extra keys: binding as an int, id, or id plus type, both
	 * as strings.
	 */
	public static void startThis(Context mContext, String title,int binding,String fragmentClassName) {
		Intent mIntent = new Intent(mContext, FlowActivity.class);
		mIntent.putExtra("title", title);
		mIntent.putExtra("binding", binding);
		mIntent.putExtra("fragmentClassName", fragmentClassName);
		mContext.startActivity(mIntent);
	}
	public static void startThis(Context mContext, String title,String id,String fragmentClassName) {
		Intent mIntent = new Intent(mContext, FlowActivity.class);
		mIntent.putExtra("title", title);
		mIntent.putExtra("id", id);
		mIntent.putExtra("fragmentClassName", fragmentClassName);
		mContext.startActivity(mIntent);
	}
	public static void startThis(Context mContext, String title,String id,String type,String fragmentClassName) {
		Intent mIntent = new Intent(mContext, FlowActivity.class);
		mIntent.putExtra("title", title);
		mIntent.putExtra("id", id);
		mIntent.putExtra("type", type);
		mIntent.putExtra("fragmentClassName", fragmentClassName);
		mContext.startActivity(mIntent);
	}

	/**
	 * initUi sets the layout before BaseActivity.onCreate runs; the top bar and the first fragment
	 * are set up only after it returns.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		initUi();
		super.onCreate(savedInstanceState);
		initTopBar();
		initData();
	}

	@Override
	protected void initTopBar() {
		topBarLeft.setImageAndText(R.drawable.back);
		String title = getIntent().getStringExtra("title");
		if(title==null){
			title ="";
		}
		topBarCenter.setText(title);
	}

	@Override
	protected void initUi() {
		setContentView(R.layout.activity_flow);
	}

	@Override
	protected void initData() {

		String fragmentClassName = getIntent().getStringExtra(
				"fragmentClassName");
		// With no class name, the activity shows an empty frame and subFragments stays empty.
		if (!TextUtils.isEmpty(fragmentClassName)) {
			startNewFragment(Fragment.instantiate(this, fragmentClassName));
		}

	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void topBarLeftClick() {
		// For example, with [A, B] on the stack, B is removed and A is shown, leaving [A]; a
		// second press then finishes the activity.
		if (subFragments.size() > 1) {
			finishFragment(subFragments.get(subFragments.size() - 1));
		} else {
			finish();
		}
	}

	public void startNewFragment(Fragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();

		if (subFragments.size() != 0)
			transaction.hide(subFragments.get(subFragments.size() - 1));
		// A fragment that is already added is only shown again, but it is still appended to the
		// stack, so it can appear there twice.
		if (fragment.isAdded()) {
			transaction.show(fragment);
		} else {
			transaction.add(R.id.frameLayout_main, fragment);
		}
		transaction.show(fragment);
		// The stack is updated right away, while commit only schedules the transaction.
		transaction.disallowAddToBackStack().commit();
		subFragments.add(fragment);
	}

	public void finishFragment(Fragment fragment) {
		if (fragment != null) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			transaction.remove(fragment);
			// Only when at least two fragments are stacked does anything happen; with one fragment
			// the removal is never committed and the list is unchanged.
			if (subFragments.size() - 2 > -1) {
				if (subFragments.get(subFragments.size() - 2) != null)
					transaction.show(subFragments.get(subFragments.size() - 2));
				transaction.commit();
				subFragments.remove(fragment);
				fragment.onDetach();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Back runs the top bar's left action on ACTION_DOWN; other keys are left to the system.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			topBarLeftClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
