/*
 * Teacher variant of the "my" page. initRoleEntries hides the binding, function-management and
 * invitation entries, and the pay and binding actions do nothing. The function and invitation
 * actions open principal screens through FlowActivity, titled with the app name.
 */
package com.fenmemex.jiaxiaoshu.fragment.teacher;

import android.os.Bundle;
import android.view.View;

import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.activity.FlowActivity;
import com.fenmemex.jiaxiaoshu.activity.MainTeacherActivity;
import com.fenmemex.jiaxiaoshu.common.UserManager;
import com.fenmemex.jiaxiaoshu.fragment.MyFrame;
import com.fenmemex.jiaxiaoshu.fragment.prinicpal.PrinicpalAuthorizationFrame;
import com.fenmemex.jiaxiaoshu.fragment.prinicpal.PrinicpalFunctionFrame;

public class TeacherMyFragment extends MyFrame {

	@Override
	protected void  initRoleEntries(){
		refreshtopbarcenter();
		bingding_prinicpal.setVisibility(View.GONE);
		Function_manager.setVisibility(View.GONE);
		my_invitation.setVisibility(View.GONE);
	}
	@Override
	public void mypay() {
	}
	@Override
	public void mybingding(){
	}

	@Override
	public void myFunction() {
		FlowActivity.startThis(getActivity(),getResources().getString(R.string.app_name),PrinicpalFunctionFrame.class.getName());
	}

	@Override
	public void myinvitation() {
		FlowActivity.startThis(getActivity(),getResources().getString(R.string.app_name),PrinicpalAuthorizationFrame.class.getName());
	}

	public void refreshtopbarcenter(){
			UserManager.getmprinicpalModel();
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The host must be a MainTeacherActivity for this cast; the conflict flag takes precedence
		// over account removal, so at most one key is saved.
		if (((MainTeacherActivity)getActivity()).isConflict) {
			outState.putBoolean("isConflict", true);
		} else if (((MainTeacherActivity)getActivity()).getCurrentAccountRemoved()){
			outState.putBoolean("account_removed", true);
		}
	}

}
