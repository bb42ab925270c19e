package com.fenmemex.jiaxiaoshu.model;

/**
 * 用户基本信息
 *
 */

public class UserInfoModel {
}
