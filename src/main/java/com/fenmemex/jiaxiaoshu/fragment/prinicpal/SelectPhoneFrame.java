/*
 * Lists the device's phone contacts and lets the user pick one number. initUi posts
 * getPhoneContacts to mHandler, which queries the contacts provider, keeps rows with a usable
 * number and appends them to mUserlist. MyAdapter shows that list. A tap replaces the host
 * FlowActivity's studentlist with the tapped number and triggers its top-bar left action.
 */
package com.fenmemex.jiaxiaoshu.fragment.prinicpal;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.adapter.CommonAdapter;
import com.fenmemex.jiaxiaoshu.adapter.CommonViewHolder;
import com.fenmemex.jiaxiaoshu.base.BaseFragment;
import com.fenmemex.jiaxiaoshu.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 访问手机联系人
 * */
public class SelectPhoneFrame extends BaseFragment {
	private ListView mListView;
	private ArrayList<Contactuser> mUserlist = new ArrayList<Contactuser>();

	/**
	 * The column order here fixes the *_INDEX constants below, so reordering the array means
	 * updating them too.
	 */
	private static final String[] PHONES_PROJECTION = new String[] {
			Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID,
			Phone.CONTACT_ID };

	private static final int PHONES_DISPLAY_NAME_INDEX = 0;

	private static final int PHONES_NUMBER_INDEX = 1;

	private static final int PHONES_PHOTO_ID_INDEX = 2;

	private static final int PHONES_CONTACT_ID_INDEX = 3;

	private Handler mHandler = new Handler();
	private List<String> userphone = new ArrayList<String>();

	@Override
	protected View initContentView() {
		return inflateView(R.layout.frame_prinicpal_add_3);
	}

	@Override
	protected void initUi() {
		mListView = (ListView) findViewById(R.id.listview);
		// Posting defers the query and list setup to a later message on the Handler's thread
		// instead of running them inside initUi.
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

	private void getPhoneContacts() {
		getFlowActivity().loadingDialog.show();
		ContentResolver resolver = getActivity().getContentResolver();
		// With no selection or sort order every phone-number row is returned, so a contact with
		// two numbers appears twice.
		Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,
				PHONES_PROJECTION, null, null, null);
		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {
				String phoneNumber = phoneCursor
						.getString(PHONES_NUMBER_INDEX);

				// Empty numbers are skipped before isNumeric is called, and only numbers that
				// UserUtils.isNumeric accepts are added.
				if (TextUtils.isEmpty(phoneNumber))
					continue;
				if (UserUtils.isNumeric(phoneNumber)) {
					String contactName = phoneCursor
							.getString(PHONES_DISPLAY_NAME_INDEX);
					Long contactid = phoneCursor
							.getLong(PHONES_CONTACT_ID_INDEX);
					Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);
					// Every entry gets the default_face drawable as its photo.
					Bitmap contactPhoto = BitmapFactory.decodeResource(getResources(),
							R.drawable.default_face);
					Contactuser mContactuser = new Contactuser();

					mContactuser.setContactName(contactName);
					mContactuser.setContactPhoto(contactPhoto);
					mContactuser.setPhoneNumber(phoneNumber);
					mUserlist.add(mContactuser);
				}
			}
			phoneCursor.close();
			// The adapter is built over mUserlist itself, so the position in the click handler
			// indexes the same entries.
			MyAdapter myAdapter = new MyAdapter();
			mListView.setAdapter(myAdapter);
			getFlowActivity().loadingDialog.dismiss();
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Leaves exactly one number in studentlist, then runs the top bar's
					// left-button action.
					getFlowActivity().studentlist.clear();
					getFlowActivity().studentlist.add(mUserlist.get(position)
							.getPhoneNumber());
					getFlowActivity().topBarLeftClick();
				}
			});
		}
	}

	/**
	 * Holder for one list row: display name, photo bitmap and phone number.
	 */
	class Contactuser {
		private String contactName;
		private Bitmap contactPhoto;
		private String phoneNumber;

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

	}

	class MyAdapter extends CommonAdapter<Contactuser> {

		public MyAdapter() {
			super(getActivity(), R.layout.item_manage_teacher_student,
					mUserlist);
		}

		@Override
		protected void fillItemData(CommonViewHolder viewHolder,
				Contactuser itemData, int position) {
			ImageView mCircleView = (ImageView) viewHolder
					.findViewById(R.id.head_image);
			TextView mTextView = (TextView) viewHolder.findViewById(R.id.name);
			TextView mTextView2 = (TextView) viewHolder
					.findViewById(R.id.message);
			Button mButton = (Button) viewHolder.findViewById(R.id.button);
			// The row button is hidden, but it still carries the number as its tag.
			mButton.setTag(itemData.getPhoneNumber());
			mButton.setVisibility(View.GONE);
			mCircleView.setImageBitmap(itemData.getContactPhoto());
			mTextView.setText(itemData.getContactName());
			mTextView2.setText(itemData.getPhoneNumber());
		}
	}
}
