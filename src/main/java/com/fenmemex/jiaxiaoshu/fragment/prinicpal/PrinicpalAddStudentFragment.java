/*
 * Shows a form for one student record and sends it to the server as a new record, an edit or a
 * deletion, then offers to share the record with the guardian. initUi builds six rows whose view
 * ids 0 to 5 route taps through onClick to dialogs that write into the value TextViews held in
 * messageView. It also adds buttons with ids 1000, 1001 or 1002, depending on whether the flow
 * activity holds a student_id. addStudentRecord reads those same TextViews back, so the order of
 * titles, messageView and the request fields must stay aligned. Share content is fetched by
 * getShareInfo, cached in a field and in preferences, and used by shareQQ, shareWechat and the
 * share dialog built in initTopBar. The flow activity's studentlist carries a value into the phone
 * row when this screen is shown again, and carries a marker string out after a delete or edit.
 */
package com.fenmemex.jiaxiaoshu.fragment.prinicpal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.base.BaseFragment;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.AppConfig;
import com.fenmemex.jiaxiaoshu.common.HeadmasterUrlMoDular;
import com.fenmemex.jiaxiaoshu.common.TeacherUrlMoDular;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.common.UserManager;
import com.fenmemex.jiaxiaoshu.dialog.InputDialog;
import com.fenmemex.jiaxiaoshu.dialog.MainDialog;
import com.fenmemex.jiaxiaoshu.dialog.SelectCamerORPhotoDialog;
import com.fenmemex.jiaxiaoshu.dialog.SelectGenderDialog;
import com.fenmemex.jiaxiaoshu.dialog.SelectRelationDialog;
import com.fenmemex.jiaxiaoshu.dialog.SelectSexDialog;
import com.fenmemex.jiaxiaoshu.dialog.ShareDialog;
import com.fenmemex.jiaxiaoshu.model.ShareInfoModel;
import com.fenmemex.jiaxiaoshu.model.StudentFileModel;
import com.fenmemex.jiaxiaoshu.utils.AddImageUtil;
import com.fenmemex.jiaxiaoshu.utils.PreferencesUtils;
import com.fenmemex.jiaxiaoshu.utils.SdCardUtils;
import com.fenmemex.jiaxiaoshu.utils.SelectPhotoUtil;
import com.fenmemex.jiaxiaoshu.utils.ToolUtil;
import com.fenmemex.jiaxiaoshu.utils.UserUtils;
import com.fenmemex.jiaxiaoshu.view.XToast;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PrinicpalAddStudentFragment extends BaseFragment{

	private LayoutInflater mInflater;
	/**
	 * One inflated row per title, in title order; setmessage looks up the label and value
	 * TextViews inside each row.
	 */
	private List<View> mViews;
	/**
	 * The order of these labels fixes the row index used everywhere else: 0 student name, 1
	 * gender, 2 grade, 3 guardian name, 4 guardian phone, 5 relation.
	 */
	private String[] titles = new String[]{"学员姓名","学员性别","学员年级","家长姓名","家长电话","家长与学员的关系"};
	/**
	 * Value TextViews appended by setmessage in row order. Only indexes 0 to 5 are read. A later
	 * call appends the same six views again, so those indexes keep pointing at the rows.
	 */
	private List<TextView> messageView;
	/**
	 * Shared by rows 0, 3 and 4; each tap resets its title, hint, text and confirm listener.
	 */
	private InputDialog inputDialog;
	private SelectCamerORPhotoDialog SelectCamermDialog;
	private SelectSexDialog selectSexDialog;
	private SelectGenderDialog mSelectGenderDialog;
	private SelectRelationDialog mSelectRelationDialog;
	private MainDialog mainDialog;
	private ImageView mCircleView;
	private TextView avatar_title;
	private RelativeLayout mLayout;
	private String path;
	private LinearLayout linear;
	/**
	 * Image URL sent with add and edit; set from the loaded record or from the upload response,
	 * and null if neither happened.
	 */
	private String Avatar;
	/**
	 * Gates the invite button's dialog. It is true from the start in edit mode, and is set after a
	 * successful add or edit in successnull.
	 */
	private boolean canshare = false;
	private ShareDialog mDialog;
	/**
	 * Id sent when share info is requested. It is the student_id in edit mode and is taken from
	 * the response after an add; whether it is empty decides the invite button's visibility.
	 */
	private String record_id;
	/**
	 * In-memory copy of the share content, persisted alongside by setmShareInfoModel.
	 */
	private ShareInfoModel mShareInfoModel;


	@Override
	protected View initContentView() {
		return inflateView(R.layout.fragment_add_student);
	}

	/**
	 * Chooses the mode by whether getFlowActivity().student_id is null. Null gives an add button
	 * with id 1000 and placeholder rows. Otherwise the screen gets an edit button with id 1001,
	 * possibly a delete button with id 1002, and a request for the stored record.
	 */
	@Override
	protected void initUi() {
		// These dialogs are created once here; the gender, grade-row and relation dialogs are
		// created again on each tap in onClick.
		inputDialog = new InputDialog(getActivity());
		SelectCamermDialog = new SelectCamerORPhotoDialog(getActivity());
		selectSexDialog = new SelectSexDialog(getActivity());
		mSelectGenderDialog = new SelectGenderDialog(getActivity());
		mSelectRelationDialog = new SelectRelationDialog(getActivity());
		mainDialog = new MainDialog(getActivity());

		mCircleView = (ImageView) findViewById(R.id.personal_image);
		avatar_title = (TextView) findViewById(R.id.avatar_title);
		mLayout = (RelativeLayout) findViewById(R.id.relative);
		linear = (LinearLayout) findViewById(R.id.linear);
		mLayout.setOnClickListener(this);
		mInflater = LayoutInflater.from(getActivity());
		messageView = new ArrayList<>();
		mViews = new ArrayList<>();
		// Each row's view id is set to its index so onClick can switch on 0 to 5. Row 4 also shows
		// the R.id.iv icon, which routes to the contact-picker case.
		for(int i=0;i<titles.length;i++){
			View view = mInflater.inflate(R.layout.tbn_message_prinipal,null);
			if(i==4){
				ImageView mImageView = (ImageView) view.findViewById(R.id.iv);
				mImageView.setVisibility(View.VISIBLE);
				mImageView.setOnClickListener(this);
			}
			linear.addView(view);
			view.setId(i);
			view.setOnClickListener(this);
			mViews.add(view);
		}
		avatar_title.setText("孩子头像");
		Glide.with(getActivity()).load(R.drawable.icon_student_nomarl).diskCacheStrategy(DiskCacheStrategy.ALL).into(mCircleView);
		if(getFlowActivity().student_id == null){     //执行添加操作
			View view = mInflater.inflate(R.layout.my_button,null);
			Button mButton = (Button) view.findViewById(R.id.mybutton);
			mButton.setOnClickListener(this);
			mButton.setId(1000);
			mButton.setText("添加");
			linear.addView(view);
			setmessage(null);
		}else{ //执行编辑操作
			canshare = true;
			View view = mInflater.inflate(R.layout.my_button,null);
			Button mButton = (Button) view.findViewById(R.id.mybutton);
			mButton.setOnClickListener(this);
			mButton.setId(1001);
			mButton.setText("修改");
			linear.addView(view);
			// The delete button is added only if studentlist is non-empty when the screen is
			// built.
			if(getFlowActivity().studentlist.size()>0){
				View view2 = mInflater.inflate(R.layout.my_button_red,null);
				Button mButton2 = (Button) view2.findViewById(R.id.mybutton);
				mButton2.setOnClickListener(this);
				mButton2.setId(1002);
				mButton2.setText("删除");
				linear.addView(view2);
			}
			// record_id is set here so that getShareInfo below asks for the share data of this
			// student.
			record_id = getFlowActivity().student_id;
			getFlowActivity().topBarRight.setVisibility(View.VISIBLE);
			// The rows hold placeholders until the record arrives, so they can be tapped at once.
			setmessage(null);
			getStudentRecord(getFlowActivity().student_id);
		}
		//初始化分享内容
		getShareInfo(0);
	}

	/**
	 * Posts the record id to the teacher endpoint, parses the reply into StudentFileModel and
	 * hands it to setmessage, which fills rows that already hold placeholders.
	 */
	private void getStudentRecord(String id) {
		XHttpClient.apipost(UrlConfig.teacher + TeacherUrlMoDular.getStudentRecord.getModular(),
				ApiManager.record_id(id),
				new XHttpResponseHandler(){
					@Override
					public void success(String responseBytes) {
						super.success(responseBytes);
						StudentFileModel model = JSON.parseObject(responseBytes, StudentFileModel.class);
						setmessage(model);
					}

					@Override
					public void onshowdialog() {
						// Hands mLoadingDialog the flow activity's shared loading dialog; the
						// other requests follow the same pattern, except getShareInfo.
						mLoadingDialog = getFlowActivity().loadingDialog;
					}
				});
	}
	/**
	 * 设置信息
	 * @param userModel
     */
	private void setmessage(StudentFileModel userModel){
		// With null, each row gets its label and the placeholder text that addStudentRecord treats
		// as unset; the return keeps the model branch from running.
		if(userModel == null){
			for(int i=0;i<titles.length;i++){
				TextView mTextView = (TextView) mViews.get(i).findViewById(R.id.tbn_message_name);
				mTextView.setText(titles[i]);
				TextView mTextView2 = (TextView) mViews.get(i).findViewById(R.id.tbn_message_message);
				mTextView2.setText("未设置");
				messageView.add(mTextView2);
			}
			return;
		}
		int i = 0;
		for(;i<titles.length;i++){
			TextView mTextView = (TextView) mViews.get(i).findViewById(R.id.tbn_message_name);
			mTextView.setText(titles[i]);
			TextView mTextView2 = (TextView) mViews.get(i).findViewById(R.id.tbn_message_message);
			messageView.add(mTextView2);
		}
		// Avatar is replaced only when the record has one, so an edit resubmits the stored URL
		// unless a new photo is uploaded. The error drawable shows if loading fails.
		if(!TextUtils.isEmpty(userModel.getAvatar())){
			Glide.with(getActivity()).load(userModel.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.my_avatar_default).into(mCircleView);
			Avatar = userModel.getAvatar();
		}
		// Values are listed in row order; the gender and grade codes are turned into display text
		// by ToolUtil before being shown.
		String[] message = new String[]{userModel.getName(), ToolUtil.getgender(userModel.getGender()), ToolUtil.getGrade(userModel.getGrade()),
				userModel.getGuardian_name(),userModel.getGuardian_phone(),userModel.getRelation()};
		for(i=0;i<message.length;i++){
			messageView.get(i).setText(message[i]);
		}
	}

	/**
	 * Sets the hint text and configures the share dialog with two targets hidden and the SMS
	 * option shown. Its qq, wechat and to_message buttons use this fragment as their listener, so
	 * those taps arrive in onClick under their resource ids.
	 */
	@Override
	protected void initTopBar() {
		toptext.setText("    请在此录入学员的基本信息，家长使用您的注册号码注册帐号后可直接查询到孩子的信息");
		toptext.setTextSize(14);
		toptext.setPadding(20,0,30,0);
		mDialog = new ShareDialog(getActivity());
		mDialog.title.setText("快去把孩子信息分享给家长吧！");
		mDialog.message.setText("注意：本页涉及家长登陆账户信息，请不要随意将本页内容分享给无关人员。");
		mDialog.qzone.setVisibility(View.GONE);
		mDialog.wechatmoments.setVisibility(View.GONE);
		mDialog.to_message.setVisibility(View.VISIBLE);
		mDialog.qq.setOnClickListener(this);
		mDialog.wechat.setOnClickListener(this);
		mDialog.to_message.setOnClickListener(this);
		getFlowActivity().topBarRight.setText("邀请");
		// The invite button is visible only once record_id exists; in edit mode initUi also forces
		// it visible.
		if(!TextUtils.isEmpty(record_id))
			getFlowActivity().topBarRight.setVisibility(View.VISIBLE);
		else
			getFlowActivity().topBarRight.setVisibility(View.GONE);
		getFlowActivity().topBarRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// canshare, not record_id, decides whether the dialog opens, so the toast appears
				// until edit mode or a successful save sets it.
				if(canshare){
					mDialog.show();
				}else{
					XToast.show("您还未填写孩子信息");
				}
			}
		});
	}

	/**
	 * On show, restores the invite button from record_id and consumes studentlist. Its first entry
	 * goes into the phone row unless it equals "weijihuo". The list is then cleared, so the value
	 * is applied only once. On hide, the button is hidden so it is not left visible while this
	 * screen is hidden.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		if(!hidden){
			getFlowActivity().topBarRight.setVisibility(TextUtils.isEmpty(record_id) ? View.GONE : View.VISIBLE);
			if(getFlowActivity().studentlist.size()>0){
				if(!getFlowActivity().studentlist.get(0).equals("weijihuo"))
					messageView.get(4).setText(getFlowActivity().studentlist.get(0));
				getFlowActivity().studentlist.clear();
			}
		}else{
			getFlowActivity().topBarRight.setVisibility(View.GONE);
		}
		super.onHiddenChanged(hidden);
	}

	/**
	 * Dispatches by view id: 0 to 5 are the row ids set in initUi, 1000 to 1002 are the action
	 * buttons, and the rest are resource ids from the share dialog, the avatar area and the phone
	 * icon.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
			case 0:
				// The confirm listener is replaced on every tap, so confirm writes only into the
				// row that opened the dialog. Clearing the text keeps the previous row's entry
				// from carrying over.
				inputDialog.title.setText("请输入孩子的姓名");
				inputDialog.message.setVisibility(View.GONE);
				inputDialog.mEditText.setHint("请输入孩子的姓名");
				inputDialog.mEditText.setText("");
				inputDialog.mButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Hides the keyboard using the confirm button's window token before the
						// dialog is dismissed.
						InputMethodManager mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),0);
						messageView.get(0).setText(inputDialog.mEditText.getText().toString());
						inputDialog.dismiss();
					}
				});
				inputDialog.show();
				break;
			case 1:
				// The boy and girl options write into row 1 at once, and confirm only closes the
				// dialog. Closing without a choice therefore leaves the earlier value.
				selectSexDialog = new SelectSexDialog(getActivity());
				selectSexDialog.boy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						messageView.get(1).setText("男");
					}
				});
				selectSexDialog.girl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						messageView.get(1).setText("女");
					}
				});
				selectSexDialog.btnconfirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectSexDialog.dismiss();
					}
				});
				selectSexDialog.show();
				break;
			case 2:
				mSelectGenderDialog = new SelectGenderDialog(getActivity());
				// On confirm, the dialog's show text is copied into row 2.
				mSelectGenderDialog.btnconfirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						messageView.get(2).setText(mSelectGenderDialog.show.getText().toString());
						mSelectGenderDialog.dismiss();
					}
				});
				mSelectGenderDialog.show();
				break;
			case 3:
				inputDialog.title.setText("请输入家长的姓名");
				inputDialog.message.setVisibility(View.GONE);
				inputDialog.mEditText.setHint("请输入家长的姓名");
				inputDialog.mEditText.setText("");
				inputDialog.mButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						InputMethodManager mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),0);
						messageView.get(3).setText(inputDialog.mEditText.getText().toString());
						inputDialog.dismiss();
					}
				});
				inputDialog.show();
				break;
			case 4:
				inputDialog.title.setText("请输入家长的手机号码");
				inputDialog.message.setVisibility(View.GONE);
				inputDialog.mEditText.setHint("请输入家长的手机号码");
				inputDialog.mEditText.setText("");
				inputDialog.mButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						InputMethodManager mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),0);
						messageView.get(4).setText(inputDialog.mEditText.getText().toString());
						inputDialog.dismiss();
					}
				});
				inputDialog.show();
				break;
			case 5:
				mSelectRelationDialog = new SelectRelationDialog(getActivity());
				// On confirm, the relation dialog's show text goes into row 5 and the keyboard is
				// hidden first.
				mSelectRelationDialog.btnconfirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						InputMethodManager mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),0);
						messageView.get(5).setText(mSelectRelationDialog.show.getText().toString());
						mSelectRelationDialog.dismiss();
					}
				});
				mSelectRelationDialog.show();
				break;
			case 1000: //添加学生信息
				addStudentRecord(true);    //true代表是添加学生信息。
				break;
			case 1001: //修改学生信息。
				addStudentRecord(false);
				break;
			case 1002: //点击删除
				delStudentRecord();
				break;
			case R.id.wechatmoments:
				shareWechat(SHARE_MEDIA.WEIXIN_CIRCLE);
				break;
			case R.id.qzone:
				shareQQ(SHARE_MEDIA.QZONE);
				break;
			case R.id.wechat:
				shareWechat(SHARE_MEDIA.WEIXIN);
				break;
			case R.id.qq:
				shareQQ(SHARE_MEDIA.QQ);
				break;
			case R.id.to_message:
				StringBuilder mStr = new StringBuilder();
				// Example: rows holding name "A", relation "B" and guardian "C" start the body
				// with "ABC". The greeting, the logged-in user's name from UserManager and the
				// phone row follow.
				mStr.append(messageView.get(0).getText().toString()).append(messageView.get(5).getText().toString()).append(messageView.get(3).getText().toString());
				mStr.append("您好！").append(UserManager.getmprinicpalModel().getName()).append("后续将通过【家校树】录入您的孩子在校情况记录，您可以通过您的手机号码：")
						.append(messageView.get(4).getText().toString()).append("登陆家校树进行查看。同时为了保证跟好的让您了解到孩子情况，以及保障孩子的信息安全，后续我们将通过家校树" +
						"进行沟通孩子相关信息，请尽快下载家校树登陆使用。请不要将本信息发给其他无关人员，以免泄露了账户信息。下载地址：http://a.app.qq.com/o/simple.jsp?pkgname=com.fenmemex.jiaxiaoshu");
				// Addressed to the phone row through an smsto URI with the body in sms_body;
				// ACTION_SENDTO opens a compose screen rather than sending directly.
				Uri smsToUri = Uri.parse("smsto:" + messageView.get(4).getText().toString());
				Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				mIntent.putExtra("sms_body",mStr.toString());
				startActivity(mIntent);
				break;
			case R.id.relative: //点击设置头像。
				SelectPhotoUtil.showdialog(this);
				break;
			case R.id.iv: //点击通讯录
				// Shows the loading dialog and pushes SelectPhoneFrame; onHiddenChanged reads
				// studentlist when this screen returns.
				getFlowActivity().loadingDialog.show();
				getFlowActivity().startNewFragment(new SelectPhoneFrame());
				break;
		}
	}

	/**
	 * 分享到QQ和QQ空间
	 * @param share_media
     */
	private void shareQQ(SHARE_MEDIA share_media){
		// With no model in the field or in preferences, nothing is shared now. getShareInfo
		// fetches with type 3 for SHARE_MEDIA.QQ or 4 otherwise, and its callback calls shareQQ
		// again, which then finds the model.
		mShareInfoModel = getmShareInfoModel();
		if(mShareInfoModel == null){
			if(share_media == SHARE_MEDIA.QQ){
				getShareInfo(3);
			}else{
				getShareInfo(4);
			}
		}else{
			String text = mShareInfoModel.getContent();
			// Content longer than 40 characters is cut: 55 characters gives the first 40, while 40
			// or fewer passes whole. shareWechat sends the full content.
			if(mShareInfoModel.getContent().length() > 40){
				text = mShareInfoModel.getContent().substring(0,40);
			}
			String title = mShareInfoModel.getTitle();
			UMImage image = new UMImage(getActivity(),mShareInfoModel.getImg_url());
			new ShareAction(getActivity())
					.setPlatform(share_media)
					.setCallback(new UMShareListener() {
						@Override
						public void onResult(SHARE_MEDIA share_media) {
						}

						@Override
						public void onError(SHARE_MEDIA share_media, Throwable throwable) {

						}

						@Override
						public void onCancel(SHARE_MEDIA share_media) {

						}
					})
					.withText(text)
					.withMedia(image)
					.withTitle(title)
					.withTargetUrl(mShareInfoModel.getLink())
					.share();
		}

	}
	/**
	 * 分享到微信和朋友圈（微信）
	 * @param share_media
	 */
	private void shareWechat(SHARE_MEDIA share_media){
		// Same fetch-then-retry as shareQQ, with type 1 for SHARE_MEDIA.WEIXIN and 2 otherwise;
		// content is sent untruncated.
		mShareInfoModel = getmShareInfoModel();
		if(mShareInfoModel == null){
			if(share_media == SHARE_MEDIA.WEIXIN){
				getShareInfo(1);
			}else{
				getShareInfo(2);
			}
		}else{
			UMImage image = new UMImage(getActivity(),mShareInfoModel.getImg_url());
			new ShareAction(getActivity())
					.setPlatform(share_media)
					.setCallback(new UMShareListener(){
						@Override
						public void onResult(SHARE_MEDIA share_media) {

						}

						@Override
						public void onError(SHARE_MEDIA share_media, Throwable throwable) {

						}

						@Override
						public void onCancel(SHARE_MEDIA share_media) {

						}
					})
					.withText(mShareInfoModel.getContent())
					.withMedia(image)
					.withTitle(mShareInfoModel.getTitle())
					.withTargetUrl(mShareInfoModel.getLink())
					.share();
		}

	}
	/**
	 * 删除学员档案
	 */
	private void delStudentRecord(){
		// Posts the current student_id to the delete endpoint. In successnull, the result dialog's
		// button clears studentlist, leaves "haole" in it and calls topBarLeftClick to go back.
		XHttpClient.apipost(UrlConfig.headmaster + HeadmasterUrlMoDular.delStudentRecord.getModular(),
				ApiManager.record_id(getFlowActivity().student_id),
				new XHttpResponseHandler(){
					@Override
					public void successnull() {
						super.successnull();
						mainDialog.setmessage("","删除成功","","返回上级", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mainDialog.dismiss();
								getFlowActivity().studentlist.clear();
								getFlowActivity().studentlist.add("haole");
								getFlowActivity().topBarLeftClick();
							}
						});
					}

					@Override
					public void onshowdialog() {
						mLoadingDialog = getFlowActivity().loadingDialog;
					}
				});
	}
	/**
	 * 添加或修改学员信息。
	 * @param isadd
     */
	private void addStudentRecord(final boolean isadd){
		// Rows are checked in order 0 to 5; the first one that is empty or still holds the
		// placeholder gets its own toast, and nothing is sent. Example: a filled name with the
		// gender placeholder shows the gender toast, and grade onward is not checked.
		if(!"未设置".equals(messageView.get(0).getText().toString()) && !TextUtils.isEmpty(messageView.get(0).getText().toString())){
			String name = messageView.get(0).getText().toString();  //学员姓名
			if(!"未设置".equals(messageView.get(1).getText().toString()) && !TextUtils.isEmpty(messageView.get(1).getText().toString())){
				String gender = messageView.get(1).getText().toString(); //学员性别
				if(!"未设置".equals(messageView.get(2).getText().toString()) && !TextUtils.isEmpty(messageView.get(2).getText().toString())){
					String grade = messageView.get(2).getText().toString();//学员年级
					if(!"未设置".equals(messageView.get(3).getText().toString()) && !TextUtils.isEmpty(messageView.get(3).getText().toString())){
						String guardian_name = messageView.get(3).getText().toString();//家长姓名
						if(!"未设置".equals(messageView.get(4).getText().toString()) && !TextUtils.isEmpty(messageView.get(4).getText().toString())){
							String guardian_phone = messageView.get(4).getText().toString();//家长电话
							if(!"未设置".equals(messageView.get(5).getText().toString()) && !TextUtils.isEmpty(messageView.get(5).getText().toString())){
								String relation = messageView.get(5).getText().toString();//家长与学员的关系
								String url = "";
								RequestParams params = null;
								// Add and edit share one ApiManager builder; add passes a null id,
								// edit passes student_id, and each posts to its own endpoint.
								if(isadd){
									url = UrlConfig.headmaster + HeadmasterUrlMoDular.addStudentRecord.getModular();
									params = ApiManager.addStudentRecord(null,Avatar,name,gender,guardian_name,guardian_phone,relation,grade);
								}else{
									url = UrlConfig.headmaster + HeadmasterUrlMoDular.editStudentRecord.getModular();
									params = ApiManager.addStudentRecord(getFlowActivity().student_id,Avatar,name,gender,guardian_name,guardian_phone,relation,grade);
								}
								XHttpClient.apipost(url,
										params,
										new XHttpResponseHandler(){
											@Override
											public void successnull() {
												super.successnull();
												// Sets canshare; only an edit shows a result dialog,
												// which goes back with the same "haole" marker as a
												// delete.
												canshare = true;
												if(!isadd)
												mainDialog.setmessage("","提交成功","确定","返回上级", new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														mainDialog.dismiss();
														getFlowActivity().studentlist.clear();
														getFlowActivity().studentlist.add("haole");
														getFlowActivity().topBarLeftClick();
													}
												});
											}

											@Override
											public void success(String responseBytes) {
												super.success(responseBytes);
												JSONObject mJsonObject = JSON.parseObject(responseBytes);
												// Reads record_id from the response, which the
												// invite button and share requests rely on. Only an
												// add refreshes share info and opens the share
												// dialog at once.
												record_id = mJsonObject.getString("record_id");
												getFlowActivity().topBarRight.setVisibility(View.VISIBLE);
												if(isadd){
													getShareInfo(0);
													mDialog.show();
												}
											}

											@Override
											public void onshowdialog() {
												mLoadingDialog = getFlowActivity().loadingDialog;
											}
										});
							}else{
								XToast.show("请设置家长与孩子的关系");
							}
						}else{
							XToast.show("请设置家长电话");
						}
					}else{
						XToast.show("请设置家长姓名");
					}
				}else{
					XToast.show("请设置孩子的年级");
				}
			}else{
				XToast.show("请设置孩子的性别");
			}
		}else{
			XToast.show("请设置孩子的姓名");
		}
	}

	/**
	 * 选择照片或者摄像机后返回的消息。
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled results skip everything, but super always runs. Gallery 101 and camera 102
		// both lead to crop request 103; the camera path needs an SD card and the URI stored by
		// SelectPhotoUtil.
		if (resultCode != Activity.RESULT_CANCELED) {
			switch (requestCode) {
				// 如果是直接从相册获取
				case 101:
					if (data != null) {
						startActivityForResult(
								AddImageUtil.startPhotoZoom(data.getData(), 2),
								103);
					}
					break;
				// 如果是调用相机拍照时
				case 102:
					if (SdCardUtils.hasSdcard() && SelectPhotoUtil.getimageUri() != null) {
						startActivityForResult(AddImageUtil.startPhotoZoom(SelectPhotoUtil.getimageUri(),
								2), 103);
					}
					break;
				// 取得裁剪后的图片
				case 103:
					Bitmap bitmap = null;
					// try-with-resources closes the stream. If opening fails, the bitmap stays
					// null and nothing is uploaded.
					try (InputStream in = getActivity().getContentResolver().openInputStream(AddImageUtil.geturitempFile())) {
						bitmap = BitmapFactory.decodeStream(in);
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (bitmap != null) {
						// The bitmap is written to a path by AddImageUtil and uploaded. The
						// returned img_url becomes Avatar for the next add or edit and is shown in
						// mCircleView.
						String path = AddImageUtil.getImageToView(bitmap);
						XHttpClient.apipost(UrlConfig.uploadImg,
								ApiManager.uploadImg(path),
								new XHttpResponseHandler(){
									@Override
									public void success(String responseBytes) {
										super.success(responseBytes);
										JSONObject mJsonObject = JSON.parseObject(responseBytes);
										Avatar = mJsonObject.getString("img_url");
										UserUtils.setAvatar(getActivity(),Avatar,mCircleView);
									}

									@Override
									public void onshowdialog() {
										mLoadingDialog = getFlowActivity().loadingDialog;
									}
								});
					}
					break;

				default:
					break;
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Loads from the "mShareInfoModel2" preference only while the field is null; afterwards the
	 * field is returned directly. The key does not include record_id, so the last stored content
	 * is returned until getShareInfo stores new content.
	 */
	public ShareInfoModel getmShareInfoModel(){
		if(mShareInfoModel == null){
			String userString = PreferencesUtils.getString(AppConfig.getApplicationContext(), "mShareInfoModel2");
			mShareInfoModel = JSON.parseObject(userString,ShareInfoModel.class);
		}
		return mShareInfoModel;
	}

	/**
	 * Updates the field and the preference together so both hold the same model.
	 */
	public void setmShareInfoModel(ShareInfoModel mShareInfoModel) {
		this.mShareInfoModel = mShareInfoModel;
		PreferencesUtils.putString(AppConfig.getApplicationContext(), "mShareInfoModel2", JSON.toJSONString(mShareInfoModel));
	}

	/**
	 * 初始化分享信息
	 * @param type 0--代表初始化，不分享 1--分享到微信。 2---分享到朋友圈 3--分享到QQ 4--分享到QQ空间
	 */
	private void getShareInfo(final int type){
		// Posts record_id, stores the parsed model through setmShareInfoModel, then for types 1 to
		// 4 repeats the share call, which now finds the model cached and shares. Type 0 only
		// stores. onshowdialog is empty, so this request does not use the activity's loading
		// dialog.
		XHttpClient.apipost(UrlConfig.getShareInfo, ApiManager.record_id(record_id), new XHttpResponseHandler(){
			@Override
			public void success(String responseBytes) {
				super.success(responseBytes);
				ShareInfoModel model = JSON.parseObject(responseBytes,ShareInfoModel.class);
				System.out.println(responseBytes);
				setmShareInfoModel(model);
				switch (type){
					case 1:
						shareWechat(SHARE_MEDIA.WEIXIN);
						break;
					case 2:
						shareWechat(SHARE_MEDIA.WEIXIN_CIRCLE);
						break;
					case 3:
						shareQQ(SHARE_MEDIA.QQ);
						break;
					case 4:
						shareQQ(SHARE_MEDIA.QZONE);
						break;
				}
			}

			@Override
			public void onshowdialog() {

			}
		});
	}


}
