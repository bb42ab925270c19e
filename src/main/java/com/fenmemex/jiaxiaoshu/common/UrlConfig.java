/*
 * Builds the full endpoint address strings once, when the class is first initialized. It takes a
 * root from a system property, appends four role prefixes to it, then appends per-operation names
 * to a prefix. The fields are static and not final, and each is computed from those above it only
 * at initialization. Reassigning root or a prefix later therefore leaves the already-built
 * addresses unchanged.
 */
package com.fenmemex.jiaxiaoshu.common;

/**
 * 接口配置
 */
public class UrlConfig {

	/** The server's root: the setting jiaxiaoshu.backend, or the given address. */
	private static String root = System.getProperty("jiaxiaoshu.backend", "http://backend.example/app/");


	/**
	 * With a root of "R/", this is "R/user/", and login below becomes "R/user/login".
	 */
	public static String user = root + "user/";

	/**
	 * headmaster, teacher and guardian are built here, but within this class only headmaster is
	 * reused, by getShareInfo.
	 */
	public static String headmaster = root + "headmaster/";

    public static String teacher = root + "teacher/";

    public static String guardian = root + "guardian/";

	/**
	 * This address sits under root + "index/", not under any role prefix.
	 */
	public static String getLatestVersion = root + "index/" + "getLatestVersion";

	/**
	 * Each field below joins a prefix and a name. A prefix must be declared above the fields that
	 * use it, because a static initializer cannot read a later static field by its simple name.
	 */
	public static String checkPhoneRegister = user + "checkPhoneRegister";
	public static String register = user + "register";
    public static String setUserType = user + "setUserType";
	public static String login = user + "login";
	public static String resetPassword = user + "resetPassword";
	public static String sendRegistSms = user + "sendRegistSms";
	public static String checkRegistSms = user + "checkRegistSms";
	public static String sendResetPasswordSms = user + "sendResetPasswordSms";
	public static String getOrganizationInfo = user + "getOrganizationInfo";
	public static String updateAvatar = user + "updateAvatar";
	public static String updateUserInfo = user + "updateUserInfo";
	public static String changePassword = user + "changePassword";
	public static String changePhone = user + "changePhone";
	public static String sendChangePhoneSms = user + "sendChangePhoneSms";
	public static String uploadImg = user + "uploadImg";
	public static String getUserInfo = user + "getUserInfo";
	public static String getUserInfoById = user + "getUserInfoById";
	public static String getBaseUserVisitor = user + "getBaseUserVisitor";
	//学校的收款信息
	public static String getQrcode = user + "getQrcode";
    public static String getOrganizationNewsInfoById = user + "getOrganizationNewsInfoById";
    public static String getOrganizationNewsList = user + "getOrganizationNewsList";
    public static String getRecipesDetailInfo = user + "getRecipesDetailInfo";
    public static String getEattingList = user + "getEattingList";
    public static String getMessageInfoList = user + "getMessageInfoList";
    //成长记录
    public static String getLabelList = user + "getLabelList";
    public static String addChildRecord = user + "addChildRecord";
    //家校圈
    public static String addCircle = user + "addCircle";
    public static String getCircleList = user + "getCircleList";
    public static String clickZan = user + "clickZan";
    public static String getCircleCommentList = user + "getCircleCommentList";
    public static String addCircleComment = user + "addCircleComment";
    //首页
    public static String getHomePageInfo = user + "getHomePageInfo";
    //拉取机构内所有成员信息
    public static String getAllUserOfOrganization = user + "getAllUserOfOrganization";
    public static String getOrganizationListBySearch = user + "getOrganizationListBySearch";
    public static String unbindOrganization = user + "unbindOrganization";
    public static String getUserInfoByPhoneId = user + "getUserInfoByPhoneId";
    public static String checkPhoneInvite = user + "checkPhoneInvite";
    //提交用户反馈
    public static String submitFeedback = user + "submitFeedback";
    //获取广告信息
    public static String getAdvertListOfOrganization = user + "getAdvertListOfOrganization";
    //分享信息
    public static String getShareInfo = headmaster + "getShareInfo";
    //登入除了老板其它身份调用接口
    public static String updateLoginState = user+"updateLoginState";
    public static String installSetInc = user+"installSetInc";
    //提交日常反馈回复
    public static String submitDailyReply = user+"submitDailyReply";

}
