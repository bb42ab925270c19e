/*
 * Holds guardian-side operation keys as enum constants, and each constant's string is spelled
 * exactly like the constant's own name. Callers read that string through getModular. The
 * constructor sets it when the class loads, but setModular can replace it later.
 */
package com.fenmemex.jiaxiaoshu.common;

public enum GuardianUrlMoDular {
    //是否设置了学生信息
    isStudentInfoSet("isStudentInfoSet"),
    //获取学生信息
    getStudentInfo("getStudentInfo"),
    setStudentInfo("setStudentInfo"),
    //家长的孩子列表
    getStudentListOfGuardian("getStudentListOfGuardian"),
    getOrganizationListBySearch("getOrganizationListBySearch"),
    getOrganizationListOfPhoneList("getOrganizationListOfPhoneList"),
    //可选择的校区
    getOrganizationList("getOrganizationList"),
    getStudentAttendanceListOfType("getStudentAttendanceListOfType"),
    //请假
    submitStudentLeave("submitStudentLeave"),
    getStudentLeaveList("getStudentLeaveList"),
    getStudentDailyRoonInfoByDate("getStudentDailyRoonInfoByDate"),
    getStudentDailyNightInfoByDate("getStudentDailyNightInfoByDate"),
    getStudentSummaryByWeek("getStudentSummaryByWeek"),
    getChildRecordList("getChildRecordList"),
    getChargeRemindList("getChargeRemindList"),
    //孩子的缴费信息
    getStuPaymentInfo("getStuPaymentInfo"),
    getAlreadyPaidList("getAlreadyPaidList"),
    getAlreadyPaidRecord("getAlreadyPaidRecord"),
    //提交支付凭证
    submitPayment("submitPayment"),
    bindStudentToOrganization("bindStudentToOrganization"),
    setVerificationStatus("setVerificationStatus"),
    getVerificationListOfGuardianId("getVerificationListOfGuardianId"),
    getStudentRecordByPhone("getStudentRecordByPhone"),
    getStudentRecordListByPhone("getStudentRecordListByPhone"),
    //孩子的家庭成员子账户
    getFamilyAccountList("getFamilyAccountList"),
    addFamilyAccount("addFamilyAccount"),
    useStudentRecord("useStudentRecord"),
    likeRecipes("likeRecipes")
    ;
    /**
     * The field is not final, so it can change after class loading. Each constant is a single
     * shared instance, so a change is seen everywhere that constant is used.
     */
    private String modular;

    public String getModular() {
        return modular;
    }

    /**
     * This replaces the text for this constant for the rest of the process, while name() still
     * returns the declared name. For example, getStudentInfo.setModular("x") makes getModular()
     * return "x" while name() stays "getStudentInfo".
     */
    public void setModular(String modular) {
        this.modular = modular;
    }

    /**
     * Enum constructors are implicitly private, so the text can only be given in the constant
     * declarations above.
     */
    GuardianUrlMoDular(String modular) {
        this.modular = modular;
    }
}
