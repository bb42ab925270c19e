/*
 * Builds the teacher's function home screen, a grid of buttons whose ids are listed in
 * mybuttonids, each wired to this fragment's onClick. initUi hides the Agencymanagement button and
 * every unread badge, shows a default image, then loads organization adverts and the organization
 * logo. Until UserManager holds an organization model, onClick answers every button with a binding
 * prompt; after that it opens the matching screen through FlowActivity, and hasfunction gates
 * three features on the organization's flags. The shared mainDialog field holds the last dialog
 * created so that its button listeners can dismiss it.
 */
package com.fenmemex.jiaxiaoshu.fragment.teacher;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.activity.FlowActivity;
import com.fenmemex.jiaxiaoshu.activity.MainTeacherActivity;
import com.fenmemex.jiaxiaoshu.base.BaseMainManagerFragment;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.HeadmasterUrlMoDular;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.common.UserManager;
import com.fenmemex.jiaxiaoshu.dialog.MainDialog;
import com.fenmemex.jiaxiaoshu.fragment.DietmanagementFragment;
import com.fenmemex.jiaxiaoshu.fragment.prinicpal.AgencyMessageManagerFramgent;
import com.fenmemex.jiaxiaoshu.fragment.prinicpal.AgencynoticeFragment;
import com.fenmemex.jiaxiaoshu.fragment.prinicpal.PrinicpalAdd1Frame;
import com.fenmemex.jiaxiaoshu.fragment.prinicpal.StudentAttendanceListOfOrganizationFragment;
import com.fenmemex.jiaxiaoshu.fragment.prinicpal.StudentListOfOrganizationFragment;
import com.fenmemex.jiaxiaoshu.utils.UserUtils;

import java.util.List;

/**
 * 功能首页
 */
public class TeacherMainManagerFragment extends BaseMainManagerFragment{

    /**
     * Holds the dialog most recently built by onClick or hasfunction; the listeners dismiss
     * through this field, so each new dialog replaces the reference.
     */
    private MainDialog mainDialog;
    private ImageView manager_imageview;
	/**
	 * Every id here must exist in the inflated layout, because initUi calls setOnClickListener on
	 * the findViewById result without a null check.
	 */
	private int[] mybuttonids=new int[]{
			R.id.Agencymanagement,R.id.Dietmanagement,R.id.Agencynotice,
			R.id.Studentfile,R.id.Afternoonrollcall,R.id.Afternoonfeedback,
			R.id.Afternoondelivery,R.id.Weeklyfeedback,R.id.Institutionalbeauty,
			R.id.Paymentreminder,R.id.Nightrollcall,R.id.Nightfeedback,
			R.id.Nightdelivery,
	};
    /** Set by refreshlogo once the teacher's organization is known; read by the Institutionalbeauty button. */
    public boolean hasPrinicpal=false;

    @Override
    protected View initContentView() {
        return inflateView(R.layout.fragment_manager_teacher);
    }

    @Override
    protected void initTopBar() {
    }

    @Override
    protected void initUi() {
    	super.initUi();
    	// For each button, this loop registers the click, hides Agencymanagement, and hides the
    	// unread badge when the button contains one.
    	for(int i=0;i<mybuttonids.length;i++){
    		View mView=findViewById(mybuttonids[i]);
    		mView.setOnClickListener(this);
			View unread_address_number=mView.findViewById(R.id.unread_address_number);
			if(mybuttonids[i]==R.id.Agencymanagement){
				mView.setVisibility(View.GONE);
			}
			if(unread_address_number!=null)
				unread_address_number.setVisibility(View.GONE);
    	}
		manager_imageview=(ImageView)findViewById(R.id.iv_image);
		// This default image stays in place unless refreshlogo finds a non-empty organization
		// logo.
		manager_imageview.setImageResource(R.drawable.icon_parents_has_no_prinicpal);
		getAdvertListOfOrganization();
		// refreshlogo must run after manager_imageview is assigned, since it loads the logo into
		// that view.
		refreshlogo();
    }
	public void refreshlogo(){
		// Recomputed on each call, so calling it again after an organization is bound updates both
		// the flag and the logo.
		hasPrinicpal = UserManager.getmprinicpalModel() != null;
		if(UserManager.getmprinicpalModel()!=null&& !TextUtils.isEmpty(UserManager.getmprinicpalModel().getLogo())){
			UserUtils.setImage(getActivity(), UserManager.getmprinicpalModel().getLogo(), manager_imageview);
		}
	}
	public void refresh(){

	}
    @Override
    public void onResume() {
        super.onResume();

    }
    
