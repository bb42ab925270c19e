/*
 * A full-width date picker pinned to the bottom of the screen, built from three wheels for year,
 * month and day. Years count back 100 from the current year and months run from 1 to 12. The day
 * list is rebuilt whenever the year or month changes, so its length fits that month. The
 * current-name fields follow the wheels through onChanged, and the result methods format those
 * fields as dotted text or as text with unit characters, or parse them into a Date. The
 * constructor moves the month and day wheels to today and leaves the year wheel on its first
 * entry, the current year.
 */
package com.fenmemex.jiaxiaoshu.dialog;

import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.wheel.ArrayWheelAdapter;
import com.fenmemex.jiaxiaoshu.wheel.OnWheelChangedListener;
import com.fenmemex.jiaxiaoshu.wheel.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SelectUseDateDialog extends BaseDialog implements
		OnWheelChangedListener {

	private WheelView mViewYear, mViewMoth, mViewDay;

	public TextView mBtnConfirm;

	/**
	 * Today's date from the device clock at construction, as a four-digit year and a two-digit
	 * month and day; "07" parses to 7.
	 */
	private String todayYear, todayMonth, todayDay;

	private int visibleItems = 5;

	protected String mCurrentYearName;

	/**
	 * Holds month text taken from mMothDatasMap, "1" to "12"; the result methods pad it in place.
	 */
	protected String mCurrentMothName = "0";

	protected String mCurrentDayName = "";

	/**
	 * Index 0 is the current year and index i is i years earlier, so the 100 entries cover the
	 * current year and the 99 before it.
	 */
	protected String[] mYearDatas = new String[100];

	protected String[] mMothDatasMap = new String[12];

	/**
	 * updateDays replaces this with an array sized to the selected month, 28 to 31 entries.
	 */
	protected String[] mDayDatasMap = new String[31];

	public SelectUseDateDialog(Context context) {
		super(context);
		init();
	}

	private void init() {

		View contentView = View.inflate(getContext(),
				R.layout.dialog_wheel_select, null);
		setContentView(contentView);

		getWindow().setWindowAnimations(R.style.dialog_bottom_out_anim);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setBackgroundDrawableResource(R.color.transparent);

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		lp.width = display.getWidth();
		dialogWindow.setAttributes(lp);

		Date mDate = new Date();
		SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
		SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
		SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
		todayYear = yearFormat.format(mDate);
		todayMonth = monthFormat.format(mDate);
		todayDay = dayFormat.format(mDate);

		// Order matters: the views must be found before listeners attach to them, and setUpData
		// reads the wheel positions through updateDays.
		setUpViews();

		setUpListener();

		setUpData();

		// A month of "03" parses to 3 and maps to index 2, whose entry is "3".
		mViewMoth.setCurrentItem(Integer.parseInt(todayMonth) - 1);

		mViewDay.setCurrentItem(Integer.parseInt(todayDay) - 1);

	}

	/**
	 * 所有年份
	 */
	protected void initYearDatas() {
		int i;
		for (i = 0; i < mYearDatas.length; i++) {
			// Entry 5, for example, is the current year minus 5.
			mYearDatas[i] = String.valueOf(Integer.parseInt(todayYear) - i);
		}
		// The month entries are filled here as well, and setUpData needs them before it hands them
		// to the month wheel.
		for (i = 0; i < mMothDatasMap.length; i++) {
			mMothDatasMap[i] = String.valueOf(i + 1);
		}
	}

	private void setUpViews() {
		mViewYear = (WheelView) findViewById(R.id.id_province);
		mViewMoth = (WheelView) findViewById(R.id.id_city);
		mViewDay = (WheelView) findViewById(R.id.id_district);
		mBtnConfirm = (TextView) findViewById(R.id.btn_confirm);
	}

	private void setUpListener() {

		mViewYear.addChangingListener(this);
		mViewMoth.addChangingListener(this);
		mViewDay.addChangingListener(this);
	}

	private void setUpData() {

		initYearDatas();
		mViewYear.setViewAdapter(new ArrayWheelAdapter<String>(getContext(),
				mYearDatas));
		mViewMoth.setViewAdapter(new ArrayWheelAdapter<String>(getContext(),
				mMothDatasMap));

		// 设置可见条目的数量
		mViewYear.setVisibleItems(visibleItems);
		mViewMoth.setVisibleItems(visibleItems);
		mViewDay.setVisibleItems(visibleItems);
		// The day wheel gets its first adapter here, and all three current names are set from the
		// wheel positions.
		updateDays();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// A change of year can alter February's length and a change of month alters the day count,
		// so both rebuild the day list; a day change only updates the day name.
		if (wheel == mViewYear) {
			updateDays();
		} else if (wheel == mViewMoth) {
			updateDays();
		} else if (wheel == mViewDay) {
			mCurrentDayName = mDayDatasMap[newValue];
		}

	}

	private void updateDays() {
		int yearIndex = mViewYear.getCurrentItem();
		mCurrentYearName = mYearDatas[yearIndex];

		int monthIndex = mViewMoth.getCurrentItem();
		mCurrentMothName = mMothDatasMap[monthIndex];

		// getDay reads mCurrentYearName and mCurrentMothName, so both are assigned above before
		// this call.
		mDayDatasMap = new String[getDay()];

		for (int i = 0; i < mDayDatasMap.length; i++) {
			mDayDatasMap[i] = String.valueOf(i + 1);
		}
		mViewDay.setViewAdapter(new ArrayWheelAdapter<String>(getContext(),
				mDayDatasMap));
		// The wheel keeps its day within the new, possibly shorter, list: day 31 then a 30-day
		// month reads day 30.
		int dayIndex = mViewDay.getCurrentItem();
		mCurrentDayName = mDayDatasMap[dayIndex];
	}

	public String getSelectedResult() {

		// Padding is done in place, so month "3" becomes "03" and stays that way, which getDay's
		// parseInt still reads as 3. Year Y, month "3" and day "9" give "Y.03.09".
		if (mCurrentMothName.length() == 1) {
			mCurrentMothName = "0" + mCurrentMothName;
		}
		if (mCurrentDayName.length() == 1) {
			mCurrentDayName = "0" + mCurrentDayName;
		}
		return mCurrentYearName + "." + mCurrentMothName + "."
				+ mCurrentDayName;
	}

	/**
	 * 拼接成功后的时间
	 */
	public String getStringResult() {

		// The same in-place padding as getSelectedResult, followed by a unit character after the
		// year, the month and the day.
		if (mCurrentMothName.length() == 1) {
			mCurrentMothName = "0" + mCurrentMothName;
		}
		if (mCurrentDayName.length() == 1) {
			mCurrentDayName = "0" + mCurrentDayName;
		}
		return mCurrentYearName + "年" + mCurrentMothName + "月" + mCurrentDayName
				+ "日";
	}

	public Date getDate() {
		// This pattern matches getSelectedResult's dotted form. If parsing fails, the trace is
		// printed and null is returned.
		SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy.MM.dd");
		Date date = null;
		try {
			date = mDateFormat.parse(getSelectedResult());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 根据当前的年、月，获取月份天数
	 */
	private int getDay() {
		// Month is 0-based in Calendar, hence the -1; the day of month is set to the 1st first, so
		// set() cannot roll over (Jan 31 + February -> March) and give that month's length instead.
		Calendar aCalendar = Calendar.getInstance(Locale.CHINA);
		aCalendar.set(Calendar.DAY_OF_MONTH, 1);
		aCalendar.set(Calendar.YEAR, Integer.parseInt(mCurrentYearName));
		aCalendar.set(Calendar.MONTH, Integer.parseInt(mCurrentMothName) - 1);
		// getActualMaximum gives the real month length, for example 29 for February in a leap year
		// and 28 otherwise.
		return aCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

}
