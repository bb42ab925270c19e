package com.fenmemex.jiaxiaoshu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.model.StudentListOfOrganizationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Flat, searchable list of the organization's students.
 *
 * Like the attendance adapter, the filter rewrites the caller's list in place (a copy keeps all
 * students), so the caller's list.get(position) is the row tapped.
 *
 * binding 10 shows whether each student's record is activated; bindings 3, 5 and 7 on a list with
 * no row click handler (the multi-send page) let rows be ticked, read with getSelectedStudents().
 */
public class StudentListOfOAdapter extends ArrayAdapter<StudentListOfOrganizationModel> {
	private final LayoutInflater layoutInflater;
	private final int res;
	private final int binding;
	private final List<StudentListOfOrganizationModel> userList;
	/**
	 * Holds all students, while userList may hold only the ones filtered.
	 */
	private final List<StudentListOfOrganizationModel> copyUserList = new ArrayList<StudentListOfOrganizationModel>();
	/**
	 * The ticked students. They survive filtering, and an outside refresh keeps only those still
	 * listed.
	 */
	private final List<StudentListOfOrganizationModel> selected = new ArrayList<StudentListOfOrganizationModel>();
	/**
	 * Set while the filter itself rewrites userList, so that notifyDataSetChanged does not take
	 * the filtered list as the whole.
	 */
	private boolean notifyByFilter;
	private Filter myFilter;

	public StudentListOfOAdapter(Context context, int resource, List<StudentListOfOrganizationModel> objects, int binding) {
		super(context, resource, objects);
		this.res = resource;
		this.userList = objects;
		this.binding = binding;
		// A snapshot of the starting list, taken before any filter narrows it.
		copyUserList.addAll(objects);
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(res, parent, false);
		}
		final StudentListOfOrganizationModel user = getItem(position);
		ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView signature = (TextView) convertView.findViewById(R.id.signature);
		final ImageView select = (ImageView) convertView.findViewById(R.id.manager_select);
		TextView manager = (TextView) convertView.findViewById(R.id.manager_button);

		name.setText(user.getStudent_name());
		signature.setText(user.getRelation() + ":" + user.getRealname());
		if (!TextUtils.isEmpty(user.getStudent_avatar())) {
			Glide.with(getContext()).load(user.getStudent_avatar()).diskCacheStrategy(DiskCacheStrategy.ALL).into(avatar);
		} else {
			avatar.setImageResource(R.drawable.default_avatar);
		}

		if (binding == 10) {
			manager.setVisibility(View.VISIBLE);
			manager.setBackgroundResource(R.color.transparent);
			manager.setTextColor(getContext().getResources().getColor(R.color.main_bg_blue));
			// The id "0" marks a student whose record is not yet activated.
			manager.setText("0".equals(user.getId()) ? "未激活" : "已激活");
		} else {
			manager.setVisibility(View.GONE);
		}

		// Ticking is offered only when the list has no row-click handler. A list that opens a
		// student on tap never shows the tick box.
		boolean selectable = (binding == 3 || binding == 5 || binding == 7)
				&& parent instanceof AdapterView && ((AdapterView<?>) parent).getOnItemClickListener() == null;
		if (selectable) {
			select.setVisibility(View.VISIBLE);
			// A recycled row has to show this student's tick, not the last one's.
			select.setSelected(selected.contains(user));
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// remove reports whether the student was ticked, so one tap toggles the tick.
					if (selected.remove(user)) {
						select.setSelected(false);
					} else {
						selected.add(user);
						select.setSelected(true);
					}
				}
			});
		} else {
			select.setVisibility(View.GONE);
			convertView.setOnClickListener(null);
			// setOnClickListener(null) leaves the row clickable, so clickability is turned off
			// after it.
			convertView.setClickable(false);
		}
		return convertView;
	}

	/** The ticked students, in the order they were ticked. */
	public List<StudentListOfOrganizationModel> getSelectedStudents() {
		// A copy, so later ticks do not change a list already handed out.
		return new ArrayList<StudentListOfOrganizationModel>(selected);
	}

	/** A refresh from outside the filter takes the caller's list as the new whole list. */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (!notifyByFilter) {
			copyUserList.clear();
			copyUserList.addAll(userList);
			// Ticks on students who are no longer listed are dropped.
			selected.retainAll(copyUserList);
		}
	}

	/**
	 * Each search first gives the caller's list back all its students, at once, and the returned
	 * filter then narrows it: an empty query leaves the list whole before the grouped view sharing
	 * it is shown again.
	 */
	@Override
	public Filter getFilter() {
		// A size difference means an earlier search narrowed the list. It is restored here, before
		// the filter's worker thread runs.
		if (userList.size() != copyUserList.size()) {
			userList.clear();
			userList.addAll(copyUserList);
			// The flag keeps this restore from being taken as a new whole list.
			notifyByFilter = true;
			notifyDataSetChanged();
			notifyByFilter = false;
		}
		if (myFilter == null) {
			myFilter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence prefix) {
					FilterResults results = new FilterResults();
					List<StudentListOfOrganizationModel> values = new ArrayList<StudentListOfOrganizationModel>();
					// Iterates a copy, because performFiltering runs on a worker thread while the
					// UI thread may change the whole list.
					for (StudentListOfOrganizationModel user : new ArrayList<StudentListOfOrganizationModel>(copyUserList)) {
						// An empty or null query keeps every student.
						if (TextUtils.isEmpty(prefix) || matches(user, prefix.toString())) {
							values.add(user);
						}
					}
					results.values = values;
					results.count = values.size();
					return results;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					userList.clear();
					userList.addAll((List<StudentListOfOrganizationModel>) results.values);
					// The flag is raised around the notify, so the filtered list is not stored as
					// the whole.
					notifyByFilter = true;
					notifyDataSetChanged();
					notifyByFilter = false;
				}
			};
		}
		return myFilter;
	}

	/** A name matches when it, or its index letter, contains the query. */
	private static boolean matches(StudentListOfOrganizationModel user, String query) {
		String name = user.getStudent_name();
		// The name match is a case-sensitive substring. The index letter must equal the query,
		// ignoring case, so query "z" matches header "Z".
		return (name != null && name.contains(query)) || query.equalsIgnoreCase(user.getHeader());
	}
}
