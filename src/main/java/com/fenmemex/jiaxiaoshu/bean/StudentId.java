/*
 * Serializable holder for a single int student id.
 */
package com.fenmemex.jiaxiaoshu.bean;

import java.io.Serializable;

public class StudentId implements Serializable{
	private int stu_id;

	public int getStu_id() {
		return stu_id;
	}

	/**
	 * Returns this, so creation and setting can be chained. For example, new
	 * StudentId().setStu_id(5) yields an instance holding 5.
	 */
	public StudentId setStu_id(int stu_id) {
		this.stu_id = stu_id;
		return this;
	}
}
