/*
 * Lists the device's phone contacts and lets the user invite each one, either by a prefilled text
 * message or, for user type 3, through a server lookup first. initUi posts the contact query to a
 * Handler; getPhoneContacts fills mUserlist and only then attaches MyAdapter to the list view. A
 * row's invite button passes the phone number stored in its tag to checkPhoneInvite or tomessage.
 * checkPhoneInvite calls inviteUserToOrganization when the number belongs to a known user and
 * falls back to tomessage otherwise.
 */
package com.fenmemex.jiaxiaoshu.fragment.prinicpal;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.adapter.CommonAdapter;
import com.fenmemex.jiaxiaoshu.adapter.CommonViewHolder;
import com.fenmemex.jiaxiaoshu.base.BaseFragment;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.HeadmasterUrlMoDular;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.common.UserManager;
import com.fenmemex.jiaxiaoshu.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class PrinicpalAdd3Frame extends BaseFragment {
	private ListView mListView;

	private ArrayList<Contactuser> mUserlist = new ArrayList<Contactuser>();

	@Override
	protected View initContentView() {
		return inflateView(R.layout.frame_prinicpal_add_3);
	}

	@Override
	protected void initUi() {
		mListView = (ListView) findViewById(R.id.listview);
		// The query runs in a later message-loop turn rather than inside initUi. mHandler is a
		// field initializer, so it is already set here even though it is declared further down.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				getPhoneContacts();
			}
		});

	}

	@Override
	protected void initTopBar() {

	}

	/**
	 * The column order here fixes the index constants below: 0 display name, 1 number, 2 photo id,
	 * 3 contact id.
	 */
	private static final String[] PHONES_PROJECTION = new String[] {
			Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID,
			Phone.CONTACT_ID };

	private static final int PHONES_DISPLAY_NAME_INDEX = 0;
	private static final int PHONES_NUMBER_INDEX = 1;
	private static final int PHONES_PHOTO_ID_INDEX = 2;
	private static final int PHONES_CONTACT_ID_INDEX = 3;
	private Handler mHandler = new Handler();

	/**
	 * Reads every phone row, skips empty or non-numeric numbers, and builds one Contactuser per
	 * row. A contact with two numbers gives two list entries. The adapter is created only after
	 * the cursor is drained, so the list never shows a partial load.
	 */
	private void getPhoneContacts() {
		getFlowActivity().loadingDialog.show();
		ContentResolver resolver = getActivity().getContentResolver();
		// 获取手机联系人
		Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.
				Phone.CONTENT_URI,PHONES_PROJECTION, null, null, null);
		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {

				String phoneNumber = phoneCursor
						.getString(PHONES_NUMBER_INDEX);

				if (!TextUtils.isEmpty(phoneNumber) && (UserUtils.isNumeric(phoneNumber))) {
				
					String contactName = phoneCursor
							.getString(PHONES_DISPLAY_NAME_INDEX);
					
					Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);
					
					Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);

					// Every entry gets the bundled default face bitmap; the photo and contact ids
					// read above are not used to load a real picture.
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_face);
					
					Contactuser mContactuser =  new Contactuser();

					mContactuser.setContactName(contactName);
					mContactuser.setContactPhoto(bitmap);
					mContactuser.setPhoneNumber(phoneNumber);
					
					mUserlist.add(mContactuser);
				}

			}

			phoneCursor.close();
			MyAdapter myAdapter = new MyAdapter();
			mListView.setAdapter(myAdapter);
			getFlowActivity().loadingDialog.dismiss();  
		}
	}
	
	/**
	 * Opens the messaging app on an smsto: URI for the number, with the "sms_body" extra as the
	 * prefilled text. For user type 3 the text carries the principal model's name and id;
	 * otherwise it is a generic invitation.
	 */
	private void tomessage(String phone){
		Uri smsToUri = Uri.parse(String.format("smsto://%s", phone));  
		Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
		String contantString;
		if(UserManager.getType()==3){
			contantString = String.format("%s正在使用家校树进行家校沟通，我的机构ID为（%s），速去下载家校树与我绑定，下载地址：%s", 
					UserManager.getmprinicpalModel().getName(),UserManager.getmprinicpalModel().getId(),"http://a.app.qq.com/o/simple.jsp?pkgname=com.fenmemex.jiaxiaoshu" );
		}else{
			contantString = String.format("我正在使用家校树进行家校沟通，快去下载家校树与我共同体验家校沟通带来的便捷吧！下载地址：%s",
					"http://a.app.qq.com/o/simple.jsp?pkgname=com.fenmemex.jiaxiaoshu");
		}
		mIntent.putExtra("sms_body", contantString);  
		startActivity(mIntent);  
	}
	
	/**
	 * Asks the server whether the number belongs to a registered user. A missing or empty
	 * "user_id", the value "0", or a failed request all fall back to a text invitation. Any other
	 * id is invited to the organization directly.
	 */
	private void checkPhoneInvite(final String phone){
		XHttpClient.apipost(UrlConfig.checkPhoneInvite, ApiManager.phone(phone), new XHttpResponseHandler() {
		     @Override
				public void success(String responseBytes) {
		    	 super.success(responseBytes);
		    	 String user_id = JSON.parseObject(responseBytes).getString("user_id");
		    	if(!TextUtils.isEmpty(user_id)){
		    		if(user_id.equals("0")){
		    			tomessage(phone);
		    		}else{
		    			inviteUserToOrganization(user_id);
		    		}
		    	}else{
		    		tomessage(phone);
		    	}
			}

			@Override
			public void failure(String responseBytes) {
				super.failure(responseBytes);
				tomessage(phone);
			}
			 @Override
				public void onshowdialog() {
				 // Gives the request handler the activity's shared loading dialog.
				 mLoadingDialog = getFlowActivity().loadingDialog;
				}
		});
	}
	private void inviteUserToOrganization(String id){
		XHttpClient.apipost(UrlConfig.headmaster+HeadmasterUrlMoDular.inviteUserToOrganization.getModular(), 
				ApiManager.bindStudentToOrganization(id), new XHttpResponseHandler(){
			@Override
			public void successnull() {
				 super.successnull();
			}
			@Override
			public void onshowdialog() {
				 mLoadingDialog = getFlowActivity().loadingDialog;
			}
		});
	}
	/**
	 * Plain holder for one contact row. In this file the photo is always the default face bitmap
	 * set in getPhoneContacts.
	 */
	class Contactuser{
		private String contactName;
		
		public String getContactName() {
			return contactName;
		}

		public void setContactName(String contactName) {
			this.contactName = contactName;
		}

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public Bitmap getContactPhoto() {
			return contactPhoto;
		}

		public void setContactPhoto(Bitmap contactPhoto) {
			this.contactPhoto = contactPhoto;
		}

		private String phoneNumber;
		
		private Bitmap contactPhoto;
		
	}
	
	/**
	 * Numbers in this list are shown as already invited and their button is disabled.
	 */
	private List<String> userphone = new ArrayList<String>();
	
	/**
	 * Row adapter built directly over mUserlist, using the shared teacher/student item layout.
	 */
	class MyAdapter  extends CommonAdapter<Contactuser>{

		public MyAdapter() {
			super(PrinicpalAdd3Frame.this.getActivity(),
					R.layout.item_manage_teacher_student, mUserlist);
		}

		@Override
		protected void fillItemData(CommonViewHolder viewHolder,
				Contactuser itemData, int position) {
			ImageView mCircleView = (ImageView) viewHolder.findViewById(R.id.head_image);
			
			TextView mTextView = (TextView) viewHolder.findViewById(R.id.name);
			TextView mTextView2 = (TextView) viewHolder.findViewById(R.id.message);
			
			Button mButton = (Button) viewHolder.findViewById(R.id.button);
			// The number is kept in the tag so that the click handler reads it from the clicked
			// view.
			mButton.setTag(itemData.getPhoneNumber());
			// Invited numbers get a disabled button and no click listener. All other numbers get
			// an invite button whose action depends on the user type.
			if(userphone.contains(itemData.getPhoneNumber())){
				mButton.setEnabled(false);
				mButton.setText("已邀请");
			}else{
			mButton.setText("邀请");
			mButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) { 
					if(UserManager.getType()==3){
					    checkPhoneInvite(v.getTag().toString());
					}else{
						tomessage(v.getTag().toString());
					}
					
				}
			});
			}
			mCircleView.setImageBitmap(itemData.getContactPhoto());
			mTextView.setText(itemData.getContactName());
			mTextView2.setText(itemData.getPhoneNumber());
		}
		
		
	}
}
