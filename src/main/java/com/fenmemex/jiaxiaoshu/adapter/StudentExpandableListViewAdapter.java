/*
 * Sorts a caller-supplied list of student attendance records into six grade groups for an
 * expandable list, and gives each student row buttons that post attendance updates. The
 * constructor and notifyDataSetChanged remove entries whose grade is not a number below 6 from
 * that list and tally the rest into nums. getChildrenCount, getGroupView and getChild read those
 * tallies, and getChild turns a (group, child) pair into a flat list index. getChildView uses the
 * type given at construction to choose which buttons appear, and a button click disables both
 * buttons before calling setStudentAttendanceInfo. Tapping a row opens a shared two-button dialog,
 * with that row's student set on the dialog first.
 */
package com.fenmemex.jiaxiaoshu.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.fenmemex.jiaxiaoshu.utils.UserUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class StudentExpandableListViewAdapter extends BaseExpandableListAdapter {


	/**
	 * Tag text names a different adapter; nothing uses it.
	 */
	private static final String TAG = "StudentAttendanceListOfOrganizationAdapter";
	List<String> list;
	List<StudentAttendanceListOfOrganizationModel> userList;
	private int res;
	private LayoutInflater layoutInflater;
	private Context context;
    private Select2ButtonDialog mButtonDialog;
    /**
     * Number of kept students per grade, indexed by grade value 0–5. After each counting pass the
     * entries add up to userList.size().
     */
    int[] nums = new int[6];
    /**
     * Scratch value that every getChild call overwrites; it holds the flat index where the
     * requested group starts.
     */
    private int offset = 0;
    /**
     * Chooses the button set in getChildView. Only 2, 4, 6 and 8 show buttons; any other value
     * leaves the buttons as the layout defines them.
     */
    private int type = 0;
    /**
     * Number of entries the latest counting pass removed from userList; getDelnum exposes it.
     */
    private int delnum=0;
    private LoadingDialog mDialog;

    /**
     * The list is kept by reference and filtered in place, so the caller's own list loses every
     * entry dropped here.
     */
    public StudentExpandableListViewAdapter(Context context, int resource,
                                            List<StudentAttendanceListOfOrganizationModel> objects, int type) {
        res = resource;
        userList = objects;
        this.type = type;
        this.context = context;
        this.mButtonDialog = new Select2ButtonDialog(context);
        // students without a valid grade (0-5) are dropped and counted
        for (Iterator<StudentAttendanceListOfOrganizationModel> iterator = userList
                .iterator(); iterator.hasNext(); ) {
            StudentAttendanceListOfOrganizationModel student = iterator
                    .next();
            // The grade string is both the test and the index. For example, "3" adds one to
            // nums[3], while "" or "7" removes the entry and adds one to delnum.
            if (!TextUtils.isEmpty(student.getGrade()) && UserUtils.isNumeric(student.getGrade()) && Integer.parseInt(student.getGrade()) < 6) {
                nums[Integer.parseInt(student.getGrade())]++;
            } else {
                iterator.remove();
                delnum++;
            }
        }
        mDialog = new LoadingDialog(context);
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Recounts from scratch so counts match a list the caller changed; invalid entries are removed
     * again and delnum reflects only this pass.
     */
    @Override
    public void notifyDataSetChanged() {
        for (int i = 0; i < nums.length; i++) {
            nums[i] = 0;
        }
        delnum=0;
        for (Iterator<StudentAttendanceListOfOrganizationModel> iterator = userList
                .iterator(); iterator.hasNext(); ) {
            StudentAttendanceListOfOrganizationModel student = iterator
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

    /**
     * Adds up the counts of all earlier groups and then adds childPosition. For example, with nums
     * = {2,3,1,...}, group 2 child 0 gives offset 5 and returns userList.get(5). This finds the
     * right student only when userList is already ordered by ascending grade, because nothing here
     * sorts it.
     */
    @Override
	public StudentAttendanceListOfOrganizationModel getChild(int groupPosition, int childPosition) {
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
        final ViewHolder holder;
        // A row is inflated and its views looked up only once, and the holder goes into the view's
        // tag. Recycled rows take their holder back from that tag and only rebind data.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(res, null);

            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.unreadMsgView = (TextView) convertView.findViewById(R.id.unread_msg_number);
            holder.nameTextview = (TextView) convertView.findViewById(R.id.name);
            holder.signature = (TextView) convertView.findViewById(R.id.signature);
            holder.tvHeader = (TextView) convertView.findViewById(R.id.header);
            holder.ivSelect = (ImageView) convertView.findViewById(R.id.manager_select);
            holder.tvManager = (TextView) convertView.findViewById(R.id.manager_button);
            holder.tvManager2 = (TextView) convertView.findViewById(R.id.manager_button2);
            holder.ll_header = (RelativeLayout) convertView.findViewById(R.id.ll_header);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final StudentAttendanceListOfOrganizationModel user = getChild(groupPosition, position);
        if (user == null) {
            Log.d("ContactAdapter", position + "");
        }
        holder.signature.setText(user.getRelation() + ":" + user.getRealname());
        // The model is stored on the signature view so the row click listener can get back the
        // student currently bound to a recycled row.
        holder.signature.setTag(user);
        holder.nameTextview.setText(user.getName());
        // Only a non-empty avatar URL gets loaded and made clickable; the click opens ShowBigImage
        // with the URL under "remotepath". An empty URL shows the bundled default image.
        if (!TextUtils.isEmpty(user.getAvatar())) {
            Glide.with(getContext()).load(user.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.avatar);
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ShowBigImage.class);
                    intent.putExtra("remotepath", (user.getAvatar()));
                    getContext().startActivity(intent);
                }
            });
        } else
            Glide.with(getContext()).load(R.drawable.default_avatar).into(holder.avatar);

        if (holder.unreadMsgView != null)
            holder.unreadMsgView.setVisibility(View.INVISIBLE);

        // ctime and send_time are treated as seconds and multiplied by 1000 to get Date
        // milliseconds. For example, "3600" gives 3,600,000 ms, shown as hour:minute in the
        // device's time zone.
        final SimpleDateFormat mDateFormat = new SimpleDateFormat("HH:mm");
        // These final copies let every anonymous listener below disable both buttons of this row,
        // not only the one that was tapped.
        final View mView=holder.tvManager,mView2=holder.tvManager2;
        // In type 2, tvManager2 records a pickup directly and tvManager sends the same pickup to
        // parents, both with attendance type "0". Each button shows its own time and becomes
        // disabled once that time field is set.
        switch (type) {
            case 2:
                holder.tvManager2.setVisibility(View.VISIBLE);
                holder.tvManager2.setTag(user.getStudent_id());
                holder.tvManager2.setText("已接到");
                if (!TextUtils.isEmpty(user.getCtime())) {
                    holder.tvManager2.setText(mDateFormat.format(new Date(Long.parseLong(user.getCtime()) * 1000)));
                    holder.tvManager2.setEnabled(false);
                } else {
                    holder.tvManager2.setEnabled(true);
                }
                holder.tvManager2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both buttons are disabled before the request so a second tap cannot send
                        // it again. They are re-enabled only when getChildView rebinds a row whose
                        // time field is still empty.
                        mView.setEnabled(false);
                        mView2.setEnabled(false);
                        setStudentAttendanceInfo("0", "已接到", v.getTag().toString(), false);
                    }
                });
                holder.tvManager.setVisibility(View.VISIBLE);
                holder.tvManager.setTag(user.getStudent_id());
                holder.tvManager.setText("告诉家长");
                // A send_time of "0" means parents have not been told; any other value is parsed
                // as a seconds timestamp.
                if (!"0".equals(user.getSend_time())) {
                    holder.tvManager.setText(mDateFormat.format(new Date(Long.parseLong(user.getSend_time()) * 1000)));
                    holder.tvManager.setEnabled(false);
                } else {
                    holder.tvManager.setEnabled(true);
                }
                holder.tvManager.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mView.setEnabled(false);
                        mView2.setEnabled(false);
                        setStudentAttendanceInfo("0", "已接到", v.getTag().toString(), true);
                    }
                });
                break;
            // In type 4, both buttons post attendance type "1", each with its own remark. When
            // remark and ctime are both present, the remark decides which button shows the time,
            // and both buttons are disabled.
            case 4:
                holder.tvManager.setVisibility(View.VISIBLE);
                holder.tvManager.setTag(user.getStudent_id());
                holder.tvManager.setText("已送到");
                holder.tvManager.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mView.setEnabled(false);
                        mView2.setEnabled(false);

                        setStudentAttendanceInfo("1", "已送到", v.getTag().toString(), false);
                    }
                });
                holder.tvManager2.setVisibility(View.VISIBLE);
                holder.tvManager2.setTag(user.getStudent_id());
                holder.tvManager2.setText("自行离开");
                if (!TextUtils.isEmpty(user.getRemark()) && !TextUtils.isEmpty(user.getCtime())) {
                    if (user.getRemark().equals("已送到")) {
                        holder.tvManager.setText(mDateFormat.format(new Date(Long.parseLong(user.getCtime()) * 1000)));
                    } else {
                        holder.tvManager2.setText(mDateFormat.format(new Date(Long.parseLong(user.getCtime()) * 1000)));
                    }

                    holder.tvManager.setEnabled(false);
                    holder.tvManager2.setEnabled(false);
                } else {
                    holder.tvManager.setEnabled(true);
                    holder.tvManager2.setEnabled(true);
                }
                holder.tvManager2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mView.setEnabled(false);
                        mView2.setEnabled(false);
                        setStudentAttendanceInfo("1", "自行离开", v.getTag().toString(), false);
                    }
                });
                break;
            // Type 6 works like type 2 but posts attendance type "2". Here tvManager sends to
            // parents and tvManager2 records the pickup directly.
            case 6:
                holder.tvManager.setVisibility(View.VISIBLE);
                holder.tvManager.setTag(user.getStudent_id());
                holder.tvManager.setText("告诉家长");
                if (!"0".equals(user.getSend_time())) {
                    holder.tvManager.setText(mDateFormat.format(new Date(Long.parseLong(user.getSend_time()) * 1000)));
                    holder.tvManager.setEnabled(false);
                } else {
                    holder.tvManager.setEnabled(true);
                }
                holder.tvManager.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mView.setEnabled(false);
                        mView2.setEnabled(false);
                        setStudentAttendanceInfo("2", "已接到", v.getTag().toString(), true);
                    }
                });
                holder.tvManager2.setVisibility(View.VISIBLE);
                holder.tvManager2.setTag(user.getStudent_id());
                holder.tvManager2.setText("已接到");
                if (!TextUtils.isEmpty(user.getCtime())) {
                    holder.tvManager2.setText(mDateFormat.format(new Date(Long.parseLong(user.getCtime()) * 1000)));
                    holder.tvManager2.setEnabled(false);
                } else {
                    holder.tvManager2.setEnabled(true);
                }
                holder.tvManager2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mView.setEnabled(false);
                        mView2.setEnabled(false);
                        setStudentAttendanceInfo("2", "已接到", v.getTag().toString(), false);
                    }
                });
                break;
            // Type 8 shows only tvManager, which posts attendance type "3". It is disabled once
            // remark and ctime are both set.
            case 8:
                holder.tvManager.setVisibility(View.VISIBLE);
                holder.tvManager.setTag(user.getStudent_id());
                holder.tvManager.setText("晚上离开");
                if (!TextUtils.isEmpty(user.getRemark()) && !TextUtils.isEmpty(user.getCtime())) {
                    holder.tvManager.setText(mDateFormat.format(new Date(Long.parseLong(user.getCtime()) * 1000)));
                    holder.tvManager.setEnabled(false);
                } else {
                    holder.tvManager.setEnabled(true);
                }
                holder.tvManager.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mView.setEnabled(false);
                        mView2.setEnabled(false);
                        setStudentAttendanceInfo("3", "晚上离开", v.getTag().toString(), false);
                    }
                });
                break;
            default:
                break;
        }
        // The handler reads the holder from the tapped view rather than capturing this call's
        // variables. That way the dialog gets whichever student the recycled row shows at tap
        // time.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolder holder = (ViewHolder) v.getTag();
                mButtonDialog.user = (StudentAttendanceListOfOrganizationModel) holder.signature.getTag();
                mButtonDialog.show();
            }
        });
        return convertView;
    }

	private Context getContext() {
		return context;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Valid only for groupPosition 0–5, which getGroupCount guarantees.
		return nums[groupPosition];
	}

	@Override
	public TextView getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		// There are always six groups, one for each label in grad, so a grade with no students
		// still shows a header with the count 0.
		return 6;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	/**
	 * The label index equals the grade value counted in nums, so grade 0 gets the first label.
	 */
	private String[] grad = { "一年级", "二年级", "三年级", "四年级", "五年级", "六年级" };

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new header is inflated on every call and convertView is ignored, so headers are never
        // recycled.
        View view = layoutInflater.inflate(R.layout.item_header, null);
        TextView mTextView = (TextView) view.findViewById(R.id.header);
        TextView num = (TextView) view.findViewById(R.id.header_num);
        num.setText(nums[groupPosition] + "");
        mTextView.setText(grad[groupPosition]);
        // The selected state follows the expansion state so the header's styling can show whether
        // the group is open.
        if (isExpanded) {
            mTextView.setSelected(true);
        } else {
            mTextView.setSelected(false);
        }
        return view;
    }

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false means the list does not report child clicks; row taps are handled only
		// by the listener set in getChildView.
		return false;
	}

	private static class ViewHolder {
		ImageView avatar;

		TextView unreadMsgView;

		TextView nameTextview;

		ImageView ivSelect;

		TextView signature;

		TextView tvHeader;

		RelativeLayout ll_header;

		TextView tvManager;

		TextView tvManager2;

	}


    /**
     * tellParents chooses between the send endpoint and the set endpoint, and the same parameters
     * go to either one. The handler defers successnull to its parent class and overrides
     * onshowdialog with an empty body.
     */
    private void setStudentAttendanceInfo(String attendance_type, String remark, String student_id, boolean tellParents) {

        String url;
        if (tellParents)
            url = UrlConfig.teacher + TeacherUrlMoDular.sendStudentAttendanceInfo;//通知家长
        else
            url = UrlConfig.teacher + TeacherUrlMoDular.setStudentAttendanceInfo;


        XHttpClient.apipost(url, ApiManager.setStudentAttendanceInfo("", attendance_type, student_id, remark), new XHttpResponseHandler() {
            @Override
            public void successnull() {
                super.successnull();
            }

            @Override
            public void onshowdialog() {
            }
        });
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
     * Returns how many entries were dropped by the most recent pass, either the constructor's or
     * the last notifyDataSetChanged.
     */
    public int getDelnum(){
        return delnum;
    }

}