    @Override
    public void onPause() {
    	super.onPause();
    }
    
	public void onClick(View v) {
		super.onClick(v);
		// This check runs before the switch: with no organization, any id gets the prompt, and its
		// confirm button opens the PrinicpalAdd1Frame search screen.
		if(UserManager.getmprinicpalModel()==null){
			mainDialog=new MainDialog(getActivity());
			mainDialog.setmessage("提示", "您还未绑定机构，无法使用此功能", "再看看", "前往绑定", new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					FlowActivity.startThis(getActivity(), "查找", PrinicpalAdd1Frame.class.getName());
					mainDialog.dismiss();
				}
			});
		}
		else{
			switch (v.getId()) {
		        case R.id.Agencymanagement:
					FlowActivity.startThis(getActivity(), "机构管理",AgencyMessageManagerFramgent.class.getName());
		        	break;
				case R.id.Dietmanagement:
					// hasfunction returns 1 only for the flag "10"; for any other flag it shows
					// its own dialog and returns 0, so no screen opens.
					if(hasfunction( UserManager.getmprinicpalModel().getEnable_daily_recipes())==1){
						FlowActivity.startThis(getActivity(), "今日食谱",  DietmanagementFragment.class.getName());
					}
					break;
				case R.id.Studentfile:
					// A constant is passed along with StudentListOfOrganizationFragment; that
					// fragment also serves Afternoonfeedback, Weeklyfeedback, Paymentreminder and
					// Nightfeedback, each with its own constant.
					FlowActivity.startThis(getActivity(), "学生档案", StudentListOfOrganizationFragment.STUDENTFILE, StudentListOfOrganizationFragment.class.getName());
					break;
				case R.id.Agencynotice:
					if(hasfunction( UserManager.getmprinicpalModel().getEnable_organization_news())==1){
						FlowActivity.startThis(getActivity(), "机构通知", AgencynoticeFragment.class.getName());
					}
					break;
				case R.id.Afternoonrollcall:
					// StudentAttendanceListOfOrganizationFragment is shared by the four roll-call
					// and delivery buttons, which differ only in the constant and the title.
					FlowActivity.startThis(getActivity(), "午接点名", StudentAttendanceListOfOrganizationFragment.AFTERNOONROLLCALL, StudentAttendanceListOfOrganizationFragment.class.getName());
					break;
				case R.id.Afternoonfeedback:
					FlowActivity.startThis(getActivity(), "午托反馈", StudentListOfOrganizationFragment.AFTERNOONFEEDBACK, StudentListOfOrganizationFragment.class.getName());
					break;
				case R.id.Afternoondelivery:
					FlowActivity.startThis(getActivity(), "午送/离开", StudentAttendanceListOfOrganizationFragment.AFTERNOONDLIVERY, StudentAttendanceListOfOrganizationFragment.class.getName());
					break;
				case R.id.Weeklyfeedback:
					FlowActivity.startThis(getActivity(), "每周反馈", StudentListOfOrganizationFragment.WEEKLYFEEDBACK, StudentListOfOrganizationFragment.class.getName());
					break;
				case R.id.Institutionalbeauty:
					if(!hasPrinicpal){
						FlowActivity.startThis(getActivity(), "添加机构", PrinicpalAdd1Frame.class.getName());
					}
					break;
				case R.id.Paymentreminder:
					if(hasfunction( UserManager.getmprinicpalModel().getEnable_charge_remind())==1){
						FlowActivity.startThis(getActivity(), "缴费提醒", StudentListOfOrganizationFragment.PAYMENTREMINDER, StudentListOfOrganizationFragment.class.getName());
					}
					break;
				case R.id.Nightrollcall:
					FlowActivity.startThis(getActivity(), "晚接点名", StudentAttendanceListOfOrganizationFragment.NIGHTROLLCALL, StudentAttendanceListOfOrganizationFragment.class.getName());
					break;
				case R.id.Nightfeedback:
					FlowActivity.startThis(getActivity(), "晚托反馈", StudentListOfOrganizationFragment.NIGHTFEEDBACK, StudentListOfOrganizationFragment.class.getName());
					break;
				case R.id.Nightdelivery:
					FlowActivity.startThis(getActivity(), "晚上离开", StudentAttendanceListOfOrganizationFragment.NIGHTDELIVERY, StudentAttendanceListOfOrganizationFragment.class.getName());
					break;
			}
		}
	}
	/**
	 * Posts the logo URL to the headmaster setOganizationLogo endpoint. On a success with no body
	 * (successnull), it shows that URL in manager_imageview. Because onshowdialog is overridden
	 * empty, this request shows nothing through it.
	 */
	private void setlog(final String logoUrl) {
		XHttpClient.apipost(UrlConfig.headmaster+ HeadmasterUrlMoDular.setOganizationLogo.getModular(), ApiManager.setOganizationLogo(logoUrl), new XHttpResponseHandler() {
			@Override
			public void successnull() {
				super.successnull();
				UserUtils.setAvatar(getActivity(), logoUrl, manager_imageview);
			}

			@Override
			public void onshowdialog() {
			}
		});
	}
    /**
     * Pages a fixed list of views, where page n is the view at index n; the constructor stores the
     * caller's list reference as given.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
    	
    	private List<View> mListViews;
     
    	public MyViewPagerAdapter(List<View> mListViews) {
    		this.mListViews = mListViews;
    	}
     
    	@Override
    	public void destroyItem(ViewGroup container, int position, Object object) {
    		// Detaches the view at this position; instantiateItem later re-adds the same view
    		// object when the page returns.
    		container.removeView(mListViews.get(position));
    	}
     
    	
    	@Override
    	public Object instantiateItem(ViewGroup container, int position) {
    		 // Inserts the view at index 0 of the container and returns the view itself as the
    		 // page key, which isViewFromObject matches by identity.
    		 container.addView(mListViews.get(position), 0);
    		 return mListViews.get(position);
    	}
     
    	@Override
    	public int getCount() {
    		return  mListViews.size();
    	}
     
    	@Override
    	public boolean isViewFromObject(View view, Object object) {
    		return view == object;
    	}
    }
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The host must be a MainTeacherActivity, or the cast throws. isConflict takes precedence,
		// so when both states hold, only "isConflict" is written.
		if (((MainTeacherActivity)getActivity()).isConflict) {
			outState.putBoolean("isConflict", true);
		} else if (((MainTeacherActivity)getActivity()).getCurrentAccountRemoved()){
			outState.putBoolean("account_removed", true);
		}
		
	}

	/**
	 * Maps a feature flag to 1 or 0. For example, "10" returns 1 with no dialog, "1" shows the
	 * not-authorized dialog and returns 0, and "0" or any other value shows the not-opened dialog
	 * and returns 0. flag must be non-null, since equals is called on it.
	 */
	private int hasfunction(String flag) {
		int allowed;
		if(flag.equals("10")){
			allowed=1;
		}else{
			if(flag.equals("1")){
				mainDialog=new MainDialog(getActivity());
				mainDialog.setmessage("提示", "您所在的机构未给您授权此功能，请联系校长授权", null, "确定", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mainDialog.dismiss();
					}
				});
			}else{
				mainDialog=new MainDialog(getActivity());
				mainDialog.setmessage("提示", "您所在的机构未开通此功能，请联系校长开通", null, "确定", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mainDialog.dismiss();
					}
				});
			}
			allowed=0;
		}
		return allowed;
	}
}
