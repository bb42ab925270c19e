package com.fenmemex.jiaxiaoshu.dialog;

import android.content.Context;

import com.fenmemex.jiaxiaoshu.R;

/**
 * Bottom dialog to pick how the guardian is related to the student (爸爸, 妈妈, ...) on a wheel:
 * the one-wheel dialog of SelectGenderDialog over the relations.
 */
public class SelectRelationDialog extends SelectGenderDialog {

	/**
	 * Only the title and the item array differ; the wheel, show and btnconfirm are
	 * SelectGenderDialog's.
	 */
	public SelectRelationDialog(Context context) {
		super(context, "选择家长与学员的关系", R.array.record_relations);
	}
}
