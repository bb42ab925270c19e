/*
 * Sets the index letter of each entry in three kinds of contact list, all through header(): a
 * student's name, an attendance record's name, or a user's nick, with the username used when the
 * nick is null.
 */
package com.fenmemex.jiaxiaoshu.utils;

import com.fenmemex.jiaxiaoshu.domain.User;
import com.fenmemex.jiaxiaoshu.model.StudentAttendanceListOfOrganizationModel;
import com.fenmemex.jiaxiaoshu.model.StudentListOfOrganizationModel;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.List;

/**
 * Index letters of contact lists: the first letter of a name, of its pinyin for a Chinese name,
 * and "#" for anything else.
 */
public class ContactUtils {

	public static void setUserHearder(List<StudentListOfOrganizationModel> list) {
		for (StudentListOfOrganizationModel model : list) {
			model.setHeader(header(model.getStudent_name()));
		}
	}

	public static void setUserHearderForAttendance(List<StudentAttendanceListOfOrganizationModel> list) {
		for (StudentAttendanceListOfOrganizationModel model : list) {
			model.setHeader(header(model.getName()));
		}
	}

	public static void setUserHearderForUser(List<User> list) {
		for (User user : list) {
			user.setHeader(header(user.getNick() != null ? user.getNick() : user.getUsername()));
		}
	}

	static String header(String name) {
		if (name == null || name.isEmpty()) {
			return "#";
		}
		char first = name.charAt(0);
		// pinyin4j gives null for a character that is not Chinese, so a Latin first letter is kept
		// as it is; for a Chinese character the first letter of its first reading is used, so a
		// name starting 张 becomes Z.
		String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(first);
		if (pinyin != null && pinyin.length > 0) {
			first = pinyin[0].charAt(0);
		}
		first = Character.toUpperCase(first);
		// After upper-casing, digits, punctuation and other scripts fall outside A to Z and give
		// #.
		return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
	}
}
