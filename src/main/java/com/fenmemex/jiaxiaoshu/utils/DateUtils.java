package com.fenmemex.jiaxiaoshu.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the screens show them and as the server takes them (yyyyMMdd, the "PHP date").
 */
public class DateUtils {

	/** As shown: 2024.03.05, the format of SelectUseDateDialog's result. */
	public static String getDate(Date date) {
		// A new format per call, because a SimpleDateFormat is not thread-safe to share.
		return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(date);
	}

	/** As sent: 20240305. */
	public static String getPHPDate(Date date) {
		return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(date);
	}

	/** A date sent as yyyyMMdd; today when the text is no such date. */
	public static Date PHPStringToDate(String date) {
		try {
			// Parsing is lenient: 20240230 rolls over to March 1st. A null text throws instead of
			// falling back to today.
			return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(date);
		} catch (ParseException e) {
			return new Date();
		}
	}

	/** A time of day with its date: 03-05 14:30. */
	public static String getminDate(Date date) {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
	}

	public static Date getBeforeDay(Date date) {
		return addDays(date, -1);
	}

	public static Date getAfterDay(Date date) {
		return addDays(date, 1);
	}

	private static Date addDays(Date date, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar carries across months and years: the day before 2024.03.01 is 2024.02.29.
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar.getTime();
	}
}
