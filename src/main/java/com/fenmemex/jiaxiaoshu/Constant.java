/*
 * Shared string constants: conversation item keys, six-digit service account names for school
 * functions such as sign-in, meal and payment feedback, mailbox, recipes, invitations and binding,
 * plus message attribute keys and a contact-list key.
 */
package com.fenmemex.jiaxiaoshu;

/**
 * 
 * 集合所有的静态常量
 */
public class Constant {
	public static final String ACCOUNT_REMOVED = "account_removed";
	public static final String CHAT_ROOM = "item_chatroom";//平台咨询频道
	public static final String CHAT_ROBOT = "item_robots";//机器人
	public static final String GROUP_USERNAME = "item_groups";//群聊

	/**
	 * NEW_FRIENDS_USERNAME and REQUEST_BINDING_MANAGEMENT both hold "000016", so an equality test
	 * against one of them also matches the other.
	 */
	public static final String NEW_FRIENDS_USERNAME = "000016";
	/**
	 * The six-digit codes run consecutively from 000000 to 000016, one per service item, so each
	 * code string identifies a single function.
	 */
	public static final String PRINICPAL_ACCOUNT_MANAGEMENT="000000";//服务平台
	 public static final String DYNAMIC_MANAGEMENT_MECHANISM="000001";//动态信息发布管理
	 public static final String STUDENTS_SIGN_NOON_ARRIVE="000002";//学生签到上午入校
	 public static final String STUDENTS_SIGN_NOON_LEAVE="000003"; //学生签到上午离校
	 public static final String STUDENTS_SIGN_NIGHT_ARRIVE="000004"; //学生签到下午入校
	 public static final String STUDENTS_SIGN_NIGHT_LEAVE="000005";//学生签到下午离校
	 public static final String STUDENTS_NOON_FEEDBACK="000006"; //学员午饭反馈管理
	 public static final String STUDENTS_NIGHT_FEEDBACK="000007"; //学员晚饭反馈管理
	 public static final String STUDENTS_EVERY_FEEDBACK ="000008"; //学员每日总反馈管理
	 public static final String STUDENTS_PAY_FEEDBACK ="000009"; //学员缴费反馈管理
	 public static final String VERIFICATION_MANAGEMENT="000010";//验证推荐管理
	 public static final String PRINICPAL_MESSAGE="000011"; //校长信箱管理
	 public static final String AUTHORIZATION_MANAGEMENT="000012"; //授权管理
	 public static final String FUNATION_MANAGEMENT="000013";//功能管理
	 public static final String RECIPES_MANAGEMENT="000014";//食谱管理
	 public static final String INVITATION_MANAGEMENT="000015"; //邀请入校功能管理
	 public static final String REQUEST_BINDING_MANAGEMENT ="000016";//绑定请求管理
	
	/**
	 * Attribute key strings, compared by their text value, so changing one changes which attribute
	 * is matched.
	 */
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
	
	// 所有联系人
	public static final String ALL_CONTANT_LIST = "all_contant_list";
}
