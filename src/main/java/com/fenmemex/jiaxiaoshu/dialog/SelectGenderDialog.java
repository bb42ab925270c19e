package com.fenmemex.jiaxiaoshu.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.wheel.ArrayWheelAdapter;
import com.fenmemex.jiaxiaoshu.wheel.OnWheelChangedListener;
import com.fenmemex.jiaxiaoshu.wheel.WheelView;

/**
 * Bottom dialog to pick a student's grade (一年级 to 六年级) on a wheel; despite the name it picks
 * the grade, the value ToolUtil.getGrade codes.
 * show holds the item on the wheel, the first one until the wheel turns; callers read it when
 * btnconfirm is tapped. SelectRelationDialog is the same dialog over other items.
 */
public class SelectGenderDialog extends BaseDialog implements OnWheelChangedListener {

	public TextView btnconfirm;

	public TextView show;

	private String[] mDatas;

	public SelectGenderDialog(Context context) {
		this(context, "选择学员年级", R.array.record_grades);
	}

	/**
	 * title is the text above the wheel and items is a string-array resource id. Subclasses pass
	 * their own pair to reuse the whole dialog.
	 */
	protected SelectGenderDialog(Context context, String title, int items) {
		super(context);
		Init(title, items);
	}

	private void Init(String title, int items) {

		View contentView = View.inflate(getContext(), R.layout.dialog_wheel_one, null);
		setContentView(contentView);

		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setBackgroundDrawableResource(R.color.transparent);

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Full width, so the bottom-anchored wheel spans the screen.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(lp);

		((TextView) contentView.findViewById(R.id.wheel_title)).setText(title);
		show = (TextView) contentView.findViewById(R.id.tv_show);
		btnconfirm = (TextView) contentView.findViewById(R.id.btn_confirm);

		mDatas = getContext().getResources().getStringArray(items);
		WheelView mWheelView = (WheelView) contentView.findViewById(R.id.wheel);
		mWheelView.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), mDatas));
		mWheelView.addChangingListener(this);
		mWheelView.setCurrentItem(0);
		// show is set here so it holds the first item even if the wheel never turns. The array
		// needs at least one item, or mDatas[0] throws.
		show.setText(mDatas[0]);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// newValue indexes mDatas, so show always holds the item the wheel last moved to.
		show.setText(mDatas[newValue]);
	}

}
