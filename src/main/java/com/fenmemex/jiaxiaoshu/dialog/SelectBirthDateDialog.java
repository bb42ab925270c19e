package com.fenmemex.jiaxiaoshu.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.wheel.ArrayWheelAdapter;
import com.fenmemex.jiaxiaoshu.wheel.OnWheelChangedListener;
import com.fenmemex.jiaxiaoshu.wheel.WheelView;

import java.util.Calendar;
import java.util.Locale;

/**
 * 选择出生日期: year, month and day wheels at the bottom of the screen, starting on today. Years
 * count down from the current year; the day wheel is rebuilt when the year or month changes and
 * keeps its day where the new month has it.
 */
public class SelectBirthDateDialog extends BaseDialog implements
		OnWheelChangedListener {

	private WheelView mViewYear, mViewMonth, mViewDay;

	public TextView mBtnConfirm;

	/**
	 * 100 entries: index 0 is the current year and index 99 is 99 years earlier.
	 */
	private String[] mYearDatas = new String[100];

	private String[] mMonthDatas = new String[12];

	private String[] mDayDatas = new String[31];

	public SelectBirthDateDialog(Context context) {
		super(context);
		init();
	}

	private void init() {
		View contentView = View.inflate(getContext(),
				R.layout.dialog_select_birth_date, null);
		setContentView(contentView);

		getWindow().setWindowAnimations(R.style.dialog_bottom_anim);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setBackgroundDrawableResource(R.color.transparent);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lp);

		mViewYear = (WheelView) contentView.findViewById(R.id.id_year);
		mViewMonth = (WheelView) contentView.findViewById(R.id.id_month);
		mViewDay = (WheelView) contentView.findViewById(R.id.id_day);
		mBtnConfirm = (TextView) contentView.findViewById(R.id.btn_confirm);

		// Locale.CHINA sets the calendar's week rules only; the time zone is the device default.
		Calendar today = Calendar.getInstance(Locale.CHINA);
		int year = today.get(Calendar.YEAR);
		for (int i = 0; i < mYearDatas.length; i++) {
			// If the current year is Y, index 0 is Y and index 99 is Y-99.
			mYearDatas[i] = String.valueOf(year - i);
		}
		for (int i = 0; i < mMonthDatas.length; i++) {
			mMonthDatas[i] = String.valueOf(i + 1);
		}
		mViewYear.setViewAdapter(new ArrayWheelAdapter<String>(getContext(),
				mYearDatas));
		mViewMonth.setViewAdapter(new ArrayWheelAdapter<String>(getContext(),
				mMonthDatas));
		// The month wheel is 0-based like Calendar.MONTH, e.g. March is index 2. The year wheel
		// stays at index 0, the current year.
		mViewMonth.setCurrentItem(today.get(Calendar.MONTH));
		// The days are built before the day is set, so the wheel has enough entries for today's
		// date.
		updateDays();
		// DAY_OF_MONTH starts at 1, the wheel at 0.
		mViewDay.setCurrentItem(today.get(Calendar.DAY_OF_MONTH) - 1);

		// The listeners are added after the start values, so setting those fires no updateDays.
		mViewYear.addChangingListener(this);
		mViewMonth.addChangingListener(this);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Either wheel rebuilds the days, since February's length depends on the year.
		updateDays();
	}

	/**
	 * Gives the day wheel as many days as the chosen month of the chosen year has, e.g. 28 or 29
	 * for February; a day past the new end moves to the month's last day.
	 */
	private void updateDays() {
		// Read before the adapter is replaced, so the chosen day can be kept.
		int day = mViewDay.getCurrentItem();
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		// clear() drops the time of day and other fields, so set(y, m, 1) is exactly that month's
		// first day. getActualMaximum then gives 28 to 31, e.g. 29 for February of a leap year.
		calendar.clear();
		calendar.set(Integer.parseInt(mYearDatas[mViewYear.getCurrentItem()]),
				mViewMonth.getCurrentItem(), 1);
		mDayDatas = new String[calendar.getActualMaximum(Calendar.DAY_OF_MONTH)];
		for (int i = 0; i < mDayDatas.length; i++) {
			mDayDatas[i] = String.valueOf(i + 1);
		}
		mViewDay.setViewAdapter(new ArrayWheelAdapter<String>(getContext(),
				mDayDatas));
		// E.g. index 30 (the 31st) moving to a 30-day month becomes index 29, the 30th.
		mViewDay.setCurrentItem(Math.min(day, mDayDatas.length - 1));
	}

	/**
	 * The chosen date as the server takes a birthday, e.g. "1988-09-09".
	 */
	public String getSelectedResult() {
		// %02d pads month and day: month index 8 and day index 8 give "-09-09". The year strings
		// are used as they are.
		return String.format(Locale.CHINA, "%s-%02d-%02d",
				mYearDatas[mViewYear.getCurrentItem()],
				mViewMonth.getCurrentItem() + 1, mViewDay.getCurrentItem() + 1);
	}
}
