/*
 * Backs a list of student attendance rows, each showing an avatar, a name, a relation:realname
 * line and up to two action buttons whose labels and click actions depend on the type passed to
 * the constructor. A button click disables both buttons in its row and posts an attendance record
 * for that row's student_id through XHttpClient, to either a send or a set endpoint. The adapter
 * also builds section indexes from each item's header for fast scrolling, and filters rows by name
 * prefix through MyFilter. userList is the list the ArrayAdapter displays, while copyUserList
 * keeps the full set that filtering searches.
 */
package com.fenmemex.jiaxiaoshu.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.activity.ShowBigImage;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.TeacherUrlMoDular;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.dialog.LoadingDialog;
import com.fenmemex.jiaxiaoshu.dialog.Select2ButtonDialog;
import com.fenmemex.jiaxiaoshu.model.StudentAttendanceListOfOrganizationModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.easemob.util.EMLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StudentAttendanceListOfOrganizationAdapter extends ArrayAdapter<StudentAttendanceListOfOrganizationModel> implements SectionIndexer {
	
	private static final String TAG = "StudentAttendanceListOfOrganizationAdapter";

	private LayoutInflater layoutInflater;
	private int res;
	/**
	 * The same list object handed to super, so clearing and refilling it in publishResults changes
	 * what getItem and getCount return.
	 */
	List<StudentAttendanceListOfOrganizationModel> userList;
	private MyFilter myFilter;
	/**
	 * True only during the notifyDataSetChanged call inside publishResults, so a filtered result
	 * is not copied over copyUserList.
	 */
	private boolean notiyfyByFilter;
	/**
	 * Built by getSections, together with sectionOfPosition; both stay null until getSections has
	 * run once.
	 */
	private SparseIntArray positionOfSection;
	private SparseIntArray sectionOfPosition;
	/**
	 * Full row set searched by MyFilter; a copy is taken here so that filtering starts from every
	 * row.
	 */
	List<StudentAttendanceListOfOrganizationModel> copyUserList;
	private LoadingDialog mDialog;
	private Select2ButtonDialog mButtonDialog;
	private String grade;
	/**
	 * Selects the button layout in getView; only 2, 4, 6 and 8 have cases, and any other value
	 * sets up no buttons.
	 */
	private int type=0;
	
	public StudentAttendanceListOfOrganizationAdapter(Context context, int resource, List<StudentAttendanceListOfOrganizationModel> objects,int type) {
		super(context, resource, objects);
		res = resource;
		userList = objects;
		this.type=type;
		mButtonDialog = new Select2ButtonDialog(context);
		mDialog = new LoadingDialog(context);
		copyUserList=new ArrayList<StudentAttendanceListOfOrganizationModel>();
		copyUserList.addAll(objects);
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(res, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.unreadMsgView = (TextView) convertView.findViewById(R.id.unread_msg_number);
			holder.nameTextview = (TextView) convertView.findViewById(R.id.name);
			holder.signature = (TextView)convertView.findViewById(R.id.signature);
			holder.tvHeader=(TextView)convertView.findViewById(R.id.header);
			holder.ivSelect=(ImageView)convertView.findViewById(R.id.manager_select);
			holder.tvManager=(TextView)convertView.findViewById(R.id.manager_button);
			holder.tvManager2=(TextView)convertView.findViewById(R.id.manager_button2);

			holder.ll_header=(RelativeLayout)convertView.findViewById(R.id.ll_header);
			// The row click listener reads this holder back through the tag.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		final StudentAttendanceListOfOrganizationModel user = getItem(position);
		if (user == null) {
			Log.d("ContactAdapter", position+"");
		}
 
		holder.signature.setText(user.getRelation()+":"+user.getRealname());
		// The model rides on this tag so that the row click can hand it to the shared dialog.
		holder.signature.setTag(user);

		holder.nameTextview.setText(user.getName());
		if (!TextUtils.isEmpty(user.getAvatar())) {
			Glide.with(getContext()).load(user.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.avatar);
			holder.avatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), ShowBigImage.class);
					intent.putExtra("remotepath", user.getAvatar());
					getContext().startActivity(intent);
				}
			});
		}else{
			Glide.with(getContext()).load(R.drawable.default_avatar).into(holder.avatar);
			// Cleared so that a recycled row with no avatar does not open the previous user's
			// image.
			holder.avatar.setOnClickListener(null);
		}
		if (holder.unreadMsgView != null) {
			holder.unreadMsgView.setVisibility(View.INVISIBLE);
		}
		// ctime and send_time are seconds since the epoch, hence the multiplication by 1000; for
		// example "90000" becomes 90000000 ms, 25 hours in, and shows as 01:00 in a UTC time zone,
		// since the device's default zone is used.
		SimpleDateFormat mDateFormat = new SimpleDateFormat("HH:mm");
		// Final copies so that every listener below can lock both buttons of this row at once.
		final View mView=holder.tvManager;
		final View mView2=holder.tvManager2;
		switch (type) {
		// tvManager2 records a pick-up (attendance type "0") through the set endpoint, and
		// tvManager sends the same record to parents through the send endpoint; a non-empty ctime
		// or a send_time other than "0" shows that time and locks the button.
		case 2:
			holder.tvManager2.setVisibility(View.VISIBLE);
			holder.tvManager2.setTag(user.getStudent_id());
			holder.tvManager2.setText("已接到");
			if (!TextUtils.isEmpty(user.getCtime())) {
				holder.tvManager2.setText(mDateFormat.format(new Date(Long.parseLong(user.getCtime()) * 1000)));
				holder.tvManager2.setEnabled(false);
			 
			}else{
				holder.tvManager2.setEnabled(true);
			}
			holder.tvManager2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mView.setEnabled(false);
					mView2.setEnabled(false); 
					// The id comes from the clicked view's tag, which is reset on every bind, so a
					// recycled row posts the student it currently shows.
					setStudentAttendanceInfo("0","已接到",v.getTag().toString(),false);
				}
			});
			holder.tvManager.setVisibility(View.VISIBLE);
			holder.tvManager.setTag(user.getStudent_id());
			holder.tvManager.setText("告诉家长");
			if (!"0".equals(user.getSend_time())) {
				holder.tvManager.setText(mDateFormat.format(new Date(Long.parseLong(user.getSend_time()) * 1000)));
				holder.tvManager.setEnabled(false);
			}else{
				holder.tvManager.setEnabled(true);
			}
			holder.tvManager.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mView.setEnabled(false);
					mView2.setEnabled(false); 
					setStudentAttendanceInfo("0","已接到",v.getTag().toString(),true);
				}
			});
			break;
		// Two alternative outcomes, both posting attendance type "1" with different remarks; once
		// both remark and ctime are set, the remark picks which button shows the time and both
		// buttons lock. For example, remark "已送到" puts the time on tvManager, and any other remark
		// puts it on tvManager2.
		case 4:
			holder.tvManager.setVisibility(View.VISIBLE);
			holder.tvManager.setTag(user.getStudent_id());
			holder.tvManager.setText("已送到");
			holder.tvManager.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mView.setEnabled(false);
					mView2.setEnabled(false); 
					setStudentAttendanceInfo("1","已送到",v.getTag().toString(),false);
				}
			});
			holder.tvManager2.setVisibility(View.VISIBLE);
			holder.tvManager2.setTag(user.getStudent_id());
			holder.tvManager2.setText("自行离开");
			if (!TextUtils.isEmpty(user.getRemark())&&!TextUtils.isEmpty(user.getCtime())) {
				if (user.getRemark().equals("已送到")) {
					holder.tvManager.setText(mDateFormat.format(new Date(Long.parseLong(user.getCtime()) * 1000)));
				} else {
					holder.tvManager2.setText(mDateFormat.format(new Date(Long.parseLong(user.getCtime()) * 1000)));
				}
				holder.tvManager.setEnabled(false);
				holder.tvManager2.setEnabled(false);
			}else{
				holder.tvManager.setEnabled(true);
				holder.tvManager2.setEnabled(true);
			}
			holder.tvManager2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mView.setEnabled(false);
					mView2.setEnabled(false); 
					setStudentAttendanceInfo("1","自行离开",v.getTag().toString(),false);
				}
			});
			break;
		// Same layout as case 2 but with attendance type "2"; both buttons send the same remark
		// and differ only in the endpoint.
		case 6:
			holder.tvManager.setVisibility(View.VISIBLE);
			holder.tvManager.setTag(user.getStudent_id());
			holder.tvManager.setText("告诉家长");
			if (!"0".equals(user.getSend_time())) {
				holder.tvManager.setText(mDateFormat.format(new Date(Long.parseLong(user.getSend_time()) * 1000)));
				holder.tvManager.setEnabled(false);
			}else{
				holder.tvManager.setEnabled(true);
			}
			holder.tvManager.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mView.setEnabled(false);
					mView2.setEnabled(false); 
					setStudentAttendanceInfo("2","已接到",v.getTag().toString(),true);
				}
			});
			holder.tvManager2.setVisibility(View.VISIBLE);
			holder.tvManager2.setTag(user.getStudent_id());
			holder.tvManager2.setText("已接到");
			if (!TextUtils.isEmpty(user.getCtime())) {
				holder.tvManager2.setText(mDateFormat.format(new Date(Long.parseLong(user.getCtime()) * 1000)));
				holder.tvManager2.setEnabled(false);
			 
			}else{
				holder.tvManager2.setEnabled(true);
			}
			holder.tvManager2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mView.setEnabled(false);
					mView2.setEnabled(false); 
					setStudentAttendanceInfo("2","已接到",v.getTag().toString(),false);
				}
			});
			break;
			// Uses only tvManager, with attendance type "3"; its time shows once both remark and
			// ctime are non-empty.
			case 8:
				holder.tvManager.setVisibility(View.VISIBLE);
				holder.tvManager.setTag(user.getStudent_id());
				holder.tvManager.setText("晚上离开");
				if (!TextUtils.isEmpty(user.getRemark())&&!TextUtils.isEmpty(user.getCtime())) {
					holder.tvManager.setText(mDateFormat.format(new Date(Long.parseLong(user.getCtime()) * 1000)));
					holder.tvManager.setEnabled(false);
				}else{
					holder.tvManager.setEnabled(true);
				}
				holder.tvManager.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mView.setEnabled(false);
						mView2.setEnabled(false); 
						setStudentAttendanceInfo("3","晚上离开",v.getTag().toString(),false);
					}
				});
				break;
		default:
			break;
		}
		 
		// Every row opens the one shared two-button dialog, after setting its user field to this
		// row's model.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewHolder holder = (ViewHolder) v.getTag();
				mButtonDialog.user=(StudentAttendanceListOfOrganizationModel)holder.signature.getTag();
				mButtonDialog.show();
			}
		});
		return convertView;
	}
	
	@Override
	public StudentAttendanceListOfOrganizationModel getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	private static class ViewHolder {
		ImageView avatar;
		TextView unreadMsgView;
		TextView nameTextview;
		TextView signature,tvHeader;
		ImageView ivSelect;
		TextView tvManager;
		TextView tvManager2;
		RelativeLayout ll_body;
		
		RelativeLayout ll_header;
	}
	
	/**
	 * SparseIntArray.get returns 0 for a missing key, so an unknown section maps to row 0.
	 */
	@Override
    public int getPositionForSection(int sectionIndex) {
		return positionOfSection.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        // An unknown position likewise maps to section 0.
        return sectionOfPosition.get(position);
    }
	
    /**
     * Section labels from the latest getSections call.
     */
    List<String> list;
	@Override
	public Object[] getSections() {
		// Rebuilt on every call, so the indexes follow whatever userList holds now, filtered or
		// not.
		positionOfSection = new SparseIntArray();
        sectionOfPosition = new SparseIntArray();
        int count = getCount();
         list = new ArrayList<String>();
        // Section 0 is the search header label pinned to row 0; the loop starts at 1, so row 0
        // stays in section 0 whatever its header is.
        list.add(getContext().getString(R.string.search_header));
        positionOfSection.put(0, 0);
        sectionOfPosition.put(0, 0);
        for (int i = 1; i < count; i++) {
            String letter = getItem(i).getHeader();
			EMLog.d("StudentAttendanceListOfOrganizationAdapter","contactadapter getsection getHeader:" + letter + " name:" + getItem(i).getName());
            int section = list.size() - 1;
            // A new section opens only when the header differs from the previous row's, so rows
            // must be grouped by header for each label to appear once. For example, headers A, A,
            // B, B give sections [search header, A, B], with rows 0 to 3 mapped to sections 0, 1,
            // 2, 2.
            if (list.get(section) != null && !list.get(section).equals(letter)) {
                list.add(letter);
                section++;
                positionOfSection.put(section, i);
            }
            sectionOfPosition.put(i, section);
        }
		return list.toArray(new String[list.size()]);
	}
 
	@Override
	public Filter getFilter() {
		// Created once and bound to copyUserList for the adapter's lifetime.
		if(myFilter==null){
			myFilter = new MyFilter(copyUserList);
		}
		return myFilter;
	}
	
	private class MyFilter extends Filter {
		List<StudentAttendanceListOfOrganizationModel> mOriginalList = null;

		public MyFilter(List<StudentAttendanceListOfOrganizationModel> myList) {
			// mOriginalList is the snapshot copyUserList, which publishResults leaves alone, so every
			// prefix searches all rows.
			this.mOriginalList = myList;
		}

		@Override
		protected synchronized FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();
			if (mOriginalList == null) {
				mOriginalList = new ArrayList<StudentAttendanceListOfOrganizationModel>();
			}
			EMLog.d("StudentAttendanceListOfOrganizationAdapter","contacts original size: " + mOriginalList.size());
			EMLog.d("StudentAttendanceListOfOrganizationAdapter","contacts copy size: " + copyUserList.size());

			// An empty prefix restores the full set by returning copyUserList itself, which
			// publishResults copies into userList.
			if (prefix == null || prefix.length() == 0) {

				results.values = copyUserList;
				results.count = copyUserList.size();
			} else {
				String prefixString = prefix.toString();
				final int count = mOriginalList.size();

				final ArrayList<StudentAttendanceListOfOrganizationModel> newValues = new ArrayList<StudentAttendanceListOfOrganizationModel>();

				for (int i = 0; i < count; i++) {
					final StudentAttendanceListOfOrganizationModel user = mOriginalList.get(i);
					String username = user.getName();

					if (username.startsWith(prefixString)) {
						newValues.add(user);
					} else {
						final String[] words = username.split(" ");
						final int wordCount = words.length;

						// Start at index 0, in case valueText starts with space(s)
						for (int k = 0; k < wordCount; k++) {
							if (words[k].startsWith(prefixString)) {
								newValues.add(user);
								break;
							}
						}
					}
				}

				results.values = newValues;
				results.count = newValues.size();
			}
			EMLog.d("StudentAttendanceListOfOrganizationAdapter","contacts filter results size: " + results.count);
			return results;
		}

		@Override
		protected synchronized void publishResults(CharSequence constraint, FilterResults results) {
			// Runs on the UI thread and replaces userList's contents in place, which is the list
			// the adapter draws from.
			userList.clear();
			userList.addAll((List<StudentAttendanceListOfOrganizationModel>) results.values);
			EMLog.d("StudentAttendanceListOfOrganizationAdapter","publish contacts filter results size: " + results.count);
			// With zero results, notifyDataSetInvalidated is used instead; it does not pass
			// through the overridden notifyDataSetChanged, so copyUserList is left as it was.
			if (results.count > 0) {
				notiyfyByFilter = true;
				notifyDataSetChanged();
				notiyfyByFilter = false;
			} else {
				notifyDataSetInvalidated();
			}
		}

	}
	/**
	 * Any call from outside the filter resyncs copyUserList to the current userList, so callers
	 * that change the list must call this method to make the new rows searchable. If it is called
	 * while a filtered subset is shown, that subset becomes the searchable set.
	 */
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (!notiyfyByFilter) {
			copyUserList.clear();
			copyUserList.addAll(userList);
		}

	}
	/**
	 * tellParents selects the send endpoint and otherwise the set endpoint; the parameters come
	 * from ApiManager with an empty first argument. No model field changes here, so on the next
	 * getView the buttons unlock or lock again based only on ctime, remark and send_time.
	 */
	private void setStudentAttendanceInfo(String attendance_type,String remark,String student_id,boolean tellParents){
		String mUrl="";
		if (tellParents) {
			mUrl=UrlConfig.teacher+TeacherUrlMoDular.sendStudentAttendanceInfo;
		}else{
			mUrl=UrlConfig.teacher+TeacherUrlMoDular.setStudentAttendanceInfo;
		}
		XHttpClient.apipost(mUrl, ApiManager.setStudentAttendanceInfo("",attendance_type,student_id,remark), new XHttpResponseHandler() {
			@Override
			public void onshowdialog() {
			}
			@Override
			public void successnull() {
				super.successnull();
			}
		});
	}
	public void setGrade(String grade){
		this.grade=grade;
	}
}
