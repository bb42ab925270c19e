package com.fenmemex.jiaxiaoshu.model;

/**
 * The parent's student, kept with the session.
 */
public class StudentInfoModel {
}
