package com.fenmemex.jiaxiaoshu.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The server's codes and the texts shown for them. Gender and grade map both ways: a code gives
 * its text and a text its code, since screens show the one and send the other.
 */
public class ToolUtil {
	private static final String[] GENDERS = {"男", "女", "其他"};
	private static final String[] GRADES = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级"};
	private static final String[] TYPES = {"未设置", "家长", "老师", "校长"};

	/** "1" 男, "2" 女, "3" 其他, and back. */
	public static String getgender(String gender) {
		return map(gender, GENDERS, 1);
	}

	/** "0" 一年级 to "5" 六年级, and back. */
	public static String getGrade(String grade) {
		return map(grade, GRADES, 0);
	}

	/** The user type: 1 家长, 2 老师, 3 校长; 0 未设置. */
	public static String gettype(int type) {
		// Out-of-range types, negatives included, give an empty text.
		return type >= 0 && type < TYPES.length ? TYPES[type] : "";
	}

	/**
	 * A date written yyyyMMdd as yyyy-MM-dd, or as yyyy年MM月dd日 when chinese is true. Text that is
	 * not such a date is returned as it is.
	 */
	public static String DateIntToString(String date, boolean chinese) {
		try {
			// The parse is lenient by default: an out-of-range day rolls into the next month.
			return new SimpleDateFormat(chinese ? "yyyy年MM月dd日" : "yyyy-MM-dd", Locale.CHINA)
					.format(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(date));
		} catch (ParseException e) {
			return date;
		}
	}

	private static String map(String value, String[] texts, int firstCode) {
		// Null gives an empty text.
		if (value == null) {
			return "";
		}
		for (int i = 0; i < texts.length; i++) {
			// Tests both the text and the code at each index, so one call maps either way: for
			// grades "2" gives 三年级, and 三年级 gives "2".
			if (texts[i].equals(value)) {
				return String.valueOf(i + firstCode);
			}
			if (String.valueOf(i + firstCode).equals(value)) {
				return texts[i];
			}
		}
		// Neither a known code nor a known text: returned unchanged.
		return value;
	}
}
