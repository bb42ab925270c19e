/*
 * Shows one user's profile fetched from the server and builds its detail rows and action buttons
 * at runtime. initView → initUi reads the "id", "type" and "user_id" intent extras and picks a
 * request. Each network callback parses the JSON into a model, stores the row titles in
 * messagetext and then calls setfGudrdian, setfTeacher or setfPrinicpal. Those methods fill the
 * header, append label/value rows to mainlinLayout and add buttons whose numeric ids onClick maps
 * to actions: approve or reject a verification, chat, unbind, invite or bind. The viewer's role
 * from UserManager.getType() (1 guardian, 2 teacher, 3 headmaster endpoints) decides which buttons
 * appear and which URLs are posted to.
 */
package com.fenmemex.jiaxiaoshu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.base.BaseActivity;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.GuardianUrlMoDular;
import com.fenmemex.jiaxiaoshu.common.HeadmasterUrlMoDular;
import com.fenmemex.jiaxiaoshu.common.TeacherUrlMoDular;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.common.UserManager;
import com.fenmemex.jiaxiaoshu.dialog.MainDialog;
import com.fenmemex.jiaxiaoshu.model.GuardianInfoModel;
import com.fenmemex.jiaxiaoshu.model.TeacherInfoaModel;
import com.fenmemex.jiaxiaoshu.model.VerificationInfoModel;
import com.fenmemex.jiaxiaoshu.utils.ToolUtil;
import com.fenmemex.jiaxiaoshu.utils.UserUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class DetaileInfromationActivity extends BaseActivity  {
	public ImageView headimage;
	public TextView name;
	public TextView teacher;
	public TextView message;
	public Button changeButton;
	public LinearLayout mainlinLayout;
	public LayoutInflater mInflater;
	/**
	 * Replaced in initUi by the "type" extra, so it may become null. "search", "3", any other
	 * non-empty value and empty/null each take a different path.
	 */
	public String type="w";
	public int layouts[];
	public String buttonString[];
	/**
	 * Row titles for the profile being drawn. It is assigned in each callback before the setter
	 * runs, because every row reads its title from here by index.
	 */
	public String messagetext[];
	/**
	 * Id from the intent extra. It is sent with most requests: lookup, verification, bind and
	 * invite.
	 */
	public String id;
	public String nick;
	public String avatar;
	/**
	 * The profile's own user id, taken from the loaded model or from the "user_id" extra. Unbind
	 * and chat use it.
	 */
	public String user_id;
	public List<TextView> messageView=new ArrayList<TextView>();
	private MainDialog mainDialog;
	/**
	 * Viewer's role, cached once in initUi. The bind, unbind and verification-list paths compare
	 * it against 1 and 3.
	 */
	private int usertype;
    /**
     * Index order matters in all three title arrays: each setter's switch(i) fills the value for
     * title i. Reordering a title without its case pairs labels with the wrong values.
     */
    private String[] mGuardiantitle={"关系类型","用户类型","孩子在读年级","孩子性别","孩子所在学校","孩子出生年月"};
    private String[] mTeachertitle={"关系类型","用户类型","性别","所在地区"};
    private String[] mHeadMastertitle={"机构名称","机构ID","机构所在地区","用户类型","关系类型","校长性别"};

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.frame_detailed_information);
		initUi();
	}

	/**
	 * Chooses the request from the extras. "search" or no type loads the profile by id. "3" loads
	 * it by the separate "user_id" extra. Any other type loads verification details for id plus
	 * that type.
	 */
	protected void initUi() {
		usertype = UserManager.getType();
		id=getIntent().getStringExtra("id");
		type=getIntent().getStringExtra("type");
		// Without an id nothing is bound or requested, and the screen stays as the bare layout.
		if(id!=null){
			headimage=(ImageView) findView(R.id.my_head_image);
			name=(TextView) findView(R.id.my_head_name);
			message=(TextView) findView(R.id.my_head_phone);
			mainlinLayout=(LinearLayout) findView(R.id.linearlayout);
			mInflater=LayoutInflater.from(this);
			mainDialog=new MainDialog(this);
			if(!TextUtils.isEmpty(type)){
		    	if(type.equals("search")){
		    		getUserInfo(id);
		    	}else if(type.equals("3")){
		    		user_id=getIntent().getStringExtra("user_id");
		    		getUserInfo(user_id);
		    	}else{
		    		getVerificationInfo();
		    	}
		    }else{
		    	getUserInfo(id);
		    }
		}
	}
    /**
     * Posts the id to the guardian verification list when the viewer is type 1, otherwise to the
     * teacher one. It draws the result with setVerification, which reads its titles from
     * messagetext.
     */
    private void getVInfo() {
		String url=null;
		if(usertype==1){
			url=UrlConfig.guardian+GuardianUrlMoDular.getVerificationListOfGuardianId.getModular();
		}else{
			url=UrlConfig.teacher+TeacherUrlMoDular.getVerificationListOfTeacher.getModular();
		}
		XHttpClient.apipost(url, ApiManager.verify_id(id), new XHttpResponseHandler(){
			@Override
			public void success(String responseBytes) {
				super.success(responseBytes);
				VerificationInfoModel mInfoModel=JSON.parseObject(responseBytes, VerificationInfoModel.class);
				setVerification(mInfoModel);
			}
			 // Hands the handler's loadingDialog to the activity's mLoadingDialog field. Every
			 // request below repeats this.
			 @Override
			 public void onshowdialog() {
					mLoadingDialog=loadingDialog;
			 }
			
		});
	}
	//校长认证时的详细信息查看
    private void getVerificationInfo() {
		// Sends both id and the type extra. The response is read as a guardian when type is "1"
		// and as a teacher for anything else.
		XHttpClient.apipost(UrlConfig.headmaster+HeadmasterUrlMoDular.getVerificationInfo.getModular(), ApiManager.getVerificationInfo(id,type), new XHttpResponseHandler(){
			@Override
			public void success(String responseBytes) {
				super.success(responseBytes);
				if(type.equals("1")){
					GuardianInfoModel mGuardian=JSON.parseObject(responseBytes, GuardianInfoModel.class);
					messagetext = mGuardiantitle;
					setfGudrdian(mGuardian);
				}else{
					TeacherInfoaModel mTeacher=JSON.parseObject(responseBytes, TeacherInfoaModel.class);
					messagetext = mTeachertitle;
					setfTeacher(mTeacher);
				}
			}
			 @Override
			 public void onshowdialog() {
					mLoadingDialog=loadingDialog;
			 }
			
		});
	}
	//查看用户信息
	private void getUserInfo(String id) {
		XHttpClient.apipost(UrlConfig.getUserInfoById, ApiManager.getUserInfo(id), new XHttpResponseHandler(){
			@Override
			public void success(String responseBytes) {
				super.success(responseBytes);
				// This local int hides the type field inside the callback only. The response must
				// carry a numeric "type" because it is unboxed into an int. 1 draws a guardian, 2
				// a teacher and 3 a principal, with the principal reusing the teacher model.
				int type=JSON.parseObject(responseBytes).getInteger("type");
				switch (type) {
				case 1:
					GuardianInfoModel mGuardian=JSON.parseObject(responseBytes, GuardianInfoModel.class);
					messagetext = mGuardiantitle;
					setfGudrdian(mGuardian);
					break;
				case 2:
					TeacherInfoaModel mTeacher=JSON.parseObject(responseBytes, TeacherInfoaModel.class);
					messagetext = mTeachertitle;
					setfTeacher(mTeacher);
					break;
				case 3:
					TeacherInfoaModel mPrinicpal=JSON.parseObject(responseBytes, TeacherInfoaModel.class);
					messagetext = mHeadMastertitle;
					setfPrinicpal(mPrinicpal);
					break;
				// Any other type draws no rows and no buttons.
				default:
					break;
				}
			}
			 @Override
			 public void onshowdialog() {
					mLoadingDialog=loadingDialog;
			 }
			
		});
	}
	//校长用户信息展示
	private void setfPrinicpal(TeacherInfoaModel mTeacher) {
		// Keeps the model's id in user_id so that unbind and chat target this principal.
		user_id=mTeacher.getId();
		avatar = mTeacher.getAvatar();
		UserUtils.setAvatar(this, mTeacher.getAvatar(), headimage);
		nick = mTeacher.getRealname();
		name.setText(nick);
		if(TextUtils.isEmpty(nick)){
			name.setText("未设置");
		}
		message.setText(mTeacher.getPhone());
		// Appends one row per title, each followed by a divider view. The six principal titles
		// therefore add twelve children before the buttons.
		for(int i=0;i<messagetext.length;i++){
				View view=mInflater.inflate(R.layout.my_2_textview, null);
				TextView mTitleView=(TextView) view.findViewById(R.id.my_2_text_1);
				TextView mValueView=(TextView) view.findViewById(R.id.my_2_text_2);
				mTitleView.setText(messagetext[i]);
				// 未设置 is the default. Each case below overrides it only when its field is
				// non-empty.
				mValueView.setText("未设置");
				switch (i) {
				case 0:
					if(!TextUtils.isEmpty(mTeacher.getOrganization_name())){
						mValueView.setText(mTeacher.getOrganization_name());
					}
					break;
				case 1:
					if(!TextUtils.isEmpty(mTeacher.getOrganization_id())){
						mValueView.setText(mTeacher.getOrganization_id());
					}
					break;
				case 2:
					if(!TextUtils.isEmpty(mTeacher.getRegion())){
						mValueView.setText(mTeacher.getRegion());
					}
					break;
				case 3:
					if(!TextUtils.isEmpty(mTeacher.getType())){
						// The type string must be numeric for Integer.parseInt. A non-numeric
						// value throws NumberFormatException.
						mValueView.setText(ToolUtil.gettype(Integer.parseInt(mTeacher.getType())));
					}
					break;
				case 4:
					// The relationship row shows 家校关系 only when UserUtils.IsFriend reports this
					// id, otherwise 未知.
					mValueView.setText("未知");
					if(UserUtils.IsFriend(mTeacher.getId())){
						mValueView.setText("家校关系");
					}
					break;
				case 5:
					if(!TextUtils.isEmpty(mTeacher.getGender())){
						mValueView.setText(ToolUtil.getgender(mTeacher.getGender()));
					}
					break;
				default:
					break;
				}
				mainlinLayout.addView(view);
				View lineView=mInflater.inflate(R.layout.my_line_1_gey, null);
				mainlinLayout.addView(lineView);
		}
		// Both buttons come from separate inflated layouts that share R.id.mybutton. Each is found
		// within its own view, and setId later replaces that id with the action code onClick
		// switches on.
		View mButtonView=mInflater.inflate(R.layout.my_button, null);
		Button mButton=(Button) mButtonView.findViewById(R.id.mybutton);
		mButton.setOnClickListener(this);
		View mRedButtonView=mInflater.inflate(R.layout.my_button_red, null);
		Button mRedButton=(Button) mRedButtonView.findViewById(R.id.mybutton);
		mRedButton.setOnClickListener(this);
		// Viewers of type 1 and 2 get identical buttons here. Any other viewer type gets none.
		switch (UserManager.getType()) {
		case 1:
			if(UserUtils.IsFriend(mTeacher.getId())){
				// Ids 2 and 3 map to opening the chat and the unbind confirmation.
				mButton.setId(2);
				mButton.setText("发送消息");
				mRedButton.setId(3);
				mRedButton.setText("解除绑定");
				mainlinLayout.addView(mButtonView);
				mainlinLayout.addView(mRedButtonView);
			}else{
				// Without a type extra the profile was loaded by id, as for a search.
				if(TextUtils.isEmpty(type) || type.equals("search")){
				// Id 6 sends a bind request through bindStudentToOrganization.
				mButton.setId(6);
				mButton.setText("发起绑定");
				mainlinLayout.addView(mButtonView);
				}
				else{
					// Ids 0 and 1 approve or reject, leading to setVerificationInfo(1) and
					// setVerificationInfo(0).
					mButton.setId(0);
					mButton.setText("通过");
					mRedButton.setId(1);
					mRedButton.setText("不通过");
					mainlinLayout.addView(mButtonView);
					mainlinLayout.addView(mRedButtonView);
				}
			}
			break;
		case 2:
			if(UserUtils.IsFriend(mTeacher.getId())){
				mButton.setId(2);
				mButton.setText("发送消息");
				mRedButton.setId(3);
				mRedButton.setText("解除绑定");
				mainlinLayout.addView(mButtonView);
				mainlinLayout.addView(mRedButtonView);
			}else{
				if(TextUtils.isEmpty(type) || type.equals("search")){
				mButton.setId(6);
				mButton.setText("发起绑定");
				mainlinLayout.addView(mButtonView);
				}
				else{
					mButton.setId(0);
					mButton.setText("通过");
					mRedButton.setId(1);
					mRedButton.setText("不通过");
					mainlinLayout.addView(mButtonView);
					mainlinLayout.addView(mRedButtonView);
				}
			}
			break;

		default:
			break;
		}
	}
	//教师用户信息展示
	private void setfTeacher(TeacherInfoaModel mTeacher) {
		user_id=mTeacher.getId();
		avatar = mTeacher.getAvatar();
		UserUtils.setAvatar(this, mTeacher.getAvatar(), headimage);
		nick = mTeacher.getRealname();
		name.setText(nick);
		if(TextUtils.isEmpty(nick)){
			name.setText("未设置");
		}
		message.setText(mTeacher.getPhone());
		
		// The loop runs to mTeachertitle.length (4) while reading titles from messagetext. Both
		// callers set messagetext to mTeachertitle first, so the lengths match.
		for(int i=0;i<mTeachertitle.length;i++){
			View view=mInflater.inflate(R.layout.my_2_textview, null);
			TextView mTitleView=(TextView) view.findViewById(R.id.my_2_text_1);
			TextView mValueView=(TextView) view.findViewById(R.id.my_2_text_2);
			mTitleView.setText(messagetext[i]);
			mValueView.setText("未设置");
			switch (i) {
			case 0:
				mValueView.setText("未知");
				if(UserUtils.IsFriend(mTeacher.getId())){
					mValueView.setText("家校关系");
				}
				break;
			case 1:
				if(!TextUtils.isEmpty(mTeacher.getType())){
					mValueView.setText(ToolUtil.gettype(Integer.parseInt(mTeacher.getType())));
				}
				break;
			case 2:
				if(!TextUtils.isEmpty(mTeacher.getGender())){
					mValueView.setText(ToolUtil.getgender(mTeacher.getGender()));
				}
				break;
			case 3:
				if(!TextUtils.isEmpty(mTeacher.getRegion())){
					mValueView.setText(mTeacher.getRegion());
				}
				break;
			default:
				break;
			}
			mainlinLayout.addView(view);
			View lineView=mInflater.inflate(R.layout.my_line_1_gey, null);
			mainlinLayout.addView(lineView);
		}
		View mButtonView=mInflater.inflate(R.layout.my_button, null);
		Button mButton=(Button) mButtonView.findViewById(R.id.mybutton);
		mButton.setOnClickListener(this);
		View mRedButtonView=mInflater.inflate(R.layout.my_button_red, null);
		Button mRedButton=(Button) mRedButtonView.findViewById(R.id.mybutton);
		mRedButton.setOnClickListener(this);
	// Guardian and teacher viewers get only a message button (id 2). A headmaster viewer gets
	// message and unbind when linked. When not linked, a search or missing type gets an invite
	// button (id 4); any other type gets approve and reject.
	switch (UserManager.getType()) {
    	case 1:
    		mButton.setOnClickListener(this);
			mButton.setId(2);
			mButton.setText("发送消息");
			mainlinLayout.addView(mButtonView);
    		break;
    	case 2:
    		mButton.setOnClickListener(this);
			mButton.setId(2);
			mButton.setText("发送消息");
			mainlinLayout.addView(mButtonView);
    		break;
    	case 3:
    		if(UserUtils.IsFriend(mTeacher.getId())){
				mButton.setId(2);
				mButton.setText("发送消息");
				mRedButton.setId(3);
				mRedButton.setText("解除绑定");
				mainlinLayout.addView(mButtonView);
				mainlinLayout.addView(mRedButtonView);
    		}else{
    			if(TextUtils.isEmpty(type) || type.equals("search")){
    				// Id 4, the headmaster invite, differs from the id 6 bind used when guardian
    				// or teacher viewers look at a principal.
    				mButton.setId(4);
    			mButton.setText("发起绑定");
    			mainlinLayout.addView(mButtonView);
    			}
    			else{
    				mButton.setId(0);
    				mButton.setText("通过");
    				mRedButton.setId(1);
    				mRedButton.setText("不通过");
    				mainlinLayout.addView(mButtonView);
    				mainlinLayout.addView(mRedButtonView);
    			}
    		}
    		break;
    	default:
    		break;
    	}
	}
	//家长信息展示
	private void setfGudrdian(GuardianInfoModel mGuardian) {
		user_id=mGuardian.getGuardian_id();
		UserUtils.setAvatar(this, mGuardian.getGuardian_avatar(), headimage);
		// Joins student name, a space, 的, the relation and the guardian name. For example "S", "R"
		// and "G" give "S 的RG". A null part appears as "null".
		nick=mGuardian.getStudent_name()+" "+"的"+mGuardian.getRelation()+mGuardian.getGuardian_name();
		name.setText(nick);
		message.setText(mGuardian.getPhone());
		
		for(int i=0;i<mGuardiantitle.length;i++){
			View view=mInflater.inflate(R.layout.my_2_textview, null);
			TextView mTitleView=(TextView) view.findViewById(R.id.my_2_text_1);
			TextView mValueView=(TextView) view.findViewById(R.id.my_2_text_2);
			mTitleView.setText(messagetext[i]);
			mValueView.setText("未设置");
			switch (i) {
			case 0:
				mValueView.setText("未知");
				if(UserUtils.IsFriend(mGuardian.getGuardian_id())){
					mValueView.setText("家校关系");
				}
				break;
			case 1:
				// Fixed value: every guardian profile is labelled 孩子家长.
				mValueView.setText("孩子家长");
				break;
			case 2:
				if(!TextUtils.isEmpty(mGuardian.getGrade())){
					mValueView.setText(ToolUtil.getGrade(mGuardian.getGrade()));
				}
				break;
			case 3:
				if(!TextUtils.isEmpty(mGuardian.getStudent_gender())){
					mValueView.setText(ToolUtil.getgender(mGuardian.getStudent_gender()));
				}
				break;
			case 4:
				if(!TextUtils.isEmpty(mGuardian.getSchool())){
					mValueView.setText(mGuardian.getSchool());
				}
				break;
			case 5:
				if(!TextUtils.isEmpty(mGuardian.getStudent_birthday())){
					// Expects a yyyyMMdd string of at least eight characters. For example
					// "20150307" becomes 2015年03月07日. A shorter non-empty value throws
					// StringIndexOutOfBoundsException.
					mValueView.setText(mGuardian.getStudent_birthday().substring(0, 4)+"年"+mGuardian.getStudent_birthday().substring(4, 6)+"月"+mGuardian.getStudent_birthday().substring(6, 8)+"日");
				}
				break;
			default:
				break;
			}
			mainlinLayout.addView(view);
			View lineView=mInflater.inflate(R.layout.my_line_1_gey, null);
			mainlinLayout.addView(lineView);
		}
		
		View mButtonView=mInflater.inflate(R.layout.my_button, null);
		Button mButton=(Button) mButtonView.findViewById(R.id.mybutton);
		mButton.setOnClickListener(this);
		View mRedButtonView=mInflater.inflate(R.layout.my_button_red, null);
		Button mRedButton=(Button) mRedButtonView.findViewById(R.id.mybutton);
		mRedButton.setOnClickListener(this);
	// Same button rules as setfTeacher, keyed on the guardian id for the friendship check.
	switch (UserManager.getType()) {
    	case 1:
    		mButton.setOnClickListener(this);
			mButton.setId(2);
			mButton.setText("发送消息");
			mainlinLayout.addView(mButtonView);
    		break;
    	case 2:
    		mButton.setOnClickListener(this);
			mButton.setId(2);
			mButton.setText("发送消息");
			mainlinLayout.addView(mButtonView);
    		break;
    	case 3:
    		if(UserUtils.IsFriend(mGuardian.getGuardian_id())){
				mButton.setId(2);
				mButton.setText("发送消息");
				mRedButton.setId(3);
				mRedButton.setText("解除绑定");
				mainlinLayout.addView(mButtonView);
				mainlinLayout.addView(mRedButtonView);
    		}else{
    			if(TextUtils.isEmpty(type) || type.equals("search")){
    				mButton.setId(4);
    			mButton.setText("发起绑定");
    			mainlinLayout.addView(mButtonView);
    			}
    			else{
    				mButton.setId(0);
    				mButton.setText("通过");
    				mRedButton.setId(1);
    				mRedButton.setText("不通过");
    				mainlinLayout.addView(mButtonView);
    				mainlinLayout.addView(mRedButtonView);
    			}
    		}
    		break;
    	default:
    		break;
    	}
		
	}
	//校长认证信息展示
	private void setVerification(VerificationInfoModel mInfoModel) {
		// Fills the header from the verification model. This path does not set user_id, so
		// openChat falls back to id.
		UserUtils.setAvatar(this, mInfoModel.getAvatar(), headimage);
		nick = mInfoModel.getHeadmaster_name();
		name.setText(nick);
		message.setText(mInfoModel.getPhone());
		// Six titles but cases only for 0–4, so the sixth row keeps 未设置. Titles are read from
		// messagetext, which must hold at least six entries.
		for(int i=0;i<mHeadMastertitle.length;i++){
			View view=mInflater.inflate(R.layout.my_2_textview, null);
			TextView mTitleView=(TextView) view.findViewById(R.id.my_2_text_1);
			TextView mValueView=(TextView) view.findViewById(R.id.my_2_text_2);
			mTitleView.setText(messagetext[i]);
			mValueView.setText("未设置");
			switch (i) {
			case 0:
				if(!TextUtils.isEmpty(mInfoModel.getOrganization_name())){
					mValueView.setText(mInfoModel.getOrganization_name());
				}
				break;
			case 1:
				if(!TextUtils.isEmpty(mInfoModel.getOrganization_id())){
					mValueView.setText(mInfoModel.getOrganization_id());
				}
				break;
			case 2:
				if(!TextUtils.isEmpty(mInfoModel.getDistrict())){
					mValueView.setText(mInfoModel.getDistrict());
				}
				break;
			case 3:
				mValueView.setText("机构校长");
				break;
			case 4:
				if(!TextUtils.isEmpty(mInfoModel.getGender())){
					mValueView.setText(ToolUtil.getgender(mInfoModel.getGender()));
				}
				break;
			default:
				break;
			}
			mainlinLayout.addView(view);
			View lineView=mInflater.inflate(R.layout.my_line_1_gey, null);
			mainlinLayout.addView(lineView);
		}
		// With no type extra, the two buttons end up as 发送消息 and 解除绑定 (ids 2 and 3).
		if(TextUtils.isEmpty(type)){
			View mButtonView=mInflater.inflate(R.layout.my_button, null);
			Button mButton=(Button) mButtonView.findViewById(R.id.mybutton);
			mButton.setOnClickListener(this);
			View mRedButtonView=mInflater.inflate(R.layout.my_button_red, null);
			Button mRedButton=(Button) mRedButtonView.findViewById(R.id.mybutton);
			mRedButton.setOnClickListener(this);
			if(!TextUtils.isEmpty(type)){
				mButton.setId(0);
				mButton.setText("通过");
				mRedButton.setId(1);
				mRedButton.setText("不通过");
				
			}else{
				mButton.setId(2);
				mButton.setText("发送消息");
				mRedButton.setId(3);
				mRedButton.setText("解除绑定");
			}
			
			mainlinLayout.addView(mButtonView);
	    	mainlinLayout.addView(mRedButtonView);
		}else{
				// A search shows a single bind button: id 4 (invite) for a headmaster viewer, id 6
				// (bind) otherwise.
				if(type.equals("search")){
					View mButtonView=mInflater.inflate(R.layout.my_button, null);
					Button mButton=(Button) mButtonView.findViewById(R.id.mybutton);
					mButton.setOnClickListener(this);
					if(usertype==3){
						mButton.setId(4);
						mButton.setText("发起绑定");
					}else{
						mButton.setId(6);
						mButton.setText("发起绑定");
					}
					mainlinLayout.addView(mButtonView);
				}else{
					View mButtonView=mInflater.inflate(R.layout.my_button, null);
					Button mButton=(Button) mButtonView.findViewById(R.id.mybutton);
					mButton.setOnClickListener(this);
					View mRedButtonView=mInflater.inflate(R.layout.my_button_red, null);
					Button mRedButton=(Button) mRedButtonView.findViewById(R.id.mybutton);
					mRedButton.setOnClickListener(this);
					if(!TextUtils.isEmpty(type)){
						mButton.setId(0);
						mButton.setText("通过");
						mRedButton.setId(1);
						mRedButton.setText("不通过");
						
					}else{
						mButton.setId(2);
						mButton.setText("发送消息");
						mRedButton.setId(3);
						mRedButton.setText("解除绑定");
					}
					
					mainlinLayout.addView(mButtonView);
			    	mainlinLayout.addView(mRedButtonView);
				}
		}
		
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first. Then the id assigned in the setters selects the
		// action.
		super.onClick(v);
		switch (v.getId()) {
		case 0:
			//通过
			setVerificationInfo(1);
			break;
		case 1:
			//不通过
			setVerificationInfo(0);
			break;
		case 2:
			//发消息
			openChat();
			break;
		case 3:
			//解除绑定
			mainDialog.setmessage("温馨提示", "您与该联系人是家校关系，接触关系后将无法反馈孩子的信息，你确定要解除吗", "取消", "确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mainDialog.dismiss();
					unbindOrganization();
				}
			});
			break;
		case 4:
			inviteStudentToOrganization(); 
			//发起绑定
			break;
		case 5:
			openChat();
			break;
		case 6:
			bindStudentToOrganization();
			break;
		default:
			break;
		}
	}
    //教师家长的绑定
	private void bindStudentToOrganization() {
		// A type 1 viewer posts to the guardian bind endpoint, and any other viewer to the teacher
		// one. Both send the profile id as guardian_id. Success only runs the base handler, so the
		// screen stays open.
		String url=null;
		if(usertype==1){
			url=UrlConfig.guardian+GuardianUrlMoDular.bindStudentToOrganization.getModular();
		}else{
			url=UrlConfig.teacher+TeacherUrlMoDular.bindTeacherToOrganization.getModular();
		}
		//教师家长发起绑定
		XHttpClient.apipost(url, ApiManager.guardian_id(id), new XHttpResponseHandler(){
			@Override
			public void successnull() {
				super.successnull();
			}
			 @Override
				public void onshowdialog() {
					mLoadingDialog=loadingDialog;
				}
		});
	}
	//校长发起邀请
	private void inviteStudentToOrganization() {
		// Invites the profile id into the headmaster's organization. On success it shows a dialog
		// whose single button just dismisses it.
		XHttpClient.apipost(UrlConfig.headmaster+HeadmasterUrlMoDular.inviteUserToOrganization.getModular(), ApiManager.getUserInfo(id), new XHttpResponseHandler(){
			@Override
			public void successnull() {
				super.successnull();
				mainDialog.setmessage(null, "成功发起绑定，您可以通过电话通知用户通过绑定", null, "确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mainDialog.dismiss();
					}
				});
			}
			 @Override
			 public void onshowdialog() {
					mLoadingDialog=loadingDialog;
			 }
			
		});
	}
	//解除绑定
	private void unbindOrganization() {
		// A headmaster unbinds the specific user in user_id. Other viewers post empty params to a
		// shared unbind URL.
		if(usertype==3){
			XHttpClient.apipost(UrlConfig.headmaster+HeadmasterUrlMoDular.unbindOrganization.getModular(), ApiManager.getUserInfo(user_id), new XHttpResponseHandler(){
				@Override
				public void successnull() {
					super.successnull();
					// The UN_BIND broadcast lets registered receivers refresh before this screen
					// closes.
					Intent intent=new Intent("UN_BIND");
					sendBroadcast(intent);
					finish();
				}
				 @Override
					public void onshowdialog() {
						mLoadingDialog=loadingDialog;
					}
			});
		}else{
			XHttpClient.apipost(UrlConfig.unbindOrganization, ApiManager.PutNull(), new XHttpResponseHandler(){
				@Override
				public void successnull() {
					super.successnull();
					Intent intent=new Intent("UN_BIND");
					sendBroadcast(intent);
					finish();
				}
				 @Override
					public void onshowdialog() {
						mLoadingDialog=loadingDialog;
					}
			});
		}
		
	}
	//设置验证消息
    private void setVerificationInfo(int status) {
		// Approve (status 1) and reject (status 0) become "3" and "2" for guardian and teacher
		// viewers. A headmaster sends the raw status ("1" or "0") together with the type extra.
		String url=null;
		RequestParams mParams=null;
		switch (UserManager.getType()) {
		case 1:
			url=UrlConfig.guardian+GuardianUrlMoDular.setVerificationStatus.getModular();
			if(status==1){
				mParams=ApiManager.setVerificationInfo(id, "3");
			}else{
				mParams=ApiManager.setVerificationInfo(id, "2");
			}
			break;
		case 2:
			url=UrlConfig.teacher+TeacherUrlMoDular.setVerificationStatus.getModular();
			if(status==1){
				mParams=ApiManager.setVerificationInfo(id, "3");
			}else{
				mParams=ApiManager.setVerificationInfo(id, "2");
			}
			break;
		case 3:
			url=UrlConfig.headmaster+HeadmasterUrlMoDular.setVerificationInfo.getModular();
			mParams=ApiManager.setVerificationInfo(id,status+"",type);
			break;
		default:
			break;
		}
		XHttpClient.apipost(url, mParams, new XHttpResponseHandler(){
			@Override
			public void successnull() {
				super.successnull();
				// On success it broadcasts NEW_FRIEND_LIST so receivers can reload the list, then
				// finishes.
				Intent mIntent=new Intent("NEW_FRIEND_LIST");
				sendBroadcast(mIntent);
				finish();
			}
			 @Override
				public void onshowdialog() {
					mLoadingDialog=loadingDialog;
				}
		});
	}

	/**
	 * Opens the chat with user_id, or with id if no model set user_id. It finishes this screen so
	 * that back from the chat does not return here.
	 */
	private void openChat() {
	    Intent intent=new Intent(this, ChatActivity.class);
		if(user_id==null){
			user_id=id;
		}
		intent.putExtra("userId", user_id);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		finish();
	}
	@Override
	 protected void settopview() {
	  	super.settopview();
		setTopBarLeftBack();
		topBarCenter.setText("个人资料");
	 }
	@Override
	 public void topBarLeftClick() {
	  	super.topBarLeftClick();
		// A "frome" extra of 0 sends the user back into the chat. A missing extra defaults to 1
		// and just finishes.
		if(getIntent().getIntExtra("frome", 1)==0){
			openChat();
		}else{
			finish();
		}
	 }
	 
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Only the back key is intercepted; other keys go straight to the superclass.
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
				if(getIntent().getIntExtra("frome", 1)==0){
					openChat();
				}else{
					finish();
				}
		 }
		 // Still passed to the superclass after handling back, so finish() or openChat() and the
		 // default back handling both run.
		 return super.onKeyDown(keyCode, event);
	 }

}
