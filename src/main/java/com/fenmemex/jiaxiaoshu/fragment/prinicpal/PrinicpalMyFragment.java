/*
 * Fills the My page for this role. initRoleEntries hides the binding entry, and the function and
 * authorization entries open PrinicpalFunctionFrame and TeacherListFragment in a FlowActivity
 * under their titles. The pay and binding actions do nothing.
 */
package com.fenmemex.jiaxiaoshu.fragment.prinicpal;

import android.os.Bundle;
import android.view.View;

import com.fenmemex.jiaxiaoshu.activity.FlowActivity;
import com.fenmemex.jiaxiaoshu.activity.MainPrinicpalActivity;
import com.fenmemex.jiaxiaoshu.common.UserManager;
import com.fenmemex.jiaxiaoshu.fragment.MyFrame;

public class PrinicpalMyFragment extends MyFrame {

	@Override
	protected void initRoleEntries() {
		refreshtopbarcenter();
		bingding_prinicpal.setVisibility(View.GONE);
	}

	@Override
	public void mypay() {

	}

	@Override
	public void mybingding() {

	}

	@Override
	public void myFunction() {
		FlowActivity.startThis(getActivity(), "功能管理", PrinicpalFunctionFrame.class.getName());
	}

	@Override
	public void myinvitation() {
		FlowActivity.startThis(getActivity(), "授权管理", TeacherListFragment.class.getName());
	}

	public void refreshtopbarcenter() {
		UserManager.getmprinicpalModel();
	}

	/**
	 * Saves the host's conflict flag, or the account-removed flag when there is no conflict, so it
	 * survives recreation; the casts require the host to be MainPrinicpalActivity.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (((MainPrinicpalActivity) getActivity()).isConflict) {
			outState.putBoolean("isConflict", true);
		} else if (((MainPrinicpalActivity) getActivity()).getCurrentAccountRemoved()) {
			outState.putBoolean("account_removed", true);
		}
	}
}
