/*
 * Each StudentOfTeacher fills one item_student_of_teacher row: the layout id goes to
 * CommonAdapter, and fillItemData sets that row's avatar through UserUtils.setAvatar and its
 * student name.
 */
package com.fenmemex.jiaxiaoshu.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.model.StudentOfTeacher;
import com.fenmemex.jiaxiaoshu.utils.UserUtils;

import java.util.List;

/**
 * The students in one teacher's care, each with avatar and name.
 */
public class StudentOfTeacherAdapter extends CommonAdapter<StudentOfTeacher> {

	public StudentOfTeacherAdapter(Context context, List<StudentOfTeacher> datas) {
		super(context, R.layout.item_student_of_teacher, datas);
	}

	@Override
	protected void fillItemData(CommonViewHolder viewHolder, StudentOfTeacher itemData, int position) {
		// The casts need item_student_of_teacher to hold an ImageView with id avatar and a
		// TextView with id name.
		ImageView avatar = (ImageView) viewHolder.findViewById(R.id.avatar);
		TextView name = (TextView) viewHolder.findViewById(R.id.name);
		UserUtils.setAvatar(mContext, itemData.getStudent_avatar(), avatar);
		name.setText(itemData.getStudent_name());
	}
}
