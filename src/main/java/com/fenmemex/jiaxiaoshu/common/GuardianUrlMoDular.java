package com.fenmemex.jiaxiaoshu.common;

public enum GuardianUrlMoDular {
    //是否设置了学生信息
    isStudentInfoSet("isStudentInfoSet"),
    //获取学生信息
    getStudentInfo("getStudentInfo"),
    setStudentInfo("setStudentInfo"),
    getOrganizationListBySearch("getOrganizationListBySearch"),
    getOrganizationListOfPhoneList("getOrganizationListOfPhoneList"),
    getStudentAttendanceListOfType("getStudentAttendanceListOfType"),
    getStudentDailyRoonInfoByDate("getStudentDailyRoonInfoByDate"),
    getStudentDailyNightInfoByDate("getStudentDailyNightInfoByDate"),
    getStudentSummaryByWeek("getStudentSummaryByWeek"),
    getChildRecordList("getChildRecordList"),
    getChargeRemindList("getChargeRemindList"),
    bindStudentToOrganization("bindStudentToOrganization"),
    setVerificationStatus("setVerificationStatus"),
    getVerificationListOfGuardianId("getVerificationListOfGuardianId"),
    getStudentRecordByPhone("getStudentRecordByPhone"),
    getStudentRecordListByPhone("getStudentRecordListByPhone"),
    useStudentRecord("useStudentRecord"),
    likeRecipes("likeRecipes")
    ;
    private String modular;

    public String getModular() {
        return modular;
    }

    public void setModular(String modular) {
        this.modular = modular;
    }

    GuardianUrlMoDular(String modular) {
        this.modular = modular;
    }
}
