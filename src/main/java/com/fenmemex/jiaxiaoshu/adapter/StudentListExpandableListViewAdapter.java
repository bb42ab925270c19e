/*
 * Sorts a caller-supplied student roster into six grade groups for an expandable list, using the
 * same filter-and-tally pass as the attendance adapter. Entries whose grade is not a number below
 * 6 are removed from the caller's list and counted in delnum, and nums sizes each group. With type
 * 2, rows carry a selection mark backed by list, a set of student ids that row taps toggle,
 * setlist seeds, and getStudentlistlist reads. With type 10, rows show an activation label based
 * on the record id.
 */
package com.fenmemex.jiaxiaoshu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.model.StudentListOfOrganizationModel;
import com.fenmemex.jiaxiaoshu.utils.UserUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StudentListExpandableListViewAdapter extends BaseExpandableListAdapter {


	private static final String TAG = "StudentAttendanceListOfOrganizationAdapter";
	List<StudentListOfOrganizationModel> userList;
	private int res;
	private LayoutInflater layoutInflater;
	private Context context;
    /**
     * Number of kept students per grade 0–5; getChild uses it to turn a position into a flat
     * index.
     */
    int[] nums = new int[6];
    private int offset = 0;
	private int type;
	private int delnum=0;
	/**
	 * Student ids currently selected in type 2. This object is created once and never replaced, so
	 * references from getStudentlistlist stay current.
	 */
	List<String> list;

    /**
     * contactList is kept by reference and filtered in place, so the caller's list loses every
     * invalid entry.
     */
    public StudentListExpandableListViewAdapter(Context context, int resource, List<StudentListOfOrganizationModel> contactList, int type) {
		res = resource;
		this.userList = contactList;
		this.context = context;
		this.type = type;
		list = new ArrayList<>();
        // students without a valid grade (0-5) are dropped and counted
        for (Iterator<StudentListOfOrganizationModel> iterator = userList
                .iterator(); iterator.hasNext(); ) {
            StudentListOfOrganizationModel student = iterator
                    .next();
            if (!TextUtils.isEmpty(student.getGrade()) && UserUtils.isNumeric(student.getGrade()) && Integer.parseInt(student.getGrade()) < 6) {
                nums[Integer.parseInt(student.getGrade())]++;
            } else {
                iterator.remove();
                delnum++;
            }
        }
		layoutInflater = LayoutInflater.from(context);
	}

     @Override
    public void notifyDataSetChanged() {
        for (int i = 0; i < nums.length; i++) {
            nums[i] = 0;
        }
        delnum=0;
        for (Iterator<StudentListOfOrganizationModel> iterator = userList
                .iterator(); iterator.hasNext(); ) {
            StudentListOfOrganizationModel student = iterator
                    .next();
            if (!TextUtils.isEmpty(student.getGrade()) && UserUtils.isNumeric(student.getGrade()) && Integer.parseInt(student.getGrade()) < 6) {
                nums[Integer.parseInt(student.getGrade())]++;
            } else {
                iterator.remove();
                delnum++;
            }
        }
        super.notifyDataSetChanged();
    }

	@Override
	public StudentListOfOrganizationModel getChild(int groupPosition, int childPosition) {
        // The flat index is the sum of the earlier groups' counts plus childPosition. For example,
        // with nums = {4,0,2,...}, group 2 child 1 gives index 5. This relies on userList being
        // ordered by ascending grade.
        offset = 0;
        for (int i = 0; i < groupPosition; i++) {
            offset += nums[i];
        }
		return userList.get(offset+childPosition);
	}



	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int position, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(res, null);

			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.unreadMsgView = (TextView) convertView.findViewById(R.id.unread_msg_number);
			holder.nameTextview = (TextView) convertView.findViewById(R.id.name);
			holder.signature = (TextView) convertView.findViewById(R.id.signature);
			holder.manager_select = (ImageView) convertView.findViewById(R.id.manager_select);
            holder.tbmanager =  (TextView) convertView.findViewById(R.id.manager_button);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.signature.setVisibility(View.GONE);
		final StudentListOfOrganizationModel user = getChild(groupPosition, position);
		// The mark is set on every bind from list membership, so a recycled row never keeps the
		// previous student's state.
		if(type==2){
	        holder.manager_select.setVisibility(View.VISIBLE);
	        holder.manager_select.setTag(user.getStudent_id());
	        
	        if(list.contains(user.getStudent_id())){
	        	holder.manager_select.setSelected(true);
	        }else{
	        	holder.manager_select.setSelected(false);
	        }
	        
	        // The tap toggles the mark and list together, using the id stored in the mark's tag.
	        // An id is added only when the mark was unselected, so list holds no duplicates from
	        // taps.
	        convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ImageView mView=(ImageView)v.findViewById(R.id.manager_select);
					if(mView.isSelected()){
			        	mView.setSelected(false);
			        	list.remove(mView.getTag().toString());
			        }else{
			        	mView.setSelected(true);
			        	list.add(mView.getTag().toString());
			        }
				}
			});
		}
		
		if (user == null) {
			Log.d("ContactAdapter", position + "");
		}
		holder.nameTextview.setText(user.getStudent_name()+" "+user.getRelation()+" "+user.getRealname());
		Glide.with(getContext()).load(user.getStudent_avatar()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.avatar);

		if (holder.unreadMsgView != null)
			holder.unreadMsgView.setVisibility(View.INVISIBLE);
		// In type 10, a record id of "0" is labelled not activated and any other id is labelled
		// activated.
		if (type == 10) {
			holder.tbmanager.setVisibility(View.VISIBLE);
			holder.tbmanager.setBackgroundResource(R.color.transparent);
			holder.tbmanager.setTextColor(context.getResources().getColor(R.color.main_bg_blue));
			if(user.getId().equals("0")){
				holder.tbmanager.setText("未激活");
			}else{
				holder.tbmanager.setText("已激活");
			}
		}


		return convertView;
	}

	private Context getContext() {
		return context;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return nums[groupPosition];
	}

	@Override
	public TextView getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return 6;
	}
	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	private String[] grad = { "一年级", "二年级", "三年级", "四年级", "五年级", "六年级" };

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // A new header is inflated on every call; convertView is not reused.
        View view = layoutInflater.inflate(R.layout.item_header, null);
        TextView mTextView = (TextView) view.findViewById(R.id.header);
        TextView num = (TextView) view.findViewById(R.id.header_num);
        num.setText(nums[groupPosition] + "");
        mTextView.setText(grad[groupPosition]);
        if (isExpanded) {
            mTextView.setSelected(true);
        } else {
            mTextView.setSelected(false);
        }
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returns true, unlike the attendance adapter, so the list also reports child clicks to
		// its own listener.
		return true;
	}

	private static class ViewHolder {
		ImageView avatar;

		TextView unreadMsgView;

		TextView nameTextview;
		
		ImageView manager_select;

		TextView signature;
		
		TextView tbmanager;
		
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Returns the same list object the constructor filtered, with invalid grades already removed.
	 */
	public List<StudentListOfOrganizationModel> getlist(){
		return userList;
	}
	
	/**
	 * Copies the ids into the existing list rather than replacing it. Visible marks change only
	 * when rows are bound again.
	 */
	public void setlist(List<String> list){
		this.list.clear();
		this.list.addAll(list);
		
	}
	
	public List<String> getStudentlistlist(){
		return list;
	}
	public int getDelnum(){
		return delnum;
	}

}
