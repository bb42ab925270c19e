/*
 * Holds teacher-side operation keys as enum constants, and each constant carries a string spelled
 * the same as its name, read through getModular. Several names also appear in GuardianUrlMoDular
 * or as UrlConfig fields. Here, though, they are separate constants of this type holding only the
 * bare name. setModular can change a constant's text for the whole process.
 */
package com.fenmemex.jiaxiaoshu.common;

public enum TeacherUrlMoDular {
    getStudentListOfOrganization("getStudentListOfOrganization"),
    getAllStudentList("getAllStudentList"),
    getCourseListOfOrganization("getCourseListOfOrganization"),
    //学生缴费状态的人数
    getStuDataNum("getStuDataNum"),
    //缴费记录
    getPaymentRecordList("getPaymentRecordList"),
    getStudentAttendanceListOfOrganization("getStudentAttendanceListOfOrganization"),
    getStudentAttendanceNumOfOrganization("getStudentAttendanceNumOfOrganization"),
    setStudentAttendanceInfo("setStudentAttendanceInfo"),
    setStudentDailyRoonInfo("setStudentDailyRoonInfo"),
    setStudentDailyNightList("setStudentDailyNightList"),
    setStudentDailyNightInfo("setStudentDailyNightInfo"),
    setStudentDailyRoonList("setStudentDailyRoonList"),
    //根据时间获取对应学生列表
    getStudentDailyRoonListOfSet("getStudentDailyRoonListOfSet"),
    getStudentDailyListOfOrganization("getStudentDailyListOfOrganization"),
    setStudentWeeklySummaryInfo("setStudentWeeklySummaryInfo"),
    //根据时间范围获取日常反馈信息
    getStudentDailyInfoByDate("getStudentDailyInfoByDate"),
    //获取今天食谱信息
    getRecipesDetailInfo("getRecipesDetailInfo"),
    //设置食谱信息
    submitRecipesDetailInfo("submitRecipesDetailInfo"),
    //删除食谱信息
    delRecipesDetail("delRecipesDetail"),
    //获取一段时间的食谱信息
    getRecipesDetailListOfOrganization("getRecipesDetailListOfOrganization"),
    //删除食谱信息
    delRecipesMenu("delRecipesMenu"),
    //提交交费提醒
    submitChargeRemindInfo("submitChargeRemindInfo"),
    //发送机构通知
    sendOrganizationNews("sendOrganizationNews"),
    //拉取机构内所有成员信息
    getAllUserOfOrganization("getAllUserOfOrganization"),
    //获取学生夜晚出入数据列表
    getStudentDailyNightIsSet("getStudentDailyNightIsSet"),
    getStudentDailyNightInfoByStudentId("getStudentDailyNightInfoByStudentId"),
    getStudentDailyRoonIsSet("getStudentDailyRoonIsSet"),
    getStudentDailyRoonInfoByStudentId("getStudentDailyRoonInfoByStudentId"),
    bindTeacherToOrganization("bindTeacherToOrganization"),
    getVerificationListOfTeacher("getVerificationListOfTeacher"),
    /**
     * This has the same name and text as GuardianUrlMoDular.setVerificationStatus, but it is a
     * distinct constant of another type. Comparing the two with equals gives false, yet their
     * getModular strings are equal, so a map keyed by the string would merge them.
     */
    setVerificationStatus("setVerificationStatus"),
    getVerificationInfoById("getVerificationInfoById"),
    //设置今日食谱信息
    sendTodayRecipes("sendTodayRecipes"),
    submitEattingIntro("submitEattingIntro"),
    getTeacherOfOrganization("getTeacherOfOrganization"),
    getStudentListOfTeacher("getStudentListOfTeacher"),
    getAuthorizationListOfTeacher("getAuthorizationListOfTeacher"),
    getStudentListOfOrganizationByTeacherId("getStudentListOfOrganizationByTeacherId"),
    getStudentRecord("getStudentRecord"),
    /**
     * This is also present in GuardianUrlMoDular; the note on setVerificationStatus applies here
     * too.
     */
    getChildRecordList("getChildRecordList"),
    sendStudentAttendanceInfo("sendStudentAttendanceInfo"),
    submitRecipesMenu("submitRecipesMenu"),
    submitRecipesDetailList("submitRecipesDetailList"),
    getUnreadReplyOfTeacher("getUnreadReplyOfTeacher"),
    getUnReadReplyList("getUnReadReplyList"),
    getStudentDailyRoonInfoById("getStudentDailyRoonInfoById"),
    /**
     * The last constant has no trailing comma, so adding a constant after it needs a comma here
     * first. The blank line and the lone semicolon below only end the constant list.
     */
    getStudentDailyNightInfoById("getStudentDailyNightInfoById")

    ;

    /**
     * The field is not final; a value set through setModular stays for the life of the process.
     */
    private String modular;

    public String getModular() {
        return modular;
    }

    public void setModular(String modular) {
        this.modular = modular;
    }

    TeacherUrlMoDular(String modular) {
        this.modular = modular;
    }
}
