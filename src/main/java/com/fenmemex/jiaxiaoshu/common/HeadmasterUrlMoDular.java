/*
 * Holds headmaster-side operation keys as enum constants, and each constant holds a string spelled
 * the same as its name, exposed through getModular. The string is a mutable field on a shared
 * constant, so setModular alters it for all code in the process.
 */
package com.fenmemex.jiaxiaoshu.common;

public enum HeadmasterUrlMoDular {
    //取出机构里面手机号码为此人所有手机号码的用户列表
    getUserListByPhoneId("getUserListByPhoneId"),
    //设置机构信息
    setOrganizationInfo("setOrganizationInfo"),
    //获取核实数据列表
    getVerificationList("getVerificationList"),
    //获取核实数据
    getVerificationInfo("getVerificationInfo"),
    //设置核实数据
    setVerificationInfo("setVerificationInfo"),

    setUserNickname("setUserNickname"),
    unbindOrganization("unbindOrganization"),
    getAuthorizationList("getAuthorizationList"),
    setAuthorization("setAuthorization"),
    getTeacherAuth("getTeacherAuth"),
    setTeacherAuth("setTeacherAuth"),
    addTeacher("addTeacher"),
    addCourse("addCourse"),
    //设置收款信息
    setQrcode("setQrcode"),
    //确认家长的缴费
    surePayment("surePayment"),
    getFunctionList("getFunctionList"),
    setFunction("setFunction"),
    setOganizationLogo("setOganizationLogo"),
    //邀请非机构成员到机构
    inviteUserToOrganization("inviteUserToOrganization"),
    //设定老师对应的学生列表
    setStudentListOfTeacher("setStudentListOfTeacher"),
    //获取上课时间
    getStudentRecordListOfOrganization("getStudentRecordListOfOrganization"),
    //添加上课时间
    addStudentRecord("addStudentRecord"),
    //修改上课时间
    editStudentRecord("editStudentRecord"),
    //删除上课时间
    delStudentRecord("delStudentRecord"),
    /**
     * A trailing comma after the last constant is legal Java. New constants can therefore be added
     * above this semicolon without editing the previous line.
     */
    ;

    private String modular;

    public String getModular() {
        return modular;
    }

    public void setModular(String modular) {
        this.modular = modular;
    }

    /**
     * Runs once per constant when the enum class is initialized, and stores the given text.
     */
    HeadmasterUrlMoDular(String modular) {
        this.modular = modular;
    }
}
